/*
 * Opens each screen of the graph list (options item 23) from the top screen under Robolectric and
 * checks what it draws from seeded records. openGraph picks a list position and returns the screen
 * that was started. page, entries, points, labelled and xLabel read back a shown fragment, a
 * chart's first data set or an axis label as strings for comparison. Screens reached through
 * topOnFebruary follow the top screen's shown month, so they see February. Drawing done in the
 * background is awaited with until, and idle runs after clicks and tab switches before anything is
 * read.
 */
package app.yut.bedtime.activity_01_top;

import static app.yut.bedtime.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.graph.LineChartCard;
import app.yut.bedtime.R;
import app.yut.bedtime.activity_02_monthly_graphs.MonthlyGraphsActivity;
import app.yut.bedtime.activity_03_sleep_awakening_graph.SleepAwake_1_Activity;
import app.yut.bedtime.activity_04_rhythm_table.RhythmTable_1_Activity;
import app.yut.bedtime.activity_05_year.Year_1_Activity;
import app.yut.bedtime.activity_06_graph_term.Graph_1_Activity;

/** The graph screens of the options menu's graph list, and their axis labels. */
@RunWith(RobolectricTestRunner.class)
public class GraphJobsTest {

    /** Three March nights; the last bedtime is after midnight, on the 5th. */
    private static void seedMarch() {
        // Arguments are bedtime, wake time, feeling and sleep length in seconds; 28800, 27000 and
        // 21600 seconds are the 8.0, 7.5 and 6.0 hours the charts show.
        seed("2024-03-01 23:00:00", "2024-03-02 07:00:00", "2", "28800");
        seed("2024-03-03 22:30:00", "2024-03-04 06:00:00", "-1", "27000");
        // This 01:00 bedtime on the 5th plots under day 4 in the monthly charts but keeps day 05
        // in the all-term graphs.
        seed("2024-03-05 01:00:00", "2024-03-05 07:00:00", "1", "21600");
    }

    /** Picks a screen in the graph list of options item 23 and starts it. */
    private static <T extends AppCompatActivity> T openGraph(BedTimeActivity top, int position, Class<T> screen) {
        menu(top, 23);
        ListView list = dialog().findViewById(R.id.mentenance_listview);
        // The same value is passed as the position and as the row id, and no item view is given.
        list.performItemClick(null, position, position);
        // idle lets the click's work finish before the launched screen is fetched.
        idle();
        return startNext(top, screen);
    }

    /** A top screen showing February, with a night from 2024-02-10 23:00 to 06:00 the next day. */
    private static BedTimeActivity topOnFebruary() {
        // The March record makes March the newest month, so the top screen opens there and one
        // click on right steps back to February.
        seed("2024-02-10 23:00:00", "2024-02-11 06:00:00", "0", "25200");
        seed("2024-03-01 23:00:00", "2024-03-02 07:00:00", "2", "28800");
        BedTimeActivity top = startTop();
        click(top.findViewById(R.id.right));
        return top;
    }

    /** The page the month and year screens put under the tag "Year_2_top". */
    private static View page(AppCompatActivity screen) {
        return screen.getSupportFragmentManager().findFragmentByTag("Year_2_top").getView();
    }

    private static List<Entry> entries(BarLineChartBase<?> chart) {
        // Only data set 0 is read, and its values go into a new list.
        return new ArrayList<>(((BarLineScatterCandleBubbleDataSet<?>) chart.getData().getDataSetByIndex(0)).getValues());
    }

    /** The chart's non-zero points as "x=y". */
    private static List<String> points(BarLineChartBase<?> chart) {
        List<String> out = new ArrayList<>();
        // Zero y values are dropped and x is cut to an int, so an entry at x 3, y 7.5 reads
        // "3=7.5" and days without a record disappear.
        for (Entry e : entries(chart)) if (e.getY() != 0) out.add((int) e.getX() + "=" + e.getY());
        return out;
    }

    /** The formatter the app gave the axis (the chart stand-in keeps it privately). */
    private static IAxisValueFormatter formatter(AxisBase axis) {
        try {
            // AxisBase keeps its formatter in the field valueFormatter, which is read here by
            // reflection; a lookup failure becomes an AssertionError so the test fails.
            Field field = AxisBase.class.getDeclaredField("valueFormatter");
            field.setAccessible(true);
            return (IAxisValueFormatter) field.get(axis);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void monthlyGraphsPlotTheNewestMonthsDaysAndTabsSwitchMonths() {
        seedMarch();
        seed("2024-03-08 22:15:00", "2024-03-09 06:45:00", "0", "30600"); // days "08" and "09" are not octal
        seed("2024-02-10 23:00:00", "2024-02-11 06:00:00", "0", "25200");
        // Position 0 of the list is the monthly graphs screen.
        MonthlyGraphsActivity graphs = openGraph(startTop(), 0, MonthlyGraphsActivity.class);

        View page = page(graphs);
        assertEquals("Mar 2024", text(page, R.id.textview_year));
        BarLineChartBase<?> total = page.findViewById(R.id.bar_chart1_money);
        assertEquals(31, entries(total).size()); // a sparse month shows every day
        assertEquals(Arrays.asList("1=8.0", "3=7.5", "4=6.0", "8=8.5"), points(total)); // 01:00 counts to the day before
        // The scrolling line graph holds the same per-day totals as the bar chart.
        assertEquals(points(total), points(page.findViewById(R.id.scrolling_bedtime_Line_graph_1)));
        // Clock times in minutes at their day; times before 18:00 count from the day before.
        assertEquals(Arrays.asList("1=1380.0", "3=1350.0", "4=1500.0", "8=1335.0"), points(page.findViewById(R.id.scrolling_bedtime_graph_alltime)));
        // Wake times use the same scale. 07:00 on the 2nd is 24 × 60 + 420 = 1860 minutes on day
        // 1, and the 01:00 bedtime shifted to day 4 (1440 + 60 = 1500) brings its 07:00 wake to
        // 1860 as well.
        assertEquals(Arrays.asList("1=1860.0", "3=1800.0", "4=1860.0", "8=1845.0"), points(page.findViewById(R.id.scrolling_wake_up_time_graph_alltime)));
        // Feelings sit on the wake-up day: 2 on the 2nd, -1 on the 4th and 1 on the 5th; points
        // drops the 0 of the night of the 8th.
        assertEquals(Arrays.asList("2=2.0", "4=-1.0", "5=1.0"), points(page.findViewById(R.id.bar_chart2_money)));

        TabLayout tabs = graphs.findViewById(R.id.tabLayout);
        // Tab 0 is the newest month. Selecting tab 1 shows the month before, and the page is
        // looked up again afterwards.
        assertEquals("Mar 2024", tabs.getTabAt(0).getText().toString());
        tabs.getTabAt(1).select();
        idle();
        assertEquals("Feb 2024", text(page(graphs), R.id.textview_year));
    }

    @Test
    public void monthlySummaryEndsWhereTheNextMonthsFirstShiftedDayBegins() {
        seed("2024-03-31 23:00:00", "2024-04-01 07:00:00", "0", "28800");
        seed("2024-04-01 10:00:00", "2024-04-01 11:00:00", "", "3600"); // a nap on April's first day
        // Only the night of the 31st forms a March row; the 10:00 nap on April 1st adds no second
        // row to March.
        List<Bundle> march = db().getDailySleepSummary("2024-03", 0);
        assertEquals(1, march.size());
        assertEquals("2024-03-31", march.get(0).getString("TIMESTAMP"));
    }

    @Test
    public void sleepAwakeGraphDrawsOneChartPerRecordedDayOfTheShownMonth() {
        // Position 1 opens the sleep and wake screen for February.
        SleepAwake_1_Activity graph = openGraph(topOnFebruary(), 1, SleepAwake_1_Activity.class);

        ViewGroup charts = graph.findViewById(R.id.sleep_chart_container);
        // Charts are added in the background, so the test waits until one is there.
        until(() -> charts.getChildCount() > 0);
        assertEquals(2, charts.getChildCount());
        assertEquals("2024-02-10", text(charts.getChildAt(0), R.id.line_chart_title));
        assertEquals(29, asleep(charts.getChildAt(0))); // 2-minute steps from 23:00 to midnight
        assertEquals("2024-02-11", text(charts.getChildAt(1), R.id.line_chart_title));
        assertEquals(179, asleep(charts.getChildAt(1))); // from midnight to 06:00
    }

    private static int asleep(View chart) {
        int n = 0;
        // Y 1 is the asleep state and y 0 is awake, as the left-axis labels checked in the sleep
        // chart test show.
        for (Entry e : entries(chart.findViewById(R.id.line_graph))) if (e.getY() == 1) n++;
        return n;
    }

    @Test
    public void rhythmTableMarksTheAsleepHoursOfEachRecordedDay() {
        // Position 2 opens the rhythm table for February.
        RhythmTable_1_Activity rhythm = openGraph(topOnFebruary(), 2, RhythmTable_1_Activity.class);

        ViewGroup table = rhythm.findViewById(R.id.rhythm_table);
        assertEquals(3, table.getChildCount()); // the hours and two days
        // Row 1, the 10th, marks only hour 23. Row 2, the 11th, marks hours 0 to 5, so hour 6,
        // which starts at the 06:00 wake, is left unmarked.
        assertEquals("[23]", marked(table.getChildAt(1)));
        assertEquals("[0, 1, 2, 3, 4, 5]", marked(table.getChildAt(2)));
    }

    private static String marked(View row) {
        List<Integer> hours = new ArrayList<>();
        // Child 0 of a row is skipped, so hour h is read at child h + 1; a mark is the text "■".
        for (int h = 0; h < 24; h++) if ("■".equals(cell((ViewGroup) row, h + 1))) hours.add(h);
        return hours.toString();
    }

    private static String cell(ViewGroup row, int index) {
        return ((TextView) row.getChildAt(index)).getText().toString();
    }

    private static String units(int h, int m) {
        // Puts a space on each side of each unit, unlike the top screen's duration text; for
        // example, 7 and 30 give 7, hour, 30, min, all joined by spaces.
        return h + " " + context().getString(R.string.hour) + " " + m + " " + context().getString(R.string.min);
    }

    @Test
    public void yearScreenTotalsTheYearListsItsMonthsAndTabsSwitchYears() {
        seed("2023-11-10 23:00:00", "2023-11-11 06:00:00", "0", "25200");
        seed("2024-01-10 23:00:00", "2024-01-11 05:00:00", "0", "21600");
        seed("2024-02-01 23:00:00", "2024-02-02 07:00:00", "0", "28800");
        seed("2024-02-03 22:30:00", "2024-02-04 06:00:00", "0", "27000");
        seed("2024-03-05 22:00:00", "2024-03-06 06:30:00", "0", "30600");
        // Position 3 opens the year screen, whose first tab is 2024, the newest year.
        Year_1_Activity year = openGraph(startTop(), 3, Year_1_Activity.class);

        View page = page(year);
        assertEquals("2024", text(page, R.id.textview_year));
        // The 2024 sleeps add up to 6 + 15.5 + 8.5 = 30 hours: 21600 s in January, 28800 + 27000 s
        // in February and 30600 s in March.
        assertEquals(units(30, 0), text(page, R.id.textview_gasorin_littoru_total));
        assertEquals(units(7, 30), text(page, R.id.textview_gasorin_kakaku_goukei_total)); // over 4 sleeps
        ViewGroup months = page.findViewById(R.id.table_result_daily);
        // The rows are January, February, March and the total row; the November 2023 night belongs
        // to the other tab.
        assertEquals(4, months.getChildCount());
        View february = months.getChildAt(1);
        assertEquals("Feb", text(february, R.id.timestamp));
        // February's two nights give 15.5 hours (15 h 30) in all and 15.5 / 2 = 7.75 hours (7 h
        // 45) per sleep.
        assertEquals(units(15, 30), text(february, R.id.liter));
        assertEquals(units(7, 45), text(february, R.id.gass_fee));
        assertEquals(context().getString(R.string.total), text(months.getChildAt(3), R.id.timestamp));
        // The line points are month totals keyed by month number, and the bar chart below holds
        // the per-sleep averages.
        assertEquals(Arrays.asList("1=6.0", "2=15.5", "3=8.5"), points(page.findViewById(R.id.scrolling_Line_graph_1_money)));
        assertEquals(Arrays.asList("1=6.0", "2=7.75", "3=8.5"), points(page.findViewById(R.id.bar_chart2_money)));

        TabLayout tabs = year.findViewById(R.id.tabLayout);
        assertEquals("2024", tabs.getTabAt(0).getText().toString());
        // Tab 1 is 2023, which exists only through the November night.
        tabs.getTabAt(1).select();
        idle();
        assertEquals("2023", text(page(year), R.id.textview_year));
    }

    @Test
    public void allTermGraphsPlotSleepBedtimeAndWakeUpOfEveryRecordedDay() {
        seedMarch();
        // Position 4 opens the all-term screen with three cards: sleep length, bedtime and wake-up
        // time.
        Graph_1_Activity graph = openGraph(startTop(), 4, Graph_1_Activity.class);

        ViewGroup cards = graph.findViewById(R.id.layout_grap_in_term);
        assertEquals(3, cards.getChildCount());
        assertEquals("■" + context().getString(R.string.time_of_sleeping), text(cards.getChildAt(0), R.id.title_graph));
        assertEquals("■" + context().getString(R.string.bedtime), text(cards.getChildAt(1), R.id.title_graph));
        assertEquals("■" + context().getString(R.string.wake_up_time), text(cards.getChildAt(2), R.id.title_graph));
        // Hours per record date; a bedtime after midnight counts as 24 h and more.
        assertEquals(Arrays.asList(day("01") + "=8.0", day("03") + "=7.5", day("05") + "=6.0"), labelled(cards.getChildAt(0)));
        // The 01:00 bedtime of the 5th plots as 24 + 1 = 25.0 under its own date, 05.
        assertEquals(Arrays.asList(day("01") + "=23.0", day("03") + "=22.5", day("05") + "=25.0"), labelled(cards.getChildAt(1)));
        // Wake times are plain clock hours: 07:00 is 7.0 and 06:00 is 6.0.
        assertEquals(Arrays.asList(day("01") + "=7.0", day("03") + "=6.0", day("05") + "=7.0"), labelled(cards.getChildAt(2)));
    }

    private static String day(String d) {
        // Turns a March day into the label LineChartCard gives that date, so points are matched by
        // label rather than by x value.
        return LineChartCard.formatDate("2024/03/" + d);
    }

    /** Each point as "x-axis label=y", sorted. */
    private static List<String> labelled(View card) {
        BarLineChartBase<?> chart = card.findViewById(R.id.scrolling_line_graph_all_temperature);
        List<String> out = new ArrayList<>();
        for (Entry e : entries(chart)) {
            // Each x becomes its label through the formatter the screen set on the x axis.
            out.add(formatter(chart.getXAxis()).getFormattedValue(e.getX(), chart.getXAxis()) + "=" + e.getY());
        }
        // Sorting as strings makes the check independent of entry order.
        Collections.sort(out);
        return out;
    }

    private static String xLabel(View page, int chartId, float x) {
        AxisBase axis = ((BarLineChartBase<?>) page.findViewById(chartId)).getXAxis();
        return formatter(axis).getFormattedValue(x, axis);
    }

    @Test
    public void monthAndYearChartsLabelTheirXAxisWithTheDayAndTheMonthName() {
        seedMarch();
        seed("2024-01-10 23:00:00", "2024-01-11 06:00:00", "0", "25200");
        seed("2024-02-10 23:00:00", "2024-02-11 06:00:00", "0", "25200");
        BedTimeActivity top = startTop();

        View month = page(openGraph(top, 0, MonthlyGraphsActivity.class));
        // A fractional x of 3.6 is labelled as day 04, in two digits.
        assertEquals("04", xLabel(month, R.id.bar_chart1_money, 3.6f));
        assertEquals("31", xLabel(month, R.id.scrolling_bedtime_Line_graph_1, 31));
        assertEquals("02", xLabel(month, R.id.scrolling_bedtime_graph_alltime, 2));
        View year = page(openGraph(top, 3, Year_1_Activity.class));
        // Year charts label x 1 to 12 with month names; 12 reads "Dec" even though there is no
        // December record.
        assertEquals("Jan", xLabel(year, R.id.bar_chart1_money, 1));
        assertEquals("Dec", xLabel(year, R.id.scrolling_Line_graph_1_money, 12));
    }

    @Test
    public void sleepChartsLabelClockTimesAcrossAndTheSleepStateUp() {
        SleepAwake_1_Activity graph = openGraph(topOnFebruary(), 1, SleepAwake_1_Activity.class);
        ViewGroup charts = graph.findViewById(R.id.sleep_chart_container);
        until(() -> charts.getChildCount() > 0);

        View chart = charts.getChildAt(0);
        // Each x step is 2 minutes: x 30 is 60 minutes (01:00), and x 719 is 1438 minutes (23:58).
        assertEquals("01:00", xLabel(chart, R.id.line_graph, 30)); // 2-minute steps
        assertEquals("23:58", xLabel(chart, R.id.line_graph, 719));
        AxisBase up = ((BarLineChartBase<?>) chart.findViewById(R.id.line_graph)).getAxisLeft();
        assertEquals(context().getString(R.string.awake), formatter(up).getFormattedValue(0, up));
        assertEquals(context().getString(R.string.sleep), formatter(up).getFormattedValue(1, up));
        // Y values other than 0 and 1 get an empty label.
        assertEquals("", formatter(up).getFormattedValue(0.5f, up));
    }

    @Test
    public void sleepAwakeAndRhythmShowTheMonthOfTheTopScreenRightAfterLaunch() {
        seed("2024-03-01 23:00:00", "2024-03-02 07:00:00", "2", "28800");
        // Without the pager being moved, the top screen shows March, the only recorded month.
        BedTimeActivity top = startTop();

        RhythmTable_1_Activity rhythm = openGraph(top, 2, RhythmTable_1_Activity.class);
        // The table has the hour row plus March 1st and 2nd, the two days the one night touches.
        assertEquals(3, ((ViewGroup) rhythm.findViewById(R.id.rhythm_table)).getChildCount());
        SleepAwake_1_Activity graph = openGraph(top, 1, SleepAwake_1_Activity.class);
        ViewGroup charts = graph.findViewById(R.id.sleep_chart_container);
        until(() -> charts.getChildCount() > 0);
        // There is one chart each for the 1st and the 2nd.
        assertEquals(2, charts.getChildCount());
    }
}
