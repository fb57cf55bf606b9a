/*
 * Application entry point. It starts the Mobile Ads SDK with ads muted, creates the AppOpenManager
 * for the process, and applies the saved theme choice before any activity starts. The UI_MODE
 * preference, also written by the mode dialog, maps 16 to light, 32 to dark and 198 to following
 * the system, and defaults to 16 when unset. Any other stored value goes to applyUiMode.
 */
package app.yut.bedtime;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.MobileAds;

public class ScrollingDarkModeApplication extends Application {

    /**
     * Static, so the manager and the callbacks it registered stay reachable for the life of the
     * process.
     */
    private static AppOpenManager appOpenManager;

    /**
     * Sets the opposite of the current system night bit: a light system gets dark mode and a dark
     * system gets light mode. An undefined night bit sets nothing.
     */
    private void applyUiMode() {
        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                // システムがライトテーマ
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;

            case Configuration.UI_MODE_NIGHT_YES:
                // システムがダークテーマ
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;

        }
    }

    /*
    ダークモードの定数
    AppCompatDelegate.MODE_NIGHT_NO // ライトモード
    AppCompatDelegate.MODE_NIGHT_YES // ダークモード
    AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM // 端末の設定に依存
    AppCompatDelegate.MODE_NIGHT_AUTO_TIME // 現在時刻に依存
    AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY // バッテリーセーバーの設定に依存
    */

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize the Google Mobile Ads SDK
        MobileAds.initialize(this, initializationStatus -> {});

        // 動画広告をミュートにする
        MobileAds.setAppMuted(true);

        // The constructor registers the manager for activity and process lifecycle events, so
        // creating it here is enough.
        appOpenManager = new AppOpenManager(this);

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

        // 16 and 32 are the same values as Configuration.UI_MODE_NIGHT_NO and UI_MODE_NIGHT_YES.
        int uiModeType = settings.getInt("UI_MODE", 16);
        //16 Light Mode
        //32 Dark Mode
        //198 Night Mode Auto
        switch (uiModeType) {
            case 16:
                // ライトテーマ
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;

            case 32:
                // ダークテーマ
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;

            case 198:
                // 端末のテーマに従う
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;

            default:
                // システム設定からモードを取得する
                applyUiMode();
                break;
        }
    }
}
