/*
 * Keeps the app-wide day or night theme, hands out per-component view configs that match it, and
 * announces theme changes through a LocalBroadcastManager. init must run once with a Context
 * before setTheme or any getter, because it creates the broadcast manager and the four factories
 * they use. Each getter picks the night or day factory by the current theme and passes the fresh
 * config to getCached. getCached keeps only the first config stored under each theme-specific key
 * in a static map, so callers keep getting that same instance. setTheme stores the value, mirrors
 * it in currentTheme and sends an intent carrying it; receivers subscribe through
 * registerReceiver.
 */
package com.kwad.sdk.config;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.kwad.sdk.R;
import com.kwad.sdk.core.log.KsLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 主题管理类
 */
public final class ThemeManager {
    /**
     * One shared table for the strings this class builds: the intent action and extra name, the
     * filter action, the log tags and messages, and the eight cache keys. Each decode call below
     * names its own slice.
     */
    private static short[] keys = {8630, 8622, 8578, 8622, 8633, 8630, 8578, 8617, 8629, 8632, 8624, 8632, 8578, 8624
            , 8626, 8633, 8632, 8578, 8638, 8629, 8636, 8627, 8634, 8632, 3440, 3436, 3425, 3433, 3425, 3401, 3435,
            3424, 3425, 3408, 3453, 3444, 3425, 9833, 9854, 9852, 9842, 9832, 9839, 9854, 9833, 9807, 9843, 9854,
            9846, 9854, 9814, 9844, 9855, 9854, 9816, 9843, 9850, 9845, 9852, 9854, 9801, 9854, 9848, 9854, 9842,
            9837, 9854, 9833, 9787, 6413, 6402, 6462, 6451, 6459, 6451, 6427, 6457, 6450, 6451, 6411, 3871, 3847,
            3883, 3847, 3856, 3871, 3883, 3840, 3868, 3857, 3865, 3857, 3883, 3865, 3867, 3856, 3857, 3883, 3863,
            3868, 3861, 3866, 3859, 3857, 7392, 7419, 7399, 7408, 7410, 7420, 7398, 7393, 7408, 7399, 7361, 7421,
            7408, 7416, 7408, 7384, 7418, 7409, 7408, 7382, 7421, 7412, 7419, 7410, 7408, 7367, 7408, 7414, 7408,
            7420, 7395, 7408, 7399, 7349, 2650, 2645, 2665, 2660, 2668, 2660, 2636, 2670, 2661, 2660, 2652, 1616,
            1627, 1601, 1607, 1612, 1659, 1628, 1618, 1629, 1601, 1638, 1601, 1612, 1625, 1616, 7659, 7648, 7674,
            7676, 7671, 7645, 7674, 7671, 7650, 7659, 6647, 6644, 6644, 6645, 6623, 6648, 6646, 6649, 6629, 6594,
            6629, 6632, 6653, 6644, 9160, 9163, 9163, 9162, 9213, 9178, 9175, 9154, 9163, 152, 148, 150, 150, 158,
            149, 143, 171, 154, 149, 158, 151, 181, 146, 156, 147, 143, 168, 143, 130, 151, 158, 579, 591, 589, 589,
            581, 590, 596, 624, 577, 590, 581, 588, 627, 596, 601, 588, 581, 602, 599, 588, 588, 599, 597, 616, 601,
            598, 605, 596, 630, 593, 607, 592, 588, 619, 588, 577, 596, 605, 7804, 7793, 7786, 7786, 7793, 7795,
            7758, 7807, 7792, 7803, 7794, 7757, 7786, 7783, 7794, 7803};

    // 对数组中 [start, end) 区间逐个与 key 异或还原字符串
    private static String decode(int start, int end , int key) {
        // Works like the config classes' decode. It runs every time one of these strings is
        // needed, and nothing is memoized.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (keys[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile ThemeManager instance;

    /**
     * Static and shared by every caller. getCached and register are its only writers and nothing
     * here removes entries, so each key holds at most one config for the life of the process.
     */
    private static Map<String, ConfigEntry> configCache = new HashMap<>();

    /**
     * A static copy of theme that only setTheme keeps in step; getTheme reads the instance field
     * instead.
     */
    public static int currentTheme = 0;

    // 1 为夜间主题，其余取日间配置
    private volatile int theme = 0;

    /**
     * These are created by init. Each getter dereferences its factory, so calling a getter before
     * init throws NullPointerException.
     */
    private EntryTitleFactory entryTitleConfig;
    private FeedItemFactory feedItemConfig;
    private CommentPanelFactory commentPanelConfig;
    private PhotoPanelFactory photoPanelConfig;
    /**
     * The first init call with a non-null context sets this, and after that later init calls do
     * nothing.
     */
    private Context context;
    private LocalBroadcastManager broadcastManager;

    private ThemeManager() {
    }

    /**
     * Lazily creates the single instance. The outer null check skips locking once the instance
     * exists, and the second check inside the lock stops two racing threads from both constructing
     * one.
     */
    public static ThemeManager getInstance() {
        if (null == instance) {
            synchronized (ThemeManager.class) {
                if (null == instance) {
                    instance = new ThemeManager();
                }
            }
        }
        return instance;
    }

    // 每个 key 只缓存第一次传入的配置
    private static ConfigEntry getCached(String key, ConfigEntry configEntry) {
        // Because of containsKey, a key is filled only once; later calls for the same key return
        // the stored entry and drop the configEntry passed in. For example, the first day call
        // stores config A, and the next day call passes a new B but gets A back.
        if (!configCache.containsKey(key)) {
            configCache.put(key, configEntry);
        }
        return configCache.get(key);
    }

    public void broadcastTheme(int theme) {
        // broadcastManager is used without a null check, so init must have run first. The intent
        // carries the theme under a decoded extra name, and LocalBroadcastManager delivers it only
        // within the app process.
        Intent intent = new Intent(decode(0, 24, 8669));
        intent.putExtra(decode(24, 37, 3332), theme);
        broadcastManager.sendBroadcast(intent);
    }

    public void init(Context context) {
        // Only the first call with a non-null context takes effect. Passing null leaves context
        // null, so a later call still initializes. The factories are inner classes and are built
        // here on this instance.
        if (null == this.context) {
            this.context = context;
            broadcastManager = LocalBroadcastManager.getInstance(context);
            entryTitleConfig = new EntryTitleFactory();
            feedItemConfig = new FeedItemFactory();
            commentPanelConfig = new CommentPanelFactory();
            photoPanelConfig = new PhotoPanelFactory();
        }
    }

    public void registerReceiver(ConfigBroadcastReceiver configBroadcastReceiver) {
        // The log message appends the receiver's toString. Registration is skipped silently when
        // init has not run, so that receiver is never registered.
        KsLogger.debug(decode(69, 80, 6486), decode(37, 69, 9755) + configBroadcastReceiver);
        if (null != broadcastManager) {
            IntentFilter intentFilter = new IntentFilter(decode(80, 104, 3956));
            this.broadcastManager.registerReceiver(configBroadcastReceiver, intentFilter);
        }
    }

    public void register(String key, ConfigEntry configEntry) {
        // Unlike getCached, this overwrites any existing entry for the key, so a getter will
        // return the registered entry from then on. A null entry is ignored. If the stored type
        // does not match, the getter's cast throws ClassCastException.
        if (null != configEntry) {
            configCache.put(key, configEntry);
        }
    }

    public int getTheme() {
        return this.theme;
    }

    public void setTheme(int theme) {
        // Both fields are updated before the broadcast is sent, so receivers reading getTheme or a
        // getter in response see the new value.
        this.theme = theme;
        currentTheme = theme;
        broadcastTheme(theme);
    }

    public void unregisterReceiver(ConfigBroadcastReceiver configBroadcastReceiver) {
        // Unregisters without checking that the receiver was ever registered; before init it only
        // logs.
        KsLogger.debug(decode(138, 149, 2561), decode(104, 138, 7317) + configBroadcastReceiver);
        LocalBroadcastManager localBroadcastManager = this.broadcastManager;
        if (null != localBroadcastManager) {
            localBroadcastManager.unregisterReceiver(configBroadcastReceiver);
        }
    }

    public EntryTitleConfig getEntryTitleConfig() {
        ConfigEntry configEntry;
        String key;
        // Theme 1 selects the night factory and night key, and any other value, including 0,
        // selects day. A factory config is built on every call even when the key is already
        // cached, and the new object is then discarded. For example, with theme 0 the first call
        // caches a day config. After setTheme(1) the night key is empty, so the night config is
        // stored and returned. Setting 0 again returns that first day instance.
        if (getTheme() == 1) {
            configEntry = entryTitleConfig.nightConfig();
            key = decode(149, 164, 1589);
        } else {
            getTheme();
            key = decode(164, 174, 7566);
            configEntry = entryTitleConfig.dayConfig();
        }
        return (EntryTitleConfig) getCached(key, configEntry);
    }

    public FeedItemConfig getFeedItemConfig() {
        ConfigEntry configEntry;
        String key;
        // Same selection and caching as getEntryTitleConfig, using FeedItemConfig and its own pair
        // of keys.
        if (getTheme() == 1) {
            configEntry = feedItemConfig.nightConfig();
            key = decode(174, 188, 6545);
        } else {
            getTheme();
            key = decode(188, 197, 9134);
            configEntry = feedItemConfig.dayConfig();
        }
        return (FeedItemConfig) getCached(key, configEntry);
    }

    public CommentPanelConfig getCommentPanelConfig() {
        ConfigEntry configEntry;
        String key;
        // Same selection and caching, using CommentPanelConfig and its own day and night keys.
        if (getTheme() == 1) {
            configEntry = commentPanelConfig.nightConfig();
            key = decode(197, 219, 251);
        } else {
            getTheme();
            key = decode(219, 236, 544);
            configEntry = commentPanelConfig.dayConfig();
        }
        return (CommentPanelConfig) getCached(key, configEntry);
    }

    public PhotoPanelConfig getPhotoPanelConfig() {
        ConfigEntry configEntry;
        String key;
        // Same selection and caching, using PhotoPanelConfig and its own day and night keys.
        if (getTheme() == 1) {
            configEntry = photoPanelConfig.nightConfig();
            key = decode(236, 257, 568);
        } else {
            getTheme();
            key = decode(257, 273, 7710);
            configEntry = photoPanelConfig.dayConfig();
        }
        return (PhotoPanelConfig) getCached(key, configEntry);
    }

    class EntryTitleFactory {
        /**
         * Each factory has its own keys table and an instance decode that shadows the outer static
         * one, so indices inside a factory refer only to that factory's table.
         */
        private short[] keys = {8092, 8079, 8079, 8079, 8079, 8079, 8079, 8079, 8079, 3991, 4082, 4082, 3981
                , 4087, 3981, 4087, 3981, 4087, 8848, 8949, 8949, 8832, 8833, 8832, 8833, 8832, 8833};

        private String decode(int start, int end , int key) {
            char[] chars = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                chars[i] = (char) (keys[start + i] ^ key);
            }
            return new String(chars);
        }

        public ConfigEntry dayConfig() {
            // Builds a new config on each call. nightText and hint share one decoded value, label
            // repeats dayText, and the arrow switches to the day drawable.
            EntryTitleConfig entryTitleConfig = new EntryTitleConfig();
            entryTitleConfig.title = decode(0, 9, 8127);
            entryTitleConfig.dayText = decode(9, 18, 4020);
            entryTitleConfig.hint = entryTitleConfig.nightText = decode(18, 27, 8883);
            entryTitleConfig.label = entryTitleConfig.dayText;
            entryTitleConfig.arrowIcon = R.drawable.ksad_entrytitle_arrow;
            return entryTitleConfig;
        }

        public ConfigEntry nightConfig() {
            // The night variant is just EntryTitleConfig's field defaults.
            return new EntryTitleConfig();
        }
    }

    class FeedItemFactory {
        private short[] keys = {7313, 7412, 7412, 7412, 7412, 7412, 7412, 7412, 7412, 8616, 8653, 8653, 8633,
                8633, 8633, 8633, 8633, 8633, 5655, 5746, 5746, 5645, 5751, 5645, 5751, 5645, 5751, 3950, 3851, 3851,
                3851, 3851, 3965, 3965, 3963, 3966};

        private String decode(int start, int end , int key) {
            char[] chars = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                chars[i] = (char) (keys[start + i] ^ key);
            }
            return new String(chars);
        }

        public ConfigEntry dayConfig() {
            // description and actionText get the same decoded value, all five text fields are set,
            // and every drawable id is replaced with its day variant.
            FeedItemConfig feedItemConfig = new FeedItemConfig();
            feedItemConfig.title = decode(0, 9, 7346);
            feedItemConfig.description = feedItemConfig.actionText = decode(9, 18, 8587);
            feedItemConfig.closeText = decode(18, 27, 5684);
            feedItemConfig.hint = decode(27, 36, 3917);
            feedItemConfig.covertBtnBg = R.drawable.ksad_feed_item_covert_btn_idle_bg;
            feedItemConfig.closeIcon = R.drawable.ksad_content_feed_item_close;
            feedItemConfig.coverBg = R.drawable.ksad_feed_item_cover_bg;
            feedItemConfig.coverLargeBg = R.drawable.ksad_feed_item_cover_large_bg;
            feedItemConfig.coverSmallBg = R.drawable.ksad_feed_item_cover_small_bg;
            return feedItemConfig;
        }

        public ConfigEntry nightConfig() {
            // The night variant is FeedItemConfig's own defaults.
            return new FeedItemConfig();
        }
    }

    class CommentPanelFactory {
        /**
         * Unlike the two factories above, both variants here set the same thirteen fields
         * explicitly instead of relying on CommentPanelConfig's defaults.
         */
        private short[] keys = {6038, 6131, 6131, 6020, 6016, 6020, 6028, 6023, 6017, 2259, 2230, 2230, 2248,
                2248, 2248, 2226, 2249, 2241, 7299, 7398, 7398, 7313, 7315, 7313, 7321, 7314, 7316, 4838, 4739, 4739,
                4860, 4742, 4860, 4742, 4860, 4742, 983, 946, 946, 946, 946, 946, 946, 946, 946, 3209, 3308, 3308, 3227
                , 3218, 3230, 3226, 3229, 3310, 6121, 6028, 6028, 6025, 6140, 6025, 6140, 6025, 6140, 5946, 5983, 5983,
                5980, 5935, 5980, 5935, 5980, 5935, 2625, 2596, 2596, 2650, 2650, 2650, 2592, 2651, 2643, 4877, 4968,
                4968, 4887, 4973, 4887, 4973, 4887, 4973, 705, 676, 676, 722, 722, 722, 722, 722, 722, 5005, 5096, 5096,
                5016, 5099, 5103, 5096, 5101, 5101, 3427, 3334, 3334, 3444, 3331, 3444, 3331, 3444, 3331};

        private String decode(int start, int end , int key) {
            char[] chars = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                chars[i] = (char) (keys[start + i] ^ key);
            }
            return new String(chars);
        }

        public ConfigEntry dayConfig() {
            CommentPanelConfig commentPanelConfig = new CommentPanelConfig();
            commentPanelConfig.bgImage = R.drawable.ksad_photo_bottom_panel_bg;
            commentPanelConfig.title = decode(0, 9, 6069);
            commentPanelConfig.description = decode(9, 18, 2288);
            // In day mode hint and label share one value, and title is decoded separately.
            commentPanelConfig.hint = commentPanelConfig.label = decode(18, 27, 7328);
            commentPanelConfig.adText = decode(27, 36, 4805);
            commentPanelConfig.adBg = R.drawable.ksad_comment_bottom_ad_bg;
            commentPanelConfig.adLinkText = decode(36, 45, 1012);
            commentPanelConfig.adLinkImg = R.drawable.ksad_photo_comment_ad_item_link_img;
            commentPanelConfig.panelTitle = decode(45, 54, 3242);
            commentPanelConfig.closeBtn = R.drawable.ksad_photo_comment_list_panel_close_btn_normal;
            commentPanelConfig.subTitle = decode(54, 63, 6090);
            commentPanelConfig.closeImg = R.drawable.ksad_comment_bottom_ad_panel_close_img;
            return commentPanelConfig;
        }

        public ConfigEntry nightConfig() {
            CommentPanelConfig commentPanelConfig = new CommentPanelConfig();
            commentPanelConfig.bgImage = R.drawable.ksad_photo_bottom_panel_night_bg;
            // In night mode title, hint and label all share a single decoded value.
            commentPanelConfig.title = commentPanelConfig.hint = commentPanelConfig.label = decode(63, 72, 5913);
            commentPanelConfig.description = decode(72, 81, 2658);
            commentPanelConfig.adText = decode(81, 90, 4910);
            commentPanelConfig.adBg = R.drawable.ksad_comment_bottom_ad_night_bg;
            commentPanelConfig.adLinkText = decode(90, 99, 738);
            commentPanelConfig.adLinkImg = R.drawable.ksad_photo_comment_ad_item_link_img_night;
            commentPanelConfig.panelTitle = decode(99, 108, 5038);
            commentPanelConfig.closeBtn = R.drawable.ksad_photo_comment_list_panel_close_btn_night;
            commentPanelConfig.subTitle = decode(108, 117, 3392);
            commentPanelConfig.closeImg = R.drawable.ksad_comment_bottom_ad_panel_close_img_night;
            return commentPanelConfig;
        }
    }

    class PhotoPanelFactory {
        /**
         * Both variants set the same ten fields, and bgImage uses the same drawable per theme as
         * CommentPanelFactory.
         */
        private short[] keys = {5921, 5956, 5956, 5940, 5947, 5940, 5958, 5941, 5943, 3251, 3286, 3286, 3286
                , 3285, 3286, 3286, 3286, 3286, 6313, 6348, 6348, 6328, 6328, 6328, 6328, 6328, 6328, 4929, 4900, 4900,
                4900, 4900, 4900, 4900, 4900, 4900, 4536, 4575, 4575, 4521, 4525, 4521, 4515, 4521, 4570, 1352, 1325,
                1325, 1326, 1373, 1326, 1373, 1326, 1373};

        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                chars[i] = (char) (keys[start + i] ^ key);
            }
            return new String(chars);
        }

        public ConfigEntry dayConfig() {
            PhotoPanelConfig photoPanelConfig = new PhotoPanelConfig();
            photoPanelConfig.bgImage = R.drawable.ksad_photo_bottom_panel_bg;
            photoPanelConfig.title = decode(0, 9, 5890);
            photoPanelConfig.description = decode(9, 18, 3216);
            photoPanelConfig.hint = decode(18, 27, 6282);
            photoPanelConfig.shareIcon = R.drawable.ksad_func_button_photo_share_2;
            photoPanelConfig.mediaShareIcon = R.drawable.ksad_func_button_media_share;
            photoPanelConfig.dislikeIcon = R.drawable.ksad_func_button_photo_report_dislike;
            // dislikeContentColor takes a color resource id, while the fields around it take
            // drawable ids.
            photoPanelConfig.dislikeContentColor = R.color.ksad_content_more_report_dislike_content_item_color;
            photoPanelConfig.dislikeContentBg = R.drawable.ksad_content_more_report_dislike_content_item_bg;
            photoPanelConfig.dislikePanelCloseIcon = R.drawable.ksad_func_button_photo_report_dislike_panel_close;
            return photoPanelConfig;
        }

        public ConfigEntry nightConfig() {
            PhotoPanelConfig photoPanelConfig = new PhotoPanelConfig();
            photoPanelConfig.bgImage = R.drawable.ksad_photo_bottom_panel_night_bg;
            // Each night string takes a nine-element slice after the three day slices, so the
            // indices run from 27 to 53.
            photoPanelConfig.title = decode(27, 36, 4962);
            photoPanelConfig.description = decode(36, 45, 4507);
            photoPanelConfig.hint = decode(45, 54, 1387);
            photoPanelConfig.shareIcon = R.drawable.ksad_func_button_photo_share_night;
            photoPanelConfig.mediaShareIcon = R.drawable.ksad_func_button_media_share_night;
            photoPanelConfig.dislikeIcon = R.drawable.ksad_func_button_photo_report_dislike_night;
            photoPanelConfig.dislikeContentColor = R.color.ksad_content_more_report_dislike_content_item_color_night;
            photoPanelConfig.dislikeContentBg = R.drawable.ksad_content_more_report_dislike_content_item_bg_night;
            photoPanelConfig.dislikePanelCloseIcon = R.drawable.ksad_func_button_photo_report_dislike_panel_close_night;
            return photoPanelConfig;
        }
    }
}
