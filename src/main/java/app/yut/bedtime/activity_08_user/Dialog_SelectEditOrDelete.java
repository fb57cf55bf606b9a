/*
 * Dialog offering delete, edit or cancel for one record. Its message shows the record's date, time
 * and weight in kg, taken from the arguments. The date and time come from fixed positions in the
 * TIMESTAMP string, and recordNo is read from "NO". onClick answers the edit and cancel buttons
 * with a toast.
 */
package app.yut.bedtime.activity_08_user;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class Dialog_SelectEditOrDelete extends DialogFragment implements DialogInterface.OnClickListener {

    private int recordNo;
    private MaterialAlertDialogBuilder alertDialogBuilder;
    private Bundle bundle;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // 引数を取得する
        bundle = getArguments();
        // Expects at least 16 characters in a "yyyy-MM-dd HH:mm" layout; an empty or shorter
        // string makes substring throw StringIndexOutOfBoundsException.
        String timestamp = bundle.getString("TIMESTAMP", "");
        // The first ten characters are the date; characters 11 to 15 are HH:mm, skipping the
        // separator at index 10.
        String year_month_day = timestamp.substring(0, 10);
        String time = timestamp.substring(11, 16);
        // The raw value is shown with " kg" appended.
        String value = bundle.getString("VALUE", "");

        StringBuilder sb = new StringBuilder();
        // Two leading newlines separate these details from the resource message they are appended
        // to.
        sb.append("\n").append("\n").append("[年月日]").append(" ").append(year_month_day).append("\n");
        sb.append("[時刻]").append(" ").append(time).append("\n");
        sb.append("[体重]").append(" ").append(value).append(" kg").append(" ").append("\n");

        if (bundle != null) {
            // getInt without a default gives 0 when "NO" is missing.
            recordNo = bundle.getInt("NO");
        }

        alertDialogBuilder = new MaterialAlertDialogBuilder(getActivity());
        // リソースからタイトルを取得する
        alertDialogBuilder.setTitle(getResources().getString(R.string.edit_dialog_edit_or_delete_title));
        // リソースからメッセージを取得する
        alertDialogBuilder.setMessage(getResources().getString(R.string.edit_dialog_edit_or_delete_message) + sb.toString());
        // The positive button carries the delete label from resources.
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.delete_dialog_positivebtn), this);
        alertDialogBuilder.setNegativeButton("キャンセル", this);
        alertDialogBuilder.setNeutralButton("編集", this);

        return alertDialogBuilder.create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            // Edit only shows a toast here; no edit dialog is opened.
            Toast.makeText(getActivity(), "編集", Toast.LENGTH_SHORT).show();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }
}
