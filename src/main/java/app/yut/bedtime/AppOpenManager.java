/*
 * Keeps at most one app-open ad cached and shows it when the whole process comes back to the
 * foreground. The constructor registers this object for per-activity callbacks, which track the
 * activity to show in, and for process lifecycle events, whose ON_START calls showAdIfAvailable.
 * That method shows the cached ad if it was loaded within the last four hours, and otherwise
 * starts a load. When the ad is dismissed, the cache is cleared and the next load begins.
 * isShowingAd is static, so every instance shares it.
 */
package app.yut.bedtime;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/**
 * Prefetches App Open Ads and shows them when the app is brought to the foreground.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks,
        LifecycleObserver {

    /**
     * Set only when the SDK reports that the ad is on screen, and cleared on dismissal, so a
     * second foreground event can't start another ad over a visible one.
     */
    private static boolean isShowingAd = false;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    private final ScrollingDarkModeApplication application;
    /**
     * Set when an activity starts or resumes and cleared when any activity is destroyed; show uses
     * it as the host activity.
     */
    private Activity currentActivity;

    /**
     * Constructor.
     */
    public AppOpenManager(ScrollingDarkModeApplication application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Creates and returns ad request.
     */
    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Utility method to check if ad was loaded more than n hours ago.
     */
    private long loadTime = 0;

    /**
     * Compares the ad's age with numHours hours in milliseconds. For example, numHours 4 gives
     * 14,400,000 ms, so an ad loaded 3 hours ago (10,800,000 ms) passes and one loaded 5 hours ago
     * fails. While loadTime is still 0, the age is the full epoch time and the result is false.
     */
    private boolean wasLoadedWithin(long numHours) {
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Request an ad.
     */
    public void loadAd() {
        // Do not load ad if there is an unused ad.
        if (isAdAvailable()) {
            return;
        }

        // A fresh callback replaces the field on every load. Success stores the ad and stamps
        // loadTime. Failure leaves appOpenAd as it was, so the next showAdIfAvailable falls into
        // its else branch and tries again.
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                loadTime = (new Date()).getTime();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        };
        AdRequest request = createAdRequest();
        // Loading is asynchronous with the application context in portrait orientation, so
        // isAdAvailable stays false until onAdLoaded runs.
        AppOpenAd.load(
                application, "ca-app-pub-0000000000000000/0000000000", request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {

        // Both guards matter: isShowingAd blocks a second show while an ad is visible, and
        // isAdAvailable rejects a missing ad or one older than four hours.
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The ad is cleared before loadAd because loadAd returns early while
                            // isAdAvailable is still true.
                            appOpenAd = null;
                            isShowingAd = false;
                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {}

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };

            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // Shows on the activity last recorded by onActivityStarted or onActivityResumed.
            appOpenAd.show(currentActivity);

        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            // Either failed guard leads to a load, and loadAd itself returns early if a fresh ad
            // is already cached.
            loadAd();
        }
    }

    /**
     * Utility method that checks if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadedWithin(4);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        Application.ActivityLifecycleCallbacks.super.onActivityPreCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Both started and resumed record the activity, so a host exists as soon as any activity
        // becomes visible.
        currentActivity = activity;

    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared on the destruction of any activity, not only the one currently recorded.
        currentActivity = null;
    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // ProcessLifecycleOwner sends ON_START when the first activity starts after all of them
        // were stopped, so this runs once per return to the foreground.
        showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");
    }
}
