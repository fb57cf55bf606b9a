/*
 * Drives the settings screen from the top screen's menu and checks that picking another day
 * boundary both stores the preference and changes which day the database's daily summary files a
 * sleep under.
 */
package app.yut.bedtime.activity_07_setting;

import static app.yut.bedtime.TestSupport.*;
import static org.junit.Assert.assertEquals;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.yut.bedtime.R;
import app.yut.bedtime.activity_01_top.BedTimeActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    @Test
    public void dayBoundaryChosenInSettingsIsWhatTheGraphsGroupBy() {
        // A bedtime at 04:00 counts as 22:00 of the previous day under the default boundary of -6
        // hours. Under -3 hours it counts as 01:00 of the same day, so the summary's TIMESTAMP
        // moves forward one day.
        seed("2024-05-02 04:00:00", "2024-05-02 09:00:00", "0", "18000");
        assertEquals("2024-05-01", db().getDailySleepSummary("2024-05", 0).get(0).getString("TIMESTAMP")); // default -6 h
        BedTimeActivity top = startTop();
        menu(top, 16);
        ScrollingBedtimeSettingActivity settings = startNext(top, ScrollingBedtimeSettingActivity.class);

        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView list = fragment.getListView();
        click(list.getChildAt(0)); // the day boundary list
        dialog().getListView().performItemClick(null, 3, 3); // "-3"
        // Lets the dialog's item click and the preference write finish before the stored value and
        // the summary are read.
        idle();

        assertEquals("-3", PreferenceManager.getDefaultSharedPreferences(context()).getString("setting_graph_total_hour", ""));
        assertEquals("2024-05-02", db().getDailySleepSummary("2024-05", 0).get(0).getString("TIMESTAMP"));
    }
}
