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

/**
 * Food memo entry form. The first three fields are required and all nine values are saved together
 * with a timestamp.
 */
public class Scroling_DialogFragment_Record extends DialogFragment implements DialogInterface.OnClickListener {

    private MaterialAlertDialogBuilder dialogBuilder;
    private int defaultValue = 1;
    private String categoryName;
    private int categoryId;
    private EditText editField1, editField2, editField3, editField4, editField5, editField6, editField7, editField8, editField9;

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
        editField1 = dialogView.findViewById(R.id.dialog_record_edit1);
        editField2 = dialogView.findViewById(R.id.dialog_record_edit2);
        editField3 = dialogView.findViewById(R.id.dialog_record_edit3);
        editField4 = dialogView.findViewById(R.id.dialog_record_edit4);
        editField5 = dialogView.findViewById(R.id.dialog_record_edit5);
        editField6 = dialogView.findViewById(R.id.dialog_record_edit6);
        editField7 = dialogView.findViewById(R.id.dialog_record_edit7);
        editField8 = dialogView.findViewById(R.id.dialog_record_edit8);
        editField9 = dialogView.findViewById(R.id.dialog_record_edit9);
        // The ninth field is hidden, so its value is normally an empty string.
        editField9.setVisibility(View.GONE);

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

            String inputText1 = editField1.getText().toString();
            String inputText2 = editField2.getText().toString();
            String inputText3 = editField3.getText().toString();


            // 3つのフィールドのいずれかが未入力である場合はエラーを表示する
            if (TextUtils.isEmpty(inputText1) || TextUtils.isEmpty(inputText2) || TextUtils.isEmpty(inputText3)) {
                Toast.makeText(getActivity(), "未入力があります。", Toast.LENGTH_SHORT).show();
                return;
            }

            // Reading these again gives the same text that was just checked.
            inputText2 = editField2.getText().toString();
            inputText3 = editField3.getText().toString();
            String inputText4 = editField4.getText().toString();
            String inputText5 = editField5.getText().toString();
            String inputText6 = editField6.getText().toString();
            String inputText7 = editField7.getText().toString();
            String inputText8 = editField8.getText().toString();
            String inputText9 = editField9.getText().toString();

            // getText().toString() never returns null, so these checks only turn empty strings
            // into empty strings again.
            if (TextUtils.isEmpty(inputText2)) inputText2 = "";
            if (TextUtils.isEmpty(inputText3)) inputText3 = "";
            if (TextUtils.isEmpty(inputText4)) inputText4 = "";
            if (TextUtils.isEmpty(inputText5)) inputText5 = "";
            if (TextUtils.isEmpty(inputText6)) inputText6 = "";
            if (TextUtils.isEmpty(inputText7)) inputText7 = "";
            if (TextUtils.isEmpty(inputText8)) inputText8 = "";
            if (TextUtils.isEmpty(inputText9)) inputText9 = "";

            String createdAt = currentTimestamp();
            BedtimeDatabase database = new BedtimeDatabase(getActivity());
            database.insertFoodMemo(createdAt,
                    inputText1,inputText2,inputText3,inputText4, inputText5,
                    inputText6,inputText7,inputText8,inputText9);

        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Local time as "yyyy-MM-dd HH:mm:ss"; for example 7 March 2024 at 9:05:03 becomes "2024-03-07
     * 09:05:03".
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
