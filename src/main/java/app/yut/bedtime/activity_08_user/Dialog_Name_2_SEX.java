/*
 * Second step of the user chain, asking for sex; it works like the name step but adds a Skip
 * button. In new-user mode, OK stores the text under "SEX", which may be empty, and Skip stores an
 * empty string. Both record the current local time under "TIMESTAMP" and open Dialog_Name_3_group
 * with the same bundle. In edit mode, OK writes SEX for the record number with a freshly formatted
 * timestamp and reloads User_1_Activity. Unlike the name step, empty input is accepted without a
 * re-prompt.
 */
package app.yut.bedtime.activity_08_user;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.R;

import java.util.Calendar;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class Dialog_Name_2_SEX extends DialogFragment implements DialogInterface.OnClickListener {

    private String recordKey;
    private int recordNo;
    private EditText inputField;
    private Bundle bundle;
    private MaterialAlertDialogBuilder alertDialogBuilder;
    private String originalValue;

    /**
     * Builds a zero-padded "yyyy-MM-dd HH:mm:ss" string in the device's default time zone;
     * Calendar.MONTH counts from 0, hence the +1, so January with day 5 at 7:08:09 formats as
     * "-01-05 07:08:09" after the year.
     */
    private String formatTimestamp() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // HOUR_OF_DAY runs 0 to 23, so times come out in 24-hour form, and %02d pads single
        // digits, e.g. 7 becomes "07".
        return String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
    }

    // User_1_Activityをリロードする
    private void refreshUserActivity() {
        ((User_1_Activity) getActivity()).reloadPager();
    }

    // Dialogを生成して返す
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        bundle = getArguments();
        if (bundle != null) {
            recordNo = bundle.getInt("NO", -1);
            // On the edit path the current sex value pre-fills the field.
            originalValue = bundle.getString("SEX", "");
        } else {
            // Unlike the name step, NO is not added here; later steps read NO with a -1 default
            // and so still run in new-user mode.
            bundle = new Bundle();
            recordNo = -1;
        }

        alertDialogBuilder = new MaterialAlertDialogBuilder(getActivity());
        alertDialogBuilder.setTitle(getString(R.string.sex));
        alertDialogBuilder.setPositiveButton(getString(R.string.ok), this);
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), this);
        // The neutral button lets the new-user flow continue without a value.
        alertDialogBuilder.setNeutralButton(getString(R.string.skip), this);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_name_2, null);
        inputField = view.findViewById(R.id.dialog_record_edit1);
        if (!TextUtils.isEmpty(originalValue)) {
            inputField.setText(originalValue);
        }

        // EditText のフォーカスが変化したときの処理を記述する
        // ※フォーカスが取れたら自動でキーボードを表示する
        inputField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                inputField.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });
        // EditText にフォーカスをリクエストする
        inputField.requestFocus();

        alertDialogBuilder.setView(view);
        // キャンセルできないようにする
        setCancelable(false);
        return alertDialogBuilder.create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            String inputText = inputField.getText().toString();
            // The text is stored as typed, even when empty.
            if (recordNo == -1) {
                // 新規登録
                bundle.putString("SEX", inputText);
                // The confirm step inserts this timestamp and then uses it to find the new row, so
                // it must reach that step unchanged.
                bundle.putString("TIMESTAMP", formatTimestamp());
                Dialog_Name_3_group fragment = new Dialog_Name_3_group();
                fragment.setArguments(bundle);
                fragment.show(getParentFragmentManager(), "name3Class");
            } else if (recordNo != -1) {
                // 値の編集
                new BedtimeDatabase(getActivity()).updateUserField(formatTimestamp(), "SEX", inputText, recordNo);
                // The cast requires the host to be User_1_Activity.
                refreshUserActivity();
            }
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            // Skip always continues the new-user chain, because this branch does not check
            // recordNo.
            Toast.makeText(getActivity(), "SKIP", Toast.LENGTH_SHORT).show();
            // The empty string replaces anything typed before Skip, so the confirmation text
            // leaves out the sex line.
            bundle.putString("SEX", "");
            bundle.putString("TIMESTAMP", formatTimestamp());
            Dialog_Name_3_group fragment = new Dialog_Name_3_group();
            fragment.setArguments(bundle);
            fragment.show(getParentFragmentManager(), "name3Class");
        }
    }
}
