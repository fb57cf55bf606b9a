/*
 * Fourth step of the user chain, asking for a free-text memo, which is stored under "REMARKS". In
 * new-user mode the memo is added to the bundle and Dialog_Name_6_CONFIRM opens to show every
 * collected value and write the new user. In edit mode, REMARKS is updated with the current
 * date-time and User_1_Activity reloads. Empty input is allowed.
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
import app.yut.bedtime.DateUtils;
import app.yut.bedtime.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class Dialog_Name_5_MEMO extends DialogFragment implements DialogInterface.OnClickListener {

    private String recordKey;
    private int recordNo;
    private EditText inputField;
    private Bundle bundle;
    private MaterialAlertDialogBuilder alertDialogBuilder;
    private String originalValue;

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
            // On the edit path the current memo pre-fills the field.
            originalValue = bundle.getString("REMARKS", "");
        }
        alertDialogBuilder = new MaterialAlertDialogBuilder(getActivity());
        alertDialogBuilder.setTitle(getString(R.string.memo));
        alertDialogBuilder.setPositiveButton(getString(R.string.ok), this);
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), this);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_name_5, null);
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
            // Normalises to an empty string, so an empty memo is stored as "" and left out of the
            // confirmation summary.
            if (TextUtils.isEmpty(inputText)) inputText = "";
            if (recordNo == -1) {
                // 新規登録
                bundle.putString("REMARKS", inputText);

                // The confirm dialog receives the full bundle and builds its summary and the
                // insert from it.
                Dialog_Name_6_CONFIRM fragment = new Dialog_Name_6_CONFIRM();
                fragment.setArguments(bundle);
                fragment.show(getParentFragmentManager(), "confirm");
            } else if (recordNo != -1) {
                // 値の編集
                new BedtimeDatabase(getActivity()).updateUserField(DateUtils.getCurrentDateTime(), "REMARKS", inputText, recordNo);
                // The cast requires the host to be User_1_Activity.
                refreshUserActivity();
            }
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            // Cancel only shows a toast; nothing is saved in new-user mode.
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }
}
