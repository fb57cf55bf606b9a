/*
 * Top screen of a bedtime log. It reads the list of year-month groups from BedtimeDatabase, picks
 * the one matching the year and month saved in the preference store, and shows it by swapping a
 * BedTimePagerFragment into container_self; left and right buttons walk through that list. A long
 * press on the entry button records the current time as a bedtime after two database checks, then
 * jumps to that month. The options menu and navigation drawer open settings, export, model change,
 * user management and other dialogs. refreshData is the central path: onCreate, the
 * UPDATE_FRAGMENT check on resume, and the record and conflict paths all call it, and it resets
 * the records list and currentIndex that the arrow handlers read.
 */
package app.yut.bedtime.activity_01_top;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.transition.Slide;
import androidx.transition.TransitionSet;

import app.yut.bedtime.APPCounterDialog;
import app.yut.bedtime.BaseActivity;
import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.DateUtils;
import app.yut.bedtime.PreferenceStore;
import app.yut.bedtime.R;
import app.yut.bedtime.RunCounter;
import app.yut.bedtime.Scroling_DialogFragment_Licence;
import app.yut.bedtime.ScrollingDarkModeDialogFragmentSelectMode;
import app.yut.bedtime.activity_05_year.Year_1_Activity;
import app.yut.bedtime.activity_07_setting.ScrollingBedtimeSettingActivity;
import app.yut.bedtime.activity_08_user.Dialog_Name_1_USER;
import app.yut.bedtime.activity_08_user.User_1_Activity;
import app.yut.bedtime.dialog_bedtime.Dialog_bedtime_1_beddate;
import app.yut.bedtime.dialog_bedtime.Dialog_bedtime_3_ad;
import app.yut.bedtime.dialog_bedtime.Dialog_bedtime_5_Error;
import app.yut.bedtime.export_file.Export2_DialogFragment_1_Select_storage_setting;
import app.yut.bedtime.export_file.Export2_DialogFragment_5_send;
import app.yut.bedtime.export_file.Export_BroadcastReceiver;
import app.yut.bedtime.model_change.ModelChange_1_dialog_select;
import app.yut.bedtime.model_change.ModelChange_5_send;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.List;

public class BedTimeActivity extends BaseActivity implements
        NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set in onCreate to the newest instance; getInstance returns null until the first onCreate
     * has run.
     */
    private static BedTimeActivity instance;
    private NavigationView navigationView;
    /**
     * Kept so onDestroy can unregister it; registerExportReceiver checks it for null so one
     * instance never registers twice.
     */
    private Export_BroadcastReceiver exportReceiver;
    /**
     * Rebuilt by setupDrawer on every onResume. onPostCreate and onConfigurationChanged check it
     * for null because onPostCreate runs before the first onResume.
     */
    private ActionBarDrawerToggle drawerToggle;
    private BedtimeDatabase database;
    private PreferenceStore appPreferences; // アプリ設定をまとめて管理
    private SharedPreferences preferences;
    private FirebaseAnalytics analytics;
    // Menu id
    private final int MENU_EVALUATION_ID = 9;
    private final int MENU_SHARE_ID = 10;
    private final int MENU_LICENCE_ID = 12;
    private final int MENU_EXPORT_ID = 13;
    //データ保管用元
    private Bundle currentRecord;
    /**
     * Year-month bundles loaded with "DESC", so index 0 is the newest month; each carries KEY_YEAR
     * and KEY_MONTH and the list is replaced by every refreshData.
     */
    private List<Bundle> records;
    /**
     * Index into records of the page on screen; the arrow handlers keep it within 0..size-1.
     */
    private int currentIndex = 0;


    // **************************************
    // 自身を返す
    // **************************************
    public static BedTimeActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // アプリ設定をまとめて管理
        appPreferences = new PreferenceStore(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.activity_scrolling_bedtime);
        String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        createBannerAd(adUnitId);

        //横向きでタブレット以外の場合
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isTablet(this)) {
                findViewById(R.id.bottom_btns).setVisibility(View.GONE);// 下部ボタンを非表示
                getSupportActionBar().hide();
            }
        }

        // 書類をエクスポートするブロードキャストレシーバーを登録
        registerExportReceiver();
        // 自身の参照を保存
        instance = this;

        // アプリ評価ダイアログ表示
        showAppCounterDialog();

        //本日記録ボタン
        setupLongClick();
        updateSystemBars();
        // インタースティシャル広告のリクエスト
        loadInterstitialAd();
        // FirebaseAnalyticsの取得
        analytics = FirebaseAnalytics.getInstance(this);
        // Must come after setContentView, because showRecord and updateNavButtons look up
        // container_self and the arrow buttons; it also fills records before any arrow click can
        // read it.
        refreshData();
    }

    /**
     * 画面の更新要求を確認し、ドロワーを設定する。
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs before setupDrawer so that a reload requested through the UPDATE_FRAGMENT
        // preference is applied each time this screen comes back.
        checkUpdateFragment();
        setupDrawer();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * TOPメニューを追加する。
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // These item ids are the case values used in onOptionsItemSelected. Ids without a MENU_*_ID
        // field must be changed in both places. Id 13 is added twice, so both
        // entries open the same export dialog. 18 and 21 have handlers but are never added here.
        menu.add(0, 23, 0, getString(R.string.graph))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(
                0, 16, 0, getString(R.string.menu_setting));
        menu.add(
                0, 25, 0, getString(R.string.menu_change_item_deta));
        menu.add(
                0, MENU_EXPORT_ID, 0, getString(R.string.menu_export));
        menu.add(0, MENU_EXPORT_ID, 0, getString(R.string.make_csv));
        menu.add(0, 22, 0, getString(R.string.dark_theme));
        menu.add(
                0, MENU_EVALUATION_ID, 0, getString(R.string.menu_app_evaluation));
        menu.add(
                0, MENU_SHARE_ID, 0,
                getString(R.string.menu_app_share));

        menu.add(
                0, MENU_LICENCE_ID, 0,
                getString(R.string.dialog_licence_title));
        // The title is the version label followed by versionName; getAppVersion yields an empty
        // string if the package lookup fails.
        menu.add(
                0, 15, 0,
                getString(R.string.menu_app_version)
                        + getAppVersion(this));
        //オプション
        menu.add(0, 20, 0, getString(R.string.dialog_app_delete_all));
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * アクティビティが破棄される際に呼び出される。
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate and clears the field, so a repeated call does
        // nothing.
        if (exportReceiver != null) {
            unregisterReceiver(exportReceiver);
            exportReceiver = null;
        }
    }

    /**
     * TOPメニューが選択された場合
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Every case ends by falling through to super.onOptionsItemSelected, except a home press
        // the drawer toggle consumed, so for the app's own items the return value comes from the
        // base class.
        switch (item.getItemId()) {
            case MENU_EVALUATION_ID: // アプリ評価
                // GooglePlayストアへ(自身のアプリ)
                String appName = getPackageName();
                // Opens the Play Store page for this app's own package id.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
                        + appName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case MENU_SHARE_ID: // アプリ共有
                String packageName = getPackageName();
                // Shares the same store link as plain text through ACTION_SEND.
                String url = "https://play.google.com/store/apps/details?id=" + packageName;
                Intent intentShare = new Intent();
                intentShare.setAction(android.content.Intent.ACTION_SEND);
                intentShare.setType("text/plain");
                intentShare.putExtra(android.content.Intent.EXTRA_TEXT, url);
                startActivity(intentShare);
                break;
            case android.R.id.home:
                // ドロワートグルを押下したときの処理
                if (drawerToggle.onOptionsItemSelected(item)) {
                    return true;
                }
                break;

            case MENU_EXPORT_ID:// 書類作成
                new Export2_DialogFragment_1_Select_storage_setting()
                        .show(
                        getSupportFragmentManager(), "fragment1SelectStorageSetting");
                break;
            case MENU_LICENCE_ID:// ライセンス
                new Scroling_DialogFragment_Licence()
                        .show(
                                getSupportFragmentManager(), "dialogFragmentLicence");
                break;

            case 16: // 設定
                intent = new Intent(this, ScrollingBedtimeSettingActivity.class);
                startActivity(intent);
                break;

            case 18: // ヘルプ
                uri = Uri.parse("http://app-guide.example/%E5%8C%BB%E7%99%82%E8%B2%BB%E3%80%80%E8%A8%98%E9%8C%B2%E5%B8%B3%E3%80%80%E3%82%A2%E3%83%97%E3%83%AA%E4%BD%BF%E7%94%A8%E6%96%B9%E6%B3%95/");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;

            case 22: //darkTheme
                new ScrollingDarkModeDialogFragmentSelectMode()
                        .show(getSupportFragmentManager(), "mode");
                break;


            //グラフ
            case 23:
                new Dialog_GraphSelect()
                        .show(getSupportFragmentManager(), "mode_select");
                break;

            case 20: //全データを削除
                DialogFragment fragment = new Dialog_Delete_all_Data();
                fragment.show(getSupportFragmentManager(), "deleteAllData");
                break;

            case 21: //年別画面
                Intent i = new Intent(BedTimeActivity.this,
                        Year_1_Activity.class);
                startActivity(i);
                break;
            // The same dialog that onRequestPermissionsResult reopens once request code 25 is
            // granted.
            case 25: // モデル変更
                showModelChangeDialog();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the content of container_self with a new pager fragment for the given year-month
     * bundle, which reads KEY_YEAR and KEY_MONTH from these arguments, sliding in from the start
     * edge. The tag is what refreshPager looks up, and the transaction is not added to the back
     * stack, so Back does not step to the previous month.
     */
    void showPagerFragment(Bundle record) {
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        Fragment fragment = new BedTimePagerFragment();
        fragment.setArguments(record);
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(
                new Slide(Gravity.START));
        fragment.setEnterTransition(transitionSet);
        ft.replace(R.id.container_self, fragment, "BedTimePagerFragment");
        ft.commit();
    }


    /**
     * Called on every resume: it finds the drawer views again, registers this activity as the
     * navigation listener and builds a fresh toggle bound to the support action bar.
     */
    void setupDrawer() {
        DrawerLayout drawerLayout = findViewById(R.id.drwer_layout);
        // ナビゲーションドロワーの中身（NavigationView）の参照取得
        navigationView = findViewById(R.id.navigationView);
        // ナビゲーション内のアイテム選択時のコールバックリスナー指定
        navigationView.setNavigationItemSelectedListener(this);

        // ドロワーを開閉したことをコールバックで受け取るリスナー
        // The previous resume's toggle is removed, so only one listens.
        if (drawerToggle != null) drawerLayout.removeDrawerListener(drawerToggle);
        // 第3引数にドロワーが開いた際の言葉を指定
        // 第4引数にドロワーが閉じた際の言葉を指定
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        // ドロワーにトグルを登録
        drawerLayout.addDrawerListener(drawerToggle);
        // Sets the drawer indicator to match whether the drawer is open right now.
        drawerToggle.syncState();
        // Shows the home/up icon whose presses reach the android.R.id.home case in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }


    /**
     * モデル変更ファイルの送信ダイアログを表示する。
     */

    public void sendFile(String path) {
        // TextUtils.isEmpty treats both null and "" as missing, which only shows an error toast;
        // otherwise the path is shown and passed under "PATH" to ModelChange_5_send.
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this,
                    "エラー "
                            + "pathがnullです。", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this,
                    path, Toast.LENGTH_LONG).show();
            Bundle bundle = new Bundle();
            bundle.putString("PATH", path);
            DialogFragment sendDialog = new ModelChange_5_send();
            sendDialog.setArguments(bundle);
            sendDialog.show(getSupportFragmentManager(), "send  ");
        }
    }

    /**
     * 表示中のページの表を読み込み直す。
     */
    public void refreshPager() {
        // Assumes a pager fragment was added under this tag. When the record list was empty only a
        // text view is shown and pagerFragment is null.
        BedTimePagerFragment pagerFragment = (BedTimePagerFragment) getSupportFragmentManager()
                .findFragmentByTag("BedTimePagerFragment");
        pagerFragment.loadTable();
    }

    @Override // ナビゲーションアイテムが選択された場合に呼ばれるコールバック
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        menuItem.getItemId();
        String showLog = menuItem.getTitle().toString();
        // アイテムのID番号から呼び分け
        Intent intent;
        // Switch and edit both open User_1_Activity and differ only in the SELECT_SCREEN_NAME
        // value stored just before.
        switch (menuItem.getItemId()) {
            case R.id.menu_new_add:   // ユーザを追加
                DialogFragment dialogFragment = new Dialog_Name_1_USER();
                Bundle bundle = new Bundle();
                String currentDateTime = currentDateTime();
                // The new user's dialog gets the current time as yyyy-MM-dd HH:mm:ss under "DOB".
                bundle.putString("DOB", currentDateTime);
                dialogFragment.setArguments(bundle);
                dialogFragment.show(getSupportFragmentManager(), "user");
                break;
            case R.id.menu_user_select: // ユーザを切替
                appPreferences.setStringPref("SELECT_SCREEN_NAME", "切替");
                intent = new Intent(this, User_1_Activity.class);
                startActivity(intent);
                break;
            case R.id.menu_edit: // ユーザを編集
                appPreferences.setStringPref("SELECT_SCREEN_NAME", "編集");
                intent = new Intent(this, User_1_Activity.class);
                startActivity(intent);
                break;
        }
        // ドロワを閉じる

        ((DrawerLayout) findViewById(R.id.drwer_layout)).closeDrawer(Gravity.START);
        return true;
    }

    /**
     * 年別画面を表示する。
     */
    public void onClick_Year(View v) {
        startActivity(new Intent(BedTimeActivity.this, Year_1_Activity.class));
    }

    /** 記録ボタンが押された場合 */
    public void onClick_earobics(View v) {
        showBedtimeDialog();
    }

    /** 電気ボタンが押された場合 */
    public void onClick_electric(View v) {
        showElectricDialog();
    }

    /** ガスボタンが押された場合 */
    public void onClick_gass(View v) {
        // Opens the same bedtime dialog as onClick_earobics.
        showBedtimeDialog();
    }

    /**  左が押されたら再描画する。 **/
    public void onCliek_Left(View v) {
        //カレントがこれ以上小さくならなかったら表示しない
        if (currentIndex > 0 && currentIndex < records.size()) {
            // Because records is sorted newest first, decreasing the index moves to a newer month.
            // Saving its year and month lets a later refreshData, through findCurrentIndex, land
            // on this page again.
            currentIndex--;
            Bundle bundle = records.get(currentIndex);
            showPagerFragment(bundle);

            int year = bundle.getInt("KEY_YEAR");
            int month = bundle.getInt("KEY_MONTH");
            appPreferences.setYearPager(year);
            appPreferences.setMonthPager(month);
        }
    }

    /** 右ボタンを押した場合 */
    public void onCliek_Right(View v) {
        int size = records.size();
        //カレントがこれ以上大きくならなかったら表示しない
        if (currentIndex < size - 1 && currentIndex < records.size()) {
            // Increasing the index moves to an older month; the year and month are saved for the
            // same reason as in onCliek_Left.
            currentIndex++;
            Bundle bundle = records.get(currentIndex);
            showPagerFragment(bundle);

            int year = bundle.getInt("KEY_YEAR");
            int month = bundle.getInt("KEY_MONTH");
            appPreferences.setYearPager(year);
            appPreferences.setMonthPager(month);
        }
    }

    /** 画面の中心ボタンを登録する。 */
    private void setupLongClick() {
        // ボタン登録
        final Button eventButton = findViewById(R.id.btn_entry);
        // ロングクリック時の処理

        eventButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                recordBedtime(); // 登録実行
                // Runs after recordBedtime whether or not a record was inserted.
                handleLongClickCount(eventButton);// 押し間違いの対応
                // Returning true consumes the long press so no ordinary click follows it.
                return true;
            }
        });
    }

    /**
     * ヘルパーメソッド（入力間違い時の対応）
     */
    private void handleLongClickCount(Button eventButton) {
        // LONGCLICK_COUNTER persists across launches. Starting from a stored 0, long presses 1 to
        // 6 raise it to 6; from the 7th press on, 6 > 5 holds, so the button text is set to
        // R.string.bedtime and the counter stops growing.
        int count = appPreferences.getIntPref("LONGCLICK_COUNTER");

        if (count > 5) {
            eventButton.setText(getString(R.string.bedtime));
        } else {
            count++;
            appPreferences.storeInt("LONGCLICK_COUNTER", count);
        }
    }

    /**
     * 現在日時で就寝日時を記録する。
     */
    public void recordBedtime() {
        String currentBedtime = DateUtils.getCurrentDateTime();
        // 重複チェック（両方とも実行する）
        boolean hasBedtime = checkBedtimeConflict(currentBedtime);
        boolean hasOpenRecord = checkConflictWithRecord(currentBedtime);
        // Either conflict stops the insert; each check has already shown its error dialog and
        // moved the pager to the current month.
        if (hasBedtime) {
            return;
        }
        if (hasOpenRecord) {
            return;
        }
        int id = appPreferences.getUserId();
        // The row is stored against the selected user id, with a fixed label and empty strings
        // filling the other columns.
        new BedtimeDatabase(this)
                .insertFoodMemo(currentBedtime, "就寝日時_起床日時", "" + id, "", "", "", "", "", "", "");
        String message = getString(R.string.record_bedtime_mesage);
        Toast.makeText(getApplication(), message, Toast.LENGTH_LONG).show();

        // Assumes getCurrentDateTime returns "yyyy-MM-dd..." text: characters 0-4 are the year and 5-7
        // the month, e.g. "2024-03-15 23:10:00" gives 2024 and 3. Any other format breaks parseInt
        // here.
        String yearStr = currentBedtime.substring(0, 4);
        String monthsStr = currentBedtime.substring(5, 7);
        int year = Integer.parseInt(yearStr);
        int month = Integer.parseInt(monthsStr);
        // Saving year and month before refreshData makes findCurrentIndex select the month that
        // was just recorded.
        appPreferences.setYearPager(year);
        appPreferences.setMonthPager(month);
        refreshData();

        // 広告が読み込まれていれば広告ダイアログを表示
        if (getInterstitialAd() != null) {
            setInterstitialCallbacks();
            new Dialog_bedtime_3_ad().show(getSupportFragmentManager(), "ad");
        }
    }


    /** 記録ボタンが押された場合 */
    private void showBedtimeDialog() {

        // Passes the button label, the selected user id and this activity's class name to
        // Dialog_bedtime_1_beddate.
        String onclick_dialog = getResources().getString(R.string.btn_bedtime);
        int id = appPreferences.getUserId();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_ONCLICK_DIALOG", onclick_dialog);
        bundle.putInt("KEY_ID", id);
        bundle.putString("ACTIVITY", getLocalClassName());

        DialogFragment fragment = Dialog_bedtime_1_beddate.newInstance();
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "date");
    }


    /** 電気ボタンが押された場合 */
    private void showElectricDialog() {

        String onclick_dialog = getResources().getString(R.string.btn_memo_electric);
        int id = appPreferences.getUserId();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_ONCLICK_DIALOG", onclick_dialog);
        bundle.putInt("KEY_ID", id);

    }

    /**
     * 画面構成が変わった際のイベント処理
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // ドロワートグル
        if (drawerToggle != null) {
            // Lets the toggle update its indicator for the new configuration; the toggle is null
            // until the first setupDrawer.
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            // Syncs the indicator after state restore; on a first launch the toggle does not exist
            // yet and setupDrawer syncs it in onResume.
            drawerToggle.syncState();
        }
    }


    /**
     * 現在の日時を返す
     */
    private String currentDateTime() {
        // Calendar.MONTH is zero-based, hence the + 1: a MONTH value of 2 is printed as "03".
        // Every field is zero-padded to a fixed width.
        Calendar c = Calendar.getInstance();
        // yyyy-MM-dd HH:mm:ss
        return String.format(
                "%04d-%02d-%02d %02d:%02d:%02d", c.get(Calendar.YEAR),
                c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                c.get(Calendar.SECOND));
    }


    /** 更新要求があれば画面を更新する。 */
    private void checkUpdateFragment() {
        // YES_UPDATE reloads from the database and clears the flag, UPDATE_THIS_PAGE only clears
        // it, and any other value returns and leaves it as it is.
        PreferenceStore preferenceStore = new PreferenceStore(this);
        String updateFragment = preferenceStore.getStringPref("UPDATE_FRAGMENT");

        // 再読み込み
        if (updateFragment.equals("YES_UPDATE")) {
            refreshData();
        } else if (!updateFragment.equals("UPDATE_THIS_PAGE")) {
            return;
        }

        // 変数初期化
        preferenceStore.storeString("UPDATE_FRAGMENT", "");
    }

    /**
     * データベースから年月の一覧を取得して表示を更新する。
     */
    public void refreshData() {
        // データベースから最新データを取得
        database = new BedtimeDatabase(this);
        records = database.getYearMonthBundles("DESC");
        int selectedIndex = findCurrentIndex(records);

        // 見つからなければ先頭（直近）の記録を使う
        if (selectedIndex != Integer.MAX_VALUE) {
            currentIndex = selectedIndex;
        } else {
            selectedIndex = 0;
            currentIndex = 0;
        }
        // The display is updated before the arrow visibility, and both read the records list just
        // loaded.
        showRecord(selectedIndex);
        updateNavButtons(records);
    }

    /** データ保管と表示を更新する。 */
    private void showRecord(int currentIndex) {
        // The parameter hides the field of the same name; refreshData passes the index it has just
        // stored there.
        int recordCount = records.size();
        ViewGroup container = (FrameLayout) findViewById(R.id.container_self);
        // Clearing first keeps the placeholder text of an earlier empty state from staying under
        // the pager.
        container.removeAllViews();
        if (recordCount != 0) {
            currentRecord = records.get(currentIndex);
            showPagerFragment(currentRecord);
        } else if (recordCount == 0) {

            // With no records, a message with the user's name replaces the pager and no pager
            // fragment is added.
            TextView textView = new TextView(this);
            String name = appPreferences.getDefaultMenuName();
            CharSequence memberAddComplete = getString(R.string.user_add_complete) + "\n" + name;
            textView.setText(memberAddComplete);
            textView.setPadding(15, 15, 15, 15);

            container.addView(textView);
        }
    }

    /** データが2件以上あれば左右ボタンを表示する。 */
    private void updateNavButtons(List<Bundle> records) {
        int count = records.size();
        // Zero or one month hides both arrows, two or more show both.
        if (count <= 1) {
            Button btnLeft = findViewById(R.id.left);
            btnLeft.setVisibility(View.GONE);
            Button btnRight = findViewById(R.id.right);
            btnRight.setVisibility(View.GONE);
        } else if (count < 2) {
            return;
        } else {
            Button btnLeft = findViewById(R.id.left);
            btnLeft.setVisibility(View.VISIBLE);
            Button btnRight = findViewById(R.id.right);
            btnRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * エラーチェック (すでに登録がないか)
     */
    private boolean checkBedtimeConflict(String currentBedtime) {
        int id = appPreferences.getUserId();
        // Looks up records for the selected user matching the full current date-time string; any
        // match (count >= 1) counts as a duplicate.
        int count = new BedtimeDatabase(this).countMemosOnDate(currentBedtime, id);

        // すでに登録されていた場合、その月を表示して終了
        if (count >= 1) {
            CharSequence bedtimeLabel = "[" + getString(R.string.bedtime) + "]";
            String error_msg = bedtimeLabel
                    + currentBedtime + getString(R.string.error_bedtime);
            // The same text goes to a toast and, under "message", to the error dialog.
            Toast.makeText(getApplication(), error_msg, Toast.LENGTH_LONG).show();
            Bundle bundle = new Bundle();
            bundle.putString("message", error_msg);
            DialogFragment error = new Dialog_bedtime_5_Error();
            error.setArguments(bundle);
            error.show(getSupportFragmentManager(), "error");

            // Same yyyy-MM prefix parsing as in recordBedtime.
            String yearStr = currentBedtime.substring(0, 4);
            String monthsStr = currentBedtime.substring(5, 7);

            int year = Integer.parseInt(yearStr);
            int month = Integer.parseInt(monthsStr);

            appPreferences.setYearPager(year);
            appPreferences.setMonthPager(month);
            // Moves the pager to the month of the duplicate so the existing record is on screen.
            refreshData();
            return true;
        }
        return false;
    }

    /**
     * エラーチェック (起床日時が未登録の記録がないか)
     */
    private boolean checkConflictWithRecord(String currentBedtime) {

        Bundle bundle = new Bundle();
        int id = appPreferences.getUserId();
        // Counts, for the selected user and the current time, records whose wake-up time is still
        // blank.
        int count = new BedtimeDatabase(this).countEmptyFood3Memos(currentBedtime, id);

        if (count >= 1) { //起床日時がブランクで登録済みかチェックする
            String errorMessage = getString(R.string.error_bedtime2);
            bundle.putString("message", "["
                    + getString(R.string.bedtime) + "]" + currentBedtime + "\n" + errorMessage);
            DialogFragment error = new Dialog_bedtime_5_Error();
            error.setArguments(bundle);
            error.show(getSupportFragmentManager(), "error");

            String yearStr = currentBedtime.substring(0, 4);

            String monthsStr = currentBedtime.substring(5, 7);
            int year = Integer.parseInt(yearStr);

            int month = Integer.parseInt(monthsStr);
            appPreferences.setYearPager(year);
            appPreferences.setMonthPager(month);
            // Same month jump as in checkBedtimeConflict, so the record that is still open is on
            // screen.
            refreshData();
            return true;

        } else {
            bundle.putString("message", "");
        }
        return false;
    }

    /** 表示の基準とする年・月のインデックスを検索する。 */
    private int findCurrentIndex(List<Bundle> records) {
        // Linear search for the first bundle whose KEY_YEAR and KEY_MONTH match the saved pager
        // year and month; Integer.MAX_VALUE marks no match because every real index is below it.
        // For example, a saved 2024/3 with records [2024/5, 2024/3] returns 1.
        int currentYear = appPreferences.getYearPager();
        int currentMonth = appPreferences.getMonthPager();
        int selectedIndex = Integer.MAX_VALUE;
        for (int i = 0; i < records.size(); i++) {
            Bundle record = records.get(i);
            int year = record.getInt("KEY_YEAR");
            int month = record.getInt("KEY_MONTH");

            // 見つからなかった場合は Integer.MAX_VALUE
            if (currentYear == year && currentMonth == month) {
                selectedIndex = i;
                break;
            }
        }
        return selectedIndex;
    }

    /** アプリバージョンを取得するメソッド */
    private String getAppVersion(Context context) {
        // Reads versionName for this package; on NameNotFoundException it prints the stack trace
        // and returns "".
        PackageManager packageManager = context.getPackageManager();
        String version = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(),
                    0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /** App評価 */
    private void showAppCounterDialog() {
        getSupportFragmentManager().beginTransaction();
        // RunCounter decides from its own state whether to ask for a review, and the dialog is
        // shown only when it says so.
        RunCounter appRater = new RunCounter(this, 30, 10);
        boolean showRatingDialog = appRater.shouldAskForReview();

        if (showRatingDialog) {
            DialogFragment appCounter = new APPCounterDialog();
            appCounter.show(getSupportFragmentManager().beginTransaction(),
                    "appCounterDialog");
        }
    }

    /**
     * 送信ファイル追加
     */
    public void sendExportRecord(String path) {
        // Like sendFile but for exports, with no empty-path check: the path is shown and passed
        // under "PATH" to Export2_DialogFragment_5_send.
        Toast.makeText(this,
                path, Toast.LENGTH_LONG).show();
        Bundle bundle = new Bundle();
        bundle.putString("PATH", path);
        Export2_DialogFragment_5_send exportMessage = new Export2_DialogFragment_5_send();
        exportMessage.setArguments(bundle);
        exportMessage.show(getSupportFragmentManager(), "export_dialogFragment_record_5_send  ");
    }

    /** モデル変更ダイアログを表示する。 */
    private void showModelChangeDialog() {

        DialogFragment selectDialog = new ModelChange_1_dialog_select();
        selectDialog.show(getSupportFragmentManager(),"change1Select");
    }

    /** モデル変更（アクセス許可の結果） */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 25 matches the model-change menu id. If the first permission was granted the dialog
        // opens again; a denial or an empty result, as from an interrupted request, does nothing.
        switch (requestCode) {
            case 25: {
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    showModelChangeDialog();
                }
            }
        }
    }

    /** ブロードキャストレシーバーを登録する。 */
    private void registerExportReceiver() {
        // 書類作成

        if (exportReceiver == null) {

            // One receiver handles both the export and the model-change actions.
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching it.
            exportReceiver = new Export_BroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("EXPORT_Service_Action_BEDTIME");
            filter.addAction("MODEL_CHANGE_Service_Action_gasolin");
            registerReceiver(exportReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
    }
}
