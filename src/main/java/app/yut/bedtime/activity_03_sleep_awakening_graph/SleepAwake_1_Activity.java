package app.yut.bedtime.activity_03_sleep_awakening_graph;

import android.os.Bundle;
import android.widget.LinearLayout;

import app.yut.bedtime.BaseActivity;
import app.yut.bedtime.DateUtils;
import app.yut.bedtime.PreferenceStore;
import app.yut.bedtime.R;

import v1.SleepChartLoader;

/**
 * 睡眠・覚醒グラフ画面
 * トップ画面で表示中の月について、記録のある日ごとにグラフを表示する
 */
public class SleepAwake_1_Activity extends BaseActivity {

    private PreferenceStore settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new PreferenceStore(this);
        setContentView(R.layout.activity_sleep_awake);
        updateSystemBars();
        createBannerAd("ca-app-pub-0000000000000000/0000000000"); //バナー表示

        //トップ画面で表示中の年月
        String yearString = String.format("%04d", settings.getYearPager());
        String monthString = String.format("%02d", settings.getMonthPager());
        setTitle(getString(R.string.graph_sleep_awake) + " " + DateUtils.formatYearMonthParts(yearString, monthString));

        //その月の日ごとのグラフを作る（"yyyy-MM" で前方一致）
        LinearLayout container = findViewById(R.id.sleep_chart_container);
        new SleepChartLoader(container, this, yearString + "-" + monthString).execute();
    }
}
