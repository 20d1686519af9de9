/*
 * Collects reporting settings in a builder and then installs or refreshes them in shared
 * singletons. The builder keeps an application context, an app key and two ReportConfig objects.
 * setConfig fills them as channel 0 (primary) and channel 1 (secondary), and each deprecated
 * switch setter changes both. commit must run first: it builds a StatsChannel from these configs,
 * initialises AnalyticsManager and StatsEventRelay and publishes the channel in
 * ConfigSnapshotStore. update reads that stored channel back and replaces its two configs, so
 * calling it before a commit only logs a warning.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.content.Context;

/**
 * Serves only as a holder for the nested builder and has no state of its own.
 */
public class StatsConfigHolder {

    public static class StatsConfigBuilder {
        /**
         * Masked log tags, log messages and the channel name; every slice is read back with its
         * own key in the methods below.
         */
        private static short[] encoded = {3224, 3247, 3251, 3254, 3262, 3263, 3240, 3316, 3241, 3263, 3246, 3225, 3253, 3254,
                3254, 3263, 3257, 3246, 3215, 3208, 3222, 3314, 3251, 3252, 3246, 3322, 3246, 3235, 3242, 3263, 3318,
                3209, 3246, 3240, 3251, 3252, 3261, 3322, 3257, 3253, 3254, 3254, 3263, 3257, 3246, 3215, 3208, 3222,
                3315, 3322, 3251, 3241, 3322, 3263, 3234, 3263, 3257, 3247, 3246, 3263, 3316, 3214, 3203, 3210, 3231,
                3322, 3296, 3322, 1106, 1111, 1097, 1129, 1118, 1105, 9232, 9255, 9275, 9278, 9270, 9271, 9248, 9340,
                9249, 9271, 9254, 9233, 9277, 9278, 9278, 9271, 9265, 9254, 9223, 9216, 9246, 9338, 9275, 9276, 9254,
                9330, 9254, 9259, 9250, 9271, 9342, 9217, 9254, 9248, 9275, 9276, 9269, 9330, 9265, 9277, 9278, 9278,
                9271, 9265, 9254, 9223, 9216, 9246, 9339, 9320, 9330, 9275, 9276, 9252, 9267, 9278, 9275, 9270, 9330,
                9254, 9259, 9250, 9271, 9331, 391, 386, 412, 444, 395, 388, 3649, 3702, 3690, 3695, 3687, 3686, 3697,
                3629, 3696, 3686, 3703, 3650, 3699, 3699, 3658, 3655, 3619, 3690, 3696, 3619, 3686, 3707, 3686, 3680,
                3702, 3703, 3686, 2990, 2987, 2997, 2965, 2978, 2989, 2792, 2791, 2792, 2789, 2800, 2813, 2784, 2794,
                2810, 2762, 2790, 2791, 2799, 2729, 2794, 2811, 2796, 2792, 2813, 2796, 2721, 2720, 2739, 2729, 2794,
                2790, 2791, 2813, 2796, 2801, 2813, 2729, 2784, 2810, 2729, 2791, 2812, 2789, 2789, 2725, 2794, 2811,
                2796, 2792, 2813, 2796, 2729, 2799, 2792, 2784, 2789, 2796, 2797, 2728, 305, 262, 282, 287, 279, 278,
                257, 349, 272, 257, 278, 274, 263, 278, 347, 346, 339, 282, 256, 339, 278, 267, 278, 272, 262, 263, 278,
                349, 4065, 4054, 4051, 4045, 4065, 4061, 4049, 4048, 4056, 4055, 4057, 4065, 4042, 4063, 4057, 7736,
                7741, 7715, 7683, 7732, 7739, 3973, 4018, 4014, 4011, 4003, 4002, 4021, 4073, 4021, 4002, 4001, 4021,
                4002, 4020, 4015, 4079, 4078, 4071, 4014, 4020, 4071, 4002, 4031, 4002, 4004, 4018, 4019, 4002, 4073,
                7102, 7071, 7095, 7064, 7063, 7066, 7055, 7042, 7071, 7061, 7045, 7103, 7064, 7045, 7042, 7063, 7064,
                7061, 7059, 7128, 7092, 7043, 7071, 7066, 7058, 7059, 7044, 7128, 7076, 7059, 7056, 7044, 7059, 7045,
                7070, 7134, 7135, 7116, 7126, 7061, 7063, 7066, 7066, 7071, 7064, 7057, 7126, 7044, 7059, 7056, 7044,
                7059, 7045, 7070, 7126, 7060, 7059, 7056, 7065, 7044, 7059, 7126, 7061, 7044, 7059, 7063, 7042, 7059,
                7128, 7126, 7074, 7095, 7089, 7116, 7126, 7081, 7070, 7067, 7045, 7081, 7061, 7065, 7064, 7056, 7071,
                7057, 7081, 7042, 7063, 7057, 7126, 7070, 7063, 7045, 7126, 7064, 7065, 7126, 7071, 7064, 7045, 7042,
                7063, 7064, 7061, 7059, 7128, 7126, 7662, 7641, 7644, 7618, 7662, 7634, 7646, 7647, 7639, 7640, 7638,
                7662, 7621, 7632, 7638, 7172, 7169, 7199, 7231, 7176, 7175, 8797, 8810, 8822, 8819, 8827, 8826, 8813,
                8753, 8812, 8826, 8811, 8794, 8817, 8830, 8829, 8819, 8826, 8778, 8795, 8790, 8795, 8759, 8829, 8816,
                8816, 8819, 8826, 8830, 8817, 8767, 8822, 8812, 8781, 8826, 8815, 8816, 8813, 8811, 8778, 8795, 8790,
                8795, 8758, 8767, 8822, 8812, 8767, 8826, 8807, 8826, 8828, 8810, 8811, 8826, 8753, 8893, 8888, 8870,
                8838, 8881, 8894, 4301, 4346, 4326, 4323, 4331, 4330, 4349, 4257, 4348, 4330, 4347, 4298, 4321, 4334,
                4333, 4323, 4330, 4316, 4289, 4263, 4333, 4320, 4320, 4323, 4330, 4334, 4321, 4271, 4326, 4348, 4317,
                4330, 4351, 4320, 4349, 4347, 4316, 4289, 4262, 4271, 4326, 4348, 4271, 4330, 4343, 4330, 4332, 4346,
                4347, 4330, 4257, 3580, 3577, 3559, 3527, 3568, 3583, 9017, 8974, 8978, 8983, 8991, 8990, 8969, 9045,
                8968, 8990, 8975, 9022, 8981, 8986, 8985, 8983, 8990, 9010, 8982, 8990, 8978, 9043, 8985, 8980, 8980,
                8983, 8990, 8986, 8981, 9051, 8978, 8968, 9001, 8990, 8971, 8980, 8969, 8975, 9018, 8981, 8991, 8969,
                8980, 8978, 8991, 9010, 8982, 8990, 8978, 9042, 9051, 8978, 8968, 9051, 8990, 8963, 8990, 8984, 8974,
                8975, 8990, 9045};

        /**
         * Application-level context, or null when the constructor got null, in which case commit
         * logs an error and stops.
         */
        Context appContext;

        /**
         * Settings for channel 0 in setConfig; handed on as the instant config in commit and as
         * channel 0 in update.
         */
        ReportConfig primaryConfig;

        /**
         * Settings for channel 1 in setConfig; becomes the session config in commit and channel 1
         * in update.
         */
        ReportConfig secondaryConfig;

        /**
         * Passed to AnalyticsManager.setServerUrl; commit passes it even when null, update only
         * when it is set.
         */
        String appKey;

        // XOR-decodes the table slice [start, end) with the given key
        private static String decode(int start, int end, int key) {
            // Same XOR scheme as the other decode helpers: one char per table entry in [start,
            // end), each XORed with key.
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encoded[start + index] ^ key);
            }
            return new String(chars);
        }

        public StatsConfigBuilder(Context context) {

            // Stores the context's application context rather than the one passed in; a null
            // context is accepted here but makes commit a no-op.
            if (context != null) {
                this.appContext = context.getApplicationContext();
            }
            // Both configs exist from construction, so the setters below never find them null.
            this.primaryConfig = new ReportConfig();
            this.secondaryConfig = new ReportConfig();
        }

        public StatsConfigBuilder setConfig(int channel, String url) {

            // Logs the channel number at info level.
            SdkLogger.info(decode(68, 74, 1082), decode(0, 68, 3290) + channel);
            String configUrl;
            // A URL that UrlUtils.isTrustedDomain rejects is not skipped but stored as the empty
            // string, overwriting any earlier URL for that channel.
            if (UrlUtils.isTrustedDomain(url)) {
                configUrl = url;
            } else {
                configUrl = "";
            }
            ReportConfig config = null;
            // Channel 0 selects the primary config and channel 1 the secondary; any other number
            // is logged and ignored, and the builder is returned either way so call chains
            // continue.
            switch (channel) {
                case 0:
                    config = primaryConfig;
                    break;
                case 1:
                    config = secondaryConfig;
                    break;
                default:
                    SdkLogger.warn(decode(68, 74, 1082), decode(74, 138, 9298));
                    break;
            }
            if (config != null) {
                config.setUrl(configUrl);
            }
            return this;
        }

        public StatsConfigBuilder setAppKey(String appKey) {
            SdkLogger.info(decode(138, 144, 495), decode(144, 171, 3587));
            // Only stored here; it takes effect in commit or update.
            this.appKey = appKey;
            return this;
        }

        /**
         * Installs nothing unless a context was given. AnalyticsManager and StatsEventRelay are
         * initialised before the channel is published and before the server URL is set.
         */
        public void commit() {
            if (appContext == null) {
                SdkLogger.error(decode(171, 177, 3014), decode(177, 231, 2697));
                return;
            }
            SdkLogger.info(decode(171, 177, 3014), decode(231, 259, 371));
            // The channel is named from the decoded table. Its two configs are built from the
            // builder's fields, primary as instant and secondary as session, the slots update()
            // files them in.
            StatsChannel statsChannel = new StatsChannel(decode(259, 274, 4030));
            statsChannel.setInstantConfig(new ReportConfig(primaryConfig));
            statsChannel.setSessionConfig(new ReportConfig(secondaryConfig));
            AnalyticsManager.getInstance().init(appContext);

            StatsEventRelay.getInstance().init(appContext);
            ConfigSnapshotStore.getInstance().setChannel(statsChannel);
            AnalyticsManager.getInstance().setServerUrl(appKey);
        }

        /**
         * processEvent decides only whether the extra reportEvent call at the end runs.
         */
        public void update(boolean processEvent) {
            SdkLogger.info(decode(274, 280, 7760), decode(280, 309, 4039));
            // New ReportConfig objects are built from the current builder fields on each call, so
            // settings changed after commit are what get applied.
            ReportConfig sessionConfig = new ReportConfig(secondaryConfig);
            ReportConfig batchConfig = new ReportConfig(primaryConfig);

            ConfigSnapshotStore configSnapStore = ConfigSnapshotStore.getInstance();
            StatsChannel statsChannel = configSnapStore.getChannel();
            // A missing channel means commit has not stored one; then nothing is updated, not even
            // the app key.
            if (statsChannel == null) {
                SdkLogger.warn(decode(274, 280, 7760), decode(309, 417, 7158));
                return;
            }
            // Channel numbers match setConfig: 1 takes the secondary (session) config and 0 the
            // primary.
            statsChannel.updateConfig(1, sessionConfig);
            statsChannel.updateConfig(0, batchConfig);
            // A null app key leaves in place the server URL set by commit.
            if (appKey != null) {
                AnalyticsManager.getInstance().setServerUrl(appKey);
            }
            if (processEvent) {
                // Only when processEvent is true: reportEvent clears one fixed channel's stored
                // events (StatsPrefs.clearPrefs); nothing is sent.
                AnalyticsManager.getInstance().reportEvent(decode(417, 432, 7601));
            }
        }

        @Deprecated
        public StatsConfigBuilder setReportEnabled(boolean enabled) {
            SdkLogger.info(decode(432, 438, 7276), decode(438, 493, 8735));
            // Both channels get the same flag; these switches have no per-channel form.
            primaryConfig.getSwitches().setReportEnabled(enabled);
            secondaryConfig.getSwitches().setReportEnabled(enabled);
            return this;
        }

        @Deprecated
        public StatsConfigBuilder setCacheEnabled(boolean enabled) {
            SdkLogger.info(decode(493, 499, 8917), decode(499, 550, 4239));
            // As with the report switch, the cache flag is set on both configs at once.
            primaryConfig.getSwitches().setCacheEnabled(enabled);
            secondaryConfig.getSwitches().setCacheEnabled(enabled);
            return this;
        }

        @Deprecated
        public StatsConfigBuilder setSyncEnabled(boolean enabled) {
            SdkLogger.info(decode(550, 556, 3476), decode(556, 618, 9083));
            // The sync flag likewise goes to both configs; it reaches a live channel only through
            // a later commit or update.
            primaryConfig.getSwitches().setSyncEnabled(enabled);
            secondaryConfig.getSwitches().setSyncEnabled(enabled);
            return this;
        }
    }
}
