/*
 * Stores sleep records and the people they belong to in one SQLite file. It reads them back as
 * Bundles, string rows, counts and sorted date lists for lists, graphs and export. T_FOOD_MEMO
 * holds one row per record, with FOOD2 holding the owner's T_USERS NO as text, TIMESTAMP the
 * bedtime, FOOD3 the wake-up time and FOOD5 the summed sleep value. Most readers run a raw query,
 * copy the cursor into plain Java values and then close the shared database handle, which the next
 * getReadableDatabase or getWritableDatabase call opens again. Writes either go one statement per
 * transaction with SQLException swallowed, or through compiled statements whose exceptions reach
 * the caller. The current user comes from preferenceStore, and day grouping for graphs shifts
 * TIMESTAMP by an hour offset read from the default SharedPreferences.
 */
package app.yut.bedtime;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Opens "gps_info.db" at schema version 2, so SQLiteOpenHelper calls onCreate on a fresh install
 * and onUpgrade with 1 and 2 for a version 1 file.
 */
public class BedtimeDatabase extends SQLiteOpenHelper {

    /**
     * Supplies the current user's number to the methods that take no userNo argument, such as
     * countMemoRecords, getDailySummaries, getWakeUpTimes and the year lists.
     */
    private PreferenceStore preferenceStore;
    /**
     * Kept for default SharedPreferences lookups and for the string resources used when onCreate
     * seeds the first user row.
     */
    private Context context;

    /**
     * Passed to the superclass constructor, so changing it points the helper at a different
     * database file and leaves the old one behind.
     */
    static String dbName = "gps_info.db";

    /**
     * Every FOOD column is TEXT, so numbers and times are stored as strings. SELECT * returns NO
     * at index 0, TIMESTAMP at 1 and FOOD1 to FOOD9 at 2 to 10, which getAllFoodMemos and
     * getFoodMemoRows read by position. Queries here use FOOD1 as the memo kind, FOOD2 as the
     * owner's user number, FOOD3 as the wake-up date and time, FOOD4 as the feeling value, FOOD5
     * as sleep time and FOOD6 as a memo.
     */
    private String foodMemoSchema = "CREATE TABLE T_FOOD_MEMO (" +
            "NO INTEGER PRIMARY KEY AUTOINCREMENT," +
            "TIMESTAMP TEXT," +
            "FOOD1 TEXT," +
            "FOOD2 TEXT," +
            "FOOD3 TEXT," +
            "FOOD4 TEXT," +
            "FOOD5 TEXT," +
            "FOOD6 TEXT," +
            "FOOD7 TEXT," +
            "FOOD8 TEXT," +
            "FOOD9 TEXT)";
    /**
     * SQLite accepts the single-quoted 'NO' in a column definition as the column name NO, and the
     * other queries use that name unquoted. SELECT * yields NO, TIMESTAMP, NAME, SEX, CLASS, DOB,
     * REMARKS, DELETED and YOBI1 to YOBI3 at indexes 0 to 10, the order getAllUserRows relies on.
     */
    private String usersSchema = "CREATE TABLE T_USERS (" +
            "'NO' INTEGER PRIMARY KEY AUTOINCREMENT," +
            "TIMESTAMP TEXT," +
            "NAME TEXT," +
            "SEX TEXT," +
            "CLASS TEXT," +
            "DOB TEXT," +
            "REMARKS TEXT," +
            "DELETED TEXT," +
            "YOBI1 TEXT," +
            "YOBI2 TEXT," +
            "YOBI3 TEXT)";


    public BedtimeDatabase(Context context) {
        // The version number 2 here is what onUpgrade compares against; raising it without a
        // matching branch there leaves an older file's schema as it was.
        super(context, dbName, null, 2);
        this.context = context;
        // Built once per helper, so every method that asks for the current user reads it through
        // this same instance.
        preferenceStore = new PreferenceStore(context);
    }

    // 分解後の時刻を求められるようにする
    private int parseTimeToMinutes (String timeStr){
        // Splits on the first space and then on ':', so "yyyy-MM-dd 02:30:00" becomes "02:30:00",
        // then ["02","30","00"], and 2 * 60 + 30 = 150 minutes. Seconds are ignored.
        int hour;
        int minute;

        // Only an index error is caught: a string with no space or no ':' gives 0. Non-numeric
        // parts throw NumberFormatException, and a null string throws NullPointerException; both
        // reach the caller.
        try {
            // 時刻を抽出 例 "yyyy-MM-dd 2:00"
            String timePart = timeStr.split(" ")[1];

            // "2:00" を、":" で分割し int の hour, minute変数へそれぞれ格納
            String[] times = timePart.split(":");
            hour = Integer.parseInt(times[0]);
            minute = Integer.parseInt(times[1]);

        } catch (ArrayIndexOutOfBoundsException ignored) {
            // The value 0 is the same as a real midnight time, so callers cannot tell a parse
            // failure from 00:00.
            return 0;
        }
        // 時刻を分に変換する
        return (hour * 60) + minute;
    }

    private void executeStatements(SQLiteDatabase db, ArrayList<String> statements) {
        // Turns the list into an array so the list and array callers share one loop.
        executeStatementArray(db, statements.toArray(new String[0]));
    }

    /**
     * The loop behind executeStatements. A failing statement is skipped silently and the caller
     * gets no signal.
     */
    private void executeStatementArray(SQLiteDatabase db, String[] statements) {
        // Each statement gets its own transaction. One that fails is rolled back alone and the
        // loop moves on to the next, so earlier statements stay committed.
        for (String statement : statements) {
            db.beginTransaction();
            try {
                // execSQL runs one statement only and returns nothing, so SELECT text passed in
                // here yields no rows to anyone.
                db.execSQL(statement);
                db.setTransactionSuccessful();
            } catch (SQLException ignored) {
            } finally {
                // endTransaction commits only when setTransactionSuccessful was reached; after a
                // caught SQLException it rolls that statement back.
                db.endTransaction();
            }
        }
    }

    // 値をバインドしてSQLを実行する
    private void executeStatementWithArgs(SQLiteDatabase db, String statement, Object[] args) {
        // Binding the values as arguments keeps quotes in user text from changing the SQL. A
        // failing insert, update or delete is rolled back and ignored, so callers get no return
        // value or exception to check.
        db.beginTransaction();
        try {
            db.execSQL(statement, args);
            db.setTransactionSuccessful();
        } catch (SQLException ignored) {
        } finally {
            db.endTransaction();
        }
    }

    // 識別子を二重引用符で囲む
    private static String quoteIdentifier(String name) {
        // Wraps the name in double quotes and doubles any embedded double quote, so my"col becomes
        // "my""col". This keeps a column or table name passed in as a string to a single
        // identifier when spliced into SQL.
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    // 並び順を ASC / DESC のいずれかにする
    private static String sortDirection(String direction) {
        // Anything other than DESC, ignoring case and surrounding spaces, becomes ASC. So " desc "
        // gives DESC, while null, "" or "down" give ASC, and no other text from a caller or
        // preference reaches the ORDER BY.
        return direction != null && "DESC".equalsIgnoreCase(direction.trim()) ? "DESC" : "ASC";
    }

    /**
     * Gives null when the table has no rows at all, but an empty list when rows exist and every
     * one is filtered out, so callers must handle both.
     */
    public ArrayList<String[]> getAllFoodMemos() {
        String[] data;
        ArrayList<String[]> rows = new ArrayList<String[]>();

        try {
            SQLiteDatabase dbReader;

            dbReader = this.getReadableDatabase();
            // The ORDER BY compares TIMESTAMP as text, which matches time order only while every
            // value uses the same zero-padded "yyyy-MM-dd HH:mm" layout.
            Cursor cursor = dbReader.rawQuery("Select * from T_FOOD_MEMO ORDER BY (TIMESTAMP) ASC", null);

            if (cursor.getCount() <= 0) {
                cursor.close();
                dbReader.close();
                // The database handle is closed before returning null, so the next call reopens
                // it.
                return null;
            }
            cursor.moveToFirst();

            for (;;) {
                // Column indexes follow foodMemoSchema: 1 is TIMESTAMP and 2 to 10 are FOOD1 to
                // FOOD9; NO at 0 is not copied.
                String timestamp = cursor.getString(1);
				String food1 = cursor.getString(2);

                String food2 = cursor.getString(3);
                String food3 = cursor.getString(4);
                String food4 = cursor.getString(5);
                String food5 = cursor.getString(6);
                String food6 = cursor.getString(7);
                String food7 = cursor.getString(8);
                String food8 = cursor.getString(9);
                String food9 = cursor.getString(10);

                // Rows lacking a TIMESTAMP or a FOOD1 are skipped; the other FOOD values may still
                // be null in the stored array.
                if (!TextUtils.isEmpty(timestamp) && !TextUtils.isEmpty(food1)) {
                    // Each array has 11 entries: the marker "DATA", then TIMESTAMP, then FOOD1 to
                    // FOOD9 in column order.
                    data = new String[]{"DATA", timestamp, food1, food2, food3, food4, food5,food6, food7, food8, food9};
                    rows.add(data);
                }

                if (!cursor.moveToNext()) {
                    cursor.close();
                    // Closing after the last row means a later call on this helper opens the
                    // database afresh.
                    this.getReadableDatabase().close();
                    break;
                }

            }
        } catch (SQLException e) {
            // On an SQLException the rows gathered so far are still returned, so a partial list is
            // possible.
            e.printStackTrace();
        }

        return rows;
    }

    /**
     * Picks the user's records that started on another day but woke up on targetDate, so only the
     * morning part of an overnight sleep falls into the target day.
     */
    public List<Bundle> getWakeUpTimesExcludingDate(String targetDate, int targetUserNo) {

        // The LIKE prefix match means targetDate "yyyy-MM-dd" selects a whole day, and "yyyy-MM" a
        // whole month. The user number is spliced in quoted because FOOD2 is a TEXT column;
        // comparing it to a bare number would not match text values.
        String sql = "Select " +
                " TIMESTAMP, " +
                " FOOD3 " +
                " FROM T_FOOD_MEMO " +
                " WHERE " +
                " ( " +
                " TIMESTAMP NOT LIKE ? and " +
                " FOOD3 LIKE ? and " +
                " NOT (FOOD3 = '') " +
                " ) and " +
                " FOOD2 = '" + targetUserNo + "' " +
                " ORDER BY (TIMESTAMP) ASC";

        // Stays empty and is returned as is when nothing matches.
        List<Bundle> data = new ArrayList<>();

        // SELECT
        Cursor cursorSelect = this.getReadableDatabase().rawQuery(sql, new String[]{targetDate + "%", targetDate + "%"});


        // For an empty result the database is closed here and the cursor is closed just below.
        if (cursorSelect.getCount() == 0) {
            getWritableDatabase().close();
        }


        if (cursorSelect.getCount() <= 0) {
            cursorSelect.close();
            return data;
        }
        

        // The loop assumes at least one row, which the count check above guarantees.
        cursorSelect.moveToFirst();


        for (;;) {

            // 分解後の時刻を求める
            String FOOD3 = cursorSelect.getString(1);
            // Parsed inline with no catch: a FOOD3 without a space or ':' throws here instead of
            // giving 0 as parseTimeToMinutes would. Example: "yyyy-MM-dd 07:15" gives hour 7 and
            // minute 15.
            String[] times = FOOD3.split(" ")[1].split(":");
            int hour = Integer.parseInt(times[0]);
            int minute = Integer.parseInt(times[1]);

            // Minutes since midnight: 7 * 60 + 15 = 435 for the example above.
            int time = hour * 60 + minute;


            Bundle bundle = new Bundle();
            // BED_TIME is fixed at 0, the first minute of the target day, because this record's
            // TIMESTAMP falls on an earlier day.
            bundle.putInt("BED_TIME", 0);
            bundle.putInt("WAKE_UP_TIME", time);

            data.add(bundle);

            // moveToNext returns false after the last row, which is the only exit from this loop.
            if (!cursorSelect.moveToNext()) {
                break;
            }
        }

        // The cursor is closed before the database so its window is released first.
        cursorSelect.close();
        getWritableDatabase().close();
        return data;

    }



    /**
     * Returns records whose bedtime and wake-up time both start with filterDate, that is, sleep
     * that began and ended inside the chosen day or month.
     */
    public List<Bundle> getBedAndWakeTimes(String filterDate, int userNo) {

        // Both LIKE placeholders receive the same filterDate prefix, and FOOD3 = '' rows are
        // excluded so every row has a wake-up value to parse.
        String sql = "Select " +
                " TIMESTAMP, " +
                " FOOD3 " +
                " FROM T_FOOD_MEMO " +
                " WHERE " +
                " ( " +
                " TIMESTAMP LIKE ? and " +
                " FOOD3 LIKE ? and " +
                " NOT (FOOD3 = '') " +
                " ) and " +
                " FOOD2 = '" + userNo + "' " +
                " ORDER BY (TIMESTAMP) ASC";

        List<Bundle> data = new ArrayList<>();

        // SELECT
        Cursor cursorSelect = this.getReadableDatabase().rawQuery(sql, new String[]{filterDate + "%", filterDate + "%"});


        // When nothing matches, the database is closed here and the method returns the empty list
        // below.
        if (cursorSelect.getCount() == 0) {
            getWritableDatabase().close();
        }


        if (cursorSelect.getCount() <= 0) {
            cursorSelect.close();
            return data;
        }

        cursorSelect.moveToFirst();

        for (;;) {
            String bedTimeStr;
            String wakeUpTimeStr;

            // Column 0 is TIMESTAMP, the bedtime, and column 1 is FOOD3, the wake-up time.
            bedTimeStr = cursorSelect.getString(0);
            wakeUpTimeStr = cursorSelect.getString(1);

            // Both use parseTimeToMinutes, so bed "… 01:00" and wake "… 07:30" become 60 and 450;
            // a value without a time part becomes 0.
            int bedTime = parseTimeToMinutes(bedTimeStr);
            int wakeUpTime = parseTimeToMinutes(wakeUpTimeStr);

            // Keys match getWakeUpTimesExcludingDate and getWakeUpTimesNotMatching, so callers can
            // merge the three lists into one day's sleep intervals.
            Bundle bundle = new Bundle();
            bundle.putInt("BED_TIME", bedTime);
            bundle.putInt("WAKE_UP_TIME", wakeUpTime);

            data.add(bundle);

            if (!cursorSelect.moveToNext()) {
                break;
            }
        }

        // Both branches above leave this as the single close for a non-empty result.
        cursorSelect.close();
        getWritableDatabase().close();
        return data;

    }


    /**
     * Returns records that started on targetDate but woke on another day, the evening part of an
     * overnight sleep.
     */
    public List<Bundle> getWakeUpTimesNotMatching(String targetDate, int userNo) {

        // FOOD3 NOT LIKE the prefix picks rows whose wake-up date differs from targetDate; empty
        // FOOD3 rows are still excluded.
        String sql = "Select " +
                " TIMESTAMP, " +
                " FOOD3 " +
                " FROM T_FOOD_MEMO " +
                " WHERE " +
                " ( " +
                " TIMESTAMP LIKE ? and " +
                " FOOD3 NOT LIKE ? and " +
                " NOT (FOOD3 = '') " +
                " ) and " +
                " FOOD2 = '" + userNo + "' " +
                " ORDER BY (TIMESTAMP) ASC";

        List<Bundle> data = new ArrayList<>();

        // SELECT
        Cursor cursorSelect = this.getReadableDatabase().rawQuery(sql, new String[]{targetDate + "%", targetDate + "%"});


        // The empty case closes the database here, and the code below then calls
        // getWritableDatabase again, which reopens it before closing it a second time.
        if (cursorSelect.getCount() == 0) {
            getWritableDatabase().close();
        }


        // Unlike the two sibling methods this one does not return early, so the close calls below
        // run on every path.
        if (cursorSelect.getCount() > 0) {
            cursorSelect.moveToFirst();


            for (;;) {

                // 分解後の時刻を求める
                int bedTime = parseTimeToMinutes(cursorSelect.getString(0));


                // Only the bedtime is parsed, through parseTimeToMinutes; a TIMESTAMP with no time
                // part yields 0.
                Bundle bundle = new Bundle();
                bundle.putInt("BED_TIME", bedTime);
                // 24 * 60 = 1440 marks the end of the target day, since the wake-up falls on a
                // later date.
                bundle.putInt("WAKE_UP_TIME", 24 * 60);

                data.add(bundle);

                if (!cursorSelect.moveToNext()) {
                    break;
                }
            }

        }


        // Cursor and database are closed whether or not rows were found.
        cursorSelect.close();
        getWritableDatabase().close();
        return data;

    }


    /**
     * Returns one Bundle per distinct CLASS value in T_USERS, in descending text order, under the
     * key KEY_GROUP.
     */
    public List<Bundle> getClassGroups() {
        List<Bundle> data = new ArrayList<>();

        // GROUP BY collapses duplicates, so each class appears once; a NULL CLASS forms its own
        // group and comes back as a null string.
        Cursor cursor = this.getReadableDatabase().rawQuery("SELECT CLASS FROM T_USERS GROUP BY CLASS ORDER BY CLASS DESC", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
         for (;;) {
             Bundle bundle = new Bundle();
             // Only column 0 exists in this query.
             bundle.putString("KEY_GROUP", cursor.getString(0));
             data.add(bundle);

            if (!cursor.moveToNext()) {
                 break;
            }
            }
        }
        // The database is closed after each call, so the next query reopens it.
        cursor.close();
        getWritableDatabase().close();

        return data;
    }

    /**
     * Lists every user, newest NO first, as Bundles with NO, NAME and CLASS.
     */
    public List<Bundle> getUserList() {
        StringBuilder sql = new StringBuilder();

        sql.append("SELECT ");
        sql.append("NO,");
        sql.append("NAME,");
        sql.append("CLASS ");

        sql.append(" FROM T_USERS ");
        // Ordering by NO DESC puts the highest NO first; with AUTOINCREMENT that is the most
        // recently inserted user.
        sql.append(" ORDER BY (NO) DESC");

        List<Bundle> data = new ArrayList<>();

        Cursor cursor = this.getReadableDatabase().rawQuery(sql.toString(), null);

        // An empty table gives an empty list rather than null.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for(;;) {
                Bundle bundle = new Bundle();
                // NO is read with getInt, while NAME and CLASS may be null when stored as NULL.
                bundle.putInt("NO", cursor.getInt(0));
                bundle.putString("NAME", cursor.getString(1));
                bundle.putString("CLASS", cursor.getString(2));

                data.add(bundle);

                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        // The database is closed here; the cursor itself is not closed in this method.
        getWritableDatabase().close();

        return data;
    }

    /**
     * Gives null when T_USERS is empty, otherwise one 12-entry array per row that has a TIMESTAMP.
     */
    public ArrayList<String[]> getAllUserRows() {

        String[] data;
        ArrayList<String[]> rows = new ArrayList<>();

        try {
            SQLiteDatabase dbReader;

            dbReader = this.getReadableDatabase();
            // SELECT * returns columns in usersSchema order, which the indexes below rely on.
            Cursor dbCursor = dbReader.rawQuery("Select * from T_USERS ORDER BY 'NO' ASC", null);

            if (dbCursor.getCount() <= 0) {
                dbCursor.close();
                // Returns null here without closing the database handle.
                return null;
            }
            dbCursor.moveToFirst();

            for (;;) {

                // NO is read as a string, so the exported array keeps it as text.
                String no = dbCursor.getString(0);
                String timestamp = dbCursor.getString(1);
                String name = dbCursor.getString(2);
                String sex = dbCursor.getString(3);
                String className = dbCursor.getString(4);
                String dob = dbCursor.getString(5);
                String remarks = dbCursor.getString(6);
                String deleted = dbCursor.getString(7);
                String yobi1 = dbCursor.getString(8);
                String yobi2 = dbCursor.getString(9);
                String yobi3 = dbCursor.getString(10);

                // Rows with an empty or null TIMESTAMP are dropped entirely.
                if (!TextUtils.isEmpty(timestamp)) {
                    // Each remaining field that is null or empty is normalised to "", so the array
                    // never holds null except possibly NO.
                    if (TextUtils.isEmpty(name)) {
                        name = "";
                    }
                    if (TextUtils.isEmpty(sex)) {
                        sex = "";
                    }
                    if (TextUtils.isEmpty(className)) {
                        className = "";
                    }
                    if (TextUtils.isEmpty(dob)) {
                        dob = "";
                    }
                    if (TextUtils.isEmpty(remarks)) {
                        remarks = "";
                    }
                    if (TextUtils.isEmpty(deleted)) {
                        deleted = "";
                    }
                    if (TextUtils.isEmpty(yobi1)) {
                        yobi1 = "";
                    }
                    if (TextUtils.isEmpty(yobi2)) {
                        yobi2 = "";
                    }
                    if (TextUtils.isEmpty(yobi3)) {
                        yobi3 = "";
                    }

                    // Entry 0 is the marker "USER", followed by NO and then the ten other columns
                    // in schema order.
                    data = new String[]{"USER", no, timestamp, name, sex, className, dob, remarks, deleted, yobi1, yobi2, yobi3};
                    rows.add(data);
                }

                // The cursor and database are closed only after the last row.
                if (!dbCursor.moveToNext()) {
                    dbCursor.close();
                    this.getReadableDatabase().close();
                    break;
                }
            }
        } catch (SQLException e) {
            // An SQLException returns the rows gathered up to that point.
            e.printStackTrace();
        }

        return rows;
    }

    // 特定クラスのユーザー一覧を取得（名前でソート）
    public List<Bundle> getUsersByClass(String className) {
        // Lists the members of one CLASS, ordered by NAME, as Bundles with every column except the
        // YOBI ones.
        StringBuilder sql = new StringBuilder();

        // The default SharedPreferences are read on each call, so a changed sort setting takes
        // effect on the next query.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Names are sorted descending unless the class equals the literal below.
        String order = "DESC";
        // className must not be null, since equals is called on it; a null value throws
        // NullPointerException here.
        if (className.equals("身長")) {
            // Only for that class does the SORT_HEIGHT preference choose the order, with DESC when
            // it is unset.
            order = pref.getString("SORT_HEIGHT", "DESC");
        }

        sql.append("SELECT ");
        sql.append("NO,");
        sql.append("TIMESTAMP,");
        sql.append("NAME,");
        sql.append("SEX,");
        sql.append("CLASS,");
        sql.append("DOB,");
        sql.append("REMARKS,");
        sql.append("DELETED");
        sql.append(" FROM T_USERS");
        // The class name is bound as an argument, so any text in it is matched literally.
        sql.append(" WHERE CLASS = ?");
        // sortDirection reduces the preference value to ASC or DESC before it is spliced in.
        sql.append(" ORDER BY (NAME) " + sortDirection(order));

        List<Bundle> data = new ArrayList<>();

        // The single placeholder receives className.
        Cursor cursor = this.getReadableDatabase().rawQuery(sql.toString(), new String[]{className});

        // No matching rows gives an empty list.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for(;;) {
                Bundle bundle = new Bundle();
                bundle.putInt("NO", cursor.getInt(0));
                bundle.putString("TIMESTAMP", cursor.getString(1));
                bundle.putString("NAME", cursor.getString(2));
                bundle.putString("SEX", cursor.getString(3));
                bundle.putString("CLASS", cursor.getString(4));
                bundle.putString("DOB", cursor.getString(5));
                bundle.putString("REMARKS", cursor.getString(6));
                bundle.putString("DELETED", cursor.getString(7));

                data.add(bundle);

                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        // The database is closed; callers get copies in the Bundles, not the cursor.
        getWritableDatabase().close();

        return data;


    }

    // 条件に一致するユーザーのNOを取得
    public int findUserNo(String timestamp, String name, String sex, String className, String dob, String remarks) {

        // Stays 0 when no row matches, and 0 is also the NO of the row onCreate seeds, so a miss
        // and that row look alike.
        int no = 0;

        // All six columns must match exactly. String.valueOf turns a null argument into the text
        // "null", so a null only matches a stored "null" string, never a NULL column.
        Cursor cursorSelect = this.getReadableDatabase().rawQuery(
             "SELECT no FROM T_USERS"
                + " WHERE "
                + "TIMESTAMP = ? "
                + " AND NAME = ? "
                + " AND SEX = ? "
                + " AND CLASS = ? "
                + " AND DOB = ? "
                + " AND REMARKS = ? "
        , new String[]{String.valueOf(timestamp), String.valueOf(name), String.valueOf(sex),
                        String.valueOf(className), String.valueOf(dob), String.valueOf(remarks)});


        // SELECT する
        if (cursorSelect.getCount() > 0) {
            // Only the first matching row is read; if several users share all six values, which
            // one comes first is not fixed by any ORDER BY.
            cursorSelect.moveToFirst();
            no = cursorSelect.getInt(0);
        }
        // The cursor is closed but the database stays open, unlike most readers in this class.
        cursorSelect.close();
        // no を取得し関数の返り値として返す
        return no;
    }


    // 記録の数を取得
    public int countMemoRecords(String timestamp, String memoKind) {

        // Stays 0 if the query fails, because the exception is caught below.
        int memoCount = 0;

        // The count is always for the current user, taken from preferenceStore.
        int userNo = preferenceStore.getUserId();

        
        // Filled by one of the two branches below; selectionArgs always gets a matching number of
        // values.
        String sql = "";
        String[] selectionArgs;

        // With no timestamp, all of the current user's rows whose FOOD1 equals memoKind are
        // counted. With a timestamp, FOOD1 is fixed to 'Self-measurement-record' and memoKind is
        // matched against FOOD3 instead.
        if (TextUtils.isEmpty(timestamp)) {
            // 全期間を対象
            sql = "Select COUNT(*) " +
                    "from T_FOOD_MEMO " +
                    "WHERE " + " " +
                    "FOOD2 = '"+ userNo + "' and " +
                    "FOOD1 = ? ";
            // One argument for the single placeholder of the whole-period query.
            selectionArgs = new String[]{memoKind};
        } else {
            // The literal 'Self-measurement-record' is compared as text against FOOD1.
            sql = "Select COUNT(*) " +
                    "from T_FOOD_MEMO " +
                    " WHERE TIMESTAMP LIKE ? AND " +
                    "FOOD1 = 'Self-measurement-record' and " +
                    "FOOD2 ='" + userNo + "' and " +
                    "FOOD3 = ? ";
            // The timestamp becomes a prefix pattern, so "yyyy-MM" counts a month and "yyyy-MM-dd"
            // a day.
            selectionArgs = new String[]{timestamp + "%", memoKind};

        }

        // Query errors are printed and swallowed, leaving memoCount at 0.
        try {
            SQLiteDatabase dbReader = this.getReadableDatabase();
            // クエリ
            Cursor cursor = dbReader.rawQuery(sql, selectionArgs);

            // カウント取得
            if (cursor.getCount() > 0) {
                // A COUNT(*) without GROUP BY returns exactly one row, so this branch always runs
                // when the query succeeds.
                cursor.moveToFirst();
                memoCount = cursor.getInt(0);
            }
            // The database handle is left open after this method.
            cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        //  返り値
        return memoCount;
    }


    /**
     * Counts the user's records of memoKind whose TIMESTAMP starts with the given prefix, grouped
     * by the year of TIMESTAMP.
     */
    public int countMemosPerDay(String timestamp, int userNo, String memoKind) {
        int result = 0;
        // The second column, the date of the group, is selected but not read by the loop below.
        String sql = "Select  " +
                " COUNT(*)," +
                " strftime('%Y-%m-%d',TIMESTAMP)" +
                " from T_FOOD_MEMO" +
                " WHERE FOOD1 = ? and FOOD2 = '" + userNo + "' and TIMESTAMP LIKE ?" +
                " GROUP BY strftime('%Y',TIMESTAMP) ";
        // memoKind and the prefix are bound; the user number is spliced in as quoted text.
        Cursor cursor = this.getReadableDatabase().rawQuery(sql, new String[]{memoKind, timestamp + "%"});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (;;) {
                // Each group overwrites result, so when the prefix spans several years only the
                // last group's count is returned; no rows returns 0.
                result = cursor.getInt(0);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        // The database is closed; the cursor is not explicitly closed here.
        getWritableDatabase().close();

        //  返り値
        return result;
    }


    // FOOD5の合計を取得
    public long sumFood5(String timestamp, int userNo, String memoKind) {
        // Stays 0 when no row is returned at all.
        long result = 0;
        // SUM over the TEXT column FOOD5 converts numeric-looking strings for the addition.
        // Without GROUP BY the aggregate yields exactly one row, and the ORDER BY has no effect on
        // it.
        String sql ="Select " +
                "SUM(FOOD5)" +
                " from T_FOOD_MEMO" +
                " WHERE " +
                "FOOD1 = ? and " +
                "FOOD2 = '" + userNo + "' and " +
                " TIMESTAMP LIKE ? " +
                " ORDER BY (TIMESTAMP) ASC";



        // memoKind fills FOOD1 and the prefix fills the TIMESTAMP LIKE.
        Cursor cursor = this.getReadableDatabase().rawQuery(sql, new String[]{memoKind, timestamp + "%"});

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            for (;;) {
                // The single aggregate row is read as a long; the loop runs once.
                result = cursor.getLong(0);

                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        // The database is closed before returning the total.
        getWritableDatabase().close();

        //  返り値
        return result;
    }


    // 指定日の行数
    public int countMemosOnDate(String timestamp, int userNo) {

        // Counts every record of the user, of any memo kind, whose TIMESTAMP starts with the given
        // prefix.
        String sql =
        "SELECT " + "count(TIMESTAMP)" +
                " FROM T_FOOD_MEMO" +
                " WHERE " +
                "FOOD2 = '" + userNo + "' and " +
                "TIMESTAMP LIKE ?" ;


        // Stays 0 if the query throws, since the exception is only printed.
        int result = 0;
        try {
            // The one placeholder receives the prefix pattern.
            Cursor cursor = this.getReadableDatabase().rawQuery(sql, new String[]{timestamp + "%"});

            // count() without GROUP BY always yields one row.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getInt(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Closed on both the success and failure paths.
        getWritableDatabase().close();

        //  返り値
        return result;
    }

    // FOOD3が空欄の行数
    public int countEmptyFood3Memos(String timestamp, int userNo) {

        // timestamp must not be null: length() is called on it directly.
        int tsLength = timestamp.length();
        String date = timestamp;

        // Longer values are cut to their first ten characters, so "yyyy-MM-dd 23:10:00" becomes
        // "yyyy-MM-dd" and the count covers that whole day; shorter values are used unchanged as
        // the prefix.
        if (tsLength > 10) {
            date = timestamp.substring(0, 10);
        }


        // FOOD3 = '' counts records saved with an empty wake-up time; a NULL FOOD3 does not equal
        // '' and is not counted.
        String sql =
                "SELECT " + "count(TIMESTAMP)" +
                        " FROM T_FOOD_MEMO" +
                        " WHERE " +
                        "FOOD2 = '" + userNo + "' and " +
                        "FOOD3 = '' and " +
                        "TIMESTAMP LIKE ?";


        int result = 0;
        try {
            // The date prefix is bound to the TIMESTAMP LIKE.
            Cursor cursor = this.getReadableDatabase().rawQuery(sql, new String[]{date + "%"});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getInt(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Closed on both paths, matching the other counters.
        getWritableDatabase().close();

        //  返り値
        return result;
    }



    // BedTime Log Graph
    // yearMon 形式は "yyyy-MM" 指定
    public List<Bundle> getDailySleepSummary(String yearMon, int userNo) {

        // The grouping offset comes from the same preference that getDailySummaries uses.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to "-6", meaning each record's TIMESTAMP is moved back six hours before its day
        // is taken.
        String hourOffset = pref.getString("setting_graph_total_hour", "-6");

        // Becomes an SQLite date modifier such as '-6 hours'. A record at "yyyy-MM-02 03:00:00"
        // then becomes "yyyy-MM-01 21:00:00" and is counted under day 01.
        String hourModifier = hourOffset + " hours";

        // Integer.parseInt throws NumberFormatException if the preference holds anything but a
        // whole number. The default gives -(-6) = 6.
        int upperBoundHour = -Integer.parseInt(hourOffset);

        // The month's first day at midnight serves as the lower bound.
        String lowerBound = yearMon + "-01 00:00:00";

        // Upper bound of the range: the first of the month at (minus offset) o'clock. With the
        // default "-6" this is "yyyy-MM-01 06:00:00", and the query then adds one month to it, so
        // the range ends where the next month's first shifted day begins. A positive offset gives
        // a negative hour, which datetime() cannot read, and the comparison then matches nothing.
        String upperBound = String.format("%s-01 %02d:00:00",yearMon, upperBoundHour);
        

        // Reused below for each group's total and count.
        int result = 0;
        // Columns are the shifted day label, the FOOD5 total and the row count; the fourth, the
        // shifted datetime, is not read. Both bounds are compared to TIMESTAMP as text, which
        // follows time order as long as TIMESTAMP uses the same "yyyy-MM-dd HH:MM:SS" layout.
        String sql = "SELECT strftime('%Y-%m-%d',datetime(TIMESTAMP,'" + hourModifier + "')) ," +
         "sum(FOOD5)," + "COUNT(NO),datetime(TIMESTAMP,'" + hourModifier + "') " +
                "FROM T_FOOD_MEMO WHERE " +
                "FOOD2" + " = '" + userNo + "' AND " +
                "TIMESTAMP > datetime(?, 'localtime') " +
                "  AND TIMESTAMP < datetime(?, '+1 months') " +
                " GROUP BY strftime('%Y-%m-%d',datetime(TIMESTAMP,'" + hourModifier + "')) "
        ;

        List<Bundle> results = new ArrayList<>();
        Cursor cursor;
        try {
            // The lower bound passes through datetime(?, 'localtime'), which treats the value as
            // UTC and converts it to device local time. The strict > and < exclude rows exactly on
            // either bound.
            cursor = this.getReadableDatabase().rawQuery(sql, new String[]{lowerBound, upperBound});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (;;) {
                    Bundle bundle = new Bundle();
                    bundle.putString("TIMESTAMP", cursor.getString(0));

                    // The FOOD5 total of one shifted day.
                    result = cursor.getInt(1);

                    // 合計値をAverageの計算に使う
                    int total = result;

                    // TOTAL is the same value kept in total for the average.
                    bundle.putInt("TOTAL", result);

                    // COUNT(NO) is at least 1 for every group, because NO is the integer primary
                    // key and never NULL.
                    result = cursor.getInt(2);
                    bundle.putInt("COUNT", result);

                    // Integer division drops the remainder: TOTAL 50000 with COUNT 3 gives AVERAGE
                    // 16666.
                    bundle.putInt("AVERAGE", total / result);
                    results.add(bundle);

                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
            // The cursor is closed inside the try, so it stays open if an exception happens
            // mid-loop.
            cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The database is closed after each call, whatever the outcome.
        getWritableDatabase().close();

        //  返り値
        return results;
    }

    // テーブルの行数
    public int countRows(String table) {
        // The table name is quoted by quoteIdentifier; the table must have a NO column or the
        // query fails.
        String sql = "SELECT " + "count(NO)" + " FROM " + quoteIdentifier(table);
        // An unknown table raises an SQLException, which this method does not catch.
        Cursor cursor = this.getReadableDatabase().rawQuery(sql, null);

        int result = 0;
        // count() returns one row, so result holds the table's row count.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            result = cursor.getInt(0);
        }
        cursor.close();
        // getReadableDatabase returns the helper's open handle, which is then closed.
        this.getReadableDatabase().close();

        //  返り値
        return result;
    }


    // 全てのデータの日付での集計
    public List<Bundle> getDailySummaries() {
        // sql
        int userNo = preferenceStore.getUserId();

        // Read on each call, so changing the offset setting regroups the data next time.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Becomes e.g. '-6 hours', moving each TIMESTAMP back before its day is taken, as in
        // getDailySleepSummary.
        String hourModifier = pref.getString("setting_graph_total_hour", "-6") + " hours";

        // Covers every record of the current user with no date range. YEAR to MINUTE come from the
        // unshifted TIMESTAMP of one row in the group, not from the shifted label.
        String sql = "SELECT strftime('%Y-%m-%d',datetime(TIMESTAMP,'" + hourModifier + "')) ," +
                "sum(FOOD5)," +
                "COUNT(NO)," +
                "datetime(TIMESTAMP,'" + hourModifier + "') , " +
                "strftime('%Y',TIMESTAMP) , " +
                "strftime('%m',TIMESTAMP) , " +
                "strftime('%d',TIMESTAMP) , " +
                "strftime('%H',TIMESTAMP) , " +
                "strftime('%M',TIMESTAMP) " +
                " FROM T_FOOD_MEMO" +
                " WHERE FOOD2 = '" + userNo + "' " +
                " GROUP BY strftime('%Y-%m-%d',datetime(TIMESTAMP,'" + hourModifier + "')) ";

        // One Bundle per shifted day, in whatever order SQLite returns the groups.
        List<Bundle> results = new ArrayList<>();
        try {
            // No arguments are bound; the user number is already spliced into the SQL.
            Cursor cursor = this.getReadableDatabase().rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (;;) {
                    Bundle bundle = new Bundle();
                    // TIMESTAMP holds the shifted "yyyy-MM-dd" day label, not a full timestamp.
                    bundle.putString("TIMESTAMP", cursor.getString(0));

                    int result = cursor.getInt(1);

                    // 合計値をAverageの計算に使う
                    int total = result;
                    bundle.putInt("TOTAL", result);

                    result = cursor.getInt(2);
                    bundle.putInt("COUNT", result);

                    // Integer division as in getDailySleepSummary; the count is never 0 because
                    // each group has at least one row.
                    bundle.putInt("AVERAGE", total / result);
                    // These parts remain strings such as "07" for MONTH, with leading zeros.
                    bundle.putString("YEAR", cursor.getString(4));
                    bundle.putString("MONTH", cursor.getString(5));
                    bundle.putString("DAY", cursor.getString(6));
                    bundle.putString("HOUR", cursor.getString(7));
                    bundle.putString("MINUTE", cursor.getString(8));
                    results.add(bundle);

                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
            cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The database is closed after the query.
        getWritableDatabase().close();


        //  返り値
        return results;

    }

    /**
     * Removes every record of every user in one transaction; a failure is ignored.
     */
    public void deleteAllFoodMemos() {
        String[] statements = {
                "DELETE FROM T_FOOD_MEMO"
        };
        // The array form shares the per-statement transaction loop.
        executeStatementArray(this.getWritableDatabase(), statements);
    }


    /**
     * Groups the user's records by the calendar day of FOOD3, the wake-up date, and sums FOOD4 for
     * each day.
     */
    public List<Bundle> getDailyFoodSummaries(String date, int userNo) {

        // The LIKE applies to FOOD3, so date selects by wake-up date rather than by bedtime.
        String sql = "SELECT strftime('%Y-%m-%d',FOOD3) ," +
                "sum(FOOD4)," +
                "COUNT(NO) " +
                " FROM T_FOOD_MEMO" +
                " WHERE FOOD2 = '" + userNo + "' and \n" +
                "FOOD3 LIKE ? " +
                " GROUP BY strftime('%Y-%m-%d',FOOD3) ";

        List<Bundle> results = new ArrayList<>();
        try {
            // The one placeholder receives the date prefix.
            Cursor cursor = this.getReadableDatabase().rawQuery(sql, new String[]{date + "%"});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (;;) {
                    Bundle bundle = new Bundle();
                    bundle.putString("TIMESTAMP", cursor.getString(0));
                    // TOTAL is the integer sum of FOOD4 for the day.
                    int result = cursor.getInt(1);
                    bundle.putInt("TOTAL", result);
                    result = cursor.getInt(2);
                    bundle.putInt("COUNT", result);
                    // The total is read again as a float so the average keeps its fraction.
                    float total = (float) (cursor.getInt(1));
                    // Float division: a TOTAL of 7 over COUNT 2 gives AVERAGE 3.5.
                    bundle.putFloat("AVERAGE", (total / result));
                    results.add(bundle);

                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
            cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        getWritableDatabase().close();


        //  返り値
        return results;

    }

    /**
     * Removes every user, including the NO 0 row seeded by onCreate or onUpgrade.
     */
    public void deleteAllUsers() {
        String[] statements = {
                "DELETE FROM T_USERS"
        };
        // Runs in its own transaction; a failure leaves the table as it was and raises nothing.
        executeStatementArray(this.getWritableDatabase(), statements);
    }
    /**
     * Groups the user's records by the "yyyy-MM" of TIMESTAMP, with total, count and integer
     * average of FOOD5.
     */
    public List<Bundle> getMonthlySummaries(String TimestampString, int userNo) {

        // No hour shift is applied here, unlike the daily summaries, so a record just after
        // midnight belongs to its calendar month.
        String sql = "SELECT strftime('%Y-%m',TIMESTAMP) ," +
                "sum(FOOD5)," +
                "COUNT(NO) " +
                " FROM T_FOOD_MEMO" +
                " WHERE FOOD2 = '" + userNo + "' and \n" +
                "TIMESTAMP LIKE ? " +
                " GROUP BY strftime('%Y-%m',TIMESTAMP) ";

        // Logs the SQL text, which includes the spliced user number.
        Log.v("sql","" + sql);

        List<Bundle> results = new ArrayList<>();
        Cursor cursor;
        try {
            // The prefix selects a year with "yyyy" or a single month with "yyyy-MM".
            cursor = this.getReadableDatabase().rawQuery(sql, new String[]{TimestampString + "%"});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (;;) {
                    Bundle bundle = new Bundle();
                    bundle.putString("TIMESTAMP", cursor.getString(0));
                    int result = cursor.getInt(1);
                    bundle.putInt("TOTAL", result);
                    int total = result;
                    result = cursor.getInt(2);
                    bundle.putInt("COUNT", result);
                    // Integer division; the count of each group is at least 1.
                    bundle.putInt("AVERAGE", total / result);
                    results.add(bundle);

                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
            cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        getWritableDatabase().close();


        //  返り値
        return results;
    }

    // 指定された日付の起床時刻一覧を取得する
    public List<Bundle> getWakeUpClockTimes(String TimestampString, int userNo) {

        // Returns the FOOD3 time and day of every row whose TIMESTAMP starts with the given prefix,
        // in bedtime order. Rows where strftime gives NULL, such as an empty FOOD3, are skipped.
        String sql = "SELECT " +
                "strftime('%H:%M',FOOD3), strftime('%d',FOOD3)  " +
                " FROM T_FOOD_MEMO" +
                " WHERE FOOD2 = '" + userNo + "' and \n" +
                "TIMESTAMP LIKE ? ORDER BY (TIMESTAMP) ASC";

        // Logs the SQL text before running it.
        Log.v("sql","" + sql);

        List<Bundle> results = new ArrayList<>();
        Cursor cursor;
        try {
            // The prefix is bound to the TIMESTAMP LIKE, so the rows are selected by bedtime even
            // though the values come from FOOD3.
            cursor = this.getReadableDatabase().rawQuery(sql, new String[]{TimestampString + "%"});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (;;) {
                    Bundle bundle = new Bundle();
                    String result = cursor.getString(0);
                    // The row is skipped, and the loop moves on, when FOOD3 yields no time.
                    if (result != null) {
                        bundle.putString("TIMESTAMP", cursor.getString(0));
                        // The "%d" day string becomes an int, so "07" becomes 7.
                        bundle.putInt("DAY", Integer.parseInt(cursor.getString(1)));
                        Log.v("TIMESTAMP", "[getBedtime][TIMESTAMP]" + cursor.getString(0));

                        results.add(bundle);
                    }

                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
            cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        getWritableDatabase().close();

        //  返り値
        return results;
    }


    /**
     * Returns each wake-up time of the current user in seconds on a scale that runs past midnight,
     * together with the bedtime's date and time parts.
     */
    public List<Bundle> getWakeUpTimes() {

        // There is no ORDER BY, so the rows come back in whatever order SQLite reads them.
        String sql = "SELECT " +
                "strftime('%H:%M',FOOD3)  " +
                " , strftime('%Y',TIMESTAMP) " +
                " , strftime('%m',TIMESTAMP) " +
                " , strftime('%d',TIMESTAMP) " +
                " , strftime('%H',TIMESTAMP) " +
                " , strftime('%M',TIMESTAMP) " +
                " FROM T_FOOD_MEMO" +
                " WHERE FOOD2 = '" + preferenceStore.getUserId() + "'";
        Log.v("sql","" + sql);

        List<Bundle> results = new ArrayList<>();
        Cursor cursor;
        int wakeUPTime;

        try {
            // No arguments are bound; the user number comes from preferenceStore when the SQL is
            // built.
            cursor = this.getReadableDatabase().rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (;;) {
                    Bundle bundle = new Bundle();
                    // "HH:MM" of FOOD3, or null when FOOD3 is empty or cannot be read as a time.
                    String result = cursor.getString(0);

                    // Rows without a readable wake-up time produce no Bundle.
                    if (!TextUtils.isEmpty(result)) {
                        // strftime always gives two zero-padded parts here, so both indexes exist.
                        String[] times = result.split(":");
                        int hour = Integer.parseInt(times[0]);
                        int minute = Integer.parseInt(times[1]);

                        // Hours 0 to 3 are moved to 24 to 27, so early-morning times sort after
                        // late-evening ones on a single scale.
                        if (hour == 0) {
                            hour = 24;
                        }

                        // Hours 4 to 23 keep their value; only 1, 2 and 3 are remapped here, and 0
                        // was handled just above.
                        switch (hour) {
                            case 1:
                                hour = 25;
                                break;
                            case 2:
                                hour = 26;
                                break;
                            case 3:
                                hour = 27;
                                break;

                        }

                        // Seconds, not minutes: 01:30 becomes 25 * 3600 + 30 * 60 = 91800, and
                        // 07:00 becomes 25200.
                        wakeUPTime = (hour * 3600) + (minute * 60);

                        // YEAR to MINUTE below come from TIMESTAMP, the bedtime, not from FOOD3.
                        bundle.putInt("WakeUPTime", wakeUPTime);
                        bundle.putString("YEAR", cursor.getString(1));
                        bundle.putString("MONTH", cursor.getString(2));
                        bundle.putString("DAY", cursor.getString(3));
                        bundle.putString("HOUR", cursor.getString(4));
                        bundle.putString("MINUTE", cursor.getString(5));
                        Log.v("TIMESTAMP", "[getBedtime][TIMESTAMP]" + cursor.getString(0));
                        results.add(bundle);
                    }

                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }

            cursor.close();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        getWritableDatabase().close();

        //  返り値
        return results;
    }

    public void deleteFoodMemo(String no) {
        // NO is bound as text; SQLite converts it to an integer before comparing with the INTEGER
        // key, so "5" deletes row 5. Failures are swallowed.
        executeStatementWithArgs(this.getWritableDatabase(),
                "DELETE FROM T_FOOD_MEMO WHERE NO" + " = ?",
                new Object[]{no});
    }


    // 指定した日付の睡眠時間Memo一覧の、日付(TimestampString)を取得する
    public List<String> getMemoDatesForDay(String TimestampString, int userNo, String memoKind) {

        // Selects the user's records of memoKind where either the bedtime or the wake-up time
        // starts with the prefix, so an overnight sleep counts on both of its days.
        String sql = "SELECT " +
                " TIMESTAMP " +
                ", FOOD3 " +
                " FROM T_FOOD_MEMO" +
                " WHERE " +
                " FOOD1 = ? and " +
                " FOOD2 = '" + userNo + "' and " +
                " ( TIMESTAMP LIKE ? " +
                " or FOOD3 LIKE ? " + " )" +
                " ORDER BY TIMESTAMP ASC";

        String food3;

        // A set, so a day reached by several records or by both fields appears once.
        Set<String> dateSet = new HashSet<>();

        Cursor cursor;
        // memoKind fills FOOD1; the same prefix fills both LIKE placeholders.
        cursor = this.getReadableDatabase().rawQuery(sql, new String[]{memoKind, TimestampString + "%", TimestampString + "%"});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (;;) {

                String currentTimestamp = cursor.getString(0);


                // The first ten characters, "yyyy-MM-dd", are added when the bedtime contains the
                // prefix.
                if (currentTimestamp.contains(TimestampString)) {
                    dateSet.add(currentTimestamp.substring(0, 10));
                }

                // FOOD3 is used without a null check, so a NULL wake-up value throws
                // NullPointerException at the contains call below.
                food3 = cursor.getString(1);

                // For a month prefix, a bedtime at the end of the previous month with a wake-up on
                // the first day adds only the wake-up date.
                if (food3.contains(TimestampString)) {
                    dateSet.add(food3.substring(0, 10));
                }


                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        getWritableDatabase().close();

        // Copied out of the set so it can be sorted.
        List<String> dates = new ArrayList<>(dateSet);

        // ここでString型でソート処理
        // "yyyy-MM-dd"形式は、辞書の順番にあてはまるのでこれで問題ない
        Collections.sort(dates);

        return dates;
    }


    /**
     * Runs the same query and date collection as getMemoDatesForDay and returns the sorted
     * distinct "yyyy-MM-dd" days.
     */
    public List<String> getMemoDates(String timestamp, int userNo, String memoKind) {

        // Either field starting with the prefix brings the row in; the checks below decide which
        // dates are kept.
        String sql = "SELECT " + " TIMESTAMP " + ", FOOD3 " +
                " FROM T_FOOD_MEMO WHERE " +
                "FOOD1 = ? and " +
                "FOOD2 = '" + userNo + "' and " +
                "( TIMESTAMP LIKE ? " +
                " or FOOD3 LIKE ? " + " )" +
                " ORDER BY TIMESTAMP ASC";

        String food3;

        Set<String> dateSet = new HashSet<>();

        Cursor cursor;
        // The prefix is bound twice, once for each LIKE.
        cursor = this.getReadableDatabase().rawQuery(sql, new String[]{memoKind, timestamp + "%", timestamp + "%"});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (;;) {

                // TIMESTAMPの場合
                String currentTimestamp = cursor.getString(0);
                // contains matches the prefix anywhere in the text, not only at its start.
                if (currentTimestamp.contains(timestamp)) {
                    dateSet.add(currentTimestamp.substring(0, 10));
                }

                // FOOD3の場合
                food3 = cursor.getString(1);
                // As in getMemoDatesForDay, FOOD3 must not be NULL here.
                if (food3.contains(timestamp)) {
                    dateSet.add(food3.substring(0, 10));
                }


                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        getWritableDatabase().close();



        // ここでString型でソート処理
        // "yyyy-MM-dd"形式は、辞書の順番にあてはまるのでこれで問題ない
        List<String> dates = new ArrayList<>(dateSet);

        // "yyyy-MM-dd" strings sort in date order as plain text.
        Collections.sort(dates);

        return dates;
    }


    /**
     * Counts records of all users whose FOOD4 equals the given number as text.
     */
    public int countMemosWithFood4(int food4Value) {
        // The int is spliced in quoted, so it compares as text, matching "3" but not "03".
        String sql =
                "Select COUNT(NO) from T_FOOD_MEMO WHERE FOOD4 = '" + food4Value + "'";

        Cursor cursor = this.getReadableDatabase().rawQuery(sql, null);

        // The database is closed for an empty result, before the cursor.
        if (cursor.getCount() == 0) {
            getWritableDatabase().close();
        }

        int result = 0;
        // With a result, the count is read before the close, since the cursor becomes unusable
        // after that.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = cursor.getInt(0);
            // The database is closed in this branch as well, so both paths close it once.
            getWritableDatabase().close();
        }
        cursor.close();

        //  返り値
        return result;
    }

    /**
     * Groups records of all users with the given FOOD4 value by "yyyy-MM" of TIMESTAMP and sums
     * the other FOOD columns.
     */
    public List<Bundle> getMonthlyFoodTotals(String timestampString, int food4Value) {

        // sum(NO) at index 0 is computed but not read. Sums over TEXT columns treat text that does
        // not look like a number as 0.
        String sql = "SELECT " +
                "sum(NO)," +
                "strftime('%Y-%m',TIMESTAMP) ," +
                "sum(FOOD1)," +
                "sum(FOOD2)," +
                "sum(FOOD3)," +
                "sum(FOOD5)," +
                "sum(FOOD6)," +
                "sum(FOOD7) " +
                " FROM T_FOOD_MEMO" +
                " WHERE FOOD4 = '" + food4Value + "' and \n" +
                "TIMESTAMP LIKE ? " +
                " GROUP BY strftime('%Y-%m',TIMESTAMP) ";

        Log.v("sql","" + sql);
        Cursor cursor;
        List<Bundle> results = new ArrayList<>();
        // The prefix narrows the months, e.g. "yyyy" for one year.
        cursor = this.getReadableDatabase().rawQuery(sql, new String[]{timestampString + "%"});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (;;) {

                Bundle bundle = new Bundle();
                // Index 1 is the month label; each sum is kept as a string via getString.
                bundle.putString("TIMESTAMP", cursor.getString(1));
                bundle.putString("FOOD1", cursor.getString(2));
                bundle.putString("FOOD2", cursor.getString(3));
                bundle.putString("FOOD3", cursor.getString(4));
                bundle.putString("FOOD5", cursor.getString(5));
                bundle.putString("FOOD6", cursor.getString(6));
                bundle.putString("FOOD7", cursor.getString(7));

                results.add(bundle);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        getWritableDatabase().close();

        //  返り値
        return results;
    }



    /**
     * Returns every detail of the user's records of memoKind whose bedtime starts with the prefix,
     * newest bedtime first.
     */
    public List<Bundle> getFoodMemoDetails(String TimestampString, int userNo, String memoKind) {

        // Both TIMESTAMP and FOOD3 are split into year, month, day, "HH:MM" and weekday, with '%w'
        // giving 0 for Sunday through 6 for Saturday. An empty FOOD3 makes its parts null.
        String sql = "SELECT " +
                "TIMESTAMP " +
                ", FOOD3 " +
                ", FOOD4 " +
                ", NO " +
                ", FOOD5 " +
                ", " +" strftime('%Y',TIMESTAMP) " +
                ", " +" strftime('%m',TIMESTAMP) " +
                ", " +" strftime('%d',TIMESTAMP) " +
                ", " +" strftime('%H:%M',TIMESTAMP) " +
                ", " +" strftime('%w',TIMESTAMP) " +
                ", " +" strftime('%Y',FOOD3) " +
                ", " +" strftime('%m',FOOD3) " +
                ", " +" strftime('%d',FOOD3) " +
                ", " +" strftime('%H:%M',FOOD3) " +
                ", " +" strftime('%w',FOOD3) " +
                ", FOOD6" +
                " FROM T_FOOD_MEMO" +
                " WHERE " +
                " FOOD1 = ? and " +
                " FOOD2 = '" + userNo + "' and " +
                " TIMESTAMP LIKE ? " +
                "  ORDER BY TIMESTAMP DESC";

        Cursor cursor;
        List<Bundle> results = new ArrayList<>();
        // memoKind fills FOOD1 and the prefix fills the TIMESTAMP LIKE.
        cursor = this.getReadableDatabase().rawQuery(sql, new String[]{memoKind, TimestampString + "%"});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (;;) {

                Bundle bundle = new Bundle();

                // Indexes follow the SELECT list: 0 TIMESTAMP, 1 FOOD3, 2 FOOD4, 3 NO, 4 FOOD5,
                // then the split parts, and FOOD6 last at 15.
                bundle.putString("TIMESTAMP", cursor.getString(0));
                // 起床日時
                bundle.putString("WAKE_UP_TIME", cursor.getString(1));
                // 起床時気分
                bundle.putString("REFRESHING", cursor.getString(2));
                // no
                bundle.putString("NO", cursor.getString(3));
                // 睡眠時間
                bundle.putString("SLEEP_TIME", cursor.getString(4));

                // Timestamp
                bundle.putString("TIMESTAMP_YEAR", cursor.getString(5));
                bundle.putString("TIMESTAMP_MONTH", cursor.getString(6));
                bundle.putString("TIMESTAMP_DAY", cursor.getString(7));
                bundle.putString("TIMESTAMP_HOUR_MIN", cursor.getString(8));
                // Weekday number of the bedtime as a string, "0" to "6".
                bundle.putString("TIMESTAMP_YOUBI", cursor.getString(9));

                // 起床日時
                bundle.putString("WAKE_UP_YEAR", cursor.getString(10));
                bundle.putString("WAKE_UP_MONTH", cursor.getString(11));
                bundle.putString("WAKE_UP_DAY", cursor.getString(12));

                        bundle.putString("WAKE_UP_HOUR_MIN", cursor.getString(13));
                // Weekday number of the wake-up time, from FOOD3.
                bundle.putString("WAKE_UP_YOUBI", cursor.getString(14));

                // メモ欄
                bundle.putString("MEMO1", cursor.getString(15));

                results.add(bundle);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        // The database is closed; the Bundles hold copies of the values.
        getWritableDatabase().close();

        //  返り値
        return results;
    }


    /**
     * Lists each distinct "yyyy/MM" month of the current user's records, as int year and month, in
     * the given direction.
     */
    public List<Bundle> getYearMonthBundles(String direction) {
            // sql
            int userNo = preferenceStore.getUserId();

            // Empty when the user has no records.
            List<Bundle> results = new ArrayList<>();

            // The inner query turns each TIMESTAMP into "yyyy/MM" and the GROUP BY keeps one row
            // per month; direction goes through sortDirection.
            String sql =
                    "SELECT T_YEARS.YEAR FROM " +
                            "(SELECT strftime('%Y/%m',TIMESTAMP) AS YEAR " +
                            "FROM T_FOOD_MEMO WHERE " +
                            "FOOD2 = '" + userNo + "') T_YEARS " +
                            "GROUP BY T_YEARS.YEAR ORDER BY T_YEARS.YEAR " + sortDirection(direction);

            // No bound arguments; the user number was spliced in when building the SQL.
            Cursor cursor = this.getReadableDatabase().rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (;;) {
                    Bundle bundle = new Bundle();

                    String yearAndMonth = cursor.getString(0);
                    Log.v("year_and_month", "[year_and_month]" + yearAndMonth);

                    // "yyyy/MM" splits into two parts at the slash.
                    String[] yearAndMonthParts = yearAndMonth.split("/");

                    // Integer.parseInt drops leading zeros, so a month of "04" becomes 4.
                    int resultYear = Integer.parseInt(yearAndMonthParts[0]);
                    int resultMonth = Integer.parseInt(yearAndMonthParts[1]);

                    bundle.putInt("KEY_YEAR", resultYear);
                    bundle.putInt("KEY_MONTH", resultMonth);
                    results.add(bundle);

                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
            getWritableDatabase().close();
            return results;
    }

    /**
     * Same month query as getYearMonthBundles, returned as the raw "yyyy/MM" strings.
     */
    public List<String> getYearMonthStrings(String direction) {
        // sql
        int userNo = preferenceStore.getUserId();

        // ASC / DESC を切り替えることで昇順と降順を切り替える

        List<String> yearMonths = new ArrayList<>();



        // direction is reduced to ASC or DESC by sortDirection before being spliced in.
        String sql =
                "SELECT T_YEARS.YEAR FROM " +
                        "(SELECT strftime('%Y/%m',TIMESTAMP) AS YEAR " +
                        "FROM T_FOOD_MEMO WHERE " +
                        "FOOD2 = '" + userNo + "') T_YEARS " +
                        "GROUP BY T_YEARS.YEAR ORDER BY T_YEARS.YEAR " + sortDirection(direction);

        Cursor cursor = this.getReadableDatabase().rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (;;) {

                // Kept as text with the slash and leading zero.
                yearMonths.add(cursor.getString(0));


                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        getWritableDatabase().close();

        return yearMonths;
    }

    public List<Bundle> getBedtimeClockTimes(String timestampString, int userNo) {

        // Same shape as getWakeUpClockTimes, but it reads the time of TIMESTAMP rather than FOOD3.
        String sql = "SELECT " + "strftime('%H:%M',TIMESTAMP), strftime('%d',TIMESTAMP)  " +
                " FROM T_FOOD_MEMO" +
                " WHERE FOOD2 = '" + userNo + "' and \n" +
                "TIMESTAMP LIKE ? ORDER BY (TIMESTAMP) ASC";

        Log.v("sql","" + sql);

        List<Bundle> results = new ArrayList<>();
        Cursor cursor;
        try {
            // The prefix is bound to the TIMESTAMP LIKE; results come back in bedtime order.
            cursor = this.getReadableDatabase().rawQuery(sql, new String[]{timestampString + "%"});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (;;) {
                    Bundle bundle = new Bundle();
                    String result = cursor.getString(0);
                    if (result != null) {
                        bundle.putString("TIMESTAMP", cursor.getString(0));
                        bundle.putInt("DAY", Integer.parseInt(cursor.getString(1)));
                        Log.v("TIMESTAMP", "[getBedtime][TIMESTAMP]" + cursor.getString(0));
                        results.add(bundle);
                    }

                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
            cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        getWritableDatabase().close();

        //  返り値
        return results;
    }

    /**
     * Lists the current user's distinct months as "yyyyMM" keys with no separator, each passed
     * through DateUtils.formatYearMonth.
     */
    public List<String> getYearMonthLabels(String direction) {
        // sql
        int userNo = preferenceStore.getUserId();

        // ASC / DESC を切り替えることで昇順と降順を切り替える

        List<String> yearMonths = new ArrayList<>();



        // '%Y%m' yields six digits such as "yyyyMM", the form given to DateUtils.formatYearMonth
        // below.
        String sql =
                "SELECT T_YEARS.YEAR FROM " +
                        "(SELECT strftime('%Y%m',TIMESTAMP) AS YEAR " +
                        "FROM T_FOOD_MEMO WHERE " +
                        "FOOD2 = '" + userNo + "') T_YEARS " +
                        "GROUP BY T_YEARS.YEAR ORDER BY T_YEARS.YEAR " + sortDirection(direction);

        Cursor cursor = this.getReadableDatabase().rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (;;) {

                // Whatever DateUtils.formatYearMonth returns is stored as is.
                yearMonths.add(DateUtils.formatYearMonth(cursor.getString(0)));

                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        getWritableDatabase().close();

        return yearMonths;
    }

    public void executeRawStatements(String[] statements) {
        // Runs caller-supplied SQL text as is, one transaction per statement, with failures
        // skipped silently.
        executeStatementArray(this.getWritableDatabase(), statements);
    }


    public void insertFoodMemo(String TIMESTAMP, String FOOD1, String FOOD2, String FOOD3, String FOOD4, String FOOD5, String FOOD6, String FOOD7, String FOOD8, String FOOD9) {
        // NO is left out, so AUTOINCREMENT assigns the next number; every value is bound rather
        // than spliced.
        executeStatementWithArgs(this.getWritableDatabase(),
                "INSERT INTO T_FOOD_MEMO (TIMESTAMP,FOOD1,FOOD2,FOOD3,FOOD4,FOOD5,FOOD6,FOOD7,FOOD8,FOOD9) VALUES (?,?,?,?,?,?,?,?,?,?)",
                new Object[]{TIMESTAMP, FOOD1, FOOD2, FOOD3, FOOD4, FOOD5, FOOD6, FOOD7, FOOD8, FOOD9});
    }


    // 最初にアプリが起動したときは、テーブルが作られてないので、DBの作成をする

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Both CREATE TABLE statements run first, so the insert below has a table to write into.
        ArrayList<String> schemas = new ArrayList<>();
        schemas.add(foodMemoSchema);
        schemas.add(usersSchema);


        // Each CREATE runs in its own transaction through executeStatementArray, so a failing one
        // does not stop the other.
        executeStatements(db, schemas);


        // 未設定ユーザーを登録
        try {
            // Seeds a user row with NO 0, a fixed TIMESTAMP and the name and class from string
            // resources. Later AUTOINCREMENT inserts continue from 1.
            db.execSQL("INSERT INTO T_USERS ('NO',TIMESTAMP,NAME,SEX,CLASS,DOB,REMARKS,DELETED,YOBI1,YOBI2,YOBI3) VALUES ('0','9999-01-01 00:00:00',?,'',?,'','','','','','')",
                    new Object[]{context.getString(R.string.unnamed), context.getString(R.string.group_not_set)});

        } catch (SQLException e) {
            // getStackTrace only returns the trace array, so a failed seed insert leaves no
            // output.
            e.getStackTrace();
        }

    }


    /**
     * Acts only on an exact move from version 1 to 2; any other pair of versions leaves the file
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1 && newVersion == 2) {



                // Creates T_USERS, which version 1 did not have, through the same swallowing
                // helper.
                ArrayList<String> schemas = new ArrayList<>();
                schemas.add(usersSchema);
                executeStatements(db, schemas);

                // Member names are taken from the default SharedPreferences, each defaulting to
                // "".
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                // Six keys, MEMU_NAME_0 to MEMU_NAME_5, whose index becomes the NO of the row
                // inserted for them.
                String member_0 =  pref.getString("MEMU_NAME_0", "");
                String member_1 =  pref.getString("MEMU_NAME_1", "");
                String member_2 =  pref.getString("MEMU_NAME_2", "");
                String member_3 =  pref.getString("MEMU_NAME_3", "");
                String member_4 =  pref.getString("MEMU_NAME_4", "");
                String member_5 =  pref.getString("MEMU_NAME_5", "");


            // インサートを実行
            try {
                // NO 0 is always inserted, even with an empty name, so at least one user exists
                // after the upgrade. CLASS is the fixed literal, not the string resource used by
                // onCreate.
                db.execSQL("INSERT INTO T_USERS ('NO',TIMESTAMP,NAME,SEX,CLASS,DOB,REMARKS,DELETED,YOBI1,YOBI2,YOBI3) VALUES ('0','9999-01-01 00:00:00',?,'','グループ未設定','','','','','','')", new Object[]{member_0});
            } catch (SQLException f) {
                f.getStackTrace();
            }
            // 2回目実行
            if (!member_1.equals("")) {
                try {
                    // NO 1 to 5 are inserted only for names that are not empty, each keeping its
                    // preference index as NO.
                    db.execSQL("INSERT INTO T_USERS ('NO',TIMESTAMP,NAME,SEX,CLASS,DOB,REMARKS,DELETED,YOBI1,YOBI2,YOBI3) VALUES ('1','9999-01-01 00:00:00',?,'','グループ未設定','','','','','','')", new Object[]{member_1});
                } catch (SQLException f) {
                    f.getStackTrace();
                }
            }
            // 3回目実行
            if (!member_2.equals("")) {
                try {
                     db.execSQL("INSERT INTO T_USERS ('NO',TIMESTAMP,NAME,SEX,CLASS,DOB,REMARKS,DELETED,YOBI1,YOBI2,YOBI3) VALUES ('2','9999-01-01 00:00:00',?,'','グループ未設定','','','','','','')", new Object[]{member_2});
                } catch (SQLException f) {
                    f.getStackTrace();
                }
            }
            // 4回目実行
            if (!member_3.equals("")) {
                try {
                    db.execSQL("INSERT INTO T_USERS ('NO',TIMESTAMP,NAME,SEX,CLASS,DOB,REMARKS,DELETED,YOBI1,YOBI2,YOBI3) VALUES ('3','9999-01-01 00:00:00',?,'','グループ未設定','','','','','','')", new Object[]{member_3});
                } catch (SQLException f) {
                    f.getStackTrace();
                }
            }
            // 5回目実行
            if (!member_4.equals("")) {
                try {
                    db.execSQL("INSERT INTO T_USERS ('NO',TIMESTAMP,NAME,SEX,CLASS,DOB,REMARKS,DELETED,YOBI1,YOBI2,YOBI3) VALUES ('4','9999-01-01 00:00:00',?,'','グループ未設定','','','','','','')", new Object[]{member_4});
                } catch (SQLException f) {
                    f.getStackTrace();
                }
            }
            // 6回目実行
            if (!member_5.equals("")) {
                try {
                    // A failed insert here, as in the steps above, leaves no trace and does not
                    // stop the upgrade.
                    db.execSQL("INSERT INTO T_USERS ('NO',TIMESTAMP,NAME,SEX,CLASS,DOB,REMARKS,DELETED,YOBI1,YOBI2,YOBI3) VALUES ('5','9999-01-01 00:00:00',?,'','グループ未設定','','','','','','')", new Object[]{member_5});
                } catch (SQLException f) {
                    f.getStackTrace();
                }
            }

        }
    }

    /**
     * Returns each bedtime of the current user in seconds on the same past-midnight scale as
     * getWakeUpTimes, together with its date and time parts.
     */
    public List<Bundle> getBedtimeList() {
        // Reads TIMESTAMP instead of FOOD3; there is no ORDER BY.
        String sql = "SELECT " +
                " strftime('%H:%M',TIMESTAMP)  " +
                " , strftime('%Y',TIMESTAMP) " +
                " , strftime('%m',TIMESTAMP) " +
                " , strftime('%d',TIMESTAMP) " +
                " , strftime('%H',TIMESTAMP) " +
                " , strftime('%M',TIMESTAMP) " +
                " FROM T_FOOD_MEMO" +
                " WHERE FOOD2 = '" + preferenceStore.getUserId() + "'";

        Log.v("sql","" + sql);

        List<Bundle> results = new ArrayList<>();
        Cursor cursor;
        try {
            // No bound arguments; the user number is spliced in.
            cursor = this.getReadableDatabase().rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (;;) {
                    Bundle bundle = new Bundle();
                    // Unlike getWakeUpTimes there is no empty check: a NULL result throws
                    // NullPointerException at split, which the SQLException catch does not handle.
                    String result = cursor.getString(0);

                        // "HH:MM" gives two parts, hour at 0 and minute at 1.
                        String[] times = result.split(":");
                        int hour = Integer.parseInt(times[0]);
                        int minute = Integer.parseInt(times[1]);

                    // Midnight becomes hour 24 so it sorts after 23:xx.
                    if (hour == 0) {
                        hour = 24;
                    }

                    // Hours 1 to 3 become 25 to 27; all other hours are left as they are.
                    switch (hour) {
                        case 1:
                            hour = 25;
                            break;
                        case 2:
                            hour = 26;
                            break;
                        case 3:
                            hour = 27;
                            break;

                    }

                    // In seconds: 23:45 gives 85500, and 00:15 gives 24 * 3600 + 15 * 60 = 87300,
                    // so the later bedtime has the larger value.
                    int BEDTIME = (hour * 3600) + (minute * 60);

                        // BEDTIME uses the same scale as WakeUPTime from getWakeUpTimes, so the
                        // two can be subtracted.
                        bundle.putInt("BEDTIME", BEDTIME);
                        bundle.putString("YEAR", cursor.getString(1));
                        bundle.putString("MONTH", cursor.getString(2));
                        bundle.putString("DAY", cursor.getString(3));
                        bundle.putString("HOUR", cursor.getString(4));
                        bundle.putString("MINUTE", cursor.getString(5));
                        Log.v("TIMESTAMP", "[getBedtime][TIMESTAMP]" + cursor.getString(0));
                        results.add(bundle);

                        // The loop's only exit is after the last row.
                        if (!cursor.moveToNext()) {
                            break;
                        }

                }
            }
            cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        getWritableDatabase().close();

        //  返り値
        return results;
    }

    public void insertUser(String TIMESTAMP, String NAME, String SEX, String CLASS, String DOB, String REMARKS, String DELETED, String YOBI1, String YOBI2, String YOBI3) {
        // NO is assigned by AUTOINCREMENT; failures are swallowed.
        executeStatementWithArgs(this.getWritableDatabase(),
                "INSERT INTO T_USERS (TIMESTAMP,NAME,SEX,CLASS,DOB,REMARKS,DELETED,YOBI1,YOBI2,YOBI3) VALUES (?,?,?,?,?,?,?,?,?,?)",
                new Object[]{TIMESTAMP, NAME, SEX, CLASS, DOB, REMARKS, DELETED, YOBI1, YOBI2, YOBI3});
    }

    /**
     * Keeps the given NO, because T_FOOD_MEMO.FOOD2 points at it (used by the restore from a
     * transfer file).
     */
    public void insertUserWithNo(String NO, String TIMESTAMP, String NAME, String SEX, String CLASS, String DOB, String REMARKS, String DELETED, String YOBI1, String YOBI2, String YOBI3) {
        // An NO that already exists breaks the primary key, and the insert is then silently
        // skipped.
        executeStatementWithArgs(this.getWritableDatabase(),
                "INSERT INTO T_USERS (NO,TIMESTAMP,NAME,SEX,CLASS,DOB,REMARKS,DELETED,YOBI1,YOBI2,YOBI3) VALUES (?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{NO, TIMESTAMP, NAME, SEX, CLASS, DOB, REMARKS, DELETED, YOBI1, YOBI2, YOBI3});
    }


    /**
     * Counts every record of every user.
     */
    public int countAllFoodMemos() {
        int count = 0;
        try {
            SQLiteDatabase dbReader;

            dbReader = this.getReadableDatabase();

            // クエリ
            Cursor cursor = dbReader.rawQuery("SELECT count(*) "
                    + " FROM T_FOOD_MEMO "
                    , null);

            // count(*) always yields one row on success.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                count = cursor.getInt(0);
            }
            cursor.close();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Closed whether the query succeeded or not.
        this.getWritableDatabase().close();

        return count;
    }

    public void updateFood4(String no, String feeling) {
        // Arguments are bound in placeholder order, the new FOOD4 value first and NO second.
        executeStatementWithArgs(this.getWritableDatabase(),
                "UPDATE T_FOOD_MEMO SET FOOD4 = ? " + " WHERE NO = ?",
                new Object[]{feeling, no});
    }

    public void updateUserField(String TIMESTAMP, String fieldName, String fieldValue, int no) {
        // fieldName is quoted as an identifier, and TIMESTAMP is updated together with it. NO is
        // spliced in as quoted text, which SQLite converts to an integer for the comparison.
        executeStatementWithArgs(this.getWritableDatabase(),
                "UPDATE T_USERS SET " + quoteIdentifier(fieldName) + " = ?, " + "TIMESTAMP = ? WHERE NO = '" + no + "'",
                new Object[]{fieldValue, TIMESTAMP});
    }

    /**
     * Counts the distinct calendar days of TIMESTAMP among the user's records of memoKind that
     * match the prefix and have a FOOD5 of at least '1'.
     */
    public int countDistinctDates(String timestamp, int userNo, String memoKind) {

        // FOOD5 >= '1' compares two texts by character order, so "5" and "10" pass, while "0" and
        // "" do not.
        String sql = "SELECT " + " strftime('%Y-%m-%d',TIMESTAMP) " +
                " FROM T_FOOD_MEMO" +
                " WHERE " + " FOOD1 = ? and " +
                "FOOD2 = '" + userNo + "' and " +
                "FOOD5 >= " + "'1' and " +
                "TIMESTAMP LIKE ? ";
        // Logs the SQL text before running it.
        Log.v("sql","[sql]" + sql);

        // A set, so several records on the same day count once.
        Set<String> dateSet = new HashSet<>();
        Cursor cursor;

        // memoKind fills FOOD1 and the prefix fills the TIMESTAMP LIKE.
        cursor = this.getReadableDatabase().rawQuery(sql, new String[]{memoKind, timestamp + "%"});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for(;;) {
               // "yyyy-MM-dd" from strftime, or null when TIMESTAMP cannot be read as a date; a
               // null counts as one entry.
               dateSet.add(cursor.getString(0));
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        getWritableDatabase().close();


        //  返り値
        return dateSet.size();
    }

    public void updateFoodMemoField(int no, String fieldName, String fieldValue) {
        // The column name is quoted by quoteIdentifier. Without a transaction or catch, an unknown
        // column raises SQLException to the caller.
        SQLiteStatement stmt = this.getWritableDatabase().compileStatement("UPDATE T_FOOD_MEMO SET " + quoteIdentifier(fieldName) + "  = ?  WHERE NO = ? ");
        // bindString rejects a null value with IllegalArgumentException, so fieldValue must not be
        // null.
        stmt.bindString(1, fieldValue);
        // NO is bound as text, and SQLite converts it for the integer comparison.
        stmt.bindString(2, "" + no);
        // Returns the changed row count, which is discarded here; an NO that matches nothing
        // changes no rows.
        stmt.executeUpdateDelete();
    }

    /**
     * Lists the current user's distinct years, newest first, as Bundles under KEY_YEAR.
     */
    public List<Bundle> getYearBundles() {
        int userNo = preferenceStore.getUserId();

        List<Bundle> results = new ArrayList<>();

        // '%Y' yields four digits, so each group is one year.
        String sql =
                "SELECT T_YEARS.YEAR FROM " +
                        "(SELECT strftime('%Y',TIMESTAMP) AS YEAR " +
                        "FROM T_FOOD_MEMO WHERE " +
                        "FOOD2 = '" + userNo + "') T_YEARS " +
                        "GROUP BY T_YEARS.YEAR ORDER BY T_YEARS.YEAR DESC ";

        Cursor cursor = this.getReadableDatabase().rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (;;) {
                Bundle bundle = new Bundle();

                String year = cursor.getString(0);

                // A null or empty year still adds a Bundle, but one without KEY_YEAR.
                if (!TextUtils.isEmpty(year)) {
                    // '%Y' contains no slash, so the split leaves the year whole in part 0.
                    String[] yearParts = year.split("/");
                    bundle.putInt("KEY_YEAR", Integer.parseInt(yearParts[0]));
                }
                // Added whether or not KEY_YEAR was set.
                results.add(bundle);

                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        getWritableDatabase().close();
        return results;
    }


    /**
     * Replaces every column of one record, matched by NO.
     */
    public void updateFoodMemo(String TIMESTAMP, String FOOD1, String FOOD2, String FOOD3, String FOOD4, String FOOD5, String FOOD6, String FOOD7, String FOOD8, String FOOD9, String NO) {
        StringBuilder sql = new StringBuilder();
        sql.append("UPDATE T_FOOD_MEMO SET ");
        sql.append(" FOOD1 = ?,");
        sql.append(" FOOD2 = ?,");
        sql.append(" FOOD3 = ?,");
        sql.append(" FOOD4 = ?,");
        sql.append(" FOOD5 = ?,");
        sql.append(" FOOD6 = ?,");
        sql.append(" FOOD7 = ?,");
        sql.append(" FOOD8 = ?,");
        sql.append(" FOOD9 = ?,");
        sql.append(" TIMESTAMP = ? ");
        sql.append(" WHERE NO = ? ");
        // Compiled directly, with no transaction or catch, so a failure reaches the caller as an
        // exception.
        SQLiteStatement fieldStatement = this.getWritableDatabase().compileStatement(sql.toString());
        // bindString throws IllegalArgumentException on null, so all eleven arguments must be
        // non-null, including FOOD fields that are unused.
        fieldStatement.bindString(1, FOOD1);
        fieldStatement.bindString(2, FOOD2);
        fieldStatement.bindString(3, FOOD3);
        fieldStatement.bindString(4, FOOD4);
        fieldStatement.bindString(5, FOOD5);
        fieldStatement.bindString(6, FOOD6);
        fieldStatement.bindString(7, FOOD7);
        fieldStatement.bindString(8, FOOD8);
        fieldStatement.bindString(9, FOOD9);
        fieldStatement.bindString(10, TIMESTAMP);
        fieldStatement.bindString(11, NO);
        // Placeholders are bound in SQL order: FOOD1 to FOOD9 at 1 to 9, TIMESTAMP at 10 and NO at
        // 11.
        fieldStatement.executeUpdateDelete();
    }


    /**
     * The first row is always the header, even when no data follows. TIMESTAMP is cut to
     * "yyyy-MM-dd HH:mm" (16 characters).
     */
    public ArrayList<String[]> getFoodMemoRows(String timestamp, int userNo) {
        // Reused for the header and then for each data row.
        String[] data;
        ArrayList<String[]> rows = new ArrayList<String[]>();
        String sql = "";



        // An empty timestamp exports all of the user's records; otherwise only those whose
        // TIMESTAMP starts with the prefix.
        if (TextUtils.isEmpty(timestamp)) {
            sql = "Select * " +
                    "from T_FOOD_MEMO " +
                    "WHERE  FOOD2 = '" +
                    userNo + "' " +
                    "ORDER BY (TIMESTAMP) ASC";
        } else {

            // Here the LIKE placeholder is present, and the argument array below supplies it only
            // in this case.
            sql = "Select * " +
            "from T_FOOD_MEMO " +
                    "WHERE  FOOD2 = '" +
                    userNo + "' " +
                    "AND TIMESTAMP LIKE ? " +
                    ("ORDER BY (TIMESTAMP) ASC");
        }


        // The header has five labels; data rows have six values, the sixth taken from FOOD7.
        data = new String[] {"就寝日時", "起床日時","起床時気分","睡眠時間(秒)","メモ"};
        rows.add(data);

        try {
            SQLiteDatabase dbReader;

            dbReader =  this.getReadableDatabase();
            // null arguments for the unfiltered query and one prefix for the filtered one,
            // matching the placeholder counts.
            Cursor dbCursor = dbReader.rawQuery(sql, TextUtils.isEmpty(timestamp) ? null : new String[]{timestamp + "%"});

            // No data returns only the header row.
            if (dbCursor.getCount() <= 0) {
                dbCursor.close();
                return rows;
            }
            dbCursor.moveToFirst();

            for(;;) {

                // TIMESTAMP cut to "yyyy-MM-dd HH:mm"; a stored value shorter than 16 characters
                // throws StringIndexOutOfBoundsException here.
                String bedtime = dbCursor.getString(1).substring(0,16);
                // SELECT * indexes: 4 is FOOD3, 5 FOOD4, 6 FOOD5, 7 FOOD6 and 8 FOOD7.
                String wakeUpTime = dbCursor.getString(4);
                String feeling = dbCursor.getString(5);
                String sleepSeconds = dbCursor.getString(6);
                String memo = dbCursor.getString(7);
                String food7 = dbCursor.getString(8);


                // A null or empty wake-up time is kept unchanged instead of being cut.
                if(!TextUtils.isEmpty(wakeUpTime)){
                    wakeUpTime = wakeUpTime.substring(0,16);
                }
                // Values are stored as read, so entries other than the bedtime may be null.
                data = new String[] {bedtime,wakeUpTime,feeling,sleepSeconds,memo,food7};
                rows.add(data);
                if(!dbCursor.moveToNext()){

                    dbCursor.close();
                    break;
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return rows;
    }


    public void updateTwoFoodMemoFields(int no, String fn1, String fv1, String fn2, String fv2) {
        // Both names are quoted by quoteIdentifier and both values go through bindString, so
        // neither value may be null; any failure throws to the caller.
        SQLiteStatement stmt = this.getWritableDatabase().compileStatement("UPDATE T_FOOD_MEMO SET " + quoteIdentifier(fn1) + "  = ? ," + quoteIdentifier(fn2) + "  = ?  WHERE NO = ? ");
        stmt.bindString(1, fv1);
        stmt.bindString(2, fv2);
        stmt.bindString(3, "" + no);
        stmt.executeUpdateDelete();
    }


    /**
     * Counts records of all users, either in total or those whose TIMESTAMP starts with the
     * prefix.
     */
    public int countMemos(String timestamp) {

        String sql = "";

        // An empty or null timestamp selects the unfiltered count with no placeholder.
        if (TextUtils.isEmpty(timestamp)) {
            sql = "Select " + "COUNT(*)" +
                    " from T_FOOD_MEMO";
        } else {
            // The filtered form has one LIKE placeholder, filled by the argument below.
            sql = "Select " + "COUNT(*) " +
                    "from T_FOOD_MEMO" +
                    " WHERE TIMESTAMP LIKE ? ";

        }

        int count = 0;
        try {

            SQLiteDatabase dbReader;

            dbReader = this.getReadableDatabase();

            // Query
            Cursor cursor = dbReader.rawQuery( sql , TextUtils.isEmpty(timestamp) ? null : new String[]{timestamp + "%"});

            // COUNT(*) gives one row on success, so count is the table or prefix total.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                // Stays 0 if the query throws, because the exception is only printed and the
                // database is left open.
                count = cursor.getInt(0);

            }
            cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();

        }

        //  返り値
        return count;


    }
}
