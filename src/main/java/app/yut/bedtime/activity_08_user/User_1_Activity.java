/*
 * Shows the user groups in a ViewPager in one of two modes, switching users or editing them,
 * chosen in onResume from the "SELECT_SCREEN_NAME" preference. applyScreenMode sets the arrow
 * buttons from the group count in BedtimeDatabase, drops the old pager reference and builds a new
 * pager with EditPagerAdapter or SwitchPagerAdapter. The first page shown is the group whose year
 * and month match the stored pager year and month. The left and right arrow handlers move the
 * pager one page at a time and show a toast at either end or when no pager exists. onCliek_new
 * opens the name dialog with the current time as its initial DOB, and reloadPager always rebuilds
 * in edit mode.
 */
package app.yut.bedtime.activity_08_user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.yut.bedtime.BaseActivity;
import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.PreferenceStore;
import app.yut.bedtime.R;
import app.yut.bedtime.SmoothScrollViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.Calendar;
import java.util.List;

import adapter.EditPagerAdapter;
import adapter.SwitchPagerAdapter;

/**
 * ユーザーの編集・切替画面
 */
public class User_1_Activity extends BaseActivity
        implements ViewPager.OnPageChangeListener {

    /**
     * Read by findCurrentMonthIndex and applyScreenMode, so it must be set in onCreate before
     * onResume builds any pager.
     */
    private PreferenceStore settings;

    private SharedPreferences preferences;
    private SmoothScrollViewPager pager;
    private String selectedScreen; //選択画面（"切替" または "編集"）

    /**
     * Builds a zero-padded "yyyy-MM-dd HH:mm:ss" string from local time; Calendar.MONTH is
     * zero-based, so March (value 2) becomes "03".
     */
    private String currentTimestamp() {
        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH) + 1;
        int d = c.get(Calendar.DAY_OF_MONTH);
        int h = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        int s = c.get(Calendar.SECOND);

        return String.format("%04d-%02d-%02d %02d:%02d:%02d", y, m, d, h, min, s);
    }
    /**
     * 保存されている西暦と月に一致するグループの index を返す（無ければ 0）
     */
    private int findCurrentMonthIndex(List<Bundle> groups) {
        // Returns the first group that matches; for groups with months 5 and 6 of the stored year
        // and a stored month of 6, it returns index 1.
        int currentYear = settings.getYearPager();
        int currentMonth = settings.getMonthPager();
        for (int i = 0; i < groups.size(); i++) {
            Bundle group= groups.get(i);
            int y = group.getInt("KEY_YEAR");
            int m = group.getInt("KEY_MONTH");
            if (currentYear == y && currentMonth == m) {
                return i;
            }

        }
        // With no match the pager opens on its first page; callers only reach this with a
        // non-empty list.
        return 0;
    }
    //ページを削除
    private void clearPager() {
        if (pager != null) {
            // After this, setupEditPager or setupSwitchPager must run to look the same view up
            // again, because the arrow handlers treat a null field as having no pages.
            pager.removeAllViews();
            pager = null;
        }
    }

    private void updateNavigationButtons() {
        //表示・非表示を決める
        // Arrows are shown only when the count is two or more; with exactly one the tab strip is
        // left as it is, with zero it is hidden too.
        int groupCount = new BedtimeDatabase(this).getClassGroups().size();
        // Tab strip visibility for one or more groups is set later by the setup methods; this
        // method only hides it when the count is zero.
        if (groupCount > 1) {//２つ以上あれば
            findViewById(R.id.left_user).setVisibility(View.VISIBLE);
            findViewById(R.id.right_user).setVisibility(View.VISIBLE);
        } else {//１つ以下なら、無し
            if (groupCount == 1) { //１つなら、タブはそのまま
            } else { //無し
                findViewById(R.id.tabLayout).setVisibility(View.GONE);
            }
            findViewById(R.id.left_user).setVisibility(View.GONE);
            findViewById(R.id.right_user).setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }
    //ページ移動 - 前へ
    public void onCliek_Left(View v) {
        if (pager == null) {
            Toast.makeText(this, "ページがありません。", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            int position = pager.getCurrentItem();
            // At position 0 there is no earlier page, so a toast is shown instead.
            if (position != 0) {
                pager.setCurrentItem(position - 1);
            } else {
                Toast.makeText(this, "ページがありません。", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            Toast.makeText(this, "ページがありません。", Toast.LENGTH_LONG).show();
            e.getStackTrace();
        }
    }
    //ページ移動 - 後ろへ
    public void onCliek_Right(View v) {
        if (pager == null) {
            Toast.makeText(this, "ページがありません。", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            int position = pager.getCurrentItem();
            //ページ数
            int pageCount = pager.getAdapter().getCount();
            Log.v("onCliek_Right", "[onCliek_Right] [position]" + position + "[last_position]" + pageCount);
            // With 3 pages, position 2 is the last index, so a toast is shown instead of moving.
            if (position != pageCount - 1) {
                pager.setCurrentItem(position + 1);
            } else {
                Toast.makeText(this, "ページがありません。", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            Toast.makeText(this, "ページがありません。", Toast.LENGTH_LONG).show();
            e.getStackTrace();
        }
    }
    /**新しい名前を作る
     ****************************************************************************/
    public void onCliek_new(View v) {
        // ここでダイアログを表示する
        Dialog_Name_1_USER dialog = new Dialog_Name_1_USER();
        Bundle args = new Bundle();
        // The dialog reads this value under the "DOB" key.
        args.putString("DOB", currentTimestamp());  //現在日時を生年月日の初期値として渡す
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "user");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new PreferenceStore(this);
        preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.activity_scrolling_name);
        createBannerAd("ca-app-pub-0000000000000000/0000000000"); //バナー表示
        // No pager is built here; it is built in onResume, so it is rebuilt every time the
        // activity returns to the foreground.
        updateSystemBars();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    @Override
    protected void onResume() {
        super.onResume();
        applyScreenMode();
    }
    /**ページが選択されたときに選択画面の設定を読み直す
     ****************************************************************************/
    @Override
    public void onPageSelected(int position) {
        // Reads the "SELECT_SCREEN" key and stores the result in selectedScreen.
        this.selectedScreen = settings.getStringPref("SELECT_SCREEN");
    }
    void reloadPager() {
        // Arrows are set first, then the old pager is dropped and the edit pager is built.
        updateNavigationButtons();
        clearPager();
        setupEditPager();

    }
    //選択画面に合わせて表示を切り替える
    void applyScreenMode() {
        selectedScreen = settings.getStringPref("SELECT_SCREEN_NAME");
        // A value other than the two cases below leaves the screen unchanged.
        switch (selectedScreen) {
            case "切替":
                updateNavigationButtons();
                // In switch mode the arrows and the new-user button are hidden, even after
                // updateNavigationButtons has just shown them.
                findViewById(R.id.left_user).setVisibility(View.GONE);
                findViewById(R.id.right_user).setVisibility(View.GONE);
                findViewById(R.id.btn_new_name).setVisibility(View.GONE);
                clearPager();
                setupSwitchPager();
                return;
            case  "編集" :
                updateNavigationButtons();
                clearPager();
                setupEditPager();
                return;
        }
    }
    /**
     * 画面：[User_2_Edit] のTABと動作（タブ）
     * 追加されたユーザーの名前を一覧から表示する[edit]
     */
    public void setupEditPager() {
        if (pager != null) {
            pager = null;
        }
        // The listener is added to the view that findViewById returns, before the empty check
        // below, so it is attached even when no adapter follows.
        pager =  findViewById(R.id.pager);
        //リスナー登録

        pager.addOnPageChangeListener(this);
        //アダプタ作成
        EditPagerAdapter adapter = new EditPagerAdapter(getSupportFragmentManager());

        //グループ一覧を取得
        List<Bundle> groups = new BedtimeDatabase(this).getClassGroups();
        //グループが無ければ（０なら）戻る
        if (groups.size() == 0)
            return;
        //現在月を検索する
        int currentIndex = findCurrentMonthIndex(groups);
        // A missing "KEY_GROUP" value yields an empty string rather than null.
        String group_name = groups.get(currentIndex).getString("KEY_GROUP", "");

        setTitle(getString(R.string.user_edit));
        //セット
        adapter.setGroups(groups);
        // The adapter must be set before setCurrentItem and setupWithViewPager, which read the
        // page count and page titles from it.
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentIndex);


        //表示・非表示を決める
        int groupCount = groups.size();
        TabLayout tab = findViewById(R.id.tabLayout);
        tab.setVisibility(View.VISIBLE);
        //グループが１つの場合
        if (groups.size() != 0
                && groupCount == 1) {
            // Tabs are linked to the pager even for a single group, but the strip is then hidden.
            tab.setupWithViewPager(pager);
            tab.setVisibility(View.GONE);
            //グループが複数の場合
        } else if (groups.size() != 0
                && groupCount != 0) {
            tab.setupWithViewPager(pager);
            tab.setVisibility(View.VISIBLE);
            // Two or three groups share the width in MODE_FIXED; four or more use MODE_SCROLLABLE
            // so the tabs can scroll.
            if (groupCount < 4) {
                tab.setTabMode(TabLayout.MODE_FIXED);
            } else {
                tab.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
            //グループが０の場合,表示しない
        } else {
            tab.setVisibility(View.GONE);
        }
    } //End of setupEditPager()
    /**
     * 画面：[User_3_Switch]のTABと動作（ユーザー選択）
     * ユーザーの一覧を表示して選択する
     *
     */
    public void setupSwitchPager() {
        if (pager != null) {
            pager = null;
        }
        // Same flow as setupEditPager, but it uses SwitchPagerAdapter and a fixed title.
        pager =  findViewById(R.id.pager);

        //リスナー登録

        pager.addOnPageChangeListener(this);
        //アダプタ作成
        SwitchPagerAdapter adapter = new SwitchPagerAdapter(getSupportFragmentManager());
        //グループ一覧を取得
        List<Bundle> groups = new BedtimeDatabase(this).getClassGroups();
        //グループが無ければ（０なら）戻る
        if (groups.size() == 0)
            return;
        //現在月を検索する
        int currentIndex = findCurrentMonthIndex(groups);
        String group_name = groups.get(currentIndex).getString("KEY_GROUP", "");

        setTitle("ユーザー切替 ");
        //セット
        adapter.setGroups(groups);
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentIndex);

        //表示・非表示を決める
        int groupCount = groups.size();
        TabLayout tab = findViewById(R.id.tabLayout);
        tab.setVisibility(View.VISIBLE);
        //グループが１つの場合
        if (groups.size() != 0
                && groupCount == 1) {
            tab.setupWithViewPager(pager);
            tab.setVisibility(View.GONE);
        //グループが複数の場合
        } else if (groups.size() != 0
                && groupCount != 0) {
            tab.setupWithViewPager(pager);
            tab.setVisibility(View.VISIBLE);
            // Same tab thresholds as the edit pager: 2 or 3 groups are fixed, 4 or more scroll.
            if (groupCount < 4) {
                tab.setTabMode(TabLayout.MODE_FIXED);
            } else {
                tab.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
            //グループが０の場合,表示しない
        } else {
            tab.setVisibility(View.GONE);
        }
    } //End of setupSwitchPager()
} //End of User_1_Activity
