/*
 * Final step of the new-user chain. It shows the collected name and any non-empty sex, group and
 * memo. On OK it inserts a user row, finds that row's number by matching the same values including
 * the timestamp, saves the number under the "ID" preference and the name as the default menu name,
 * then refreshes the host. It can be hosted by User_1_Activity or BedTimeActivity, and
 * returnToCaller picks the refresh call from the host's class name. Cancel closes without saving.
 */
package app.yut.bedtime.activity_08_user;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.PreferenceStore;
import app.yut.bedtime.R;
import app.yut.bedtime.activity_01_top.BedTimeActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class Dialog_Name_6_CONFIRM extends DialogFragment implements DialogInterface.OnClickListener {

    private int recordNo, keyId;
    private MaterialAlertDialogBuilder alertDialogBuilder;
    private String activityName, onClickKey, timestamp;
    private int editFlag;
    private String name, sex, group, memo, extra = "", placeholder = "";

    // 呼び出し元の画面をリロードする
    private void returnToCaller() {
        // contains is used instead of equality because the local class name can carry a package
        // prefix; a host matching neither name gets no refresh.
        String callActivityName = getActivity().getLocalClassName();
        if (callActivityName.contains("User_1_Activity")) {
            ((User_1_Activity) getActivity()).reloadPager();
        } else if (callActivityName.contains("BedTimeActivity")) {
            ((BedTimeActivity) getActivity()).refreshData();
        }
    }

    // Dialogを生成して返す
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {

            // Defaults to the host's local class name when the caller did not pass one.
            activityName = bundle.getString("ACTIVITY", getActivity().getLocalClassName());
            // Read as text and parsed further down; a missing key gives "-1", which parses to -1.
            String noText = bundle.getString("NO", "-1");
            // Set by the sex step; it serves both as an inserted value and as part of the lookup
            // key after the insert.
            timestamp = bundle.getString("TIMESTAMP");

            onClickKey = bundle.getString("KEY_ONCLICK_DIALOG");
            name = bundle.getString("NAME");
            // Empty-string defaults let absent values be treated as empty and skipped in the
            // summary.
            sex = bundle.getString("SEX", "");
            group = bundle.getString("CLASS", "");
            memo = bundle.getString("REMARKS", "");
            editFlag = bundle.getInt("EDIT_ACTIVITY_FLG", 0);
            recordNo = Integer.parseInt(noText);
            keyId = bundle.getInt("KEY_ID");
        }

        alertDialogBuilder = new MaterialAlertDialogBuilder(getActivity());
        alertDialogBuilder.setTitle(getString(R.string.confirmation));
        alertDialogBuilder.setMessage(getString(R.string.save_user));
        alertDialogBuilder.setPositiveButton(getString(R.string.ok), this);
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), this);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_name_confirm, null);
        TextView textView = view.findViewById(R.id.textview_dicision);
        StringBuilder sb = new StringBuilder();
        // The name is always listed; sex, group and memo appear only when non-empty, each on its
        // own line.
        sb.append(getString(R.string.name)).append(":").append(name).append("\n");
        if (!TextUtils.isEmpty(sex)) sb.append(getString(R.string.sex)).append(":").append(sex).append("\n");
        if (!TextUtils.isEmpty(group)) sb.append(getString(R.string.group_name)).append(":").append(group).append("\n");
        if (!TextUtils.isEmpty(memo)) sb.append(getString(R.string.memo)).append(":").append(memo).append("\n");
        textView.setText(sb.toString());

        alertDialogBuilder.setView(view);

        return alertDialogBuilder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only OK acts here; Cancel just closes the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // 自動採番の値（ＩＤ）を取得

            BedtimeDatabase db = new BedtimeDatabase(getActivity());
            // extra and the four trailing placeholder arguments are all empty strings.
            db.insertUser(timestamp, name, sex, group, extra, memo, placeholder, placeholder, placeholder, placeholder);
            // Finds the new row by the six values just inserted, so the timestamp has to match
            // exactly what insertUser stored.
            int userNo = db.findUserNo(timestamp, name, sex, group, extra, memo);
            PreferenceStore preferenceStore = new PreferenceStore(getActivity());
            // Both preferences are written before returnToCaller, so the refreshed screen reads
            // the new user.
            preferenceStore.setIntPref("ID", userNo);
            preferenceStore.setDefaultMenuName(name);
            returnToCaller();
        }
    }
}
