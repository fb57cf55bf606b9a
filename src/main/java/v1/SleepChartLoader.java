/*
 * Loads one sleep chart per recorded date on a background thread and shows them in a layout.
 * onPreExecute clears the container, doInBackground asks the database for the dates that match the
 * day key and user id and builds a SleepDayChart for each, which runs that chart's own queries,
 * and onPostExecute adds each chart's view to the container in query order. The dayCharts list is
 * filled in the background step and read only after it finishes.
 */
package v1;

import android.os.AsyncTask;
import android.widget.LinearLayout;

import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.PreferenceStore;
import app.yut.bedtime.activity_03_sleep_awakening_graph.SleepAwake_1_Activity;

import java.util.ArrayList;
import java.util.List;

public class SleepChartLoader extends AsyncTask<Integer,Integer,Integer> {

    private LinearLayout container;
    private SleepAwake_1_Activity activity;
    private String dayKey;
    private int userNo;

    private List<SleepDayChart> dayCharts;

    public SleepChartLoader(LinearLayout container , SleepAwake_1_Activity activity , String dayKey){

        this.container = container;
        this.activity = activity;
        this.dayKey = dayKey;
        PreferenceStore store = new PreferenceStore(activity);
        // The user id is passed to every database query.
        userNo = store.getUserId();


    }

    @Override
    protected Integer doInBackground(Integer... integers) {

        BedtimeDatabase db = new BedtimeDatabase(activity);
        // The dates are filtered by day key, user and a fixed memo type string, and each returned
        // date becomes one chart.
        List<String> dates = db.getMemoDates(dayKey, userNo, "\u5c31\u5bdd\u65e5\u6642_\u8d77\u5e8a\u65e5\u6642");

        dayCharts = new ArrayList<>();
        for(String date : dates){

            SleepDayChart dayChart = new SleepDayChart(activity, date, userNo);
            dayCharts.add(dayChart);

        }

        return 1;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);


        for(SleepDayChart dayChart : dayCharts){

            // The view is inflated here on the UI thread, because Android views must be created
            // there, while the slot data was already computed in the background step.
            container.addView(dayChart.getChartView());

        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        container.removeAllViews();
    }


}
