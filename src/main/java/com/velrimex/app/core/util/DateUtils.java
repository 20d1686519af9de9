/*
 * Shared date helpers built around SimpleDateFormat instances whose patterns are decoded from the
 * encoded table once, when the class is initialised. format and parse wrap a format chosen by the
 * caller. isSameDay and getDayStart work on Calendar fields in the default time zone. getWeekDay
 * and getRelativeTime return display strings, and getRelativeTime falls back to FUTURE_DATE_FORMAT
 * or PAST_DATE_FORMAT for future or week-old dates.
 */
package com.velrimex.app.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * This array must stay declared before the format fields: static initialisers run in textual
     * order, so moving it below them would leave it null when their decode calls run.
     */
    private static short[] encoded = {4904, 4904, 4904, 4904, 4988, 4892, 4892, 4988, 4917, 4917, 4982, 4869, 4982, 4889, 4889, 4971, 4924, 4924, 4971, 4898, 4898, 4875, 2631, 2631, 2631, 2631, 2579, 2675, 2675, 2579, 2650, 2650, 2585, 2666, 2585, 2678, 2678, 2564, 2643, 2643, 2564, 2637, 2637, 2576, 2669, 2669, 2669, 2660, 5101, 5101, 5101, 5101, 6726, 6726, 6708, 6755, 6755, 662, 662, 662, 662, 706, 674, 674, 706, 651, 651, 719, 679, 679, 725, 642, 642, 725, 668, 668, 11624, 11624, 11624, 11624, 11583, 11612, 11612, 11583, 11637, 11637, 11569, 11609, 11609, 11563, 11644, 11644, 11563, 11618, 11618, 1229, 1229, 1229, 1229, 1177, 1273, 1273, 1177, 1232, 1232, 4666, 4666, 4666, 4666, 4718, 4622, 4622, 4718, 4647, 4647, 4707, 4619, 4619, 4729, 4654, 4654, 11330, 11330, 11330, 11330, 11284, 11382, 11382, 11284, 11359, 11359, 11291, 11379, 11379, 11265, 11350, 11350, 6299, 6299, 6395, 6322, 6322, 6395, 6319, 6319, 6319, 6319, 6390, 6302, 6302, 6380, 6331, 6331, 6380, 6309, 6309, 6635, 6635, 6635, 6635, 6589, 6623, 6623, 6589, 6646, 6646, 1391, 1391, 1295, 1350, 1350, 1282, 1386, 1386, 1304, 1359, 1359, 4269, 4269, 4301, 4228, 4228, 5527, 5527, 5621, 5566, 5566, 3964, 3964, 3868, 3925, 3925, 3857, 3961, 3961, 3851, 3932, 3932, 3851, 3906, 3906, 6551, 6551, 6551, 6551, 6595, 6563, 6563, 6595, 6538, 6538, 6580, 6898, 6898, 6898, 6898, 6822, 6854, 6854, 29330, 30615, 23370, 16822, 20470, 19781, 19215, 20846, 17121, 22533, 21348, 18700, 19271, 31434, 18127, 18127, 4389, 17155, -31334, 17224, 8434, 31965, 17700, 29343, 3316, 22013, 24217};

    /**
     * Each pattern is the decoded slice [start, end) of the table; FORMAT_ALPHA, for example,
     * reads entries 0 to 21 and gets a 22-char pattern. The slices follow one another without gaps
     * up to entry 219.
     */
    public static final SimpleDateFormat FORMAT_ALPHA = new SimpleDateFormat(decode(0, 22, 4945));
    public static final SimpleDateFormat FORMAT_BETA = new SimpleDateFormat(decode(22, 48, 2622));
    public static final SimpleDateFormat FORMAT_GAMMA = new SimpleDateFormat(decode(48, 52, 5032));
    public static final SimpleDateFormat HOUR_MINUTE = new SimpleDateFormat(decode(52, 57, 6670));
    public static final SimpleDateFormat TIME = new SimpleDateFormat(decode(57, 76, 751));
    public static final SimpleDateFormat FORMAT_ZETA = new SimpleDateFormat(decode(76, 95, 11537));
    public static final SimpleDateFormat YEAR_MONTH_DAY = new SimpleDateFormat(decode(95, 105, 1204));
    /**
     * 用于晚于当前时间的日期
     */
    public static final SimpleDateFormat FUTURE_DATE_FORMAT = new SimpleDateFormat(decode(105, 121, 4675));
    public static final SimpleDateFormat FORMAT_IOTA = new SimpleDateFormat(decode(121, 137, 11323));
    public static final SimpleDateFormat FORMAT_KAPPA = new SimpleDateFormat(decode(137, 156, 6358));
    public static final SimpleDateFormat PATTERN_DATE = new SimpleDateFormat(decode(156, 166, 6546));
    /**
     * 用于早于一周之前的日期
     */
    public static final SimpleDateFormat PAST_DATE_FORMAT = new SimpleDateFormat(decode(166, 177, 1314));
    public static final SimpleDateFormat DAY = new SimpleDateFormat(decode(177, 182, 4320));
    public static final SimpleDateFormat PATTERN_SHORT_DATE = new SimpleDateFormat(decode(182, 187, 5594));
    public static final SimpleDateFormat FORMAT_OMICRON = new SimpleDateFormat(decode(187, 201, 3889));
    public static final SimpleDateFormat FORMAT_PI = new SimpleDateFormat(decode(201, 212, 6638));
    public static final SimpleDateFormat FORMAT_RHO = new SimpleDateFormat(decode(212, 219, 6795));

    /**
     * formate date
     */
    public static String format(Date date, SimpleDateFormat simpleDateFormat) {
        return simpleDateFormat.format(date);
    }

    /**
     * parse string
     */
    public static Date parse(String str, SimpleDateFormat simpleDateFormat) {
        // Any exception from parsing is printed and replaced by the current time, so a failed
        // parse returns now rather than null or a thrown error.
        Date date = null;
        try {
            date = simpleDateFormat.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    /**
     * 是否是同一天
     */
    public static boolean isSameDay(Date time1, Date time2) {
        Calendar calendarTime1 = Calendar.getInstance();
        calendarTime1.setTime(time1);
        Calendar calendarTime2 = Calendar.getInstance();
        calendarTime2.setTime(time2);

        // Equal year and equal day-of-year mean the same calendar day in the default time zone; 31
        // December and 1 January differ in year, so they give false even though the days are
        // adjacent.
        return calendarTime1.get(Calendar.YEAR) == calendarTime2.get(Calendar.YEAR)
                && calendarTime1.get(Calendar.DAY_OF_YEAR) - calendarTime2.get(Calendar.DAY_OF_YEAR) == 0;
    }

    /**
     * 获取date的一周信息
     */
    public static String getWeekDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Each day maps to its own two-char slice of entries 219 to 232, with Saturday lowest,
        // Monday at 229 and Sunday last at 231; any other value returns an empty string.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return decode(229, 231, 1804);
            case Calendar.TUESDAY:
                return decode(227, 229, 5769);
            case Calendar.WEDNESDAY:
                return decode(225, 227, 8039);
            case Calendar.THURSDAY:
                return decode(223, 225, 7070);
            case Calendar.FRIDAY:
                return decode(221, 223, 3874);
            case Calendar.SATURDAY:
                return decode(219, 221, 9978);
            case Calendar.SUNDAY:
                return decode(231, 233, 7983);
            default:
                return "";
        }
    }

    /**
     * Returns the current local date with hour, minute, second and millisecond set to zero, which
     * is the start of today in the default time zone.
     */
    public static Calendar getDayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * 按与当前时间的差值返回分钟、小时或天数的相对描述，
     * 晚于当前时间或超过一周时返回格式化后的日期
     */
    public static String getRelativeTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Milliseconds from date to now; a negative value means date lies in the future.
        long timeDis = Calendar.getInstance().getTimeInMillis() - calendar.getTimeInMillis();
        if (timeDis < 0) {
            return format(calendar.getTime(), FUTURE_DATE_FORMAT);
        }
        // Thresholds are checked in increasing order, so the first one above timeDis picks the
        // unit. Integer division truncates, so 90 minutes ago gives 5,400,000 / 3,600,000 = 1 plus
        // the hour suffix.
        if (timeDis < 1 * 60 * 1000) {
            return decode(233, 235, 5333);
        }
        if (timeDis < 1 * 60 * 60 * 1000) {
            return (timeDis / 1000 / 60) + decode(235, 239, 4357);
        }
        if (timeDis < 24 * 60 * 60 * 1000) {
            return (timeDis / (1 * 60 * 60 * 1000)) + decode(239, 243, 8402);
        }
        // 604,800,000 ms is one week and still fits in int arithmetic; anything exactly a week old
        // or older falls through to PAST_DATE_FORMAT.
        if (timeDis < 7 * 24 * 60 * 60 * 1000) {
            return (timeDis / (24 * 60 * 60 * 1000)) + decode(243, 246, 3284);
        }
        return format(calendar.getTime(), PAST_DATE_FORMAT);
    }

    // 解码内嵌的字符串
    private static String decode(int start, int end, int key) {
        // Reads table entries start to end-1, XORs each with key and returns them as chars; end
        // must not exceed the table length.
        char[] chars = new char[end - start];
        int i = 0;
        while (i < end - start) {
            chars[i] = (char) (encoded[start + i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
