/*
 * Time step of the edit flow, which sets the bedtime hour and minute, checks it against the stored
 * wake-up time and updates the record NO. TIMESTAMP from the date dialog ("yyyy-MM-dd ") and
 * TIME_START seed the fields, and onTimeChanged keeps timeStart current. On OK, saveBedtime runs.
 * On success the TIMESTAMP and FOOD5 columns are updated and the host BedTimeActivity pager is
 * refreshed. On failure the error text goes into MESSAGE and Dialog_1_beddate is reopened with the
 * same bundle.
 */
package app.yut.bedtime.dialog_bedtime_edit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.activity_01_top.BedTimeActivity;
import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.DateUtils;
import app.yut.bedtime.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/** self-contained time picker */
/** onClickListener and onTimeChanged are done through implementing */
public class Dialog_2_bedtime extends DialogFragment implements
        DialogInterface.OnClickListener, TimePicker.OnTimeChangedListener{

    private Bundle args;
    private String activityName, bedtime, wakeUpTime, timeStart, refreshing, message, hourLabel, minuteLabel;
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

        hourLabel = getString(R.string.hour);
        minuteLabel = getString(R.string.min);

        // Arguments are expected here, because timeStart is split below without a null check.
        if(args != null) {
            bedtime = args.getString("TIMESTAMP", "");
            wakeUpTime = args.getString("WAKE_UP_TIME", "");
            refreshing = args.getString("REFRESHING", "");
            message = args.getString("MESSAGE", "");
            keyId = args.getInt("KEY_ID");
            activityName = args.getString("ACTIVITY", "");
            timeStart = args.getString("TIME_START", "");
            no = Integer.parseInt(args.getString("NO", "-1"));
            flgTableClick = args.getBoolean("FLG_TABLE_CLICK", false);
            updateColumnName = args.getString("UPDATE_COLUMN_NAME", "");

        }

        //Dialogを習得
        builder = new MaterialAlertDialogBuilder(getActivity());
        //ダイアログのタイトルを設定
        builder.setTitle(getString(R.string.bedtime));
        //ダイアログメッセージの設定
        if(!(TextUtils.isEmpty(message))) {
            builder.setMessage(message);
        }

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

        // TIME_START may be "HH:mm" or "HH:mm:ss", and both are normalized to zero-padded HH:mm,
        // so "7:5" becomes "07:05" and "23:04:00" becomes "23:04".
        String[] timeParts = timeStart.split(":");
        if(timeParts.length == 2) {
            hour = Integer.parseInt(timeStart.split(":")[0]);
            min = Integer.parseInt(timeStart.split(":")[1]);
            timeStart = String.format("%02d:%02d", hour, min);// in order to display 23:04
        } else if(timeParts.length == 3) {
            hour = Integer.parseInt(timeStart.split(":")[0]);
            min = Integer.parseInt(timeStart.split(":")[1]);
            timeStart = String.format("%02d:%02d", hour, min);// in order to display 23:04
        } else {
            // Anything else, including the empty default that splits into a single part, starts
            // the picker at 00:00.
            hour = 0;
            min = 0;
            timeStart = "00:00";
        }

        timePicker.setHour(hour);
        timePicker.setMinute(min);

        //ダイアログ作成にセットしてreturn
        builder.setView(view);
        // Not cancelable, so the flow ends only through OK or Cancel.
        setCancelable(false);

        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if( !saveBedtime() ) {
                // On failure the edit flow's date dialog opens with the same bundle, which now holds
                // the error under MESSAGE, so it is shown there.
                openBeddateDialog();
            }
        }
        else if (which == DialogInterface.BUTTON_NEGATIVE) {
            Toast.makeText(getActivity(), "Cancel",Toast.LENGTH_SHORT).show();
            // Clearing MESSAGE keeps an old error from appearing if the bundle is shown again.
            args.putString("MESSAGE", "");
        }
    }

    private void openBeddateDialog() {
        DialogFragment df = new Dialog_1_beddate();
        // Reuses the bundle, so the date dialog reopens on the chosen day and this dialog would
        // again start from the TIME_START it first received, since saveBedtime does not change
        // that key.
        df.setArguments(args);// pass arguments to DialogFragment
        df.show(getParentFragmentManager().beginTransaction(), "beddate");
    }

    private boolean saveBedtime() {
        // bedtime arrives as "yyyy-MM-dd ", so "23:04" makes "yyyy-MM-dd 23:04:00", while the
        // bundle's TIMESTAMP keeps the date-only form.
        bedtime += timeStart +":00";// bedtime in format "yyyy-mm-dd "
        Log.v("startNeutral", "[startNeutral] [time_start]" + timeStart +
                " [bedtime]" + bedtime + "[timestamp]" + wakeUpTime);

        // The overlap check runs first and always rewrites MESSAGE, leaving it empty when there is
        // no match.
        if( checkBedtimeOverlap(bedtime) ) { return false; }
        // In case of error, return false with message

        long diffDate = 0;
        // Only a full 19-character "yyyy-MM-dd HH:mm:ss" wake-up time is compared; otherwise
        // diffDate stays 0 and "0" is stored in FOOD5.
        if (!TextUtils.isEmpty(wakeUpTime) && wakeUpTime.length() == 19) {// wake up 日時
            wakeUpTime = "" + wakeUpTime;

            DateUtils dateUtils = new DateUtils();
            diffDate = dateUtils.getTimeDifference(bedtime, wakeUpTime);
            // splitDuration turns the difference into hour and minute strings for
            // validateTimestamp, and diffDate is then divided by 1000 before it is saved.
            String[] diffDuration = dateUtils.splitDuration(diffDate);
            diffDate /= 1000;

            // A negative hour or minute part stops the save before any database update.
            if (!validateTimestamp(diffDuration, wakeUpTime)) { return false; }
        }

        BedtimeDatabase dba = new BedtimeDatabase(getActivity());
        // Both columns are written in one call for the record identified by no, with TIMESTAMP
        // getting the new bedtime and FOOD5 the divided difference as a string.
        dba.updateTwoFoodMemoFields(no, "TIMESTAMP", bedtime, "FOOD5", diffDate + "");

        ((BedTimeActivity) getActivity()).refreshPager();

        return true;
    }

    private boolean checkBedtimeOverlap(String bedtime) {
        // true when the database reports a conflicting record for this time
        BedtimeDatabase dba = new BedtimeDatabase(getActivity());
        int count = dba.countMemosOnDate(bedtime, keyId);
        // A match builds bedtime_kakko + bedtime + error_bedtime3 under MESSAGE, the key that
        // Dialog_1_beddate displays.
        if( count >= 1 ) {
            message =
                    getString(R.string.bedtime_kakko) +
                            bedtime + getString(R.string.error_bedtime3);
            args.putString("MESSAGE", message);
            return true;
        }
        message = "";
        args.putString("MESSAGE", message);
        return false;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hour, int min) {
        // Fires only when the picker changes, so if the user presses OK straight away, timeStart
        // keeps the normalized value from onCreateDialog.
        timeStart = String.format("%02d:%02d", hour, min);// in order to display 23:04
    }

    /**
     * Returns true only when both parsed parts are zero or more. For a negative part, the message
     * quotes the first 16 characters ("yyyy-MM-dd HH:mm") of both the bedtime and the wake-up time
     * and is also shown as a toast.
     */
    private boolean validateTimestamp (String[] diffDuration, String timestampEnd) {
        try{
            int hours = Integer.parseInt(diffDuration[0]);
            int minutes = Integer.parseInt(diffDuration[1]);

            if(hours < 0 || minutes < 0){
                String errorMessage = "\u6b63\u3057\u3044\u5c31\u5bdd\u65e5\u6642\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\n\n[\u5c31\u5bdd\u65e5\u6642] " +
                        bedtime.substring(0, 16) + "\n[\u8d77\u5e8a\u65e5\u6642] " +
                        timestampEnd.substring(0, 16);
                args.putString("MESSAGE", errorMessage);
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                return false;
            } else {
                return true;
            }

        } catch (NumberFormatException e){
            // A NumberFormatException only prints the trace and falls through to false, leaving
            // MESSAGE as the overlap check set it, which is empty.
            e.printStackTrace();
        }catch (StringIndexOutOfBoundsException e){
            e.getStackTrace();

            // When a substring runs past the end of its string, a shorter fixed message is stored
            // and shown as a toast instead.
            args.putString("MESSAGE",
                    "\u6b63\u3057\u3044\u5c31\u5bdd\u65e5\u6642\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002");
            Toast.makeText(getActivity(),
                    "\u6b63\u3057\u3044\u5c31\u5bdd\u65e5\u6642\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002",
                    Toast.LENGTH_LONG).show();
        }

        return false;
    }
}
