/*
 * Offers to share an exported file: the positive button wraps the file at the PATH argument in a
 * FileProvider content URI and sends it with ACTION_SEND to any app that accepts it. Close only
 * shows a toast, and touching outside does not dismiss the dialog.
 */
package app.yut.bedtime.export_file;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.R;

import java.io.File;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class Export2_DialogFragment_5_send extends DialogFragment implements DialogInterface.OnClickListener{

	private MaterialAlertDialogBuilder dialogBuilder;
	private Bundle args;

    private String path;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		//args
        args = getArguments();
		if (args != null) {
            path = args.getString("PATH");
        }


		// View
		dialogBuilder = new MaterialAlertDialogBuilder(getActivity());
		dialogBuilder.setTitle(getString(R.string.file_send));
        dialogBuilder.setMessage(getString(R.string.export_dialog_record_5_send_message) );
        dialogBuilder.setPositiveButton(getString(R.string.select_app), this);
        dialogBuilder.setNegativeButton(getString(R.string.close), this);

        setCancelable(false);

		return dialogBuilder.create();
	}

	// ダイアログ外が選択された場合の処理
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	//ダイアログが選択された時の処理
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which){
		case DialogInterface.BUTTON_POSITIVE: //ボタンがクリックされた時の動作

            // With no PATH argument the button just returns and no share chooser opens.
            if (TextUtils.isEmpty(path)) {
                return;
            }


            File outputFile = new File(path);
            // The authority must match a FileProvider declared in the manifest, and the file must
            // lie in one of its configured directories, or getUriForFile throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(getActivity(), "app.yut.bedtime", outputFile);


            //呼び出し
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The wildcard MIME type lets any sharing target receive the stream.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(intent);
            break;

		case DialogInterface.BUTTON_NEGATIVE:
			Toast.makeText(getActivity(), "Cancel",Toast.LENGTH_SHORT).show();

			break;
		default:
			break;
		}
		
	}
}
