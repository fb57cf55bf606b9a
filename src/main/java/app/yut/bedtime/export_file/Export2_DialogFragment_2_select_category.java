/*
 * Second export step: lists every user from BedtimeDatabase as "NAME(CLASS)" in a single-choice
 * dialog and merges the chosen user's Bundle into the arguments received from the storage step.
 * Next passes those merged arguments on to the year dialog, and Cancel only shows a toast. The
 * dialog cannot be dismissed by touching outside it.
 */
package app.yut.bedtime.export_file;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.PreferenceStore;
import app.yut.bedtime.R;

import java.util.ArrayList;
import java.util.List;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

// アイテム選択ダイアログ
public class Export2_DialogFragment_2_select_category extends DialogFragment implements DialogInterface.OnClickListener {

	private MaterialAlertDialogBuilder dialogBuilder;
	
	//BedTimeDatabase
	private List<Bundle> user_list;
	private PreferenceStore preferenceStore;
	private Bundle args;

	private ArrayList<String> userLabels;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		preferenceStore = new PreferenceStore(getActivity());

		dialogBuilder = new MaterialAlertDialogBuilder(getActivity());
		
		//リストを取得
		BedtimeDatabase database = new BedtimeDatabase(getContext());
		user_list = database.getUserList();
		
		// Labels share indexes with user_list, which is how onClick maps a tapped position back to
		// a user; for NAME "A" and CLASS "B" the label is "A(B)".
		userLabels = new ArrayList<String>();
		for (Bundle user : user_list){
			String name = user.getString("NAME");
			String group = user.getString("CLASS");

			userLabels.add(name + "(" + group + ")" );
		}

		args = getArguments();

		//select user
		Bundle firstUser = user_list.get(0); //list一つ目の引数を渡す
		// Pre-merging the first user matches the preselected index 0 of the choice list, so
		// pressing Next without tapping a row still sends user 0; this requires at least one user
		// in the list.
		args.putAll(firstUser);

		// Java配列をString配列へ変換
		String [] labels = userLabels.toArray(new String[0]);

		// View
		dialogBuilder.setTitle(getString(R.string.select_user));
		dialogBuilder.setPositiveButton(getString(R.string.next), this);
		dialogBuilder.setNegativeButton(getString(R.string.cancel), this);
		dialogBuilder.setSingleChoiceItems(labels, 0, this);

		//ダイアログの外を押せないように
		setCancelable(false);
		
		return dialogBuilder.create();
	}

	// ダイアログ外が選択された場合の処理
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}
	
	// ダイアログが選択された時の処理
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		Log.v("which", "which:" + which);
		
		//選択したもののデータを取得
		if(which >= 0){
			// List taps report the row index, 0 or more, while button presses report negative
			// constants, so only taps reach this lookup; a later tap overwrites the keys merged by
			// an earlier one.
			Bundle selectedUser = user_list.get(which);
			args.putAll(selectedUser);
		}

		switch(which){
		case DialogInterface.BUTTON_POSITIVE: //ボタンがクリックされた時の動作
			
			//日付を指定してもらいたい
			Export2_DialogFragment_3_date dialog = new Export2_DialogFragment_3_date();
			dialog.setArguments(args);
			dialog.show(getFragmentManager(), "export_dialogFragment_record_1_date");
			

			break;

		case DialogInterface.BUTTON_NEGATIVE:
			Toast.makeText(getActivity(), "Cancel",Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
		
	}
}
