/*
 * Labels summary chart values according to the type given at construction. TOTAL hours become
 * whole-hour text and AVERAGE hours become h:mm, both through DateUtils. Other known types get
 * grouped integers, with a ㎥ suffix for FOOD6 and FOOD7, and unknown types give an empty label.
 */
package app.yut.bedtime;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class SummaryFormatter implements IAxisValueFormatter {

    private int extra;
    private String type;
    private DecimalFormat numberFormat = new DecimalFormat("###,###,###,##0");
    public SummaryFormatter(String type) {
        this.type = type;
        this.extra = extra;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        long millis;
        switch (type){
            case "TOTAL":
                // 7.5 hours becomes 27,000 seconds and then 27,000,000 ms, giving "7" here and
                // "7:30" for AVERAGE.
                millis = (long) (value * 3600);
                return new DateUtils().formatHours( millis * 1000 );
            case "AVERAGE":
                millis = (long) (value * 3600);
                return new DateUtils().formatDuration( millis * 1000 );
            case "気分":
                return "" + numberFormat.format(value);
            case "FOOD6":
            case "FOOD7":
                return numberFormat.format(value) + " ㎥";
        }
        return "";
    }
}
