/*
 * Non-cancelable two-button dialog that asks the user to rate the app. The positive button stores
 * a reviewed flag in the default shared preferences and then opens the store details page for the
 * app's own package. The negative button resets the run counter instead. The fragment itself
 * listens to both buttons.
 */
package app.yut.bedtime;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class APPCounterDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private SharedPreferences preferences;
    private MaterialAlertDialogBuilder dialogBuilder;

    @SuppressLint("CommitPrefEdits")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialogBuilder = new MaterialAlertDialogBuilder(getActivity());
        dialogBuilder.setTitle(R.string.dialog_title);
        dialogBuilder.setMessage(R.string.dialog_message);
        dialogBuilder.setPositiveButton(R.string.dialog_positive_button, this);
        dialogBuilder.setNegativeButton(R.string.dialog_negative_button, this);
        // Back presses and outside taps don't close it, so the only way out is one of the two
        // buttons handled in onClick.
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
            preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isReviewed", true);
            // commit writes synchronously, so the flag is saved before the view intent takes the
            // user out of the app.
            editor.commit();

            Uri uri = Uri
                    .parse("https://play.google.com/store/apps/details?id="
                            + getActivity().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            // A RunCounter is built with these arguments only to call resetCounts, and no
            // reference to it is kept.
            RunCounter runCounter = new RunCounter(getActivity(), 30, 25);
            runCounter.resetCounts();
        }
    }

}
