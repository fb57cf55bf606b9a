/*
 * Shows the first export step: a dialog whose custom list offers an app storage row, an SD card
 * row and a settings row. Tapping a storage row opens the user-selection dialog with a STORAGE
 * argument of "EXTERNAL_STORAGE" or "SD_CARD", which the confirmation step later reads to build
 * the output path. Tapping the settings row starts ExportSettingActivity instead. Every row tap
 * dismisses this dialog, and the Cancel button only shows a toast.
 */
package app.yut.bedtime.export_file;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.PreferenceStore;
import app.yut.bedtime.R;
import app.yut.bedtime.activity_01_top.BedTimeActivity;

import java.util.List;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class Export2_DialogFragment_1_Select_storage_setting extends DialogFragment implements DialogInterface.OnClickListener {
    private MaterialAlertDialogBuilder dialogBuilder;
    private Bundle args;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialogBuilder = new MaterialAlertDialogBuilder(getActivity());

        args = getArguments();

        // Indexes 0, 1 and 2 of this array match the loop index and the switch cases in the row
        // click listener, so reordering one means reordering all three.
        String[] items = {getString(R.string.strage_save), getString(R.string.sd_card_save), getString(R.string.setting)};

        dialogBuilder.setTitle(this.getResources().getString(R.string.dialog_select_exporttitle));
        dialogBuilder.setNegativeButton(getString(R.string.cancel), this);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_select_feeling_listview, null);
        LinearLayout linearLayout = view.findViewById(R.id.linearlayout_export);

        //SD_CARD
        List<String> sdCardPaths = PreferenceStore.getRemovableStoragePaths(getActivity());

        //ext
        String appStoragePath = getActivity().getApplicationContext().getExternalFilesDir(null).getPath();

        // Builds one row per index; index 1 is left out when no removable storage path was found,
        // so the list then holds only the app storage and settings rows.
        for (int i = 0; i < 3; i++) {

            //SD_CARD
            if (i == 1 && sdCardPaths.size() == 0) {
                //何も設定しない
            } else {

                View row = inflater.inflate(R.layout.dialog_select_item, null);
                TextView title = row.findViewById(R.id.title_export);
                title.setText(items[i]);

                TextView message = row.findViewById(R.id.message_export);

                if (i == 1) {
                    // Only the first removable path is shown, the same one the confirmation step
                    // uses as the SD card root.
                    message.setText(sdCardPaths.get(0));
                }
                else if ( i ==0 ) {
                    message.setText(appStoragePath);
                }

                // Copied to a final local because the anonymous listener must capture the index of
                // its own row.
                final int position = i;
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        switch (position) {
                            case 0:
                                openCategorySelection("EXTERNAL_STORAGE");
                                break;
                            case 1:
                                openCategorySelection("SD_CARD");
                                break;
                            case 2:
                                // The cast requires this dialog to be hosted by BedTimeActivity;
                                // any other host throws ClassCastException.
                                BedTimeActivity activity = (BedTimeActivity) getActivity();
                                Intent intent = new Intent(activity, ExportSettingActivity.class);
                                activity.startActivity(intent);
                                break;
                        }

                        //ダイアログが消えるようにしておく
                        dismiss();
                    }
                });


                //LinearLayout に追加
                linearLayout.addView(row);
            }

        }

        //View
        dialogBuilder.setView(view);



        return dialogBuilder.create();
    }

    // ダイアログが選択された時の処理
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
            case DialogInterface.BUTTON_NEGATIVE:
                Toast.makeText(getActivity(), "Cancel",Toast.LENGTH_SHORT).show();
                break;
        }
    }

    // ストレージ指定でカテゴリ選択DFを開く
    private void openCategorySelection(String storage) {
        Bundle categoryArgs = new Bundle();
        // The key "STORAGE" is what the confirmation dialog reads to choose between app storage
        // and the SD card, so the value must be one of the two strings used above.
        categoryArgs.putString("STORAGE",storage);
        Export2_DialogFragment_2_select_category dialog = new Export2_DialogFragment_2_select_category();
        dialog.setArguments(categoryArgs);
        // Uses the parent fragment manager, the one this dialog itself was shown in, so the next
        // step is added beside it and survives this dialog's dismiss.
        dialog.show(getParentFragmentManager(), "record_0_select");
    }

}
