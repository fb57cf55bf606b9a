/*
 * Adds records from the top screen, once by a long press on the entry button and once through the
 * record button's chosen date and time, then reads the stored rows back with records(). The second
 * test also checks that the pager and the shown bedtime follow the new record.
 */
package app.yut.bedtime.activity_01_top;

import static app.yut.bedtime.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.yut.bedtime.DateUtils;
import app.yut.bedtime.R;

@RunWith(RobolectricTestRunner.class)
public class TopScreenJobsTest {

    @Test
    public void longPressRecordsTonightsBedtimeNow() {
        BedTimeActivity top = startTop();
        // Today's date, the first 10 characters, is read before the press, and only this date part
        // is compared with the stored bedtime.
        String before = DateUtils.getCurrentDateTime().substring(0, 10);
        longClick(top.findViewById(R.id.btn_entry));

        List<String[]> rows = records();
        assertEquals(1, rows.size());
        assertEquals(before, rows.get(0)[1].substring(0, 10));
        // Column 2 holds the BEDTIME kind, and column 4 stays empty for the new record.
        assertEquals(BEDTIME, rows.get(0)[2]);
        assertEquals("", rows.get(0)[4]);
    }

    @Test
    public void recordButtonAddsTheChosenBedtimeAndShowsItsMonth() {
        BedTimeActivity top = startTop();
        // Picks 23:10 on 5 March 2024; the record is stored as "2024-03-05 23:10:00" and the pager
        // moves to that month.
        addBedtime(top, 2024, 3, 5, 23, 10);

        List<String[]> rows = records();
        assertEquals(1, rows.size());
        assertEquals("2024-03-05 23:10:00", rows.get(0)[1]);
        assertEquals(2024, prefs().getYearPager());
        assertEquals(3, prefs().getMonthPager());
        TextView bedtime = top.findViewById(R.id.bedtime);
        assertEquals("23:10", bedtime.getText().toString());
    }
}
