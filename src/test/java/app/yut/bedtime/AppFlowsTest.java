/*
 * Robolectric tests of app-wide flows on the real top screen. They cover the dark-mode choice and
 * the theme applied at startup, the launch counter and rating prompt, and the interstitial, banner
 * and app-open ads. Tests share state through the default SharedPreferences, read by sp() and
 * savedRuns(), and through AppCompatDelegate's static night mode, which the @After hook sets back
 * to light. field() reads private fields by reflection so the ad tests can see which ad object is
 * held.
 */
package app.yut.bedtime;

import static app.yut.bedtime.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

import app.yut.bedtime.activity_01_top.BedTimeActivity;
import app.yut.bedtime.activity_02_monthly_graphs.MonthlyGraphsActivity;
import app.yut.bedtime.activity_05_year.Year_1_Activity;
import app.yut.bedtime.activity_06_graph_term.Graph_1_Activity;
import app.yut.bedtime.activity_07_setting.ScrollingBedtimeSettingActivity;
import app.yut.bedtime.activity_08_user.User_1_Activity;

@RunWith(RobolectricTestRunner.class)
public class AppFlowsTest {

    private static SharedPreferences sp() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    /**
     * Gives the yyyy-MM-dd form that APPCOUNTER_YMD is compared with; Calendar months start at 0,
     * hence the +1.
     */
    private static String today() {
        Calendar c = Calendar.getInstance();
        return String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    private static int savedRuns() {
        int sum = 0;
        // Sums slots run_count0 to run_count29; a lone 10 in run_count0 sums to 10.
        for (int i = 0; i < 30; i++) sum += sp().getInt("run_count" + i, 0);
        return sum;
    }

    /**
     * A null target reads a static field, as done for the application's appOpenManager.
     */
    private static Object field(Class<?> owner, Object target, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /** Leaves the light mode that the next test's application starts in, before the looper is reset. */
    @After
    public void lightModeAgain() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Test
    public void darkModeChoicesSaveTheirUiModeAndNightMode() {
        BedTimeActivity top = startTop();
        // Paired by index: list position 0 must save 16 and light mode, position 2 must save 198
        // and follow-system, and position 1 must save 32 and dark mode.
        int[] choice = {0, 2, 1};
        int[] uiMode = {16, 198, 32};
        int[] night = {AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.MODE_NIGHT_YES};
        for (int i = 0; i < 3; i++) {
            menu(top, 22);
            // The list click is idled before OK, so the dialog holds the choice when the positive
            // button is pressed.
            dialog().getListView().performItemClick(null, choice[i], choice[i]);
            idle();
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // only the click itself: ON then asks every open screen, earlier tests' ones too, to be recreated
            shadowOf(Looper.getMainLooper()).runOneTask();
            assertEquals(uiMode[i], sp().getInt("UI_MODE", 0));
            assertEquals(night[i], AppCompatDelegate.getDefaultNightMode());
        }
    }

    @Test
    public void savedThemeIsAppliedWhenTheAppStarts() {
        int[] uiMode = {32, 16, 198};
        int[] night = {AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM};
        for (int i = 0; i < 3; i++) {
            // commit() writes synchronously, so the onCreate call below already reads the new
            // value.
            sp().edit().putInt("UI_MODE", uiMode[i]).commit();
            ((ScrollingDarkModeApplication) context()).onCreate(); // Robolectric ran it before the pref was set
            assertEquals(night[i], AppCompatDelegate.getDefaultNightMode());
        }
    }

    @Test
    public void ratingPromptOpensTheStorePageAndStopsAsking() {
        // Same-day date with 10 stored: this launch brings the total to 11, above the threshold,
        // so the rating dialog opens as the top screen starts.
        sp().edit().putString("APPCOUNTER_YMD", today()).putInt("run_count0", 10).commit();
        BedTimeActivity top = startTop();
        assertEquals(context().getString(R.string.dialog_title), title());
        press(DialogInterface.BUTTON_POSITIVE);

        assertTrue(sp().getBoolean("isReviewed", false));
        Intent store = shadowOf(top).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=app.yut.bedtime", store.getDataString());
    }

    @Test
    public void ratingPromptDeclinedResetsTheCounts() {
        sp().edit().putString("APPCOUNTER_YMD", today()).putInt("run_count0", 10).commit();
        startTop();
        press(DialogInterface.BUTTON_NEGATIVE);
        // Declining zeroes all 30 slots and leaves isReviewed false, so counting starts over.
        assertEquals(0, savedRuns());
        assertFalse(sp().getBoolean("isReviewed", false));
    }

    @Test
    public void reviewIsAskedOnlyAboveTheThresholdAndNeverAfterReview() {
        Activity a = Robolectric.buildActivity(Activity.class).get();
        sp().edit().putString("APPCOUNTER_YMD", today()).putInt("run_count0", 9).commit();
        // Each RunCounter built counts one launch: 9 stored becomes 10, which is not above 10; the
        // next build makes 11, which is above it.
        assertFalse(new RunCounter(a, 30, 10).shouldAskForReview()); // 10 launches: not above 10
        assertTrue(new RunCounter(a, 30, 10).shouldAskForReview());
        assertEquals(11, savedRuns());

        sp().edit().putBoolean("isReviewed", true).commit();
        // Once isReviewed is true the counter neither asks nor counts: the total stays 11.
        assertFalse(new RunCounter(a, 30, 10).shouldAskForReview());
        assertEquals(11, savedRuns());
    }

    @Test
    public void aLaunchOnANewDayIsCounted() {
        Activity a = Robolectric.buildActivity(Activity.class).get();
        // A stale date: building the counter writes today's date and adds this launch to the
        // stored 10.
        sp().edit().putString("APPCOUNTER_YMD", "2000-01-01").putInt("run_count0", 10).commit();
        new RunCounter(a, 30, 10);
        assertEquals(today(), sp().getString("APPCOUNTER_YMD", ""));
        assertEquals(11, savedRuns());
    }

    @Test
    public void interstitialIsShownAfterTheRecordedDialogCloses() throws Exception {
        BedTimeActivity top = startTop();
        // the screen is given a loaded ad, as loadInterstitialAd does on days divisible by 3 with over 10 records
        InterstitialAd[] loaded = new InterstitialAd[1];
        // The callback stores the loaded ad in the one-slot array, since a lambda or anonymous
        // class cannot assign a local variable.
        InterstitialAd.load(top, AdConfig.getAdUnitId(), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                loaded[0] = ad;
            }
        });
        idle();
        // interstitialAd is private in BaseActivity, so reflection sets it the way a load would.
        Field ad = BaseActivity.class.getDeclaredField("interstitialAd");
        ad.setAccessible(true);
        ad.set(top, loaded[0]);
        assertNotNull(top.getInterstitialAd());

        // Long-clicking the record button records at once and shows the completion dialog; its OK
        // shows the ad, and afterwards the screen holds no ad.
        longClick(top.findViewById(R.id.btn_entry));
        assertEquals(context().getString(R.string.bedtime_complete), title());
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(top.getInterstitialAd()); // the shown callback drops the ad
        assertFalse(dialog().isShowing());
    }

    @Test
    public void bannerIsAddedToTheScreensThatShowOne() {
        prefs().setStringPref("SELECT_SCREEN_NAME", "編集");
        Class<?>[] screens = {BedTimeActivity.class, ScrollingBedtimeSettingActivity.class, User_1_Activity.class,
                Graph_1_Activity.class, Year_1_Activity.class, MonthlyGraphsActivity.class};
        for (Class<?> screen : screens) {
            Activity a = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            ViewGroup main = a.findViewById(R.id.mainLayout);
            // The banner must be the last child of mainLayout; the screen's class name in the
            // message tells which screen failed.
            assertTrue(screen.getName(), main.getChildAt(main.getChildCount() - 1) instanceof AdView);
        }
    }

    @Test
    public void appOpenAdIsShownWhenTheAppComesBackToTheForeground() throws Exception {
        // The system installs the manifest's providers at process start; Robolectric leaves that to the test.
        ProviderInfo process = context().getPackageManager().resolveContentProvider("app.yut.bedtime.lifecycle-process", 0);
        // Installs that provider so the process-wide lifecycle sends the ON_START and ON_STOP
        // events this test relies on.
        Robolectric.setupContentProvider(Class.forName(process.name).asSubclass(ContentProvider.class), process.authority);
        ActivityController<BedTimeActivity> c = startTopController();
        AppOpenManager manager = (AppOpenManager) field(ScrollingDarkModeApplication.class, null, "appOpenManager");
        assertTrue(manager.isAdAvailable()); // loaded on the first ON_START
        Object first = field(AppOpenManager.class, manager, "appOpenAd");

        c.pause().stop();
        // The process lifecycle reports the app going to the background only after a short delay,
        // so one second is idled before the screen returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        c.restart().resume(); // restart also starts it
        idle();
        Object next = field(AppOpenManager.class, manager, "appOpenAd");
        assertNotNull(next);
        assertNotSame(first, next); // the first was shown and dismissed, and the next one loaded
    }
}
