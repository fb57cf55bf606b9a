/*
 * Converts the app's stored date strings into locale-aware display text, reads the current clock,
 * and turns millisecond or second durations into hour-and-minute text. Each format method parses
 * its input with a fixed pattern in the default time zone. It then asks Android's DateFormat for
 * the best local pattern for a skeleton and formats with a new SimpleDateFormat. Parse failures
 * are rethrown unchecked. The date and clock methods are static, while the duration and difference
 * methods need an instance, so the chart formatters create a DateUtils to call them.
 */
package app.yut.bedtime;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    // dd → 日のみ
    public static String formatDayOfMonth(String dateString) {
        // Only the day is parsed, so the other fields keep the 1970 January defaults; with lenient
        // parsing, "32" rolls over to February 1 and prints as "01".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
        try {
            Date d = simpleDateFormat.parse(dateString);
            Locale locale = Locale.getDefault();
            String skeleton = "dd";
            // The best pattern reorders and pads the skeleton fields for the device locale, so the
            // output text differs by locale.
            String pattern = DateFormat.getBestDateTimePattern(locale, skeleton);
            return new SimpleDateFormat(pattern, locale).format(d);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    // yyyy-MM-dd → 日と曜日  例：01 Mon
    public static String formatDayAndWeekday(String dateString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = simpleDateFormat.parse(dateString);
            Locale locale = Locale.getDefault();
            String skeleton = "dd EEE";
            // The weekday comes from the full parsed date; the locale pattern decides whether the
            // day or the weekday name comes first.
            String pattern = DateFormat.getBestDateTimePattern(locale, skeleton);
            return new SimpleDateFormat(pattern, locale).format(d);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    // yyyy-MM-dd HH:mm:ss → 日と曜日  例：01 Mon
    public static String formatDayAndWeekdayTimed(String dateString) {
        // Any length other than exactly 19, such as an unpadded hour, returns an empty string
        // before parsing; a null string throws on length().
        if(dateString.length()!=19) return "";

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = simpleDateFormat.parse(dateString);
            Locale locale = Locale.getDefault();
            String skeleton = "dd EEE";
            String pattern = DateFormat.getBestDateTimePattern(locale, skeleton);
            return new SimpleDateFormat(pattern, locale).format(d);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    // yyyy-MM-dd HH:mm:ss → 時分
    public static String formatTime(String dateString) {
        if(dateString.length()!=19) return "";

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date timeDate = simpleDateFormat.parse(dateString);
            Locale locale = Locale.getDefault();
            // HH asks for the 24-hour clock, and the locale pattern supplies the separator between
            // hour and minute.
            String skeleton = "HH mm";
            String pattern = DateFormat.getBestDateTimePattern(locale, skeleton);
            return new SimpleDateFormat(pattern, locale).format(timeDate);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    // yyyy-MM-dd HH:mm:ss → 年月日と時分
    public static String formatYearMonthDayTime(String dateString) {
        // Has no length guard, so malformed input reaches parse and ends in a RuntimeException
        // rather than an empty string.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date tDate = simpleDateFormat.parse(dateString);
            Locale locale = Locale.getDefault();
            String skeleton = "yyyy MM dd HH:mm";
            String pattern = DateFormat.getBestDateTimePattern(locale, skeleton);
            return new SimpleDateFormat(pattern, locale).format(tDate);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    // yyyyMM → Jun 1987
    public static String formatYearMonth(String yearMonth) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM");
        try {
            Date tDate = simpleDateFormat.parse(yearMonth);
            Locale locale = Locale.getDefault();
            // Locale month abbreviation plus calendar year, e.g. "198706" becomes "Jun 1987".
            String skeleton = "MMM yyyy";
            String pattern = DateFormat.getBestDateTimePattern(locale, skeleton);
            return new SimpleDateFormat(pattern, locale).format(tDate);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    // yyyy + MM → Jun 1987
    public static String formatYearMonthParts(String y, String M) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM");
        try {
            // The parts are joined before parsing, so M should keep its leading zero, as in "1987"
            // + "06".
            Date tDate = simpleDateFormat.parse(y + M);
            Locale locale = Locale.getDefault();
            String skeleton = "MMM yyyy";
            String pattern = DateFormat.getBestDateTimePattern(locale, skeleton);
            return new SimpleDateFormat(pattern, locale).format(tDate);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    // yyyy ⇒ 1987
    public static String formatYear(String year) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        try {
            // The parsed date is January 1 of that year, so only the year field reaches the
            // output.
            Date tDate = simpleDateFormat.parse(year);
            Locale locale = Locale.getDefault();
            String skeleton = "yyyy";
            String pattern = DateFormat.getBestDateTimePattern(locale, skeleton);
            return new SimpleDateFormat(pattern, locale).format(tDate);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    // MM ⇒ Jun
    public static String formatMonthName(String month) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM");
        try {
            // The year defaults to 1970 and the day to 1, so only the month comes through; MMM
            // asks for its abbreviated name.
            Date tDate = simpleDateFormat.parse(month);
            Locale locale = Locale.getDefault();
            String skeleton = "MMM";
            String pattern = DateFormat.getBestDateTimePattern(locale, skeleton);
            return new SimpleDateFormat(pattern, locale).format(tDate);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    public static int getDaysInMonth(int year, int monthNumber) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so the 1-12 monthNumber is shifted down, and the day is
        // set to 1 before the real month length is read: a leap-year February gives 29, April
        // gives 30.
        calendar.set(year, monthNumber - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Each getCurrent method reads the clock on its own, so values combined from several calls can
     * come from either side of a minute or hour boundary.
     */
    public static int getCurrentYear() {
        Calendar cal = Calendar.getInstance(); //現在日時のCalendarを取得
        cal.setTimeInMillis(System.currentTimeMillis());
        return cal.get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        Calendar cal = Calendar.getInstance(); //現在日時のCalendarを取得
        cal.setTimeInMillis(System.currentTimeMillis());
        // The +1 turns Calendar's zero-based month into 1-12.
        return cal.get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        Calendar cal = Calendar.getInstance(); //現在日時のCalendarを取得
        cal.setTimeInMillis(System.currentTimeMillis());
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    public static int getCurrentHour() {
        Calendar cal = Calendar.getInstance(); //現在日時のCalendarを取得
        cal.setTimeInMillis(System.currentTimeMillis());
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    public static int getCurrentMinute() {
        Calendar cal = Calendar.getInstance(); //現在日時のCalendarを取得
        cal.setTimeInMillis(System.currentTimeMillis());
        return cal.get(Calendar.MINUTE);
    }

    public static int getCurrentSecond() {
        Calendar cal = Calendar.getInstance(); //現在日時のCalendarを取得
        cal.setTimeInMillis(System.currentTimeMillis());
        return cal.get(Calendar.SECOND);
    }

    public static String getCurrentDateTime(){
        // All fields come from one reading of the clock.
        Calendar cal = Calendar.getInstance(); //現在日時のCalendarを取得
        int y = cal.get(Calendar.YEAR);
        int M = cal.get(Calendar.MONTH) + 1;
        int d = cal.get(Calendar.DAY_OF_MONTH);
        int h = cal.get(Calendar.HOUR_OF_DAY);
        int m = cal.get(Calendar.MINUTE);
        // 秒は常に 00 として出力
        int s = 0;
        // Gives a fixed zero-padded 19-character layout, the shape that formatTime and
        // formatDayAndWeekdayTimed accept and that getTimeDifference parses after swapping dashes
        // for slashes.
        return String.format("%04d-%02d-%02d %02d:%02d:%02d",y,M,d,h,m,s);
    }

    public String[] splitDuration(long milliSeconds){
        // Hours are truncated and not wrapped at 24, and minutes are the remainder below one hour:
        // 5,400,000 ms gives {"1", "30"}, and 90,000,000 ms gives {"25", "00"}.
        int hours = (int) TimeUnit.MILLISECONDS.toHours(milliSeconds);
        int mins = (int) TimeUnit.MILLISECONDS.toMinutes(milliSeconds) % 60;
        int secs = (int) TimeUnit.MILLISECONDS.toSeconds(milliSeconds) % 60;

        return new String[]{
                String.format("%01d", hours),
                String.format("%02d", mins)
        };
    }

    String formatHours(long milliSeconds){
        int hours = (int) TimeUnit.MILLISECONDS.toHours(milliSeconds);
        int mins = (int) TimeUnit.MILLISECONDS.toMinutes(milliSeconds) % 60;
        int secs = (int) TimeUnit.MILLISECONDS.toSeconds(milliSeconds) % 60;

        // Keeps whole hours only, truncated, so 5,400,000 ms gives "1".
        return String.format("%01d", hours);
    }

    public String formatDuration(long milliSeconds){
        int hours = (int) TimeUnit.MILLISECONDS.toHours(milliSeconds);
        int mins = (int) TimeUnit.MILLISECONDS.toMinutes(milliSeconds) % 60;
        int secs = (int) TimeUnit.MILLISECONDS.toSeconds(milliSeconds) % 60;

        // 5,400,000 ms gives "1:30"; negative input keeps a minus sign on both parts, so
        // -5,400,000 gives "-1:-30".
        return String.format("%01d:%02d", hours, mins);
    }

    public  String formatDurationWithUnits(long seconds, String hourUnit, String minuteUnit){

        //秒 → 時間と分
        long hour, min;
        // Takes seconds, not milliseconds: 5,400 gives hour 1 and min 30, and leftover seconds are
        // dropped.
        hour = seconds / 3600;
        min  = seconds % 3600 / 60;

        return hour + " " + hourUnit + " " + min + " " + minuteUnit;
    }

    public long getTimeDifference(String start, String end){

        // Dashes become slashes so that inputs in the dashed layout from getCurrentDateTime fit
        // the slash pattern below.
        String end_s = end.replace('-', '/');
        String sta_s = start.replace('-', '/');


        // フォーマットを定義する。
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        // String型をDate型に変換する。
        Date date1 = null;
        // A failed parse is only printed and leaves its millis at 0. A bad end then yields minus
        // the start's epoch millis, and a bad start yields the end's.
        long d1_ms = 0;
        try {
            date1 = sdf.parse(end_s);
            d1_ms = date1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date   date2 = null;
        long d2_ms = 0;
        try {
            date2 = sdf.parse(sta_s);
            d2_ms = date2.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Returns end minus start in milliseconds, negative when end is earlier, in the unit
        // formatDuration takes.
        return d1_ms - d2_ms;
    }

}
