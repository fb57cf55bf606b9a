/*
 * The layout is inflated in onCreateView and wired in onViewCreated, while onCreateDialog only
 * removes the title bar. Year-month strings and their display labels are loaded from
 * BedtimeDatabase in descending order. A tapped row's "year/month" string is split and saved as
 * the pager year and month in PreferenceStore, and BedTimeActivity reloads before the dialog
 * closes. Cancel hides the soft keyboard when some view has focus, then dismisses.
 */
package app.yut.bedtime.activity_01_top;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.PreferenceStore;
import app.yut.bedtime.R;

import java.util.List;

/**
 * Full-screen dialog that lists stored year-months newest first. Tapping one moves the top pager
 * to that month, and OK closes the list.
 */
public class Dialog_select_year_month  extends DialogFragment {
    private EditText memoEditText;
    private Bundle arguments;
    /** ID */
    private int itemNo;

    /** メモ */
    private String memoText;

    /**
     * Kept as a field so the row click listener can map a position back to its raw "year/month"
     * string.
     */
    private List<String> yearMonthList;

    private void saveMemo() {
        memoText = memoEditText.getText().toString();
        // Bundleを更新
        if(arguments != null) {
            arguments.putString("MEMO1", memoText);
        }
        new BedtimeDatabase(getActivity()).updateFoodMemoField(itemNo, "FOOD6", memoText);
        ((BedTimeActivity) getActivity()).refreshPager();
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With attachToRoot false, the fragment adds the returned view itself. Attaching it here
        // as well would add it twice.
        return inflater.inflate(R.layout.dialog_select_year_month_full_screen, container, false);

    }

    @Override
    public void onResume() {
        // This only delegates to the superclass.
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        arguments = getArguments();

        BedtimeDatabase bedtimeDatabase = new BedtimeDatabase(getActivity());
        // Both lists are queried in the same DESC order. Rows are shown from the labels list but
        // parsed from the strings list by the same position, so the two must stay the same length
        // and order.
        yearMonthList = bedtimeDatabase.getYearMonthStrings("DESC");
        List<String> yearMonthLabels = bedtimeDatabase.getYearMonthLabels("DESC");

        ListView listView = view.findViewById(R.id.listview);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, yearMonthLabels);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The text before the slash is read as the year and the text after it as the
                // month. A value with no slash throws ArrayIndexOutOfBoundsException at index 1,
                // and non-numeric parts throw NumberFormatException.
                String yearMonth = yearMonthList.get(position);
                String[] yearMonthParts = yearMonth.split("/");

                PreferenceStore preferenceStore = new PreferenceStore(getContext());
                // Both pager values are stored before refreshData is called, so the reload finds
                // the chosen month already saved.
                preferenceStore.setYearPager(Integer.parseInt(yearMonthParts[0]));
                preferenceStore.setMonthPager(Integer.parseInt(yearMonthParts[1]));
                ((BedTimeActivity) getActivity()).refreshData();
                dismiss();
            }
        });
        Button buttonOk = view.findViewById(R.id.button_ok2);
        buttonOk.setOnClickListener(new Button.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The OK button only closes the list. Navigation has
                                            // already happened on a row tap.
                                            dismiss();
                                        }
                                    }
        );

        Button buttonCancel = view.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // getCurrentFocus returns null when no view has
                                                // focus. This check keeps getWindowToken from being
                                                // called on null.
                                                if(getActivity().getCurrentFocus() != null) {
                                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                                    // HIDE_NOT_ALWAYS leaves the keyboard open if it was
                                                    // shown with SHOW_FORCED.
                                                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                                }
                                                dismiss();
                                            }
                                        }
        );
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before the dialog gets its content. The fragment
        // sets the content view after this method returns, so requesting it here is early enough.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // タイトル非表示
        return dialog;
    }
}
