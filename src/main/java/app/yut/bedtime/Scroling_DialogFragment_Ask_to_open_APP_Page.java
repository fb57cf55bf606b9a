/*
 * Non-cancelable dialog that offers to open the store details page of the app named by the
 * PACKAGE_NAME argument. The positive button sends a view intent for that page, and the negative
 * button only shows a short Cancel toast.
 */
package app.yut.bedtime;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class Scroling_DialogFragment_Ask_to_open_APP_Page extends DialogFragment implements DialogInterface.OnClickListener {

    private MaterialAlertDialogBuilder dialogBuilder;
    private String packageName;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments are read each time the dialog is built, so the package passed through
        // setArguments before showing is the one the link uses.
        Bundle args = getArguments();
        if (args != null) {
            packageName = args.getString("PACKAGE_NAME");
        }
        dialogBuilder = new MaterialAlertDialogBuilder(getActivity());

        dialogBuilder.setTitle(getResources().getString(R.string.dialog_title_ask_to_open_app_page));
        dialogBuilder.setMessage(getResources().getString(R.string.dialog_message_ask_to_open_app_page));
        dialogBuilder.setPositiveButton(getResources().getString(R.string.dialog_title_ask_to_open_app_page_positive), this);
        dialogBuilder.setNegativeButton(getResources().getString(R.string.category_gps_logger__negativebtn), this);
        // Back and outside taps are ignored, so onClick handles every way of closing the dialog.
        setCancelable(false);
        return dialogBuilder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Uri uri = Uri
                    .parse(
                            "https://play.google.com/store/apps/details?id="
                                    + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The fragment must still be attached here, and whichever app handles the view action
            // opens the page.
            startActivity(intent);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }

}
