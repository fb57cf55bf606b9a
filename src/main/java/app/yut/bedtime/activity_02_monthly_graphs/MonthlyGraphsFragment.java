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

    private int year, month;
    private String yearMonth;
    private String lineGraphMax, lineGraphMin, barGraphMax, barGraphMin;
    private SharedPreferences preferences;
    private DateUtils dateUtils;
    private View rootView;
    private PreferenceStore settings;
    private boolean dataLoaded = false;
    private int weekStart;
    final int sdkVersion = android.os.Build.VERSION.SDK_INT;


    /**
     * Returns the first row whose TIMESTAMP string is contained in the given date, so a row stored
     * as "2024-05" would also match every day of that month. A row with no TIMESTAMP reads as ""
     * and therefore matches any date. When nothing matches it returns 0, and every caller treats 0
     * as "no data for that day".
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
     * This works like findIntForDate but reads a float. A missing day also yields 0, which the
     * average bar chart then colours as a non-positive value.
     */
    private float findFloatForDate(String date, List<Bundle> rows, String column) {
        for (Bundle row : rows) {
            if (date.contains(row.getString("TIMESTAMP", ""))) {
                return row.getFloat(column);
            }
        }
        return 0;
    }

    private void setupTotalBarChart(View rootView, String column, int barChartID, int columnDisplayID, List<Bundle> bundlesFromDB, int cardViewID) {
        int size = bundlesFromDB.size();
        BarChart barChart = rootView.findViewById(barChartID);

        // A chart needs at least two rows. With fewer, both the chart and its surrounding card are
        // hidden, and nothing else on the chart is configured.
        if (size < 2) {
            barChart.setVisibility(View.GONE);
            CardView displayPeriodRadioGroup = rootView.findViewById(cardViewID);
            displayPeriodRadioGroup.setVisibility(View.GONE);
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
            xAxis.setGranularity(0.2f);
            xAxis.setValueFormatter(new MonthDayFormatter());


            LabelFormatter labelFormatter = new LabelFormatter(column);
            YAxis yAxis = barChart.getAxisLeft();
            yAxis.setValueFormatter(labelFormatter);
            yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            yAxis.setSpaceTop(15f);
            yAxis.setGranularity(0.2f);

            // 設定値が空でなければ軸の上限・下限に使う
            if (!barGraphMax.equals("")) yAxis.setAxisMaximum(Float.parseFloat(barGraphMax));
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

            // Only the explicit night-yes and night-no modes set colours. An undefined night mode
            // keeps the chart's existing colours.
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


            fillBarData(barChart, column, columnDisplayID, bundlesFromDB);
        }
    }

    private void setupFeelingBarChart(View rootView, String column, int barChartID, int columnDisplayID, List<Bundle> bundlesFromDB, int cardViewID) {
        int size = bundlesFromDB.size();
        BarChart barChart = rootView.findViewById(R.id.bar_chart2_money);
        barChart.removeAllViews();

        // This uses the same two-row minimum as the total bar chart. The chart view is looked up
        // by a fixed id, so the barChartID argument has no effect on which chart is used.
        if (size < 2) {
            barChart.setVisibility(View.GONE);
            CardView displayPeriodRadioGroup = rootView.findViewById(cardViewID);
            displayPeriodRadioGroup.setVisibility(View.GONE);
        } else {
            TextView textView = rootView.findViewById(R.id.textview_bar_graph_for_kibun);
            textView.setVisibility(View.VISIBLE);

            barChart.setDrawBarShadow(false);
            barChart.setDrawValueAboveBar(true);


            Description description = barChart.getDescription();
            description.setEnabled(false);

            barChart.setMaxVisibleValueCount(60);


            barChart.setPinchZoom(false);


            barChart.setDrawGridBackground(true);

            barChart.getAxisRight().setEnabled(false);


            DateAxisFormatter dateAxisFormatter = new DateAxisFormatter(barChart);
            XAxis xAxis = barChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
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
            legend.setEnabled(false);


            fillAverageBarData(barChart, column, columnDisplayID, bundlesFromDB);
        }
    }

    private void fillBarData(BarChart mChart, String keyString, int columnDisplayID, List<Bundle> a) {


        int tempColor, tempColor2;

        // Below API 23 both colours stay 0, which Android reads as fully transparent, so the bars
        // get no visible custom fill there.
        if (sdkVersion >= 23) {

            tempColor = ContextCompat.getColor(getActivity(), R.color.Material_Purple_100);

            tempColor2 = ContextCompat.getColor(getActivity(), R.color.Material_Cyan_100);

        } else {
            tempColor = 0;
            tempColor2 = 0;
        }

        int size = a.size();

        ArrayList<BarEntry> barEntries = new ArrayList<>();
        if (size != 0) {
            int days = 0;
            {
                days = DateUtils.getDaysInMonth(year, month);
                for (int i = 1; i <= days; i++) {

                    String formattedDate = String.format("%s-%02d-%02d", year, month, i);

                    int timeLong = findIntForDate(formattedDate, a, keyString);

                    // データが少ない月は値0の日も表示する
                    if (timeLong != 0 || a.size() <= 4) {
                        // Values are stored in seconds and plotted in hours, for example 27000 s
                        // gives 7.5. Zero-valued days are kept only when the month has 4 rows or
                        // fewer, so a sparse month still shows a full run of bars.
                        barEntries.add(new BarEntry(i, timeLong / 3600f));
                    }

                }


            }
        }


        // When the chart already holds data, only the entries of the first data set are replaced
        // and the chart is refreshed. The label and colour chosen below apply only the first time
        // the chart is filled.
        if (mChart.getData() != null
                && ((BarData) mChart.getData()).getDataSetCount() > 0) {

            ((BarDataSet) ((BarData) mChart.getData()).getDataSetByIndex(0)).setValues(barEntries);
            ((BarData) mChart.getData()).notifyDataChanged();

            mChart.notifyDataSetChanged();


        } else {

            BarLineScatterCandleBubbleDataSet<BarEntry> dataSet;
            // The suffix "金額" is added for FOOD1 to FOOD3 and "使用量" for FOOD5 to FOOD7. Any other
            // column, including TOTAL, keeps just its display name and the default colour.
            switch (keyString) {
                case "FOOD1":
                case "FOOD2":
                case "FOOD3":
                    String setlabel = getString(columnDisplayID) + " 金額";
                    dataSet = new BarDataSet(barEntries, setlabel);
                    dataSet.setColor(tempColor);

                    break;

                case "FOOD5":
                case "FOOD6":
                case "FOOD7":
                    String setlabel2 = getString(columnDisplayID) + " 使用量";
                    dataSet = new BarDataSet(barEntries, setlabel2);
                    dataSet.setColor(tempColor2);
                    break;
                default:

                    String setlabel3 = "" + getString(columnDisplayID);
                    dataSet = new BarDataSet(barEntries, setlabel3);
                    break;
            }

            dataSet.setDrawIcons(false);
            ArrayList dataSets = new ArrayList<>();


            dataSets.add(dataSet);


//BarDataのセットアップを行う
            BarData lineData = new BarData(dataSets);

            lineData.setValueTextSize(9f);
            lineData.setBarWidth(0.8f);
            lineData.setDrawValues(false);

            mChart.setData(lineData);

        }


    }

    private void fillAverageBarData(BarChart mChart, String keyString, int columnDisplayID, List<Bundle> a) {

        int tempColor, tempColor2, tempColor3;

        // Below API 23 all three colours are 0, which is transparent. Days coloured from this list
        // would then not be drawn visibly.
        if (sdkVersion >= 23) {

            tempColor = ContextCompat.getColor(getActivity(), R.color.Material_Purple_100);//紫」

            tempColor2 = ContextCompat.getColor(getActivity(), R.color.Material_Cyan_100);//「青」

            tempColor3 = ContextCompat.getColor(getActivity(), R.color.Material_Pink_100);//もも

        } else {
            tempColor = 0;
            tempColor2 = 0;
            tempColor3 = 0;
        }
        List<Integer> colors = new ArrayList<>();


        ArrayList<BarEntry> barEntries = new ArrayList<>();
        if (a.size() != 0) {
            int days = 0;
            {
                days = DateUtils.getDaysInMonth(year, month);
                for (int i = 1; i <= days; i++) {
                    String formattedDate = String.format("%s-%02d-%02d", year, month, i);
                    float timeLong = findFloatForDate(formattedDate, a, "AVERAGE");

                    // 正の値と0以下の値で色を分ける
                    int color;
                    // A value of exactly 0, including a day with no row, takes the second colour.
                    // This colour list has one item per day, in the same order as barEntries, so
                    // the two must stay the same length.
                    if (timeLong > 0) {
                        color = tempColor2;//「青」
                    } else {
                        color = tempColor3;//もも
                    }

                    colors.add(color);

                    barEntries.add(new BarEntry(i, timeLong));

                }
            }
        }
        // This follows the same reuse rule as fillBarData. On a refill the per-day colour list
        // built above is not applied again, so colours stay from the first fill.
        if (mChart.getData() != null
                && ((BarData) mChart.getData()).getDataSetCount() > 0) {

            ((BarDataSet) ((BarData) mChart.getData()).getDataSetByIndex(0)).setValues(barEntries);
            ((BarData) mChart.getData()).notifyDataChanged();

            mChart.notifyDataSetChanged();

        } else {

            BarDataSet dataSet;
            switch (keyString) {
                default:

                    String setlabel3 = "起床時気分 平均";

                    dataSet = new BarDataSet(barEntries, setlabel3);

                    dataSet.setColors(colors);
                    break;
            }
            dataSet.setDrawIcons(false);
            ArrayList dataSets = new ArrayList<>();
            dataSets.add(dataSet);

//BarDataのセットアップを行う
            BarData lineData = new BarData(dataSets);

            lineData.setValueTextSize(9f);
            lineData.setBarWidth(0.8f);
            lineData.setDrawValues(false);

            mChart.setData(lineData);

        }


        ComponentBase xAxis = mChart.getXAxis();
        ComponentBase yAxis = mChart.getAxisLeft();
        ComponentBase legend = mChart.getLegend();
        // The theme colours are applied after the data, on every fill including refills.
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

    private void setupTotalLineChart(View rootView, String column, String averageColumn, int barChartID, int columnDisplayID, int averageColumnDisplayID, List<Bundle> bundlesFromDB) {
        int size = bundlesFromDB.size();
        LineChart barChart = rootView.findViewById(barChartID);

        // Unlike the other charts, this one still shows with a single row and is hidden only when
        // there are none.
        if (size < 1) {
            barChart.setVisibility(View.GONE);
        } else {

            int mColorStroke, mColorFill;

            // Below API 23 the stroke and fill colours are 0, which is transparent.
            if (sdkVersion >= 23) {

                mColorStroke = ContextCompat.getColor(getActivity(), R.color.Material_LightBlue_A700);

                mColorFill = ContextCompat.getColor(getActivity(), R.color.Material_Cyan_A700);

            } else {
                mColorStroke = 0;
                mColorFill = 0;
            }


            barChart.setTouchEnabled(true);
            barChart.setDragEnabled(true);
            barChart.setScaleEnabled(true);
            barChart.setDrawGridBackground(true);
            Description description = barChart.getDescription();
            description.setEnabled(false);
            barChart.setTouchEnabled(true);

            barChart.setPinchZoom(true);


            ArrayList<Entry> yValues = new ArrayList<>();

            ArrayList<Entry> yValues2 = new ArrayList<>();
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();


            if (bundlesFromDB.size() == 0) {
                barChart.setBackgroundColor(Color.BLACK);
            } else {
                int days = 0;

                {
                    days = DateUtils.getDaysInMonth(year, month);
                    for (int i = 1; i <= days; i++) {

                        String formattedDate = String.format("%s-%02d-%02d", year, month, i);

                        int timeLong = findIntForDate(formattedDate, bundlesFromDB, column);

                        // Days whose value is 0 or that have no row are left out, so the line
                        // joins the days that have data.
                        if (timeLong != 0) {
                            yValues.add(new Entry(i, timeLong / 3600f));
                        }

                    }

                    for (int i = 1; i <= days; i++) {

                        String formattedDate = String.format("%s-%02d-%02d", year, month, i);

                        int timeLong = findIntForDate(formattedDate, bundlesFromDB, averageColumn);

                        if (timeLong != 0) {
                            yValues2.add(new Entry(i, timeLong / 3600f));
                        }

                    }


                    // Only set2 is added to dataSets below, so the average series built in
                    // yValues2 is prepared but not drawn.
                    LineDataSet set2 = new LineDataSet(yValues, getString(columnDisplayID));

                    LineDataSet set3 = new LineDataSet(yValues2, getString(averageColumnDisplayID));

                    //設定項目
                    set2.setFormLineWidth(5f);

                    set3.setFormLineWidth(5f);

                    set2.setDrawFilled(false);

                    set3.setDrawFilled(false);

                    set2.setForm(Legend.LegendForm.LINE);
                    set3.setForm(Legend.LegendForm.LINE);

                    set2.setAxisDependency(YAxis.AxisDependency.LEFT);
                    set3.setAxisDependency(YAxis.AxisDependency.LEFT);

                    set2.setColor(mColorStroke);
                    set3.setColor(mColorFill);

                    set2.setHighlightEnabled(true);
                    set3.setHighlightEnabled(true);

                    set2.setCircleColor(mColorStroke);
                    set3.setCircleColor(mColorStroke);

                    set2.setCircleRadius(2f);
                    set3.setCircleRadius(2f);

                    set2.setFillAlpha(65);

                    set3.setFillAlpha(65);

                    set2.setFillColor(mColorStroke);
                    set3.setFillColor(mColorFill);

                    set2.setHighLightColor(Color.RED);
                    set3.setHighLightColor(Color.RED);


                    set2.setDrawCircleHole(true);
                    set3.setDrawCircleHole(true);

                    set2.setFormLineWidth(20F);
                    set3.setFormLineWidth(20F);

                    set2.setValueTextSize(10F);

                    dataSets.add(set2);

                    set3.setValueTextSize(10F);

                    LineData data = new LineData(dataSets);
                    barChart.setData(data);
                }

            }

            barChart.animateX(800);

            Legend legend = barChart.getLegend();
            legend.setForm(Legend.LegendForm.CIRCLE);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);

            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);

            YAxis rightAxis = barChart.getAxisRight();
            rightAxis.setEnabled(false);
            YAxis leftAxis = barChart.getAxisLeft();

            leftAxis.setValueFormatter(new LabelFormatter(column));
            // 設定値が空でなければ軸の上限・下限に使う
            if (!lineGraphMax.equals("")) leftAxis.setAxisMaximum(Float.parseFloat(lineGraphMax));
            if (!lineGraphMin.equals("")) leftAxis.setAxisMinimum(Float.parseFloat(lineGraphMin));

            leftAxis.setGranularity(0.2F);
            leftAxis.setDrawZeroLine(true);

            leftAxis.setGranularityEnabled(true);

            XAxis xAxis = barChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawAxisLine(true);

            xAxis.setValueFormatter(new MonthDayFormatter());

            barChart.setDrawGridBackground(true);

            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // ライトモード
                    legend.setTextColor(Color.BLACK);
                    xAxis.setTextColor(Color.BLACK);
                    leftAxis.setTextColor(Color.BLACK);
                    barChart.setBackgroundColor(Color.WHITE);
                    barChart.setGridBackgroundColor(Color.WHITE);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // ダークモード
                    legend.setTextColor(Color.WHITE);
                    xAxis.setTextColor(Color.WHITE);
                    leftAxis.setTextColor(Color.WHITE);
                    barChart.setBackgroundColor(Color.BLACK);
                    barChart.setGridBackgroundColor(Color.BLACK);
                    break;
            }
            xAxis.setGranularity(1f);

            legend.setEnabled(true);
            barChart.setMaxVisibleValueCount(0);

        }


    }


    private void setupTimeLineChart(View rootView, String column, String averageColumn, int barChartID, int redButtonType, int columnDisplayID, int averageColumnDisplayID, List<Bundle> bundlesFromDB) {
        int size = bundlesFromDB.size();
        LineChart barChart = rootView.findViewById(barChartID);

        // A time chart needs at least two rows. Otherwise both the chart and the outer layout
        // passed as redButtonType are hidden.
        if (size < 2) {
            barChart.setVisibility(View.GONE);

            LinearLayout outer_bedtime_graph = rootView.findViewById(redButtonType);


            outer_bedtime_graph.setVisibility(View.GONE);
        } else {


            int mColorStroke, mColorFill;

            mColorStroke = Color.argb(200, 87, 154, 205);
            mColorFill = Color.argb(200, 87, 154, 205);


            barChart.setTouchEnabled(true);
            barChart.setDragEnabled(true);
            barChart.setScaleEnabled(true);
            barChart.setDrawGridBackground(false);
            Description description = barChart.getDescription();
            description.setEnabled(false);
            barChart.setTouchEnabled(true);

            barChart.setPinchZoom(true);


            ArrayList<Entry> yValues = new ArrayList<>();

            ArrayList<Entry> yValues2 = new ArrayList<>();
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());

            if (bundlesFromDB.size() == 0) {
                int color = Color.BLACK;
                barChart.setBackgroundColor(color);
            } else {
                for (int i = 0; i < bundlesFromDB.size(); i++) {
                    Bundle bundle1 = bundlesFromDB.get(i);
                    // Each value must be "H:MM" text. A null value, a missing ":" or a non-numeric
                    // part throws before anything is plotted.
                    String timeString = bundle1.getString(column);
                    String[] timeArr = timeString.split(":");
                    // 時間と分を取得
                    int time = Integer.parseInt(timeArr[0]);
                    int min = Integer.parseInt(timeArr[1]);
                    int day = bundle1.getInt("DAY");
                    // しきい値より前の時刻は24時間加算する (and so belongs to the day before)
                    if (time < Integer.parseInt(pref.getString("setting_graph_total_hour", "-6")) + 24) {
                        time += 24;
                        day--;
                    }
                    int minmin = time * 60 + min;
                    Log.v("setLineGraphs_1axis_r2", "[getBedtime][i]" + i + "[minmin]" + minmin);

                    // The x value is the day of the month that the x-axis labels show.
                    yValues.add(new Entry(day, minmin));
                }

                LineDataSet set2 = new LineDataSet(yValues, getString(columnDisplayID));
                LineDataSet set3 = new LineDataSet(yValues2, getString(averageColumnDisplayID));
                set2.setFormLineWidth(5f);
                set3.setFormLineWidth(5f);

                set2.setDrawFilled(false);
                set3.setDrawFilled(false);

                set2.setForm(Legend.LegendForm.LINE);
                set3.setForm(Legend.LegendForm.LINE);

                set2.setAxisDependency(YAxis.AxisDependency.LEFT);
                set3.setAxisDependency(YAxis.AxisDependency.LEFT);

                set2.setColor(mColorFill);
                set3.setColor(mColorFill);

                set2.setHighlightEnabled(true);
                set3.setHighlightEnabled(true);

                set2.setCircleColor(mColorStroke);
                set3.setCircleColor(mColorStroke);

                set2.setCircleRadius(1f);
                set3.setCircleRadius(1f);

                set2.setFillAlpha(65);

                set3.setFillAlpha(65);

                set2.setFillColor(mColorStroke);
                set3.setFillColor(mColorFill);

                set2.setHighLightColor(Color.RED);
                set3.setHighLightColor(Color.RED);

                set2.setDrawCircleHole(true);
                set3.setDrawCircleHole(true);

                set2.setFormLineWidth(20f);
                set3.setFormLineWidth(20f);

                set2.setValueTextSize(10f);
                set3.setValueTextSize(10f);

                dataSets.add(set2);

                LineData data = new LineData(dataSets);
                barChart.setData(data);

                // This white background is overwritten just below by the dark/light switch
                // whenever the night mode is defined.
                barChart.setBackgroundColor(Color.WHITE);
            }

            barChart.animateX(1800);

            Legend legend = barChart.getLegend();
            legend.setForm(Legend.LegendForm.CIRCLE);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            YAxis rightAxis = barChart.getAxisRight();
            rightAxis.setEnabled(false);


            LabelFormatter labelFormatter = new LabelFormatter(column);
            YAxis leftAxis = barChart.getAxisLeft();
            leftAxis.setValueFormatter(labelFormatter);
            leftAxis.setGranularity(1f);


            leftAxis.setDrawZeroLine(true);
            leftAxis.setGranularityEnabled(true);

            XAxis xAxis = barChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawAxisLine(true);
            xAxis.setValueFormatter(new DayOfMonthFormatter());


            xAxis.setGranularity(1f);

            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // ライトモード
                    legend.setTextColor(Color.BLACK);
                    xAxis.setTextColor(Color.BLACK);
                    leftAxis.setTextColor(Color.BLACK);
                    barChart.setBackgroundColor(Color.WHITE);
                    barChart.setGridBackgroundColor(Color.WHITE);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // ダークモード
                    legend.setTextColor(Color.WHITE);
                    xAxis.setTextColor(Color.WHITE);
                    leftAxis.setTextColor(Color.WHITE);
                    barChart.setBackgroundColor(Color.BLACK);
                    barChart.setGridBackgroundColor(Color.BLACK);
                    break;
            }
            legend.setEnabled(true);

            barChart.setMaxVisibleValueCount(0);
        }

    }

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
        // The year and month must be read before yearMonth is formatted below. Without arguments
        // both stay 0, which gives "0000-00".
        Bundle arguments = getArguments();
        if (arguments != null) {
            year = arguments.getInt("KEY_YEAR");
            month = arguments.getInt("KEY_MONTH");
        }
        dateUtils = new DateUtils();

        settings = new PreferenceStore(getActivity());


        // The stored user id is what gets passed to every database query as weekStart.
        weekStart = settings.getUserId();

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        lineGraphMax = preferences.getString("setting_line_graph_max", "");
        lineGraphMin = preferences.getString("setting_line_graph_min", "");
        barGraphMax = preferences.getString("setting_bar_graph_max", "");
        barGraphMin = preferences.getString("setting_bar_graph_min", "");


        rootView = inflater.inflate(R.layout.fragment_monthly_graphs_content,
                container, false);


        // This is a zero-padded "YYYY-MM" key; for example, year 2024 and month 5 become
        // "2024-05". It is the key every query in refreshCharts is run with.
        yearMonth = String.format("%04d-%02d", year, month);
        TextView textView = (TextView) rootView.findViewById(R.id.textview_year);
        textView.setText(DateUtils.formatYearMonthParts("" + year, "" + month));
        // This must run after rootView is inflated and yearMonth is set, because every setup
        // method looks up views in rootView.
        refreshCharts();
        return rootView;
    }

    /**
     * The database queries run again on every call, and each chart is rebuilt from the fresh
     * lists. The two time charts share the same setup but read different queries.
     */
    public void refreshCharts() {

            BedtimeDatabase bedtimeDatabase = new BedtimeDatabase(getActivity());
            List<Bundle> bundlesFromDB = bedtimeDatabase.getDailySleepSummary(yearMonth, weekStart);
            List<Bundle> bundlesFromDB2 = bedtimeDatabase.getBedtimeClockTimes(yearMonth, weekStart);
            List<Bundle> bundlesFromDB3 = bedtimeDatabase.getBedtimeStrings(yearMonth, weekStart);


            setupTotalLineChart(rootView, "TOTAL", "AVERAGE", R.id.scrolling_bedtime_Line_graph_1, R.string.graph_title_total, R.string.graph_title_average, bundlesFromDB);
            setupTotalBarChart(rootView, "TOTAL", R.id.bar_chart1_money, R.string.graph_title_total, bundlesFromDB, R.id.scrolling_cardivew_1);
            // Bedtime and wake-up time use the same column name, TIMESTAMP, which each query fills
            // with "H:MM" text.
            setupTimeLineChart(rootView, "TIMESTAMP", "AVERAGE", R.id.scrolling_bedtime_graph_alltime, R.id.outer_bedtime_graph, R.string.graph_title_bedtime, R.string.graph_title_average, bundlesFromDB2);
            setupTimeLineChart(rootView, "TIMESTAMP", "AVERAGE", R.id.scrolling_wake_up_time_graph_alltime, R.id.wake_up_time, R.string.wake_up_time, R.string.graph_title_average, bundlesFromDB3);

            List<Bundle> bundlesFromDB7 = bedtimeDatabase.getDailyFoodSummaries(yearMonth, weekStart);
            setupFeelingBarChart(rootView, "気分", R.id.bar_chart2_money, R.string.feeling, bundlesFromDB7, R.id.scrolling_cardivew_2);

    }




        private class MonthDayFormatter implements IValueFormatter, IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                 ViewPortHandler viewPortHandler) {
            // The value is rounded to a whole day before formatting; for example, 3.6 becomes
            // "4日".
            String tempString = String.format("%.0f日", value);
            return DateUtils.formatDayOfMonth(tempString);
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return DateUtils.formatDayOfMonth(String.format("%.0f", value));
        }
    }


    private class DayOfMonthFormatter implements IValueFormatter, IAxisValueFormatter {


        @Override
        public String getFormattedValue(float value, Entry entry, int datYearMonth, ViewPortHandler viewPortHandler) {
            // The raw float is printed unrounded, so day 3 appears as "3.0日".
            return value + "日";
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Axis labels are rounded to whole numbers; for example, 12.0 becomes "12".
            return DateUtils.formatDayOfMonth(String.format("%.0f", value));
        }
    }



}
