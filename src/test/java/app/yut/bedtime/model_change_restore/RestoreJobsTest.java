/*
 * Restores a transfer file as a new device would. One test makes the file through
 * ModelChange_4_IntentService, wipes the database and default shared preferences, then feeds the
 * file back through the restore screen's document picker. It compares the records, users and
 * settings with those captured beforehand. The other test feeds a CSV that is not a transfer file
 * and expects no change and a toast. openRestore reaches the restore screen from the model change
 * menu, and choose answers its picker as the system picker would.
 */
package app.yut.bedtime.model_change_restore;

import static app.yut.bedtime.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.yut.bedtime.R;
import app.yut.bedtime.activity_01_top.BedTimeActivity;
import app.yut.bedtime.model_change.ModelChange_4_IntentService;

@RunWith(RobolectricTestRunner.class)
public class RestoreJobsTest {

    @Test
    public void transferFileRestoresRecordsUsersAndSettingsIntoAnEmptyApp() throws Exception {
        mountStorage();
        db().insertUser("2024-01-02 03:04:05", "Hanako", "F", "A", "", "", "", "", "", "");
        // User 1 is made current and a boolean flag set, so the restore can be checked to bring
        // back both an id and a flag.
        prefs().setIntPref("ID", 1);
        prefs().setBooleanPref("isReviewed", true);
        BedTimeActivity old = startTop();
        addBedtime(old, 2024, 3, 5, 23, 10);
        // Records and users are captured before the wipe; the restored tables must match them row
        // for row.
        List<String[]> records = records();
        List<String[]> users = db().getAllUserRows();
        menu(old, 25); // make file
        click(rows().getChildAt(0));
        press(DialogInterface.BUTTON_POSITIVE);
        runStartedService(ModelChange_4_IntentService.class);
        File file = context().getExternalFilesDir(null).listFiles()[0];

        // The new device: an empty database and no settings.
        context().deleteDatabase("gps_info.db");
        // commit() writes synchronously, so the next screen starts with no settings at all.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().clear().commit();
        ActivityController<BedTimeActivity> top = startTopController();
        Activity restore = openRestore(top.get());
        // The top screen is paused while the restore screen works and resumed afterwards. The
        // checks below, including the 23:10 bedtime, read it after that resume.
        top.pause();
        choose(restore, Uri.fromFile(file));
        top.resume();
        idle();

        assertEquals(context().getString(R.string.restore_done), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(records.toArray(), records().toArray());
        assertArrayEquals(users.toArray(), db().getAllUserRows().toArray());
        assertEquals(1, prefs().getUserId());
        // The month pager value from the old settings comes back as 3.
        assertEquals(3, prefs().getMonthPager());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context()).getBoolean("isReviewed", false));
        assertEquals("23:10", ((TextView) top.get().findViewById(R.id.bedtime)).getText().toString());
    }

    @Test
    public void aFileThatIsNotATransferFileChangesNothingAndSaysSo() throws Exception {
        // A good record row, then a row of another file.
        File file = new File(context().getExternalFilesDir(null), "other.csv");
        // A valid DATA row comes first, so the foreign header row after it must get the whole file
        // refused, not just the rows after the valid one.
        String good = String.join(",", "DATA", "2024-03-05 23:10:00", BEDTIME, "0", "", "", "", "", "", "", "");
        Files.write(file.toPath(), (good + "\n就寝日時,起床日時\n").getBytes(StandardCharsets.UTF_8));
        BedTimeActivity top = startTop();
        Activity restore = openRestore(top);
        choose(restore, Uri.fromFile(file));

        assertEquals(context().getString(R.string.restore_not_transfer_file), ShadowToast.getTextOfLatestToast());
        assertTrue(records().isEmpty());
        // Only the default user remains, as in an empty app.
        assertEquals(1, db().getAllUserRows().size());
    }

    /** Menu "model change" → "data copy" (offered while there are no records). */
    private static Activity openRestore(BedTimeActivity top) {
        // The first row is data copy only while there are no records, which both tests ensure
        // before calling.
        menu(top, 25);
        assertEquals(context().getString(R.string.data_copy), rowTitle(0));
        click(rows().getChildAt(0));
        return startNext(top, Restore_R2_1_Activity_FileSelect.class);
    }

    /** Answers the screen's document picker with the given file, as the picker does. */
    private static void choose(Activity restore, Uri uri) {
        // The restore screen must have asked for a document with ACTION_OPEN_DOCUMENT. The result
        // returns the file URI as its data.
        Intent pick = shadowOf(restore).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(restore).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        // Choosing a file ends the restore screen.
        assertTrue(restore.isFinishing());
    }
}
