/*
 * Converts durations given in seconds, and epoch timestamps, into display strings, day counts and
 * day boundaries. Most formatters take timestamps in seconds. formatMillisHm, formatWithPattern,
 * daysUntil, isInToday, getChineseWeekday and daysSince take milliseconds. Calendar and
 * date-format work uses the default time zone. splitDuration feeds formatMinuteSecond and
 * formatChineseMinSec, and startOfToday and endOfToday bound isInToday.
 */
package sylanix.sdk;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtils {
    public static class Duration {
        public int hours;
        public int minutes;
        public int seconds;

        public Duration(int h, int m, int s) {
            this.hours = h;
            this.minutes = m;
            this.seconds = s;
        }
    }

    /**
     * Rounds up to whole minutes: 61 gives 1 minute with a 1-second remainder, so 2, while 120
     * gives exactly 2.
     */
    public static int toCeilMinutes(int second) {
        int m = second / 60;
        int s = second % 60;
        return s > 0 ? m + 1 : m;
    }


    /**
     * Time format 02:54
     */
    public static String formatMinuteClock(int second) {
        // Example: 174 gives m = 2 and s = 54, so "02:54". Minutes are padded to two digits but
        // never capped, so 3600 gives "60:00".
        int m = second / 60;
        int s = second % 60;

        String secondString = "0";
        String min;

        if (s == 0) secondString = "00";

        if (s == 1 || s == 2 || s == 3 || s == 4 || s == 5 || s == 6 || s == 7
                || s == 8 || s == 9) {
            secondString = "0" + s;
        }

        if (s > 9)
            secondString = s + "";

        if (m == 0) min = "00";

        else if (m == 1 || m == 2 || m == 3 || m == 4 || m == 5 || m == 6 || m == 7
                || m == 8 || m == 9) {
            min = "0" + m;
        } else {
            min = m + "";
        }

        return min + ":" + secondString;
    }

    public static int daysUntil(long ts) {
        long now = System.currentTimeMillis();
        if (now > ts) {
            return -1;
        }

        long delta = ts - now;
        // One day is 86,400,000 ms, which still fits in an int. The quotient is floored, so a
        // target 36 hours ahead gives 1, and a target already past gives -1.
        long dayMillis = 1000 * 24 * 3600;
        return (int) (delta / dayMillis);
    }

    public static String formatChineseDuration(double dur) {
        // Both branches end with m as total minutes and s as the truncated remainder of dur mod
        // 60, because 3600 is a multiple of 60, so hours are never split out. Example: 3725.0
        // gives 62 minutes and 5 seconds, "62分钟5秒".
        double u1 = (dur % 3600);
        int m = 0, s;
        if (dur > 3600) {
            m = (int) (dur / 60);
            if (u1 != 0) {
                if (u1 >= 60) {
                    double u2 = (u1 % 60);
                    if (u2 != 0) {
                        s = (int) u2;
                    } else
                        s = 0;
                } else {
                    s = (int) u1;
                }
            } else
                s = 0;
        } else {
            m = (int) (dur / 60);
            double u3 = (dur % 60);
            if (u3 != 0) {
                s = (int) u3;
            } else
                s = 0;
        }
        return m + "分钟" + s + "秒";
    }

    public static Duration splitDuration(int sec) {
        int u1 = (int) (sec % 3600);
        int u3;
        int h, m, s;
        // Only totals above 3600 get hours, so exactly 3600 takes the else branch and becomes 0 h
        // 60 min. Example: 3725 gives h = 1 and a remainder of 125, so 2 min and 5 s.
        if (sec > 3600) {
            h = (int) (sec / 3600);
            if (u1 != 0) {
                if (u1 > 60) {
                    m = (int) (u1 / 60);
                    u3 = (int) (u1 % 60);
                    if (u3 != 0) {
                        s = u3;
                    } else
                        s = 0;
                } else {
                    s = (int) u1;
                    m = 0;
                }
            } else
                m = s = 0;
        } else {
            h = 0;
            m = (int) (sec / 60);
            u3 = (int) (sec % 60);
            if (u3 != 0) {
                s = u3;
            } else
                s = 0;
        }
        return new Duration(h, m, s);
    }

    public static String formatMinuteSecond(int sec) {
        Duration duration = splitDuration(sec);
        // Hours from splitDuration are dropped, so 3725 shows "2:05". Seconds are zero-padded and
        // minutes are not, so 65 gives "1:05".
        return duration.minutes + ":" + (duration.seconds < 10 ? ("0" + duration.seconds) : duration.seconds);
    }

    public static String formatChineseMinSec(int sec) {
        Duration duration = splitDuration(sec);
        // Uses the same split and padding as formatMinuteSecond but with Chinese units, e.g. 65
        // gives "1分钟05秒".
        return duration.minutes + "分钟" + (duration.seconds < 10 ? ("0" + duration.seconds) : duration.seconds) + "秒";
    }

    /**
     * 获取系统当前时间
     *
     * @return String 类型会吧 格式化如下 2015-12-02
     */
    public static String getTodayDate() {
        DateFormat idf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        Date data = c.getTime();
        String today = idf.format(data);
        return today;
    }

    public static long getChinaTimeMillis() {
        // The locale changes only calendar fields, not the instant, so the result is the current
        // epoch time in milliseconds.
        return Calendar.getInstance(java.util.Locale.CHINA)
                .getTimeInMillis();
    }

    /**
     * 获取 时分 格式的时间描述 ：例 24 小时 INPUT 秒
     */
    public static String formatTimeHm(long seconds) {
        // The input is in seconds and is scaled to milliseconds; HH prints a 24-hour clock in the
        // default time zone.
        Date da = new Date(seconds * 1000);
        DateFormat df = new SimpleDateFormat("HH:mm");
        return df.format(da);
    }

    /**
     * 获取 时分 格式的时间描述 ：例 24 小时 INPUT 毫秒
     */
    public static String formatMillisHm(long millis) {
        Date da = new Date(millis);
        DateFormat df = new SimpleDateFormat("HH:mm");
        return df.format(da);
    }

    /**
     * 根据秒级时间戳返回日期 yyyy-MM-dd
     */
    public static String formatDate(long times) {
        Date date = new Date(times * 1000);
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 根据秒级时间戳返回日期 yyyy/MM/dd
     */
    public static String formatSlashDate(long times) {
        Date date = new Date(times * 1000);
        DateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(date);
    }

    // INPUT 秒
    public static String formatMonthDay(long times) {
        Date date = new Date(times * 1000);
        DateFormat format = new SimpleDateFormat("MM/dd");
        return format.format(date);
    }

    public static String formatDateTime(Long longDateTime) {
        // Unboxing a null Long throws NullPointerException here; the value is read as epoch
        // seconds.
        Long millis = longDateTime * 1000;
        Date date = new Date(millis);
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    // 获取 日期的 星期描述.周日 是0
    public static int getDayOfWeek(Date today) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(today);
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting one gives 0 for Sunday
        // through 6 for Saturday.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        dayOfWeek = dayOfWeek - 1;
        if (dayOfWeek < 0) {
            dayOfWeek = 0;
        }
        return dayOfWeek;
    }

    public static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static Long endOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        // This is the last millisecond of the local day, so the inclusive check in isInToday
        // covers the whole day.
        return calendar.getTime().getTime();
    }

    public static boolean isInToday(long millis) {
        long start = startOfToday();
        long end = endOfToday();
        return start <= millis && millis <= end;
    }

    public static long startOfYesterday() {
        Calendar c = Calendar.getInstance();
        // Stepping back one day before zeroing the fields lets Calendar handle month and year
        // rollover.
        c.add(Calendar.DATE, -1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static String formatWithPattern(long ts, String pattern) {
        // ts is in milliseconds here, and an invalid pattern makes SimpleDateFormat throw
        // IllegalArgumentException.
        DateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(new Date(ts));
    }

    // 日期是否等于当前
    public static boolean isDateToday(String date) {
        Date now = new Date();
        // This is an exact string comparison, so date must use the zero-padded yyyy/MM/dd layout,
        // the same layout that formatSlashDate produces.
        String currentDate = new SimpleDateFormat("yyyy/MM/dd").format(now);
        if (currentDate.equals(date)) {
            return true;
        }
        return false;
    }

    /**
     * 明天的 0 点时刻
     *
     * @return Tomorrow Time In Second
     */
    public static long startOfTomorrowSeconds() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Dividing by 1000 returns seconds, while startOfToday and startOfYesterday return
        // milliseconds.
        return c.getTimeInMillis() / 1000;
    }

    /**
     * 根据输入的毫秒时间戳获取星期描述
     */
    public static String getChineseWeekday(long millis) {
        String[] arrWeek = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Date date = new Date(millis);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        dayOfWeek = dayOfWeek - 1;
        if (dayOfWeek < 0) {
            dayOfWeek = 0;
        }
        // The array starts at Sunday so that it lines up with the zero-based index from
        // DAY_OF_WEEK minus one.
        return arrWeek[dayOfWeek];
    }

    public static int daysSince(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // The gap runs from today's local midnight back to millis and is rounded up. A time half a
        // day before midnight counts as 1, and a time later today gives 0.
        long delta = c.getTimeInMillis() - millis;
        float days = delta * 1.f / (24 * 60 * 60 * 1000);
        return (int) Math.ceil(days);
    }

    public static String getAmPm(long ts) {
        Date da = new Date(ts * 1000);
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(da);
        int amPm = gc.get(Calendar.AM_PM);
        // Any time from noon onward gives the afternoon label.
        return amPm == Calendar.AM ? "上午" : "下午";
    }

    public static String formatChineseMonthDay(long ts) {
        Date da = new Date(ts * 1000);
        DateFormat df = new SimpleDateFormat("MM月dd日");
        return df.format(da);
    }


}
