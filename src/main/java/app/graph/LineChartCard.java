/*
 * Builds one card that holds a titled line chart for a list of row bundles. createView inflates
 * the card, hides it when the store counts fewer than two memo records for the term, picks a line
 * color for the night mode, and passes the rows and field key to configureChart. configureChart
 * reads each row's field as seconds, plots it in hours against the row's position, labels the x
 * axis from each row's YEAR/MONTH/DAY strings through formatDate, and labels the y axis through
 * ChartValueFormatter keyed by the same field.
 */
package app.graph;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.PreferenceStore;
import app.yut.bedtime.R;
import app.yut.bedtime.activity_06_graph_term.Graph_1_Activity;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineData;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LineChartCard {
    private String title;
    private TermGraphPanel panel;
    /**
     * configureChart reverses this list in place, so the caller's list changes order once a chart
     * is built.
     */
    private List<Bundle> records;
    private Graph_1_Activity activity;
    /**
     * Serves both as the int bundle key read from each row and as the ChartValueFormatter type; y
     * labels show as durations only when it matches one of that formatter's duration cases.
     */
    private String valueKey;
    private String termName;

    public LineChartCard(Graph_1_Activity activity, TermGraphPanel panel, String termName, String title, List<Bundle> records, String valueKey) {
        this.activity = activity;
        this.title = title;
        this.panel = panel;
        this.termName = termName;
        this.records = records;
        this.valueKey = valueKey;
    }

    //format date
    public static String formatDate(String givenDateString) {
        // Parses year/month/day joined by slashes and prints it again with the locale's best
        // pattern for month name, year and day; a string that fails to parse becomes a
        // RuntimeException that escapes the axis formatter.
        DateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        String dateString = "";

        try {
            Date mDate = format.parse(givenDateString);
            Locale locale = Locale.getDefault();
            String pattern = android.text.format.DateFormat.getBestDateTimePattern(locale, "MMM yyyy dd");
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
            dateString = sdf.format(mDate);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        return dateString;
    }

    //draw chart with given data from database.
    private void configureChart(View chartSetContainer, int chartViewId, String title, List<Bundle> rows, String field, int color) {
        // With zero or one row the chart view is left untouched, so no data, axes or colors are
        // set on it.
        if (rows.size() <= 1) {
            return;
        }

        //configure graph.
        LineChart chart = chartSetContainer.findViewById(chartViewId);
        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        chart.setDrawGridBackground(false);

        chart.getDescription().setEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(false);

        List<Entry> dataPoints = new ArrayList<Entry>();

        if (rows.size() != 0) {
            // The list is reversed before entries are built so that entry index i and the x-axis
            // formatter's rows.get(i) point to the same row. Because this changes the caller's
            // list, a second call on the same list would restore the original order.
            Collections.reverse(rows);
            if (rows.size() != 0) {
                for (int i = 0; i < rows.size(); i++) {
                    // Each row becomes an entry at x = its index and y = its field divided by
                    // 3600; for example, 27000 seconds gives 7.5 hours, which ChartValueFormatter
                    // multiplies by 3600 again for the label.
                    Bundle row = rows.get(i);
                    // seconds to hours

                    float hours = (row.getInt(field)/3600f);
                    try {
                        dataPoints.add(
                                new Entry(i, Float.valueOf(hours))
                        );
                    } catch (NumberFormatException e) {
                        e.getStackTrace();
                    }
                }
            }

            if (dataPoints.size() == 0) {
                return;
            }
            LineDataSet dataSet = new LineDataSet(dataPoints, title);
            dataSet.setLineWidth(5f);
            dataSet.setForm(Legend.LegendForm.LINE);
            dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            dataSet.setDrawValues(true);
            dataSet.setColor(color);
            dataSet.setFillColor(color);
            dataSet.setDrawFilled(false);
            dataSet.setFillAlpha(250);
            dataSet.setCircleRadius(1f);
            // Circle color 0 is fully transparent, so the point markers do not show.
            dataSet.setCircleColor(0);
            dataSet.setDrawCircleHole(false);
            dataSet.setCubicIntensity(0.3f);
            dataSet.setHighLightColor(Color.WHITE);

            // create a data object with the data sets
            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(dataSet);
            LineData lineData = new LineData(dataSets);
            lineData.setValueTextColor(Color.YELLOW);
            lineData.setValueTextSize(9f);
            // set data
            chart.setData(lineData);
        }

        // set the duration
        chart.animateX(800);


        // configure legends
        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);

        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);

        // configure right y-axis
        chart.getAxisRight().setEnabled(false);

        // configure left y-axis
        YAxis valueAxis = chart.getAxisLeft();
        // Passing the field key as the chart type makes TOTAL, BEDTIME and WakeUPTime values print
        // as durations.
        valueAxis.setValueFormatter(new ChartValueFormatter(field));
        // Ticks are at least half an hour apart, because y values are in hours.
        valueAxis.setGranularity(0.5f);
        valueAxis.setDrawZeroLine(true);
        valueAxis.setDrawAxisLine(false);

        // configure x axis
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // A granularity of one keeps x labels on whole indices, which the formatter below needs
        // when it truncates v to pick a row.
        xAxis.setGranularity(1f);
        activity.getResources();

        xAxis.setLabelCount(3);

        IAxisValueFormatter valueFormatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float v, AxisBase axis) {
                // Truncates the axis value to an index into the reversed list; each row must hold
                // YEAR, MONTH and DAY strings.
                Bundle row = rows.get((int) v);
                String dateString = String.format("%s/%s/%s", row.getString("YEAR"), row.getString("MONTH"), row.getString("DAY"));
                return formatDate(dateString);
            }
        };
        // Add X-axis value to x-axis instead of entry number
        xAxis.setValueFormatter(valueFormatter);

        // configure colors

        final int nightMask = this.activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Colors are set only for explicit day or night modes; an undefined mode keeps the chart
        // library's defaults.
        switch (nightMask) {
            case Configuration.UI_MODE_NIGHT_NO:
                if (true) {
                    legend.setTextColor(Color.BLACK);
                    xAxis.setTextColor(Color.BLACK);
                    valueAxis.setTextColor(Color.BLACK);
                    chart.setBackgroundColor(Color.WHITE);
                    chart.setGridBackgroundColor(Color.WHITE);
                }

                break;

            case Configuration.UI_MODE_NIGHT_YES:
                if (true) {
                    legend.setTextColor(Color.WHITE);
                    xAxis.setTextColor(Color.WHITE);
                    valueAxis.setTextColor(Color.WHITE);
                    chart.setBackgroundColor(Color.BLACK);
                    chart.setGridBackgroundColor(Color.BLACK);
                }
                break;
        }

        chart.getLegend().setEnabled(true);
        // A maximum visible value count of zero stops MPAndroidChart from drawing the per-point
        // value labels that setDrawValues(true) turned on.
        chart.setMaxVisibleValueCount(0);

    }

    /**
     * Always returns the card; with fewer than two memo records it comes back with visibility GONE
     * and no chart configured.
     */
    public LinearLayout createView() {
        BedtimeDatabase store = new BedtimeDatabase(this.activity);
        new PreferenceStore(this.activity).getUserId();
        LinearLayout chartSetContainer = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.long_term_line_graph, null);

        TextView titleView = chartSetContainer.findViewById(R.id.title_graph);
        titleView.setText("\u25A0" + title);
        // Default line color, kept when the night mode is neither explicitly on nor off.
        int lineColor = Color.argb(255, 121, 7, 170);
        // This count is taken apart from the size of records, which configureChart checks again.
        int count = store.countMemoRecords("", this.termName);
        if (count < 2) {
            chartSetContainer.setVisibility(View.GONE);
            return chartSetContainer;
        }

        final int nightMask = this.activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (nightMask) {
            case Configuration.UI_MODE_NIGHT_NO:
                if (true) {
                    lineColor = Color.argb(255, 121, 7, 170);
                }
                break;

            case Configuration.UI_MODE_NIGHT_YES:
                if (true) {
                    lineColor = Color.argb(255, 191, 7, 170);
                }
                break;
        }


        configureChart(
                chartSetContainer,
                R.id.scrolling_line_graph_all_temperature,
                "" + this.title,
                this.records,
                this.valueKey,
                lineColor
        );


        return chartSetContainer;
    }
}
