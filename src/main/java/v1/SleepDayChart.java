/*
 * Turns one day's bed and wake records into a timeline of sleep flags and draws it as a filled
 * line chart. The constructor merges three database queries of bed/wake minute pairs and marks
 * every slot strictly inside a pair as asleep. getChartView then inflates a chart layout and plots
 * each slot as 0 (awake) or 1 (asleep). Two inner formatters label the y axis with the awake and
 * sleep strings and the x axis with HH:MM times derived from the slot index. Database work happens
 * at construction, and view work in getChartView.
 */
package v1;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.R;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.utils.ViewPortHandler;

public class SleepDayChart {

    private Context context;
    private String date;
    /**
     * Width of one slot in minutes, used both to size the slot list and to turn x positions back
     * into clock times, so both stay consistent if it changes.
     */
    int minutesPerStep = 2;
    private List<Boolean> sleepSlots;
    private int userNo;

    public SleepDayChart(){

    }

    public SleepDayChart(Context context , String date , int userNo){
        this.context = context;
        this.date=date;
        this.userNo = userNo;
        this.sleepSlots = buildSleepSlots();
    }

    private List<Boolean> buildSleepSlots(){

        ArrayList<Boolean> sleepSlots = new ArrayList<>();

        // With a 2 minute step this makes 1450 / 2 = 725 slots covering minutes 0 through 1448, a
        // little over 24 hours.
        for(int i=0;i<1450/minutesPerStep;i++){
            sleepSlots.add(false);
        }


        //日時決定の影響でsplitされたID起床時刻を処理
        BedtimeDatabase db = new BedtimeDatabase(context);
        List<Bundle> wakeUpDatas = db.getWakeUpTimesExcludingDate(date,userNo);

        //就寝も起床も当日のデータ
        List<Bundle> bedAndWakeDatas =  db.getBedAndWakeTimes(date, userNo);
        //起床時刻だけ別の日（データ的に就寝のみがこの処理で処理済み）
        List<Bundle> wakeDatas = db.getWakeUpTimesNotMatching(date,userNo);

        //これらを統合
        List<Bundle> mergedDatas = new ArrayList<>();
        // Overlapping ranges are harmless because slots are only ever set to true, so the order of
        // the three lists does not change the result.
        mergedDatas.addAll(wakeUpDatas);
        mergedDatas.addAll(bedAndWakeDatas);
        mergedDatas.addAll(wakeDatas);


        for(Bundle data : mergedDatas){

            // Bundle.getInt returns 0 for a missing key. A pair whose wake time is not after its
            // bed time marks no slot.
            int bedTime =  data.getInt("BED_TIME");
            int wakeUpTime =  data.getInt("WAKE_UP_TIME");


            for(int i=0;i<sleepSlots.size();i++){


                int currentTime = i * minutesPerStep;
                // Both bounds are strict: bed 60 and wake 70 mark slots 31 to 34 (minutes 62 to
                // 68), while slots 30 and 35 (minutes 60 and 70) stay awake.
                if(currentTime>bedTime && currentTime<wakeUpTime){

                    //睡眠中
                    sleepSlots.set(i,true);

                }

            }

        }



        return sleepSlots;
    }

    /**
     * Builds a new view on every call, titled with the date, and draws the slots as a step-like
     * filled line between 0 and 1.
     */
    private View createChartView(Context context,String title, List<Boolean> sleepSlots) {
        int color = ContextCompat.getColor(context, R.color.Material_LightBlue_A700);
        View baseFrame = LayoutInflater.from(context).inflate(R.layout.line_chart, null);
        TextView titleView = baseFrame.findViewById(R.id.line_chart_title);
        titleView.setText(title);
        com.github.mikephil.charting.charts.LineChart chart = baseFrame.findViewById(R.id.line_graph);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);

        chart.getDescription().setEnabled(false);
        //ズーム
        chart.setPinchZoom(false);

        // add data
        ArrayList<Entry> yVals = new ArrayList<>();

        //こいつを表示
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        if(sleepSlots.size()!=0) {

            for (int i = 0; i < sleepSlots.size(); i++) {
                Entry v;
                if (sleepSlots.get(i)) {
                    // X is the slot index rather than minutes, and TimeAxisFormatter converts it
                    // back to a time.
                    v = new Entry(i, 1);

                } else {
                    v = new Entry(i, 0);

                }

                yVals.add(v);
            }

            LineDataSet dataSet = new LineDataSet(yVals, title);
            dataSet.setForm(Legend.LegendForm.LINE);
            dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            dataSet.setHighlightEnabled(true);
            dataSet.setColor(color);

            // set lightBlue color
            dataSet.setFillColor(color);
            dataSet.setDrawFilled(true);
            dataSet.setFillAlpha(65);
            dataSet.setCircleRadius(1.0f);
            dataSet.setCircleColor(color);
            dataSet.setHighLightColor(Color.WHITE);
            dataSet.setDrawCircleHole(false);
            dataSet.setLineWidth(1f);

            dataSets.add(dataSet); // add the datasets
            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            chart.setData(data);
        }else{

            // The night mode switch below can still replace this background color.
            chart.setBackgroundColor(Color.BLACK);

        }

        chart.animateX(1000);
        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        chart.getAxisRight().setEnabled(false);
        YAxis leftAxis = chart.getAxisLeft();
        // Fixing the axis to 0..1 with granularity 1 leaves labels only at 0 and 1, which
        // StateAxisFormatter maps to the awake and sleep strings.
        leftAxis.setValueFormatter(new StateAxisFormatter(""));
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(1);
        leftAxis.setSpaceTop(15f);
        leftAxis.setGranularity(1f);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setGranularityEnabled(true);
        XAxis xl = chart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawAxisLine(false);
        xl.setGranularity(1f);
        xl.setValueFormatter(new TimeAxisFormatter());
        // Masking keeps only the night bits. An undefined night mode matches neither case, so the
        // colors set earlier remain.
        int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:

                l.setTextColor(Color.WHITE);
                xl.setTextColor(Color.WHITE);
                leftAxis.setTextColor(Color.WHITE);
                chart.setBackgroundColor(Color.BLACK);
                chart.setGridBackgroundColor(Color.BLACK);
                break;

            case Configuration.UI_MODE_NIGHT_NO:

                l.setTextColor(Color.BLACK);
                xl.setTextColor(Color.BLACK);
                leftAxis.setTextColor(Color.BLACK);
                chart.setBackgroundColor(Color.WHITE);
                chart.setGridBackgroundColor(Color.WHITE);
                break;
        }

        chart.getLegend().setEnabled(true);
        // A maximum of 0 keeps MPAndroidChart from drawing value labels over the points.
        chart.setMaxVisibleValueCount(0);

        return baseFrame;
    }

    /**
     * Rebuilds the chart from the stored slots without querying the database again.
     */
    View getChartView(){
        return createChartView(context,date,sleepSlots);
    }

    public class StateAxisFormatter implements IAxisValueFormatter {

        private DecimalFormat count0decimal;
        private String label;

        public StateAxisFormatter(String label) {
            super();
            count0decimal = new DecimalFormat("###,###,###,##0");
            this.label = label;
            this.count=count;
        }

        int count;

        @Override
        public String getFormattedValue(float value, AxisBase axis) {

            // "value" represents the position of the label on the axis (x or y)

            if(value==0f){
                // Only exact 0 and 1 positions get text, and any other position gets an empty
                // label.
                return context.getString(R.string.awake);
            }else if(value==1f){
                return context.getString(R.string.sleep);
            }else {
                return "";
            }

        }
    }

    private class TimeAxisFormatter implements IValueFormatter,IAxisValueFormatter {


        @Override
        public String getFormattedValue(float value, Entry e, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return value + "";
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {

            //2分
            // "value" represents the position of the label on the axis (x or y)
            int hour = (int) (minutesPerStep * value) / 60;
            // The cast applies to the product in minutes: slot 45 gives 90 minutes, which is hour
            // 1 and minute 30 ("01:30"), and the last slot 724 gives 1448 minutes ("24:08").
            int minute = (int) (value * minutesPerStep) % 60;

            return String.format("%02d:%02d", hour,minute);
        }
    }

}
