/*
 * Settings screen for export options: the activity shows ExportSettingFragment, which loads its
 * preference screen from XML into default SharedPreferences. The activity colors its action,
 * navigation and status bars from the night-mode setting and the theme. The fragment listens for
 * preference changes and rebuilds itself through showSettingsFragment when any of the keys free1
 * to free9 changes.
 */
package app.yut.bedtime.export_file;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import app.yut.bedtime.PreferenceStore;
import app.yut.bedtime.R;

import com.google.android.gms.ads.AdView;

public class ExportSettingActivity extends AppCompatActivity {


    private SharedPreferences preferences;
    private PreferenceStore preferenceStore;
	private AdView adView;

	//メニュー
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the options menu stays empty.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// adView is only touched when set, so pause, resume and destroy do nothing while it is
		// null.
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		Log.v("onResume", "onResume");
	}

	private void applyThemeColors() {
		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		Window window = getWindow();

		int actionBarColor = Color.WHITE;
		int navigationBarColor = Color.WHITE;

		// Masking uiMode leaves only the night bits, so the comparisons below see UI_MODE_NIGHT_NO
		// or UI_MODE_NIGHT_YES; an undefined mode skips both branches and leaves the action and
		// navigation bars unchanged.
		int currentNightMode = getResources().getConfiguration().uiMode
				& Configuration.UI_MODE_NIGHT_MASK;

		//ライト 16
		if(currentNightMode == Configuration.UI_MODE_NIGHT_NO){
			actionBarColor = Color.WHITE;
			navigationBarColor = Color.WHITE;

			// The theme must provide an action bar, otherwise actionBar is null here.
			actionBar.setBackgroundDrawable(new ColorDrawable(
					actionBarColor));

			// ナビゲーションバーその他。
			window.setNavigationBarColor(navigationBarColor);
		}
		//ナイトモード 32
		else if(currentNightMode == Configuration.UI_MODE_NIGHT_YES){
			actionBarColor = Color.BLACK;
			navigationBarColor = Color.BLACK;

			actionBar.setBackgroundDrawable(new ColorDrawable(
					actionBarColor));

			window.setNavigationBarColor(navigationBarColor);
		}

		TypedValue typedValue = new TypedValue();
		getTheme().resolveAttribute(
				android.R.attr.colorPrimary,
				typedValue,
				true);
		// The status bar always takes the resolved colorPrimary, independent of night mode.
		window.setStatusBarColor(typedValue.data);
	}

	void showSettingsFragment() {
		// android.preference.PreferenceFragment is a framework fragment, so the framework
		// getFragmentManager is used rather than the support one; replace swaps out any fragment
		// already in R.id.container.
		getFragmentManager().beginTransaction()
				.replace(R.id.container, new ExportSettingFragment())
				.commit();
	}

	// Called when the activity is first created.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferenceStore = new PreferenceStore(this);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// The layout must be set before showSettingsFragment, since the transaction targets
		// R.id.container inside it.
		setContentView(R.layout.export_setting_activity);

		setTitle("自由項目の設定");

		showSettingsFragment();

		applyThemeColors();
	}

	public static class ExportSettingFragment extends PreferenceFragment
			implements SharedPreferences.OnSharedPreferenceChangeListener {
		private SharedPreferences preferences;

		private void refreshSummary(String key) {

		}

		@Override
		public void onCreate(final Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.export_setting_1);

			PreferenceManager pm = this.getPreferenceManager();
			preferences = pm.getSharedPreferences();
			// The listener is registered here and unregistered in onDestroy.
			preferences.registerOnSharedPreferenceChangeListener(this);

			refreshSummary("free1");

		}

		@Override
		public void onDestroy() {
			preferences.unregisterOnSharedPreferenceChangeListener(this);
			super.onDestroy();
		}

		@Override
		public boolean onPreferenceTreeClick(
				PreferenceScreen preferenceScreen,
				final Preference preference) {
			return super.onPreferenceTreeClick(preferenceScreen, preference);
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// Checks keys free1 to free9: a "freeN_name" key calls refreshSummary for that item,
			// while a "freeN" key rebuilds the screen; e.g. "free3" matches at i = 3 only.
			for (int i =1; i<=9 ; i++) {
				String settei = "free" + i;
				if (key.equals(settei + "_name")) {
					refreshSummary(settei);
				}
				if (key.equals(settei)) {
					ExportSettingActivity activity = (ExportSettingActivity) getActivity();
					if (activity != null) {
						// Replacing this fragment with a fresh instance redraws the whole screen,
						// and the old instance's onDestroy unregisters its listener.
						activity.showSettingsFragment();
					}
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	// アクティビティ破棄
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
	}


}
