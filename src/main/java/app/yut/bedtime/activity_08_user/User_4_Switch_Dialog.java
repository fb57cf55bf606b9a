/*
 * Confirmation dialog for making one user the active one; it shows the user's name above a fixed
 * message. The OK button stores the user's "NO" value under the "ID" preference and the name
 * through setDefaultMenuName, then calls requestFragmentUpdate on the host activity and finishes
 * it. The Cancel button only shows a toast. The host must be User_1_Activity, because onClick
 * casts to it.
 */
package app.yut.bedtime.activity_08_user;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.PreferenceStore;
import app.yut.bedtime.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**　
 * ユーザーの切り替えフラグメント
 * [画面呼び出し]
 * > [User_4_Switch_Dialog]
 *     ▼ [User_1]
 *************************************************/
public class User_4_Switch_Dialog extends DialogFragment  implements DialogInterface.OnClickListener {
    /**
     * Dialog builder from Material Components; its result is returned from onCreateDialog.
     */
    private MaterialAlertDialogBuilder builder;
    private Bundle bundle;

    //変数宣言
    private String userName;
    private int userNo;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        bundle = getArguments(); //引数を取り出す

        // The name is kept in a field because onClick saves it after the dialog has been built.
        userName = bundle.getString("NAME", "");
        // 名前（認識するため）
        String userSex = bundle.getString("SEX", "");
        String userMemo = bundle.getString("REMARKS", "");
        // Name first, then a line break, the message and a trailing line break.
        String message = new StringBuilder()
                .append(userName)  //＜注意＞　名前を先頭にして強調する
                .append("\n")
                .append(getString(R.string.user_switch_message))
                .append("\n")
                .toString();
        if (bundle != null) {
            // Defaults to 0 when the Bundle has no "NO" entry.
            userNo = bundle.getInt("NO", 0);
        }
        //ダイアログボックスビルダー追加
        builder = new MaterialAlertDialogBuilder(getActivity()); //context
        //タイトル
        builder.setTitle(getString(R.string.user_switch));

        builder.setMessage(message);
        //ボタン
        builder.setPositiveButton(getString(R.string.ok), this);
        builder.setNegativeButton(getString(R.string.cancel), this);
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Dismissing with back or a tap outside comes here, not to onClick, so no toast is shown.
        super.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE ) {
            // The choice is saved before the host is told to update, so the update reads the new
            // user.
            PreferenceStore settings = new PreferenceStore(getActivity());
            //ユーザー情報を保存する
            settings.setIntPref("ID", userNo);
            settings.setDefaultMenuName(userName);
            //メイン画面更新
            User_1_Activity activity = ((User_1_Activity) getActivity());
            activity.requestFragmentUpdate();
            // The activity finishes after requestFragmentUpdate is called.
            activity.finish();
        } else if(which == DialogInterface.BUTTON_NEGATIVE) { //キャンセルボタン
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }
}
//End of User_4_Switch_Dialog
