/*
 * Non-cancelable dialog that lists three theme choices as single-choice items. Tapping an item
 * stores its label in selectedMode. OK maps that label to a UI_MODE value, commits it and applies
 * the night mode immediately. The application reads the same UI_MODE key at startup, so the choice
 * carries over to later launches. The negative button just closes the dialog.
 */
package app.yut.bedtime;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

public class ScrollingDarkModeDialogFragmentSelectMode extends DialogFragment implements DialogInterface.OnClickListener {

    private MaterialAlertDialogBuilder dialogBuilder;
    /**
     * Starts as ON, so pressing OK without tapping an item takes the dark branch.
     */
    private String selectedMode = "ON";
    private ArrayList<String> modeOptions;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialogBuilder = new MaterialAlertDialogBuilder(getActivity());
        // リストのデータ
        modeOptions = new ArrayList<>();
        // The list order off, on, system is the order that the which index in the item listener
        // refers to.
        modeOptions.add(getString(R.string.off));
        modeOptions.add(getString(R.string.on));
        modeOptions.add(getString(R.string.dark_theme_system));
        String[] options = modeOptions.toArray(new String[0]);

        dialogBuilder.setTitle(getString(R.string.dark_theme_on_off));
        dialogBuilder.setPositiveButton("OK", this);
        dialogBuilder.setNegativeButton(getString(R.string.cancel), this);
        // リスト選択肢を追加
        dialogBuilder.setSingleChoiceItems(options, -1,
                new DialogInterface.OnClickListener() {
                    // Receives the tapped index. The list has no preselected item (-1), so
                    // selectedMode keeps its initial value until a tap.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 選択された項目をselectedモードに格納
                        selectedMode = modeOptions.get(which);
                    }
                });

        setCancelable(false);
        return dialogBuilder.create();
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (which == DialogInterface.BUTTON_POSITIVE) {
            // OKボタンがクリックされたときの処理

            final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
            // Matches on label text, so a case runs only when the resource string equals OFF, ON
            // or the third case's label exactly. Any other label saves nothing, but the dialog is
            // still dismissed.
            switch (selectedMode) {
                case "OFF" :
                    editor.putInt("UI_MODE", 16);
                    // commit writes synchronously before setDefaultNightMode, which can recreate
                    // the running activities.
                    editor.commit();
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    break;
                case "ON" :
                    editor.putInt("UI_MODE", 32);
                    editor.commit();
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    break;
                case "夜間モード設定で判別" :
                    editor.putInt("UI_MODE", 198);
                    editor.commit();
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    break;
            }
            dismiss();
        }
    }
}
