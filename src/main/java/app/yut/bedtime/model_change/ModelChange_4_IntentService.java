/*
 * Writes the model-change CSV on an IntentService worker thread and then announces completion.
 * onHandleIntent copies the bundle values into fields, and exportData joins memo rows, user rows
 * and settings rows into one list. buildExportFile places the file under the app-specific external
 * files directory, and writeCsv writes every row and asks the media scanner to index the file.
 * filePath is shared state: buildExportFile sets it, writeCsv clears it on an IOException, and the
 * final broadcast reports it.
 */
package app.yut.bedtime.model_change;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.PreferenceStore;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import com.opencsv.CSVWriter;

public class ModelChange_4_IntentService extends IntentService {

    String storage;
    String path;

    private String separator = File.separator;
    private String filePath;
    String fileName;

	public ModelChange_4_IntentService() {
		super("");
	}

	private File buildExportFile(String fileName) {
        String packageName = getPackageName();
        String fileNameWithSeparator = separator + fileName;
        String directoryRoot = null;
        File result = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalFilesDir()使えばgetExternalStorageDirectory()を使わなくても外部ストレージにアクセスできる
            directoryRoot = getApplicationContext().getExternalFilesDir(null).getPath();
			filePath = directoryRoot;
            // With a files directory "/d" and fileName "A.csv", filePath becomes "/d/A.csv".
            filePath = filePath + fileNameWithSeparator;
            File file = new File(filePath);
            // mkdirs ensures the directory exists before FileWriter opens the file.
            file.getParentFile().mkdirs();
            result = file;
        }
        // The result is null when external storage is not mounted, and exportData then writes
        // nothing.
        return result;
    }

	private void writeCsv(ArrayList<String[]> dataArray, File file) {
		// FileWriter opened without an append flag truncates the file, so a second export under
		// the same name replaces the earlier file.
		try (CSVWriter writer = new CSVWriter(new FileWriter(file))) {

			writer.writeAll(dataArray);

		} catch (IOException e) {
			e.printStackTrace();
			// The finish broadcast then carries no path.
			filePath = null;
		} catch (IllegalStateException ex) {
			// An IllegalStateException leaves filePath set, so the broadcast still reports the
			// path.
			ex.printStackTrace();
		}

		// Notify updating file to external client
		Uri contentUri = Uri.fromFile(file);
		// The scan request is sent even after a caught exception, because neither catch block
		// returns.
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
		sendBroadcast(scanIntent);
	}

    public void exportData(String fileName) {

        BedtimeDatabase db = new BedtimeDatabase(this.getApplicationContext());
		PreferenceStore preferenceStore = new PreferenceStore(this.getBaseContext());

        ArrayList<String[]> allMemos = db.getAllFoodMemos();
        ArrayList<String[]> allDatas = db.getAllUserRows();
        ArrayList<String[]> allSettings= preferenceStore.getAllSettings();

        // Joins the lists in order memos, data, settings. When settings is null, memos and data are
        // still joined.
        if(allDatas != null && allMemos != null && allSettings != null){
			allMemos.addAll(allDatas);
			allMemos.addAll(allSettings);
		}else if(allDatas != null && allMemos == null && allSettings != null){
			// In this case settings rows come first, then user rows.
			allSettings.addAll(allDatas);
			allMemos = allSettings;
		} else if(allDatas == null && allMemos != null && allSettings != null){
			allMemos.addAll(allSettings);
		} else if(allDatas == null && allMemos == null && allSettings != null){
			allMemos = allSettings;
		} else if(allDatas != null && allMemos != null){
			allMemos.addAll(allDatas);
		} else if(allDatas != null){
			// Only user rows remain when memos and settings are both null; the empty else keeps
			// memos alone when data and settings are both null.
			allMemos = allDatas;
		} else{
		}
		// This returns only when both memos and data are null; settings alone still reach
		// the file through the branches above.
		if(allMemos == null && allDatas == null){
			return;
        };

        File file = null;
        // Any storage other than "EXTERNAL_STORAGE", or unmounted storage, leaves file null, and
        // then nothing is written.
        if(storage.equals("EXTERNAL_STORAGE")){
            file = buildExportFile(fileName);
        } else if(storage.equals("SD_CARD")) {
        }
        if(file == null){
            return;
        }

        writeCsv(allMemos, file);
    }

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		Bundle bundle = extras.getBundle("Bundle");
		this.fileName = bundle.getString("FILE_NAME");
		this.storage = bundle.getString("STORAGE");
		this.path = bundle.getString("PATH");
		// Export file created
		exportData(fileName);
		// Broadcast communication
		Intent doneIntent = new Intent();
		// Set key and value
		doneIntent.putExtra("EXPORT_END", "DONE_MAKE_FILE_FOR_MODEL_CHANGE" );
		// The broadcast is sent for every intent, whether or not a file was written;
		// EXPORT_FILE_PATH holds filePath as buildExportFile last set it or writeCsv cleared it.
		doneIntent.putExtra("EXPORT_FILE_PATH",filePath);
		doneIntent.setAction("MODEL_CHANGE_Service_Action_gasolin");
		sendBroadcast(doneIntent);
	}
}
