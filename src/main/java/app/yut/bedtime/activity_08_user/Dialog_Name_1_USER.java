/*
 * First step of a user dialog chain, asking for a name. With no "NO" argument, or a value of -1,
 * it runs in new-user mode: a confirmed name goes into the argument bundle, and the bundle is
 * passed on to Dialog_Name_2_SEX. With a record number, it updates that user's NAME column with
 * the current date-time and reloads the hosting User_1_Activity. Empty input shows a toast and
 * opens a fresh copy of this dialog with the same bundle. Back and outside taps cannot dismiss it;
 * only its buttons close it.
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

public class Dialog_Name_1_USER extends DialogFragment implements DialogInterface.OnClickListener {

    private String recordKey;
    /**
     * -1 means no existing record, that is, a new user is being created.
     */
    private int recordNo;
    private EditText inputField;
    /**
     * Argument bundle carried forward along the chain; each step adds its value, so later steps
     * see what earlier ones collected.
     */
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
            // A missing "NO" yields -1, which selects new-user mode.
            recordNo = bundle.getInt("NO", -1);
            // On the edit path the caller passes the current name under "NAME" to pre-fill the
            // field.
            originalValue = bundle.getString("NAME", "");
        } else {
            // Without arguments, a bundle is created with NO = -1, so later steps read the same
            // new-user flag.
            bundle = new Bundle();
            bundle.putInt("NO", -1);
            recordNo = -1;
        }

        alertDialogBuilder = new MaterialAlertDialogBuilder(getActivity());
        alertDialogBuilder.setTitle(getString(R.string.enter_name));
        alertDialogBuilder.setPositiveButton(getString(R.string.ok), this);
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), this);

        // Inflated with a null parent because the alert dialog supplies the container through
        // setView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_name_1, null);
        inputField = view.findViewById(R.id.dialog_record_edit1);
        if (!TextUtils.isEmpty(originalValue)) {
            inputField.setText(originalValue);
        }

        // EditText のフォーカスが変化したときの処理を記述する
        // ※フォーカスが取れたら自動でキーボードを表示する
        inputField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Posting defers showSoftInput until the view is attached; it runs on every focus
                // change, both gained and lost, because hasFocus is not checked.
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
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            String inputText = inputField.getText().toString();
            // The dialog closes after any button press, so re-prompting needs a new instance;
            // reusing the bundle keeps NO and any values already collected.
            if (TextUtils.isEmpty(inputText)) {
                Toast.makeText(getActivity(), getString(R.string.no_input), Toast.LENGTH_SHORT).show();
                Dialog_Name_1_USER fragment = new Dialog_Name_1_USER();
                fragment.setArguments(bundle);
                fragment.show(getParentFragmentManager(), "user");
                return;
            }
            // New record: the name is stored under "NAME" and the sex step opens with the same
            // bundle.
            if (recordNo == -1) {
                // 新規登録
                bundle.putString("NAME", inputText);
                Dialog_Name_2_SEX fragment = new Dialog_Name_2_SEX();
                fragment.setArguments(bundle);
                fragment.show(getParentFragmentManager(), "sex");
            } else if (recordNo != -1) {
                // 値の編集
                new BedtimeDatabase(getActivity()).updateUserField(DateUtils.getCurrentDateTime(), "NAME", inputText, recordNo);
                // Reloads the pager so it shows the updated name; the cast requires the host to be
                // User_1_Activity.
                refreshUserActivity();
            }
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            // Cancel only shows a toast; in new-user mode the chain ends here and nothing is
            // saved.
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }
}
