/*
 * Full-screen memo editor for one record. It loads MEMO1 into an EditText and raises the keyboard
 * when the dialog resumes. The OK button writes the text to the record's FOOD6 column, refreshes
 * the hosting BedTimeActivity, hides the keyboard and dismisses. The cancel button only hides the
 * keyboard and dismisses, leaving the record untouched. onViewCreated sets memoEditText, and
 * onResume relies on it.
 */
package app.yut.bedtime.dialog_bedtime_edit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.R;
import app.yut.bedtime.activity_01_top.BedTimeActivity;

/**
 * メモ編集画面。
 * 画面全面にEditTextを配置して、キーボードで編集させる
 */
public class Dialog_5_input_memo_full_screen extends DialogFragment
{
    private EditText memoEditText;
    private String memo;
    private int recordNo;
    private Bundle arguments;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        //メモ入力用のlayoutを指定します
        return inflater.inflate(R.layout.dialog_input_memo_full_screen, container, false);
    }

    /**
     * キーボードを表示
     */
    @Override
    public void onResume() {
        super.onResume();
        // memoEditText is assigned in onViewCreated, which the fragment lifecycle runs before
        // onResume, so it is set by this point.
        memoEditText.requestFocus();
        //キーボードを表示する
        showKeyboard(memoEditText);
    }

    /**
     *  テーブルへの更新を行う
     */
    private void saveMemo()
    {
        memo = memoEditText.getText().toString();
        if(arguments != null)
        {
            // The edited text also goes back into MEMO1, so after this call the Bundle holds the
            // saved memo.
            arguments.putString("MEMO1", memo);
        }
        BedtimeDatabase database = new BedtimeDatabase(getActivity());
        //テーブル更新
        database.updateFoodMemoField(recordNo, "FOOD6", memo);

        BedTimeActivity activity = (BedTimeActivity) getActivity();
        activity.refreshPager();

        //キーボードを非表示にする
        if (getActivity().getCurrentFocus() != null) {
            // The keyboard is hidden through whichever view has focus; when nothing has focus this
            // step is skipped.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Dismissal comes last, after the database write and the refresh have used getActivity().
        dismiss();
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        //bundle
        arguments = getArguments();
        // Arguments are required here: a null Bundle fails on this read, and a missing NO becomes
        // -1.
        memo = arguments.getString("MEMO1");
        recordNo = Integer.parseInt(arguments.getString("NO", "-1"));


        //layout
        memoEditText = view.findViewById(R.id.editext_tempurature);

        //表示設定
        if(!TextUtils.isEmpty(memo))
        {
            memoEditText.setText(memo);
            // The cursor goes after the last character, so typing continues the existing memo.
            memoEditText.setSelection(memo.length());
        }

        Button enterButton = view.findViewById(R.id.button_ok2);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMemo();
            }
        });

        Button cancelButton = view.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //キーボードを非表示にする
                if (getActivity().getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                dismiss();
            }
        });

    }

    //キーボードを表示させるメソッド
    private void showKeyboard(View view) {
        // The keyboard is requested only if focus was actually gained; SHOW_IMPLICIT asks for it
        // without forcing it.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            //キーボードを表示する
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title is removed from the framework's dialog before it is shown; the content comes
        // from onCreateView, not from this method.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // タイトルを非表示にする
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }
}
