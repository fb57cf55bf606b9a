/*
 * Draws a rhythm table with 24 hour columns for the month the top screen shows, one row per date
 * that has bedtime records for the current user. onCreate adds a header row of hours and then asks
 * the database for that month's dates. For each date, buildSleepHours merges three record queries
 * into 24 flags, and addDayRow paints them as coloured cells. Every cell comes from addCell, which
 * gives the date column weight 4 and each hour weight 1.
 */
package app.yut.bedtime.activity_04_rhythm_table;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.yut.bedtime.BaseActivity;
import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.DateUtils;
import app.yut.bedtime.PreferenceStore;
import app.yut.bedtime.R;
import app.yut.bedtime.activity_03_sleep_awakening_graph.SleepAwake_1_Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠リズム表画面
 * トップ画面で表示中の月について、記録のある日ごとに２４時間の睡眠中の時間帯を表示する
 */
public class RhythmTable_1_Activity extends BaseActivity {

    private PreferenceStore settings;

    //１時間ごとに睡眠中かどうか（SleepDayChart と同じ３つの検索から求める）
    private boolean[] buildSleepHours(BedtimeDatabase db, String date, int userNo) {
        // The three result lists are pooled; a record found by more than one query only sets the
        // same hours again, so overlaps do no harm.
        List<Bundle> records = new ArrayList<>();
        records.addAll(db.getWakeUpTimesExcludingDate(date, userNo));
        records.addAll(db.getBedAndWakeTimes(date, userNo));
        records.addAll(db.getWakeUpTimesNotMatching(date, userNo));

        boolean[] hours = new boolean[24];
        for (Bundle record : records) {
            // 分単位（0時からの経過分）
            int bedTime = record.getInt("BED_TIME");
            int wakeUpTime = record.getInt("WAKE_UP_TIME");
            for (int h = 0; h < 24; h++) {
                //その時間帯に少しでも寝ていれば睡眠中
                if (bedTime < (h + 1) * 60 && wakeUpTime > h * 60) {
                    hours[h] = true;
                }
            }
        }
        return hours;
    }

    private TextView addCell(LinearLayout row, String text, float weight) {
        TextView cell = new TextView(this);
        cell.setText(text);
        cell.setTextSize(8);
        cell.setGravity(Gravity.CENTER);
        // A width of 0 with a weight makes the row share its width by weight: 4 parts for the date
        // and 1 per hour, 28 in all.
        cell.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight));
        row.addView(cell);
        return cell;
    }

    //見出し行（0〜23時）
    private void addHeaderRow(LinearLayout table) {
        LinearLayout row = new LinearLayout(this);
        // The blank weight-4 cell lines the hour labels up over the hour cells of the day rows.
        addCell(row, "", 4);
        for (int h = 0; h < 24; h++) {
            addCell(row, String.valueOf(h), 1);
        }
        table.addView(row);
    }

    //１日分の行（睡眠中の時間帯は色と■で表示）
    private void addDayRow(LinearLayout table, String date, boolean[] hours) {
        int color = ContextCompat.getColor(this, R.color.Material_LightBlue_A700);
        LinearLayout row = new LinearLayout(this);
        addCell(row, DateUtils.formatDayAndWeekday(date), 4);
        for (int h = 0; h < 24; h++) {
            if (hours[h]) {
                TextView cell = addCell(row, "■", 1);
                cell.setBackgroundColor(color);
                cell.setTextColor(Color.WHITE);
            } else {
                addCell(row, "", 1);
            }
        }
        table.addView(row);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new PreferenceStore(this);
        setContentView(R.layout.activity_rhythm_table);
        updateSystemBars();
        createBannerAd("ca-app-pub-0000000000000000/0000000000"); //バナー表示

        //トップ画面で表示中の年月
        String[] yearMonth = SleepAwake_1_Activity.shownYearMonth(this);
        String yearString = yearMonth[0];
        String monthString = yearMonth[1];
        setTitle(getString(R.string.graph_rhythm) + " " + DateUtils.formatYearMonthParts(yearString, monthString));

        //表をつくる（記録のある日ごとに１行）
        LinearLayout table = findViewById(R.id.rhythm_table);
        addHeaderRow(table);
        BedtimeDatabase db = new BedtimeDatabase(this);
        int userNo = settings.getUserId();
        // Rows follow the order of the returned dates; a month with no bedtime records shows only
        // the header row.
        List<String> dates = db.getMemoDates(yearString + "-" + monthString, userNo, "就寝日時_起床日時");
        for (String date : dates) {
            addDayRow(table, date, buildSleepHours(db, date, userNo));
        }
    }
}
