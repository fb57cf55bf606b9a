package app.yut.bedtime.dialog_bedtime;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.R;

import o4.b_2;

/**
 * Shows the text stored under the lower-case "message" key; an absent key gives an empty body.
 */
public class Dialog_bedtime_5_Error extends DialogFragment implements
        DialogInterface.OnClickListener {

    private b_2 builder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        //動的に任意データをロード
        Bundle args = y();
        // The key is lower-case "message" on purpose; the upper-case MESSAGE key is ignored here.
        String message  = args.getString("message", "");

        //Dialogを習得
        builder = new b_2(t());
        //ダイアログのタイトルを設定
        builder.r(c0(R.string.error));
        //ダイアログメッセージの設定
        builder.g(message);
        //(Positive)ボタンの設定
        builder.n(c0(R.string.close), this);
        q2(true);
        return builder.a();
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
