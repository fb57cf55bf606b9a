/*
 * Shown when the chosen year has no memos: the positive button reopens the year dialog with the
 * same arguments, so the user and storage picked earlier are kept, and the negative button only
 * shows a toast. Touching outside does not dismiss it.
 */
package app.yut.bedtime.export_file;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class Export_DialogFragment_Record_1_1_date_error extends DialogFragment implements DialogInterface.OnClickListener {

    private MaterialAlertDialogBuilder dialogBuilder;
    private Bundle args;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialogBuilder = new MaterialAlertDialogBuilder(getActivity());


        // args is the Bundle the year dialog passed in, kept so the positive button can hand it
        // back.
        args = getArguments();

        dialogBuilder.setTitle(this.getResources().getString(R.string.export_dialog_record_1_1_date_error));
        dialogBuilder.setMessage(this.getResources().getString(R.string.export_dialog_record_1_1_date_error_message));
        dialogBuilder.setPositiveButton(this.getResources().getString(R.string.export_dialog_record_1_e_error_positive), this);
        dialogBuilder.setNegativeButton(this.getResources().getString(R.string.export_dialog_record_1_1_date_error_send_negative), this);


        //ダイアログの外を押せないように
        setCancelable(false);

        return dialogBuilder.create();
    }

    // ダイアログ外が選択された場合の処理
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    // ダイアログが選択された時の処理
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        switch(which){
            case DialogInterface.BUTTON_POSITIVE: //ボタンがクリックされた時の動作

                //日付を指定してもらいたい
                Export2_DialogFragment_3_date dialog = new Export2_DialogFragment_3_date();
                // Passing the same Bundle back means TIMESTAMP from the failed attempt is still
                // present, but the year dialog overwrites it when Next or the all-memo button is
                // pressed.
                dialog.setArguments(args);
                dialog.show(getFragmentManager(), "date");

                break;

            case DialogInterface.BUTTON_NEGATIVE:
                Toast.makeText(getActivity(), "Cancel",Toast.LENGTH_SHORT).show();

                break;

            default:
                break;
        }

    }
}
