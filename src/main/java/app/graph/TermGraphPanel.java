/*
 * Builds a panel view from graph_view_1_top and, during construction, appends three line chart
 * cards to its layout_grap_in_term container: total sleeping time, bedtime and wake-up time. Each
 * card comes from its own BedtimeDatabase query and gets the term name, a string resource title,
 * the queried bundles and a field key. That key is both the int read from each bundle and the
 * y-axis formatter type.
 */
package app.graph;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.R;
import app.yut.bedtime.activity_06_graph_term.Graph_1_Activity;

import java.util.List;

public class TermGraphPanel {
    private LayoutInflater inflater;
    private String termName;
    private View rootView;
    private BedtimeDatabase store;
    private Graph_1_Activity activity;

    public TermGraphPanel(Graph_1_Activity activity, String termName) {
        this.activity = activity;
        this.termName = termName;
        this.inflater = LayoutInflater.from(activity);
        this.rootView = this.inflater.inflate(
                R.layout.graph_view_1_top,
                null
        );
        this.store = new BedtimeDatabase(activity);

        // The order of these calls sets the order in which the cards are added to the container.
        addSleepingTimeChart();
        addBedtimeChart();
        addWakeUpChart();

    }

    private void addSleepingTimeChart() {
        // Each bundle should hold an int under "TOTAL"; Bundle.getInt reads a missing key as 0.
        List<Bundle> bundles = store.getDailySummaries();
        LinearLayout sleepingTimeView = new LineChartCard(
                activity, this, this.termName, this.activity.getString(R.string.time_of_sleeping), bundles, "TOTAL"
        ).createView();
        LinearLayout graphs = this.rootView.findViewById(R.id.layout_grap_in_term);
        graphs.addView(sleepingTimeView);
    }

    private void addBedtimeChart() {
        List<Bundle> bundles = store.getBedtimeList();
        LinearLayout bedtimeView = new LineChartCard(
                activity, this, this.termName, this.activity.getString(R.string.bedtime), bundles, "BEDTIME"
        ).createView();
        LinearLayout graphs = this.rootView.findViewById(R.id.layout_grap_in_term);
        graphs.addView(bedtimeView);
    }

    private void addWakeUpChart() {
        List<Bundle> wakeupBundle = store.getWakeUpTimes();
        LinearLayout wakeupView = new LineChartCard(
                activity, this, this.termName, this.activity.getString(R.string.wake_up_time), wakeupBundle, "WakeUPTime"
        ).createView();
        LinearLayout graphs = this.rootView.findViewById(R.id.layout_grap_in_term);
        graphs.addView(wakeupView);
    }

    /**
     * The returned view already holds all three cards, because they are added in the constructor.
     */
    public View getView() {
        return this.rootView;
    }
}
