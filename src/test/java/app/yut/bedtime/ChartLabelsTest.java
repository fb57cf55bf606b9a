/*
 * Checks the y-axis label text of three formatters for each value type the charts pass them:
 * LabelFormatter for the monthly charts, SummaryFormatter for the yearly ones and
 * ChartValueFormatter for the all-term charts. label() passes a null axis, which these formatters
 * do not need.
 */
package app.yut.bedtime;

import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.graph.ChartValueFormatter;

/** The y-axis labels of the monthly, yearly and all-term charts, for the types the charts pass. */
@RunWith(RobolectricTestRunner.class)
public class ChartLabelsTest {

    private static String label(IAxisValueFormatter formatter, float value) {
        return formatter.getFormattedValue(value, null);
    }

    @Test
    public void monthlyChartLabelsWrapClockTimesShowDurationsAndWholeFeelings() {
        IAxisValueFormatter clock = new LabelFormatter("TIMESTAMP"); // minutes, past midnight up to 24 h more
        // TIMESTAMP values are minutes: 1350 is 22:30, 1440 wraps to 00:00, and 1865 is 1440 +
        // 425, so 07:05.
        assertEquals("22:30", label(clock, 1350));
        assertEquals("00:00", label(clock, 1440));
        assertEquals("07:05", label(clock, 1865));
        // TOTAL takes fractional hours: 7.5 gives 7:30 and 0.25 gives 0:15, with no leading zero
        // on the hour.
        assertEquals("7:30", label(new LabelFormatter("TOTAL"), 7.5f));
        assertEquals("0:15", label(new LabelFormatter("TOTAL"), 0.25f));
        assertEquals("-2", label(new LabelFormatter("気分"), -2));
        assertEquals("1", label(new LabelFormatter("気分"), 1));
        assertEquals("", label(new LabelFormatter("NONE"), 1));
    }

    @Test
    public void yearChartLabelsShowWholeHoursForTotalsAndHoursAndMinutesForAverages() {
        // Yearly totals drop the fraction instead of rounding: 15.5 gives 15 and 120.9 gives 120.
        assertEquals("15", label(new SummaryFormatter("TOTAL"), 15.5f));
        assertEquals("120", label(new SummaryFormatter("TOTAL"), 120.9f));
        assertEquals("7:45", label(new SummaryFormatter("AVERAGE"), 7.75f));
        assertEquals("", label(new SummaryFormatter("NONE"), 1));
    }

    @Test
    public void allTermChartLabelsShowHoursAndMinutesWithoutWrappingAt24() {
        assertEquals("7:30", label(new ChartValueFormatter("TOTAL"), 7.5f));
        assertEquals("22:30", label(new ChartValueFormatter("BEDTIME"), 22.5f));
        // Hours here are not wrapped, so 25 stays 25:00, where the monthly clock labels wrap at 24
        // hours.
        assertEquals("25:00", label(new ChartValueFormatter("BEDTIME"), 25f));
        assertEquals("6:15", label(new ChartValueFormatter("WakeUPTime"), 6.25f));
        // Other types are shown as a rounded number with a thousands separator: 1234.6 gives
        // 1,235.
        assertEquals("1,235", label(new ChartValueFormatter("NONE"), 1234.6f));
    }
}
