/*
 * Second step of the new-bedtime chain, which picks the bedtime hour and minute and inserts the
 * record. The bundle from the date dialog supplies TIMESTAMP as "yyyy-MM-dd ", and onTimeChanged
 * keeps timeEnd in step with the picker. On OK, saveBedtime appends the time and runs two database
 * checks. It then either inserts the record or dismisses this dialog and shows
 * Dialog_bedtime_5_Error. After an insert, the pager year and month are stored, the host is
 * refreshed and an ad dialog follows when an interstitial is loaded. The host must be
 * BedTimeActivity, because it is cast without a check.
 */
package app.yut.bedtime.dialog_bedtime;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.activity_01_top.BedTimeActivity;
import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.DateUtils;
import app.yut.bedtime.PreferenceStore;
import app.yut.bedtime.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class Dialog_bedtime_2_bedtime extends DialogFragment implements
        DialogInterface.OnClickListener, TimePicker.OnTimeChangedListener{

    private Bundle args;
    private String timestamp, wakeUpTime, refreshing, message;
    private String timeEnd;
    private int keyId;
    private MaterialAlertDialogBuilder builder;

    private String updateColumnName;
    private boolean flgTableClick;
    private int no;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        //динамически загрузить arbitrary data 動的に任意データをロード
        args = getArguments();
        // Without arguments every field stays null, and timeEnd then counts as empty, so the
        // picker starts at the current time.
        if(args != null) {
            timestamp = args.getString("TIMESTAMP", "");
            wakeUpTime = args.getString("WAKE_UP_TIME", "");
            refreshing = args.getString("REFRESHING", "");
            message = args.getString("MESSAGE", "");
            keyId = args.getInt("KEY_ID");

            timeEnd = args.getString("TIME_END", "");
            no = Integer.parseInt(args.getString("NO", "-1"));
            flgTableClick = args.getBoolean("FLG_TABLE_CLICK", false);
            updateColumnName = args.getString("UPDATE_COLUMN_NAME", "");
        }

        //Dialogを習得
        builder = new MaterialAlertDialogBuilder(getActivity());
        //ダイアログのタイトルを設定
        builder.setTitle(getString(R.string.bedtime));
        //(Positive)ボタンの設定
        builder.setPositiveButton(getString(R.string.ok), this);
        //(Negative)ボタンの設定
        builder.setNegativeButton(getString(R.string.cancel), this);
        //レイアウトファイルの読み込みをする
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.dialog_view_2_time, null);
        //ビューからtimePickerを取得
        TimePicker timePicker = view.findViewById(R.id.timePicker1);
        timePicker.setIs24HourView( Boolean.TRUE );
        timePicker.setOnTimeChangedListener( this);
        int hour = 0, min = 0;// timePicker.setHour, timePicker.setMinute
        // With no TIME_END the current time is used, and timeEnd is filled at once so that OK
        // saves that time even if the picker is never touched.
        if(TextUtils.isEmpty(timeEnd)) {
            hour = DateUtils.getCurrentHour();
            min = DateUtils.getCurrentMinute();
            timeEnd = String.format("%02d:%02d", hour, min);
        } else {
            // A passed TIME_END ("HH:mm") is where the picker starts.
            hour = Integer.parseInt(timeEnd.split(":")[0]);
            min = Integer.parseInt(timeEnd.split(":")[1]);
        }

        timePicker.setHour(hour);
        timePicker.setMinute(min);

        //ダイアログ作成にセットしてreturn
        builder.setView(view);
        // Unlike the date dialog, this one may be closed by back or an outside touch, which saves
        // nothing.
        setCancelable(true);

        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // When a check fails, nothing is inserted; this dialog is dismissed and the error
            // dialog shows the text the check left under the lowercase "message" key.
            if( !saveBedtime()) {
                dismiss(); // dismiss dialog
                showErrorDialog();
            }
        }
        else if (which == DialogInterface.BUTTON_NEGATIVE) {
            Toast.makeText(getActivity(), "Cancel",Toast.LENGTH_SHORT).show();
            // Clears the uppercase MESSAGE key, which the date dialog displays; it is a separate
            // key from the lowercase "message" that the checks write.
            args.putString("MESSAGE", "");
        }
    }

    private void showErrorDialog() {
        // Passes the same bundle on, so Dialog_bedtime_5_Error finds the check's text under
        // "message".
        DialogFragment df = new Dialog_bedtime_5_Error();
        df.setArguments(args);// pass arguments to DialogFragment
        df.show(getParentFragmentManager(), "error");
    }

    private boolean saveBedtime() {
        // TIME_START records the chosen time in the bundle before the checks run, so it is set
        // whether or not the save succeeds.
        args.putString("TIME_START", timeEnd);
        // The timestamp from the date dialog ends in a space, so "yyyy-MM-dd " plus "22:30" and
        // ":00" gives the 19-character "yyyy-MM-dd 22:30:00".
        timestamp += timeEnd +":00";

        // Order matters: a clash with an existing bedtime is reported before a record of that day
        // still without a wake-up time, and nothing is inserted if either hits.
        if( checkBedtimeOverlap(timestamp)) { return false; }

        if( checkMissingWakeUp(timestamp) ) { return false; }

        BedtimeDatabase dba = new BedtimeDatabase(getActivity());
        // The second argument is a fixed label, keyId is stored as its decimal string, and the
        // remaining columns are left empty.
        dba.insertFoodMemo(timestamp, "\u5c31\u5bdd\u65e5\u6642_\u8d77\u5e8a\u65e5\u6642",
                keyId + "", wakeUpTime, "", "", "", "", "", "");
        // Characters 0-3 and 5-6 of the saved timestamp are its year and month, which are stored
        // as the pager position.
        String year = timestamp.substring(0,4);
        String month = timestamp.substring(5, 7);
        PreferenceStore ps = new PreferenceStore(getContext());
        ps.setYearPager(Integer.parseInt(year));
        ps.setMonthPager(Integer.parseInt(month));
        openAdDialog();
        return true;
    }

    private void openAdDialog() {
        BedTimeActivity activity = (BedTimeActivity) getActivity();
        // refreshData runs after every successful insert, whether or not an ad is available.
        activity.refreshData();

        // The ad dialog appears only when the activity holds an interstitial, and its callbacks
        // are set first so they are in place before Dialog_bedtime_3_ad calls showInterstitialAd.
        if (activity.getInterstitialAd() != null) {
            activity.setInterstitialCallbacks();
            DialogFragment df = new Dialog_bedtime_3_ad();
            df.show(getParentFragmentManager(), "");
        }
    }

    private boolean checkMissingWakeUp(String timestamp) {
        // true when the database reports a conflicting record for this time
        BedtimeDatabase dba = new BedtimeDatabase(getActivity());
        int count = dba.countEmptyFood3Memos(timestamp, keyId);
        // A match builds bedtime_kakko + timestamp + error_bedtime2, while no match resets
        // "message" to empty so an earlier error is not shown again.
        if( count >= 1 ) {
            message = getString(R.string.bedtime_kakko) +
                    timestamp + getString(R.string.error_bedtime2);
            args.putString("message", message);
            return true;
        }
        message = "";
        args.putString("message", message);
        return false;
    }

    private boolean checkBedtimeOverlap(String timestamp) {
        // true when the database reports a conflicting record for this time
        BedtimeDatabase dba = new BedtimeDatabase(getActivity());
        int count = dba.countMemosOnDate(timestamp, keyId);
        // The message puts the bedtime title in brackets ahead of the timestamp and
        // error_bedtime3, and no match resets "message" to empty.
        if( count >= 1 ) {
            message = "[" + getString(R.string.bedtime) + "]" +
                    timestamp + getString(R.string.error_bedtime3);

            args.putString("message", message);
            return true;
        }
        message = "";
        args.putString("message", message);
        return false;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hour, int min) {
        // Fires only when the picker changes, which is why onCreateDialog seeds timeEnd itself;
        // values are zero-padded to HH:mm, so 7 and 5 give "07:05".
        timeEnd = String.format("%02d:%02d", hour, min);
    }
}
