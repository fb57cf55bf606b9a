/*
 * Shows the text a failed save left in the arguments under the lowercase "message" key, with a
 * single close button. The arguments must be set, since they are read without a null check, and
 * back or an outside touch also closes the dialog.
 */
package app.yut.bedtime.dialog_bedtime;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class Dialog_bedtime_5_Error extends DialogFragment implements
        DialogInterface.OnClickListener {

    private MaterialAlertDialogBuilder builder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        //動的に任意データをロード
        Bundle args = getArguments();
        String message  = args.getString("message", "");

        //Dialogを習得
        builder = new MaterialAlertDialogBuilder(getActivity());
        //ダイアログのタイトルを設定
        builder.setTitle(getString(R.string.error));
        //ダイアログメッセージの設定
        builder.setMessage(message);
        //(Positive)ボタンの設定
        builder.setPositiveButton(getString(R.string.close), this);
        setCancelable(true);
        return builder.create();
    }

    /**
     * Left empty, since the alert dialog closes itself when its button is pressed and there is
     * nothing else to do.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
