/*
 * Covers the model change menu's transfer file. Making it writes one CSV holding the record as a
 * DATA row, both users as USER rows and the settings as settings rows, then offers to send it.
 * ModelChange_4_IntentService makes the file; each test runs it by hand after the decision dialog,
 * with storage mounted in setUp. Other tests check that unmounted storage yields no file and no
 * send dialog, and that the menu's second row opens the procedure page with a view intent.
 */
package app.yut.bedtime.model_change;

import static app.yut.bedtime.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import app.yut.bedtime.R;
import app.yut.bedtime.activity_01_top.BedTimeActivity;

@RunWith(RobolectricTestRunner.class)
public class TransferFileJobsTest {

    @Before
    public void setUp() {
        mountStorage();
    }

    @Test
    public void makeFileWritesRecordsUsersAndSettingsAndSendsIt() throws Exception {
        db().insertFoodMemo("2024-03-05 23:10:00", BEDTIME, "0", "2024-03-06 07:00:00", "1", "28200", "よく寝た", "", "", "");
        db().insertUser("2024-01-02 03:04:05", "Hanako", "F", "A", "", "memo", "", "", "", "");
        // Shift_JIS is stored as the export encoding, yet the file is read back as UTF-8. The
        // setting travels as a settings row and does not change the transfer file's own encoding.
        prefs().setStringPref("moji_code", "Shift_JIS");
        BedTimeActivity top = startTop();
        // Menu entry 25 is the model change menu; with a record present its two rows are make file
        // and procedure.
        menu(top, 25);
        assertEquals(2, rows().getChildCount());
        assertEquals(context().getString(R.string.make_file), rowTitle(0));
        click(rows().getChildAt(0));
        press(DialogInterface.BUTTON_POSITIVE);
        runStartedService(ModelChange_4_IntentService.class);

        File[] files = context().getExternalFilesDir(null).listFiles();
        assertEquals(1, files.length);
        // The name ends in an 8-digit date and a 4-digit time, minutes only, unlike the export's
        // 6-digit time.
        assertTrue(files[0].getName(), files[0].getName().matches("BedTimeModelChange\\d{8}_\\d{4}\\.csv"));
        List<String[]> rows = readCsv(files[0], "UTF-8");
        assertArrayEquals(new String[]{"DATA", "2024-03-05 23:10:00", BEDTIME, "0", "2024-03-06 07:00:00", "1", "28200", "よく寝た", "", "", ""}, rows.get(0));
        // The app's default user 0 is written first, unnamed and in the not-set group, followed by
        // the inserted user 1.
        assertArrayEquals(new String[]{"USER", "0", "9999-01-01 00:00:00", context().getString(R.string.unnamed), "",
                context().getString(R.string.group_not_set), "", "", "", "", "", ""}, rows.get(1));
        assertArrayEquals(new String[]{"USER", "1", "2024-01-02 03:04:05", "Hanako", "F", "A", "", "memo", "", "", "", ""}, rows.get(2));
        boolean encoding = false;
        // Every row after the two users must be a settings row, with no run_count keys and no
        // APPCOUNTER_YMD. The Shift_JIS choice must be among them.
        for (String[] row : rows.subList(3, rows.size())) {
            assertEquals("settings", row[0]);
            assertFalse(row[1], row[1].startsWith("run_count") || row[1].equals("APPCOUNTER_YMD"));
            encoding |= row[1].equals("moji_code") && row[2].equals("Shift_JIS");
        }
        assertTrue(encoding);

        press(DialogInterface.BUTTON_POSITIVE); // the send dialog's "select app"
        Intent send = shadowOf(top).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Unlike the export, the file name is expected in the URI as is, without Uri.encode.
        assertEquals("content://app.yut.bedtime/external_files/" + files[0].getName(),
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void makeFileWithStorageUnmountedMakesNoFileAndOffersNone() {
        db().insertFoodMemo("2024-03-05 23:10:00", BEDTIME, "0", "2024-03-06 07:00:00", "1", "28200", "", "", "", "");
        BedTimeActivity top = startTop();
        menu(top, 25);
        click(rows().getChildAt(0));
        press(DialogInterface.BUTTON_POSITIVE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        runStartedService(ModelChange_4_IntentService.class);

        assertEquals(0, context().getExternalFilesDir(null).listFiles().length);
        assertEquals(context().getString(R.string.dialog_model_change_dicision), title()); // no send dialog
    }

    @Test
    public void procedureRowOpensTheProcedurePage() {
        BedTimeActivity top = startTop();
        menu(top, 25);
        assertEquals(context().getString(R.string.procedure), rowTitle(1));
        click(rows().getChildAt(1));

        Intent view = shadowOf(top).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://developer.example/modelchange/"), view.getData());
    }
}
