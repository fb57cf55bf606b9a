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

import o4.b_2;

/**
 * Confirms switching the top screen. On confirm it stores the SELECT_SCREEN value passed in the
 * arguments and rebuilds the pager.
 */
public class Dialog_Graph_ON_WITH_LINE_GRAPH extends DialogFragment implements DialogInterface.OnClickListener {

    private String selectScreen;
    /**
     * Assigned here but never read in this class.
     */
    private int selectedGraph = 1;
    private b_2 dialogBuilder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = y();
        if(args != null) {
            // Without arguments selectScreen stays null, and null is what gets stored on confirm.
            selectScreen = args.getString("SELECT_SCREEN");
        }

        this.dialogBuilder = new b_2(t());
        this.dialogBuilder.r("注意事項");
        this.dialogBuilder.n("切替", this);
        this.dialogBuilder.j("キャンセル", this);

        View inflate = LayoutInflater.from(t()).inflate(R.layout.dialog_graph_on_with_line_graph, null);
        this.dialogBuilder.s(inflate);
        // Not cancelable, so the dialog only closes through its buttons.
        q2(false);
        return this.dialogBuilder.a();
    }
    /**
     * Dialogキャンセル
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == -1) { //OK
            BedTimeActivity bedTimeActivity = (BedTimeActivity) t();
            (new PreferenceStore(t())).setStringPref("SELECT_SCREEN", selectScreen);
            bedTimeActivity.refreshPager();
        } else if (which == -2) {
            Toast.makeText(t(), "キャンセル", Toast.LENGTH_SHORT).show();
        }
    }
}
