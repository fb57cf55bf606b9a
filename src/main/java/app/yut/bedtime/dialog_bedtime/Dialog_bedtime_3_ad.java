package app.yut.bedtime.dialog_bedtime;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.activity_01_top.BedTimeActivity;
import app.yut.bedtime.R;

import o4.b_2;

/**
 * Confirmation shown after a successful save; closing it triggers the activity's interstitial ad.
 */
public class Dialog_bedtime_3_ad extends DialogFragment implements
        DialogInterface.OnClickListener{

    private b_2 builder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        //Dialogを習得
        builder = new b_2(t());
        //ダイアログのタイトルを設定
        builder.r(c0(R.string.bedtime_complete));
        //ダイアログメッセージの設定
        String message = c0(R.string.message_full_screen_ad);
        builder.g(message);
        //(Positive)ボタンの設定
        builder.n(c0(R.string.close), this);
        // Not cancelable, so the ad path runs only through the close button.
        q2(false);

        return builder.a();
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (which == DialogInterface.BUTTON_POSITIVE) {//ok
            returnToBedTimeActivity();
        }
    }

    private void returnToBedTimeActivity() {
        // Checks the class name instead of casting directly, so other hosts skip the ad without a
        // cast failure.
        if (t().getLocalClassName().contains("BedTimeActivity")) {
            BedTimeActivity activity = (BedTimeActivity) t();
            activity.showInterstitialAd();
        }
    }
}
