/*
 * Turns chart x values, read as day counts from 2016 onward, into axis labels. getFormattedValue
 * takes the year from yearFor and finds the month by adding up month lengths from daysInMonth.
 * When the chart shows more than 180 x units it returns month and year. Otherwise remainingDays
 * subtracts the earlier months, and the label is an ordinal day with the month.
 */
package app.yut.bedtime;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Date formatter class that formats x-axis float values to date format.
 */
public class DateAxisFormatter implements IAxisValueFormatter {

    protected String[] monthNames = new String[] {
            "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
    };

    /**
     * Chart whose visible x range decides whether labels show days or months.
     */
    private BarLineChartBase<?> chart;

    public DateAxisFormatter(BarLineChartBase<?> chart) {
        this.chart = chart;
    }

    /**
     * Subtracts the lengths of the first month months from days, so days 40 with month 1 gives 40
     * - 31 = 9.
     */
    private int remainingDays(int days, int month) {
        int historyFullDays = 0;
        for (int i = 0; i < month; i++) {
            historyFullDays += daysInMonth(i % 12, yearFor(historyFullDays));
        }
        return days - historyFullDays;
    }

    /**
     * Adds month lengths from January until the total reaches days: days 40 passes January (31)
     * and stops in February (60), returning 1. Days 0 skips the loop, so the -1 start is clamped
     * to January.
     */
    private int monthIndexFor(int days) {
        int monthIndex = -1;
        int historyFullDays = 0;
        while (historyFullDays < days) {
            monthIndex += 1;
            if (monthIndex >= 12) monthIndex = 0;
            historyFullDays += daysInMonth(monthIndex, yearFor(historyFullDays));
        }
        return Math.max(monthIndex, 0);
    }

    /**
     * Counts above 1458 all map to 2020.
     */
    private int yearFor(int days) {
        if (days <= 366) {   // 2016
            return 2016;
        }
        else if (days <= 730) {   // 2017
            return 2017;
        }
        else if (days <= 1094) {   // 2018
            return 2018;
        }
        else if (days <= 1458) {   // 2019
            return 2019;
        }
        else {
            return 2020;
        }
    }

    /**
     * Index 1 is February, which follows the every-fourth-year rule before 1582 and the Gregorian
     * rule after it, and stays at 28 for 1582 itself.
     */
    private int daysInMonth(int monthIndex, int currentYear) {
        if (monthIndex == 1) {  // February
            boolean leap = false;
            if (currentYear < 1582) {
                leap = ((currentYear < 1) ? ++currentYear : currentYear) % 4 == 0;
            } else if (currentYear > 1582) {
                leap = ((currentYear % 4 == 0) && (currentYear % 100 != 0) || (currentYear % 400 == 0));
            }
            return leap ? 29 : 28;
        }
        if (monthIndex == 3 || monthIndex == 5 || monthIndex == 8 || monthIndex == 10) {
            return 30;
        }
        return 31;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast truncates, so 40.9 reads as day 40.
        int days = (int) value;
        int year = yearFor(days);

        int monthIndex = monthIndexFor(days);
        String monthName = monthNames[monthIndex % monthNames.length];
        String yearName = String.valueOf(year);
        if (chart.getVisibleXRange() > 30 * 6) {
            return monthName + " " + yearName;
        } else {
            int diffYear = year - 2016;
            // Counts months since January 2016, so March of 2017 is 1 * 12 + 2 = 14.
            int month = diffYear * 12  + monthIndex;
            int day = remainingDays(days, month);
            String appendix;
            switch (day) {
                case 1:
                case 21:
                case 31:
                    appendix = "st";
                    break;
                case 2:
                case 22:
                    appendix = "nd";
                    break;
                case 3:
                case 23:
                    appendix = "rd";
                    break;
                default:
                    appendix = "th";
                    break;
            }
            // Day 0, as for value 0, gives an empty label; days 11 to 13 fall to the default and
            // get th.
            return day == 0 ? "" : day + appendix + " " + monthName;
        }
    }

}
