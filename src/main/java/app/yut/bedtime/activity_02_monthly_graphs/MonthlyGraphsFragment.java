/*
 * Builds a set of monthly charts for one year and month. onCreateView reads the year and month
 * from the fragment arguments, the stored user id and the optional axis limits from default shared
 * preferences, then inflates the layout and calls refreshCharts. refreshCharts queries
 * BedtimeDatabase for the month's rows and passes each list to a setup method. Each setup method
 * either hides its chart container when there are too few rows, or styles the chart and fills it.
 * Day-based charts walk every day of the month and find one row per day with the findXForDate
 * helpers, while the time charts plot each row at its own DAY value. Every chart picks light or
 * dark colors from the current night-mode setting, and the two nested formatters turn x values
 * into day labels.
 */
package app.yut.bedtime.activity_02_monthly_graphs;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.DateAxisFormatter;
import app.yut.bedtime.DateUtils;
import app.yut.bedtime.LabelFormatter;
import app.yut.bedtime.PreferenceStore;
import app.yut.bedtime.R;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class MonthlyGraphsFragment extends Fragment {

    /**
     * Both stay 0 when the fragment has no arguments. They drive the per-day loops, through
     * DateUtils.getDaysInMonth, and the yearMonth query key.
     */
    private int year, month;
    /**
     * Built once in onCreateView with %04d-%02d and passed to every database query, so it must be
     * set before refreshCharts runs.
     */
    private String yearMonth;
    /**
     * Axis limits kept as raw preference strings. An empty string leaves that bound to the chart
     * library. Any other text is parsed with Float.parseFloat during chart setup, which throws
     * NumberFormatException for non-numeric text.
     */
    private String lineGraphMax, lineGraphMin, barGraphMax, barGraphMin;
    private SharedPreferences preferences;
    private DateUtils dateUtils;
    private View rootView;
    private PreferenceStore settings;
    private boolean dataLoaded = false;
    private int userNo;
    /**
     * Compared against 23 before palette colors are read from resources. On older versions the
     * colors fall back to 0, which as an ARGB int is fully transparent.
     */
    final int sdkVersion = android.os.Build.VERSION.SDK_INT;


    /**
     * Linear scan that returns the column value of the first row whose TIMESTAMP text is contained
     * in date, or 0 when no row matches. Callers treat 0 as "no data", so a stored 0 and a missing
     * row look the same. Because contains is used, a TIMESTAMP that is only a leading part of date
     * also matches, and later rows for the same day are never read. Each call costs one pass over
     * rows, so the per-day loops cost days times rows.
     */
    private int findIntForDate(String date, List<Bundle> rows, String column) {
        for (Bundle row : rows) {
            if (date.contains(row.getString("TIMESTAMP", ""))) {
                return row.getInt(column);
            }
        }
        return 0;
    }

    /**
     * Same first-match scan as findIntForDate, but reads a float. fillAverageBarData uses the 0
     * fallback as the value for a day without a row, and then colors that bar as non-positive.
     */
    private float findFloatForDate(String date, List<Bundle> rows, String column) {
        for (Bundle row : rows) {
            if (date.contains(row.getString("TIMESTAMP", ""))) {
                return row.getFloat(column);
            }
        }
        return 0;
    }

    /**
     * Needs at least two rows. With 0 or 1 row, both the chart and its card (cardViewID) are
     * hidden and nothing else is configured. Otherwise the axes, legend and theme colors are
     * styled first, and fillBarData runs last to attach the data.
     */
    private void setupTotalBarChart(View rootView, String column, int barChartID, int columnDisplayID, List<Bundle> bundlesFromDB, int cardViewID) {
        int size = bundlesFromDB.size();
        BarChart barChart = rootView.findViewById(barChartID);

        if (size < 2) {
            barChart.setVisibility(View.GONE);
            CardView cardView = rootView.findViewById(cardViewID);
            cardView.setVisibility(View.GONE);
        } else {

            barChart.setDrawBarShadow(false);
            barChart.setDrawValueAboveBar(true);

            Description description = barChart.getDescription();
            description.setEnabled(false);

            barChart.setMaxVisibleValueCount(60);


            barChart.setPinchZoom(false);


            barChart.setDrawGridBackground(false);
            barChart.getAxisRight().setEnabled(false);
            DateAxisFormatter dateAxisFormatter = new DateAxisFormatter(barChart);
            XAxis xAxis = barChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            // A granularity of 0.2 lets ticks fall between whole days. MonthDayFormatter rounds
            // each label with %.0f, so neighbouring ticks can show the same day number.
            xAxis.setGranularity(0.2f);
            xAxis.setValueFormatter(new MonthDayFormatter());


            LabelFormatter labelFormatter = new LabelFormatter(column);
            YAxis yAxis = barChart.getAxisLeft();
            yAxis.setValueFormatter(labelFormatter);
            yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            // Leaves 15 percent of the axis range as headroom above the tallest bar when no
            // maximum preference is set.
            yAxis.setSpaceTop(15f);
            yAxis.setGranularity(0.2f);

            // 設定値が空でなければ軸の上限・下限に使う
            if (!barGraphMax.equals("")) yAxis.setAxisMaximum(Float.parseFloat(barGraphMax));
            // The minimum and maximum are applied independently, so either bound can be set on its
            // own.
            if (!barGraphMin.equals("")) yAxis.setAxisMinimum(Float.parseFloat(barGraphMin));
            yAxis.setGranularityEnabled(true);


            Legend legend = barChart.getLegend();

            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legend.setDrawInside(false);
            legend.setForm(Legend.LegendForm.SQUARE);
            legend.setFormSize(9f);
            legend.setTextSize(11f);
            legend.setXEntrySpace(4.0f);

            // Keeps only the night-mode bits of uiMode. Only the explicit yes and no cases
            // recolor, so UI_MODE_NIGHT_UNDEFINED keeps the library's default colors.
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // ライトモード
                    legend.setTextColor(Color.BLACK);
                    xAxis.setTextColor(Color.BLACK);
                    yAxis.setTextColor(Color.BLACK);

                    barChart.setBackgroundColor(Color.WHITE);
                    barChart.setGridBackgroundColor(Color.WHITE);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // ダークモード
                    legend.setTextColor(Color.WHITE);
                    xAxis.setTextColor(Color.WHITE);
                    yAxis.setTextColor(Color.WHITE);

                    barChart.setBackgroundColor(Color.BLACK);
                    barChart.setGridBackgroundColor(Color.BLACK);
                    break;
            }


            // Data is attached after all styling. If the chart already holds a data set,
            // fillBarData only swaps its values and this styling stays in place.
            fillBarData(barChart, column, columnDisplayID, bundlesFromDB);
        }
    }

    /**
     * Bar chart of per-day AVERAGE values on a fixed -2 to 2 scale. With fewer than two rows the
     * chart and the card given by cardViewID are hidden. Otherwise the caption TextView is made
     * visible and the chart is styled before fillAverageBarData adds the data and theme colors.
     */
    private void setupFeelingBarChart(View rootView, String column, int barChartID, int columnDisplayID, List<Bundle> bundlesFromDB, int cardViewID) {
        int size = bundlesFromDB.size();
        BarChart barChart = rootView.findViewById(R.id.bar_chart2_money);
        // Clears any child views the chart view holds before it is restyled.
        barChart.removeAllViews();

        if (size < 2) {
            barChart.setVisibility(View.GONE);
            CardView cardView = rootView.findViewById(cardViewID);
            cardView.setVisibility(View.GONE);
        } else {
            TextView textView = rootView.findViewById(R.id.textview_bar_graph_for_kibun);
            textView.setVisibility(View.VISIBLE);

            barChart.setDrawBarShadow(false);
            barChart.setDrawValueAboveBar(true);


            Description description = barChart.getDescription();
            description.setEnabled(false);

            barChart.setMaxVisibleValueCount(60);


            barChart.setPinchZoom(false);


            // Unlike the total bar chart, the grid background is drawn here, so the grid
            // background color set by the theme switch in fillAverageBarData shows behind the
            // bars.
            barChart.setDrawGridBackground(true);

            barChart.getAxisRight().setEnabled(false);


            DateAxisFormatter dateAxisFormatter = new DateAxisFormatter(barChart);
            XAxis xAxis = barChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            // One label step per day, matching the whole-day x values that fillAverageBarData
            // produces.
            xAxis.setGranularity(1f);
            xAxis.setValueFormatter(new MonthDayFormatter());


            LabelFormatter labelFormatter = new LabelFormatter(column);
            YAxis yAxis = barChart.getAxisLeft();
            yAxis.setValueFormatter(labelFormatter);
            yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            yAxis.setSpaceTop(15f);

            // 気分の値は -2 から 2 の範囲で表示する
            yAxis.setAxisMinimum(-2f);
            yAxis.setAxisMaximum(2f);
            yAxis.setGranularityEnabled(true);
            // The red zero line marks the border between positive bars, colored cyan, and zero or
            // negative bars, colored pink, in fillAverageBarData.
            yAxis.setDrawZeroLine(true);
            yAxis.setZeroLineColor(Color.RED);
            yAxis.setZeroLineWidth(.7f);


            Legend legend = barChart.getLegend();

            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legend.setDrawInside(false);
            legend.setForm(Legend.LegendForm.SQUARE);
            legend.setFormSize(9f);
            legend.setTextSize(11f);
            legend.setXEntrySpace(4.0f);
            // The legend options above are kept but have no effect while the legend is disabled.
            legend.setEnabled(false);


            // Unlike setupTotalBarChart, the theme colors for this chart are applied inside
            // fillAverageBarData, after the data is set.
            fillAverageBarData(barChart, column, columnDisplayID, bundlesFromDB);
        }
    }

    /**
     * Builds one BarEntry per qualifying day of the month, with x being the day number and y the
     * column value divided by 3600; for example, a stored 27000 plots as 7.5. If the chart already
     * holds a data set, its values are replaced in place. Otherwise a new data set is created,
     * with its label and color chosen by keyString.
     */
    private void fillBarData(BarChart mChart, String keyString, int columnDisplayID, List<Bundle> bundlesFromDB) {


        int purple, cyan;

        // Palette colors are read only on API 23 and above; below that, both stay 0.
        if (sdkVersion >= 23) {

            purple = ContextCompat.getColor(getActivity(), R.color.Material_Purple_100);

            cyan = ContextCompat.getColor(getActivity(), R.color.Material_Cyan_100);

        } else {
            purple = 0;
            cyan = 0;
        }

        int size = bundlesFromDB.size();

        ArrayList<BarEntry> barEntries = new ArrayList<>();
        // Without this check, an empty list would pass the size <= 4 test below and add a zero bar
        // for every day of the month.
        if (size != 0) {
            int days = 0;
            {
                days = DateUtils.getDaysInMonth(year, month);
                for (int i = 1; i <= days; i++) {

                    // %s prints the year unpadded, while month and day are zero-padded, so day 5
                    // ends in -05. findIntForDate only matches when this text contains the stored
                    // TIMESTAMP.
                    String formattedDate = String.format("%s-%02d-%02d", year, month, i);

                    int timeLong = findIntForDate(formattedDate, bundlesFromDB, keyString);

                    // データが少ない月は値0の日も表示する
                    if (timeLong != 0 || bundlesFromDB.size() <= 4) {
                        // With four or fewer rows, every day of the month gets a bar, including
                        // zero days. With five or more rows, only days with a non-zero value do.
                        // Dividing by 3600f keeps fractions, so 5400 becomes 1.5, not 1.
                        barEntries.add(new BarEntry(i, timeLong / 3600f));
                    }

                }


            }
        }


        // Taken when the chart was filled before, for example by an earlier refreshCharts on the
        // same view. Only the first data set's entries are swapped, and its label and color stay
        // as first built. Both notify calls are needed: the data recomputes its min and max, and
        // the chart recomputes its axes.
        if (mChart.getData() != null
                && mChart.getData().getDataSetCount() > 0) {

            ((BarDataSet) mChart.getData().getDataSetByIndex(0)).setValues(barEntries);
            mChart.getData().notifyDataChanged();

            mChart.notifyDataSetChanged();


        } else {

            BarLineScatterCandleBubbleDataSet<BarEntry> dataSet;
            // The FOOD keys add a suffix to the label and set a color. refreshCharts passes TOTAL,
            // which takes the default branch and keeps the library's default bar color.
            switch (keyString) {
                case "FOOD1":
                case "FOOD2":
                case "FOOD3":
                    String amountLabel = getString(columnDisplayID) + " 金額";
                    dataSet = new BarDataSet(barEntries, amountLabel);
                    dataSet.setColor(purple);

                    break;

                case "FOOD5":
                case "FOOD6":
                case "FOOD7":
                    String usageLabel = getString(columnDisplayID) + " 使用量";
                    dataSet = new BarDataSet(barEntries, usageLabel);
                    dataSet.setColor(cyan);
                    break;
                default:

                    String label = "" + getString(columnDisplayID);
                    dataSet = new BarDataSet(barEntries, label);
                    break;
            }

            dataSet.setDrawIcons(false);
            ArrayList dataSets = new ArrayList<>();


            dataSets.add(dataSet);


//BarDataのセットアップを行う
            BarData barData = new BarData(dataSets);

            barData.setValueTextSize(9f);
            // Days are one x unit apart, so a bar width of 0.8 leaves a 0.2 gap between
            // neighbouring bars.
            barData.setBarWidth(0.8f);
            // Per-bar value text is switched off, so the value text size above has no visible
            // effect.
            barData.setDrawValues(false);

            mChart.setData(barData);

        }


    }

    /**
     * keyString does not choose the column here; AVERAGE is always read. An entry is added for
     * every day of the month, together with a parallel color list so that the k-th color belongs
     * to the k-th bar. Positive averages are cyan; zero, negative and missing days are pink. For
     * example, 0.5 is cyan, while -1 or a day with no row is pink.
     */
    private void fillAverageBarData(BarChart mChart, String keyString, int columnDisplayID, List<Bundle> bundlesFromDB) {

        int purple, cyan, pink;

        if (sdkVersion >= 23) {

            purple = ContextCompat.getColor(getActivity(), R.color.Material_Purple_100);//紫」

            cyan = ContextCompat.getColor(getActivity(), R.color.Material_Cyan_100);//「青」

            pink = ContextCompat.getColor(getActivity(), R.color.Material_Pink_100);//もも

        } else {
            purple = 0;
            cyan = 0;
            pink = 0;
        }
        List<Integer> colors = new ArrayList<>();


        ArrayList<BarEntry> barEntries = new ArrayList<>();
        // An empty list yields no entries and no colors, so the chart ends up with an empty data
        // set.
        if (bundlesFromDB.size() != 0) {
            int days = 0;
            {
                days = DateUtils.getDaysInMonth(year, month);
                for (int i = 1; i <= days; i++) {
                    String formattedDate = String.format("%s-%02d-%02d", year, month, i);
                    float average = findFloatForDate(formattedDate, bundlesFromDB, "AVERAGE");

                    // 正の値と0以下の値で色を分ける
                    int color;
                    if (average > 0) {
                        color = cyan;//「青」
                    } else {
                        color = pink;//もも
                    }

                    colors.add(color);

                    barEntries.add(new BarEntry(i, average));

                }
            }
        }
        // Only the entries are replaced on this path. The color list built above is applied only
        // when a new data set is created in the else branch.
        if (mChart.getData() != null
                && mChart.getData().getDataSetCount() > 0) {

            ((BarDataSet) mChart.getData().getDataSetByIndex(0)).setValues(barEntries);
            mChart.getData().notifyDataChanged();

            mChart.notifyDataSetChanged();

        } else {

            BarDataSet dataSet;
            // The switch has only a default branch, so every key gets the same fixed label.
            switch (keyString) {
                default:

                    String label = "起床時気分 平均";

                    dataSet = new BarDataSet(barEntries, label);

                    // One color per entry, in entry order. Both lists grow together in the loop
                    // above, so their lengths always match.
                    dataSet.setColors(colors);
                    break;
            }
            dataSet.setDrawIcons(false);
            ArrayList dataSets = new ArrayList<>();
            dataSets.add(dataSet);

//BarDataのセットアップを行う
            BarData barData = new BarData(dataSets);

            barData.setValueTextSize(9f);
            barData.setBarWidth(0.8f);
            barData.setDrawValues(false);

            mChart.setData(barData);

        }


        // ComponentBase is the common supertype of the axes and the legend, and it is enough for
        // setTextColor. The theme runs after the data is attached, so the reuse path and the
        // new-data path are both recolored.
        ComponentBase xAxis = mChart.getXAxis();
        ComponentBase yAxis = mChart.getAxisLeft();
        ComponentBase legend = mChart.getLegend();
        int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (mode) {
            case Configuration.UI_MODE_NIGHT_NO:
                // ライトモード
                legend.setTextColor(Color.BLACK);

                xAxis.setTextColor(Color.BLACK);
                yAxis.setTextColor(Color.BLACK);

                mChart.setBackgroundColor(Color.WHITE);
                mChart.setGridBackgroundColor(Color.WHITE);
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                // ダークモード
                legend.setTextColor(Color.WHITE);

                xAxis.setTextColor(Color.WHITE);

                yAxis.setTextColor(Color.WHITE);
                mChart.setBackgroundColor(Color.BLACK);
                mChart.setGridBackgroundColor(Color.BLACK);
                break;
        }


    }

    /**
     * Hidden only when there are no rows, so one row is enough here, unlike for the bar charts.
     * Plots the column for each day at x being the day number and y being the value divided by
     * 3600. The y-axis limits come from the line-graph preferences.
     */
    private void setupTotalLineChart(View rootView, String column, String averageColumn, int lineChartID, int columnDisplayID, int averageColumnDisplayID, List<Bundle> bundlesFromDB) {
        int size = bundlesFromDB.size();
        LineChart lineChart = rootView.findViewById(lineChartID);

        if (size < 1) {
            lineChart.setVisibility(View.GONE);
        } else {

            int mColorStroke, mColorFill;

            if (sdkVersion >= 23) {

                mColorStroke = ContextCompat.getColor(getActivity(), R.color.Material_LightBlue_A700);

                mColorFill = ContextCompat.getColor(getActivity(), R.color.Material_Cyan_A700);

            } else {
                mColorStroke = 0;
                mColorFill = 0;
            }


            lineChart.setTouchEnabled(true);
            lineChart.setDragEnabled(true);
            lineChart.setScaleEnabled(true);
            lineChart.setDrawGridBackground(true);
            Description description = lineChart.getDescription();
            description.setEnabled(false);
            lineChart.setTouchEnabled(true);

            lineChart.setPinchZoom(true);


            ArrayList<Entry> values = new ArrayList<>();

            ArrayList<Entry> averageValues = new ArrayList<>();
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();


            if (bundlesFromDB.size() == 0) {
                lineChart.setBackgroundColor(Color.BLACK);
            } else {
                int days = 0;

                {
                    days = DateUtils.getDaysInMonth(year, month);
                    for (int i = 1; i <= days; i++) {

                        String formattedDate = String.format("%s-%02d-%02d", year, month, i);

                        int timeLong = findIntForDate(formattedDate, bundlesFromDB, column);

                        // Zero days are skipped, so the line connects only the days that have a
                        // value, and gaps in the month are bridged by straight segments.
                        if (timeLong != 0) {
                            values.add(new Entry(i, timeLong / 3600f));
                        }

                    }

                    for (int i = 1; i <= days; i++) {

                        String formattedDate = String.format("%s-%02d-%02d", year, month, i);

                        int timeLong = findIntForDate(formattedDate, bundlesFromDB, averageColumn);

                        if (timeLong != 0) {
                            averageValues.add(new Entry(i, timeLong / 3600f));
                        }

                    }


                    // Only dataSet is added to dataSets below, so the average series built in
                    // averageValues is prepared but not drawn.
                    LineDataSet dataSet = new LineDataSet(values, getString(columnDisplayID));

                    LineDataSet averageDataSet = new LineDataSet(averageValues, getString(averageColumnDisplayID));

                    //設定項目
                    dataSet.setFormLineWidth(5f);

                    averageDataSet.setFormLineWidth(5f);

                    dataSet.setDrawFilled(false);

                    averageDataSet.setDrawFilled(false);

                    dataSet.setForm(Legend.LegendForm.LINE);
                    averageDataSet.setForm(Legend.LegendForm.LINE);

                    dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                    averageDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

                    dataSet.setColor(mColorStroke);
                    averageDataSet.setColor(mColorFill);

                    dataSet.setHighlightEnabled(true);
                    averageDataSet.setHighlightEnabled(true);

                    dataSet.setCircleColor(mColorStroke);
                    averageDataSet.setCircleColor(mColorStroke);

                    dataSet.setCircleRadius(2f);
                    averageDataSet.setCircleRadius(2f);

                    dataSet.setFillAlpha(65);

                    averageDataSet.setFillAlpha(65);

                    dataSet.setFillColor(mColorStroke);
                    averageDataSet.setFillColor(mColorFill);

                    dataSet.setHighLightColor(Color.RED);
                    averageDataSet.setHighLightColor(Color.RED);


                    dataSet.setDrawCircleHole(true);
                    averageDataSet.setDrawCircleHole(true);

                    // The later call wins, so the form line width of 5 set above is replaced by
                    // 20.
                    dataSet.setFormLineWidth(20F);
                    averageDataSet.setFormLineWidth(20F);

                    dataSet.setValueTextSize(10F);

                    dataSets.add(dataSet);

                    averageDataSet.setValueTextSize(10F);

                    // dataSets holds only dataSet at this point, so the chart shows a single line.
                    LineData data = new LineData(dataSets);
                    lineChart.setData(data);
                }

            }

            // The x-axis animation runs over 800 ms after the data is set.
            lineChart.animateX(800);

            Legend legend = lineChart.getLegend();
            legend.setForm(Legend.LegendForm.CIRCLE);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);

            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);

            YAxis rightAxis = lineChart.getAxisRight();
            rightAxis.setEnabled(false);
            YAxis leftAxis = lineChart.getAxisLeft();

            leftAxis.setValueFormatter(new LabelFormatter(column));
            // 設定値が空でなければ軸の上限・下限に使う
            if (!lineGraphMax.equals("")) leftAxis.setAxisMaximum(Float.parseFloat(lineGraphMax));
            if (!lineGraphMin.equals("")) leftAxis.setAxisMinimum(Float.parseFloat(lineGraphMin));

            // A y step as small as 0.2 matches the fractional values that the division by 3600
            // produces.
            leftAxis.setGranularity(0.2F);
            leftAxis.setDrawZeroLine(true);

            leftAxis.setGranularityEnabled(true);

            XAxis xAxis = lineChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawAxisLine(true);

            xAxis.setValueFormatter(new MonthDayFormatter());

            lineChart.setDrawGridBackground(true);

            // The theme switch overrides the background set earlier. Only the explicit yes and no
            // modes are handled.
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // ライトモード
                    legend.setTextColor(Color.BLACK);
                    xAxis.setTextColor(Color.BLACK);
                    leftAxis.setTextColor(Color.BLACK);
                    lineChart.setBackgroundColor(Color.WHITE);
                    lineChart.setGridBackgroundColor(Color.WHITE);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // ダークモード
                    legend.setTextColor(Color.WHITE);
                    xAxis.setTextColor(Color.WHITE);
                    leftAxis.setTextColor(Color.WHITE);
                    lineChart.setBackgroundColor(Color.BLACK);
                    lineChart.setGridBackgroundColor(Color.BLACK);
                    break;
            }
            // One x label per day, matching the whole-day x values.
            xAxis.setGranularity(1f);

            legend.setEnabled(true);
            // A limit of 0 stops the library from drawing value text on any point.
            lineChart.setMaxVisibleValueCount(0);

        }


    }


    /**
     * Needs at least two rows. Otherwise both the chart and the outer layout are hidden. Each row
     * becomes one point: x is its DAY value and y is its column time, read as hour:minute text,
     * converted to minutes, and shifted onto the previous day when it falls before the configured
     * hour. Rows are plotted in the order the query returns them.
     */
    private void setupTimeLineChart(View rootView, String column, String averageColumn, int lineChartID, int outerLayoutID, int columnDisplayID, int averageColumnDisplayID, List<Bundle> bundlesFromDB) {
        int size = bundlesFromDB.size();
        LineChart lineChart = rootView.findViewById(lineChartID);

        // A time chart needs at least two rows. Otherwise both the chart and the outer layout
        // passed as outerLayoutID are hidden.
        if (size < 2) {
            lineChart.setVisibility(View.GONE);

            LinearLayout outerLayout = rootView.findViewById(outerLayoutID);


            outerLayout.setVisibility(View.GONE);
        } else {


            int mColorStroke, mColorFill;

            // Stroke and fill use the same color, with an alpha of 200 out of 255, so they look
            // the same.
            mColorStroke = Color.argb(200, 87, 154, 205);
            mColorFill = Color.argb(200, 87, 154, 205);


            lineChart.setTouchEnabled(true);
            lineChart.setDragEnabled(true);
            lineChart.setScaleEnabled(true);
            lineChart.setDrawGridBackground(false);
            Description description = lineChart.getDescription();
            description.setEnabled(false);
            lineChart.setTouchEnabled(true);

            lineChart.setPinchZoom(true);


            ArrayList<Entry> values = new ArrayList<>();

            ArrayList<Entry> averageValues = new ArrayList<>();
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();

            // The threshold preference is read on every setup, and Integer.parseInt runs on it
            // once per row below.
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());

            if (bundlesFromDB.size() == 0) {
                int color = Color.BLACK;
                lineChart.setBackgroundColor(color);
            } else {
                for (int i = 0; i < bundlesFromDB.size(); i++) {
                    Bundle row = bundlesFromDB.get(i);
                    String timeString = row.getString(column);
                    // Expects text with a colon between hour and minute. A value without a colon
                    // fails on timeArr[1] with ArrayIndexOutOfBoundsException, and non-numeric
                    // parts throw NumberFormatException.
                    String[] timeArr = timeString.split(":");
                    // 時間と分を取得
                    int hour = Integer.parseInt(timeArr[0]);
                    int minute = Integer.parseInt(timeArr[1]);
                    int day = row.getInt("DAY");
                    // しきい値より前の時刻は24時間加算する (and so belongs to the day before)
                    if (hour < Integer.parseInt(pref.getString("setting_graph_total_hour", "-6")) + 24) {
                        hour += 24;
                        day--;
                    }
                    int minutes = hour * 60 + minute;
                    // Verbose log line for every plotted point.
                    Log.v("setLineGraphs_1axis_r2", "[getBedtime][i]" + i + "[minmin]" + minutes);

                    // The x value is the day of the month that the x-axis labels show.
                    values.add(new Entry(day, minutes));
                }

                LineDataSet dataSet = new LineDataSet(values, getString(columnDisplayID));
                // Built from an empty list and never added to dataSets, so only dataSet is drawn.
                LineDataSet averageDataSet = new LineDataSet(averageValues, getString(averageColumnDisplayID));
                dataSet.setFormLineWidth(5f);
                averageDataSet.setFormLineWidth(5f);

                dataSet.setDrawFilled(false);
                averageDataSet.setDrawFilled(false);

                dataSet.setForm(Legend.LegendForm.LINE);
                averageDataSet.setForm(Legend.LegendForm.LINE);

                dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                averageDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

                dataSet.setColor(mColorFill);
                averageDataSet.setColor(mColorFill);

                dataSet.setHighlightEnabled(true);
                averageDataSet.setHighlightEnabled(true);

                dataSet.setCircleColor(mColorStroke);
                averageDataSet.setCircleColor(mColorStroke);

                dataSet.setCircleRadius(1f);
                averageDataSet.setCircleRadius(1f);

                dataSet.setFillAlpha(65);

                averageDataSet.setFillAlpha(65);

                dataSet.setFillColor(mColorStroke);
                averageDataSet.setFillColor(mColorFill);

                dataSet.setHighLightColor(Color.RED);
                averageDataSet.setHighLightColor(Color.RED);

                dataSet.setDrawCircleHole(true);
                averageDataSet.setDrawCircleHole(true);

                // Replaces the form line width of 5 set above.
                dataSet.setFormLineWidth(20f);
                averageDataSet.setFormLineWidth(20f);

                dataSet.setValueTextSize(10f);
                averageDataSet.setValueTextSize(10f);

                dataSets.add(dataSet);

                LineData data = new LineData(dataSets);
                lineChart.setData(data);

                // The theme switch below overrides this for the explicit light and dark modes.
                lineChart.setBackgroundColor(Color.WHITE);
            }

            // The x-axis animation runs over 1800 ms.
            lineChart.animateX(1800);

            Legend legend = lineChart.getLegend();
            legend.setForm(Legend.LegendForm.CIRCLE);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            YAxis rightAxis = lineChart.getAxisRight();
            rightAxis.setEnabled(false);


            LabelFormatter labelFormatter = new LabelFormatter(column);
            YAxis leftAxis = lineChart.getAxisLeft();
            leftAxis.setValueFormatter(labelFormatter);
            // With y in minutes, the y labels step by at least one minute.
            leftAxis.setGranularity(1f);


            leftAxis.setDrawZeroLine(true);
            leftAxis.setGranularityEnabled(true);

            XAxis xAxis = lineChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawAxisLine(true);
            // Days come from DAY and may be shifted back by one, so the axis labels are whole day
            // numbers.
            xAxis.setValueFormatter(new DayOfMonthFormatter());


            xAxis.setGranularity(1f);

            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // ライトモード
                    legend.setTextColor(Color.BLACK);
                    xAxis.setTextColor(Color.BLACK);
                    leftAxis.setTextColor(Color.BLACK);
                    lineChart.setBackgroundColor(Color.WHITE);
                    lineChart.setGridBackgroundColor(Color.WHITE);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // ダークモード
                    legend.setTextColor(Color.WHITE);
                    xAxis.setTextColor(Color.WHITE);
                    leftAxis.setTextColor(Color.WHITE);
                    lineChart.setBackgroundColor(Color.BLACK);
                    lineChart.setGridBackgroundColor(Color.BLACK);
                    break;
            }
            legend.setEnabled(true);

            // A limit of 0 stops the library from drawing value text on any point.
            lineChart.setMaxVisibleValueCount(0);
        }

    }

    /**
     * setRetainInstance keeps this fragment instance across configuration changes, but
     * onCreateView still re-reads the arguments, preferences and data each time the view is built.
     */
    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setRetainInstance(true);

        setHasOptionsMenu(true);

        settings = new PreferenceStore(getActivity());

    }

    /**
     * 画面描画時に呼ばれ、表示ViewのRootを返す。
     */

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {
        // getInt returns 0 for a missing key, and the fields keep their previous values when there
        // are no arguments.
        Bundle arguments = getArguments();
        if (arguments != null) {
            year = arguments.getInt("KEY_YEAR");
            month = arguments.getInt("KEY_MONTH");
        }
        dateUtils = new DateUtils();

        settings = new PreferenceStore(getActivity());


        // The stored user id is what gets passed to every database query as userNo.
        userNo = settings.getUserId();

        // The limits are read only here, so a changed setting takes effect only when the view is
        // created again.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        lineGraphMax = preferences.getString("setting_line_graph_max", "");
        lineGraphMin = preferences.getString("setting_line_graph_min", "");
        barGraphMax = preferences.getString("setting_bar_graph_max", "");
        barGraphMin = preferences.getString("setting_bar_graph_min", "");


        // attachToRoot is false, so the container attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_monthly_graphs_content,
                container, false);


        // Must be built before refreshCharts, which uses it as the query key.
        yearMonth = String.format("%04d-%02d", year, month);
        TextView textView = rootView.findViewById(R.id.textview_year);
        textView.setText(DateUtils.formatYearMonthParts("" + year, "" + month));
        refreshCharts();
        return rootView;
    }

    /**
     * Opens a new BedtimeDatabase on every call and queries the month's lists for yearMonth and
     * userNo. It needs rootView, yearMonth and userNo from onCreateView, so it must not run before
     * that. The daily summary feeds both the total line chart and the total bar chart. The bedtime
     * and wake-up lists feed the two time charts, which split each row's TIMESTAMP text into hours
     * and minutes.
     */
    public void refreshCharts() {

            BedtimeDatabase bedtimeDatabase = new BedtimeDatabase(getActivity());
            List<Bundle> bundlesFromDB = bedtimeDatabase.getDailySleepSummary(yearMonth, userNo);
            List<Bundle> bedtimeBundles = bedtimeDatabase.getBedtimeClockTimes(yearMonth, userNo);
            List<Bundle> wakeUpBundles = bedtimeDatabase.getWakeUpClockTimes(yearMonth, userNo);


            setupTotalLineChart(rootView, "TOTAL", "AVERAGE", R.id.scrolling_bedtime_Line_graph_1, R.string.graph_title_total, R.string.graph_title_average, bundlesFromDB);
            setupTotalBarChart(rootView, "TOTAL", R.id.bar_chart1_money, R.string.graph_title_total, bundlesFromDB, R.id.scrolling_cardivew_1);
            setupTimeLineChart(rootView, "TIMESTAMP", "AVERAGE", R.id.scrolling_bedtime_graph_alltime, R.id.outer_bedtime_graph, R.string.graph_title_bedtime, R.string.graph_title_average, bedtimeBundles);
            setupTimeLineChart(rootView, "TIMESTAMP", "AVERAGE", R.id.scrolling_wake_up_time_graph_alltime, R.id.wake_up_time, R.string.wake_up_time, R.string.graph_title_average, wakeUpBundles);

            // fillAverageBarData reads the AVERAGE float from each of these rows, whatever column
            // name is passed.
            List<Bundle> feelingBundles = bedtimeDatabase.getDailyFoodSummaries(yearMonth, userNo);
            setupFeelingBarChart(rootView, "気分", R.id.bar_chart2_money, R.string.feeling, feelingBundles, R.id.scrolling_cardivew_2);

    }




        /**
         * Both paths round the value with %.0f, so 3.6 becomes 4. The value path appends 日 before
         * calling DateUtils.formatDayOfMonth; the axis path passes only the number.
         */
        private class MonthDayFormatter implements IValueFormatter, IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                 ViewPortHandler viewPortHandler) {
            String dayText = String.format("%.0f日", value);
            return DateUtils.formatDayOfMonth(dayText);
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return DateUtils.formatDayOfMonth(String.format("%.0f", value));
        }
    }


    /**
     * The value path concatenates the raw float, so 3 becomes "3.0日". The axis path rounds with
     * %.0f and calls DateUtils.formatDayOfMonth, like MonthDayFormatter.
     */
    private class DayOfMonthFormatter implements IValueFormatter, IAxisValueFormatter {


        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return value + "日";
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return DateUtils.formatDayOfMonth(String.format("%.0f", value));
        }
    }



}
