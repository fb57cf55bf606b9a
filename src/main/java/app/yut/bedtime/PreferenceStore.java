/*
 * Wraps the default SharedPreferences to read and write typed settings, pager positions and menu
 * names, and lists removable storage folders. Both constructors open the same default store and
 * create one Editor that every setter reuses. Each setter puts a value and commits it at once, so
 * the write has finished when the call returns. Getters return 0 or an empty string for missing
 * keys. getMenuName and getDefaultMenuName go through the Activity, so they need the Activity
 * constructor.
 */
package app.yut.bedtime;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import androidx.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * アプリの環境設定データ保存クラス
 */
public class PreferenceStore {

    private SharedPreferences prefs;
    /**
     * Set only by the Activity constructor and null when the store is built from a Context.
     */
    private Activity activity;
    private SharedPreferences.Editor editor;
    private Context context;

    public PreferenceStore(Activity activity) {
        this.activity = activity;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        this.editor = prefs.edit();
    }

    public PreferenceStore(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.editor = prefs.edit();
    }

    /**
     * 外部ストレージのフォルダパスのリストを取得
     */
    public static List<String> getRemovableStoragePaths(Context context) {
        List<String> pathList = new ArrayList<>();
        // getExternalFilesDirs can hold null entries for unavailable volumes, which are skipped;
        // only removable volumes are kept, each path once.
        File[] files = context.getExternalFilesDirs(null);
        for (File file : files) {
            if (file == null) continue;
            String path = file.getAbsolutePath();
            Log.v("getSdCardFilesDirPath", "[path]getSdCardFilesDirPathList" + path);
            if (Environment.isExternalStorageRemovable(file) &&
                    !pathList.contains(path)) {
                pathList.add(path);
            }
        }
        return pathList;
    }

    /*
     * int型設定値の取得
     */
    public int getIntPref(String key) {
        return prefs.getInt(key, 0);
    }

    /*
     * 全設定値を配列に格納
     */
    public ArrayList<String[]> getAllSettings() {

        Map<String, ?> preferencesAll = prefs.getAll();

        ArrayList<String[]> list = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferencesAll.entrySet()) {
            String key = entry.getKey();
            String val = entry.getValue().toString();
            // Skips the date and run_count keys that RunCounter keeps, so usage counters stay out
            // of the list; each value is turned into text with toString.
            if (key.equals("APPCOUNTER_YMD") || key.contains("run_count")) continue;
            Log.v("getPreferencesAll", "[key]" + key + "[value]" + val);
            list.add(new String[]{"settings", key, val});
        }
        return list;
    }

    /*
     * String型設定値の取得
     */
    public String getStringPref(String key) {
        return prefs.getString(key, "");
    }

    /*
     * クイックメニュー設定値の「画面表示部分」の項目名を取得
     */
    String getMenuName(int idx) {
        // Reads MEMU_NAME_<idx> through the application context, defaulting to an empty string,
        // unlike getDefaultMenuName.
        return PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getString("MEMU_NAME_" + idx, "");
    }

    /*
     * Boolean型設定値の保存
     */
    public void setBooleanPref(String key, boolean value) {
        editor.putBoolean(key, value);
        // commit blocks until the value is written, and its boolean result is ignored here.
        editor.commit();
    }

    /*
     * int型 設定値の保存
     */
    public void setIntPref(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /*
     * String型設定値の保存
     */
    public void setStringPref(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /*
     * int型設定値の保存
     */
    public void storeInt(String key, int value) {
        // Stores the same way as setIntPref.
        editor.putInt(key, value);
        editor.commit();
    }

    /*
     * 月ページャーの位置を保存
     */
    public void setMonthPager(int value) {
        editor.putInt("MONTH_PAGER", value);
        editor.commit();
    }

    /**
     * Stores the same way as setStringPref.
     */
    public void storeString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public int getMonthPager() {
        return prefs.getInt("MONTH_PAGER", 0);
    }

    public void setYearPager(int value) {
        editor.putInt("YEAR_PAGER", value);
        editor.commit();
    }

    public int getYearPager() {
        return prefs.getInt("YEAR_PAGER", 0);
    }

    public int getSelectedItemNumber() {
        return prefs.getInt("SELECTED_ITEM_NUMBER", 0);
    }

    public int getUserId() {
        return prefs.getInt("ID", 0);
    }

    public String getDefaultMenuName() {
        // MEMU_NAME_0 is also the slot that setMenuName(0, ...) writes; until it is set, the
        // user_switch string resource is returned.
        return prefs.getString("MEMU_NAME_0", activity.getString(R.string.user_switch));
    }

    public void setDefaultMenuName(String name) {
        editor.putString("MEMU_NAME_0", name);
        editor.commit();
    }

    void setMenuName(int id, String name) {
        // For example, id 3 writes MEMU_NAME_3, which getMenuName(3) reads back.
        String key = "MEMU_NAME_" + id;
        Log.v("MEMU_NAME_", key);
        editor.putString(key, name);
        editor.commit();
    }
}
