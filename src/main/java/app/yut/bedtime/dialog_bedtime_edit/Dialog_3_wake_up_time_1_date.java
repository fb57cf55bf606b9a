/*
 * Shows the first step of editing a wake-up time: a date picker seeded from the WAKE_UP_TIME
 * argument. Its chosen day is written back into that same argument Bundle before the time-step
 * dialog is opened with it. Every key the caller supplied therefore reaches the next dialog. The
 * time step can reopen this dialog with the same Bundle, so the seeding logic has to accept the
 * value this dialog writes.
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

/**
 * 起床日付選択画面
 */
public class Dialog_3_wake_up_time_1_date extends DialogFragment implements DialogInterface.OnClickListener
{
    private MaterialAlertDialogBuilder dialogBuilder;
    private String wakeUpTime;
    private DatePicker datePicker;
    private int userId;

    private String message;

    private Bundle arguments;
    private String onClickKey;

    //レコードの番号、Noカラムの値
    private int recordNo;
    private boolean tableClick; //表の行がタップされたらtrue、そうでなければfalse
    private String activityName, updateColumnName;

    /**
     * ダイアログを生成する
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        //bundle
        arguments = getArguments();
        // Without arguments an empty Bundle is still created, because onClick writes WAKE_UP_TIME
        // into it and hands it on; the picker then keeps its default date.
        if(arguments == null)
        {
            arguments = new Bundle();
        }else
        {
            activityName = arguments.getString("ACTIVITY", "");
            wakeUpTime = arguments.getString("WAKE_UP_TIME", "");
            onClickKey = arguments.getString("KEY_ONCLICK_DIALOG");
            userId = arguments.getInt("KEY_ID");
            message = arguments.getString("MESSAGE", "");
            recordNo = Integer.parseInt(arguments.getString("NO", "-1"));
            tableClick = arguments.getBoolean("FLG_TABLE_CLICK", false);
            updateColumnName = arguments.getString("UPDATE_COLUMN_NAME", "");
        }

        //Dialog
        dialogBuilder = new MaterialAlertDialogBuilder(getActivity());
        dialogBuilder.setTitle(getString(R.string.wake_up_time));
        dialogBuilder.setPositiveButton(getString(R.string.next), this);
        dialogBuilder.setNegativeButton(getString(R.string.cancel), this);

        //layout
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_view_1_date, null);
        datePicker = view.findViewById(R.id.datePicker1);
        //表示設定
        if(!TextUtils.isEmpty(wakeUpTime) && wakeUpTime.length() == 5)
        {
            //先頭4文字を年として扱う
            wakeUpTime = wakeUpTime.substring(0, 4);
            // A five-character value keeps only its first four characters as the year, and the
            // picker selects January 1 of that year.
            datePicker.updateDate(Integer.parseInt(wakeUpTime), Calendar.JANUARY, 1);
        }else if(!TextUtils.isEmpty(wakeUpTime) && wakeUpTime.length() == 7)
        {
            // A seven-character value is read as year-month; the month is decremented because
            // DatePicker months count from 0, so "-03" selects index 2, day 1.
            String[] dateParts = wakeUpTime.split("-");
            datePicker.updateDate(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]) - 1, 1);
        }else if(!TextUtils.isEmpty(wakeUpTime))
        {
            // Any other non-empty value is cut to its first ten characters, yyyy-MM-dd, which also
            // drops the trailing space onClick appends, so a value written by this dialog reopens
            // on the same day.
            wakeUpTime = wakeUpTime.substring(0, 10);
            String[] dateParts = wakeUpTime.split("-");
            datePicker.updateDate(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]) - 1, Integer.parseInt(dateParts[2]));
        }

        dialogBuilder.setView(view);

        setCancelable(true);
        return dialogBuilder.create();
    }

    /**
     * Button click
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        switch (which)
        {
            case DialogInterface.BUTTON_POSITIVE: //OK

                //日付が選択された場合は次の時間選択画面を表示する
                int picker_year = datePicker.getYear();
                // getMonth is 0-based, so index 2 becomes 3 and prints as "03".
                int picker_month = datePicker.getMonth() + 1;
                int picker_day = datePicker.getDayOfMonth();

                // The trailing space separates the date from the "HH:mm" and ":00" that the time
                // dialog appends directly, giving yyyy-MM-dd HH:mm:00.
                wakeUpTime = String.format("%d-%02d-%02d ", picker_year, picker_month, picker_day);
                arguments.putString("WAKE_UP_TIME", wakeUpTime);

                Dialog_3_wake_up_time_2_time dialog = new Dialog_3_wake_up_time_2_time();
                dialog.setArguments(arguments);
                // The time dialog receives the same Bundle object; this dialog itself is closed by
                // the button click.
                dialog.show(getParentFragmentManager().beginTransaction(), "time");
                break;
            case DialogInterface.BUTTON_NEGATIVE: //Cancel
                break;
        }
    }
}
