/*
 * Exercises the CSV export of sleep records started from the top screen's menu. The path runs
 * through the storage dialog, the user and year dialogs, a decision dialog, then
 * Export_IntentService, which the test runs by hand, and finally the send dialog. seed writes
 * three records so that the year filter, the all-years choice and the per-user filter each change
 * the row count. setUp mounts external storage before each test, and exported requires exactly one
 * file whose name is the expected stem plus a timestamp. The export settings screen supplies the
 * encoding and file name prefix.
 */
package app.yut.bedtime.export_file;

import static app.yut.bedtime.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.yut.bedtime.R;
import app.yut.bedtime.activity_01_top.BedTimeActivity;

@RunWith(RobolectricTestRunner.class)
public class ExportJobsTest {

    /**
     * The header row the successful exports start with, compared as a whole.
     */
    private static final String[] HEADER = {"就寝日時", "起床日時", "起床時気分", "睡眠時間(秒)", "メモ"};

    @Before
    public void setUp() {
        // Storage is mounted here; the unmounted test switches it off only after its dialogs.
        mountStorage();
    }

    /**
     * Only the user 0 record of the chosen year is written. One record belongs to user 1 and the
     * other user 0 record is in another year, leaving the header plus one row.
     */
    @Test
    public void yearExportWritesTheUsersRecordsOfThatYearAndSendsTheFile() throws Exception {
        seed();
        BedTimeActivity top = startTop();
        toYearDialog(top);
        pickDate(2024, 1, 1);
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE); // the decision dialog's "export"
        // The dialogs only start the service. Running it here writes the file, after which the
        // send dialog appears.
        runStartedService(Export_IntentService.class);

        File file = exported("2024_bedtime_" + context().getString(R.string.unnamed) + "_UTF-8_");
        List<String[]> rows = readCsv(file, "UTF-8");
        assertEquals(2, rows.size());
        assertArrayEquals(HEADER, rows.get(0));
        // Only the first five cells are compared, the ones the header names.
        assertArrayEquals(new String[]{"2024-03-05 23:10", "2024-03-06 07:00", "1", "28200", "よく寝た"},
                Arrays.copyOf(rows.get(1), 5));

        assertEquals(context().getString(R.string.file_send), title());
        press(DialogInterface.BUTTON_POSITIVE);
        Intent send = shadowOf(top).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("*/*", send.getType());
        // The file is offered through the app's external-files content URI, with its name passed
        // through Uri.encode.
        assertEquals("content://app.yut.bedtime/external_files/" + Uri.encode(file.getName()),
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void settingsScreenSetsTheEncodingAndPrefixOfAnAllYearsExport() throws Exception {
        seed();
        BedTimeActivity top = startTop();
        // Menu entry 13 is the same export menu toYearDialog opens; here its settings row is
        // chosen.
        menu(top, 13);
        row(R.string.setting);
        ExportSettingActivity settings = startNext(top, ExportSettingActivity.class);
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.container);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        list.performItemClick(null, 0, 0); // moji_code: pick Shift_JIS
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Position 1 of the encoding list is Shift_JIS, the encoding the file is read back with
        // below.
        choice.getListView().performItemClick(null, 1, 1);
        choice.dismiss(); // the preference posts this dismiss to the decor view, where Robolectric leaves it
        idle();
        list.performItemClick(null, 1, 1); // filename_add
        ((EditTextPreference) fragment.findPreference("filename_add")).getEditText().setText("mine");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the prefix dialog close and store "mine" before the export begins.
        idle();

        toYearDialog(top);
        // The neutral button exports all years. The other year's record joins the file, and the
        // name gets ALL after the prefix.
        press(DialogInterface.BUTTON_NEUTRAL); // all years
        press(DialogInterface.BUTTON_POSITIVE);
        runStartedService(Export_IntentService.class);

        File file = exported("mine_ALL_bedtime_" + context().getString(R.string.unnamed) + "_Shift_JIS_");
        List<String[]> rows = readCsv(file, "Shift_JIS");
        // Header plus both user 0 records, the earlier year first.
        assertEquals(3, rows.size());
        assertArrayEquals(HEADER, rows.get(0));
        assertEquals("2023-12-31 22:00", rows.get(1)[0]);
        assertEquals("よく寝た", rows.get(2)[4]);
    }

    /**
     * A year with no records stops before the service. The error message is shown, then the year
     * dialog again, and no service is queued.
     */
    @Test
    public void aYearWithNoRecordsShowsTheErrorAndOffersTheYearAgain() {
        seed();
        BedTimeActivity top = startTop();
        toYearDialog(top);
        pickDate(2020, 1, 1);
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals(context().getString(R.string.export_dialog_record_1_1_date_error_message), message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(context().getString(R.string.select_year), title());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void anExportWithStorageUnmountedMakesNoFileAndOffersNone() {
        seed();
        BedTimeActivity top = startTop();
        toYearDialog(top);
        pickDate(2024, 1, 1);
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        // Storage is unmounted after the dialogs but before the service runs, so only the
        // service's own check can keep the file from being made.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        runStartedService(Export_IntentService.class);

        assertEquals(0, context().getExternalFilesDir(null).listFiles().length);
        assertEquals(context().getString(R.string.confirmation), title()); // no send dialog
    }

    /** Two records of user 0 in two years, the second with a wake-up, feeling and memo; one of user 1. */
    private static void seed() {
        // Arguments follow the record's column order: bedtime, the BEDTIME constant, user,
        // wake-up, feeling, sleep seconds, memo, then empty cells.
        db().insertFoodMemo("2024-05-01 22:00:00", BEDTIME, "1", "", "", "", "", "", "", "");
        // 28800 seconds are the 8 hours from 22:00 to 06:00.
        db().insertFoodMemo("2023-12-31 22:00:00", BEDTIME, "0", "2024-01-01 06:00:00", "0", "28800", "", "", "", "");
        db().insertFoodMemo("2024-03-05 23:10:00", BEDTIME, "0", "2024-03-06 07:00:00", "1", "28200", "よく寝た", "", "", "");
    }

    /** Menu "export" → app storage → the preselected user → the year dialog. */
    private static void toYearDialog(BedTimeActivity top) {
        menu(top, 13);
        row(R.string.strage_save);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Clicks the row of the storage dialog that has this title. */
    private static void row(int title) {
        // Scans the storage dialog's rows by title text and clicks the first match. A missing
        // title fails the test at once.
        ViewGroup rows = rows();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rowTitle(i).equals(context().getString(title))) {
                click(rows.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row " + context().getString(title));
    }

    private static File exported(String prefix) {
        File[] files = context().getExternalFilesDir(null).listFiles();
        assertEquals(1, files.length);
        // The name must be the prefix, then an 8-digit date, an underscore and a 6-digit time, so
        // the test need not know the clock.
        assertTrue(files[0].getName(), files[0].getName().matches(prefix + "\\d{8}_\\d{6}\\.csv"));
        return files[0];
    }
}
