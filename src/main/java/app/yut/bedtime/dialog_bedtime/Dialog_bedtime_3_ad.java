/*
 * Tells the user the bedtime was saved and that a full-screen ad follows. Its only button, which
 * is also the only way to close it, asks the host BedTimeActivity to show the interstitial.
 */
package app.yut.bedtime.dialog_bedtime;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.activity_01_top.BedTimeActivity;
import app.yut.bedtime.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class Dialog_bedtime_3_ad extends DialogFragment implements
        DialogInterface.OnClickListener{

    private MaterialAlertDialogBuilder builder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        //Dialogを習得
        builder = new MaterialAlertDialogBuilder(getActivity());
        //ダイアログのタイトルを設定
        builder.setTitle(getString(R.string.bedtime_complete));
        //ダイアログメッセージの設定
        builder.setMessage(getString(R.string.message_full_screen_ad));
        //(Positive)ボタンの設定
        builder.setPositiveButton(getString(R.string.close), this);
        setCancelable(false);

        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (which == DialogInterface.BUTTON_POSITIVE) {//ok
            returnToBedTimeActivity();
        }
    }

    private void returnToBedTimeActivity() {
        // The class-name test guards the cast, so under any other activity the button just closes
        // the dialog.
        if (getActivity().getLocalClassName().contains("BedTimeActivity")) {
            BedTimeActivity activity = (BedTimeActivity) getActivity();
            activity.showInterstitialAd();
        }
    }
}
