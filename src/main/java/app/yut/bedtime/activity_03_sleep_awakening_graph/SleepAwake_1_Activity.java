/*
 * Builds the sleep/wake graph screen for the month the top screen is showing. shownYearMonth takes
 * the saved pager year and month, falls back to the newest month that has records, and returns
 * zero-padded strings. onCreate puts that month in the title and hands "yyyy-MM" to
 * SleepChartLoader, which fills the chart container. The rhythm table screen calls shownYearMonth
 * too, so both screens show the same month.
 */
package app.yut.bedtime.activity_03_sleep_awakening_graph;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import app.yut.bedtime.BaseActivity;
import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.DateUtils;
import app.yut.bedtime.PreferenceStore;
import app.yut.bedtime.R;

import java.util.List;

import v1.SleepChartLoader;

/**
 * 睡眠・覚醒グラフ画面
 * トップ画面で表示中の月について、記録のある日ごとにグラフを表示する
 */
public class SleepAwake_1_Activity extends BaseActivity {

    /**
     * トップ画面で表示中の年月 {"yyyy", "MM"}
     * 保存した年月（YEAR_PAGER/MONTH_PAGER）に記録がなければ、トップ画面と同じく直近の月
     */
    public static String[] shownYearMonth(Context context) {
        PreferenceStore settings = new PreferenceStore(context);
        int year = settings.getYearPager();
        int month = settings.getMonthPager();
        List<Bundle> months = new BedtimeDatabase(context).getYearMonthBundles("DESC");
        boolean found = false;
        // OR-ing keeps found true once any bundle matches both the year and the month; the loop
        // runs to the end either way.
        for (Bundle bundle : months) {
            found |= bundle.getInt("KEY_YEAR") == year && bundle.getInt("KEY_MONTH") == month;
        }
        // If the saved month has no records, the first entry of the descending list, the newest
        // month, is used; with no records at all the saved values are kept.
        if (!found && !months.isEmpty()) {
            year = months.get(0).getInt("KEY_YEAR");
            month = months.get(0).getInt("KEY_MONTH");
        }
        // Year 5 becomes "0005" and month 3 becomes "03", so joining them with "-" always gives
        // the seven-character yyyy-MM form.
        return new String[]{String.format("%04d", year), String.format("%02d", month)};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_awake);
        updateSystemBars();
        createBannerAd("ca-app-pub-0000000000000000/0000000000"); //バナー表示

        //トップ画面で表示中の年月
        String[] yearMonth = shownYearMonth(this);
        String yearString = yearMonth[0];
        String monthString = yearMonth[1];
        setTitle(getString(R.string.graph_sleep_awake) + " " + DateUtils.formatYearMonthParts(yearString, monthString));

        //その月の日ごとのグラフを作る（"yyyy-MM" で前方一致）
        LinearLayout container = findViewById(R.id.sleep_chart_container);
        new SleepChartLoader(container, this, yearString + "-" + monthString).execute();
    }
}
