/*
 * Hosts the term graph screen. onCreate sets up preference access and the scrolling layout, stores
 * this instance in a static field, adjusts the system bars, creates a banner ad, swaps the top
 * graph fragment into the container and hides the action bar. onDestroy clears the static field.
 * The fragment casts its host back to this class when it builds its panel, so this activity has to
 * be that fragment's host.
 */
package app.yut.bedtime.activity_06_graph_term;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;

import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import app.yut.bedtime.BaseActivity;
import app.yut.bedtime.PreferenceStore;
import app.yut.bedtime.R;

import com.github.mikephil.charting.charts.LineChart;

import androidx.transition.Slide;
import androidx.transition.TransitionSet;

/**
 * グラフ画面
 */
public class Graph_1_Activity extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance sits between
     * those two callbacks.
     */
    private static Graph_1_Activity mActivity = null;
    private PreferenceStore mPreferenceStore;
    private SharedPreferences mPreference;

    private LineChart[] mLineChart = new LineChart[4];

    // 任意の期間のグラフ
    void showTopGraph() {
        // Each call replaces whatever is in container_self under the tag "Table_1_top_graph", so
        // repeated calls leave one graph fragment instead of stacking them; with no back stack
        // entry, Back leaves the screen rather than undoing the swap.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Graph_2_fragment_top fragment = new Graph_2_fragment_top();
        TransitionSet transitionSet = new TransitionSet();
        // START follows the layout direction: the fragment slides in from the left in
        // left-to-right layouts and from the right in right-to-left ones.
        transitionSet.addTransition(new Slide(Gravity.START));
        fragment.setEnterTransition(transitionSet);
        transaction.replace(R.id.container_self, fragment, "Table_1_top_graph");
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreferenceStore = new PreferenceStore(this);
        mPreference = PreferenceManager.getDefaultSharedPreferences(this);
        // レイアウトファイルの設定
        setContentView(R.layout.activity_scrolling_graph_term);
        // Published after the layout is set and before the graph fragment is committed.
        mActivity = this;
        // システムバーのモードを変更する
        updateSystemBars();

        String adUnitId = "ca-app-pub-0000000000000000/0000000000";

        // バナー広告の設定
        createBannerAd(adUnitId);
        // Must follow setContentView, because the transaction targets container_self inside that
        // layout; the commit runs asynchronously, so the graph views appear after onCreate
        // returns.
        showTopGraph();

        getSupportActionBar().hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static reference does not outlive the screen.
        mActivity = null;
    }

    /**
     * オプションインターフェースの生成
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items of its own; returning true still marks the menu for display.
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

}
