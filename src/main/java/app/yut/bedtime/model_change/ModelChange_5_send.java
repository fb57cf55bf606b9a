/*
 * Offers to share the exported file. The PATH argument is read when the dialog is built, and the
 * positive button sends that file to an app the user picks. The negative button only shows a
 * toast.
 */
package app.yut.bedtime.model_change;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.R;

import java.io.File;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class ModelChange_5_send extends DialogFragment implements
        DialogInterface.OnClickListener {
    private Bundle arguments;
    private MaterialAlertDialogBuilder builder;
    private String path;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Data
        arguments = this.getArguments();
        if (arguments!=null){
            // PATH must be present, because onClick passes it to new File, which throws on null.
            path = arguments.getString("PATH");
            Log.v("path","[path]"+path);
        }
        builder = new MaterialAlertDialogBuilder(getActivity());
        builder.setTitle(getString(R.string.file_send));
        builder.setMessage(getString(R.string.modelchange_dialog_5_send_message));
        builder.setPositiveButton(getString(R.string.select_app), this);
        builder.setNegativeButton(getString(R.string.close), this);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        /* Transition */
        if (id == DialogInterface.BUTTON_POSITIVE) {
            File file = new File(this.path);
            // getUriForFile needs this authority to match a FileProvider the app declares and the
            // file to lie within one of that provider's configured paths; otherwise it throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(getActivity(),"app.yut.bedtime", file);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            //Intent 起動、キックをかける , アプリの選択画面が発動される
            ModelChange_5_send.this.startActivity(intent);
        } else if (id == DialogInterface.BUTTON_NEGATIVE) {
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }
}
