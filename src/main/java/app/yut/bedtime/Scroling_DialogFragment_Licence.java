/*
 * Non-cancelable dialog that shows two licence texts from string resources inside an inflated
 * custom layout, with a single positive button. The category arguments are read into fields when
 * the dialog is built.
 */
package app.yut.bedtime;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class Scroling_DialogFragment_Licence extends DialogFragment implements DialogInterface.OnClickListener {

    private MaterialAlertDialogBuilder dialogBuilder;
    private int defaultValue = 1;
    private String categoryName;
    private int categoryId;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            categoryId = args.getInt("CATEGORYID");
            categoryName = args.getString("CATEGORYNAME");
        }
        dialogBuilder = new MaterialAlertDialogBuilder(getActivity());
        dialogBuilder.setTitle(getResources().getString(R.string.dialog_licence_title));
        dialogBuilder.setPositiveButton(getResources().getString(R.string.category_gps_logger__positivebtn), this);

        // カスタムレイアウトを使用
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with a null parent because the dialog provides its own container. The layout
        // must contain both TextView ids, or the setText calls below fail.
        View dialogView = inflater.inflate(R.layout.dialog_lisence, null);
        // 必要に応じてレイアウト内の要素を設定
        TextView licence1View = dialogView.findViewById(R.id.txt_lisence_l);
        licence1View.setText(getString(R.string.licence1));
        TextView licence2View = dialogView.findViewById(R.id.txt_lisence_2);
        licence2View.setText(getString(R.string.licence2));

        dialogBuilder.setView(dialogView);

        setCancelable(false);
        return dialogBuilder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * Left empty: the dialog closes its button automatically, which is all this button needs.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
