/*
 * Date step of the edit flow for an existing bedtime record. It fills the DatePicker from
 * TIMESTAMP and shows any MESSAGE left in the bundle. On Next it stores the chosen day as
 * TIMESTAMP and opens Dialog_2_bedtime with the same bundle. That time dialog reopens this one
 * with the bundle when a save fails, so the pair repeats until a save succeeds or the user
 * cancels.
 */
package app.yut.bedtime.dialog_bedtime_edit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.R;

import java.util.Calendar;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class Dialog_1_beddate extends DialogFragment implements
        DialogInterface.OnClickListener{

    private DatePicker datePicker;
    private Bundle args;
    private String timestamp, timeStart, activityName, onClickDialog, message;
    private int keyId;
    private MaterialAlertDialogBuilder builder;

    private String updateColumnName;
    private boolean flgTableClick;
    private int no;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Arguments must be set before showing, because the bundle is read without a null check
        // and is then passed on.
        args = getArguments();

        activityName = args.getString("ACTIVITY", "");
        timestamp = args.getString("TIMESTAMP", "");
        timeStart = args.getString("TIME_START", "");
        onClickDialog = args.getString("KEY_ONCLICK_DIALOG", "");
        keyId = args.getInt("KEY_ID");
        message = args.getString("MESSAGE", "");
        // NO is parsed from a string and passed on to the time dialog, which hands it to
        // updateTwoFoodMemoFields; a non-numeric value throws here.
        no = Integer.parseInt(args.getString("NO", "-1"));
        flgTableClick = args.getBoolean("FLG_TABLE_CLICK", false);
        updateColumnName = args.getString("UPDATE_COLUMN_NAME", "");

        //Dialogを習得
        builder = new MaterialAlertDialogBuilder(getActivity());
        //ダイアログのタイトルを設定
        builder.setTitle(getString(R.string.bedtime));
        //ダイアログメッセージの設定
        if (!message.equals("")){
            // An empty MESSAGE adds no message line, while a non-empty one is shown above the
            // picker.
            builder.setMessage(message);
        }
        //(Positive)ボタンの設定
        builder.setPositiveButton(getString(R.string.next), this);
        //(Negative)ボタンの設定
        builder.setNegativeButton(getString(R.string.cancel), this);
        //レイアウトファイルの読み込みをする
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.dialog_view_1_date, null);
        //ビューからDatePickerを取得
        datePicker = view.findViewById(R.id.datePicker1);
        //year-month-day00:00:00.mmmをyear-month-dayに切り分け
        if (!TextUtils.isEmpty(timestamp) && timestamp.length() == 5) {// timestamp="yyyy" format with dash
            // A 5-character value keeps its first four characters as the year, and the picker
            // shows January 1.
            timestamp = timestamp.substring(0, 4);
            datePicker.updateDate(
                    Integer.parseInt(timestamp), Calendar.JANUARY, 1);
        } else if (!TextUtils.isEmpty(timestamp) && timestamp.length() == 7) {// timestamp="yyyy-MM" format
            String[] dateParts = timestamp.split("-");
            int y = Integer.parseInt(dateParts[0]);
            int m = Integer.parseInt(dateParts[1]);
            // DatePicker months are zero-based, so "yyyy-07" opens at month index 6 on day 1.
            datePicker.updateDate(
                    y, m - 1,
                    1);
        } else if(!TextUtils.isEmpty(timestamp)) {
            // When the time dialog reopens this one, TIMESTAMP is still "yyyy-MM-dd " (11
            // characters) and lands here; longer values such as "yyyy-MM-dd HH:mm:ss" are also cut
            // to the date.
            timestamp = timestamp.substring(0, 10);
            String[] dateParts = timestamp.split("-");
            int y = Integer.parseInt(dateParts[0]);
            int m = Integer.parseInt(dateParts[1]);
            int d = Integer.parseInt(dateParts[2]);
            datePicker.updateDate(
                    y, m - 1,
                    d);
        }

        //ダイアログ作成にセットしてreturn
        builder.setView(view);
        // Not cancelable, so only Next or Cancel closes it.
        setCancelable(false);

        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (which == DialogInterface.BUTTON_POSITIVE) {//ok
            int year = datePicker.getYear();
            int month = datePicker.getMonth() + 1;
            int day = datePicker.getDayOfMonth();
            // The trailing space lets the time dialog append "HH:mm:00", and month index 6 with
            // day 9 gives "yyyy-07-09 ".
            timestamp = String.format("%d-%02d-%02d ", year, month, day);

            args.putString("TIMESTAMP", timestamp);

            DialogFragment df = new Dialog_2_bedtime();
            df.setArguments(args);// pass arguments to DialogFragment
            df.show(getParentFragmentManager().beginTransaction(), "bedtime");

        }
    }
}
