/*
 * Loads one month's bedtime records for a user off the main thread. Then, on the main thread, it
 * fills a RecyclerView with BedtimeAdapter rows and builds the month's summary rows.
 * doInBackground only queries BedtimeDatabase. onPostExecute links the show switch and the expand
 * button to the list's visibility, sets up the adapter and calls populateSummary. populateSummary
 * totals the SLEEP_TIME seconds and REFRESHING scores, then passes them to add methods that each
 * inflate one summary row. Those methods use the timeUtils, unit strings and inflater set at the
 * start of populateSummary, so they must run after it.
 */
package graph;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.DateUtils;
import app.yut.bedtime.R;
import app.yut.bedtime.activity_01_top.BedTimeActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.List;

/**
 * The result type is the list of record Bundles that the background query hands to onPostExecute.
 */
public class TableLoadTask extends AsyncTask<String, Integer, List<Bundle>> {
    private String hourUnit;
    private String minUnit;
    private DateUtils timeUtils;
    /**
     * Selects the month both for the record query and for countDistinctDates.
     */
    private String monthKey;
    private int userId;
    private BedTimeActivity activity;
    private RecyclerView recyclerTable;
    private View rootView;
    private LayoutInflater inflater;

    public TableLoadTask(BedTimeActivity activity, int userId, String monthKey, RecyclerView table, View rootView) {
        this.activity = activity;
        this.userId = userId;
        this.monthKey = monthKey;
        this.recyclerTable = table;
        this.rootView = rootView;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Clears the list's child views before loading starts.
        recyclerTable.removeAllViews();
    }

    @Override
    protected List<Bundle> doInBackground(String... param) {
        BedtimeDatabase database = new BedtimeDatabase(activity);
        // Uses the same fixed category string that BedtimeAdapter.saveRecord writes with, so saved
        // rows appear here.
        List<Bundle> bedtimeMonth =
                database.getFoodMemoDetails(
                        monthKey,
                        userId,
                        "\u5c31\u5bdd\u65e5\u6642_\u8d77\u5e8a\u65e5\u6642");
        return bedtimeMonth;
    }

    @Override
    protected void onPostExecute(List<Bundle> bedtimeMonth) {
        super.onPostExecute(bedtimeMonth);

        SwitchMaterial sw = rootView.findViewById(R.id.swich_table_show);
        // Checked shows the list and unchecked hides it. Each branch changes visibility only if
        // the list is not already in the wanted state.
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
                if (isChecked) {
                    if (recyclerTable.getVisibility() == View.GONE) {
                        recyclerTable.setVisibility(View.VISIBLE);
                    }
                } else if (!isChecked) {
                    if (recyclerTable.getVisibility() == View.VISIBLE) {
                        recyclerTable.setVisibility(View.GONE);
                    }
                }
            }
        });

        MaterialButton moreButton = rootView.findViewById(R.id.more_less_btn);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the list and flips the icon: the "less" icon while the list is shown,
                // the "more" icon while it is hidden.
                if (recyclerTable.getVisibility() == View.GONE) {
                    recyclerTable.setVisibility(View.VISIBLE);
                    moreButton.setIcon(activity.getDrawable(R.drawable.twotone_expand_less_black_24));
                } else if (recyclerTable.getVisibility() == View.VISIBLE) {
                    recyclerTable.setVisibility(View.GONE);
                    moreButton.setIcon(activity.getDrawable(R.drawable.twotone_expand_more_black_24));
                }
            }
        });

        // tableリサイクラービューテキストセット
        setupRecycler(bedtimeMonth);
        populateSummary(bedtimeMonth, rootView);
    }

    private void setupRecycler(List<Bundle> list) {
        // A new adapter is built on every load. Nested scrolling is turned off so the list moves
        // with the view that holds it.
        recyclerTable.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerTable.setLayoutManager(layoutManager);
        // specify an adapter
        BedtimeAdapter adapter = new BedtimeAdapter(list, activity);
        recyclerTable.setAdapter(adapter);
        recyclerTable.setNestedScrollingEnabled(false);
    }

    void populateSummary(List<Bundle> bedtimeMonth, View v) {

        long totalTimeOfSleeping = 0L;
        double sumRating = 0.0;
        double feelingCount = 0.0;
        long countSleep = 0L;

        timeUtils = new DateUtils();
        hourUnit = activity.getString(R.string.hour);
        minUnit = activity.getString(R.string.min);

        int i_time;
        for (Bundle bedtimeItem : bedtimeMonth) {
            String time = bedtimeItem.getString("SLEEP_TIME", "");
            String feeling = bedtimeItem.getString("REFRESHING", "");

            i_time = 0;
            try {
                i_time = Integer.parseInt(time);
            } catch (NumberFormatException e) {
            }
            // A SLEEP_TIME of 0 or 1, or text that does not parse, is left out of the total and
            // the count. This is the same rule bindSleepTime uses to show the automatic
            // calculation label. Empty values are skipped too.
            if (!TextUtils.isEmpty(time)&&i_time <= 1) {
            } else if (!TextUtils.isEmpty(time)) {
                // Adds seconds; countSleep counts only the records that reach this line.
                totalTimeOfSleeping += Long.parseLong(time);
                countSleep++;
            }

            if (!TextUtils.isEmpty(feeling)) {
                // Parsed as a double. A non-empty value that is not a number throws here.
                sumRating += Double.parseDouble(feeling);
                feelingCount++;
            }
        }
        LinearLayout layout = v.findViewById(R.id.table_average);
        // Clears the old summary rows so that repeated loads do not stack them.
        layout.removeAllViews();
        inflater = LayoutInflater.from(activity);
        BedtimeDatabase database = new BedtimeDatabase(activity);
        // The number of distinct dates in the month for this user and category; it is the divisor
        // for the per-day average.
        int dayCount = database.countDistinctDates(
                monthKey,
                userId,
                "\u5c31\u5bdd\u65e5\u6642_\u8d77\u5e8a\u65e5\u6642");

        // Rows are added in this order: total, average per day, average per sleep, sleep count,
        // day count.
        addTotalTime(layout, totalTimeOfSleeping);
        addAverageTimePerDay(layout, countSleep, totalTimeOfSleeping, dayCount);
        addAverageTime(layout, countSleep, totalTimeOfSleeping);
        addCount(layout, countSleep);
        addDayCount(layout, dayCount);
        // The feeling average goes into its own container, table_kibun, not into table_average.
        addFeelingAverage(feelingCount, sumRating);
    }

    private void addDayCount(LinearLayout layout, int dayCount) {
        // Inflated with no parent; layout.addView then gives the row its layout params.
        LinearLayout row = (LinearLayout) inflater.inflate(R.layout.bedtime_count_day_for_month, null);

        TextView tv_total_sleep_count_day = row.findViewById(R.id.sleep_time_count_day);
        tv_total_sleep_count_day.setText(dayCount + activity.getString(R.string.days));

        layout.addView(row);
    }

    private void addTotalTime(LinearLayout layout, long totalTimeOfSleeping) {
        LinearLayout row = (LinearLayout) inflater.inflate(R.layout.bedtime_total_for_month, null);

        TextView tv_total_sleep_time = row.findViewById(R.id.sleep_time_total);
        // Seconds are multiplied by 1000 because splitDuration takes milliseconds. For example, a
        // 28,260-second total is passed as 28,260,000 ms and shown as its hour part, then its
        // minute part.
        String[] totalTime = timeUtils.splitDuration(totalTimeOfSleeping * 1000);
        tv_total_sleep_time.setText(totalTime[0] + hourUnit + totalTime[1] + minUnit);

        layout.addView(row);
    }

    private void addFeelingAverage(double feelingCount, double sumRating) {
        LinearLayout layout = rootView.findViewById(R.id.table_kibun);
        layout.removeAllViews();
        LinearLayout row = (LinearLayout) inflater.inflate(R.layout.feeling_average_for_month, null);

        TextView tv_feeling_average = row.findViewById(R.id.feeling_average);
        double feelingAverage = 0;
        // With no rated records, the average stays 0 and shows "0.0". Otherwise, for example, 11
        // over 3 gives 3.666…, shown as "3.7" in the default locale's format.
        if (feelingCount != 0) feelingAverage = sumRating / feelingCount;
        tv_feeling_average.setText(String.format("%.1f", feelingAverage));
        layout.addView(row);
    }

    private void addAverageTime(LinearLayout layout, long countSleep, long totalTimeOfSleeping) {
        LinearLayout row = (LinearLayout) inflater.inflate(R.layout.bedtime_average_for_month, null);

        long averageTime = 0;
        // Integer division truncates: for example, 57,001 s over 2 sleeps gives 28,500 s.
        if (countSleep != 0) averageTime = totalTimeOfSleeping / countSleep;
        TextView tv_average_time = row.findViewById(R.id.sleep_time_average);
        String[] averageTimeText = timeUtils.splitDuration(averageTime * 1000);

        tv_average_time.setText(averageTimeText[0] + hourUnit + averageTimeText[1] + minUnit);
        layout.addView(row);
    }

    private void addAverageTimePerDay(LinearLayout layout, long countSleep, long totalTimeOfSleeping, int dayCount) {
        LinearLayout row = (LinearLayout) inflater.inflate(R.layout.bedtime_average_day_in_month, null);

        long averageTimePerDay = 0;
        // Divides the total by distinct dates, not by the number of sleeps. For example, two
        // sleeps on one date totalling 30,000 s give 30,000 s per day.
        if (countSleep != 0) averageTimePerDay = totalTimeOfSleeping / dayCount;
        TextView tv_average_sleep_time_day = row.findViewById(R.id.sleep_time_average_day);
        String[] averageTimePerDayText = timeUtils.splitDuration(averageTimePerDay * 1000);
        tv_average_sleep_time_day.setText(averageTimePerDayText[0] + hourUnit + averageTimePerDayText[1] + minUnit);

        layout.addView(row);
    }

    private void addCount(LinearLayout layout, long countSleep) {
        LinearLayout row = (LinearLayout) inflater.inflate(R.layout.bedtime_count_for_month, null);

        TextView tv_count = row.findViewById(R.id.sleep_time_count);
        String countsUnit = activity.getString(R.string.counts);
        // Shows countSleep, so records skipped by the SLEEP_TIME rule are not counted.
        tv_count.setText(countSleep + countsUnit);

        layout.addView(row);
    }
}
