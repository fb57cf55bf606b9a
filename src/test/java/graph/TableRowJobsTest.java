/*
 * Drives the record jobs on the top screen's sleep table. A long press on the wake-up cell records
 * the current time, taps on the bedtime, wake-up and feeling cells open their dialogs, and the
 * row's popup menu saves a memo or deletes the record. Each test adds records through the app's
 * add flow or the database helpers. It then reads both the stored columns (bedtime at 1, wake-up
 * at 4, feeling at 5, sleep seconds at 6, memo at 7) and the cell text. The last test rebinds a
 * row holder to another record to check that the old record's look and long-press action do not
 * stay on the reused view.
 */
package graph;

import static app.yut.bedtime.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.yut.bedtime.DateUtils;
import app.yut.bedtime.R;
import app.yut.bedtime.activity_01_top.BedTimeActivity;

/** The record jobs on a row of the top screen's table. */
@RunWith(RobolectricTestRunner.class)
public class TableRowJobsTest {

    @Test
    public void longPressOnTheRedCellRecordsWakeUpNow() throws Exception {
        BedTimeActivity top = startTop();
        Calendar bed = Calendar.getInstance();
        // A bedtime 8 hours ago keeps the long press's current time after it, so the wake-up is
        // accepted.
        bed.add(Calendar.HOUR_OF_DAY, -8);
        addBedtimeAt(top, bed);
        String before = DateUtils.getCurrentDateTime();
        longClick(cell(top, R.id.wake_up_time));
        String after = DateUtils.getCurrentDateTime();

        String[] row = records().get(0);
        // The stamp is taken between before and after, which differ only if the clock passed a
        // second, so it must equal one of them.
        assertTrue(row[4].equals(before) || row[4].equals(after));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Seconds between bedtime and wake-up, the value the app must store; exactly 8 hours would
        // give 28800.
        long secs = (f.parse(row[4]).getTime() - f.parse(row[1]).getTime()) / 1000;
        assertEquals("" + secs, row[6]);
        assertEquals(row[4].substring(11, 16), cellText(top, R.id.wake_up_time));
        // The cell shows unpadded hours and two-digit minutes: 28800 s gives 8:00, and 67200 s
        // gives 18:40.
        assertEquals(String.format("%d:%02d", secs / 3600, secs / 60 % 60), cellText(top, R.id.time_of_sleeping));
    }

    @Test
    public void wakeUpNowBeforeTheBedtimeIsRefused() {
        BedTimeActivity top = startTop();
        Calendar bed = Calendar.getInstance();
        // A bedtime tomorrow makes the long press's current time earlier than it. The wake-up is
        // refused with a toast, and the cell keeps its long-tap hint.
        bed.add(Calendar.DAY_OF_MONTH, 1);
        addBedtimeAt(top, bed);
        String bedtime = records().get(0)[1];
        longClick(cell(top, R.id.wake_up_time));

        // Only the start of the toast is compared, because it ends with the current time as the
        // wake-up.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(context().getString(R.string.correct_wake_up) + "\n"
                + context().getString(R.string.future_date_and_time) + "\n\n"
                + context().getString(R.string.bedtime_kakko) + DateUtils.formatYearMonthDayTime(bedtime) + "\n"
                + context().getString(R.string.wake_up_time_kakko)));
        assertEquals("", records().get(0)[4]);
        assertEquals(context().getString(R.string.wake_up_time_longtap), cellText(top, R.id.wake_up_time));
    }

    @Test
    public void tapOnTheBedtimeEditsItsDateAndTime() {
        BedTimeActivity top = startTop();
        addBedtime(top, 2024, 3, 5, 23, 10);
        click(cell(top, R.id.bedtime));
        // Moving to 12:40 of the previous day keeps a single record and changes its bedtime in
        // place.
        pickDateTime(2024, 3, 4, 12, 40);

        assertEquals(1, records().size());
        assertEquals("2024-03-04 12:40:00", records().get(0)[1]);
        assertEquals("12:40", cellText(top, R.id.bedtime)); // noon is not midnight
    }

    @Test
    public void tapOnTheWakeUpCellSetsWakeUpAndSleepLength() {
        BedTimeActivity top = startTop();
        addBedtime(top, 2024, 3, 5, 23, 10);
        click(cell(top, R.id.wake_up_time));
        // 23:10 to 07:10 the next day is 8 hours: 28800 stored, 8:00 shown.
        pickDateTime(2024, 3, 6, 7, 10);

        String[] row = records().get(0);
        assertEquals("2024-03-06 07:10:00", row[4]);
        assertEquals("28800", row[6]);
        assertEquals("07:10", cellText(top, R.id.wake_up_time));
        assertEquals("8:00", cellText(top, R.id.time_of_sleeping));
    }

    /**
     * The bedtime edit is cancelled at its time step after its date was accepted. The next wake-up
     * edit must still use the stored 23:10 bedtime and give 28800 s.
     */
    @Test
    public void aCancelledBedtimeEditLeavesTheSleepLengthOfTheNextWakeUpEditRight() {
        BedTimeActivity top = startTop();
        addBedtime(top, 2024, 3, 5, 23, 10);
        click(cell(top, R.id.bedtime));
        pickDate(2024, 3, 5);
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_NEGATIVE); // the time step
        click(cell(top, R.id.wake_up_time));
        pickDateTime(2024, 3, 6, 7, 10);

        assertEquals("28800", records().get(0)[6]);
        assertEquals("8:00", cellText(top, R.id.time_of_sleeping));
    }

    @Test
    public void tapOnTheFeelingCellSavesTheChosenFeeling() {
        BedTimeActivity top = startTop();
        addBedtime(top, 2024, 3, 5, 23, 10);
        click(cell(top, R.id.time_end));
        ListView list = dialog().findViewById(R.id.listview);
        // Position 1 of the feeling list stores feeling 1, which the cell shows as is.
        list.performItemClick(null, 1, 1);
        idle();

        assertEquals("1", records().get(0)[5]);
        assertEquals("1", cellText(top, R.id.time_end));
    }

    @Test
    public void popupMemoSavesTheTypedMemo() {
        BedTimeActivity top = startTop();
        addBedtime(top, 2024, 3, 5, 23, 10);
        popup(top, R.id.memo);
        EditText memo = top.findViewById(R.id.editext_tempurature);
        // The memo is typed into the popup's text field and saved with its OK button. The memo
        // cell then turns visible.
        memo.setText("late coffee");
        click(top.findViewById(R.id.button_ok2));

        assertEquals("late coffee", records().get(0)[7]);
        assertEquals("late coffee", cellText(top, R.id.memo1));
        assertEquals(View.VISIBLE, cell(top, R.id.memo1).getVisibility());
    }

    @Test
    public void popupDeleteRemovesTheRecordAfterConfirming() {
        BedTimeActivity top = startTop();
        addBedtime(top, 2024, 12, 30, 12, 10);
        popup(top, R.id.delete);
        TextView question = dialog().findViewById(R.id.textview_dicision);
        // The question shows the bedtime through formatYearMonthDayTime, and the next check pins
        // that format to the calendar year and the noon hour.
        assertTrue(question.getText().toString().contains(DateUtils.formatYearMonthDayTime("2024-12-30 12:10:00")));
        // the calendar year, not the week's (2025), and noon, not midnight
        assertTrue(question.getText().toString().contains("12/30/2024, 12:10"));
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals(0, records().size());
        RecyclerView table = top.findViewById(R.id.recycler_view_sleep_table);
        // The adapter must drop the deleted row as well as the database.
        assertEquals(0, table.getAdapter().getItemCount());
    }

    /** A row holder that showed an open record with no memo is reused for a finished one with a memo. */
    @Test
    public void aReusedRowShowsItsNewRecordAndItsLongPressNoLongerRecordsTheOldOne() {
        // A finished record with a memo and an open record; the open one is newer and so sits in
        // row 0.
        db().insertFoodMemo("2024-03-05 23:00:00", BEDTIME, "0", "2024-03-06 07:00:00", "1", "28800", "late coffee", "", "", "");
        seed("2024-03-09 23:00:00", "", "", ""); // still asleep
        BedTimeActivity top = startTop();
        RecyclerView table = top.findViewById(R.id.recycler_view_sleep_table);
        RecyclerView.ViewHolder holder = table.findViewHolderForAdapterPosition(0);
        // The text color of an ordinary cell, to compare the rebound cell against.
        int plain = ((TextView) table.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bedtime)).getCurrentTextColor();
        // Binding adapter position 1 into the holder that showed position 0 imitates a recycled
        // view.
        table.getAdapter().bindViewHolder(holder, 1);

        View row = holder.itemView;
        // The open record's wake-up styling must be gone: plain color, no background, and the
        // wake-up day and memo shown.
        assertEquals(plain, ((TextView) row.findViewById(R.id.wake_up_time)).getCurrentTextColor());
        assertNull(row.findViewById(R.id.wake_up_time).getBackground());
        assertEquals(View.VISIBLE, row.findViewById(R.id.wake_up_day).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.memo1).getVisibility());
        // The long press must no longer act on the open record. records() lists it second, so its
        // wake-up stays empty.
        longClick(row.findViewById(R.id.wake_up_time));
        assertEquals("", records().get(1)[4]);
    }

    private static void addBedtimeAt(BedTimeActivity top, Calendar bed) {
        // Calendar months are 0-based, so one is added for addBedtime's 1-based month.
        addBedtime(top, bed.get(Calendar.YEAR), bed.get(Calendar.MONTH) + 1,
                bed.get(Calendar.DAY_OF_MONTH), bed.get(Calendar.HOUR_OF_DAY), bed.get(Calendar.MINUTE));
    }

    /** Opens the first row's popup menu and clicks its item with the given id. */
    private static void popup(BedTimeActivity top, int itemId) {
        click(cell(top, R.id.menu_btn));
        // The popup list is taken from the application's latest popup window, and the item is
        // matched by menu id rather than position.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getCount(); i++) {
            if (((MenuItem) list.getItemAtPosition(i)).getItemId() == itemId) {
                list.performItemClick(null, i, i);
            }
        }
        // Lets the item's action run before the caller checks its result.
        idle();
    }
}
