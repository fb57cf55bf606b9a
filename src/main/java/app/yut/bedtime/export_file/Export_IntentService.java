package app.yut.bedtime.export_file;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import app.yut.bedtime.BedtimeDatabase;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import com.opencsv.CSVWriter;

/**
 * Runs each export on a worker thread, one intent at a time; the finish broadcast is sent only
 * after the file is written.
 */
public class Export_IntentService extends IntentService {

    private String filePath;

	private String separator = File.separator;

	public Export_IntentService(){
		super("");
	}

    //
	// UTILITY
    //
    private void writeCsv(ArrayList<String[]> dataArray, File file, String charset) {
        // The charset comes from the "OS" extra, so that value must name a Java charset or the
        // writer constructor throws.
		// The stream opens in append mode, so exporting twice to the same path adds rows after
		// the earlier ones.
		try (CSVWriter writer = new CSVWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), charset)))) {

			for (int i = 0; i < dataArray.size(); i++) {
				writer.writeNext(dataArray.get(i));
			}

		} catch (IOException e) {
			e.printStackTrace();
			// No media scan and no finish broadcast for a file that was not written.
			filePath = null;
			return;
		}
		// Notify updating file to external client
        Uri contentUri = Uri.fromFile(file);
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
		sendBroadcast(scanIntent);

	}
	/**
	 * Get export CSV file
	 *
	 * @param path file path
	 * @return the file, or null if external storage is not mounted
	 */
	private File externalFile(String path) {

		File result = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			result = new File(path);
			// Creates missing parent folders; a path with no parent directory makes
			// getParentFile() return null.
			result.getParentFile().mkdirs();
		}

		return result;
	}

    public void exportData(String fileName,String timestamp,String addName,String os,int userNo) {

        BedtimeDatabase db = new BedtimeDatabase(this);

		// A null result ends the export with no file, and then no finish broadcast is sent.
		ArrayList<String[]> allMemos = db.getFoodMemoRows(timestamp,userNo);
		if (allMemos==null){
			filePath = null;
			return;
		};
        for(String[] s : allMemos){
        }
		// Null when external storage is not mounted; then no file is written.
		File csvFile = externalFile(filePath);
		if (csvFile == null) {
			filePath = null;
			return;
		}

		writeCsv(allMemos, csvFile, os);

    }


	@Override
	protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // Callers must put a nested Bundle under "Bundle"; without it this line throws.
        Bundle bundle = extras.getBundle("Bundle");
        // TIMESTAMP
        String timestamp = bundle.getString("TIMESTAMP");
        // ADD_NAME
		String addname = bundle.getString("ADD_NAME");
		// OS
		String os = bundle.getString("OS");
		// FILE_NAME
		String filename = bundle.getString("FILE_NAME");
		// Get file path
		filePath = bundle.getString("PATH");
		// The chosen user's number; getInt gives 0 when "NO" is absent.
		int userNo = bundle.getInt("NO");
		// File export
		exportData(filename,timestamp,addname,os,userNo);
		// filePath is null when no file was written.
		if (filePath == null) {
			return;
		}
		String storage = bundle.getString("STORAGE");
		// Broadcast communication
        Intent doneIntent = new Intent();
        // For Android explicit intent
        doneIntent.setPackage("app.yut.bedtime");
        // Set key and value
		doneIntent.putExtra("EXPORT_END", "DONE EXPORT");
		// filePath was set from the "PATH" extra before the export ran, so the receiver gets the
		// requested path.
		doneIntent.putExtra("EXPORT_FILE_PATH",filePath);
		doneIntent.putExtra("STORAGE",storage);
		// Limited to this package by setPackage, so only this app's receivers get the completion
		// broadcast.
		doneIntent.setAction("EXPORT_Service_Action_BEDTIME");
		sendBroadcast(doneIntent);
	}
}
