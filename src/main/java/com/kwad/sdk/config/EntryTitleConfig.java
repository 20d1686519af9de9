/*
 * Holds the text values and arrow icon for an entry title view, and lets an XML element override
 * one text field at a time. Field defaults are built with decode when the object is constructed,
 * and parseXml then replaces whichever field its element name selects.
 */
package com.kwad.sdk.config;

import com.kwad.sdk.R;

import org.xmlpull.v1.XmlPullParser;

/**
 * 视图资源配置
 */
public final class EntryTitleConfig implements ConfigEntry {
    private static short[] keys = {8445, 8344, 8344, 8431, 8423, 8431, 8423, 8431, 8347, 8701, 8600, 8600, 8679, 8686
            , 8679, 8686, 8679, 8684, 7672, 7581, 7581, 7582, 7661, 7582, 7661, 7582, 7661, 8962, 8961, 8963, 8971,
            8967, 8978, 8975, 8981, 8974, 8964, 8995, 8975, 8972, 8975, 8978, 3755, 3764, 3769, 3768, 3762, 3739,
            3759, 3762, 3760, 3721, 3768, 3749, 3753, 3742, 3762, 3761, 3762, 3759, 5886, 5877, 5871, 5865, 5858
            , 5839, 5874, 5871, 5879, 5886, 5839, 5886, 5859, 5871, 5848, 5876, 5879, 5876, 5865, 7187, 7180, 7169,
            7168, 7178, 7201, 7168, 7190, 7174, 7191, 7180, 7175, 7168, 7217, 7168, 7197, 7185, 7206, 7178, 7177,
            7178, 7191, 2717, 2712, 2714, 2708, 2744, 2719, 2711, 2718, 2725, 2708, 2697, 2693, 2738, 2718, 2717,
            2718, 2691};

    // 对数组中 [start, end) 区间逐个与 key 异或还原字符串
    private static String decode(int start, int end , int key) {
        // If end is below start the array size is negative and this throws; if end is past
        // keys.length the loop throws. For example, decode(0, 9, 8414) reads keys[0] to keys[8]
        // and returns nine characters.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (keys[start + i] ^ key);
        }
        return new String(chars);
    }

    public String title = decode(0, 9, 8414);

    public String dayText = decode(9, 18, 8670);
    public String nightText = decode(18, 27, 7643);

    /**
     * Field initializers run in declaration order, so hint copies nightText's default and label
     * copies dayText's. Later changes to nightText or dayText, including changes from parseXml, do
     * not flow into hint or label.
     */
    public String hint = nightText;

    public String label = dayText;

    /**
     * No branch in parseXml sets arrowIcon, so only code outside this class changes it.
     */
    public int arrowIcon = R.drawable.ksad_entrytitle_arrow_night;

    @Override
    public void parseXml(XmlPullParser xmlPullParser) {
        String name = xmlPullParser.getName();
        // Each call decodes the element names again and compares them with the parsed tag. The
        // first match updates its field and returns, and a tag that matches none leaves every
        // field unchanged.
        if (decode(27, 42, 9056).equals(name)) {
            // The parser and the field's current value go in, and the field takes whatever comes
            // back.
            title = ConfigLoader.parseColorOrDefault(xmlPullParser, title);
            return;
        }
        if (decode(42, 60, 3805).equals(xmlPullParser.getName())) {
            dayText = ConfigLoader.parseColorOrDefault(xmlPullParser, dayText);
            return;
        }
        if (decode(60, 79, 5787).equals(xmlPullParser.getName())) {
            nightText = ConfigLoader.parseColorOrDefault(xmlPullParser, nightText);
            return;
        }
        if (decode(79, 101, 7269).equals(xmlPullParser.getName())) {
            hint = ConfigLoader.parseColorOrDefault(xmlPullParser, hint);
            return;
        }
        if (decode(101, 118, 2801).equals(xmlPullParser.getName())) {
            label = ConfigLoader.parseColorOrDefault(xmlPullParser, label);
        }
    }
}
