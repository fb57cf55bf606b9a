/*
 * Runs the top screen's delete-all menu option and the database's raw-statement runner under
 * Robolectric. Records are seeded through the shared test helpers, and the record and user tables
 * are read back afterwards.
 */
package app.yut.bedtime.activity_01_top;

import static app.yut.bedtime.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.R;

@RunWith(RobolectricTestRunner.class)
public class DeleteAllDataJobTest {

    @Test
    public void deleteAllRemovesEveryRecordKeepsTheUsersAndShowsTheEmptyText() {
        // Two records hold a bedtime only and fall in different months, so the deletion has to
        // reach beyond the shown month.
        seed("2024-03-05 23:10:00", "", "", "");
        seed("2024-04-01 22:00:00", "", "", "");
        BedTimeActivity top = startTop();
        menu(top, 20);
        assertEquals(context().getString(R.string.dialog_delete_all_title), title());
        press(DialogInterface.BUTTON_POSITIVE);

        assertTrue(records().isEmpty());
        assertEquals(1, db().getAllUserRows().size());
        // With no records left, the first child of the self container is the empty-state text, two
        // strings joined by a newline.
        TextView empty = (TextView) ((ViewGroup) top.findViewById(R.id.container_self)).getChildAt(0);
        assertEquals(context().getString(R.string.user_add_complete) + "\n" + context().getString(R.string.user_switch),
                empty.getText().toString());
    }

    @Test
    public void aFailingStatementEndsItsTransactionAndTheNextOneIsSaved() {
        seed("2024-03-05 23:10:00", "", "", "");
        BedtimeDatabase db = db();
        // The first statement fails on a missing table. records() coming back empty shows that the
        // second statement still ran and removed the seeded row from T_FOOD_MEMO.
        db.executeRawStatements(new String[]{"DELETE FROM NO_SUCH_TABLE", "DELETE FROM T_FOOD_MEMO"});
        assertFalse(db.getWritableDatabase().inTransaction());
        assertTrue(records().isEmpty());
    }
}
