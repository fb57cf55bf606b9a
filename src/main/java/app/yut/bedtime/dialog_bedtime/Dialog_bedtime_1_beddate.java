/*
 * Asks for the date of a new bedtime record as the first step of a two-dialog chain.
 * onCreateDialog copies the arguments bundle into fields and sets the DatePicker from TIMESTAMP
 * when it is present. The positive button writes the chosen day back into that same bundle as
 * TIMESTAMP and opens Dialog_bedtime_2_bedtime with it. Cancel only closes the dialog.
 */
package app.yut.bedtime.dialog_bedtime;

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

public class Dialog_bedtime_1_beddate extends DialogFragment implements
        DialogInterface.OnClickListener{

    private DatePicker datePicker;
    private Bundle args;
    private String timestamp, timeStart, onClickDialog, message;
    private int keyId;
    private MaterialAlertDialogBuilder builder;

    private String activityName, updateColumnName;
    private boolean flgTableClick;
    private int no;

    /**
     * Returns an instance with no arguments, so the caller has to call setArguments before showing
     * it, because onCreateDialog reads the bundle without a null check.
     */
    public static Dialog_bedtime_1_beddate newInstance() {
        return new Dialog_bedtime_1_beddate();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        args = getArguments();

        activityName = args.getString("ACTIVITY", "");
        timestamp = args.getString("TIMESTAMP", "");
        timeStart = args.getString("TIME_START", "");
        onClickDialog = args.getString("KEY_ONCLICK_DIALOG", "");
        keyId = args.getInt("KEY_ID");
        message = args.getString("MESSAGE", "");
        // NO arrives as a string, and a value that is not a decimal integer makes parseInt throw
        // while the dialog is being built.
        no = Integer.parseInt(args.getString("NO", "-1"));
        flgTableClick = args.getBoolean("FLG_TABLE_CLICK", false);
        updateColumnName = args.getString("UPDATE_COLUMN_NAME", "");

        //Dialogを習得
        builder = new MaterialAlertDialogBuilder(getActivity());
        //ダイアログのタイトルを設定
        builder.setTitle(getString(R.string.bedtime));
        //ダイアログメッセージの設定
        if (!message.equals("")){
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
            timestamp = timestamp.substring(0, 4);
            datePicker.updateDate(Integer.parseInt(timestamp), Calendar.JANUARY, 1);
        } else if (!TextUtils.isEmpty(timestamp) && timestamp.length() == 7) {// timestamp="yyyy-MM" format
            String[] dateParts = timestamp.split("-");
            // DatePicker months are zero-based, so a stored month of 07 becomes index 6, and the
            // day is fixed to 1.
            datePicker.updateDate(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]) - 1, 1);
        } else if(!TextUtils.isEmpty(timestamp)) {
            // Any other non-empty value must start with ten characters in yyyy-MM-dd form, and
            // anything after them, such as a time, is cut off before splitting.
            timestamp = timestamp.substring(0, 10);
            String[] dateParts = timestamp.split("-");
            datePicker.updateDate(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]) - 1, Integer.parseInt(dateParts[2]));
        }
        //ダイアログ作成にセットしてreturn
        builder.setView(view);
        // Not cancelable, so the dialog closes only through Next or Cancel.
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
            // The month goes back to 1-based and is zero-padded along with the day, so index 6 and
            // day 9 give "yyyy-07-09 ". The trailing space is kept so the time dialog can append
            // "HH:mm:00".
            timestamp = String.format("%d-%02d-%02d ", year, month, day);

            args.putString("TIMESTAMP", timestamp);

            DialogFragment df = new Dialog_bedtime_2_bedtime();
            df.setArguments(args);// pass arguments to DialogFragment
            // The same bundle carries every other key forward, so the time dialog receives KEY_ID,
            // WAKE_UP_TIME and TIME_END as they arrived here.
            df.show(getParentFragmentManager().beginTransaction(), "bedtime");

        }
    }
}
