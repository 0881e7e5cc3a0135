package com.zenrelin.huijia.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class DateUtil {

    /** Format of the server's time strings (created_at etc.). */
    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** Birthdays are stored as "yyyy-M-d"; the lenient parser also reads padded values. */
    private static final String BIRTHDAY_FORMAT = "yyyy-MM-dd";

    /**
     * One shared instance; java.util.Random may be used from several threads.
     */
    private static final Random RANDOM = new Random();

    public static String getCurrentDateTime(String pattern) {
        return formate(System.currentTimeMillis(), pattern);
    }

    /**
     * A new SimpleDateFormat per call, because instances are not thread-safe. It uses the device
     * locale and time zone.
     */
    public static String formate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Unique part of an upload file name: a millisecond timestamp plus 4 random digits, so two
     * names taken in the same millisecond still differ.
     */
    public static String getTimeSuffix() {
        // %04d pads the number, e.g. 42 becomes "0042", so the suffix is always 21 characters.
        return getCurrentDateTime("yyyyMMddHHmmssSSS") + String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
    }

    /**
     * Parses a server time string; null when it cannot be read.
     */
    public static Date getHJDate(String time) {
        return parse(time, SERVER_FORMAT);
    }

    /**
     * Parses a birthday ("yyyy-M-d"); null when it cannot be read.
     */
    public static Date string2Date(String date) {
        return parse(date, BIRTHDAY_FORMAT);
    }

    /**
     * Age in whole years for a birthday, e.g. "25"; "" when the birthday is empty or unreadable.
     */
    public static String formatBirthday(String birthday) {
        Date date = string2Date(birthday);
        if (date == null) {
            return "";
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(date);
        Calendar now = Calendar.getInstance();
        // Year difference first. Someone born in month 8 is counted one year younger while the
        // current month is 7.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // One less until this year's birthday has come.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return String.valueOf(age);
    }

    /**
     * Display text for a server time: "刚刚", "x分钟前", "x小时前", "昨天 HH:mm", "MM-dd HH:mm"
     * in the current year, else "yyyy-MM-dd". An unreadable value is shown as it is.
     */
    public static String getTimeString(String time) {
        Date date = getHJDate(time);
        // A null value gives ""; unreadable text is returned unchanged.
        if (date == null) {
            return time == null ? "" : time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        // A time in the future gives a negative diff and also shows "刚刚".
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            // Integer division floors, so 119 seconds gives "1分钟前".
            return (diff / (60 * 1000L)) + "分钟前";
        }
        if (diff < 24 * 60 * 60 * 1000L) {
            return (diff / (60 * 60 * 1000L)) + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Checked only past 24 hours, so "昨天" needs both more than a day elapsed and the previous
        // calendar day.
        if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + formate(date.getTime(), "HH:mm");
        }
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return formate(date.getTime(), "MM-dd HH:mm");
        }
        return formate(date.getTime(), "yyyy-MM-dd");
    }

    private static Date parse(String value, String pattern) {
        // Null or empty gives null without logging.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // Text after a readable date is ignored by parse; only a failure at the start logs.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(value.trim());
        } catch (ParseException e) {
            LogUtil.logError("unreadable date: " + value, e);
            return null;
        }
    }
}
