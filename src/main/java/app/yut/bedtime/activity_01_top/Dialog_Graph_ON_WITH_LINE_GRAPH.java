/*
 * Confirms a switch of the top screen. The target screen name comes from the "SELECT_SCREEN"
 * argument, and a warning dialog that cannot be cancelled shows a custom layout. On the positive
 * button the name is stored under the same "SELECT_SCREEN" preference key, and the host
 * BedTimeActivity rebuilds its pager. The negative button only shows a toast.
 */
package app.yut.bedtime.activity_01_top;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.PreferenceStore;
import app.yut.bedtime.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class Dialog_Graph_ON_WITH_LINE_GRAPH extends DialogFragment implements DialogInterface.OnClickListener {

    private String selectScreen;
    private int selectedGraph = 1;
    private MaterialAlertDialogBuilder dialogBuilder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments, selectScreen keeps its default of null.
        if(args != null) {
            selectScreen = args.getString("SELECT_SCREEN");
        }

        this.dialogBuilder = new MaterialAlertDialogBuilder(getActivity());
        this.dialogBuilder.setTitle("注意事項");
        this.dialogBuilder.setPositiveButton("切替", this);
        this.dialogBuilder.setNegativeButton("キャンセル", this);

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_graph_on_with_line_graph, null);
        this.dialogBuilder.setView(dialogView);
        // Back press and outside taps are ignored, so the user has to choose switch or cancel.
        setCancelable(false);
        return this.dialogBuilder.create();
    }
    /**
     * Dialogキャンセル
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // This only delegates. Since the dialog is not cancelable, back press and outside taps do
        // not lead here.
        super.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) { //OK
            BedTimeActivity bedTimeActivity = (BedTimeActivity) getActivity();
            (new PreferenceStore(getActivity())).setStringPref("SELECT_SCREEN", selectScreen);
            bedTimeActivity.refreshPager();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            Toast.makeText(getActivity(), "キャンセル", Toast.LENGTH_SHORT).show();
        }
    }
}
