/*
 * Fills the graph screen's container with a single term graph. onCreateView inflates the root view
 * and keeps it. onViewCreated opens the database helper and the preference store, then calls
 * refreshTable, which relies on rootView and mPreferenceStore already being set. refreshTable
 * clears the table layout and adds one TermGraphPanel built for the item name stored under
 * "Select_item_graph".
 */
package app.yut.bedtime.activity_06_graph_term;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.PreferenceStore;
import app.yut.bedtime.R;

import app.graph.TermGraphPanel;

/**
 * テーブル Fragment
 */
public class Graph_2_fragment_top extends Fragment {

    /**
     * Saved in onCreateView so refreshTable can find the table layout later; it is null before
     * that callback.
     */
    private View rootView;
    private BedtimeDatabase db;
    // 選択項目番号
    private int selectedItemNum;
    private PreferenceStore mPreferenceStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setHasOptionsMenu below asks the host to include this fragment in its options menu
        // callbacks.
        super.onCreate(savedInstanceState);
        // Fragmentでオプションメニュー表示
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_table_graph_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // データベースパーサーの設定
        db = new BedtimeDatabase(getActivity());
        mPreferenceStore = new PreferenceStore(getActivity());
        selectedItemNum = mPreferenceStore.getSelectedItemNumber();
        // TableLayoutをリフレッシュ
        refreshTable();
    }


    /**
     * テーブル更新
     */
    public void refreshTable() {
        // 選択項目名を取得
        String item_name = mPreferenceStore.getStringPref("Select_item_graph");

        // An unset or empty preference falls back to the bedtime/wake-time pair, so the panel
        // always gets a non-empty item name.
        if (TextUtils.isEmpty(item_name)) {
            item_name = "就寝日時_起床日時";
        }

        // TableLayoutを取得
        LinearLayoutCompat tableLayout = rootView.findViewById(R.id.table_layout);
        // Clearing first keeps exactly one panel in the layout however often refreshTable runs;
        // without it, each call would add another graph below the last.
        tableLayout.removeAllViews();
        // The cast requires getActivity() to return a Graph_1_Activity; any other host throws
        // ClassCastException.
        TermGraphPanel panel = new TermGraphPanel((Graph_1_Activity) getActivity(), item_name);
        // The panel's view becomes the only child of the table layout.
        tableLayout.addView(panel.getView());
    }

}
