package app.yut.bedtime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.yut.bedtime.activity_01_top.BedTimeActivity;

/** Drives the app as a user does: the launcher activity, its dialogs, pickers, menus and started screens. */
public final class TestSupport {

    /** The bedtime record type every record of the app carries in FOOD1. */
    public static final String BEDTIME = "就寝日時_起床日時";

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
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        BedTimeActivity activity = Robolectric.buildActivity(BedTimeActivity.class, launch).setup().get();
        idle();
        return activity;
    }

    /** Starts the screen that the given activity asked for last, with the intent it used. */
    public static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return next;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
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
        return (AlertDialog) dialog;
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the dialog shown last. */
    public static void press(int which) {
        click(dialog().getButton(which));
    }

    public static void pickDate(int year, int month, int day) {
        DatePicker picker = dialog().findViewById(R.id.datePicker1);
        picker.updateDate(year, month - 1, day);
    }

    public static void pickTime(int hour, int minute) {
        TimePicker picker = dialog().findViewById(R.id.timePicker1);
        picker.setHour(hour);
        picker.setMinute(minute);
    }

    /** Adds a bedtime through the top screen's record button and its date and time dialogs. */
    public static void addBedtime(BedTimeActivity top, int year, int month, int day, int hour, int minute) {
        click(top.findViewById(R.id.btn_entry));
        pickDate(year, month, day);
        press(Dialog.BUTTON_POSITIVE);
        pickTime(hour, minute);
        press(Dialog.BUTTON_POSITIVE);
    }

    /** Every record as the transfer file holds it: {"DATA", TIMESTAMP, FOOD1, ..., FOOD9}. */
    public static List<String[]> records() {
        List<String[]> rows = db().getAllFoodMemos();
        return rows == null ? new ArrayList<>() : rows;
    }
}
