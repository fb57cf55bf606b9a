/*
 * Counts app launches per active day over a window of counterCount days and decides when to ask
 * for a review. The counts are stored in preferences as run_count0, run_count1 and so on, with
 * index 0 for the latest day. That day's date is stored as APPCOUNTER_YMD. Building an instance
 * loads the counts and records the launch unless isReviewed is set, and shouldAskForReview then
 * compares the window's sum with threshold.
 */
package app.yut.bedtime;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class RunCounter implements Serializable {

    private int counterCount;
    private int threshold;
    private SharedPreferences prefs;
    private Activity activity;
    private Boolean reviewed;
    /**
     * Null when isReviewed was true at construction, so methods that touch the list need an
     * unreviewed counter.
     */
    private ArrayList<Integer> runCounts = null;

    public RunCounter(Activity activity, int counterCount, int threshold) {
        this.activity = activity;
        this.counterCount = counterCount;
        this.threshold = threshold;
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        reviewed = prefs.getBoolean("isReviewed", false);
        if (!reviewed) {
            runCounts = loadRunCounts();
        }
        if (!reviewed) recordRun();
    }

    private void recordRun() {
        String date = prefs.getString("APPCOUNTER_YMD", "");
        String today = getTodayDate();

        // A different or empty stored date opens a new slot: with counterCount 3, [4, 2, 1]
        // becomes [1, 4, 2], while a same-day launch gives [5, 2, 1]. Days with no launch add no
        // slot.
        if (TextUtils.isEmpty(date) || !date.equals(today)) {
            startNewDay(today);
        } else {
            int currentRunCount = runCounts.get(0);
            runCounts.set(0, ++currentRunCount);
        }

        // save to preferences
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < counterCount; i++) {
            int runCount = runCounts.get(i);
            editor.putInt("run_count" + i, runCount);
        }
        editor.commit();
    }

    private String getTodayDate() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Zero-padded local date, compared as text with the stored value.
        return String.format("%04d-%02d-%02d", year, month, day);
    }

    private ArrayList<Integer> loadRunCounts() {
        runCounts = new ArrayList<>();    // new up
        for (int i = 0; i < counterCount; i++) {
            // Missing keys read as 0, so the first launch starts from all zeros.
            int runCount = prefs.getInt("run_count" + i, 0);
            runCounts.add(runCount);
        }
        return runCounts;
    }

    private void startNewDay(String today) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("APPCOUNTER_YMD", today);
        editor.commit();
        // Today's count goes first and the oldest day drops out of the window.
        runCounts.add(0, 1);
        runCounts.remove(counterCount);
    }

    public Boolean shouldAskForReview() {
        if (this.reviewed) {
            return false;
        }

        int total = 0;
        for (Integer num : this.runCounts) {
            total += num;
        }
        // The sum must exceed threshold: with threshold 5, counts [3, 2, 1] give true but [3, 2,
        // 0] give false.
        if (total > this.threshold) {
            return true;
        } else if (total < threshold) {
            return false;
        }
        return false;
    }

    void resetCounts(){
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < counterCount; i++) {
            editor.putInt("run_count" + i, 0);
            // Runs once per counter and each call stores an empty date, so the next launch starts a
            // new day.
            startNewDay("");
        }
        // Overwrites the shifts made in the loop; the list keeps counterCount entries because each
        // shift adds one and removes one.
        Collections.fill(runCounts, 0);
        editor.commit();
    }
}
