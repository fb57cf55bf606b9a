/*
 * Shows a confirmation dialog that cannot be dismissed by back press or outside taps. On the
 * positive button it deletes all food memo rows through BedtimeDatabase, then asks the host
 * BedTimeActivity to reload its data. The negative button only shows a toast. The fragment is the
 * listener for both buttons, so onClick tells them apart by the button constant.
 */
package app.yut.bedtime.activity_01_top;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class Dialog_Delete_all_Data extends DialogFragment implements DialogInterface.OnClickListener {
    private MaterialAlertDialogBuilder dialogBuilder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.dialogBuilder = new MaterialAlertDialogBuilder(getActivity());
        this.dialogBuilder.setTitle(getString(R.string.dialog_delete_all_title));
        this.dialogBuilder.setPositiveButton(getString(R.string.delete_all_dialog_positivebtn), this);
        this.dialogBuilder.setNegativeButton(getString(R.string.cancel), this);
        // With cancelable off, only the two buttons can close the dialog, so the user must choose
        // one of them.
        setCancelable(false);
        return this.dialogBuilder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Toast.makeText(getActivity(), "delete", Toast.LENGTH_SHORT).show();
            // The delete runs before refreshData, so the activity reloads after the table is
            // emptied. The cast throws ClassCastException if the dialog is hosted by any activity
            // other than BedTimeActivity.
            new BedtimeDatabase(getActivity()).deleteAllFoodMemos();
            ((BedTimeActivity) getActivity()).refreshData();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }
}
