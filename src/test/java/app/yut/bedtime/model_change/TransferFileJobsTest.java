package app.yut.bedtime.model_change;

import static app.yut.bedtime.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.opencsv.CSVReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;

import app.yut.bedtime.R;
import app.yut.bedtime.activity_01_top.BedTimeActivity;

@RunWith(RobolectricTestRunner.class)
public class TransferFileJobsTest {

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider caches its roots statically; each test has its own files dir.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    @Test
    public void makeFileWritesRecordsUsersAndSettingsAndSendsIt() throws Exception {
        db().insertFoodMemo("2024-03-05 23:10:00", BEDTIME, "0", "2024-03-06 07:00:00", "1", "28200", "よく寝た", "", "", "");
        db().insertUser("2024-01-02 03:04:05", "Hanako", "F", "A", "", "memo", "", "", "", "");
        prefs().setStringPref("moji_code", "Shift_JIS");
        BedTimeActivity top = startTop();
        menu(top, 25);
        assertEquals(2, rows().getChildCount());
        assertEquals(context().getString(R.string.make_file), title(0));
        click(rows().getChildAt(0));
        press(DialogInterface.BUTTON_POSITIVE);
        runStartedService(ModelChange_4_IntentService.class);

        File[] files = context().getExternalFilesDir(null).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().matches("BedTimeModelChange\\d{8}_\\d{4}\\.csv"));
        List<String[]> rows;
        try (CSVReader reader = new CSVReader(new InputStreamReader(new FileInputStream(files[0]), "UTF-8"))) {
            rows = reader.readAll();
        }
        assertArrayEquals(new String[]{"DATA", "2024-03-05 23:10:00", BEDTIME, "0", "2024-03-06 07:00:00", "1", "28200", "よく寝た", "", "", ""}, rows.get(0));
        assertArrayEquals(new String[]{"USER", "0", "9999-01-01 00:00:00", context().getString(R.string.unnamed), "",
                context().getString(R.string.group_not_set), "", "", "", "", "", ""}, rows.get(1));
        assertArrayEquals(new String[]{"USER", "1", "2024-01-02 03:04:05", "Hanako", "F", "A", "", "memo", "", "", "", ""}, rows.get(2));
        boolean encoding = false;
        for (String[] row : rows.subList(3, rows.size())) {
            assertEquals("settings", row[0]);
            assertFalse(row[1], row[1].startsWith("run_count") || row[1].equals("APPCOUNTER_YMD"));
            encoding |= row[1].equals("moji_code") && row[2].equals("Shift_JIS");
        }
        assertTrue(encoding);

        press(DialogInterface.BUTTON_POSITIVE); // the send dialog's "select app"
        Intent send = shadowOf(top).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content://app.yut.bedtime/external_files/" + files[0].getName(),
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void procedureRowOpensTheProcedurePage() {
        BedTimeActivity top = startTop();
        menu(top, 25);
        assertEquals(context().getString(R.string.procedure), title(1));
        click(rows().getChildAt(1));

        Intent view = shadowOf(top).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://developer.example/modelchange/"), view.getData());
    }

    private static ViewGroup rows() {
        return dialog().findViewById(R.id.linearlayout_export);
    }

    private static String title(int row) {
        return ((TextView) rows().getChildAt(row).findViewById(R.id.title_export)).getText().toString();
    }

    /** Runs the service the app started as the system does: on its worker thread, then the broadcast. */
    private static void runStartedService(Class<? extends IntentService> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        IntentService service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
        idle();
    }
}
