/*
 * Edits a single memo. The dialog opens with the memo from its arguments filled in, focuses the
 * text field and brings up the soft keyboard. On save it writes the text into the FOOD6 column of
 * the row named by the "NO" argument and asks BedTimeActivity to refresh its pager. The text is
 * also written back into the fragment's argument Bundle. Both buttons hide the keyboard at the
 * end. The dialog cannot be cancelled, so the buttons are the only way out.
 */
package app.yut.bedtime.activity_01_top;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class Dialog_input_memo extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * The Bundle is kept by reference so onClick can put the edited memo back into the same
     * arguments object.
     */
    private Bundle arguments;
    private boolean tableClick;
    private MaterialAlertDialogBuilder dialogBuilder;
    private EditText memoEditText;
    private View dialogView;
    /** ID */
    private int itemId;
    /** テーブル行ナンバー **/
    private int rowNo;

    private String clickKey;
    private String updateColumn;
    /** メモ */
    private String memo;

    /**
     * キーボードをかくす <br>
     * <br>
     */
    private void hideKeyboard() {
        // キーボード隠す
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // This needs the view inflated in onCreateDialog, because the keyboard is hidden through
        // that view's window token.
        inputMethodManager.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
    }

    /**
     *  DialogFragment で createView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This only delegates. The dialog's content comes from the view set on the builder in
        // onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        arguments = getArguments();
        if (arguments != null) {
            itemId = arguments.getInt("KEY_ID");
            memo = arguments.getString("MEMO1");
            clickKey = arguments.getString("KEY_ONCLICK_DIALOG");
            // "NO" arrives as a String and is parsed here, so "12" becomes 12 and a missing key
            // becomes -1. A non-numeric value throws NumberFormatException.
            rowNo = Integer.parseInt(arguments.getString("NO", "-1"));
            tableClick = arguments.getBoolean("FLG_TABLE_CLICK", false);
            updateColumn = arguments.getString("UPDATE_COLUMN_NAME", "");
        }

        dialogBuilder = new MaterialAlertDialogBuilder(getActivity());
        dialogBuilder.setTitle("メモを入力");
        dialogBuilder.setPositiveButton(getResources().getString(R.string.category_gps_logger__positivebtn), this);
        dialogBuilder.setNegativeButton(getResources().getString(R.string.category_gps_logger__negativebtn), this);

        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_input_memo, null);
        memoEditText = dialogView.findViewById(R.id.editext_tempurature);
        // The field is filled only when the memo is non-empty, so both null and "" leave it blank.
        if (! TextUtils.isEmpty(memo)) {
            memoEditText.setText(memo);
        }
        memoEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    // Posting defers the showSoftInput request to the view's message queue until
                    // the field can take keyboard input. The listener does this on both gaining
                    // and losing focus, since hasFocus is not checked.
                    memoEditText.post(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                            imm.showSoftInput(memoEditText, InputMethodManager.SHOW_IMPLICIT);
                        }
                    });
                } catch (NullPointerException e) {
                    e.getStackTrace();
                }
            }
        });
        // Requesting focus triggers the listener above, which brings up the keyboard as the dialog
        // opens.
        memoEditText.requestFocus();


        dialogBuilder.setView(dialogView);
        setCancelable(false);

        return dialogBuilder.create();
    }
    /**
     * dialog_cancel
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }
    /**
     * dialog_click
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // On positive, the current text replaces memo before it is saved. On negative, nothing is
        // saved and control falls through to hideKeyboard. Any other button value returns before
        // the keyboard is hidden.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            memo = memoEditText.getText().toString();
            // Bundleを更新
            if(arguments != null) {
                arguments.putString("MEMO1", memo);
            }
            // Writes to the FOOD6 column of row rowNo, which is -1 when no "NO" argument was
            // given, and then refreshes the pager.
            new BedtimeDatabase(getActivity()).updateFoodMemoField(rowNo, "FOOD6", memo);
            ((BedTimeActivity) getActivity()).refreshPager();
        } else if (which != DialogInterface.BUTTON_NEGATIVE) {
            return;
        }
        // This runs after both the positive and the negative button.
        hideKeyboard();
    }

}
