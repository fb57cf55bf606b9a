/*
 * Builds the screen for the year given in the KEY_YEAR argument. onCreateView loads that year's
 * month rows for the current user from BedtimeDatabase and writes the year's total and average
 * into text views and fields. It then lists one table row per month plus a totals row, and draws
 * two line charts and two bar charts from the same rows. Durations arrive in seconds: tables show
 * them with hour and minute units, and charts plot them as hours. Each chart looks up months 1 to
 * 12 by matching a row TIMESTAMP inside a year-month string, so a month without a row plots as
 * zero.
 */
package app.yut.bedtime.activity_05_year;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.DateAxisFormatter;
import app.yut.bedtime.DateUtils;
import app.yut.bedtime.PreferenceStore;
import app.yut.bedtime.R;
import app.yut.bedtime.SummaryFormatter;

import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.github.mikephil.charting.utils.ViewPortHandler;

public class Year_2_table_fragment extends Fragment {
	/**
	 * Formatted total and average for the year, set by fillTotals and reused in the totals row
	 * built by fillDailyTable.
	 */
	String totalSleep, averageSleep;

	private DateUtils formatter;
	/**
	 * Year from the arguments; 0 when the key is missing, which also hides the year label.
	 */
	private int year;
	private int userNo;
	/**
	 * Filled from getMonthlyFoodTotals in onCreateView; setupLineChart reads its size.
	 */
	private List<Bundle> data = null;
	private View view;
	private PreferenceStore pref;
	final int sdkVersion = Build.VERSION.SDK_INT;

	/**
	 * Returns the int under key from the first row whose TIMESTAMP occurs inside target, else 0.
	 * Because contains is a substring test, a row without TIMESTAMP defaults to "" and matches
	 * every target. Example: target "2023-04" matches a row stamped "2023-04" and returns that
	 * row's value.
	 */
	private int findValue(String target, List<Bundle> rows, String key) {
		for (Bundle row : rows) {
			if (target.contains(row.getString("TIMESTAMP", ""))) {
				return row.getInt(key);
			}
		}
		return 0;
	}

	/**
	 * Styles one bar chart for the given column, then loads its data through setBarChart. With two
	 * or fewer rows, the chart and its surrounding card are both hidden and nothing else is set.
	 */
	private void setupBarChart(View view, String name, int rid, int labelID, List<Bundle> rows, int cardviewId) {
		final int size = rows.size();
		final BarChart mChart = view.findViewById(rid);
		if (size <= 2) {
			mChart.setVisibility(View.GONE);
			CardView cardView = view.findViewById(cardviewId);
			cardView.setVisibility(View.GONE);
			return;
		}

		mChart.setDrawBarShadow(false);
		mChart.setDrawValueAboveBar(true);
		mChart.getDescription().setEnabled(false);
		mChart.setMaxVisibleValueCount(60);
		mChart.setPinchZoom(false);
		mChart.setDrawGridBackground(false);
		mChart.getAxisRight().setEnabled(false);
		// Xaxis
		new DateAxisFormatter(mChart);
		final XAxis xAxis = mChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		// A granularity of 1 keeps one x label per month index.
		xAxis.setGranularity(1);
		xAxis.setValueFormatter(new MonthFormatter());

		// Yaxis
		final SummaryFormatter labelFormatter = new SummaryFormatter(name);
		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.setValueFormatter(labelFormatter);
		leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		// Leaves 15 percent headroom above the tallest bar.
		leftAxis.setSpaceTop(15f);
		leftAxis.setGranularityEnabled(true);
		// Values are hours, so a step of 0.05 is 3 minutes.
		leftAxis.setGranularity(0.05f);

		// Legend
		Legend l = mChart.getLegend();
		l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
		l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
		l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
		l.setDrawInside(false);
		l.setForm(Legend.LegendForm.SQUARE);
		l.setFormSize(9f);
		l.setTextSize(11f);
		l.setXEntrySpace(4f);

		// set color
		switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
			case Configuration.UI_MODE_NIGHT_NO: // Night モード 無効

				l.setTextColor(Color.BLACK);
				xAxis.setTextColor(Color.BLACK);
				leftAxis.setTextColor(Color.BLACK);
				mChart.setBackgroundColor(Color.WHITE);
				mChart.setGridBackgroundColor(Color.WHITE);
				break;

			case Configuration.UI_MODE_NIGHT_YES: // Night モード 有効

				l.setTextColor(Color.WHITE);
				xAxis.setTextColor(Color.WHITE);
				leftAxis.setTextColor(Color.WHITE);
				mChart.setBackgroundColor(Color.BLACK);
				mChart.setGridBackgroundColor(Color.BLACK);
				break;
		}
		setBarChart(mChart, name, labelID, rows);
	}

	/**
	 * Builds twelve entries, with x as the month 1 to 12 and y as that month's value in hours. It
	 * then either puts them into the chart's existing first data set or creates a new one.
	 */
	private void setBarChart(final BarChart mChart, String name, int labelID, final List<Bundle> rows) {
		final Context context = getActivity();
		final ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
		final int size = rows.size();
		if (size != 0) {
			for (int i = 1; i <= 12; i++) {
				// The year goes through %s, so it is not zero-padded: 2023 and month 4 give
				// "2023-04", while a year below 1000 gives fewer than four digits.
				final String yearMonth = String.format("%s-%02d", year, i);
				final String key = name;
				final int value = findValue(yearMonth, rows, key);
				// Seconds to hours: 5400 becomes 1.5.
				final float hours = value / 3600f;
				entries.add(new BarEntry(i, hours));// index:i, value
			}
		}
		int purple = ContextCompat.getColor(context, R.color.Material_Purple_100);
		int cyan = ContextCompat.getColor(context, R.color.Material_Cyan_100);

		// ユーザデータがあるときは値を更新する
		final BarData data = mChart.getData();
		// A chart that already holds data keeps its data set, label and color and only receives
		// new values; both notify calls make the data and the chart recompute their ranges before
		// the next draw.
		if (data != null && data.getDataSetCount() > 0) {
			final BarDataSet series = (BarDataSet) data.getDataSetByIndex(0);
			series.setValues(entries);
			data.notifyDataChanged();
			mChart.notifyDataSetChanged();
		} else {
			final BarDataSet series;
			// The two calls in onCreateView pass TOTAL and AVERAGE, which take the default branch:
			// a plain label and the library's default color.
			switch (name) {
				case "FOOD1":
					series = new BarDataSet(entries, getString(labelID) + " 金額");
					series.setColor(purple);
					break;
				case "FOOD2":
					series = new BarDataSet(entries, getString(labelID) + " 金額");
					series.setColor(purple);
					break;
				case "FOOD3":
					series = new BarDataSet(entries, getString(labelID) + " 金額");
					series.setColor(purple);
					break;
				case "FOOD5":
					series = new BarDataSet(entries, getString(labelID) + " 使用量");
					series.setColor(cyan);
					break;
				case "FOOD6":
					series = new BarDataSet(entries, getString(labelID) + " 使用量");
					series.setColor(cyan);
					break;
				case "FOOD7":
					series = new BarDataSet(entries, getString(labelID) + " 使用量");
					series.setColor(cyan);
					break;
				default:
					series = new BarDataSet(entries, "" + getString(labelID));
					break;
			}
			series.setDrawIcons(false);
			final List sets = new ArrayList<>();
			sets.add(series);
			final BarData newData = new BarData(sets);
			newData.setValueTextSize(9f);
			// A width of 0.8 of the one-unit month spacing leaves a gap between bars.
			newData.setBarWidth(0.8f);
			// Per-bar value labels are off, so the left axis carries the scale.
			newData.setDrawValues(false);

			mChart.setData(newData);

		}
	}

	/**
	 * Can act both as entry value formatter and as x-axis formatter; this class installs it only
	 * on the x axis.
	 */
	private class MonthFormatter implements IValueFormatter, IAxisValueFormatter {
		private MonthFormatter() {
		}

		@Override
		public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
			// Appends the month suffix to the raw float, so 3 shows as "3.0月".
			return value + "月";
		}

		@Override
		public String getFormattedValue(float value, AxisBase axis) {
			// Rounds the axis float to a whole-number string, so 4.0 becomes "4", before
			// formatMonthName turns it into a month name.
			return DateUtils.formatMonthName(String.format("%.0f", Float.valueOf(value)));
		}
	}

	/**
	 * Plots the same month-by-month hours as the bar chart, drawn as a line. With two or fewer
	 * rows, only the chart is hidden, not its card.
	 */
	private void setupLineChart(View view, String name, int rid, int labelID, List<Bundle> rows) {
		final int size = rows.size();
		final LineChart mChart = view.findViewById(rid);
		if (size <= 2){
			mChart.setVisibility(View.GONE);
			return;
		}

		final Context context = getActivity();
		int purple = 0, cyan = 0;
		// Colors are read only on Android M and later; below that both stay 0.
		if (sdkVersion >= Build.VERSION_CODES.M) {
			purple = ContextCompat.getColor(context, R.color.Material_Purple_A700);
			cyan = ContextCompat.getColor(context, R.color.Material_Cyan_A700);
		}
		int lineColor = purple;

		mChart.setTouchEnabled(true);
		mChart.setDragEnabled(true);
		mChart.setScaleEnabled(true);
		mChart.setDrawGridBackground(true);
		mChart.getDescription().setEnabled(false);
		// enable scaling and dragging
		mChart.setTouchEnabled(true);
		mChart.setPinchZoom(true);

		String target_date = String.format("%04d-", year);
		ArrayList<Entry> values = new ArrayList<Entry>();
		ArrayList<String> batters = new ArrayList<String>();

		// data is filled in onCreateView before the charts are built; if it is null at this point, this line
		// throws.
		int size_temp = data.size();

		if (rows.size() != 0) {
			for (int i = 1; i <= 12; i++) {
				final String yearMonth = String.format("%s-%02d", year, i);
				final int value = findValue(yearMonth, rows, name);
				// 5400 seconds plot as 1.5 hours.
				final float hours = value / 3600f;
				values.add(new Entry(i, hours));
			}

			// create a dataset and give it a type
			LineDataSet series = new LineDataSet(values, getString(labelID));
			series.setFormLineWidth(5f);
			series.setDrawFilled(false);
			series.setForm(Legend.LegendForm.LINE);
			series.setAxisDependency(YAxis.AxisDependency.LEFT);
			series.setColor(lineColor);
			series.setHighlightEnabled(true);
			series.setCircleColor(lineColor);
			series.setCircleRadius(2f);
			series.setFillAlpha(65);
			series.setFillColor(lineColor);
			series.setHighLightColor(Color.RED);
			series.setDrawCircleHole(true);
			series.setFormLineWidth(20f);
			series.setValueTextSize(10f);

			List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
			dataSets.add(series);

			// create a data object with the datasets
			LineData data = new LineData(dataSets);

			// set data
			mChart.setData(data);
			// The night-mode switch further down overwrites this background whenever the mode is
			// explicitly day or night.
			mChart.setBackgroundColor(Color.WHITE);
		} else {
			mChart.setBackgroundColor(Color.BLACK);
		}
		// Animates the line along x over 800 ms.
		mChart.animateX(800);

		// Legend
		Legend l = mChart.getLegend();
		l.setForm(Legend.LegendForm.CIRCLE);
		l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
		l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
		l.setOrientation(Legend.LegendOrientation.HORIZONTAL);

		// Yaxis right
		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.setEnabled(false);
		// Yaxis left
		final SummaryFormatter labelFormatter = new SummaryFormatter(name);
		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.setValueFormatter(labelFormatter);
		leftAxis.setGranularity(0.05f);
		leftAxis.setDrawZeroLine(true);
		leftAxis.setGranularityEnabled(true);

		// X-Axis
		XAxis xAxis = mChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawAxisLine(true);
		xAxis.setValueFormatter(new MonthFormatter());
		xAxis.setGranularity(1);

		// set color
		switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
			case Configuration.UI_MODE_NIGHT_NO: // Night モード 無効

				l.setTextColor(Color.BLACK);
				xAxis.setTextColor(Color.BLACK);
				leftAxis.setTextColor(Color.BLACK);
				mChart.setBackgroundColor(Color.WHITE);
				mChart.setGridBackgroundColor(Color.WHITE);
				break;

			case Configuration.UI_MODE_NIGHT_YES: // Night モード 有効

				l.setTextColor(Color.WHITE);
				xAxis.setTextColor(Color.WHITE);
				leftAxis.setTextColor(Color.WHITE);
				mChart.setBackgroundColor(Color.BLACK);
				mChart.setGridBackgroundColor(Color.BLACK);
				break;
		}

		mChart.getLegend().setEnabled(true);

		// A maximum of 0 visible values suppresses the per-point value labels.
		mChart.setMaxVisibleValueCount(0);
	}

	/**
	 * Rebuilds the table with one inflated row per summary row, each showing month name, total and
	 * average, followed by a totals row.
	 */
	private void fillDailyTable(View v, List<Bundle> rows) {
		LinearLayout tableResult = null;
		tableResult = v.findViewById(R.id.table_result_daily);
		// Clearing first keeps a repeated call from stacking duplicate rows.
		tableResult.removeAllViews();

		String target_date = String.format("%04d-", year);
		String target;
		TextView tv;
		int size_rows = rows.size();

		for (Iterator<Bundle> iterator = rows.iterator(); iterator.hasNext(); ) {
			Bundle row = iterator.next();
			LinearLayout content_result = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.listview_top_category_item_year, null);
			tv = content_result.findViewById(R.id.timestamp);
			target = row.getString("TIMESTAMP", "");
			// Takes the second dash-separated field of TIMESTAMP as the month and strips leading
			// zeros: "2023-04" or "2023-04-15 10:00" both give "4". A TIMESTAMP with no dash or
			// space, including the empty default, makes index 1 out of bounds.
			tv.setText("" + DateUtils.formatMonthName(target.replaceAll(" ", "-").split("-")[1].replaceFirst("^0+", "")));
			tv = content_result.findViewById(R.id.liter);
			// TOTAL and AVERAGE hold seconds, formatted with localized hour and minute units.
			int total_sec = row.getInt("TOTAL");
			tv.setText(formatter.formatDurationWithUnits(total_sec, getString(R.string.hour), getString(R.string.min)));
			tv = content_result.findViewById(R.id.gass_fee);
			int average_sec = row.getInt("AVERAGE");
			tv.setText(formatter.formatDurationWithUnits(average_sec, getString(R.string.hour), getString(R.string.min)));
			tableResult.addView(content_result);
		}

		// The totals row reads totalSleep and averageSleep, which must already be set by fillTotals;
		// otherwise it shows null.
		LinearLayout layout_item_for_total = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.listview_top_category_item_total, null);
		tv = layout_item_for_total.findViewById(R.id.timestamp);
		tv.setText(getString(R.string.total));
		tv.setTextSize(18f);
		tv = layout_item_for_total.findViewById(R.id.liter);
		tv.setText(totalSleep);
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		tv = layout_item_for_total.findViewById(R.id.gass_fee);
		tv.setText("" + averageSleep);
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		tableResult.addView(layout_item_for_total);
	}

	/**
	 * Sums the year's seconds with sumFood5 and divides by the count from countMemosPerDay, both
	 * filtered by the year prefix, the user and the memo label. It stores both formatted results
	 * in totalSleep and averageSleep before showing them.
	 */
	private void fillTotals(View view) {
		TextView totalView = view.findViewById(R.id.textview_gasorin_littoru_total);
		TextView averageView = view.findViewById(R.id.textview_gasorin_kakaku_goukei_total);

		BedtimeDatabase usageRepo = new BedtimeDatabase(getActivity());
		final String target = String.format("%04d-", year);
		final long totalSeconds = usageRepo.sumFood5(target, userNo, getResources().getString(R.string.btn_memo_electric));
		totalSleep = formatter.formatDurationWithUnits(totalSeconds, getString(R.string.hour), getString(R.string.min));
		final long count = usageRepo.countMemosPerDay(target, userNo, getResources().getString(R.string.btn_memo_electric));
		// A count of 0 gives an average of 0. The average is truncated, so 7000 seconds over 3
		// days gives 2333.
		final long avg = count == 0 ? 0 : totalSeconds / count;
		averageSleep = formatter.formatDurationWithUnits(avg, getString(R.string.hour), getString(R.string.min));
		totalView.setText(totalSleep);
		averageView.setText(averageSleep);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreateView creates the store again, so the view code does not depend on this instance.
		pref = new PreferenceStore(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
		pref = new PreferenceStore(getActivity());
		formatter = new DateUtils();
		// The caller must set arguments; a missing KEY_YEAR reads as 0.
		this.year = getArguments().getInt("KEY_YEAR");// 年を保持
		userNo = pref.getUserId();
		view = inflater.inflate(R.layout.year_pager_fragment, container, false);
		final BedtimeDatabase usageRepo = new BedtimeDatabase(getActivity());
		// Zero-padded year with a trailing dash, e.g. "2023-", passed to each query.
		final String target = String.format("%04d-", year);
		data = usageRepo.getMonthlyFoodTotals(target, userNo);

		// Must run before fillDailyTable, which reuses totalSleep and averageSleep.
		fillTotals(view);

		// These rows drive the table and all four charts.
		final List<Bundle> rows = usageRepo.getMonthlySummaries(target, userNo);

		fillDailyTable(view, rows);

		// Each chart needs more than two rows to be shown.
		setupLineChart(view, "TOTAL",   R.id.scrolling_Line_graph_1_money, R.string.textview_gasorin_littoru_graph,  rows);
		setupLineChart(view, "AVERAGE", R.id.scrolling_Line_graph_2_money, R.string.textview_gasorin_kakaku_graph,  rows);
		setupBarChart( view, "TOTAL",   R.id.bar_chart1_money,             R.string.textview_gasorin_littoru_graph,   rows,  R.id.scrolling_cardivew_1);
		setupBarChart( view, "AVERAGE", R.id.bar_chart2_money,             R.string.textview_gasorin_kakaku_graph,  rows,  R.id.scrolling_cardivew_2 );

		final TextView yearView = view.findViewById(R.id.textview_year);
		// Year 0, the value a missing argument gives, hides the label.
		if (year == 0) {
			yearView.setText("");
			yearView.setVisibility(View.GONE);
		} else {
			yearView.setText(DateUtils.formatYear("" + year));
		}
		return view;
	}
}
