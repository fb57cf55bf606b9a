/*
 * Builds a dialog with a list of five graph names taken from string resources. Tapping a row maps
 * its position to one of five graph activities, starts that activity and dismisses the dialog.
 * Only the position reaches openGraphScreen, so the order in which labels are added in
 * onCreateDialog must match the switch cases. The Cancel button only shows a toast. Four of the
 * label fields are static, so all instances share them and each new dialog overwrites them.
 */
package app.yut.bedtime.activity_01_top;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.R;
import app.yut.bedtime.activity_02_monthly_graphs.MonthlyGraphsActivity;
import app.yut.bedtime.activity_03_sleep_awakening_graph.SleepAwake_1_Activity;
import app.yut.bedtime.activity_04_rhythm_table.RhythmTable_1_Activity;
import app.yut.bedtime.activity_05_year.Year_1_Activity;
import app.yut.bedtime.activity_06_graph_term.Graph_1_Activity;

import java.util.ArrayList;
import java.util.List;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Dialog for choosing which graph screen to open.
 */
public class Dialog_GraphSelect extends DialogFragment implements DialogInterface.OnClickListener {

    private MaterialAlertDialogBuilder dialogBuilder;
    /**
     * These static labels belong to the class, not the dialog instance, and every call to
     * onCreateDialog reassigns them from resources.
     */
    public static String allTermLabel; //全期間
    public static String yearLabel;
    public static String rhythmLabel;
    public static String monthlyLabel;
    /**
     * Unlike the other labels, this one is an instance field, so each dialog keeps its own copy.
     */
    public String sleepAwakeLabel;

    /**
     * The position follows the order labels were added: 0 monthly, 1 sleep/awake, 2 rhythm, 3
     * year, 4 all term. Any other value returns without starting an activity or dismissing the
     * dialog.
     */
    private void openGraphScreen(final List<String> labels, final int position) {
        Intent intent = null;

        switch (position) {
            case 0:
                // The Intent constructor only needs a Context. The cast adds nothing to the
                // Intent, but it throws if the host is not a BedTimeActivity.
                intent = new Intent((BedTimeActivity) getActivity(), MonthlyGraphsActivity.class);
                break;
            case 1:
                intent = new Intent((BedTimeActivity) getActivity(), SleepAwake_1_Activity.class);
                break;
            case 2:
                intent = new Intent((BedTimeActivity) getActivity(), RhythmTable_1_Activity.class);
                break;
            case 3:
                intent = new Intent(getActivity(), Year_1_Activity.class);
                break;
            case 4:
                intent = new Intent(getActivity(), Graph_1_Activity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
        // A row tap is not a dialog button, so the AlertDialog does not close by itself and must
        // be dismissed here.
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialogBuilder = new MaterialAlertDialogBuilder(getActivity());
        monthlyLabel = getString(R.string.graph_monthly);
        sleepAwakeLabel = getString(R.string.graph_sleep_awake);
        rhythmLabel = getString(R.string.graph_rhythm);
        yearLabel = getString(R.string.graph_year);
        allTermLabel = getString(R.string.graph_all_term);

        // The insertion order fixes each row's position. For example, tapping the third row gives
        // position 2, and openGraphScreen opens RhythmTable_1_Activity.
        final List<String> labels = new ArrayList<>();
        labels.add(monthlyLabel);
        labels.add(sleepAwakeLabel);
        labels.add(rhythmLabel);
        labels.add(yearLabel);
        labels.add(allTermLabel);
        dialogBuilder.setTitle(getString(R.string.graph));
        dialogBuilder.setNegativeButton(getString(R.string.cancel), this);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The view is inflated without a parent because the dialog builder becomes its host
        // through setView.
        final View view = inflater.inflate(R.layout.mode_select, null);
        ListView listview = view.findViewById(R.id.mentenance_listview);
        ArrayAdapter<String> adapter =new ArrayAdapter<String>( getActivity(), android.R.layout.simple_list_item_1, labels );
        listview.setAdapter(adapter);
        // Row taps go through this item listener, not through the fragment's DialogInterface
        // listener, which gets only the Cancel button.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openGraphScreen(labels, position);
            }
        });

        dialogBuilder.setView(view);

        return dialogBuilder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only a negative button is registered, so this is the only case that can reach onClick.
        // The builder dismisses the dialog after the button is pressed.
        if(which== DialogInterface.BUTTON_NEGATIVE){
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }

}
