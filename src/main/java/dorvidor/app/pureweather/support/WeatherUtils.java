/*
 * Maps weather condition codes and related strings to drawable resources, animated widget classes,
 * air-quality levels and numbers, all through static calls. Every literal the methods compare
 * against is rebuilt at call time by decode, which XORs a slice of the shared ENCODED table with a
 * per-call key, so the table, the index ranges and the keys must stay in step. getWeatherIcon and
 * createDynamicWidget both strip marker characters from a code before matching it, and both fall
 * back to a default when nothing matches. getWeatherIconResId builds on getWeatherIcon plus a user
 * setting, and findTodayForecastIndex relies on DateUtils for today's date text.
 */
package dorvidor.app.pureweather.support;

import android.content.Context;

import com.velrimex.app.core.util.DateUtils;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.WeatherIconRes;
import dorvidor.app.pureweather.support.model.AqiLevel;
import dorvidor.app.pureweather.widget.dynamic.DefaultWidget;
import dorvidor.app.pureweather.widget.dynamic.DynamicWidget;
import dorvidor.app.pureweather.widget.dynamic.HeavyRainWidget;
import dorvidor.app.pureweather.widget.dynamic.OvercastWidget;
import dorvidor.app.pureweather.widget.dynamic.RainWidget;
import dorvidor.app.pureweather.widget.dynamic.ShowerWidget;
import dorvidor.app.pureweather.widget.dynamic.SnowWidget;
import dorvidor.app.pureweather.widget.dynamic.StormWidget;
import dorvidor.app.pureweather.widget.dynamic.ThunderstormWidget;

import java.util.Date;

/**
 * 和天气相关的一些工具方法
 */
public class WeatherUtils {

    /**
     * Holds the encoded character data for every string literal in this class; decode reads a
     * half-open slice [start, end) and XORs each entry with the key it is given. Slices are
     * addressed by absolute index, so inserting or removing an entry shifts every later range and
     * changes what those calls return.
     */
    private static short[] ENCODED = {2965, 3019, 3016, 307, 365, 364, 6765, 6707, 6707, 7388, 7304, 7307, 8588, 8664, 8665,
            480, 436, 436, 8937, 1494, 3344, 3347, 3345, 8998, 8997, 8996, 339, 338, 7648, 7650, 5355, 5352, 9100, 9095,
            3981, 3975, 6015, 6010, 1508, 1504, 4391, 4384, 6689, 6695, 2391, 2390, 4851, 4851, 9170, 9169, 3504, 3506,
            5045, 5053, 6358, 6367, 4510, 4504, 4689, 4694, 2727, 2723, 3048, 3053, 7269, 7271, 2854, 2853, 477, 477,
            2042, 2043, 1785, 1776, 5117, 5109, 4490, 4493, 4942, 4936, 1423, 1418, 2471, 2467, 6084, 6086, 1197, 1185,
            1194, 1195, 1169, 6880, 6836, 6837, 1551, 780, 7563, 7560, 7562, 7731, 7728, 7729, 5972, 5973, 1040, 1042,
            5172, 5175, 5139, 5144, 3526, 3532, 6482, 6487, 5838, 5834, 660, 659, 1092, 1090, 248, 249, 3158, 3158,
            3443, 3440, 3099, 3097, 1145, 1137, 8589, 8580, 6942, 6936, 5058, 5061, 9323, 9327, 701, 696, 1146, 1144,
            5475, 5472, 2237, 2237, 1689, 1688, 4110, 4103, 4658, 4666, 7205, 7202, 3394, 3396, 7167, 7162, 5281, 5285,
            1796, 1799, 8929, 8931, 6416, 6417, 17121, 7402, 27877, 9141, -25930, -31232, 27053, -27267, 19683, -23352};

    /**
     * 根据主天气状况解析该图标显示的图标资源
     */
    public static WeatherIconRes getWeatherIcon(String code) {
        // A null code short-circuits to the same three resources as the first exact-match branch,
        // so callers never receive null for null input.
        if (code == null) {
            return new WeatherIconRes(R.drawable.w_d_qingtian, R.drawable.ww_d_qingtian
                    , R.drawable.ic_stat_w_d_qingtian);
        }
        WeatherIconRes weatherIconRes = null;
        // The first pass compares the code exactly as given against six three-character literals,
        // before any characters are removed from it.
        if (decode(15, 18, 388).equals(code)) {
            weatherIconRes = new WeatherIconRes(R.drawable.w_d_qingtian, R.drawable.ww_d_qingtian
                    , R.drawable.ic_stat_w_d_qingtian);
        } else if (decode(12, 15, 8680).equals(code)) {
            weatherIconRes = new WeatherIconRes(R.drawable.w_d_duoyun, R.drawable.ww_d_duoyun
                    , R.drawable.ic_stat_w_d_duoyun);
        } else if (decode(9, 12, 7352).equals(code)) {
            weatherIconRes = new WeatherIconRes(R.drawable.w_d_zhenyu, R.drawable.ww_zhenyu
                    , R.drawable.ic_stat_w_d_zhenyu);
        } else if (decode(6, 9, 6659).equals(code)) {
            weatherIconRes = new WeatherIconRes(R.drawable.w_n_qingtian, R.drawable.ww_n_qingtian
                    , R.drawable.ic_stat_w_n_qingtian);
        } else if (decode(3, 6, 349).equals(code)) {
            weatherIconRes = new WeatherIconRes(R.drawable.w_n_duoyun, R.drawable.ww_n_duoyun
                    , R.drawable.ic_stat_w_n_duoyun);
        } else if (decode(0, 3, 3067).equals(code)) {
            weatherIconRes = new WeatherIconRes(R.drawable.w_n_zhenyu, R.drawable.ww_zhenyu
                    , R.drawable.ic_stat_w_n_zhenyu);
        }
        // A hit in the first pass returns at once; otherwise the code goes on to the second,
        // stripped comparison.
        if (weatherIconRes != null) {
            return weatherIconRes;
        }
        // Both replace calls remove every occurrence of their one-character literal, not only a
        // leading or trailing one, and the remainder is what each later branch compares against.
        String realCode = code.replace(decode(18, 19, 8845), "").replace(decode(19, 20, 1464), "");
        // Each literal here is two or three characters long and branches are tested in order, so a
        // realCode that matches an earlier branch never reaches a later one; several branches
        // accept more than one literal and map them all to one resource set.
        if (realCode.equals(decode(84, 86, 6132))) {
            weatherIconRes = new WeatherIconRes(R.drawable.w_yintian, R.drawable.ww_overcast
                    , R.drawable.ic_stat_w_yintian);
        } else if (realCode.equals(decode(82, 84, 2455))
                || realCode.equals(decode(80, 82, 1471))) {
            weatherIconRes = new WeatherIconRes(R.drawable.w_leizhenyu, R.drawable.ww_leizhenyu
                    , R.drawable.ic_stat_w_leizhenyu);
        } else if (realCode.equals(decode(78, 80, 4990))) {
            weatherIconRes = new WeatherIconRes(R.drawable.w_yujiaxue, R.drawable.ww_yujiaxue
                    , R.drawable.ic_stat_w_yujiaxue);
        } else if (realCode.equals(decode(76, 78, 4538))
                || realCode.equals(decode(48, 50, 9184))
                || realCode.equals(decode(23, 26, 8981))) {
            weatherIconRes = new WeatherIconRes(R.drawable.w_xiaoyu, R.drawable.ww_xiaoyu
                    , R.drawable.ic_stat_w_xiaoyu);
        } else if (realCode.equals(decode(74, 76, 5069))
                || realCode.equals(decode(46, 48, 4801))) {
            weatherIconRes = new WeatherIconRes(R.drawable.w_zhongyu, R.drawable.ww_zhongyu
                    , R.drawable.ic_stat_w_zhongyu);
        } else if (realCode.equals(decode(72, 74, 1737))
                || realCode.equals(decode(44, 46, 2405))) {
            weatherIconRes = new WeatherIconRes(R.drawable.w_dayu, R.drawable.ww_dayu
                    , R.drawable.ic_stat_w_dayu);
        } else if (realCode.equals(decode(70, 72, 1995))
                || realCode.equals(decode(68, 70, 492))
                || realCode.equals(decode(66, 68, 2839))
                || realCode.equals(decode(42, 44, 6675))
                || realCode.equals(decode(40, 42, 4373))) {
            weatherIconRes = new WeatherIconRes(R.drawable.w_baoyu, R.drawable.ww_baoyu
                    , R.drawable.ic_stat_w_baoyu);
        } else if (realCode.equals(decode(64, 66, 7252))
                || realCode.equals(decode(62, 64, 3033))
                || realCode.equals(decode(38, 40, 1494))
                || realCode.equals(decode(20, 23, 3363))) {
            weatherIconRes = new WeatherIconRes(R.drawable.w_xiaoxue, R.drawable.ww_xiaoxue
                    , R.drawable.ic_stat_w_xiaoxue);
        } else if (realCode.equals(decode(60, 62, 2710))
                || realCode.equals(decode(36, 38, 5965))) {
            weatherIconRes = new WeatherIconRes(R.drawable.w_zhongxue, R.drawable.ww_zhongxue
                    , R.drawable.ic_stat_w_zhongxue);
        } else if (realCode.equals(decode(58, 60, 4704))
                || realCode.equals(decode(34, 36, 4031))) {
            weatherIconRes = new WeatherIconRes(R.drawable.w_daxue, R.drawable.ww_daxue
                    , R.drawable.ic_stat_w_daxue);
        } else if (realCode.equals(decode(56, 58, 4527))) {
            weatherIconRes = new WeatherIconRes(R.drawable.w_baoxue, R.drawable.ww_baoxue
                    , R.drawable.ic_stat_w_baoxue);
        } else if (realCode.equals(decode(54, 56, 6375))) {
            weatherIconRes = new WeatherIconRes(R.drawable.w_wu, R.drawable.ww_wu
                    , R.drawable.ic_stat_w_wu);
        } else if (realCode.equals(decode(52, 54, 4996))) {
            weatherIconRes = new WeatherIconRes(R.drawable.w_dongyu, R.drawable.ww_xiaoyu
                    , R.drawable.ic_stat_w_dongyu);
        } else if (realCode.equals(decode(50, 52, 3458))
                || realCode.equals(decode(28, 30, 7635))) {
            weatherIconRes = new WeatherIconRes(R.drawable.w_shachen, R.drawable.ww_shachen
                    , R.drawable.ic_stat_w_shachen);
        } else if (realCode.equals(decode(32, 34, 9150))
                || realCode.equals(decode(30, 32, 5336))) {
            weatherIconRes = new WeatherIconRes(R.drawable.w_yangchen, R.drawable.ww_yangchen
                    , R.drawable.ic_stat_w_yangchen);
        } else if (realCode.equals(decode(26, 28, 352))) {
            weatherIconRes = new WeatherIconRes(R.drawable.w_wumai, R.drawable.ww_wumai
                    , R.drawable.ic_stat_w_wumai);
        } else {
            // Any unmatched realCode is passed to AppPreferences.record, prefixed by a
            // five-character decoded string, and then receives the same resources as the branch
            // just above.
            AppPreferences.record(App.instance, decode(86, 91, 1230) + realCode);
            weatherIconRes = new WeatherIconRes(R.drawable.w_wumai, R.drawable.ww_wumai
                    , R.drawable.ic_stat_w_wumai);
        }
        // The result is never null here, because every branch of the chain assigns a
        // WeatherIconRes.
        return weatherIconRes;
    }

    /**
     * Delegates to getWeatherIcon, so it inherits its null handling and the recording of unknown
     * codes. The colorful-icon setting selects iconRes; otherwise whiteIconRes is returned.
     */
    public static int getWeatherIconResId(String code) {
        WeatherIconRes weatherIcon = getWeatherIcon(code);
        return UserSettings.isColorfulIconEnabled() ? weatherIcon.iconRes : weatherIcon.whiteIconRes;
    }

    /**
     * Buckets an AQI value using the inclusive upper bounds 50, 100, 150, 200 and 300. For
     * example, 150 gives LIGHTLY_POLLUTED and 151 gives MODERATELY_POLLUTED. Zero or any negative
     * value gives NONE, and anything above 300 gives SEVERELY_POLLUTED.
     */
    public static AqiLevel getAqiLevel(int aqi) {
        AqiLevel aqiLevel;
        if (aqi <= 0) {
            aqiLevel = AqiLevel.NONE;
        } else if (aqi <= 50) {
            aqiLevel = AqiLevel.EXCELLENT;
        } else if (aqi <= 100) {
            aqiLevel = AqiLevel.GOOD;
        } else if (aqi <= 150) {
            aqiLevel = AqiLevel.LIGHTLY_POLLUTED;
        } else if (aqi <= 200) {
            aqiLevel = AqiLevel.MODERATELY_POLLUTED;
        } else if (aqi <= 300) {
            aqiLevel = AqiLevel.HEAVILY_POLLUTED;
        } else {
            aqiLevel = AqiLevel.SEVERELY_POLLUTED;
        }
        return aqiLevel;
    }

    /**
     * 将天气数据字符串中的数字解析出来
     *
     * @param from 传入的字符串参数
     * @return 解析得到的数字，若解析出错将返回 0
     */
    public static int parseNumericValue(String from) {
        int result;
        // The two separators, the suffix and the removed character are each one-character decoded
        // literals, rebuilt on every call.
        String otherSeparator = decode(166, 167, 4305);
        String separator = decode(167, 168, 7367);
        String suffix = decode(168, 169, 4674);
        try {
            // Null input throws inside the try and so yields 0. After trimming, every occurrence
            // of one further character is removed before the suffix test.
            String trim = from.trim().replace(decode(169, 170, 9109), "");
            if (trim.endsWith(suffix)) {
                // replace strips every occurrence of the suffix, not only the trailing one, before
                // the separators are looked for.
                String realString = trim.replace(suffix, "");
                // The separator is tried before otherSeparator, and only the text before the first
                // separator is parsed. For example, "12" followed by a separator and "18" gives
                // 12. String.split treats its argument as a regular expression.
                if (realString.contains(separator)) {
                    result = Integer.parseInt(realString.split(separator)[0]);
                } else if (realString.contains(otherSeparator)) {
                    result = Integer.parseInt(realString.split(otherSeparator)[0]);
                } else {
                    result = Integer.parseInt(realString);
                }
            } else {
                // Text that does not end with the suffix is not parsed at all and gives 1.
                result = 1;
            }
        } catch (Exception e) {
            // Any failure becomes 0. Examples are null input, a separator at the very start, which
            // leaves an empty first piece, and non-numeric text rejected by Integer.parseInt.
            result = 0;
        }
        return result;
    }

    /**
     * 获取预警的不同卡片背景
     */
    public static int getAlarmCardBackground(String type) {
        // type must be non-null, since equals is called on it. Three decoded two-character
        // literals select the orange, red and yellow backgrounds.
        int bgRes;
        if (type.equals(decode(174, 176, 9914))) {
            bgRes = R.drawable.bg_alarm_card_orange;
        } else if (type.equals(decode(172, 174, 5903))) {
            bgRes = R.drawable.bg_alarm_card_red;
        } else if (type.equals(decode(170, 172, 1138))) {
            bgRes = R.drawable.bg_alarm_card_yellow;
        } else {
            // Any other type, including an unrecognised one, gets the blue background.
            bgRes = R.drawable.bg_alarm_card_blue;
        }
        return bgRes;
    }

    /**
     * 根据主天气类型来创建动态天气对象
     *
     * @param type 天气类型
     */
    public static DynamicWidget createDynamicWidget(Context context, String type) {
        DynamicWidget dynamicWidget;
        // A null type is replaced by a three-character default literal, so the matching below
        // always runs on a string.
        if (type == null) {
            type = decode(91, 94, 6788);
        }
        String prefix = decode(94, 95, 1643);
        // hasPrefix is captured before stripping, so it records whether the original type began
        // with the prefix; every widget constructor below receives it.
        boolean hasPrefix = type.startsWith(prefix);
        // Each replace removes every occurrence of its literal, so a prefix appearing mid-string
        // is removed as well, and the comparisons below run on what remains.
        type = type.replace(prefix, "").replace(decode(95, 96, 866), "");
        // Branches are tried in order and the first equal literal decides the widget class. Every
        // literal here is two or three characters long, so an empty remainder or any unmatched
        // type falls through to DefaultWidget.
        if (type.equals(decode(164, 166, 6432))) {
            dynamicWidget = new OvercastWidget(context, hasPrefix);
        } else if (type.equals(decode(162, 164, 8913))) {
            dynamicWidget = new ThunderstormWidget(context, hasPrefix);
        } else if (type.equals(decode(160, 162, 1844))
                || type.equals(decode(158, 160, 5265))
                || type.equals(decode(156, 158, 7119))
                || type.equals(decode(152, 154, 7189))
                || type.equals(decode(150, 152, 4610))
                || type.equals(decode(148, 150, 4158))
                || type.equals(decode(146, 148, 1704))
                || type.equals(decode(144, 146, 2188))
                || type.equals(decode(142, 144, 5458))
                || type.equals(decode(128, 130, 1096))
                || type.equals(decode(124, 126, 3393))
                || type.equals(decode(122, 124, 3172))
                || type.equals(decode(120, 122, 202))
                || type.equals(decode(118, 120, 1142))
                || type.equals(decode(116, 118, 678))
                || type.equals(decode(99, 102, 7680))) {
            dynamicWidget = new RainWidget(context, hasPrefix);
        } else if (type.equals(decode(154, 156, 3442))) {
            dynamicWidget = new HeavyRainWidget(context, hasPrefix);
        } else if (type.equals(decode(140, 142, 1099))
                || type.equals(decode(138, 140, 652))
                || type.equals(decode(136, 138, 9306))
                || type.equals(decode(134, 136, 5107))
                || type.equals(decode(132, 134, 6959))
                || type.equals(decode(114, 116, 5884))
                || type.equals(decode(112, 114, 6496))
                || type.equals(decode(110, 112, 3572))
                || type.equals(decode(96, 99, 7608))) {
            dynamicWidget = new SnowWidget(context, hasPrefix);
        } else if (type.equals(decode(130, 132, 8636))) {
            dynamicWidget = new ShowerWidget(context, hasPrefix);
        } else if (type.equals(decode(126, 128, 3113))
                || type.equals(decode(108, 110, 5153))
                || type.equals(decode(106, 108, 5127))
                || type.equals(decode(104, 106, 1059))
                || type.equals(decode(102, 104, 5991))) {
            dynamicWidget = new StormWidget(context, hasPrefix);
        } else {
            dynamicWidget = new DefaultWidget(context, hasPrefix);
        }
        return dynamicWidget;
    }

    /**
     * 根据当日预测的数据中查找对应当前时间的下标
     * 如果存在对应的时间预测的数据则返回下标，否则返回-1
     */
    public static int findTodayForecastIndex(Weather weather) {
        // The match is an exact string comparison of today's date, formatted as year, month and
        // day, against each forecast's date field. The first match wins, and an empty list returns
        // -1. The weather object and its forecasts list must be non-null.
        String today = DateUtils.format(new Date(), DateUtils.YEAR_MONTH_DAY);
        for (int i = 0; i < weather.forecasts.size(); i++) {
            if (today.equals(weather.forecasts.get(i).date)) return i;
        }
        return -1;
    }

    /**
     * 还原编码存储的字符串
     */
    private static String decode(int start, int end, int key) {
        // Builds end - start characters from ENCODED[start] through ENCODED[end - 1], so decode(3,
        // 6, k) yields three characters. start equal to end yields an empty string, end below
        // start makes the array size negative and throws, and a range past the table throws
        // ArrayIndexOutOfBoundsException.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            // Each short is sign-extended to int, XORed with key, and cast to char, which keeps
            // only the low 16 bits. As a result, negative table entries still produce one UTF-16
            // unit each, and key bits above the lowest 16 have no effect.
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }

}
