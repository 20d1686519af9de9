/*
 * Holds the text values and drawable ids for a feed item view. Its field defaults, built with
 * decode and the night-suffixed drawables, are exactly what ThemeManager's night config returns.
 * parseXml lets one XML element override one of four text fields per call, chosen by the element
 * name.
 */
package com.kwad.sdk.config;

import com.kwad.sdk.R;

import org.xmlpull.v1.XmlPullParser;

/**
 * 视图资源配置
 */
public final class FeedItemConfig implements ConfigEntry {
    private static short[] keys = {9064, 8973, 8973, 9082, 9074, 9082, 9074, 9082, 8974, 979, 950, 950, 969, 960, 969
            , 960, 969, 962, 4236, 4329, 4329, 4330, 4249, 4330, 4249, 4330, 4249, 4371, 4470, 4470, 4361, 4467, 4361,
            4467, 4361, 4467, 9811, 9782, 9782, 9782, 9782, 9782, 9782, 9782, 9782, 9743, 9740, 9742, 9734, 9738,
            9759, 9730, 9752, 9731, 9737, 9774, 9730, 9729, 9730, 9759, 6683, 6671, 6670, 6674, 6677, 6664, 6708,
            6683, 6679, 6687, 6702, 6687, 6658, 6670, 6713, 6677, 6678, 6677, 6664, 4325, 4320, 4322, 4332, 4288,
            4327, 4335, 4326, 4317, 4332, 4337, 4349, 4298, 4326, 4325, 4326, 4347, 2508, 2515, 2526, 2527, 2517,
            2558, 2527, 2505, 2521, 2504, 2515, 2520, 2527, 2542, 2527, 2498, 2510, 2553, 2517, 2518, 2517, 2504};

    // 对数组中 [start, end) 区间逐个与 key 异或还原字符串
    private static String decode(int start, int end , int key) {
        // Works the same way as EntryTitleConfig's decode but reads this class's own keys, so the
        // indices here refer only to this table.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (keys[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * The five defaults take nine characters each from consecutive slices of keys, indices 0 to
     * 44. Indices 45 to 117 hold the element names that parseXml matches against.
     */
    public String title = decode(0, 9, 9035);
    public String description = decode(9, 18, 1008);
    public String actionText = decode(18, 27, 4271);
    public String closeText = decode(27, 36, 4400);
    /**
     * hint has a default but no branch in parseXml, so XML cannot change it.
     */
    public String hint = decode(36, 45, 9840);

    /**
     * None of these drawable ids is read from XML; ThemeManager.FeedItemFactory.dayConfig swaps in
     * the day variants.
     */
    public int covertBtnBg = R.drawable.ksad_feed_item_covert_btn_idle_bg_night;
    public int closeIcon = R.drawable.ksad_content_feed_item_close_night;
    public int coverBg = R.drawable.ksad_feed_item_cover_bg_night;
    public int coverLargeBg = R.drawable.ksad_feed_item_cover_large_bg_night;
    public int coverSmallBg = R.drawable.ksad_feed_item_cover_small_bg_night;

    @Override
    public void parseXml(XmlPullParser xmlPullParser) {
        String name = xmlPullParser.getName();
        // The checks run in the order title, description, closeText, then actionText. The first
        // element name that matches passes the field's current value to parseColorOrDefault,
        // stores the result and returns.
        if (decode(45, 60, 9837).equals(name)) {
            title = ConfigLoader.parseColorOrDefault(xmlPullParser, title);
            return;
        }
        if (decode(60, 79, 6778).equals(xmlPullParser.getName())) {
            description = ConfigLoader.parseColorOrDefault(xmlPullParser, description);
            return;
        }
        if (decode(79, 96, 4233).equals(xmlPullParser.getName())) {
            closeText = ConfigLoader.parseColorOrDefault(xmlPullParser, closeText);
            return;
        }
        if (decode(96, 118, 2490).equals(xmlPullParser.getName())) {
            actionText = ConfigLoader.parseColorOrDefault(xmlPullParser, actionText);
        }
    }
}
