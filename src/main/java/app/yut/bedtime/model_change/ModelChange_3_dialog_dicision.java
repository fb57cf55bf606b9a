/*
 * Confirms a model-change export and passes it to ModelChange_4_IntentService. onCreateDialog
 * builds the file name from a timestamp accurate to the minute and works out the destination path
 * from the STORAGE argument. It shows both, then writes FILE_NAME and PATH back into the same
 * arguments bundle. On OK, that bundle, now holding STORAGE, FILE_NAME and PATH, is sent to the
 * service as the "Bundle" extra.
 */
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
        // ModelChange_1 supplies STORAGE; the equals calls below need storage to be non-null.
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
        TextView textview = dialogView.findViewById(R.id.textview_dicision);
        StringBuilder summary = new StringBuilder();
        StringBuilder fileName = new StringBuilder();
        fileName.append("BedTimeModelChange");
        // The timestamp has the form yyyyMMdd_HHmm: eight date digits, an underscore and four time
        // digits. Two exports in the same minute therefore get the same name.
        fileName.append(currentTimestamp());
        fileName.append(".csv");
        summary.append(getString(R.string.model_change_file_name));
        summary.append("\n");
        summary.append(fileName.toString());
        summary.append("\n");
        summary.append("\n");
        // path stays empty unless STORAGE is "EXTERNAL_STORAGE"; the "SD_CARD" branch adds nothing
        // to the summary or the path.
        String path = "";
        if(storage.equals("EXTERNAL_STORAGE")){
            summary.append(getString(R.string.model_change_destination));
            summary.append("\n");
            String directory_path = getActivity().getApplicationContext().getExternalFilesDir(null).getPath();
            summary.append(directory_path);
            summary.append("\n");
            // This joins the app-specific external files directory with the file name, the same
            // directory ModelChange_4 builds its own file in.
            path = directory_path + File.separator + fileName;
        } else if(storage.equals("SD_CARD")) {
        }
        // The bundle is changed in place, so the OK handler can forward it as is.
        if(arguments!=null){
            arguments.putString("FILE_NAME", fileName.toString());
            arguments.putString("PATH",path);
        }
        textview.setText(summary.toString());
        builder.setView(dialogView);
        // With cancelable off, back and outside touches are ignored; only OK or cancel closes the
        // dialog.
        setCancelable(false);
        return builder.create();
    }

    public static String currentTimestamp() {
        // A new SimpleDateFormat is made on each call and uses the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmm");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        if (id == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent(getActivity(), ModelChange_4_IntentService.class);
            intent.putExtra("Bundle",arguments);
            // startService returns at once; the export runs on the service's worker thread and
            // reports back by broadcast.
            getActivity().startService(intent);
        } else if (id == DialogInterface.BUTTON_NEGATIVE) {
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }
}
