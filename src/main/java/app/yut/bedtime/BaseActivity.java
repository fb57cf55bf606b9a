/*
 * Activity base that adds ad support for subclasses. It inserts an adaptive banner into the
 * mainLayout view and loads an interstitial only on certain days, once enough food memos exist. A
 * subclass calls createBannerAd with a unit id, then loadInterstitialAd. After the ad has loaded,
 * it calls setInterstitialCallbacks and then showInterstitialAd. The banner is paused, resumed and
 * destroyed along with the activity. The class also tints the action, status and navigation bars
 * by night mode and can store a fragment update flag.
 */
package app.yut.bedtime;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class BaseActivity extends AppCompatActivity {

    private AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * The width in dp is pixels divided by density. For example, 1080 px at density 2.625 gives
     * 411.43, which truncates to 411; that value picks the anchored adaptive banner size for the
     * current orientation.
     */
    private AdSize createAdSize() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * smallestScreenWidthDp does not change on rotation, so a device whose short side is at least
     * 600 dp counts as a tablet in either orientation.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().smallestScreenWidthDp >= 600);
    }

    private void loadBannerAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = createAdSize();
        // The size must be set before loadAd, and it is recomputed from the current width on each
        // call.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    private boolean isSpecialDay() {
        // True for any value divisible by 3: for example, 9 gives true and 10 gives false.
        int today = DateUtils.getCurrentDay();

        if ((today % 3) == 0) {
            return true;
        }

        return false;
    }

    private boolean shouldShowInterstitial () {

        //今日が３の倍数ならのみ、
        if (!isSpecialDay()) return false;

        // The day check runs first, so the database is only opened on matching days. More than 10
        // memos are needed, so exactly 10 gives false.
        BedtimeDatabase database = new BedtimeDatabase(this);
        int totalMemos = database.countAllFoodMemos();
        return totalMemos > 10;
    }

    public void requestFragmentUpdate() {
        PreferenceStore preferenceStore = new PreferenceStore(this);
        // Only writes the flag string under UPDATE_FRAGMENT; nothing in this class reads it back.
        preferenceStore.storeString("UPDATE_FRAGMENT","YES_UPDATE");
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void loadInterstitialAd() {

        // Without a pass, nothing is requested and interstitialAd keeps its current value, which
        // starts as null.
        if (!shouldShowInterstitial()) return;

        AdRequest adRequest = new AdRequest.Builder().build();
        // The load is asynchronous, and interstitialAd is set only in the callback, so a
        // showInterstitialAd call made right after this still finds null.
        InterstitialAd.load(this, AdConfig.getAdUnitId(),
                adRequest, new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.i("InterstitialAdLoadCallback", adError.getMessage());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i("InterstitialAdLoadCallback", "onAdLoaded");
                    }

                });
    }

    public void updateSystemBars() {
        ActionBar actionBar = getSupportActionBar();
        Window window = getWindow();
        // Masking keeps only the night bits, so other uiMode flags can't affect the switch.
        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                // ライトテーマ
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                break;

            case Configuration.UI_MODE_NIGHT_YES:
                // ダークテーマ
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                // Only dark mode colors the status bar; light mode leaves it unchanged.
                window.setStatusBarColor(Color.BLACK);
                break;

            default:
                // An undefined night mode returns here, so the navigation bar color is skipped as
                // well.
                return;
        }

        // ナビゲーションバーの色を設定
        window.setNavigationBarColor(Color.BLACK);
    }

    /** Called when leaving the activity. */
    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    /** Called when returning to the activity. */
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /** Called before the activity is destroyed. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    public void createBannerAd(String adUnitId) {

        int orientation = getResources().getConfiguration().orientation;

        // 横向きで表示しない（スマホの場合）
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && !isTablet(this)) {
            // Phones in landscape get no banner, so adView stays null and the pause, resume and
            // destroy hooks skip it.
            return;
        }

        // Create a new ad view.
        LinearLayout mainLayout =
                findViewById(R.id.mainLayout);

        adView = new AdView(this);
        adView.setAdUnitId(adUnitId);

        // The subclass layout must contain a LinearLayout with id mainLayout; the banner is
        // appended as its last child.
        mainLayout.addView(adView);

        // Start loading the ad.
        loadBannerAd();
    }

    public void setInterstitialCallbacks() {
        // Requires a loaded interstitialAd, so call this only after onAdLoaded has stored one.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

            // 表示時
            @Override
            public void onAdShowedFullScreenContent() {
                // The reference is dropped once the ad is shown, so it can't be shown twice;
                // another loadInterstitialAd is needed for the next one.
                interstitialAd = null;
                Log.v("InterstitialAd", "The ad was shown.");
            }

            // 表示失敗
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.v("InterstitialAd", "The ad failed to show.");
            }

            // 閉じた時
            @Override
            public void onAdDismissedFullScreenContent() {
            }
        });
    }

    public void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

}
