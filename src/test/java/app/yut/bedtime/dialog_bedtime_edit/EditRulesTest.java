/*
 * Checks the rules applied when a table row's bedtime or wake-up is edited through the date and
 * time dialogs. A bedtime that matches another record's or lies after the wake-up is refused, as
 * is a wake-up at or before the bedtime, and each refusal leaves the record unchanged. An accepted
 * edit must update the same record and recompute the stored sleep length and the row's cells.
 * editWakeUp fixes the day so the wake-up test varies only the time.
 */
package app.yut.bedtime.dialog_bedtime_edit;

import static app.yut.bedtime.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.yut.bedtime.DateUtils;
import app.yut.bedtime.R;
import app.yut.bedtime.activity_01_top.BedTimeActivity;

/** The checks of the edit flows started from a table row. */
@RunWith(RobolectricTestRunner.class)
public class EditRulesTest {

    /**
     * After the clash message the date dialog stays open, so the second pickDateTime retries on
     * it. There are still two records afterwards. records() lists them by bedtime ascending, while
     * the table's row 0 is the newest.
     */
    @Test
    public void bedtimeClashIsShownInTheEditDateDialogAndTheRetryUpdatesTheSameRecord() {
        BedTimeActivity top = startTop();
        addBedtime(top, 2024, 3, 5, 23, 10);
        addBedtime(top, 2024, 3, 6, 22, 0);
        // Row 0 is the newest record, 03-06; move it onto the other record's bedtime.
        click(cell(top, R.id.bedday));
        pickDateTime(2024, 3, 5, 23, 10);
        assertEquals(context().getString(R.string.bedtime_kakko) + "2024-03-05 23:10:00"
                + context().getString(R.string.error_bedtime3), message());

        pickDateTime(2024, 3, 7, 21, 30);
        List<String[]> rows = records();
        assertEquals(2, rows.size());
        assertEquals("2024-03-05 23:10:00", rows.get(0)[1]);
        assertEquals("2024-03-07 21:30:00", rows.get(1)[1]);
    }

    @Test
    public void bedtimeAfterTheWakeUpIsRefusedAndANoonBedtimeRecomputesTheSleepLength() {
        // A finished record from 23:10 to 07:10, 28800 seconds. The pager is set to its year and
        // month before start so the table shows it.
        seed("2024-03-05 23:10:00", "2024-03-06 07:10:00", "", "28800");
        prefs().setYearPager(2024);
        prefs().setMonthPager(3);
        BedTimeActivity top = startTop();
        click(cell(top, R.id.bedtime));
        // 08:00 the next morning is after the 07:10 wake-up, so the bedtime is refused and the old
        // one kept.
        pickDateTime(2024, 3, 6, 8, 0);
        assertTrue(message().endsWith("[就寝日時] 2024-03-06 08:00\n[起床日時] 2024-03-06 07:10"));
        assertEquals("2024-03-05 23:10:00", records().get(0)[1]);

        // A bedtime at 12:30 of the previous day is accepted. 12:30 to 07:10 the next day is 18 h
        // 40 min, so 67200 seconds are stored and 18:40 is shown.
        pickDateTime(2024, 3, 5, 12, 30);
        String[] row = records().get(0);
        assertEquals("2024-03-05 12:30:00", row[1]);
        assertEquals("67200", row[6]);
        assertEquals("12:30", cellText(top, R.id.bedtime));
        assertEquals("18:40", cellText(top, R.id.time_of_sleeping));
    }

    /**
     * On an open record at 23:10, a wake-up equal to the bedtime gets a message dialog, closed
     * with OK. A wake-up at 22:00, before it, gets a toast and the wake-up date dialog again.
     */
    @Test
    public void wakeUpAtOrBeforeTheBedtimeIsRefused() {
        BedTimeActivity top = startTop();
        addBedtime(top, 2024, 3, 5, 23, 10);
        click(cell(top, R.id.wake_up_time));
        editWakeUp(23, 10);
        // The message formats its times with formatYearMonthDayTime, so the expected text is built
        // the same way.
        String at = DateUtils.formatYearMonthDayTime("2024-03-05 23:10:00");
        assertEquals(context().getString(R.string.correct_wake_up) + "\n"
                + context().getString(R.string.future_date_and_time) + "\n\n"
                + context().getString(R.string.bedtime_kakko) + at + "\n"
                + context().getString(R.string.wake_up_time_kakko) + at + "\n", message());
        press(DialogInterface.BUTTON_POSITIVE);

        click(cell(top, R.id.wake_up_time));
        editWakeUp(22, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("[就寝日時] 2024-03-05 23:10\n[起床日時] 2024-03-05 22:00"));
        // Back in the wake-up date dialog.
        assertNotNull(dialog().findViewById(R.id.datePicker1));
        // Columns 4 and 6, wake-up and sleep length, stay empty after both refusals.
        assertEquals("", records().get(0)[4]);
        assertEquals("", records().get(0)[6]);
    }

    /** Picks a wake-up on the bedtime's day 2024-03-05 at the given time. */
    private static void editWakeUp(int hour, int minute) {
        pickDateTime(2024, 3, 5, hour, minute);
    }
}
