/*
 * Restores data from a model-change CSV that the user picks. onCreate opens the document picker
 * once, and onActivityResult reads the chosen file and checks every row's tag and column count. It
 * then replays the rows in order: DATA rows become records, USER rows replace the whole user
 * table, and settings rows are written back with their types. A cancel closes the screen silently;
 * an unreadable or invalid file closes it with a message.
 */
package app.yut.bedtime.model_change_restore;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import app.yut.bedtime.BaseActivity;
import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.PreferenceStore;
import app.yut.bedtime.R;

import com.opencsv.CSVReader;
import com.opencsv.exceptions.CsvException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 機種変更用ファイルを選んでデータを復元する画面
 * ファイルは [ModelChange_4_IntentService] が作成したCSV
 */
public class Restore_R2_1_Activity_FileSelect extends BaseActivity {

    /**
     * Matched in onActivityResult so that only the picker's answer is handled.
     */
    private static final int REQUEST_FILE_SELECT = 1;

    //ファイルを読み込む（読めなければ null）
    private List<String[]> readFile(Uri uri) {
        // Any read or CSV parse failure gives null, which isTransferFile rejects, so the user sees
        // the not-a-transfer-file message.
        try {
            CSVReader reader = new CSVReader(new InputStreamReader(getContentResolver().openInputStream(uri)));
            List<String[]> rows = reader.readAll();
            reader.close();
            return rows;
        } catch (IOException | CsvException e) {
            e.printStackTrace();
            return null;
        }
    }

    //機種変更用ファイルか（全行が "DATA" 11列・"USER" 12列・"settings" 3列のいずれか）
    private boolean isTransferFile(List<String[]> rows) {
        if (rows == null || rows.size() == 0) {
            return false;
        }
        for (String[] row : rows) {
            // Unknown tags map to -1, which no row length equals, so one foreign row rejects the
            // whole file; for example, a DATA row with 10 cells fails.
            int cells = "DATA".equals(row[0]) ? 11 : "USER".equals(row[0]) ? 12 : "settings".equals(row[0]) ? 3 : -1;
            if (row.length != cells) {
                return false;
            }
        }
        return true;
    }

    //設定値を型に合わせて戻す（ファイルでは文字列になっている）
    private void restoreSetting(PreferenceStore settings, String key, String value) {
        // Only these five keys go back as ints and isReviewed as a boolean; every other key is
        // stored as a string. A non-numeric value for an int key makes parseInt throw.
        switch (key) {
            case "ID":
            case "YEAR_PAGER":
            case "MONTH_PAGER":
            case "LONGCLICK_COUNTER":
            case "UI_MODE":
                settings.setIntPref(key, Integer.parseInt(value));
                break;
            case "isReviewed":
                settings.setBooleanPref(key, Boolean.parseBoolean(value));
                break;
            default:
                settings.setStringPref(key, value);
                break;
        }
    }

    private void restore(List<String[]> rows) {
        BedtimeDatabase db = new BedtimeDatabase(this);
        PreferenceStore settings = new PreferenceStore(this);
        boolean usersDeleted = false;
        for (String[] row : rows) {
            switch (row[0]) {
                case "DATA":
                    db.insertFoodMemo(row[1], row[2], row[3], row[4], row[5], row[6], row[7], row[8], row[9], row[10]);
                    break;
                case "USER":
                    //ユーザーは NO ごと入れ直す（記録の FOOD2 がユーザーの NO を指すため）
                    if (!usersDeleted) {
                        db.deleteAllUsers();
                        usersDeleted = true;
                    }
                    db.insertUserWithNo(row[1], row[2], row[3], row[4], row[5], row[6], row[7], row[8], row[9], row[10], row[11]);
                    break;
                case "settings":
                    restoreSetting(settings, row[1], row[2]);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_file_select);
        updateSystemBars();
        createBannerAd("ca-app-pub-0000000000000000/0000000000"); //バナー表示
        setTitle(getString(R.string.data_copy));

        //ファイルを選ぶ
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(intent, REQUEST_FILE_SELECT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //選ばずに戻った場合
        if (requestCode != REQUEST_FILE_SELECT || resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        List<String[]> rows = readFile(data.getData());
        if (!isTransferFile(rows)) {
            Toast.makeText(this, getString(R.string.restore_not_transfer_file), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        restore(rows);
        //トップ画面を読み直す
        requestFragmentUpdate();
        Toast.makeText(this, getString(R.string.restore_done), Toast.LENGTH_LONG).show();
        finish();
    }
}
