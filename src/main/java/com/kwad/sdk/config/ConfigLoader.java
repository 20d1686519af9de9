/*
 * Reads an XML asset, builds a config object for each of two element names and registers each one
 * with ThemeManager under its name. loadAssetConfig picks the context and filename, opens the
 * asset, and passes the stream to parseConfigStream. It then registers the results, logging any
 * failure and closing the stream. parseConfigStream walks the pull events and creates a fresh
 * object on each matching start tag. Every start tag seen while that object is open goes to its
 * parseXml, and the matching end tag stores the object. parseColorOrDefault reads an element's
 * text as a color, or falls back to a default.
 */
package com.kwad.sdk.config;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Xml;

import com.kwad.sdk.api.core.ResContext;
import com.kwad.sdk.core.crashreport.CrashInitializer;
import com.kwad.sdk.core.log.KsLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 用代码通过xml方式配置相关的UI布局信息
 */
public final class ConfigLoader {

    private static Map<String, ConfigEntry> parseConfigStream(InputStream inputStream) throws IOException,
            XmlPullParserException {
        // The map is keyed by tag name, so it holds at most two entries, and a repeated element
        // replaces the earlier one.
        Map<String, ConfigEntry> entryMap = new HashMap<>();
        XmlPullParser pullParser = Xml.newPullParser();
        // The input encoding name is also built by decodeString.
        pullParser.setInput(inputStream, decodeString(0, 5, 7253));
        int eventType = pullParser.getEventType();
        EntryTitleConfig entryTitleConfig = null;
        FeedItemConfig feedItemConfig = null;
        String feedItemTag = decodeString(5, 19, 9442);
        String entryTitleTag = decodeString(19, 34, 6758);
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                if (entryTitleTag.equals(pullParser.getName())) {
                    entryTitleConfig = new EntryTitleConfig();
                } else if (feedItemTag.equals(pullParser.getName())) {
                    feedItemConfig = new FeedItemConfig();
                }
                // This runs on the opening tag itself and on every nested start tag, not only when
                // the object is created. If the two elements nest, both objects receive the tag.
                if (entryTitleConfig != null) {
                    entryTitleConfig.parseXml(pullParser);
                }
                if (feedItemConfig != null) {
                    feedItemConfig.parseXml(pullParser);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (entryTitleTag.equals(pullParser.getName())) {
                    // An end tag with no matching start stores null, and loadAssetConfig skips
                    // null values.
                    entryMap.put(entryTitleTag, entryTitleConfig);
                    entryTitleConfig = null;
                } else if (feedItemTag.equals(pullParser.getName())) {
                    entryMap.put(feedItemTag, feedItemConfig);
                    feedItemConfig = null;
                }
            }
            // A malformed document makes next() throw, and that exception leaves this method, so
            // no partial map is returned.
            eventType = pullParser.next();
        }
        return entryMap;
    }

    public static void loadAssetConfig(Context context, String filename) {
        if (context == null) {
            return;
        }

        // A ResContext is swapped for its delegated context's application context, and that
        // context is the one used to open the asset.
        if (context instanceof ResContext) {
            context = ((ResContext) context).getDelegatedContext().getApplicationContext();
        }
        InputStream ims = null;
        // A null or empty filename falls back to a default asset name.
        if (TextUtils.isEmpty(filename)) {
            filename = decodeString(34, 59, 6723);
        }

        String tag = decodeString(59, 77, 3813);
        KsLogger.debug(tag, decodeString(77, 102, 2315));
        long start = System.currentTimeMillis();
        try {
            ims = context.getAssets().open(filename);
            Map<String, ConfigEntry> configEntryMap = parseConfigStream(ims);

            // Registration follows HashMap iteration order, which is unspecified.
            for (Map.Entry<String, ConfigEntry>  entry: configEntryMap.entrySet()) {
                if (entry.getValue() != null) {
                    ThemeManager.getInstance().register(entry.getKey(), entry.getValue());
                }
            }

        } catch (Throwable throwable) {
            // This catches anything, including a missing asset or a parse error, and in those
            // cases nothing is registered.
            KsLogger.printException(throwable);
        } finally {
            // ims stays null when open() failed, so there is nothing to close.
            if (ims != null) {
                try {
                    ims.close();
                } catch (Exception e) {
                    KsLogger.printException(e);
                }
            }
        }

        // The elapsed milliseconds are logged even when loading failed.
        KsLogger.debug(tag, decodeString(102, 132, 9548) + (System.currentTimeMillis() - start));
    }

    public static String parseColorOrDefault(XmlPullParser parser, String defaultColor) {
        try {
            // The parser must be on a START_TAG. nextText reads the element's text and leaves the
            // parser on its END_TAG.
            String color = parser.nextText();
            if (!TextUtils.isEmpty(color)) {
                // The result of parseColor is discarded because it only validates the string. The
                // caller gets the original text back, for example "#ff0000" is returned unchanged.
                Color.parseColor(color);
                return color;
            }
        } catch (Exception e) {
            // 解析失败不抛出异常，程序使用默认的颜色值
            // 如 在轮播的tips展示时设置的color，当颜色值是 @android:color/white 时，该方法会报错，
            // 因为该方法仅判断是否是 #ff0000' 类型，不是则报错
            KsLogger.printException(e);
            // After logging and reporting the error, control falls through to the default. Empty
            // text returns the default with no report.
            CrashInitializer.reportCrash(e);
        }
        //允许布局里，不配置颜色，将使用xml里定义的颜色
        return defaultColor;
    }

    private static short[] encodedStrings = {7200,7201,7219,7288,7277,9348,9351,9351,9350,9388,9355,9349,9354,9366,9393,9366,9371,9358,9351,6659,6664,6674,6676,6687,6696,6671,6657,6670,6674,6709,6674,6687,6666,6659,6696,6704,6684,6690,6695,6704,6695,6696,6684,6701,6698,6692,6699,6711,6684,6704,6711,6714,6703,6694,6704,6765,6715,6702,6703,3766,3729,3740,3721,3712,3773,3720,3721,3765,3716,3735,3734,3712,3760,3729,3724,3721,3734,2427,2410,2425,2424,2414,2373,2402,2412,2403,2431,2392,2431,2418,2407,2414,2387,2406,2407,2347,2424,2431,2410,2425,2431,2347,9532,9517,9534,9535,9513,9474,9509,9515,9508,9528,9503,9528,9525,9504,9513,9492,9505,9504,9580,9513,9506,9512,9580,9528,9509,9505,9513,9580,9585,9580};

    /**
     * This uses the same XOR scheme as the receiver, so (0, 5, 7253) yields 5 chars.
     */
    private static String decodeString(int start, int end, int key) {
        char[] charArray = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            charArray[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(charArray);
    }
}
