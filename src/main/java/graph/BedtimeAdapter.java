/*
 * Binds each Bundle of a month's bedtime records to one list row that shows bed time, wake-up
 * time, sleep length, feeling and memo, and opens the editing dialogs when those fields are
 * tapped. onBindViewHolder passes the item Bundle to one bind method per field. Those methods
 * attach listeners that call the dialog launchers with that same Bundle, and the launchers put
 * keys such as ACTIVITY on it before showing a fragment. A row with no wake-up time is drawn in a
 * red long-press mode. The long press goes through saveRecord, which takes the current time as the
 * wake-up time, checks it against the bedtime, writes the record through BedtimeDatabase and asks
 * the activity to refresh its pager.
 */
package graph;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.DateUtils;
import app.yut.bedtime.PreferenceStore;
import app.yut.bedtime.R;
import app.yut.bedtime.activity_01_top.BedTimeActivity;
import app.yut.bedtime.dialog_bedtime.Dialog_bedtime_5_Error;
import app.yut.bedtime.dialog_bedtime_edit.Dialog_1_beddate;
import app.yut.bedtime.dialog_bedtime_edit.Dialog_3_wake_up_time_1_date;
import app.yut.bedtime.dialog_bedtime_edit.Dialog_4_Select_Feeling;
import app.yut.bedtime.dialog_bedtime_edit.Dialog_5_input_memo_full_screen;
import app.yut.bedtime.dialog_bedtime_edit.Dialog_Delete;

import androidx.transition.Slide;
import androidx.transition.TransitionSet;

import java.util.List;

/**
 * Keeps the caller's list by reference, so bind and listener code reads and writes the caller's
 * own Bundles.
 */
public class BedtimeAdapter extends RecyclerView.Adapter<BedtimeAdapter.ItemHolder>
{
	private List<Bundle> items;
	/**
	 * Read once in the constructor and sent to the database as text by saveRecord.
	 */
	private int userId;
	private int longClickCount;
	private PreferenceStore preferences;
	private String minUnit;
	private String hourUnit;
	private BedTimeActivity activity;
	private DateUtils timeUtils;
	/**
	 * Preferences and unit strings are read once here, so an adapter that is already built does
	 * not see later changes to them.
	 */
	public BedtimeAdapter(List<Bundle> list, BedTimeActivity activity)
	{
		this.items = list;
		this.activity = activity;

		timeUtils = new DateUtils();
		preferences = new PreferenceStore(activity);
		userId = preferences.getUserId();
		longClickCount = preferences.getIntPref("LONGCLICK_COUNTER");
		hourUnit = activity.getString(R.string.hour);
		minUnit = activity.getString(R.string.min);
	}

	@Override
	public void onBindViewHolder(final ItemHolder holder, int position)
	{
		// Captured by the row listeners. The dialog launchers call put on this same Bundle, so
		// every extra key they add stays in the list item; the time edits get a copy of it.
		final Bundle item = items.get(position);

		// Each bind method sets both the content and the listeners, and each branch resets what
		// the other branch changes, because a holder is reused for other positions.
		bindTimestamps(item, holder);
		bindWakeUp(item, holder);
		bindSleepTime(item, holder);
		bindFeeling(item, holder);
		bindMemo(item, holder);

		// The popup offers memo editing and deletion for this row's Bundle.
		holder.menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showItemMenu(v, item);
			}
		});
	}

	@Override
	public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// attachToRoot is false because the RecyclerView adds the row itself.
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.bedtime_item_recycle_textview, parent, false);
		return new ItemHolder(v);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public static class ItemHolder extends RecyclerView.ViewHolder
	{
		public TextView bedtimeText;
		public TextView bedDayText;
		public TextView wakeUpTimeText;
		public TextView wakeUpDayText;
		public TextView sleepDurationText;
		public TextView feelingText;
		public Button menuButton;
		public View lineView;
		public TextView memoText;
		/** The layout's text colours, for the days that have no colour of their own. */
		public ColorStateList textColors;

		public ItemHolder(View v)
		{
			super(v);
			bedtimeText = v.findViewById(R.id.bedtime);
			bedDayText = v.findViewById(R.id.bedday);
			wakeUpTimeText = v.findViewById(R.id.wake_up_time);
			wakeUpDayText = v.findViewById(R.id.wake_up_day);
			sleepDurationText = v.findViewById(R.id.time_of_sleeping);
			feelingText = v.findViewById(R.id.time_end);
			menuButton = v.findViewById(R.id.menu_btn);
			lineView=v.findViewById(R.id.item_line_view);
			memoText=v.findViewById(R.id.memo1);
			// Read before any setTextColor call, so it holds the layout's own colours and not a
			// weekend colour.
			textColors = bedtimeText.getTextColors();
		}
	}
	
	
	/**
	 * The click listener is set after show(). Every choice returns false, including memo and
	 * delete.
	 */
	public void showItemMenu(View v, final Bundle item)
	{
		final PopupMenu popupMenu = new PopupMenu(activity, v);

		popupMenu.getMenuInflater().inflate(R.menu.custom_menu, popupMenu.getMenu());
		popupMenu.show();
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				switch (menuItem.getItemId()) {
					//1	【メモ】
					case R.id.memo:
						editMemo(item);
						break;
						//2	【削除】ダイアログボックスを表示する
					case R.id.delete:
						showDeleteDialog(item);
						break;
					default:
						break;
				}
				return false;
			}
		});
	}

	/**
	 * Fills the bed day and time from TIMESTAMP, and a tap on either one opens the bedtime editor.
	 */
	private void bindTimestamps(final Bundle item, final ItemHolder holder) {
		// いつ寝たか
		String bedtime = item.getString("TIMESTAMP", "");
		item.getString("TIMESTAMP_DAY", "");
		final String timeStart = item.getString("TIMESTAMP_HOUR_MIN", "");
		// A missing TIMESTAMP_YOUBI falls back to "7", which matches neither weekend case, so the
		// row gets the layout colours. A value that is not a number throws NumberFormatException
		// here.
		int youbi = Integer.parseInt(item.getString("TIMESTAMP_YOUBI", "7"));
		String bedDayText;
		String bedtimeText;
		// 寝た日 01日（日）
		if (bedtime.length() == 19) {
			bedDayText = DateUtils.formatDayAndWeekdayTimed(bedtime);
			holder.bedDayText.setText(bedDayText);
		}
		holder.bedDayText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// timeStart is the TIMESTAMP_HOUR_MIN value captured at bind time; it is not read
				// from the Bundle again on tap.
				showBedtimeDialog(item, timeStart);
			}
		});
		// 寝た時間 23:55
		if (bedtime.length() == 19) {
			bedtimeText = DateUtils.formatTime(bedtime);
			holder.bedtimeText.setText(bedtimeText);
		}
		holder.bedtimeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBedtimeDialog(item, timeStart);
			}
		});

		// 6 is Saturday and 0 is Sunday, as the case comments state; other days get the layout
		// colours back, since a recycled row may still hold a weekend colour.
		switch (youbi) {
			case 6: {//土曜
				holder.bedDayText.setTextColor(Color.argb(255, 110, 110, 255));
				holder.bedtimeText.setTextColor(Color.argb(255, 110, 110, 255));
				break;
			}
			case 0: {//日曜
				holder.bedDayText.setTextColor(Color.RED);
				holder.bedtimeText.setTextColor(Color.RED);
				break;
			}
			default: {
				holder.bedDayText.setTextColor(holder.textColors);
				holder.bedtimeText.setTextColor(holder.textColors);
			}
		}
	}

	/**
	 * 起床時刻のバインディングを行う。
	 * @param item このアイテムに対応するデータを表すバンドル
	 * @param holder viewHolderのインスタンス
	 */
	private void bindWakeUp(final Bundle item, final ItemHolder holder) {
		// Captured for the long-press save, which needs the bedtime to work out the sleep length.
		final String bedtime = item.getString("TIMESTAMP", "");
		final String timeEnd;
		// a. 起床日付、時刻（データベース）
		String wakeUp = item.getString("WAKE_UP_TIME", "");
		item.getString("WAKE_UP_DAY", "");
		timeEnd = item.getString("WAKE_UP_HOUR_MIN", "");
		String youbi = item.getString("WAKE_UP_YOUBI", "7");
		final String refreshing = item.getString("REFRESHING", "");

		/** 起床日付の表示 */
		String wakeUpDayText;
		/** 起床時刻の表示 */
		String wakeUpTimeText;

		// b. 起床日付と時刻
		if (!TextUtils.isEmpty(wakeUp) ) {
			// Parsed only in this branch, so an empty wake-up time never parses WAKE_UP_YOUBI.
			int youbi_int = Integer.parseInt(youbi);
			// A recycled row may still be in wake-up time mode: back to the plain layout.
			holder.wakeUpTimeText.setBackground(null);
			holder.wakeUpDayText.setVisibility(View.VISIBLE);
			holder.wakeUpTimeText.setGravity(Gravity.TOP | Gravity.START);
			holder.wakeUpTimeText.setOnLongClickListener(null);
			// 起床日付の表示
			if (wakeUp.length() == 19) {
				//(01日（土）など）
				wakeUpDayText = DateUtils.formatDayAndWeekdayTimed(wakeUp);
				holder.wakeUpDayText.setText(wakeUpDayText);
				// 起床時刻の表示
				wakeUpTimeText = DateUtils.formatTime(wakeUp);
				holder.wakeUpTimeText.setText(wakeUpTimeText);
			}
			// Uses the same weekend colours as bindTimestamps, with 6 for Saturday and 0 for
			// Sunday.
			switch (youbi_int) {
			case 6: {//土曜
				holder.wakeUpDayText.setTextColor(Color.argb(255, 110, 110, 255));
				holder.wakeUpTimeText.setTextColor(Color.argb(255, 110, 110, 255));
				break;
			}
			case 0: {//日曜
				holder.wakeUpDayText.setTextColor(Color.RED);
				holder.wakeUpTimeText.setTextColor(Color.RED);
				break;
			}
			default: {
				holder.wakeUpDayText.setTextColor(holder.textColors);
				holder.wakeUpTimeText.setTextColor(holder.textColors);
			}
			}
		}
		//起床時刻が空白なら・起床時刻モード
		else {
			//【レイアウト設定】起床時刻モード
			holder.wakeUpTimeText.setBackgroundColor(Color.argb(255, 241, 0, 0));
			wakeUpTimeText = activity.getString(R.string.wake_up_time_longtap);
			holder.wakeUpTimeText.setText(wakeUpTimeText);
			holder.wakeUpDayText.setVisibility(View.GONE);
			holder.wakeUpTimeText.setGravity(Gravity.CENTER);
			holder.wakeUpTimeText.setTextColor(Color.WHITE);
			// NO defaults to "0"; saveRecord parses it and keeps 0 if it is not a number.
			final String no = item.getString("NO", "0");
			holder.wakeUpTimeText.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// MEMO1 is read when the long press happens, so a memo put on this Bundle
					// after binding is saved. bedtime and refreshing were captured at bind time.
					saveRecord(bedtime, refreshing, no, item.getString("MEMO1", ""));
					return true;
				}
			});
		}
		// A tap opens the wake-up editor in both modes. In wake-up time mode, the long press saves
		// the current time and the tap edits the time.
		holder.wakeUpTimeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showWakeUpDialog(item, timeEnd);
			}
		});
		holder.wakeUpDayText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showWakeUpDialog(item, timeEnd);
			}
		});
	}

	/**
	 * SLEEP_TIME holds seconds. For example, "28260" becomes 28,260,000 ms for formatDuration,
	 * which is 7 hours 51 minutes. An empty value, 0, 1, or text that does not parse shows the
	 * automatic calculation label instead.
	 */
	private void bindSleepTime(Bundle item, ItemHolder holder) {
		String sleepDuration = item.getString("SLEEP_TIME", "");
		int sleepDurationInt = 0;
		try {
			sleepDurationInt = Integer.parseInt(sleepDuration);
		} catch (NumberFormatException e) {
		}
		// 寝ていた時間 7時間51分（計算結果・秒をミリ秒に直して使う）
		if (!TextUtils.isEmpty(sleepDuration)&&sleepDurationInt > 1) {
			// This line is reached only when the int parse gave a value above 1, so this parse
			// cannot fail.
			long sleepSeconds = Long.parseLong(sleepDuration);
			String sleepTimeText = timeUtils.formatDuration(sleepSeconds * 1000);
			holder.sleepDurationText.setText(sleepTimeText);
			holder.sleepDurationText.setGravity(Gravity.TOP | Gravity.START);
		} else {
			//【レイアウト設定】自動計算モード
			String automaticCalculationText = activity.getString(R.string.automatic_calculation);
			holder.sleepDurationText.setText(automaticCalculationText);
			holder.sleepDurationText.setGravity(Gravity.CENTER);
		}
	}

	private void bindFeeling(Bundle item, ItemHolder holder) {
		// Shown as stored. TableLoadTask parses the same REFRESHING value as a double for the
		// monthly average.
		String feeling = item.getString("REFRESHING", "");
		if (!TextUtils.isEmpty(feeling)) {
			holder.feelingText.setText(feeling);
			holder.feelingText.setGravity(Gravity.TOP | Gravity.START);
		} else {
			String feelingText = activity.getString(R.string.feeling);
			holder.feelingText.setText(feelingText);
			holder.feelingText.setGravity(Gravity.CENTER);
		} {
			// Runs on every bind, whichever branch was taken. The feeling dialog gets the item
			// Bundle itself, not a copy.
			holder.feelingText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//編集用
					Dialog_4_Select_Feeling dialog = new Dialog_4_Select_Feeling();
					dialog.setArguments(item);
					dialog.show(activity.getSupportFragmentManager(), "timeEnd");
				}
			});
		}
	}

	private void bindMemo(Bundle item, ItemHolder holder){
		String memo1 = item.getString("MEMO1", "");
		// An empty memo hides both the divider and the text, and no new click listener is set on
		// the text.
		if (memo1.equals("")) {
			//欄全体を隠す
			holder.lineView.setVisibility(View.GONE);
			holder.memoText.setVisibility(View.GONE);
		} else {
			holder.lineView.setVisibility(View.VISIBLE);
			holder.memoText.setVisibility(View.VISIBLE);
			holder.memoText.setText(memo1);
			holder.memoText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editMemo(item);
				}
			});
		}
	}

	/**
	 * 寝る日付時刻ダイアログボックスの起動
	 */
	private void showBedtimeDialog(Bundle item, String timeStart){
		String btnOnClickedText = activity.getString(R.string.btn_bedtime);

		// The user id is read from preferences on each tap, unlike userId, which is read once
		// in the constructor.
		int currentUserId = preferences.getUserId();
		// These keys stay on the row's Bundle after the dialog closes; only the dialog's own
		// arguments are a copy.
		item.putString("ACTIVITY", activity.getLocalClassName());
		item.putString("KEY_ONCLICK_DIALOG", btnOnClickedText);
		item.putInt("KEY_ID", currentUserId);
		item.putBoolean("FLG_TABLE_CLICK", true);

		item.putString("TIME_START", timeStart);

		Dialog_1_beddate dialog = new Dialog_1_beddate();
		// A copy, so a cancelled edit leaves the row's times as they are for the next edit.
		dialog.setArguments(new Bundle(item));
		dialog.show(activity.getSupportFragmentManager(), "date");
	}

	/**
	 * メモ編集ダイアログボックスの起動
	 */
	private void showMemoDialog(final Bundle item) {

		// The memo editor slides in from the right. It is added to the R.id.dialog_fragment
		// container and put on the back stack, so Back removes it.
		TransitionSet transition = new TransitionSet();
		transition.addTransition(new Slide(Gravity.RIGHT));
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

		final Dialog_5_input_memo_full_screen memoDialog = new Dialog_5_input_memo_full_screen();
		memoDialog.setEnterTransition(transition);
		// Reset on the item's own Bundle, which the memo dialog receives without a copy.
		item.putString("VALUE", "");//初期化
		memoDialog.setArguments(item);
		ft.add(R.id.dialog_fragment, memoDialog).addToBackStack(null).commit();

	}

	/**
	 * 起床時刻ダイアログボックスの起動
	 */
	private void showWakeUpDialog(Bundle item, String timeEnd){
		// An empty timeEnd leaves any TIME_END already on the Bundle in place, so a value from an
		// earlier edit can remain.
		if (timeEnd.length() != 0) {
			item.putString("TIME_END", timeEnd);
		}

		//【ボタンをクリックでダイアログ起動】編集
		item.putString("ACTIVITY", activity.getLocalClassName());

		Dialog_3_wake_up_time_1_date dialog = new Dialog_3_wake_up_time_1_date();
		// A copy, so a cancelled edit leaves the row's times as they are for the next edit.
		dialog.setArguments(new Bundle(item));
		dialog.show(activity.getSupportFragmentManager(), "date");
	}

	/**
	 * エラーダイアログボックスの起動
	 */
	private void showErrorDialog(Bundle args){
		// args is passed as is; the caller builds a fresh Bundle holding only "message".
		Dialog_bedtime_5_Error dialog = new Dialog_bedtime_5_Error();
		dialog.setArguments(args);
		dialog.show(activity.getSupportFragmentManager(), "error");
	}

	/**
	 * 削除ダイアログボックスを起動する
	 */
	private void showDeleteDialog(Bundle item){
		// The delete dialog gets the row's own Bundle, including any keys that earlier dialogs put
		// on it.
		item.putString("ACTIVITY", activity.getLocalClassName());
		//編集用
		Dialog_Delete dialog = new Dialog_Delete();
		dialog.setArguments(item);
		dialog.show(activity.getSupportFragmentManager(), "delete");
	}

	/**
	 * メモ編集
	 */
	private void editMemo(final Bundle item) {
		item.putString("ACTIVITY", activity.getLocalClassName());

		showMemoDialog(item);
	}

	/**
	 * Compares the two strings as text. If they are equal, it shows the error dialog and returns
	 * false, so no record is written.
	 */
	private boolean validateNotSame(String now, String bedtime) {
		// 一致してはいけない。
		Bundle errorArgs = new Bundle();
		if (now.equals(bedtime)) {
			errorArgs.putString("message", buildErrorMessage(bedtime, now));
			showErrorDialog(errorArgs);
			return false;
		};
		return true;
	}

	/**
	 * 起床の検証。
	 * 起床時間差が0未満はエラー。
	 * エラー処理は、現在日時の表示＋「未来ですよ」再確認。
	 * @param sleepDurationArray 0は時間・、1は分。Stringから変換
	 * @param now 現在の日時
	 * @param bedtime 寝る日時
	 * @return 時間がエラーを起こさない
	 */
	private boolean validateTimes(String[] sleepDurationArray, String now, String bedtime) {
		// Both parts are parsed as int; either one failing to parse makes the save fail without
		// any message.
		int i_hour, i_min;
		try {
			i_hour = Integer.parseInt(sleepDurationArray[0]);
			i_min = Integer.parseInt(sleepDurationArray[1]);
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
			return false;
		}
		// 何かが0未満はエラー
		if ((i_hour<0) | (i_min<0)) {
			String message = buildErrorMessage(bedtime, now);
			Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	private String buildErrorMessage(String bedtime, String wakeUpTime) {
		// Two header lines, a blank line, then the bedtime line and the wake-up time line, each
		// formatted by formatYearMonthDayTime.
		return activity.getString(R.string.correct_wake_up) + "\n" +
				activity.getString(R.string.future_date_and_time) + "\n\n" +
				activity.getString(R.string.bedtime_kakko)
				+ DateUtils.formatYearMonthDayTime(bedtime) + "\n" +
				activity.getString(R.string.wake_up_time_kakko)
				+ DateUtils.formatYearMonthDayTime(wakeUpTime) + "\n";
	}

	/**
	 * 現在日時を起床日時として保存する処理
	 * @param bedtime 寝る日時
	 * @param refreshing 気分
	 * @param no 寝る日時のid
	 * @param memo1 メモ
	 * @return true when success
	 */
	private boolean saveRecord(String bedtime, String refreshing, String no, String memo1) {
		// Stays 0 when NO does not parse; the write then goes ahead with id 0.
		int id = 0;
		try {
			id = Integer.parseInt(no);
		} catch (NumberFormatException ex) {
			ex.getStackTrace();
		}
		String now = DateUtils.getCurrentDateTime();
		// Runs before the duration is computed, so equal times never reach getTimeDifference.
		if ( ! validateNotSame(now, bedtime)) {
			return false;
		}
		// 寝ていた時間の取得
		long duration = 0L;
		// getTimeDifference gives milliseconds. splitDuration is called before the division
		// because it also takes milliseconds. Only the seconds are stored: for example, 28,800,000
		// ms is written as 28800, which bindSleepTime then reads as seconds.
		if ( ! TextUtils.isEmpty(now)) {
			DateUtils dateUtils = new DateUtils();
			duration = dateUtils.getTimeDifference(bedtime, now);
			String[] sleepDurationArray = dateUtils.splitDuration(duration);
			duration = duration / 1000;
			if ( ! validateTimes(sleepDurationArray, now, bedtime))
				return false;
		}

		BedtimeDatabase database = new BedtimeDatabase(activity);
		// Writes the bedtime, the fixed category string that TableLoadTask also queries with, the
		// user id, the current time as the wake-up time, the feeling, the duration in seconds, the
		// memo, three empty fields and the parsed id.
		database.updateFoodMemo(
				bedtime,
				"\u5c31\u5bdd\u65e5\u6642_\u8d77\u5e8a\u65e5\u6642",
				"" + userId,
				now,
				refreshing,
				"" + duration,
				memo1,
				"", "", "",
				"" + id);
		// Refreshes the pager so the list is rebuilt and shows the new wake-up time.
		activity.refreshPager();
		return true;
	}
}
