/*
 * Lets the user rate how they felt on waking by tapping one of five list entries. A tap writes a
 * score to the record named by the NO argument, closes the dialog and refreshes the hosting
 * BedTimeActivity. There is no OK button, and Cancel only shows a toast.
 */
package app.yut.bedtime.dialog_bedtime_edit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.R;
import app.yut.bedtime.activity_01_top.BedTimeActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class Dialog_4_Select_Feeling extends DialogFragment implements DialogInterface.OnClickListener
{
    private MaterialAlertDialogBuilder dialogBuilder;
    private Bundle arguments;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        //dialog
        dialogBuilder = new MaterialAlertDialogBuilder(getActivity());
        // Arguments are read only inside the item listener, so they must be set before a tap; a
        // null Bundle fails at that point.
        arguments = getArguments();

        //listViewの内容
        final String[] items = new String[]
                {
                getString(R.string.feeling_very_good),
        getString(R.string.feeling_good),
        getString(R.string.feeling_normal),
        getString(R.string.feeling_bad),
        getString(R.string.feeling_very_bad)};
        dialogBuilder.setTitle(getString(R.string.feeling_when_wake_up));
        dialogBuilder.setNegativeButton(getString(R.string.cancel), this);

        //layout
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_feeling_listview2, null);
        ListView listView = view.findViewById(R.id.listview);

        // The order of items fixes the mapping in the listener: position 0 is the best feeling and
        // 4 the worst.
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, items);
        listView.setAdapter(adapter);

        //リスナー登録
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // NO is passed to the database as the raw string; a missing key gives "".
                String no = arguments.getString("NO", "");
                // Positions map in order to scores 2 down to -2, e.g. position 3 (bad) stores
                // "-1"; any other position saves nothing.
                switch (position)
                {
                    case 0:
                        saveFeeling(no, "2");
                        break;
                    case 1:
                        saveFeeling(no, "1");
                        break;
                    case 2:
                        saveFeeling(no, "0");
                        break;
                    case 3:
                        saveFeeling(no, "-1");
                        break;
                    case 4:
                        saveFeeling(no, "-2");
                        break;
                    default:
                        break;
                }
            }
        });
        dialogBuilder.setView(view);
        return dialogBuilder.create();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        switch (which)
        {
            // Nothing is written until a list item is tapped, so Cancel needs no cleanup.
            case DialogInterface.BUTTON_NEGATIVE: //Cancel

                Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();

                break;
        }
    }

    //レコードを更新する
    private void saveFeeling(String recordNo, String feeling)
    {
        BedtimeDatabase database = new BedtimeDatabase(getActivity());
        // updateFood4 receives the score as a string, and the record is written before the dialog
        // closes.
        database.updateFood4(recordNo, feeling);
        // Dismissal comes before refresh; the activity is still reachable since getActivity() stays attached
        // until the fragment detaches.
        dismiss();
        refreshParentActivity();
    }

    /**
     * レコードを更新後、レコードの表示を更新する
     */
    private void refreshParentActivity()
    {
        // The cast requires the hosting activity to be a BedTimeActivity.
        BedTimeActivity activity = (BedTimeActivity) getActivity();
        activity.refreshPager();
    }
}
