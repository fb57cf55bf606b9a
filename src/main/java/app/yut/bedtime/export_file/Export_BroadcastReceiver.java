/*
 * Reacts to broadcasts carrying an exported file path: an export action with EXTERNAL_STORAGE
 * storage hands the path to BedTimeActivity.sendExportRecord, and the other action hands it to
 * sendFile.
 */
package app.yut.bedtime.export_file;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.yut.bedtime.activity_01_top.BedTimeActivity;

public class Export_BroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String path = intent.getStringExtra("EXPORT_FILE_PATH");
        String storagekey = intent.getStringExtra("STORAGE");

        //BedtimeActivity呼び出し
        BedTimeActivity activity = BedTimeActivity.getInstance();



        // 送信
        if (intent.getAction().equals("EXPORT_Service_Action_BEDTIME") && storagekey.equals("EXTERNAL_STORAGE")) {
            // SD card exports match no branch here, so nothing is sent for them.
            activity.sendExportRecord(path);
        }

        //ファイル送信
        if (intent.getAction().equals("MODEL_CHANGE_Service_Action_gasolin")) {
            activity.sendFile(path);
        }
    }

}
