/*
 * Confirms deletion of one record. The dialog shows the record's bedtime and wake-up time from the
 * arguments. On Delete it removes the row keyed by NO and refreshes the hosting BedTimeActivity.
 * Cancel only shows a toast.
 */
package app.yut.bedtime.dialog_bedtime_edit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.DateUtils;
import app.yut.bedtime.R;
import app.yut.bedtime.activity_01_top.BedTimeActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class Dialog_Delete extends DialogFragment implements DialogInterface.OnClickListener
{
    private MaterialAlertDialogBuilder dialogBuilder;
    private String recordNo, time, timestamp, wakeUpTime, timeEnd, name;
    //timeを":"で分割した時・分
    private String   hour; private String minute;

    /**
     * 削除メッセージを組み立てるメソッド
     */
    private String buildMessage()
    {
        String bedtime;
        // A 19-character timestamp (yyyy-MM-dd HH:mm:ss) is formatted, and any other length is
        // shown as stored; TIMESTAMP has no default, so it must be present.
        if(timestamp.length() == 19)
        {
            bedtime = DateUtils.formatYearMonthDayTime(timestamp);
        }else
        {
            bedtime = timestamp;
        }
        String wakeUp;
        // The wake-up time may be unset: 19 characters are formatted and shorter non-empty values
        // are shown as stored. An empty value, or one longer than 19, shows the "nothing" text.
        if(!TextUtils.isEmpty(wakeUpTime) && wakeUpTime.length() == 19)
        {
            wakeUp = DateUtils.formatYearMonthDayTime(wakeUpTime);
        }else if(!TextUtils.isEmpty(wakeUpTime) && wakeUpTime.length() < 19)
        {
            wakeUp = wakeUpTime;
        }else
        {
            wakeUp = getString(R.string.nothing);
        }

        // Each label sits on its own line with its value beneath, and a blank line separates the
        // bedtime and wake-up blocks.
        return new StringBuilder()
                .append(getString(R.string.bedtime_kakko))
                .append("\n")
                .append(bedtime)
                .append("\n")
                .append("\n")
                .append(getString(R.string.wake_up_time_kakko))
                .append("\n")
                .append(wakeUp)
                .toString();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //bundle
        Bundle bundle = getArguments();
        if (bundle != null) {
            // NO stays a string and goes to deleteFoodMemo unchanged; a missing key becomes "-1".
            recordNo = bundle.getString("NO", "-1");
            timestamp = bundle.getString("TIMESTAMP");
            name = bundle.getString("NAME");
            wakeUpTime = bundle.getString("WAKE_UP_TIME", "");
            timeEnd = bundle.getString("TIME_END", "");
            time = bundle.getString("TIME", "");
            //初期表示時刻設定用
            String[] split = time.split(":");
            // hour and minute are filled only when TIME has exactly two colon-separated parts;
            // otherwise they stay null.
            if (split.length == 2) {
                hour = split[0];
                minute = split[1];
            }
        }

        //Dialog
        dialogBuilder = new MaterialAlertDialogBuilder(getActivity());
        //タイトル
        dialogBuilder.setTitle(getString(R.string.delete));
        //Delete & Cancel
        dialogBuilder.setPositiveButton(getString(R.string.delete), this);
        dialogBuilder.setNegativeButton(getString(R.string.cancel), this);

        //layout
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_view_delete, null);
        TextView messageTextView = view.findViewById(R.id.textview_dicision);
        //メッセージを設定
        messageTextView.setText(buildMessage());
        dialogBuilder.setView(view);

        return dialogBuilder.create();

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                deleteRecord();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                //キャンセルを選択した際の処理
                Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * レコードの削除を行う
     */
    private void deleteRecord()
    {
        //行削除
        Toast.makeText(getActivity(), "delete", Toast.LENGTH_SHORT).show();
        BedtimeDatabase database = new BedtimeDatabase(getActivity());
        // The delete runs before refreshPager, so the refresh happens after the row is gone.
        database.deleteFoodMemo(recordNo);

        //削除後の表示を更新
        BedTimeActivity activity = (BedTimeActivity) getActivity();
        // The cast requires the hosting activity to be a BedTimeActivity.
        activity.refreshPager();

    }



}
