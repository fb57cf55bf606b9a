/*
 * Turns chart axis values into label text, with the format chosen by the chart type string given
 * at construction. Duration types read the value as hours and print it through DateUtils,
 * temperature types show two decimals, and the others use a grouped whole-number pattern, some
 * with a unit suffix.
 */
package app.graph;

import app.yut.bedtime.DateUtils;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

public class ChartValueFormatter implements IAxisValueFormatter {
    private DecimalFormat numberFormat;
    private String chartType;

    public ChartValueFormatter(String chartType) {
        super();
        // Groups thousands with the locale's separator and shows no decimals, so 1234.6 prints as
        // 1,235.
        this.numberFormat = new DecimalFormat("###,###,###,##0");
        this.chartType = chartType;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // A null chart type makes this string switch throw NullPointerException; an unmatched type
        // falls through to the plain number format at the end.
        switch (this.chartType) {
            case "AVERAGE":
            case "TOTAL":
            case "BEDTIME":
            case "WakeUPTime":
                // hours back to milliseconds
                long result = (long) (value * 3600.0f);
                // The cast drops fractions of a second before scaling, so 7.5 hours gives 27000
                // seconds and then 27,000,000 ms.
                result *= 1000;
                DateUtils dateUtils = new DateUtils();
                return dateUtils.formatDuration(result);
            case "TEMPARATURE":
                return "" + String.format("%.2f", (value));
            case "TEMPARATURE_ALL":
                return "" + String.format("%.2f", (value));
            case "WEIGHT":
                return this.numberFormat.format(value) + " kg";
            case "PULSE":
                return "" + this.numberFormat.format(value);
            case "FOOD3":
                return "" + this.numberFormat.format(value);
            case "FOOD5":
                return this.numberFormat.format(value) + " kWh";
            case "FOOD7":
                return this.numberFormat.format(value) + " \u33a5";
        }
        return this.numberFormat.format(value);

    }
}
