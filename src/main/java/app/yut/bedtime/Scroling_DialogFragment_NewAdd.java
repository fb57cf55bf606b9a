/*
 * Non-cancelable dialog with one text field for a new menu name. On OK, a non-empty name is saved
 * into the first empty menu slot of the preference store, or slot 1 when all six slots are filled.
 * Empty input shows a toast instead. The negative button only toasts Cancel. onCreateDialog
 * creates the preference store, so onClick depends on it having run first.
 */
package app.yut.bedtime;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class Scroling_DialogFragment_NewAdd extends DialogFragment implements DialogInterface.OnClickListener {

    private MaterialAlertDialogBuilder dialogBuilder;
    private String initialText;
    private EditText menuNameField;
    private PreferenceStore preferenceStore;
    private Bundle arguments;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        preferenceStore = new PreferenceStore(getActivity());
        arguments = getArguments();

        dialogBuilder = new MaterialAlertDialogBuilder(getActivity());
        dialogBuilder.setTitle(getResources().getString(R.string.dialog_new_add_title));
        dialogBuilder.setMessage(getResources().getString(R.string.dialog_new_add_message));
        dialogBuilder.setPositiveButton(getResources().getString(R.string.category_gps_logger__positivebtn), this);
        dialogBuilder.setNegativeButton(getResources().getString(R.string.category_gps_logger__negativebtn), this);


        // カスタムレイアウトを使用
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.dialog_new_add, null);
        menuNameField = dialogView.findViewById(R.id.dialog_record_edit1);
        // Forced visible in case the layout hides it. initialText is filled in only when it is
        // non-empty.
        menuNameField.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(initialText)) {
            menuNameField.setText(initialText);
        }

        dialogBuilder.setView(dialogView);

        setCancelable(false);
        return dialogBuilder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * Checks slots 1 to 6 in order and returns the first empty one. For example, names in slots 1
     * and 2 but none in 3 give 3. If all six are filled, it falls back to 1, so the first menu
     * name is overwritten.
     */
    private int getBlankNumber() {
        String menu1 = preferenceStore.getMenuName(1);
        String menu2 = preferenceStore.getMenuName(2);
        String menu3 = preferenceStore.getMenuName(3);
        String menu4 = preferenceStore.getMenuName(4);
        String menu5 = preferenceStore.getMenuName(5);
        String menu6 = preferenceStore.getMenuName(6);

        if (TextUtils.isEmpty(menu1)) {
            return 1;
        } else if (TextUtils.isEmpty(menu2)) {
            return 2;
        } else if (TextUtils.isEmpty(menu3)) {
            return 3;
        } else if (TextUtils.isEmpty(menu4)) {
            return 4;
        } else if (TextUtils.isEmpty(menu5)) {
            return 5;
        } else if (TextUtils.isEmpty(menu6)) {
            return 6;
        }
        return 1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            String menuName = menuNameField.getText().toString();
            if (TextUtils.isEmpty(menuName)) {
                // Returning here does not keep the dialog open, because the button dismisses it
                // anyway, so the user has to reopen it to try again.
                Toast.makeText(getActivity(), "未入力があります。", Toast.LENGTH_SHORT).show();
                return;
            }

            // getBlankNumber is evaluated twice, once for the log and once for the save; both
            // calls read the same stored names, so they agree.
            Log.v("getBlankNumber()", "getBlankNumber():" + getBlankNumber());
            preferenceStore.setMenuName(getBlankNumber(),menuName);

        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }

}
