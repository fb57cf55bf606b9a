package app.yut.bedtime.activity_01_top;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.R;

import o4.b_2;

/**
 * Confirmation dialog that wipes every food memo and then asks the hosting BedTimeActivity to
 * reload its data.
 */
public class Dialog_Delete_all_Data extends DialogFragment implements DialogInterface.OnClickListener {
    private b_2 dialogBuilder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.dialogBuilder = new b_2(t());
        this.dialogBuilder.r(getString(R.string.dialog_delete_all_title));
        this.dialogBuilder.n(getString(R.string.delete_all_dialog_positivebtn), this);
        this.dialogBuilder.j(getString(R.string.cancel), this);
        q2(false);
        return this.dialogBuilder.a();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE.
        if (which == -1) {
            Toast.makeText(t(), "delete", Toast.LENGTH_SHORT).show();
            // The delete runs before refreshData so the reload reads the emptied table.
            new BedtimeDatabase(t()).deleteAllFoodMemos();
            ((BedTimeActivity) t()).refreshData();
        } else if (which == -2) {
            Toast.makeText(t(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }
}
