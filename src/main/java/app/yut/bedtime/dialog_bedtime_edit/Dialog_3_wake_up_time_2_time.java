/*
 * Shows the second step of editing a wake-up time: a 24-hour time picker whose value, joined to
 * the date prefix from the previous step, becomes the record's wake-up timestamp. OK rejects a
 * timestamp equal to the bedtime, then computes the span since bedtime and rejects a negative one.
 * Otherwise it stores the timestamp and the span in seconds and refreshes the hosting
 * BedTimeActivity. A rejected span sends the user back to the date step; Back does the same and
 * keeps the chosen date, while Cancel blanks the date and message in the shared Bundle. timeText
 * follows the picker through onTimeChanged, so OK reads the last selected time.
 */
package app.yut.bedtime.dialog_bedtime_edit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.DateUtils;
import app.yut.bedtime.PreferenceStore;
import app.yut.bedtime.R;
import app.yut.bedtime.activity_01_top.BedTimeActivity;
import app.yut.bedtime.dialog_bedtime.Dialog_bedtime_5_Error;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * 起こす時間選択画面
 */
public class Dialog_3_wake_up_time_2_time extends DialogFragment implements DialogInterface.OnClickListener, TimePicker.OnTimeChangedListener
{
    private MaterialAlertDialogBuilder dialogBuilder;
    //就寝時刻
    private String bedtimeStamp;
    //選択された起床時刻（日付部分）
    private String wakeUpTime, timeText;
    //ラベル文字列
    private String hourLabel, minuteLabel;
    private String refreshing;
    private int userId;
    private Bundle arguments;
    private String activityName, updateColumnName;

    //レコードの番号、Noカラムの値
    private int recordNo;
    private boolean tableClick; //表の行がタップされたらtrue、そうでなければfalse

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        //bundle
        arguments = getArguments();
        hourLabel = getString(R.string.hour);
        minuteLabel = getString(R.string.min);

        if(arguments != null)
        {
            //就寝時刻
            bedtimeStamp = arguments.getString("TIMESTAMP", "");
            //前画面で選択された起床日付を取得
            wakeUpTime = arguments.getString("WAKE_UP_TIME", "");
            refreshing = arguments.getString("REFRESHING", "");
            userId = new PreferenceStore(getActivity()).getUserId();
            activityName = arguments.getString("ACTIVITY", "");
            // TIME_END seeds the picker; a null or empty value falls back to the current time
            // below.
            timeText = arguments.getString("TIME_END");
            recordNo = Integer.parseInt(arguments.getString("NO", "-1"));
            tableClick = arguments.getBoolean("FLG_TABLE_CLICK", false);
            updateColumnName = arguments.getString("UPDATE_COLUMN_NAME", "");
        }

        //Dialog
        dialogBuilder = new MaterialAlertDialogBuilder(getActivity());
        dialogBuilder.setTitle(getString(R.string.wake_up_time));
        //キャンセルボタンを表示
        dialogBuilder.setNegativeButton(getString(R.string.cancel), this);
        //戻るボタンを表示
        dialogBuilder.setNeutralButton(getString(R.string.back), this);
        dialogBuilder.setPositiveButton(getString(R.string.ok), this);

        //layout
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_view_2_time, null);
        TimePicker timePicker = view.findViewById(R.id.timePicker1);
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(this);

        int hour, minute;
        //表示する時間を決定

        if(!TextUtils.isEmpty(timeText))
        {
            // Both "HH:mm" and "HH:mm:ss" keep only hour and minute, e.g. "7:5:30" gives 7, 5 and
            // timeText "07:05"; any other shape resets to midnight.
            if(timeText.split(":").length == 2)
            {
                hour = Integer.parseInt(timeText.split(":")[0]);
                minute = Integer.parseInt(timeText.split(":")[1]);
                timeText = String.format("%02d:%02d", hour, minute);
            }else if(timeText.split(":").length == 3)
            {
                hour = Integer.parseInt(timeText.split(":")[0]);
                minute = Integer.parseInt(timeText.split(":")[1]);
                timeText = String.format("%02d:%02d", hour, minute);
            }else
            {
                timeText = "00:00";
                hour = 0;
                minute = 0;
            }
        }else
        {
            hour = DateUtils.getCurrentHour();
            minute = DateUtils.getCurrentMinute();
            timeText = String.format("%02d:%02d", hour, minute);
        }
        // timeText already matches these values, so OK has a time even if the user never touches
        // the picker.
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
        dialogBuilder.setView(view);

        setCancelable(true);
        return dialogBuilder.create();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        switch (which)
        {
            // OK runs the equality check, then the save; a false save (negative span or unparsable
            // parts) leaves MESSAGE in the Bundle and reopens the date step with it.
            case DialogInterface.BUTTON_POSITIVE: //OK
                //就寝時刻と起床時刻の時間チェック
                if(!validateBedtime()) return;

                //保存できた場合は終了
                if(saveWakeUpTime()) return;

                //エラーの場合は起床日付選択画面へ戻す
                showDateDialog();
                break;
            // Cancel blanks MESSAGE and WAKE_UP_TIME in the Bundle this chain of dialogs shares,
            // so nothing from this edit stays in it.
            case DialogInterface.BUTTON_NEGATIVE: //Cancel
                Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
                //bundleの内容をクリア
                arguments.putString("MESSAGE", "");
                arguments.putString("WAKE_UP_TIME", "");
                break;
            // Back writes the date prefix, trailing space included, back into the Bundle so the
            // date step reopens on the same day.
            case DialogInterface.BUTTON_NEUTRAL: //Back

                //一つ前の日付選択に戻す
                arguments.putString("WAKE_UP_TIME", wakeUpTime);

                //起床日付選択画面へ戻す
                showDateDialog();
                break;
        }
    }

    /**
     * 起床日付選択画面を表示する
     */
    private void showDateDialog()
    {
        Dialog_3_wake_up_time_1_date dialog = new Dialog_3_wake_up_time_1_date();
        dialog.setArguments(arguments);
        dialog.show(getParentFragmentManager().beginTransaction(), "upTime1Date");
    }

    /**
     * The error dialog gets the shared Bundle, which validateBedtime has just filled with the
     * message text.
     */
    private void showErrorDialog()
    {
        Dialog_bedtime_5_Error dialog = new Dialog_bedtime_5_Error();
        dialog.setArguments(arguments);
        dialog.show(getParentFragmentManager().beginTransaction(), "error");
    }

    /**
     * 入力された起床時間のバリデーションチェックを行う
     */
    private boolean validateBedtime()
    {
        // Builds the same yyyy-MM-dd HH:mm:00 string that saveWakeUpTime stores, e.g. "yyyy-MM-dd
        // " + "07:05" + ":00"; the check is plain string equality, so the bedtime must use that
        // exact format to match.
        String wakeUpTime = this.wakeUpTime + timeText + ":00";
        if(wakeUpTime.equals(bedtimeStamp))
        {
            //就寝日時と起床日時が同じ場合エラー
            StringBuilder builder = new StringBuilder();
            builder.append(getString(R.string.correct_wake_up));
            builder.append("\n");
            builder.append(getString(R.string.future_date_and_time));
            builder.append("\n");
            builder.append("\n");
            builder.append(getString(R.string.bedtime_kakko));
            builder.append(DateUtils.formatYearMonthDayTime(bedtimeStamp));
            builder.append("\n");
            builder.append(getString(R.string.wake_up_time_kakko));
            builder.append(DateUtils.formatYearMonthDayTime(wakeUpTime));
            builder.append("\n");

            arguments.putString("message", builder.toString());
            Toast.makeText(getActivity(), builder.toString(), Toast.LENGTH_LONG).show();
            showErrorDialog();
            return false;
        }
        return true;
    }

    /**
     * Expects split[0] and split[1] as hour and minute counts; a negative in either means the wake-up
     * time is before bedtime.
     */
    private boolean validateWakeUpTime(String[] split, String wakeUpTime)
    {
        int hours;
        int minutes;

        try
        {
                // A non-numeric part is logged and reported as invalid, which onClick turns into a
                // return to the date step.
                hours   = Integer.parseInt(split[0]);
                minutes   = Integer.parseInt(split[1]);
        }catch(NumberFormatException e)
        {
            e.printStackTrace();
            return false;
        }

        boolean beforeBedtime = hours < 0 || minutes < 0;
        if(beforeBedtime)
        {
            StringBuilder builder = new StringBuilder();
            builder.append("正しい起床日時を入力してください");
            builder.append("\n");
            builder.append("起床日時は就寝日時より未来の日時を指定してください");
            builder.append("\n");
            builder.append("\n");
            builder.append("[就寝日時] ");
            // substring(0, 16) trims both stamps to yyyy-MM-dd HH:mm, so each must be at least 16
            // characters long.
            builder.append(bedtimeStamp.substring(0, 16));
            builder.append("\n");
            builder.append("[起床日時] ");
            builder.append(wakeUpTime.substring(0, 16));
            // Stored under MESSAGE so the date dialog that onClick reopens receives the text in
            // its arguments.
            arguments.putString("MESSAGE", builder.toString());
            Toast.makeText(getActivity(), builder.toString(), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * 選択された起床時刻を保存する
     */
    private boolean saveWakeUpTime()
    {
        // Order of steps: build the timestamp, compute the span, reject a negative span before any
        // write, then update the record and refresh the pages.
        DateUtils dateUtils = new DateUtils();
        //起床日時の表記（yyyy-MM-dd) + space + (hh:mm:00)
        String wakeUpTime = this.wakeUpTime + timeText + ":00";
        long sleepSeconds;
        if(!TextUtils.isEmpty(wakeUpTime))
        {
            //起床日付とベットに入った日付・時間とで、時間の差を算出、保存する
            long difference = dateUtils.getTimeDifference(bedtimeStamp, wakeUpTime);
            String[] split = dateUtils.splitDuration(difference);

            // Integer division by 1000 turns the difference into whole seconds, e.g. 27000500
            // becomes 27000.
            sleepSeconds = difference / (1000);  //秒で保存
            // The check runs before any database write, so a rejected span leaves the record
            // unchanged.
            if(!validateWakeUpTime(split, wakeUpTime)) return false;
        }else
        {
            sleepSeconds = 0;
        }

        // FOOD3 receives the full wake-up timestamp and FOOD5 the span as a decimal string, both
        // in one update keyed by recordNo.
        BedtimeDatabase database = new BedtimeDatabase(getActivity());
        //起床日時、起床＜→就寝時間の保存
        database.updateTwoFoodMemoFields(recordNo, "FOOD3", wakeUpTime, "FOOD5", sleepSeconds + "");
        //起床日時、ビットにいた時間を更新したレコードの記録を表示
        BedTimeActivity activity = (BedTimeActivity) getActivity();
        // The cast requires the hosting activity to be a BedTimeActivity.
        activity.refreshPager();

        return true;
    }

    @Override
    public void onTimeChanged(TimePicker timePicker, int hour, int minute)
    {
        // Keeps timeText in HH:mm form on every picker change, e.g. 7 and 5 give "07:05", which
        // validateBedtime and saveWakeUpTime extend with ":00".
        this.timeText = String.format("%02d:%02d", hour, minute);
    }
}
