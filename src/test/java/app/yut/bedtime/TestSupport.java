package app.yut.bedtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.opencsv.CSVReader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.yut.bedtime.activity_01_top.BedTimeActivity;

/** Drives the app as a user does: the launcher activity, its dialogs, pickers, menus and started screens. */
public final class TestSupport {

    /** The bedtime record type every record of the app carries in FOOD1. */
    public static final String BEDTIME = "就寝日時_起床日時";

    /**
     * No instances; every helper is static.
     */
    private TestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static BedtimeDatabase db() {
        return new BedtimeDatabase(context());
    }

    public static PreferenceStore prefs() {
        return new PreferenceStore(context());
    }

    /** Starts the top screen through the manifest's launcher intent, as the system does. */
    public static BedTimeActivity startTop() {
        return startTopController().get();
    }

    /** startTop() as a controller, for tests that send the top screen to the back and bring it to the front. */
    public static ActivityController<BedTimeActivity> startTopController() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        ActivityController<BedTimeActivity> top = Robolectric.buildActivity(BedTimeActivity.class, launch).setup();
        // setup runs the activity through to resume. idle then runs what that posted, such as
        // dialogs shown at start.
        idle();
        return top;
    }

    /** Starts the screen that the given activity asked for last, with the intent it used. */
    public static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        // Takes the intent off the started list, so a second call sees the next one. With none
        // started it is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return next;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a background load (an AsyncTask) to reach the screen, idling the main looper meanwhile. */
    public static void until(BooleanSupplier done) {
        // At most 500 rounds of 10 ms, about 5 seconds, before the assert fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        // Checked once more, so a load that finishes in the last round still passes.
        assertTrue(done.getAsBoolean());
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void longClick(View view) {
        view.performLongClick();
        idle();
    }

    public static void menu(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    /** The dialog shown last (all the app's builders make androidx AlertDialogs). */
    public static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The cast throws if the latest dialog is not an androidx AlertDialog.
        return (AlertDialog) dialog;
    }

    /** The title of the dialog shown last. */
    public static String title() {
        // The title uses the androidx id because the dialogs are androidx ones; the message below
        // uses the platform id.
        return ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** The message of the dialog shown last. */
    public static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The rows of the shown storage (export) or model-change dialog. */
    public static ViewGroup rows() {
        return dialog().findViewById(R.id.linearlayout_export);
    }

    /** The title of that dialog's row at this position. */
    public static String rowTitle(int row) {
        return ((TextView) rows().getChildAt(row).findViewById(R.id.title_export)).getText().toString();
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the dialog shown last. */
    public static void press(int which) {
        click(dialog().getButton(which));
    }

    public static void pickDate(int year, int month, int day) {
        DatePicker picker = dialog().findViewById(R.id.datePicker1);
        // month is 1-based here and 0-based for DatePicker. For example, 3 is passed as 2.
        picker.updateDate(year, month - 1, day);
    }

    public static void pickTime(int hour, int minute) {
        TimePicker picker = dialog().findViewById(R.id.timePicker1);
        picker.setHour(hour);
        picker.setMinute(minute);
    }

    /** Picks the date in the shown date dialog and the time in the time dialog it opens, with OK on each. */
    public static void pickDateTime(int year, int month, int day, int hour, int minute) {
        // The date dialog's OK opens the time dialog, which then becomes the latest dialog for
        // pickTime.
        pickDate(year, month, day);
        press(Dialog.BUTTON_POSITIVE);
        pickTime(hour, minute);
        press(Dialog.BUTTON_POSITIVE);
    }

    /** Adds a bedtime through the top screen's record button and its date and time dialogs. */
    public static void addBedtime(BedTimeActivity top, int year, int month, int day, int hour, int minute) {
        click(top.findViewById(R.id.btn_entry));
        pickDateTime(year, month, day, hour, minute);
    }

    /** A record of user 0 as the add and wake-up flows leave it (the add dialog's own insert). */
    public static void seed(String bed, String wake, String feeling, String seconds) {
        seedFor("0", bed, wake, feeling, seconds);
    }

    /** The same record for the given user. */
    public static void seedFor(String user, String bed, String wake, String feeling, String seconds) {
        // bed goes to TIMESTAMP, BEDTIME to FOOD1, the user to FOOD2 and wake, feeling and seconds
        // to the next three. The last four are empty.
        db().insertFoodMemo(bed, BEDTIME, user, wake, feeling, seconds, "", "", "", "");
    }

    /** A cell of the first row of the top screen's table. */
    public static View cell(BedTimeActivity top, int id) {
        RecyclerView table = top.findViewById(R.id.recycler_view_sleep_table);
        // Row 0 must already be laid out, or the view holder is null.
        return table.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    /** The text of that cell. */
    public static String cellText(BedTimeActivity top, int id) {
        return ((TextView) cell(top, id)).getText().toString();
    }

    /** The text of the TextView with this id below root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first TextView below view (itself included) that shows exactly this text, or null. */
    public static TextView findText(View view, String text) {
        // Exact, case-sensitive match. The search is depth-first in child order.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Mounts external storage; FileProvider caches its roots statically, and each test has its own files dir. */
    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Clearing the cache makes FileProvider rebuild its roots from this test's directories.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /** Runs the service the app started as the system does: on its worker thread, then the broadcast. */
    public static void runStartedService(Class<? extends IntentService> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // startCommand queues the intent on the service's worker looper; it runs only when that
        // looper is idled.
        IntentService service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        // Idling the IntentService's own looper runs its work. The main looper then delivers the
        // broadcast.
        shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
        idle();
    }

    /** The rows of a CSV file the app wrote. */
    public static List<String[]> readCsv(File file, String charset) throws Exception {
        // The charset must match the one the file was written in.
        try (CSVReader reader = new CSVReader(new InputStreamReader(new FileInputStream(file), charset))) {
            return reader.readAll();
        }
    }

    /** Every record as the transfer file holds it: {"DATA", TIMESTAMP, FOOD1, ..., FOOD9}. */
    public static List<String[]> records() {
        List<String[]> rows = db().getAllFoodMemos();
        // No records gives an empty list, never null, so callers can check its size directly.
        return rows == null ? new ArrayList<>() : rows;
    }
}
