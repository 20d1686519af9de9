package com.velrimex.app.core.util.common;

import android.icu.util.ChineseCalendar;
import android.os.Build;

/**
 * 农历日期
 */
public class LunarUtils {

    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] TENS = {"初", "十", "廿", "三"};

    /**
     * 今天的农历月日，例如“冬月初五”；Android 7.0 以下没有农历日历，返回空串
     */
    public static String getLunarDate() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return "";
        }
        ChineseCalendar calendar = new ChineseCalendar();
        int month = calendar.get(ChineseCalendar.MONTH);
        int day = calendar.get(ChineseCalendar.DAY_OF_MONTH);
        String leap = calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
        String dayText;
        if (day == 10) {
            dayText = "初十";
        } else if (day == 20) {
            dayText = "二十";
        } else if (day == 30) {
            dayText = "三十";
        } else {
            dayText = TENS[day / 10] + DIGITS[day % 10 - 1];
        }
        return leap + MONTHS[month] + "月" + dayText;
    }
}
