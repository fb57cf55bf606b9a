package app.yut.bedtime.model_change;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class ModelChange_3_dialog_dicision extends DialogFragment implements DialogInterface.OnClickListener {
    private Bundle arguments;
    private MaterialAlertDialogBuilder builder;
    private View dialogView;
    private SharedPreferences preferences;
    private String storage;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Data
        arguments = getArguments();
        // Without arguments storage stays null and the equals call below throws.
        if (arguments != null){
            storage = arguments.getString("STORAGE");
        }
        builder = new MaterialAlertDialogBuilder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        builder.setTitle(getResources().getString(R.string.dialog_model_change_dicision));
        builder.setMessage(getResources().getString(R.string.dialog_model_change_dicision_message));
        builder.setPositiveButton("OK", this);
        builder.setNegativeButton(getString(R.string.cancel), this);
        dialogView = inflater.inflate(R.layout.model_change_3_dicision, null);
        TextView textview = (TextView)dialogView.findViewById(R.id.textview_dicision);
        StringBuilder sb = new StringBuilder();
        StringBuilder sb_fileName = new StringBuilder();
        sb_fileName.append("BedTimeModelChange");
        // Minute-level stamp, e.g. "BedTimeModelChange20240131_0905.csv"; two exports in the same
        // minute get the same name.
        sb_fileName.append(currentTimestamp());
        sb_fileName.append(".csv");
        sb.append(getString(R.string.model_change_file_name));
        sb.append("\n");
        sb.append(sb_fileName.toString());
        sb.append("\n");
        sb.append("\n");
        // Stays empty for any storage other than "EXTERNAL_STORAGE", and that empty value is what
        // gets stored as "PATH".
        String path = "";
        if(storage.equals("EXTERNAL_STORAGE")){
            sb.append(getString(R.string.model_change_destination));
            sb.append("\n");
            String directory_path = getActivity().getApplicationContext().getExternalFilesDir(null).getPath();
            sb.append(directory_path);
            sb.append("\n");
            path = directory_path + File.separator + sb_fileName;
        } else if(storage.equals("SD_CARD")) {
        }
        // Writes into the bundle received as arguments, and that same bundle is sent on to the
        // service on OK.
        if(arguments!=null){
            arguments.putString("FILE_NAME", sb_fileName.toString());
            arguments.putString("PATH",path);
        }
        textview.setText(sb.toString());
        builder.setView(dialogView);
        // Tapping outside does not close it, so the user must press OK or cancel.
        setCancelable(false);
        return builder.create();
    }

    /**
     * Uses the device's default time zone and locale.
     */
    public static String currentTimestamp() {
        String pattern = "yyyyMMdd_HHmm";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        if (id == DialogInterface.BUTTON_POSITIVE) {
            Intent i = new Intent(getActivity(), ModelChange_4_IntentService.class);
            // The service reads "FILE_NAME", "STORAGE" and "PATH" from this nested bundle.
            i.putExtra("Bundle",arguments);
            getActivity().startService(i);
        } else if (id == DialogInterface.BUTTON_NEGATIVE) {
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }
}
