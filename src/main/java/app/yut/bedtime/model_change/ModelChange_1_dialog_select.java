/*
 * Shows the model-change menu dialog, with its rows inflated one by one into a container instead
 * of through an adapter. The first row depends on T_FOOD_MEMO: if it has rows, the row offers
 * making a file, and otherwise it offers copying data. The procedure row is always second. Tapping
 * a row opens ModelChange_3_dialog_dicision with STORAGE set to "EXTERNAL_STORAGE", starts the
 * file-select restore activity, or opens a web page, and then closes this dialog.
 */
package app.yut.bedtime.model_change;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.R;
import app.yut.bedtime.model_change_restore.Restore_R2_1_Activity_FileSelect;

import java.util.ArrayList;
import java.util.List;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class ModelChange_1_dialog_select extends DialogFragment implements
		DialogInterface.OnClickListener {
	private MaterialAlertDialogBuilder builder;
	private BedtimeDatabase db;
	private Bundle arguments;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		builder = new MaterialAlertDialogBuilder(getActivity());
		/* Data */
		arguments = getArguments();
		//　Create list [Array]
        // もしFoodMemoデータがあるなら ⇒ [ ファイルを作成する] もしFoodMemoデータがなければ ⇒ [データを複製する]
		db = new BedtimeDatabase(getActivity());
		// countRows picks the first row; a count of zero means there is no memo data to export, so
		// the user is offered copying data in instead.
		int count = db.countRows("T_FOOD_MEMO");
        List<String> titles = new ArrayList<String>();
        if (count > 0){
			titles.add(getString(R.string.make_file));
		} else {
			titles.add(getString(R.string.data_copy));
		}
		titles.add(getString(R.string.procedure));
		builder.setTitle(getResources().getString(R.string.dialog_model_change_select));
		builder.setNegativeButton(getResources().getString(R.string.cancel), this);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// Wrap ListView in Scrollview
		View view = inflater.inflate(R.layout.dialog_model_change_select_listview, null);
		// Each row is inflated and added to this container, so the list holds as many rows as
		// titles, which is two here.
		ViewGroup wrap_layout = view.findViewById(R.id.linearlayout_export);
		// ListView
		for (int i = 0; i < titles.size(); i++) {
			/* row */
			View row = inflater.inflate(R.layout.dialog_model_change_select_item, null);
			TextView title_tv = row.findViewById(R.id.title_export);
            // entry is final so that the click listener created below still compares against this
            // row's own title after the loop moves on.
            final String entry = titles.get(i);
			title_tv.setText(entry);
			TextView description_tv = row.findViewById(R.id.message_export);
			// Descriptions are matched by comparing the visible title text with each string
			// resource, so if two of these resources held the same text, the first matching branch
			// would win.
			if(entry.equals(getString(R.string.make_file))){
				description_tv.setText(getString(R.string.make_file_description));
			} else if (entry.equals(getString(R.string.data_copy))){
				description_tv.setText(getString(R.string.data_copy_description));
			} else if (entry.equals(getString(R.string.procedure))){
				description_tv.setText(getString(R.string.procedure_description));
			}
			row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /* Transition */
                    if(entry.equals(getString(R.string.make_file))){
                        // EXTERNAL_STORAGE選択時の処理
                        showDecisionDialog("EXTERNAL_STORAGE");
                     } else if(entry.equals(getString(R.string.data_copy))){
                        Intent intent = new Intent(getActivity(), Restore_R2_1_Activity_FileSelect.class);
                        ModelChange_1_dialog_select.this.startActivity(intent);
                     } else if(entry.equals(getString(R.string.procedure))){
                        Uri uri = Uri.parse("https://developer.example/modelchange/");
                        Intent browserActivity = new Intent(Intent.ACTION_VIEW, uri);
                        ModelChange_1_dialog_select.this.startActivity(browserActivity);
                     } else {
                        // Returning here skips the dismiss, so the dialog stays open when the
                        // title matches none of the three strings.
                        return;
                     }
					// Reached only after one of the three actions has started, so the menu closes
					// once the next screen or dialog is on its way.
					ModelChange_1_dialog_select.this.dismiss();
				}
			});
			wrap_layout.addView(row);
		}
		builder.setView(view);
		return builder.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// The dialog button already closes the dialog, so this handler only adds the toast.
		if (id == DialogInterface.BUTTON_NEGATIVE) {
			Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
		}
	}

	private void showDecisionDialog(String storage){
        Bundle args = new Bundle();
        args.putString("STORAGE",storage);
        ModelChange_3_dialog_dicision dialog = new ModelChange_3_dialog_dicision();
        dialog.setArguments(args);
        // The decision dialog goes into the parent fragment manager, not this fragment's child
        // manager, so it stays open after this dialog dismisses itself.
        dialog.show(getParentFragmentManager(),"change3Dicision");
    }
}
