/*
 * Drives the top screen's month pager, year list and monthly summary under Robolectric. Records
 * are seeded for the default user and, through seedFor, for user 1. page waits until the fragment
 * tagged "BedTimePagerFragment" has filled its table in the background, and shown reads the
 * year-month button through page, so every read of the page waits for that load first. The pager
 * position is checked both on screen and in the stored year and month preferences.
 */
package app.yut.bedtime.activity_01_top;

import static app.yut.bedtime.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.yut.bedtime.R;
import app.yut.bedtime.activity_05_year.Year_1_Activity;

/** The top screen's month table, the monthly summary, the month pager and the year labels. */
@RunWith(RobolectricTestRunner.class)
public class MonthTableJobsTest {

    /** The shown month's page, once its table and summary have loaded in the background. */
    private static View page(BedTimeActivity top) {
        // Polls until the fragment exists, has a view, and its table_kibun has children.
        until(() -> {
            Fragment f = top.getSupportFragmentManager().findFragmentByTag("BedTimePagerFragment");
            return f != null && f.getView() != null
                    && ((ViewGroup) f.getView().findViewById(R.id.table_kibun)).getChildCount() > 0;
        });
        return top.getSupportFragmentManager().findFragmentByTag("BedTimePagerFragment").getView();
    }

    /** The year-month button of the shown month. */
    private static String shown(BedTimeActivity top) {
        return text(page(top), R.id.year);
    }

    private static String duration(int h, String m) {
        // The number and unit run together with no spaces, so 15 and "30" give 15, hour, 30, min.
        // Minutes are passed as text so they keep two digits, such as "00".
        return h + context().getString(R.string.hour) + m + context().getString(R.string.min);
    }

    private static void seedThreeMonths() {
        // One night in each of January, February and March, with feelings 1, 0 and 2.
        seed("2024-01-20 23:00:00", "2024-01-21 07:00:00", "1", "28800");
        seed("2024-02-10 21:45:00", "2024-02-11 06:00:00", "0", "29700");
        seed("2024-03-03 22:30:00", "2024-03-04 06:00:00", "2", "27000");
    }

    @Test
    public void launchShowsTheNewestMonthsRecordsOfTheUserWithItsSummary() {
        seed("2024-02-10 23:00:00", "2024-02-11 06:00:00", "0", "25200");
        seed("2024-03-01 23:00:00", "2024-03-02 07:00:00", "2", "28800");
        seed("2024-03-03 22:30:00", "2024-03-04 06:00:00", "-1", "27000");
        // A March night of user 1, which the default user's table and summary leave out.
        seedFor("1", "2024-03-05 22:00:00", "2024-03-06 06:00:00", "1", "28800");
        BedTimeActivity top = startTop();

        assertEquals("Mar 2024", shown(top));
        RecyclerView table = page(top).findViewById(R.id.recycler_view_sleep_table);
        // Only the default user's two March nights are listed.
        assertEquals(2, table.getChildCount());
        // Row 0 holds the 3rd's 22:30 bedtime, so the later night comes first.
        assertEquals("22:30", ((TextView) table.getChildAt(0).findViewById(R.id.bedtime)).getText().toString());
        // 28800 + 27000 = 55800 seconds, which is 15 h 30.
        assertEquals(duration(15, "30"), text(page(top), R.id.sleep_time_total));
        assertEquals(5, ((ViewGroup) page(top).findViewById(R.id.table_average)).getChildCount());
    }

    @Test
    public void summaryAddsSleepsPerDayAndPerSleepAndAveragesOnlyRatedFeelings() {
        seed("2024-03-09 23:00:00", "", "", ""); // a month with one open record only
        seed("2024-04-01 23:00:00", "2024-04-02 07:00:00", "2", "28800");
        seed("2024-04-02 13:00:00", "2024-04-02 14:00:00", "", "3600"); // a nap, no feeling
        seed("2024-04-02 22:00:00", "2024-04-03 06:30:00", "-1", "30600");
        seed("2024-04-05 23:00:00", "", "", ""); // still asleep
        BedTimeActivity top = startTop();

        assertEquals("Apr 2024", shown(top));
        // The three finished sleeps give 28800 + 3600 + 30600 = 63000 seconds (17 h 30), and the
        // open record of the 5th adds nothing. Per day that is 17.5 / 2 = 8.75 h (8 h 45), and per
        // sleep 17.5 / 3 ≈ 5.83 h (5 h 50).
        assertEquals(duration(17, "30"), text(page(top), R.id.sleep_time_total));
        assertEquals(duration(8, "45"), text(page(top), R.id.sleep_time_average_day)); // over 2 days
        assertEquals(duration(5, "50"), text(page(top), R.id.sleep_time_average)); // over 3 sleeps
        assertEquals("3" + context().getString(R.string.counts), text(page(top), R.id.sleep_time_count));
        assertEquals("2" + context().getString(R.string.days), text(page(top), R.id.sleep_time_count_day));
        // Only the rated 2 and -1 are averaged, (2 - 1) / 2 = 0.5; the nap's empty feeling is left
        // out.
        assertEquals("0.5", text(page(top), R.id.feeling_average));

        // Nothing to divide: zeros, no crash.
        click(top.findViewById(R.id.right));
        // March holds only the open record of the 9th.
        assertEquals("Mar 2024", shown(top));
        assertEquals(duration(0, "00"), text(page(top), R.id.sleep_time_average_day));
        assertEquals(duration(0, "00"), text(page(top), R.id.sleep_time_average));
        assertEquals("0" + context().getString(R.string.days), text(page(top), R.id.sleep_time_count_day));
        assertEquals("0.0", text(page(top), R.id.feeling_average));
    }

    @Test
    public void leftShowsTheNewerMonthAndRightTheOlderOneAndSavesIt() {
        seedThreeMonths();
        BedTimeActivity top = startTop();
        assertEquals("Mar 2024", shown(top));
        // Left stays visible on the newest month too.
        assertEquals(View.VISIBLE, top.findViewById(R.id.left).getVisibility());

        // Right steps to the older month.
        click(top.findViewById(R.id.right));
        assertEquals("Feb 2024", shown(top));
        assertEquals("21:45", text(page(top), R.id.bedtime));
        click(top.findViewById(R.id.right));
        assertEquals("Jan 2024", shown(top));
        click(top.findViewById(R.id.left));
        assertEquals("Feb 2024", shown(top));
        // The shown month is saved as year 2024, month 2.
        assertEquals(2024, prefs().getYearPager());
        assertEquals(2, prefs().getMonthPager());
    }

    @Test
    public void pagerStopsAtBothEndsAndMovesFromTheShownMonthAfterTheStoredOneIsGone() {
        seedThreeMonths();
        // User 1 has records in February and March only.
        seedFor("1", "2024-02-12 23:00:00", "2024-02-13 06:00:00", "0", "25200");
        seedFor("1", "2024-03-12 23:00:00", "2024-03-13 06:00:00", "0", "25200");
        ActivityController<BedTimeActivity> controller = startTopController();
        BedTimeActivity top = controller.get();

        // Left on the newest month stays on March.
        click(top.findViewById(R.id.left));
        assertEquals("Mar 2024", shown(top));
        // Three clicks on right from March stop at January, the oldest month.
        click(top.findViewById(R.id.right));
        click(top.findViewById(R.id.right));
        click(top.findViewById(R.id.right));
        assertEquals("Jan 2024", shown(top));

        // Switch to user 1, who has no January, as the switch dialog does; the top screen reloads on resume.
        prefs().setIntPref("ID", 1);
        top.requestFragmentUpdate();
        controller.pause().resume();
        idle();
        // The stored January does not exist for user 1, so the top screen shows March, and right
        // then steps from March to February.
        assertEquals("Mar 2024", shown(top));
        click(top.findViewById(R.id.right));
        assertEquals("Feb 2024", shown(top));
    }

    @Test
    public void yearButtonListsTheMonthsAndATapShowsTheChosenOne() {
        seedThreeMonths();
        BedTimeActivity top = startTop();
        // Waits for the page to load before the year button is tapped.
        shown(top);

        click(top.findViewById(R.id.year));
        ListView list = top.findViewById(R.id.listview);
        // The list names every month with records, newest first.
        assertEquals(Arrays.asList("Mar 2024", "Feb 2024", "Jan 2024"), items(list));
        // Position 2 is January; choosing it stores month 1 and closes the list.
        list.performItemClick(null, 2, 2);
        idle();
        assertEquals("Jan 2024", shown(top));
        assertEquals(1, prefs().getMonthPager());
        assertNull(top.findViewById(R.id.listview));

        click(top.findViewById(R.id.year));
        // button_ok2 closes the list and keeps the shown month.
        click(top.findViewById(R.id.button_ok2));
        assertNull(top.findViewById(R.id.listview));
        assertEquals("Jan 2024", shown(top));
    }

    private static List<String> items(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(String.valueOf(list.getAdapter().getItem(i)));
        return out;
    }

    /** Near New Year the week-based year differs (1 Jan 2022 is in week 52 of 2021 in en-GB). */
    @Test
    @Config(qualifiers = "en-rGB")
    public void monthAndYearLabelsShowTheCalendarYearNearNewYear() {
        // This night runs from 31 December 2021 to 1 January 2022, across the change of year.
        seed("2021-12-31 23:30:00", "2022-01-01 07:00:00", "0", "27000");
        seed("2022-01-01 23:00:00", "2022-01-02 07:00:00", "0", "28800");
        BedTimeActivity top = startTop();
        // January 2022 is the newest month, and its label carries 2022, not the week-based 2021.
        assertEquals("Jan 2022", shown(top));
        click(top.findViewById(R.id.year));
        assertEquals(Arrays.asList("Jan 2022", "Dec 2021"), items(top.findViewById(R.id.listview)));

        // The year graph is opened from the bottom buttons by its label text graph_year.
        click(findText(top.findViewById(R.id.bottom_btns), context().getString(R.string.graph_year)));
        Year_1_Activity year = startNext(top, Year_1_Activity.class);
        TabLayout tabs = year.findViewById(R.id.tabLayout);
        // The tabs list calendar years, newest first.
        assertEquals("2022", tabs.getTabAt(0).getText().toString());
        assertEquals("2021", tabs.getTabAt(1).getText().toString());
        assertEquals("2022", ((TextView) year.findViewById(R.id.textview_year)).getText().toString());
    }
}
