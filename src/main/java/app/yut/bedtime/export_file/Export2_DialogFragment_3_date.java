/*
 * Third export step: asks for a year and routes on the button pressed. Next counts memos for the
 * chosen year through BedtimeDatabase and opens the confirmation dialog, or the date error dialog
 * when the count is zero. The neutral button skips the count and marks the export as covering all
 * memos. The arguments received from the user step are passed on, with only TIMESTAMP and ALL_MEMO
 * added.
 */
package app.yut.bedtime.export_file;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class Export2_DialogFragment_3_date extends DialogFragment implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {

	private MaterialAlertDialogBuilder dialogBuilder;

	private Bundle args;

    /**
     * Holds the year as text; set by onDateChanged or by the Next handler, and when non-empty it
     * takes priority over the picker's current value.
     */
    private String timestamp;
    private String time;


    private DatePicker datePicker;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		args = getArguments();


		dialogBuilder = new MaterialAlertDialogBuilder(getActivity());
		dialogBuilder.setTitle(getString(R.string.select_year));
		dialogBuilder.setPositiveButton(getResources().getString(R.string.next), this);
		dialogBuilder.setNegativeButton(getString(R.string.cancel), this);

        dialogBuilder.setNeutralButton(getString(R.string.export_dialog_setneutralbutton_all), this);


		//View
        LayoutInflater layoutinflater = LayoutInflater.from(getActivity());
		View view = layoutinflater.inflate(R.layout.dialog_view_1_date,null);

        datePicker = view.findViewById(R.id.datePicker1);

        // 年だけ選べるように日と月のスピナーを隠す
        try {
            // getIdentifier looks up the platform's internal id for the day spinner; if the picker
            // has no such view, findViewById returns null and setVisibility throws, which the
            // catch absorbs so the dialog still opens.
            Resources systemResources= getResources().getSystem();
            int daySpinnerId = systemResources.getIdentifier("day", "id", "android");
            View daySpinner= datePicker.findViewById(daySpinnerId);
            daySpinner.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept in its own try so a missing day spinner does not stop the month spinner from being
        // hidden, and the reverse.
        try {
            Resources systemResources= getResources().getSystem();
            int monthSpinnerId = systemResources.getIdentifier("month", "id", "android");
            View monthSpinner=datePicker.findViewById(monthSpinnerId);
            monthSpinner.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(timestamp)) {
            //日付
            String day = timestamp.split(" ")[0];
            // Expects a date part, a space, then a time part, with the date written as year, month
            // and day joined by '-'.
            String year = day.split("-")[0];
            int i_year = Integer.parseInt(year);
            String month = day.split("-")[1];
            int i_month = Integer.parseInt(month);
            String date = day.split("-")[2];
            int i_date = Integer.parseInt(date);

            time = timestamp.split(" ")[1];

            // DatePicker months are zero-based, so a stored month 5 is passed as 4; passing this
            // as listener makes later picker changes call onDateChanged.
            datePicker.init(i_year,i_month -1, i_date,this);
        }

        //View
        dialogBuilder.setView(view);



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
		switch(which){
		case DialogInterface.BUTTON_POSITIVE: //ボタンがクリックされた時の動作
            if (!TextUtils.isEmpty(timestamp)) {
                args.putString("TIMESTAMP", timestamp);
            }
            //自分で選択
            else {
                // Only the year is formatted into TIMESTAMP: a picked year of 2030 gives "2030".
                int year = datePicker.getYear();
                int month = datePicker.getMonth();
                timestamp = String.format("%d", year);
                args.putString("TIMESTAMP", timestamp);
            }

            //0件ならエラー
            BedtimeDatabase bedtimeDatabase = new BedtimeDatabase(getActivity());
            // The count query receives the same string stored in TIMESTAMP, so the confirmation
            // step only opens when that value matches at least one memo.
            int count = bedtimeDatabase.countMemos(timestamp);
            if (count == 0) {
                Toast.makeText(getActivity(), "0件です", Toast.LENGTH_SHORT).show();

                //エラー画面
                Export_DialogFragment_Record_1_1_date_error dialog = new Export_DialogFragment_Record_1_1_date_error();
                // The error dialog gets the same arguments so that its positive button can reopen
                // this step with the user and storage still set.
                dialog.setArguments(args);
                dialog.show(getFragmentManager(), "error");
            } else {
                Export2_DialogFragment_4_dicision dialog = new Export2_DialogFragment_4_dicision();
                dialog.setArguments(args);
                dialog.show(getFragmentManager(), "dicision");

                dismiss();
            }
            break;

		case DialogInterface.BUTTON_NEUTRAL:

            // An empty TIMESTAMP makes the confirmation step skip the term line and the year part
            // of the file name, and ALL_MEMO switches it to the "ALL_bedtime_" name.
            args.putString("TIMESTAMP", "");
            args.putString("ALL_MEMO", "all_memo");
            Export2_DialogFragment_4_dicision dialog = new Export2_DialogFragment_4_dicision();
            dialog.setArguments(args);
            dialog.show(getFragmentManager(), "dicision");
            dismiss();


            break;

		case DialogInterface.BUTTON_NEGATIVE:
            Toast.makeText(getActivity(), "Cancel",Toast.LENGTH_SHORT).show();
            break;
		default:
			break;
		}
		
	}

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Stores the year followed by a dash, e.g. 2030 becomes "2030-", which the Next handler
        // then uses as-is instead of reading the picker.
        timestamp =  String.format("%d-", year);
    }
}
