/*
 * Shows the bedtime settings screen. It registers itself as a listener on the default shared
 * preferences, inflates its layout and places a SettingFragment, which builds its preference list
 * from the setting_bedtime XML. The listener callback has an empty body, so edits made in the
 * fragment are saved by the preference library with no further handling here.
 */
package app.yut.bedtime.activity_07_setting;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import app.yut.bedtime.BaseActivity;
import app.yut.bedtime.PreferenceStore;
import app.yut.bedtime.R;

public class ScrollingBedtimeSettingActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    private PreferenceStore mPreferenceStore;
    private SharedPreferences mPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreferenceStore = new PreferenceStore(this);
        mPreference = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered before the fragment is added, so changes made on this screen reach
        // onSharedPreferenceChanged.
        mPreference.registerOnSharedPreferenceChangeListener(this);
        setContentView(R.layout.bedtime_setting_activity);
        setTitle(getString(R.string.setting));
        // Replacing into R.id.container depends on the layout set just above.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new SettingFragment()).commit();
        // システムバーのモードを変更する
        updateSystemBars();
        String adUnitId = "ca-app-pub-0000000000000000/0000000000";
        // バナー広告の設定
        createBannerAd(adUnitId);
        getSupportActionBar().hide();
    }

    public static class SettingFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // When rootKey is non-null, only the sub-screen with that key is shown instead of the
            // whole hierarchy.
            setPreferencesFromResource(R.xml.setting_bedtime, rootKey);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
    }


}
