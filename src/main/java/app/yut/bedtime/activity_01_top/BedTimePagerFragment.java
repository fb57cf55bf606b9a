/*
 * Shows one month of the sleep table. The year and month come from the arguments set by
 * BedTimeActivity.showPagerFragment and are formatted as yyyy-MM; TableLoadTask then fills the
 * RecyclerView for the selected user. The header has a year-month button that opens
 * Dialog_select_year_month and a name button that opens User_1_Activity. loadTable is public so
 * the activity can reload the table, but it depends on rootView, userId and yearMonth set in
 * onCreateView, so it only works once the view exists.
 */
package app.yut.bedtime.activity_01_top;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Slide;
import androidx.transition.TransitionSet;

import app.yut.bedtime.DateUtils;
import app.yut.bedtime.PreferenceStore;
import app.yut.bedtime.R;
import app.yut.bedtime.activity_08_user.User_1_Activity;

import graph.TableLoadTask;

public class BedTimePagerFragment extends Fragment {

    private View rootView;
    private int year;
    private int month;
    private int userId;
    private String yearMonth; // 例. yyyy-MM
    private PreferenceStore preferences;
    private DateUtils dateUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes instead of recreating it.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        // デフォルト設定保存先
        preferences = new PreferenceStore(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Without arguments, year and month stay 0, and setupYearButton then shows an empty label
        // with no click action.
        Bundle bundle = getArguments();
        // 引数から年月を取得
        if (bundle != null) {
            year = bundle.getInt("KEY_YEAR");
            month = bundle.getInt("KEY_MONTH");
        }
        dateUtils = new DateUtils();
        preferences = new PreferenceStore(getActivity());
        userId = preferences.getUserId();
        rootView = inflater.inflate(R.layout.monthly_graph_off, container, false);

        // For example, year 2024 and month 3 give "2024-03", the month key passed to
        // TableLoadTask.
        yearMonth = String.format("%04d-%02d", year, month);
        // 表を読み込む
        loadTable();

        // 年月ボタンをセットアップする。
        setupYearButton();
        // 右上にあるボタンを処理する。
        setupNameButton();
        return rootView;
    }


    /** 年月ボタンをセットアップする。 */
    private void setupYearButton() {
        Button yearButton = rootView.findViewById(R.id.year);
        if (year == 0) {
            yearButton.setText("");
        } else {
            String yearString = String.format("%04d", year);
            String monthString = String.format("%02d", month);
            // Both parts are zero-padded before formatting, so month 3 is passed as "03".
            String yearMonth_string = DateUtils.formatYearMonthParts(yearString, monthString);
            yearButton.setText(yearMonth_string);
            yearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showYearMonthDialog();
                }
            });
        }
    }


    /** 年月選択ダイアログを表示する。 */
    private void showYearMonthDialog() {
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(new Slide(Gravity.RIGHT));

        // The dialog is added on top of the current content in R.id.dialog_fragment and put on the
        // back stack, so Back removes it.
        FragmentTransaction ft = getParentFragmentManager()
                .beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        Fragment dialog = new Dialog_select_year_month();
        dialog.setEnterTransition(transitionSet);

        ft.add(R.id.dialog_fragment, dialog)
                .addToBackStack(null)
                .commit();
    }


    /** 名前が押されたらユーザ画面に移動する。 */
    private void setupNameButton() {
        // 右上にあるユーザ名
        Button memberButton = rootView.findViewById(R.id.name);
        String name = preferences.getDefaultMenuName();
        memberButton.setText(name);

        memberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the switch mode before opening the user screen, as the drawer's switch
                // item does.
                preferences.setStringPref("SELECT_SCREEN_NAME", "切替");
                Intent intent = new Intent((BedTimeActivity) getActivity(), User_1_Activity.class);
                startActivity(intent);
            }
        });
    }

    /** テーブルを読み込む。 */
    public void loadTable() {
        // Each call starts a new TableLoadTask with the host activity, the user id read in
        // onCreateView and the yyyy-MM key.
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view_sleep_table);
        TableLoadTask tableLoadTask = new TableLoadTask((BedTimeActivity) getActivity(),
                userId,
                yearMonth,
                recyclerView,
                rootView);

        tableLoadTask.execute();
    }

}
