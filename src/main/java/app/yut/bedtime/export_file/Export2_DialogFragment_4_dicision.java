/*
 * Final confirmation before export: reads the user, the year or all-memo flag and the storage
 * target from the arguments, and adds the encoding and file-name prefix from default
 * SharedPreferences. From these it composes both a summary text and the output file name and path.
 * The name and path are written back into the same arguments Bundle, which the Export button hands
 * to Export_IntentService under the extra "Bundle". The dialog cannot be dismissed by touching
 * outside it.
 */
package app.yut.bedtime.export_file;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.PreferenceStore;
import app.yut.bedtime.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class Export2_DialogFragment_4_dicision extends DialogFragment implements DialogInterface.OnClickListener{


    private String fileNameAdd;

	private MaterialAlertDialogBuilder dialogBuilder;
	private Bundle args;
	private String timestamp;
	private View view;

	private int number;
	private String name; //名前
	private String storage;
    private String allMemo;
    private String encoding;

    private SharedPreferences preferences;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        //args
        args = getArguments();
		if (args != null) {
			timestamp = args.getString("TIMESTAMP");
            allMemo = args.getString("ALL_MEMO");
			name = args.getString("NAME");
			number = args.getInt("NO");
			storage = args.getString("STORAGE");
			// Encoding defaults to "UTF-8" when the "moji_code" preference is unset and is
			// forwarded to the service under the key "OS".
			encoding = preferences.getString("moji_code", "UTF-8");
			args.putString("OS", encoding);

            fileNameAdd = preferences.getString("filename_add", "");
            args.putString("ADD_NAME",fileNameAdd);
		}



		// View
		dialogBuilder = new MaterialAlertDialogBuilder(getActivity());
		dialogBuilder.setTitle(getString(R.string.confirmation));
		dialogBuilder.setPositiveButton(getString(R.string.export), this);
		dialogBuilder.setNegativeButton(getString(R.string.cancel), this);

		LayoutInflater layoutinflater = LayoutInflater.from(getActivity());
		view = layoutinflater.inflate(R.layout.export_dialog_view_4_dicision, null);

		//TextView
		TextView textview = view.findViewById(R.id.textview_dicision);

		//創る
		StringBuilder summary = new StringBuilder();

		// 名前
		if (!TextUtils.isEmpty(name)) {
			summary.append("[" + getString(R.string.name) + "]");
			summary.append(name);
			summary.append("\n") ;
		}

		//選択内容
		if (!TextUtils.isEmpty(timestamp)) {
			summary.append(getString(R.string.term));
			summary.append(timestamp);
			summary.append("\n") ;
		}

		if (!TextUtils.isEmpty(allMemo)) {
			summary.append(getString(R.string.term_all));
            summary.append("\n") ;
            summary.append("\n") ;
        }


        //name_temp
        StringBuilder fileName = new StringBuilder();

        // default shared preference
        if (!TextUtils.isEmpty(fileNameAdd)) {
            // Pieces are appended in a fixed order: prefix, year, "bedtime" tag or "ALL_bedtime_",
            // user name, encoding, time suffix, extension; with prefix "p", year "2030", name "N"
            // and UTF-8 the result is "p_2030_bedtime_N_UTF-8" followed by the "_yyyyMMdd_HHmmss"
            // suffix and ".csv".
            fileName.append(fileNameAdd);
            fileName.append("_");
        }

		if (!TextUtils.isEmpty(timestamp)) {
            fileName.append(timestamp);

            fileName.append("_bedtime_");
		}

        if (!TextUtils.isEmpty(allMemo)) {
            fileName.append("ALL_bedtime_");
        }

		//名前
		if (!TextUtils.isEmpty(name)) {
			fileName.append(name);
			fileName.append("_");
		}

		// The time suffix and the ".csv" extension are only added when an encoding is set, which
		// the "UTF-8" default normally ensures.
		if (!TextUtils.isEmpty(encoding)) {
			fileName.append(encoding);
            // The suffix is taken once, when the dialog is built, so the name shown in the summary
            // is the same one sent to the service.
            fileName.append(timestampSuffix());
            fileName.append(".csv");
		}
		summary.append(getString(R.string.model_change_file_name));
        summary.append("\n");
        summary.append(fileName.toString());
		summary.append("\n") ;


        String filepath = "";
        // storage comes from the first step and must be non-null here; a value other than the two
        // known strings leaves filepath empty.
        if (storage.equals("EXTERNAL_STORAGE")){
            summary.append("");
            summary.append(getString(R.string.save_storage));
            summary.append("\n") ;
            // ext
            String appStoragePath = getActivity().getApplicationContext().getExternalFilesDir(null).getPath();
            summary.append(appStoragePath);
            summary.append("\n");

            // The file goes into the app-specific external files directory, the same path the
            // first step displayed.
            filepath = appStoragePath + File.separator + fileName;
        }
        // sd card
        else if(storage.equals("SD_CARD")){
            summary.append("");
            summary.append(getString(R.string.save_sdcard));
            summary.append("\n") ;
            List<String> paths = PreferenceStore.getRemovableStoragePaths(getActivity());


            // All removable roots are listed in the summary, but only the first becomes the
            // destination; with none found, filepath stays empty.
            for (String path : paths) {
                summary.append(path);
                summary.append("\n");
            }
            // 転送先 path
            if (paths.size() >= 1) {
                String root = paths.get(0);
                filepath = root + File.separator + fileName;
            }
            summary.append("\n") ;
        }


        if (args != null) {
            //path_name_temp
            args.putString("FILE_NAME", fileName.toString());
            args.putString("PATH", filepath);
        }


        //textに設定
		textview.setText(summary.toString());

		//View
		dialogBuilder.setView(view);

		//ダイアログの外を押せないように
		setCancelable(false);

		return dialogBuilder.create();
	}

	// ダイアログ外が選択された場合の処理
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}


    public static String timestampSuffix() {
        // Uses the default locale and time zone, and has one-second resolution, so two exports
        // built in the same second get the same suffix.
        SimpleDateFormat sdf = new SimpleDateFormat("_yyyyMMdd_HHmmss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

	//ダイアログが選択された時の処理
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which){
		case DialogInterface.BUTTON_POSITIVE: //ボタンがクリックされた時の動作

			//IntentService
            Intent intent = new Intent(getActivity(), Export_IntentService.class);
            // The whole arguments Bundle travels as one extra, so every key set by the earlier
            // steps reaches the service.
            intent.putExtra("Bundle", args);
            getActivity().startService(intent);

			break;
		case DialogInterface.BUTTON_NEGATIVE:
			Toast.makeText(getActivity(), "Cancel",Toast.LENGTH_SHORT).show();

			break;
		default:
			break;
		}
		
	}
}
