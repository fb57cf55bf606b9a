/*
 * Labels chart axis values according to the type given at construction. TIMESTAMP values become
 * minute-of-day times, 気分 and FOOD values become grouped integers (FOOD with a ㎥ suffix), and
 * TOTAL and AVERAGE hour values become h:mm durations. Any other type gives an empty label.
 */
package app.yut.bedtime;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class LabelFormatter implements IAxisValueFormatter {

    private int extra;
    private String type;
    private DecimalFormat numberFormat = new DecimalFormat("###,###,###,##0");
    public LabelFormatter(String type) {
        this.type = type;
        this.extra = extra;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int hour;
        long millis;
        switch (type){
            case "TIMESTAMP":
                // value is in minutes, and hours wrap by 24 once, so 1530 becomes 25:30 and then
                // "01:30".
                hour = (int) (value / 60);
                if(hour >= 24) hour -= 24;
                return String.format("%02d", hour) + ":" + String.format("%02d", (int) (value % 60));
            case "気分":
                return "" + numberFormat.format(value);
            case "FOOD6":
            case "FOOD7":
                return numberFormat.format(value) + " ㎥";
            case "TOTAL":
            case "AVERAGE":
                // Hours become seconds and then milliseconds, so 1.25 gives "1:15".
                millis = (long) (value * 3600);
                return new DateUtils().formatDuration( millis * 1000 );
        }
        return "";
    }
}
