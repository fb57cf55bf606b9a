/*
 * Non-cancelable dialog for recording a food memo. It inflates a layout with nine text fields and
 * hides the ninth. On OK, it saves all nine values with the current timestamp through
 * BedtimeDatabase.insertFoodMemo. The first three fields are required; if any of them is empty, a
 * toast is shown and nothing is saved. The negative button only shows a Cancel toast. The category
 * arguments are read when the dialog is built.
 */
package app.yut.bedtime;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Calendar;

public class Scroling_DialogFragment_Record extends DialogFragment implements DialogInterface.OnClickListener {

    private MaterialAlertDialogBuilder dialogBuilder;
    private int defaultValue = 1;
    private String categoryName;
    private int categoryId;
    private EditText food1Field, food2Field, food3Field, food4Field, food5Field, food6Field, food7Field, food8Field, food9Field;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            categoryId = args.getInt("CATEGORYID");
            categoryName = args.getString("CATEGORYNAME");
        }
        dialogBuilder = new MaterialAlertDialogBuilder(getActivity());
        dialogBuilder.setTitle(getResources().getString(R.string.dialog_record_title));
        dialogBuilder.setMessage(getResources().getString(R.string.dialog_record_message));
        dialogBuilder.setPositiveButton(getResources().getString(R.string.category_gps_logger__positivebtn), this);
        dialogBuilder.setNegativeButton(getResources().getString(R.string.category_gps_logger__negativebtn), this);


        // カスタムレイアウトを使用
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.dialog_gps_logger_start, null);
        // 必要に応じてレイアウト内の要素を設定
        food1Field = dialogView.findViewById(R.id.dialog_record_edit1);
        food2Field = dialogView.findViewById(R.id.dialog_record_edit2);
        food3Field = dialogView.findViewById(R.id.dialog_record_edit3);
        food4Field = dialogView.findViewById(R.id.dialog_record_edit4);
        food5Field = dialogView.findViewById(R.id.dialog_record_edit5);
        food6Field = dialogView.findViewById(R.id.dialog_record_edit6);
        food7Field = dialogView.findViewById(R.id.dialog_record_edit7);
        food8Field = dialogView.findViewById(R.id.dialog_record_edit8);
        food9Field = dialogView.findViewById(R.id.dialog_record_edit9);
        // The ninth field is hidden, so the user can't fill it and it is normally stored as an
        // empty string.
        food9Field.setVisibility(View.GONE);

        dialogBuilder.setView(dialogView);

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

            String food1 = food1Field.getText().toString();
            String food2 = food2Field.getText().toString();
            String food3 = food3Field.getText().toString();


            // 3つのフィールドのいずれかが未入力である場合はエラーを表示する
            if (TextUtils.isEmpty(food1) || TextUtils.isEmpty(food2) || TextUtils.isEmpty(food3)) {
                // The button dismisses the dialog even on this return, so the entered text is
                // dropped and the user must reopen it.
                Toast.makeText(getActivity(), "未入力があります。", Toast.LENGTH_SHORT).show();
                return;
            }

            // food2 and food3 are read again from the same fields, so the values match the ones
            // checked above.
            food2 = food2Field.getText().toString();
            food3 = food3Field.getText().toString();
            String food4 = food4Field.getText().toString();
            String food5 = food5Field.getText().toString();
            String food6 = food6Field.getText().toString();
            String food7 = food7Field.getText().toString();
            String food8 = food8Field.getText().toString();
            String food9 = food9Field.getText().toString();

            // TextUtils.isEmpty is also true for null, so any null or empty value becomes an empty
            // string. Fields 2 and 3 already passed the check, while fields 4 to 9 may be blank.
            if (TextUtils.isEmpty(food2)) food2 = "";
            if (TextUtils.isEmpty(food3)) food3 = "";
            if (TextUtils.isEmpty(food4)) food4 = "";
            if (TextUtils.isEmpty(food5)) food5 = "";
            if (TextUtils.isEmpty(food6)) food6 = "";
            if (TextUtils.isEmpty(food7)) food7 = "";
            if (TextUtils.isEmpty(food8)) food8 = "";
            if (TextUtils.isEmpty(food9)) food9 = "";

            // The timestamp comes from the device clock in the default time zone.
            String createdAt = currentTimestamp();
            BedtimeDatabase database = new BedtimeDatabase(getActivity());
            // A new database object is created for each save. The arguments are the timestamp
            // followed by fields 1 to 9 in order.
            database.insertFoodMemo(createdAt,
                    food1,food2,food3,food4, food5,
                    food6,food7,food8,food9);

        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds year-month-day hour:minute:second text with zero padding and a 24-hour clock. For
     * example, month index 2 becomes 3, and day 5 at 9:07:03 prints as -03-05 09:07:03 after the
     * four-digit year.
     */
    private String currentTimestamp() {
        Calendar calendar = Calendar.getInstance();

        // 年月日時分秒の取得
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;  // 月は0始まりなので+1
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        // 形式に従って文字列を作成
        String formattedDate = String.format("%04d-%02d-%02d ", year, month, day) +
                String.format("%02d:%02d:%02d", hour, minute, second);
        return formattedDate;
    }
}
