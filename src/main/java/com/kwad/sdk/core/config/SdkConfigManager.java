/*
 * Holds the SDK's remote configuration and answers feature questions from it, mostly by reading
 * one typed item from the nested ConfigItems class and turning it into a flag, count or string.
 * Many getters first ask the DevelopMangerPlugin for a developer override under a key produced by
 * decode, and use that value instead of the config item when one is returned. Six template configs
 * are kept in volatile static fields: init loads three of them from SharedPreferences, and
 * updateConfigs replaces all six from a fresh SdkConfigData. A template whose H5 file needs
 * refreshing is passed to saveH5TemplateConfig, which fetches and checks the file on a background
 * thread and only then persists the config JSON. init must run before the template getters return
 * anything loaded from disk.
 */
package com.kwad.sdk.core.config;

import android.content.Context;
import android.text.TextUtils;

import com.ksad.download.utils.NetworkStateChecker;
import com.kwad.sdk.SdkBuildInfo;
import com.kwad.sdk.core.config.item.BooleanConfigItem;
import com.kwad.sdk.core.config.item.ExtraConfigItem;
import com.kwad.sdk.core.config.item.FloatConfigItem;
import com.kwad.sdk.core.config.item.H5ResourceConfigItem;
import com.kwad.sdk.core.config.item.HomeBannerConfigItem;
import com.kwad.sdk.core.config.item.IntConfigItem;
import com.kwad.sdk.core.config.item.InsertScreenConfigItem;
import com.kwad.sdk.core.config.item.InstallActivateReminderConfigItem;
import com.kwad.sdk.core.config.item.LongConfigItem;
import com.kwad.sdk.core.config.item.MiscConfigItem;
import com.kwad.sdk.core.config.item.NullableStringConfigItem;
import com.kwad.sdk.core.config.item.ProfileGuideConfigItem;
import com.kwad.sdk.core.config.item.ReportEntryListConfigItem;
import com.kwad.sdk.core.config.item.ReportInfoListConfigItem;
import com.kwad.sdk.core.config.item.StringConfigItem;
import com.kwad.sdk.core.config.item.StringListConfigItem;
import com.kwad.sdk.core.config.item.StringValueConfigItem;
import com.kwad.sdk.core.config.item.TipsConfigItem;
import com.kwad.sdk.core.diskcache.manager.CacheDownloader;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.ReportEntry;
import com.kwad.sdk.core.response.model.ReportInfo;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.plugin.DebugPlugin;
import com.kwad.sdk.plugin.DevelopMangerPlugin;
import com.kwad.sdk.plugin.PluginManager;
import com.kwad.sdk.utils.DeviceUtils;
import com.kwad.sdk.utils.FileHashUtils;
import com.kwad.sdk.utils.StringUtils;
import com.kwad.sdk.utils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfigManager {
	/**
	 * Loaded from preferences in init, replaced by saveTemplateConfigA and returned by
	 * getSplashTemplateConfig; volatile so a reference written on one thread is seen by readers on
	 * others.
	 */
	private static volatile SdkConfigData.TemplateConfig templateConfig;
	/**
	 * Loaded in init, replaced by saveTemplateConfigB (which can also set it to null) and returned
	 * by getTemplateConfigB.
	 */
	private static volatile SdkConfigData.TemplateConfig splashTemplateConfig;
	/**
	 * Loaded in init, replaced by saveTemplateConfigC and read by getTemplateConfigC, which
	 * substitutes an empty TemplateConfig while this is null.
	 */
	private static volatile SdkConfigData.TemplateConfig rewardMiniCardTemplateConfig;

	/**
	 * Not loaded in init, so it stays null until updateConfigs runs saveTemplateConfigD;
	 * getTemplateConfigD can therefore return null.
	 */
	private static volatile SdkConfigData.TemplateConfig downloadPopWindowTemplateConfig;

	/**
	 * Also not loaded in init; null until saveTemplateConfigE assigns it, and returned as is by
	 * getTemplateConfigE.
	 */
	private static volatile SdkConfigData.TemplateConfig insertScreenTemplateConfig;

	/**
	 * Set only by saveTemplateConfig and returned by getTemplateConfig, so it is null until the
	 * first non-null update arrives.
	 */
	private static volatile SdkConfigData.TemplateConfig rewardMiddleEndcardTemplateConfig;

	/**
	 * Every decode call names a half-open slice of this table and its own key, so the offsets in
	 * the calls below must match it exactly; inserting or removing an entry shifts every later
	 * slice.
	 */
	private static short[] encodedStrings = {7783, 7785, 7797, 7795, 7776, 7781, 7802, 7785, 7795, 7785, 7778, 7789, 7790, 7776,
			7785, 2204, 2194, 2190, 2184, 2198, 2192, 2192, 2181, 2194, 2192, 2198, 2179, 2194, 2184, 2198, 2195, 2184,
			2200, 2183, 2194, 2201, 5612, 5602, 5630, 5624, 5603, 5630, 5609, 5606, 5610, 5614, 5604, 5624, 5601, 5614,
			5621, 5620, 5619, 5624, 5606, 5623, 5623, 5602, 5606, 5621, 5624, 5623, 5608, 5620, 7973, 7979, 7991, 7985,
			7978, 7991, 7968, 7983, 7971, 7975, 7981, 7985, 7983, 7998, 7998, 7979, 7983, 7996, 7985, 7977, 7983, 7998,
			7985, 7998, 7969, 7997, 7668, 7674, 7654, 7648, 7676, 7664, 7666, 7666, 7674, 7665, 7659, 7648, 7678, 7675,
			7648, 7659, 7654, 7663, 7674, 7515, 7509, 7497, 7503, 7491, 7516, 7513, 7508, 7503, 7516, 7509, 7510, 7492,
			7503, 7509, 7518, 7505, 7506, 7516, 7509, 1821, 1811, 1807, 1801, 1890, 1841, 1801, 1794, 1823, 1798, 1811,
			1816, 1815, 1812, 1818, 1811, 392, 390, 410, 412, 407, 390, 398, 403, 399, 386, 407, 390, 412, 391, 386,
			407, 386, 3383, 3328, 3343, 3367, 3339, 3338, 3330, 3341, 3331, 3369, 3333, 3338, 3333, 3331, 3329, 3350,
			7754, 7753, 7751, 7746, 5553, 5545, 5563, 5566, 5545, 5566, 5553, 5509, 5550, 5567, 5559, 5546, 5558, 5563,
			5550, 5567, 5509, 5561, 5557, 5556, 5564, 5555, 5565, 4357, 4381, 4367, 4362, 4381, 4362, 4357, 4401, 4381,
			4382, 4354, 4367, 4381, 4358, 4401, 4378, 4363, 4355, 4382, 4354, 4367, 4378, 4363, 4401, 4365, 4353, 4352,
			4360, 4359, 4361, 5264, 5256, 5274, 5279, 5256, 5279, 5264, 5284, 5270, 5266, 5269, 5266, 5284, 5272, 5274,
			5257, 5279, 5284, 5263, 5278, 5270, 5259, 5271, 5274, 5263, 5278, 5284, 5272, 5268, 5269, 5277, 5266, 5276,
			9659, 9635, 9649, 9652, 9635, 9652, 9659, 9615, 9634, 9653, 9639, 9649, 9634, 9652, 9615, 9661, 9657, 9652,
			9652, 9660, 9653, 9615, 9653, 9662, 9652, 9651, 9649, 9634, 9652, 9615, 9636, 9653, 9661, 9632, 9660, 9649,
			9636, 9653, 9615, 9651, 9663, 9662, 9654, 9657, 9655, 8630, 8609, 8627, 8613, 8630, 8608, 8603, 8617, 8621,
			8608, 8608, 8616, 8609, 8603, 8609, 8618, 8608, 8615, 8613, 8630, 8608, 8682, 8620, 8624, 8617, 8616, 883,
			880, 894, 891, 860, 880, 881, 889, 886, 888, 855, 875, 882, 883, 831, 879, 877, 890, 883, 880, 894, 891,
			802, 8570, 8497, 8511, 8483, 8551, 5673, 5743, 5728, 5733, 5740, 5703, 5736, 5732, 5740, 5684, 5301, 5250,
			5261, 5285, 5257, 5256, 5248, 5263, 5249, 5291, 5255, 5256, 5255, 5249, 5251, 5268, 3854, 3840, 3868, 3866,
			3848, 3840, 3841, 3852, 3844, 3866, 3862, 3853, 3844, 3863, 3840, 3866, 3840, 3851, 3844, 3847, 3849, 3840,
			1660, 1650, 1646, 1640, 1637, 1650, 1658, 1662, 1657, 1651, 1640, 1662, 1657, 1636, 1635, 1654, 1659, 1659,
			1640, 1654, 1652, 1635, 1662, 1633, 1654, 1635, 1650, 1640, 1650, 1657, 1654, 1653, 1659, 1650, 4836, 4842,
			4854, 4848, 4834, 4842, 4843, 4838, 4846, 4848, 4844, 4832, 4833, 4859, 4861, 4832, 4835, 4848, 4863, 4835,
			4846, 4854, 4848, 4860, 4856, 4838, 4859, 4844, 4839, 10986, 10980, 11000, 11006, 10986, 10994, 10993,
			10989, 10976, 11000, 10980, 10995, 11006, 10985, 10990, 10981, 10990, 10995, 4763, 4757, 4745, 4751, 4736,
			4738, 4757, 4764, 4767, 4753, 4756, 4751, 4742, 4761, 4756, 4757, 4767, 4751, 4755, 4753, 4755, 4760, 4757,
			2438, 2436, 2453, 2481, 2451, 2436, 2445, 2446, 2432, 2437, 2487, 2440, 2437, 2436, 2446, 2466, 2432, 2434,
			2441, 2436, 2497, 2455, 2432, 2445, 2452, 2436, 2524, 3667, 3684, 3691, 3651, 3695, 3694, 3686, 3689, 3687,
			3661, 3681, 3694, 3681, 3687, 3685, 3698, 5205, 5188, 5196, 5201, 5197, 5184, 5205, 5188, 5004, 5011, 5004,
			5027, 5003, 5013, 5010, 5016, 5074, 5012, 5000, 5009, 5008, 920, 896, 914, 919, 896, 919, 920, 940, 903,
			918, 926, 899, 927, 914, 903, 918, 940, 912, 924, 925, 917, 922, 916, 3055, 3052, 3052, 3053, 2983, 3041,
			3069, 3044, 3045, 346, 331, 323, 350, 322, 335, 346, 331, 8751, 8744, 8757, 8739, 8756, 8754, 8729, 8757,
			8741, 8756, 8739, 8739, 8744, 8808, 8750, 8754, 8747, 8746, 423, 447, 429, 424, 447, 424, 423, 403, 447,
			444, 416, 429, 447, 420, 403, 440, 425, 417, 444, 416, 429, 440, 425, 403, 431, 419, 418, 426, 421, 427,
			7718, 7717, 7717, 7716, 7711, 7731, 7728, 7724, 7713, 7731, 7720, 7790, 7720, 7732, 7725, 7724, 4152, 4137,
			4129, 4156, 4128, 4141, 4152, 4137, 5742, 5741, 5741, 5740, 5670, 5728, 5756, 5733, 5732, 4583, 4607, 4589,
			4584, 4607, 4584, 4583, 4563, 4577, 4581, 4578, 4581, 4563, 4591, 4589, 4606, 4584, 4563, 4600, 4585, 4577,
			4604, 4576, 4589, 4600, 4585, 4563, 4591, 4579, 4578, 4586, 4581, 4587, 8604, 8600, 8607, 8600, 8622, 8594,
			8592, 8579, 8597, 8671, 8601, 8581, 8604, 8605, 1212, 1197, 1189, 1208, 1188, 1193, 1212, 1197, 9919, 9916,
			9916, 9917, 9862, 9898, 9897, 9909, 9912, 9898, 9905, 9975, 9905, 9901, 9908, 9909, 71, 95, 77, 72, 95, 72,
			71, 115, 72, 67, 91, 66, 64, 67, 77, 72, 115, 92, 67, 92, 115, 91, 69, 66, 72, 67, 91, 115, 79, 67, 66, 74,
			69, 75, 9266, 9261, 9266, 9245, 9269, 9259, 9260, 9254, 9324, 9258, 9270, 9263, 9262, 9962, 9979, 9971,
			9966, 9970, 9983, 9962, 9979, 2873, 2877, 2874, 2877, 2827, 2871, 2869, 2854, 2864, 2938, 2876, 2848, 2873,
			2872, 9809, 9801, 9819, 9822, 9801, 9822, 9809, 9829, 9822, 9813, 9805, 9812, 9814, 9813, 9819, 9822, 9829,
			9802, 9813, 9802, 9829, 9805, 9811, 9812, 9822, 9813, 9805, 9829, 9817, 9813, 9812, 9820, 9811, 9821, 7185,
			7190, 7179, 7197, 7178, 7180, 7207, 7179, 7195, 7178, 7197, 7197, 7190, 7254, 7184, 7180, 7189, 7188, 4012,
			4029, 4021, 4008, 4020, 4025, 4012, 4029, 8197, 8210, 8192, 8214, 8197, 8211, 8232, 8218, 8222, 8211, 8211,
			8219, 8210, 8232, 8210, 8217, 8211, 8212, 8214, 8197, 8211, 8281, 8223, 8195, 8218, 8219, 6542, 6528, 6556,
			6554, 6549, 6537, 6532, 6556, 6528, 6551, 6554, 6545, 6556, 6549, 6528, 3686, 3688, 3700, 3698, 3695, 3692,
			3705, 3694, 3685, 3698, 3680, 3692, 3701, 3683, 3704, 3680, 1416, 1414, 1434, 1436, 1431, 1425, 1414, 1421,
			1415, 1436, 1430, 1418, 1436, 1431, 1434, 1427, 1414};

	// Decodes the XOR-encoded string stored at [start, end) of the table.
	private static String decode(int start, int end, int key) {
		// The result is exactly end - start characters long, and start == end gives an empty
		// string. Each character is one table entry XOR the key, cut to 16 bits by the char cast.
		// An end past the table length throws ArrayIndexOutOfBoundsException, and end < start
		// throws NegativeArraySizeException.
		char[] chars = new char[end - start];
		for (int i = 0; i < end - start; i++) {
			chars[i] = (char) (encodedStrings[start + i] ^ key);
		}
		return new String(chars);
	}

	/**
	 * Any non-zero value enables this, including a negative one. The item's default of 0 leaves it
	 * off until loaded config says otherwise.
	 */
	public static boolean isPreloadEnabled() {
		return ConfigItems.configSwitchN.getValue().intValue() != 0;
	}

	/**
	 * Resolved in three steps: a developer override returned by the plugin wins outright and must
	 * hold a Boolean, or the cast throws ClassCastException. Without one, the result is false
	 * unless configSwitchO is non-zero and a DebugPlugin is registered.
	 */
	public static boolean isDevelopDebugEnabled() {
		final DevelopMangerPlugin.DevelopValue developValue = PluginManager.getPlugin(DevelopMangerPlugin.class)
				.getDevelopValue(decode(0, 15, 7724));
		if (developValue != null) {
			return (Boolean) developValue.getValue();
		}
		// configSwitchO defaults to 0, so by default the DebugPlugin is never consulted and the
		// method returns false.
		if (ConfigItems.configSwitchO.getValue() != 0) {
			// Unlike the DevelopMangerPlugin lookups, this plugin lookup is null-checked, so a
			// missing DebugPlugin simply gives false.
			final DebugPlugin debugPlugin = PluginManager.getPlugin(DebugPlugin.class);
			if (debugPlugin != null) {
				return debugPlugin.isDebugEnabled();
			}
		}
		return false;
	}

	/**
	 * Uses the override when present, otherwise configDebugMode, whose default is true. Either
	 * value is unboxed through a Boolean cast, so the override must hold a Boolean.
	 */
	public static boolean isDebugModeEnabled() {
		final DevelopMangerPlugin.DevelopValue developValue = PluginManager.getPlugin(DevelopMangerPlugin.class)
				.getDevelopValue(decode(15, 36, 2263));
		return (Boolean) ((developValue != null) ? developValue.getValue() : ConfigItems.configDebugMode.getValue());
	}

	/**
	 * The override or configMaxRetryCount is clamped to at least 1: a configured 0 or -3 returns
	 * 1, while 4 returns 4. Callers can rely on a positive count.
	 */
	public static int getMaxRetryCount() {
		final DevelopMangerPlugin.DevelopValue developValue = PluginManager.getPlugin(DevelopMangerPlugin.class)
				.getDevelopValue(decode(36, 64, 5543));
		final int intValue = (Integer) ((developValue != null) ? developValue.getValue() : ConfigItems.configMaxRetryCount.getValue());
		return (intValue > 0) ? intValue : 1;
	}

	/**
	 * Same clamp as getMaxRetryCount, applied to configMaxCacheCount: any value of 0 or below
	 * becomes 1.
	 */
	public static int getMaxCacheCount() {
		final DevelopMangerPlugin.DevelopValue developValue = PluginManager.getPlugin(DevelopMangerPlugin.class)
				.getDevelopValue(decode(64, 90, 8046));
		final int intValue = (Integer) ((developValue != null) ? developValue.getValue() : ConfigItems.configMaxCacheCount.getValue());
		return (intValue > 0) ? intValue : 1;
	}

	/**
	 * configSwitchQ defaults to 1, so log reporting is on until loaded config sets it to 0.
	 */
	public static boolean isLogReportEnabled() {
		return ConfigItems.configSwitchQ.getValue() != 0;
	}

	/**
	 * Goes through getNetworkRetryTimes, so a developer override of the retry count also switches
	 * this flag; both an override of 0 and the default of 0 make it false.
	 */
	public static boolean isNetworkRetryEnabled() {
		return getNetworkRetryTimes() != 0;
	}

	/**
	 * Returns the override or configSwitchP without clamping, so a negative value comes through
	 * unchanged and still counts as enabled in isNetworkRetryEnabled.
	 */
	public static int getNetworkRetryTimes() {
		final DevelopMangerPlugin.DevelopValue developValue = PluginManager.getPlugin(DevelopMangerPlugin.class)
				.getDevelopValue(decode(90, 109, 7615));
		return (Integer) ((developValue != null) ? developValue.getValue() : ConfigItems.configSwitchP.getValue());
	}

	/**
	 * configAdCache defaults to 1, so this is true until loaded config sets 0.
	 */
	public static boolean isAdCacheEnabled() {
		return ConfigItems.configAdCache.getValue() != 0;
	}

	/**
	 * Returns true when configAdCacheDisabled equals 0, which is also its default; any non-zero
	 * value makes this false.
	 */
	public static boolean isAdCacheDisabled() {
		return ConfigItems.configAdCacheDisabled.getValue() == 0;
	}

	/**
	 * An override must hold a Boolean; otherwise any non-zero configVideoPreload enables this, and
	 * the default of 0 leaves it off.
	 */
	public static boolean isVideoPreloadEnabled() {
		final DevelopMangerPlugin.DevelopValue developValue = PluginManager.getPlugin(DevelopMangerPlugin.class)
				.getDevelopValue(decode(109, 129, 7440));
		if (developValue != null) {
			return (Boolean) developValue.getValue();
		}
		return ConfigItems.configVideoPreload.getValue() != 0;
	}

	/**
	 * Any non-zero value enables this; the default is 0.
	 */
	public static boolean isPlayableEnabled() {
		return ConfigItems.configPlayable.getValue() != 0;
	}

	/**
	 * Any non-zero value enables this; the default is 0.
	 */
	public static boolean isFeedPreloadEnabled() {
		return ConfigItems.configFeedPreload.getValue() != 0;
	}

	/**
	 * An override wins and must hold a Boolean; otherwise any non-zero configNativeFeed enables
	 * this, and the default is 0.
	 */
	public static boolean isNativeFeedEnabled() {
		final DevelopMangerPlugin.DevelopValue developValue = PluginManager.getPlugin(DevelopMangerPlugin.class)
				.getDevelopValue(decode(129, 145, 1878));
		if (developValue != null) {
			return (Boolean) developValue.getValue();
		}
		return ConfigItems.configNativeFeed.getValue() != 0;
	}

	/**
	 * Reads a BooleanConfigItem directly; the default is false.
	 */
	public static boolean isAutoPlayEnabled() {
		return ConfigItems.configAutoPlay.getValue();
	}

	/**
	 * Reads a BooleanConfigItem directly; the default is true.
	 */
	public static boolean isSkipOnClickEnabled() {
		return ConfigItems.configSkipOnClick.getValue();
	}

	/**
	 * Returns rewardMiddleEndcardTemplateConfig, the field written by saveTemplateConfig, and can
	 * be null before the first update.
	 */
	public static SdkConfigData.TemplateConfig getTemplateConfig() {
		return rewardMiddleEndcardTemplateConfig;
	}

	/**
	 * configTemplateRender works as a three-way mode: 1 makes this true, 2 makes
	 * isTemplateRenderOnly true, and 0 (the default) or any other value makes both false. At most
	 * one of the two is true.
	 */
	public static boolean isTemplateRenderEnabled() {
		return ConfigItems.configTemplateRender.getValue() == 1;
	}

	/**
	 * True only for exactly 2, as described at isTemplateRenderEnabled.
	 */
	public static boolean isTemplateRenderOnly() {
		return ConfigItems.configTemplateRender.getValue() == 2;
	}

	/**
	 * Returns the raw integer with no range check; the default is 0.
	 */
	public static int getTemplateType() {
		return ConfigItems.configTemplateType.getValue();
	}

	/**
	 * Each style flag below is on only for exactly 1; values like 2 or -1 count as off.
	 */
	public static boolean isTemplateStyleA() {
		return ConfigItems.configTemplateStyleA.getValue() == 1;
	}

	/**
	 * configTemplateStyleB is the only style flag here whose default is 1, so it is on until
	 * config turns it off.
	 */
	public static boolean isTemplateStyleB() {
		return ConfigItems.configTemplateStyleB.getValue() == 1;
	}

	public static boolean isTemplateStyleC() {
		return ConfigItems.configTemplateStyleC.getValue() == 1;
	}

	public static boolean isTemplateStyleD() {
		return ConfigItems.configTemplateStyleD.getValue() == 1;
	}

	public static boolean isTemplateStyleE() {
		return ConfigItems.configTemplateStyleE.getValue() == 1;
	}

	public static boolean isTemplateStyleF() {
		return ConfigItems.configTemplateStyleF.getValue() == 1;
	}

	/**
	 * Scans the configured entries in order and returns the rewardType of the first one whose flag
	 * equals the argument; null entries are skipped. If nothing matches, or the list is empty, it
	 * returns 0. With entries {flag 2, type 5} and {flag 2, type 7}, a flag of 2 gives 5.
	 */
	public static int getRewardTypeByFlag(final long flag) {
		// The list is cast through a raw List, so the compiler does not check element types; a
		// non-ReportEntry element would only fail with ClassCastException when it is read in the
		// loop.
		final Iterator<ReportEntry> iterator = ((List<ReportEntry>) (List) ConfigItems.configRewardTypes.getValue()).iterator();
		while (iterator.hasNext()) {
			final ReportEntry reportEntry = iterator.next();
			if (reportEntry != null && reportEntry.flag == flag) {
				return reportEntry.rewardType;
			}
		}
		return 0;
	}

	/**
	 * Returns the templateConfig field, which is filled by init from preferences and replaced by
	 * saveTemplateConfigA.
	 */
	public static SdkConfigData.TemplateConfig getSplashTemplateConfig() {
		return SdkConfigManager.templateConfig;
	}

	/**
	 * Always returns a new TemplateConfig, never null. When no JSON is stored, the object is
	 * returned as constructed, so callers get defaults rather than null on first launch.
	 */
	private static SdkConfigData.TemplateConfig loadTemplateConfig(final Context context, final String prefsName) {
		final SdkConfigData.TemplateConfig templateConfig = new SdkConfigData.TemplateConfig();
		// The preferences file is chosen by the caller and the key comes from decode; a missing
		// key yields the empty-string default.
		final String string = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(decode(145, 162, 451), "");
		// Parsing is skipped for any text that StringUtils.isNullString rejects.
		if (!StringUtils.isNullString(string)) {
			try {
				// A JSONException from the JSONObject constructor or from parseJson is ignored,
				// and the object is returned in whatever state it has reached, so stored text that
				// is not valid JSON does not stop init.
				templateConfig.parseJson(new JSONObject(string));
			}
			catch (JSONException ex) {}
		}
		return templateConfig;
	}

	/**
	 * Returns an empty string when the tips item holds no data; otherwise the lookup for the key
	 * is left entirely to TipConfigData.getTips.
	 */
	public static String getTips(final String key) {
		final TipsConfigItem.TipConfigData tipConfigData = ConfigItems.configTips.getValue();
		if (tipConfigData != null) {
			return tipConfigData.getTips(key);
		}
		return "";
	}

	/**
	 * Must run before the template getters are relied on. It loads only three of the six template
	 * fields; the other three stay null until updateConfigs.
	 */
	public static void init(final Context context) {
		KsLogger.debug(decode(162, 178, 3428), decode(178, 182, 7718));
		// initConfigItems has an empty body; calling it triggers ConfigItems' static initializer,
		// so every item field is assigned before ConfigManager.loadAll reads them.
		ConfigItems.initConfigItems();
		// Runs after the items exist and before the template configs are read from their own
		// preference files.
		ConfigManager.loadAll(context);
		// Each of the three calls below reads a different preferences file named by decode and
		// stores a non-null config in its field.
		SdkConfigManager.templateConfig = loadTemplateConfig(context, decode(182, 205, 5594));
		SdkConfigManager.splashTemplateConfig = loadTemplateConfig(context, decode(205, 235, 4462));
		SdkConfigManager.rewardMiniCardTemplateConfig = loadTemplateConfig(context, decode(235, 268, 5371));
	}

	/**
	 * Takes the reward middle-endcard template from a new SdkConfigData. A null argument is
	 * ignored, leaving the previous config in place. A non-null argument always replaces the
	 * field, whether or not a file refresh is started.
	 */
	public static void saveTemplateConfig(final Context context, final SdkConfigData.TemplateConfig rewardMiddleEndcardTemplateConfig) {
		if (rewardMiddleEndcardTemplateConfig != null) {
			// A refresh starts when there is an h5Url and at least one of these holds: no earlier
			// config, a missing directory from getTemplateCacheDirectory, or a non-empty new
			// checksum that differs from the stored one. With an earlier checksum of "a1" and a
			// new one of "b2", a refresh starts. An empty new checksum never counts as a change.
			if ((SdkConfigManager.rewardMiddleEndcardTemplateConfig == null || !getTemplateCacheDirectory(context).exists() || (!TextUtils.isEmpty(rewardMiddleEndcardTemplateConfig.h5Checksum) && !rewardMiddleEndcardTemplateConfig.h5Checksum.equals(SdkConfigManager.rewardMiddleEndcardTemplateConfig.h5Checksum))) && !TextUtils.isEmpty(rewardMiddleEndcardTemplateConfig.h5Url)) {
				// The refresh runs in the background, so the field is replaced on the next line
				// before the file has been checked or the preferences written.
				saveH5TemplateConfig(context, rewardMiddleEndcardTemplateConfig, decode(268, 313, 9680), decode(313, 339, 8644));
			}
			// Assigned even when the background work fails later, so the in-memory config can be
			// ahead of what was persisted to preferences.
			SdkConfigManager.rewardMiddleEndcardTemplateConfig = rewardMiddleEndcardTemplateConfig;
		}
	}

	// Downloads the template's H5 file in the background, verifies it and stores the config.
	private static void saveH5TemplateConfig(final Context context, final SdkConfigData.TemplateConfig config, final String configName, final String cacheFileName) {
		// Logs the config JSON together with the preference file name and cache file name before
		// the background work starts.
		KsLogger.debug(decode(377, 393, 5350), decode(339, 362, 799) + config.toJson() + decode(362, 367, 8538) + configName + decode(367, 377, 5641) + cacheFileName);
		// Everything below runs off the calling thread, so context, config and the two names are
		// captured by the anonymous Runnable and read later.
		ThreadUtils.runOnBackground(new Runnable() {
			// The inner class keeps its own string table; its decode shadows the outer one, so
			// slice offsets inside run() refer only to this array.
			private final short[] encodedStrings = {-23434, -23449, -23441, -23438, -23442, -23453, -23434, -23449, -20791, -20738,
					-20751, -20775, -20747, -20748, -20740, -20749, -20739, -20777, -20741, -20748, -20741, -20739,
					-20737, -20760, -22035, -22047, -22037, -22043, -22112, -22028, -22043, -22035, -22032, -22036,
					-22047, -22028, -22043, -22112, -22045, -22047, -22045, -22040, -22043, -22112, -22044, -22039,
					-22030, -22112, -22042, -22047, -22039, -22036, -22043, -22044, -17652, -17650, -17652, -17657,
					-17654, -17616, -23401, -22414, -23382, -23387, -23392, -23383, -23405, -23391, -23384, -23303,
					-23316, -23311, -23316, -23316, -18525, -18504, -18453, -18435, -18454, -18450, -18435, -18454,
					-18489, -18443, -18436, -18515, -18504, -18523, -18504, -18504, -20970, -26620, -26617, -26615,
					-26612, -26581, -26617, -26618, -26610, -26623, -26609, -26592, -26596, -26619, -26620, -26552,
					-26619, -26612, -26531, -26552, -26613, -26624, -26611, -26613, -26621, -26552, -26610, -26615,
					-26623, -26620, -26611, -26612, -20916, -20926, -20898, -20904, -20909, -20926, -20918, -20905,
					-20917, -20922, -20909, -20926, -20904, -20925, -20922, -20909, -20922};

			// Same XOR loop as the outer decode, reading this inner table; negative keys are used,
			// and the char cast keeps only the low 16 bits of each result.
			private String decode(int start, int end, int key) {
				char[] chars = new char[end - start];
				for (int i = 0; i < end - start; i++) {
					chars[i] = (char) (encodedStrings[start + i] ^ key);
				}
				return new String(chars);
			}

			@Override
			public void run() {
				// Read once so that the same URL is used both for fetching and for failure
				// reports.
				final String h5Url = config.h5Url;
				// The working directory sits directly under the app cache directory.
				final File cacheDir = new File(context.getCacheDir(), decode(0, 8, -23550));
				// mkdir creates only this last path level, which works because getCacheDir itself
				// normally exists. If the directory is missing and cannot be created, the else
				// branch only logs, and nothing is reported or saved.
				if (cacheDir.exists() || cacheDir.mkdir()) {
					// Files are first written to a name that adds a decoded prefix to
					// cacheFileName, so the final file is only replaced after the checks below
					// pass.
					final File stagingFile = new File(cacheDir, decode(54, 60, -17553) + cacheFileName);
					// CacheDownloader.writeStringToFile receives the staging file and the URL; a
					// false result reports the failure and ends the run.
					if (!CacheDownloader.writeStringToFile(stagingFile, h5Url)) {
						// The failure report carries one of two one-character codes, chosen by
						// whether NetworkStateChecker says the device is connected, so network
						// loss can be told apart from other failures.
						ReportHelper.reportTemplateLoadFailed(h5Url, NetworkStateChecker.isNetworkConnected(context) ? decode(60, 61, -23386) : decode(61, 62, -22464));
						return;
					}
					// The hash of the staging file is only used when the config carries a
					// checksum.
					final String fileHash = FileHashUtils.getFileHash(stagingFile);
					// With an empty h5Checksum, the copy to the final file and the preferences
					// write below are both skipped, leaving only the staging file.
					if (!TextUtils.isEmpty(config.h5Checksum)) {
						// Rejects a null hash or one shorter than 10 characters before
						// substring(0, 10), which would otherwise throw
						// StringIndexOutOfBoundsException.
						if (fileHash == null || fileHash.length() < 10) {
							ReportHelper.reportTemplateLoadFailed(h5Url, decode(90, 91, -20955));
							KsLogger.debug(decode(8, 24, -20838), decode(91, 122, -26520));
							return;
						}
						// Only the first 10 hash characters are compared, so the configured
						// checksum is expected to be exactly that 10-character prefix.
						final String substring = fileHash.substring(0, 10);
						KsLogger.debug(decode(8, 24, -20838), decode(62, 74, -23348) + substring + decode(74, 90, -18536) + config.h5Checksum);
						// The comparison ignores case: a hash beginning "3FA9C0E1B2" matches a
						// checksum of "3fa9c0e1b2". A mismatch reports the same one-character code
						// as a short hash and keeps the old final file.
						if (!substring.equalsIgnoreCase(config.h5Checksum)) {
							ReportHelper.reportTemplateLoadFailed(h5Url, decode(90, 91, -20955));
							KsLogger.debug(decode(8, 24, -20838), decode(91, 122, -26520));
							return;
						}
						// Only a file that passed the checksum replaces the final cache file, so
						// readers of that file never see an unchecked download.
						CacheDownloader.copyFile(stagingFile, new File(cacheDir, cacheFileName));
						// The config JSON is persisted only after the file is in place; apply()
						// writes asynchronously. The preference file name and key must match what
						// loadTemplateConfig reads at the next init.
						context.getSharedPreferences(configName, Context.MODE_PRIVATE).edit().putString(decode(122, 139, -20985), config.toJson().toString()).apply();
					}
				}
				else {
					// Only logged; the in-memory config was already replaced by the caller.
					KsLogger.debug(decode(8, 24, -20838), decode(24, 54, -22144));
				}
			}
		});
	}

	/**
	 * Hands each of the six template configs in a fresh SdkConfigData to its save method.
	 * sdkConfigData and its templateConfigMap are dereferenced without null checks, so both must
	 * be non-null. Each save method decides on its own whether a file refresh is needed.
	 */
	public static void updateConfigs(final Context context, final SdkConfigData sdkConfigData) {
		saveTemplateConfigA(context, sdkConfigData.templateConfig);
		saveTemplateConfigB(context, sdkConfigData.splashConfig);
		saveTemplateConfigC(context, sdkConfigData.rewardMiniCardConfig);
		// The last three configs come from two different places: two from templateConfigMap and
		// the final one directly from sdkConfigData.
		saveTemplateConfigD(context, sdkConfigData.templateConfigMap.downloadPopWindowConfig);
		saveTemplateConfigE(context, sdkConfigData.templateConfigMap.insertScreenTemplateConfig);
		saveTemplateConfig(context, sdkConfigData.rewardMiddleEndcardConfig);
	}

	/**
	 * True only when every check passes. configInsertScreenLimit must be positive, the ad's count
	 * from AdInfoHelper must be at least that limit, the app must not be installed, the video must
	 * be wider than it is tall, and the device must be on Wi-Fi.
	 */
	public static boolean isInsertScreenAllowed(final AdInfo adInfo, final Context context) {
		final int intValue = ConfigItems.configInsertScreenLimit.getValue();
		boolean result = false;
		// The default limit of 0 turns this feature off without any further checks.
		if (intValue <= 0) {
			return false;
		}
		if (getInsertScreenLimit() > AdInfoHelper.getInsertScreenCount(adInfo)) {
			return false;
		}
		int notInstalled;
		// The int flag only carries whether the app is installed; it is 1 when AdInfoHelper
		// reports that it is not.
		if (AdInfoHelper.isAppInstalled(adInfo, context)) {
			notInstalled = 0;
		}
		else {
			notInstalled = 1;
		}
		// Strictly wider than tall: a 1280x720 video passes, while a square 720x720 video does
		// not.
		final boolean isLandscape = AdInfoHelper.getVideoWidth(adInfo) > AdInfoHelper.getVideoHeight(adInfo);
		final boolean isWifi = DeviceUtils.isWifiConnected(context);
		// All three conditions must hold together; failing any one leaves result at false.
		if (notInstalled != 0 && isLandscape && isWifi) {
			result = true;
		}
		return result;
	}

	/**
	 * An override wins and must hold a Boolean; otherwise only exactly 1 enables this, and the
	 * default is 0.
	 */
	public static boolean isTemplateHotfixEnabled() {
		final DevelopMangerPlugin.DevelopValue developValue = PluginManager.getPlugin(DevelopMangerPlugin.class).getDevelopValue(decode(393, 415, 3909));
		if (developValue != null) {
			return (Boolean) developValue.getValue();
		}
		return ConfigItems.configTemplateHotfix.getValue() == 1;
	}

	/**
	 * The three H5 resource getters are served by one H5ResourceConfigItem; how url, checksum and
	 * version are derived is up to that class.
	 */
	public static String getH5ResourceUrl() {
		return ConfigItems.configH5Resource.getUrl();
	}

	public static String getH5ResourceChecksum() {
		return ConfigItems.configH5Resource.getChecksum();
	}

	public static String getH5ResourceVersion() {
		return ConfigItems.configH5Resource.getVersion();
	}

	/**
	 * The splash flags below are on only for exactly 1, and all of them default to 0.
	 */
	public static boolean isSplashPreloadEnabled() {
		return ConfigItems.configSplashPreload.getValue() == 1;
	}

	public static boolean isSplashAutoCloseEnabled() {
		return ConfigItems.configSplashAutoClose.getValue() == 1;
	}

	public static boolean isSplashSkipEnabled() {
		return ConfigItems.configSplashSkip.getValue() == 1;
	}

	/**
	 * Returned raw with no unit conversion, unlike the two millisecond getters that follow.
	 */
	public static int getSplashTimeout() {
		return ConfigItems.configSplashTimeout.getValue();
	}

	/**
	 * The stored value is multiplied by a long literal, so the product is computed in long and
	 * cannot overflow int. The default of 5 gives 5000.
	 */
	public static long getSplashTimeoutMillis() {
		return ConfigItems.configSplashTimeoutMillis.getValue() * 1000L;
	}

	/**
	 * Same conversion: the default of 5 becomes 5000 milliseconds.
	 */
	public static long getSplashDelayMillis() {
		return ConfigItems.configSplashDelayMillis.getValue() * 1000L;
	}

	/**
	 * Returned without clamping; the default is 0.
	 */
	public static int getSplashRetryCount() {
		return ConfigItems.configSplashRetryCount.getValue();
	}

	/**
	 * Both URL strings default to an empty string.
	 */
	public static String getSplashLoadUrl() {
		return ConfigItems.configSplashLoadUrl.getValue();
	}

	public static String getSplashLoadUrlPrefix() {
		return ConfigItems.configSplashLoadUrlPrefix.getValue();
	}

	public static boolean isSplashShowEnabled() {
		return ConfigItems.configSplashShow.getValue() == 1;
	}

	/**
	 * configRewardCard defaults to 1, so it is on until config turns it off; configRewardMiniCard
	 * below defaults to 0.
	 */
	public static boolean isRewardCardEnabled() {
		return ConfigItems.configRewardCard.getValue() == 1;
	}

	public static boolean isRewardMiniCardEnabled() {
		return ConfigItems.configRewardMiniCard.getValue() == 1;
	}

	/**
	 * Exactly 1 enables crash reporting; the default of 0 keeps it off.
	 */
	public static boolean isCrashReportEnabled() {
		return ConfigItems.configCrashReport.getValue() == 1;
	}

	/**
	 * Private getters whose values are only used by isConfigF and isConfigG; both items default to
	 * 1.
	 */
	private static int getSwitchA() {
		return ConfigItems.configTemplateSwitch.getValue();
	}

	private static int getSwitchB() {
		return ConfigItems.configSwitchB.getValue();
	}

	/**
	 * Returned raw; isInsertScreenAllowed treats any value of 0 or below as off.
	 */
	public static int getInsertScreenLimit() {
		return ConfigItems.configInsertScreenLimit.getValue();
	}

	/**
	 * Same unchecked raw-list cast as in getRewardTypeByFlag; the elements are not type-checked
	 * here.
	 */
	public static List<ReportInfo> getReportInfoList() {
		return (List) ConfigItems.configReportInfoList.getValue();
	}

	/**
	 * With no tips data this returns true, so tips are shown by default; otherwise TipConfigData
	 * decides.
	 */
	public static boolean isTipsShown() {
		final TipsConfigItem.TipConfigData tipConfigData = ConfigItems.configTips.getValue();
		return tipConfigData == null || tipConfigData.isShowTips();
	}

	public static String getStringConfigA() {
		return ConfigItems.configStringA.getValue();
	}

	public static String getStringConfigB() {
		return ConfigItems.configStringB.getValue();
	}

	/**
	 * configEnabledN defaults to 1 and configEnabledP defaults to 0; both are on only for exactly
	 * 1.
	 */
	public static boolean isConfigEnabledN() {
		return ConfigItems.configEnabledN.getValue() == 1;
	}

	public static boolean isConfigEnabledP() {
		return ConfigItems.configEnabledP.getValue() == 1;
	}

	/**
	 * An override wins and must hold a Boolean; otherwise exactly 1 is required, and the default
	 * is 0.
	 */
	public static boolean isConfigEnabledO() {
		final DevelopMangerPlugin.DevelopValue developValue = PluginManager.getPlugin(DevelopMangerPlugin.class).getDevelopValue(decode(415, 449, 1591));
		if (developValue != null) {
			return (Boolean) developValue.getValue();
		}
		return ConfigItems.configEnabledO.getValue() == 1;
	}

	/**
	 * An override wins and must hold a Boolean; otherwise exactly 1 is required, and the default
	 * is 1.
	 */
	public static boolean isConfigEnabledD() {
		final DevelopMangerPlugin.DevelopValue developValue = PluginManager.getPlugin(DevelopMangerPlugin.class).getDevelopValue(decode(449, 478, 4783));
		if (developValue != null) {
			return (Boolean) developValue.getValue();
		}
		return ConfigItems.configEnabledD.getValue() == 1;
	}

	/**
	 * The raw integer getters below apply no clamping; the defaults are 200 for configQ, 10000 for
	 * configW and 800 for configAt.
	 */
	public static int getConfigQ() {
		return ConfigItems.configQ.getValue();
	}

	public static int getConfigW() {
		return ConfigItems.configW.getValue();
	}

	public static int getConfigAt() {
		return ConfigItems.configAt.getValue();
	}

	public static boolean isConfigAw() {
		return ConfigItems.configAw.getValue() == 1;
	}

	public static boolean isConfigJ() {
		return ConfigItems.configJ.getValue() == 1;
	}

	/**
	 * An override wins and must hold a Boolean; otherwise exactly 1 is required, and the default
	 * is 0.
	 */
	public static boolean isConfigH() {
		final DevelopMangerPlugin.DevelopValue developValue = PluginManager.getPlugin(DevelopMangerPlugin.class).getDevelopValue(decode(478, 496, 10913));
		if (developValue != null) {
			return (Boolean) developValue.getValue();
		}
		return ConfigItems.configH.getValue() == 1;
	}

	public static int getConfigAu() {
		return ConfigItems.configAu.getValue();
	}

	public static boolean isConfigAv() {
		return ConfigItems.configAv.getValue() == 1;
	}

	/**
	 * Uses the override or configI and logs the chosen value on each call. The override must hold
	 * an Integer, or the cast throws ClassCastException.
	 */
	public static int getConfigI() {
		final DevelopMangerPlugin.DevelopValue developValue = PluginManager.getPlugin(DevelopMangerPlugin.class).getDevelopValue(decode(496, 519, 4816));
		final int intValue = (Integer) ((developValue != null) ? developValue.getValue() : ConfigItems.configI.getValue());
		KsLogger.debug(decode(546, 562, 3584), decode(519, 546, 2529) + intValue);
		return intValue;
	}

	public static boolean isConfigAx() {
		return ConfigItems.configAx.getValue() == 1;
	}

	public static long getConfigX() {
		return ConfigItems.configX.getValue();
	}

	/**
	 * configT is read as three modes: 0 (the default), 1 and 2. Any other value makes all three
	 * checks false.
	 */
	public static boolean isConfigTZero() {
		return ConfigItems.configT.getValue() == 0;
	}

	public static boolean isConfigTOne() {
		return ConfigItems.configT.getValue() == 1;
	}

	public static boolean isConfigTTwo() {
		return ConfigItems.configT.getValue() == 2;
	}

	public static boolean isConfigL() {
		return ConfigItems.configL.getValue() == 1;
	}

	public static boolean isConfigAy() {
		return ConfigItems.configAy.getValue() == 1;
	}

	public static boolean isConfigAz() {
		return ConfigItems.configAz.getValue() == 1;
	}

	/**
	 * Returns splashTemplateConfig, which may be null when saveTemplateConfigB was last given
	 * null.
	 */
	public static SdkConfigData.TemplateConfig getTemplateConfigB() {
		return SdkConfigManager.splashTemplateConfig;
	}

	/**
	 * Only builds a path from two decoded names under the cache directory and neither creates nor
	 * checks it. The save methods call exists() on it to decide whether a refresh is needed.
	 * synchronized locks on the class object.
	 */
	public static synchronized File getCacheDirectory(final Context context) {
		return new File(new File(context.getCacheDir(), decode(562, 570, 5153)), decode(570, 583, 5116));
	}

	/**
	 * Only a non-null config replaces templateConfig. A refresh starts under the same rule as in
	 * saveTemplateConfig, using getRewardCacheDirectory as the directory whose absence forces a
	 * refresh.
	 */
	private static void saveTemplateConfigA(final Context context, final SdkConfigData.TemplateConfig config) {
		if (config != null) {
			// Example: with the field already set, the directory present and a matching checksum,
			// no refresh runs and only the reference is replaced.
			if ((SdkConfigManager.templateConfig == null || !getRewardCacheDirectory(context).exists() || (!TextUtils.isEmpty(config.h5Checksum) && !config.h5Checksum.equals(SdkConfigManager.templateConfig.h5Checksum))) && !TextUtils.isEmpty(config.h5Url)) {
				saveH5TemplateConfig(context, config, decode(583, 606, 1011), decode(606, 615, 2953));
			}
			SdkConfigManager.templateConfig = config;
		}
	}

	/**
	 * ANDs the argument with the configured bit mask. With configFlags 0x6, a flag of 0x4 gives
	 * true and 0x1 gives false. A flag of 0, or the default mask of 0, always gives false.
	 */
	public static boolean isFlagSet(final long flag) {
		return (flag & ConfigItems.configFlags.getValue()) != 0x0L;
	}

	/**
	 * When the field is null, a new default TemplateConfig is created on every call, so changes
	 * made to that returned object are not kept.
	 */
	public static SdkConfigData.TemplateConfig getTemplateConfigC() {
		if (SdkConfigManager.rewardMiniCardTemplateConfig != null) {
			return SdkConfigManager.rewardMiniCardTemplateConfig;
		}
		return new SdkConfigData.TemplateConfig();
	}

	/**
	 * Only builds the path; getSplashCacheDirectory is the directory checked by
	 * saveTemplateConfigE.
	 */
	public static synchronized File getSplashCacheDirectory(final Context context) {
		return new File(new File(context.getCacheDir(), decode(615, 623, 302)), decode(623, 641, 8774));
	}

	/**
	 * The null check is part of the refresh condition, not a guard on the assignment. A null
	 * config therefore skips the refresh but still clears splashTemplateConfig. The refresh
	 * directory checked here is getInsertScreenCacheDirectory.
	 */
	private static void saveTemplateConfigB(final Context context, final SdkConfigData.TemplateConfig config) {
		if (config != null && (SdkConfigManager.splashTemplateConfig == null || !getInsertScreenCacheDirectory(context).exists() || (!TextUtils.isEmpty(config.h5Checksum) && !config.h5Checksum.equals(SdkConfigManager.splashTemplateConfig.h5Checksum))) && !TextUtils.isEmpty(config.h5Url)) {
			saveH5TemplateConfig(context, config, decode(641, 671, 460), decode(671, 687, 7744));
		}
		// Runs for every argument, including null, and even while a background refresh is still
		// pending.
		SdkConfigManager.splashTemplateConfig = config;
	}

	public static SdkConfigData.TemplateConfig getTemplateConfigD() {
		return SdkConfigManager.downloadPopWindowTemplateConfig;
	}

	/**
	 * Only builds the path; saveTemplateConfigA checks it.
	 */
	public static synchronized File getRewardCacheDirectory(final Context context) {
		return new File(new File(context.getCacheDir(), decode(687, 695, 4172)), decode(695, 704, 5640));
	}

	/**
	 * Same shape as saveTemplateConfigB: a null config clears rewardMiniCardTemplateConfig, which
	 * getTemplateConfigC then replaces with an empty default. The refresh directory checked here
	 * is getMiddleEndcardCacheDirectory.
	 */
	private static void saveTemplateConfigC(final Context context, final SdkConfigData.TemplateConfig config) {
		if (config != null && (SdkConfigManager.rewardMiniCardTemplateConfig == null || !getMiddleEndcardCacheDirectory(context).exists() || (!TextUtils.isEmpty(config.h5Checksum) && !config.h5Checksum.equals(SdkConfigManager.rewardMiniCardTemplateConfig.h5Checksum))) && !TextUtils.isEmpty(config.h5Url)) {
			saveH5TemplateConfig(context, config, decode(704, 737, 4492), decode(737, 751, 8689));
		}
		SdkConfigManager.rewardMiniCardTemplateConfig = config;
	}

	public static SdkConfigData.TemplateConfig getTemplateConfigE() {
		return SdkConfigManager.insertScreenTemplateConfig;
	}

	/**
	 * Only builds the path; saveTemplateConfigB checks it.
	 */
	public static synchronized File getInsertScreenCacheDirectory(final Context context) {
		return new File(new File(context.getCacheDir(), decode(751, 759, 1224)), decode(759, 775, 9945));
	}

	/**
	 * The existence check runs before the condition only for a non-null config. A null config
	 * skips the refresh but still sets the field to null on the final line.
	 */
	private static void saveTemplateConfigD(final Context context, final SdkConfigData.TemplateConfig config) {
		if (config != null) {
			final boolean exists = getCacheDirectory(context).exists();
			if ((SdkConfigManager.downloadPopWindowTemplateConfig == null || !exists || (!TextUtils.isEmpty(config.h5Checksum) && !config.h5Checksum.equals(SdkConfigManager.downloadPopWindowTemplateConfig.h5Checksum))) && !TextUtils.isEmpty(config.h5Url)) {
				saveH5TemplateConfig(context, config, decode(775, 809, 44), decode(809, 822, 9282));
			}
		}
		// Outside the null check, so passing null clears downloadPopWindowTemplateConfig.
		SdkConfigManager.downloadPopWindowTemplateConfig = config;
	}

	/**
	 * Only builds the path; saveTemplateConfigC checks it.
	 */
	public static synchronized File getMiddleEndcardCacheDirectory(final Context context) {
		return new File(new File(context.getCacheDir(), decode(822, 830, 9886)), decode(830, 844, 2900));
	}

	/**
	 * Mirrors saveTemplateConfigD, checking getSplashCacheDirectory; passing null clears
	 * insertScreenTemplateConfig.
	 */
	private static void saveTemplateConfigE(final Context context, final SdkConfigData.TemplateConfig config) {
		if (config != null) {
			final boolean exists = getSplashCacheDirectory(context).exists();
			if ((SdkConfigManager.insertScreenTemplateConfig == null || !exists || (!TextUtils.isEmpty(config.h5Checksum) && !config.h5Checksum.equals(SdkConfigManager.insertScreenTemplateConfig.h5Checksum))) && !TextUtils.isEmpty(config.h5Url)) {
				saveH5TemplateConfig(context, config, decode(844, 878, 9786), decode(878, 896, 7288));
			}
		}
		SdkConfigManager.insertScreenTemplateConfig = config;
	}

	public static boolean isConfigF() {
		return getSwitchA() == 1;
	}

	/**
	 * Only builds the path; saveTemplateConfig checks it when deciding whether to refresh the
	 * middle-endcard file.
	 */
	public static synchronized File getTemplateCacheDirectory(final Context context) {
		return new File(new File(context.getCacheDir(), decode(896, 904, 4056)), decode(904, 930, 8311));
	}

	public static boolean isConfigG() {
		return getSwitchB() == 1;
	}

	public static int getConfigC() {
		return ConfigItems.configC.getValue();
	}

	/**
	 * The Enabled variants below require exactly 1; configC and configD both default to 1.
	 */
	public static boolean isConfigCEnabled() {
		return getConfigC() == 1;
	}

	public static int getConfigD() {
		return ConfigItems.configD.getValue();
	}

	public static boolean isConfigDEnabled() {
		return getConfigD() == 1;
	}

	public static int getConfigE() {
		return ConfigItems.configE.getValue();
	}

	/**
	 * True only for exactly 2; the default of 0 is false.
	 */
	public static boolean isConfigFTwo() {
		return ConfigItems.configF.getValue() == 2;
	}

	public static boolean isConfigL2() {
		return ConfigItems.configL2.getValue() == 1;
	}

	/**
	 * Both string-list getters use an unchecked raw-list cast, and both lists default to empty.
	 */
	public static List<String> getConfigAh() {
		return (List) ConfigItems.configAh.getValue();
	}

	public static String getConfigAg() {
		return ConfigItems.configAg.getValue();
	}

	/**
	 * When SdkBuildInfo.buildType is 1, this returns false before the plugin is consulted, so no
	 * override can enable it in that build type. Otherwise the override must hold a Boolean, or
	 * the default false of configZ is used.
	 */
	public static boolean isConfigZ() {
		if (SdkBuildInfo.buildType == 1) {
			return false;
		}
		final DevelopMangerPlugin.DevelopValue developValue = PluginManager.getPlugin(DevelopMangerPlugin.class).getDevelopValue(decode(930, 945, 6597));
		return (Boolean) ((developValue != null) ? developValue.getValue() : ConfigItems.configZ.getValue());
	}

	/**
	 * Returns the float item; the default is 0.0f.
	 */
	public static float getConfigAd() {
		return ConfigItems.configAd.getValue();
	}

	public static int getConfigH() {
		return ConfigItems.configH2.getValue();
	}

	/**
	 * Values of 0 or below fall back to 5000, the same as the item's default, so the result is
	 * always positive.
	 */
	public static int getConfigR() {
		final int intValue = ConfigItems.configR.getValue();
		if (intValue > 0) {
			return intValue;
		}
		return 5000;
	}

	public static int getConfigI2() {
		return ConfigItems.configI2.getValue();
	}

	public static int getConfigJ2() {
		return ConfigItems.configJ2.getValue();
	}

	/**
	 * Unlike the other overrides, a DevelopValue that holds null falls through to configK, whose
	 * default is 20. A non-null value must be an Integer.
	 */
	public static int getConfigK() {
		final DevelopMangerPlugin.DevelopValue developValue = PluginManager.getPlugin(DevelopMangerPlugin.class).getDevelopValue(decode(945, 961, 3629));
		if (developValue != null) {
			final Integer value = (Integer) developValue.getValue();
			if (value != null) {
				return value;
			}
		}
		return ConfigItems.configK.getValue();
	}

	public static List<String> getConfigAi() {
		return (List) ConfigItems.configAi.getValue();
	}

	/**
	 * The override must hold an Integer; without one, configG is used, and its default is 0.
	 */
	public static int getConfigG() {
		final DevelopMangerPlugin.DevelopValue developValue = PluginManager.getPlugin(DevelopMangerPlugin.class).getDevelopValue(decode(961, 978, 1475));
		return (Integer) ((developValue != null) ? developValue.getValue() : ConfigItems.configG.getValue());
	}

	/**
	 * Any non-zero value enables this; the default is 0.
	 */
	public static boolean isConfigM() {
		return ConfigItems.configM.getValue() != 0;
	}

	/** Video bytes preloaded per ad, in KB; 0 keeps any ad with a video URL and caches nothing first. */
	public static int getVideoPreloadSize() {
		return ConfigItems.videoPreloadSize.getValue();
	}

	/**
	 * Returns the raw configured string, with "" as the default; it is not parsed here.
	 */
	public static String getPlayerConfig() {
		return ConfigItems.playerConfig.getValue();
	}

	public static boolean isPlayerConfigUpdateEnabled() {
		return ConfigItems.playerConfigUpdate.getValue() == 1;
	}

	public static boolean isVideoCacheEnabled() {
		return ConfigItems.videoCache.getValue() == 1;
	}

	public static boolean isLandscapeSupported() {
		return ConfigItems.landscapeSupport.getValue() == 1;
	}

	public static boolean isHomeExtraEnabled() {
		return ConfigItems.homeExtra.getValue() == 1;
	}

	public static boolean isNewUiEnabled() {
		return ConfigItems.newUi.getValue() == 1;
	}

	public static boolean isCommentAdEnabled() {
		return ConfigItems.commentAd.getValue() == 1;
	}

	public static boolean isAggregateEntranceEnabled() {
		return ConfigItems.aggregateEntrance.getValue() == 1;
	}

	/**
	 * Both positions are returned raw; the defaults are 3 for the first position and 5 for the
	 * interval.
	 */
	public static int getAggregateEntranceFirstPosition() {
		return ConfigItems.aggregateEntranceFirstPosition.getValue();
	}

	public static int getAggregateEntranceInterval() {
		return ConfigItems.aggregateEntranceInterval.getValue();
	}

	/** Milliseconds before the end of a video at which its end card starts loading. */
	public static long getPlayEndPreloadTime() {
		return ConfigItems.playEndPreloadTime.getValue();
	}

	/** 1 prefetches on any network, 2 on Wi-Fi only, anything else never. */
	public static int getPrefetchNetworkMode() {
		return ConfigItems.prefetchNetworkMode.getValue();
	}

	/**
	 * The prefetch and display flags below are on only for exactly 1, and each defaults to 0.
	 */
	public static boolean isAdaptivePrefetchEnabled() {
		return ConfigItems.adaptivePrefetch.getValue() == 1;
	}

	public static boolean isScenePrefetchEnabled() {
		return ConfigItems.scenePrefetch.getValue() == 1;
	}

	public static boolean isPrefetchCacheShared() {
		return ConfigItems.prefetchCacheShared.getValue() == 1;
	}

	public static boolean isRetryToastEnabled() {
		return ConfigItems.retryToast.getValue() == 1;
	}

	/**
	 * Returned raw with no range check; the default is 0.
	 */
	public static int getTrendEnterStyle() {
		return ConfigItems.trendEnterStyle.getValue();
	}

	public static boolean isFrontPageEnabled() {
		return ConfigItems.frontPage.getValue() == 1;
	}

	/**
	 * Holds one typed item per setting, each built with a key and a default in the static block
	 * below. Loading live values is left to ConfigManager.loadAll, which init calls after forcing
	 * this class to load. The fields are public, static and non-final, so any code can replace an
	 * item.
	 */
	public static class ConfigItems {
		/**
		 * A separate table from the outer class's; each decode call in the static block reads one
		 * slice with its own key, so the offsets must stay in step with this array.
		 */
		private static short[] encodedStrings = {4438, 4429, 4429, 4430, 4416, 4419, 4432, 4465, 4437, 4427, 4438, 4417, 4426, 3194,
				3199, 3197, 3187, 3156, 3171, 3170, 3170, 3193, 3192, 3141, 3169, 3199, 3170, 3189, 3198, 5488, 5490,
				5487, 5496, 5471, 5480, 5481, 5481, 5490, 5491, 5454, 5482, 5492, 5481, 5502, 5493, 1411, 1423, 1421,
				1421, 1413, 1422, 1428, 1442, 1429, 1428, 1428, 1423, 1422, 1459, 1431, 1417, 1428, 1411, 1416, 3035,
				3021, 3021, 3011, 3050, 3017, 3034, 3067, 3039, 3009, 3036, 3019, 3008, 7256, 7239, 7242, 7243, 7233,
				7277, 7247, 7245, 7238, 7243, 7293, 7257, 7239, 7258, 7245, 7238, 5380, 5378, 5397, 5406, 5396, 5428,
				5385, 5406, 5393, 5405, 5401, 5395, 5429, 5398, 5398, 5397, 5395, 5380, 530, 533, 535, 543, 554, 534,
				539, 515, 553, 522, 543, 543, 542, 558, 531, 535, 543, 11324, 11323, 11321, 11313, 11268, 11320, 11317,
				11309, 11287, 11323, 11321, 11300, 11320, 11313, 11296, 11313, 11264, 11309, 11300, 11313, 5197, 5210,
				5199, 5203, 5214, 5190, 5227, 5194, 5213, 5210, 5242, 5199, 5206, 5196, 5200, 5211, 5210, 3291, 3288,
				3277, 3290, 3281, 3307, 3292, 3273, 3286, 3275, 3277, 3322, 3288, 3277, 3290, 3281, 3317, 3280, 3284,
				3280, 3277, 10778, 10776, 10767, 10758, 10757, 10763, 10766, 10809, 10781, 10755, 10782, 10761, 10754,
				12011, 12028, 12014, 12024, 12011, 12029, 11981, 12022, 12009, 11995, 12024, 12011, 11991, 12028, 12014,
				11978, 12013, 12000, 12021, 12028, 11, 7, 6, 30, 13, 26, 28, 45, 6, 9, 10, 4, 13, 59, 28, 26, 7, 6, 15,
				56, 9, 28, 11, 0, 4654, 4651, 4660, 4647, 4625, 4661, 4651, 4662, 4641, 4650, 12228, 12255, 12248,
				12224, 12278, 12243, 12276, 12248, 12250, 12250, 12242, 12249, 12227, 423, 435, 434, 430, 425, 436, 406,
				436, 425, 416, 431, 426, 419, 405, 433, 431, 434, 421, 430, 6020, 6041, 6018, 6020, 6033, 6037, 6024,
				6030, 6031, 6050, 6030, 6029, 6029, 6020, 6018, 6037, 6030, 6035, 6066, 6038, 6024, 6037, 6018, 6025,
				5075, 5083, 5082, 5079, 5087, 5102, 5074, 5087, 5063, 5083, 5068, 5106, 5073, 5081, 5100, 5083, 5070,
				5073, 5068, 5066, 4121, 4102, 4099, 4110, 4111, 4134, 4111, 4108, 4126, 4153, 4125, 4099, 4126, 4105,
				4098, 3314, 3303, 3300, 3284, 3299, 3296, 3316, 3299, 3317, 3310, 12075, 12072, 12074, 12066, 12059,
				12076, 12079, 12091, 12076, 12090, 12065, 12058, 12094, 12064, 12093, 12074, 12065, 5193, 5195, 5190,
				5197, 5192, 5185, 5226, 5185, 5200, 5232, 5197, 5204, 5239, 5203, 5197, 5200, 5191, 5196, 3738, 3725,
				3716, 3721, 3740, 3725, 3724, 3771, 3743, 3713, 3740, 3723, 3712, 5369, 5366, 5365, 5353, 5375, 5342,
				5375, 5366, 5371, 5347, 5321, 5375, 5369, 5365, 5364, 5374, 5353, 5271, 5248, 5266, 5252, 5271, 5249,
				5283, 5264, 5257, 5257, 5286, 5257, 5260, 5254, 5262, 5302, 5266, 5260, 5265, 5254, 5261, 5302, 5307,
				5302, 5265, 5309, 5282, 5291, 5249, 5285, 5307, 5286, 5297, 5306, 3359, 3328, 3333, 3336, 3337, 3375,
				3331, 3354, 3337, 3358, 3391, 3355, 3333, 3352, 3343, 3332, 5087, 5085, 5056, 5065, 5062, 5059, 5066,
				5102, 5067, 5116, 5080, 5062, 5083, 5068, 5063, 2547, 2555, 2554, 2551, 2559, 2525, 2545, 2544, 2538,
				2540, 2545, 2546, 2510, 2546, 2559, 2535, 2509, 2537, 2551, 2538, 2557, 2550, 10785, 10794, 10800,
				10806, 10813, 10775, 10803, 10797, 10804, 10785, 10766, 10801, 10793, 10804, 10765, 10794, 10784, 10785,
				10812, 1450, 1442, 1443, 1454, 1446, 1431, 1451, 1446, 1470, 1442, 1461, 1414, 1444, 1459, 1454, 1448,
				1449, 1428, 1456, 1454, 1459, 1444, 1455, 2787, 2808, 2815, 2791, 2770, 2812, 2789, 2786, 2770, 2801,
				2803, 2811, 2807, 2786, 2815, 2789, 2814, 2804, 2590, 2581, 2586, 2585, 2583, 2590, 2611, 2580, 2591,
				2580, 2569, 12194, 12192, 12215, 12222, 12221, 12211, 12214, 12164, 12219, 12214, 12215, 12221, 12177,
				12211, 12209, 12218, 12215, 4402, 4411, 4390, 4409, 4373, 4400, 4369, 4396, 4413, 4384, 4381, 4410,
				4384, 4401, 4390, 4407, 4401, 4388, 4384, 4359, 4387, 4413, 4384, 4407, 4412, 2609, 2612, 2588, 2613,
				2609, 2598, 2613, 2579, 2623, 2622, 2614, 2617, 2594, 2621, 2563, 2599, 2617, 2596, 2611, 2616, 5528,
				5533, 5567, 5515, 5526, 5527, 5517, 5545, 5528, 5534, 5532, 5546, 5518, 5520, 5517, 5530, 5521, 7396,
				7407, 7413, 7411, 7416, 7366, 7400, 7399, 7367, 7412, 7405, 7405, 7378, 7401, 7406, 7414, 7360, 7407,
				7400, 7404, 7392, 7413, 7400, 7406, 7407, 4759, 4756, 4737, 4737, 4736, 4776, 4749, 4745, 4749, 4752,
				4791, 4755, 4749, 4752, 4743, 4748, 11466, 11485, 11477, 11473, 11478, 11484, 11505, 11478, 11467,
				11468, 11481, 11476, 11476, 11513, 11483, 11468, 11473, 11470, 11481, 11468, 11485, 11499, 11471, 11473,
				11468, 11483, 11472, 1451, 1440, 1455, 1452, 1442, 1451, 1411, 1467, 1442, 1466, 1447, 1432, 1447, 1450,
				1451, 1441, 1421, 1441, 1450, 1447, 1440, 1449, 8016, 8019, 8006, 8006, 8007, 8047, 8010, 8014, 8010,
				8023, 8055, 8011, 8017, 8006, 8016, 8011, 8012, 8015, 8007, 1591, 1588, 1576, 1573, 1591, 1580, 1552,
				1581, 1577, 1569, 1547, 1585, 1584, 1545, 1581, 1576, 1576, 1581, 1559, 1569, 1575, 1579, 1578, 1568,
				6217, 6221, 6208, 6208, 6216, 6209, 6241, 6218, 6208, 6215, 6213, 6230, 6208, 6263, 6220, 6219, 6227,
				6256, 6221, 6217, 6209, 2996, 2982, 3002, 2999, 2998, 2944, 2983, 2986, 3007, 2998, 7618, 7647, 7624,
				7623, 7627, 7631, 7621, 7648, 7631, 7636, 7637, 7634, 7655, 7638, 7638, 7619, 7623, 7636, 7670, 7625,
				7637, 5056, 5085, 5066, 5061, 5065, 5069, 5063, 5093, 5076, 5076, 5057, 5061, 5078, 5091, 5061, 5076,
				5108, 5067, 5079, 4357, 4358, 4356, 4364, 4407, 4358, 4371, 4356, 4367, 4398, 4361, 4371, 4354, 4373,
				4369, 4358, 4363, 4394, 4366, 4363, 4363, 4372, 4699, 4681, 4693, 4696, 4697, 4719, 4692, 4691, 4683,
				4712, 4693, 4689, 4697, 6187, 6186, 6201, 6182, 6188, 6186, 6150, 6177, 6185, 6176, 6155, 6182, 6204,
				6190, 6189, 6179, 6186, 6156, 6176, 6177, 6185, 6182, 6184, 10908, 10880, 10893, 10901, 10889, 10910,
				10921, 10882, 10893, 10894, 10880, 10889, 1799, 1818, 1805, 1794, 1806, 1802, 1792, 1830, 1805, 1794,
				1793, 1807, 1798, 7170, 7178, 7176, 7187, 7182, 7176, 7177, 7202, 7177, 7174, 7173, 7179, 7170, 3345,
				3351, 3351, 3330, 3349, 3351, 3345, 3332, 3349, 3377, 3348, 3391, 3328, 3349, 3358, 1604, 1603, 1601,
				1609, 1660, 1600, 1613, 1621, 1663, 1628, 1609, 1609, 1608, 5141, 5127, 5120, 5138, 5169, 5133, 5175,
				5136, 5134, 5172, 5205, 5123, 4494, 4508, 4507, 4489, 4522, 4502, 4524, 4491, 4501, 4527, 4545, 4504,
				7194, 7174, 7179, 7187, 7183, 7192, 7209, 7173, 7172, 7180, 7171, 7181, 6692, 6719, 6707, 6682, 6709,
				6713, 6705, 6680, 6717, 6695, 6688, 7763, 7764, 7752, 7759, 7799, 7762, 7752, 7759, 1288, 1311, 1307,
				1302, 1294, 1299, 1303, 1311, 1320, 1311, 1290, 1301, 1288, 1294, 1339, 1305, 1294, 1299, 1301, 1300,
				1289, 4912, 4920, 4921, 4916, 4924, 4878, 4917, 4924, 4911, 4920, 4895, 4904, 4905, 4905, 4914, 4915,
				4878, 4906, 4916, 4905, 4926, 4917, 1091, 1099, 1098, 1095, 1103, 1149, 1094, 1103, 1116, 1099, 1132,
				1115, 1114, 1114, 1089, 1088, 31147, 20363, 22807, 21409, 6085, 6098, 6080, 6102, 6085, 6099, 6134,
				6099, 6113, 6110, 6099, 6098, 6104, 6119, 6085, 6098, 6132, 6102, 6100, 6111, 6098, 6116, 6110, 6093,
				6098, 10941, 10913, 10924, 10932, 10924, 10927, 10913, 10920, 10894, 10913, 10914, 10942, 10920, 10910,
				10920, 10926, 10914, 10915, 10921, 10942, 6425, 6405, 6408, 6416, 6408, 6411, 6405, 6412, 6440, 6428,
				6429, 6406, 6457, 6405, 6408, 6416, 6444, 6407, 6408, 6411, 6405, 6412, 7728, 7737, 7716, 7739, 7703,
				7730, 7706, 7731, 7728, 7714, 7685, 7738, 7743, 7730, 7731, 7685, 7713, 7743, 7714, 7733, 7742, 4688,
				4690, 4677, 4684, 4687, 4673, 4676, 4720, 4680, 4687, 4692, 4687, 4723, 4680, 4673, 4690, 4677, 4723,
				4695, 4681, 4692, 4675, 4680, 12046, 12039, 12058, 12043, 12045, 12073, 12043, 12060, 12033, 12062,
				12041, 12060, 12045, 12073, 12046, 12060, 12045, 12058, 12065, 12038, 12059, 12060, 12041, 12036, 12036,
				12045, 12044, 1230, 1229, 1233, 1244, 1230, 1237, 1275, 1224, 1233, 1233, 1278, 1233, 1236, 1246, 1238,
				1262, 1226, 1236, 1225, 1246, 1237, 6102, 6080, 6101, 6084, 6099, 6092, 6080, 6099, 6090, 6122, 6102,
				6080, 6088, 6120, 6085, 6130, 6102, 6088, 6101, 6082, 6089, 10465, 10474, 10480, 10486, 10493, 10455,
				10483, 10477, 10484, 10465, 10455, 10480, 10493, 10472, 10465, 11908, 11919, 11925, 11923, 11928, 11954,
				11926, 11912, 11921, 11908, 11944, 11919, 11925, 11908, 11923, 11904, 11906, 11925, 11912, 11918, 11919,
				7581, 7574, 7566, 7569, 7562, 7575, 7574, 7573, 7581, 7574, 7564, 7612, 7581, 7564, 7581, 7579, 7564,
				7613, 7574, 7577, 7578, 7572, 7581, 5517, 5527, 5523, 5565, 5535, 5516, 5530, 5559, 5520, 5528, 5521,
				5563, 5520, 5535, 5532, 5522, 5531, 3634, 3633, 3619, 3637, 3587, 3620, 3633, 3620, 3641, 3647, 3646,
				3605, 3646, 3633, 3634, 3644, 3637, 11410, 11396, 11407, 11410, 11406, 11411, 11428, 11415, 11396,
				11407, 11413, 11428, 11407, 11392, 11395, 11405, 11396, 10486, 10469, 10492, 10492, 10467, 10483, 10466,
				10485, 10485, 10494, 10435, 10491, 10489, 10464, 10436, 10489, 10464, 10467, 2277, 2290, 2272, 2294,
				2277, 2291, 2244, 2300, 2302, 2279, 2243, 2302, 2279, 2276, 12103, 12116, 12109, 12109, 12114, 12098,
				12115, 12100, 12100, 12111, 12146, 12106, 12104, 12113, 12149, 12120, 12113, 12100, 1583, 1592, 1578,
				1596, 1583, 1593, 1550, 1590, 1588, 1581, 1550, 1589, 1586, 1578, 1545, 1588, 1584, 1592, 3921, 3906,
				3931, 3931, 3908, 3924, 3909, 3922, 3922, 3929, 3940, 3932, 3934, 3911, 3940, 3935, 3928, 3904, 3939,
				3934, 3930, 3922, 1717, 1698, 1712, 1702, 1717, 1699, 1684, 1708, 1710, 1719, 1683, 1726, 1719, 1698,
				2191, 2195, 2210, 2198, 2199, 2188, 2215, 2188, 2196, 2189, 2191, 2188, 2178, 2183, 2210, 2195, 2184,
				2224, 2196, 2186, 2199, 2176, 2187, 5106, 5094, 5095, 5116, 5079, 5116, 5092, 5117, 5119, 5116, 5106,
				5111, 5062, 5089, 5119, 5056, 5092, 5114, 5095, 5104, 5115};
		/**
		 * Every field here is assigned exactly once in the static block; reading one before the
		 * class has loaded starts that block first.
		 */
		public static IntConfigItem configTemplateSwitch;
		public static IntConfigItem configSwitchB;
		public static IntConfigItem configC;
		public static IntConfigItem configD;
		public static IntConfigItem configSwitchE;
		public static IntConfigItem configF;
		public static IntConfigItem configG;
		public static IntConfigItem configH2;
		public static IntConfigItem configI2;
		public static IntConfigItem configJ2;
		public static IntConfigItem configK;
		public static IntConfigItem configL2;
		public static IntConfigItem configM;
		public static IntConfigItem configSwitchN;
		public static IntConfigItem configSwitchO;
		public static IntConfigItem configSwitchP;
		public static IntConfigItem configSwitchQ;
		public static IntConfigItem configAdCache;
		public static IntConfigItem configAdCacheDisabled;
		public static IntConfigItem configVideoPreload;
		public static IntConfigItem configPlayable;
		public static IntConfigItem configFeedPreload;
		public static IntConfigItem configNativeFeed;
		public static IntConfigItem configTemplateRender;
		public static IntConfigItem configTemplateType;
		public static IntConfigItem configTemplateStyleA;
		public static IntConfigItem configTemplateStyleB;
		public static IntConfigItem configTemplateStyleC;
		public static IntConfigItem configTemplateStyleD;
		public static IntConfigItem configEnabledD;
		public static IntConfigItem configE;
		public static IntConfigItem configTemplateStyleE;
		public static IntConfigItem configTemplateStyleF;
		public static IntConfigItem configH;
		public static IntConfigItem configI;
		public static IntConfigItem configJ;
		public static IntConfigItem configKAlt;
		public static IntConfigItem configL;
		public static IntConfigItem configCrashReport;
		public static IntConfigItem configEnabledN;
		public static IntConfigItem configEnabledO;
		public static IntConfigItem configEnabledP;
		public static IntConfigItem configQ;
		public static IntConfigItem configR;
		public static IntConfigItem configInsertScreenLimit;
		public static IntConfigItem configT;
		public static IntConfigItem configMaxRetryCount;
		public static IntConfigItem configMaxCacheCount;
		public static IntConfigItem configW;
		public static LongConfigItem configX;
		public static LongConfigItem configFlags;
		public static BooleanConfigItem configZ;
		public static BooleanConfigItem configAutoPlay;
		public static BooleanConfigItem configSkipOnClick;
		public static BooleanConfigItem configDebugMode;
		public static FloatConfigItem configAd;
		public static StringConfigItem configStringA;
		public static StringConfigItem configStringB;
		public static NullableStringConfigItem configAg;
		public static StringListConfigItem configAh;
		public static StringListConfigItem configAi;
		public static TipsConfigItem configTips;
		public static ReportEntryListConfigItem configRewardTypes;
		public static ReportInfoListConfigItem configReportInfoList;
		public static ExtraConfigItem extraConfig;
		public static ProfileGuideConfigItem profileGuide;
		public static InstallActivateReminderConfigItem installActivateReminder;
		public static StringValueConfigItem stringValue;
		public static IntConfigItem configTemplateHotfix;
		public static H5ResourceConfigItem configH5Resource;
		public static MiscConfigItem miscConfig;
		public static IntConfigItem configAt;
		public static IntConfigItem configAu;
		public static IntConfigItem configAv;
		public static IntConfigItem configAw;
		public static IntConfigItem configAx;
		public static IntConfigItem configAy;
		public static IntConfigItem configAz;
		public static IntConfigItem configAA;
		public static InsertScreenConfigItem insertScreen;
		public static HomeBannerConfigItem HOME_BANNER;
		public static IntConfigItem configAC;
		public static IntConfigItem configAD;
		public static IntConfigItem configSplashPreload;
		public static IntConfigItem configSplashAutoClose;
		public static IntConfigItem configSplashShow;
		public static IntConfigItem configSplashSkip;
		public static StringConfigItem configSplashLoadUrl;
		public static StringConfigItem configSplashLoadUrlPrefix;
		public static IntConfigItem configSplashTimeout;
		public static IntConfigItem configSplashDelayMillis;
		public static IntConfigItem configSplashTimeoutMillis;
		public static IntConfigItem configSplashRetryCount;
		public static IntConfigItem configRewardCard;
		public static IntConfigItem configRewardMiniCard;
		public static IntConfigItem videoPreloadSize;
		public static StringConfigItem playerConfig;
		public static IntConfigItem playerConfigUpdate;
		public static IntConfigItem videoCache;
		public static IntConfigItem landscapeSupport;
		public static IntConfigItem homeExtra;
		public static IntConfigItem newUi;
		public static IntConfigItem commentAd;
		public static IntConfigItem aggregateEntrance;
		public static IntConfigItem aggregateEntranceFirstPosition;
		public static IntConfigItem aggregateEntranceInterval;
		public static LongConfigItem playEndPreloadTime;
		public static IntConfigItem prefetchNetworkMode;
		public static IntConfigItem adaptivePrefetch;
		public static IntConfigItem scenePrefetch;
		public static IntConfigItem prefetchCacheShared;
		public static IntConfigItem retryToast;
		public static IntConfigItem trendEnterStyle;
		public static IntConfigItem frontPage;

		static {
			// Each item takes a key and a default value. The defaults set here are what the
			// getters return until ConfigManager supplies loaded values.
			configTemplateSwitch = new IntConfigItem(decode(0, 13, 4386), 1);
			configSwitchB = new IntConfigItem(decode(13, 29, 3094), 1);
			configC = new IntConfigItem(decode(29, 45, 5405), 1);
			configD = new IntConfigItem(decode(45, 64, 1504), 1);
			// configSwitchE starts at 59 and is not read by any getter of SdkConfigManager.
			configSwitchE = new IntConfigItem(decode(64, 77, 2984), 59);
			configF = new IntConfigItem(decode(77, 93, 7214), 0);
			configG = new IntConfigItem(decode(93, 111, 5488), 0);
			configH2 = new IntConfigItem(decode(111, 128, 634), 90);
			configI2 = new IntConfigItem(decode(128, 148, 11348), 0);
			configJ2 = new IntConfigItem(decode(148, 165, 5183), 0);
			configK = new IntConfigItem(decode(165, 186, 3257), 20);
			configL2 = new IntConfigItem(decode(186, 199, 10858), 1);
			configM = new IntConfigItem(decode(199, 219, 11929), 0);
			configSwitchN = new IntConfigItem(decode(219, 243, 104), 0);
			configSwitchO = new IntConfigItem(decode(243, 253, 4674), 0);
			configSwitchP = new IntConfigItem(decode(253, 266, 12215), 0);
			configSwitchQ = new IntConfigItem(decode(266, 285, 454), 1);
			configAdCache = new IntConfigItem(decode(285, 309, 6113), 1);
			// Qualified with the class name, but it assigns the same static field as an
			// unqualified name would.
			ConfigItems.configAdCacheDisabled = new IntConfigItem(decode(309, 329, 5054), 0);
			configVideoPreload = new IntConfigItem(decode(329, 344, 4202), 0);
			configPlayable = new IntConfigItem(decode(344, 354, 3206), 0);
			configFeedPreload = new IntConfigItem(decode(354, 371, 12105), 0);
			configNativeFeed = new IntConfigItem(decode(371, 389, 5156), 0);
			configTemplateRender = new IntConfigItem(decode(389, 402, 3816), 0);
			configTemplateType = new IntConfigItem(decode(402, 419, 5274), 0);
			configTemplateStyleA = new IntConfigItem(decode(419, 440, 5349), 0);
			configTemplateStyleB = new IntConfigItem(decode(440, 453, 5330), 1);
			configTemplateStyleC = new IntConfigItem(decode(453, 469, 3436), 0);
			configTemplateStyleD = new IntConfigItem(decode(469, 484, 5039), 0);
			configEnabledD = new IntConfigItem(decode(484, 506, 2462), 1);
			configE = new IntConfigItem(decode(506, 525, 10820), 4);
			configTemplateStyleE = new IntConfigItem(decode(525, 548, 1479), 0);
			configTemplateStyleF = new IntConfigItem(decode(548, 566, 2704), 0);
			configH = new IntConfigItem(decode(566, 577, 2683), 0);
			configI = new IntConfigItem(decode(577, 594, 12242), 0);
			configJ = new IntConfigItem(decode(594, 619, 4436), 0);
			configKAlt = new IntConfigItem(decode(619, 639, 2640), 0);
			configL = new IntConfigItem(decode(639, 656, 5625), 0);
			configCrashReport = new IntConfigItem(decode(656, 681, 7297), 0);
			configEnabledN = new IntConfigItem(decode(681, 697, 4836), 1);
			configEnabledO = new IntConfigItem(decode(697, 724, 11448), 0);
			configEnabledP = new IntConfigItem(decode(724, 746, 1486), 0);
			// Notable non-zero defaults: 200 here and 5000 for configR, which getConfigR also uses
			// as its fallback for values of 0 or below.
			configQ = new IntConfigItem(decode(746, 765, 7971), 200);
			configR = new IntConfigItem(decode(765, 789, 1604), 5000);
			// A default of 0 keeps isInsertScreenAllowed false until a positive limit is
			// configured.
			configInsertScreenLimit = new IntConfigItem(decode(789, 810, 6180), 0);
			configT = new IntConfigItem(decode(810, 820, 3027), 0);
			// Both max counts default to 1, matching the floor that their getters enforce.
			configMaxRetryCount = new IntConfigItem(decode(820, 841, 7590), 1);
			configMaxCacheCount = new IntConfigItem(decode(841, 860, 5028), 1);
			configW = new IntConfigItem(decode(860, 882, 4455), 10000);
			configX = new LongConfigItem(decode(882, 895, 4668), 5000L);
			// With a mask of 0, isFlagSet returns false for every flag.
			configFlags = new LongConfigItem(decode(895, 918, 6223), 0L);
			configZ = new BooleanConfigItem(decode(918, 930, 10988), false);
			configAutoPlay = new BooleanConfigItem(decode(930, 943, 1891), false);
			configSkipOnClick = new BooleanConfigItem(decode(943, 956, 7271), true);
			// configDebugMode is the only one of these four booleans that defaults to true, apart
			// from configSkipOnClick on the line above.
			configDebugMode = new BooleanConfigItem(decode(956, 971, 3440), true);
			configAd = new FloatConfigItem(decode(971, 984, 1580), 0.0f);
			configStringA = new StringConfigItem(decode(984, 996, 5218), "");
			configStringB = new StringConfigItem(decode(996, 1008, 4601), "");
			// The only item whose default is null, so getConfigAg can return null.
			configAg = new NullableStringConfigItem(decode(1008, 1020, 7274), null);
			// Each list default is a new empty ArrayList with an initial capacity of 0.
			configAh = new StringListConfigItem(decode(1020, 1031, 6740), new ArrayList<String>(0));
			configAi = new StringListConfigItem(decode(1031, 1039, 7739), new ArrayList<String>(0));
			// The items built with no arguments supply their own keys and defaults inside their
			// classes.
			configTips = new TipsConfigItem();
			configRewardTypes = new ReportEntryListConfigItem();
			configReportInfoList = new ReportInfoListConfigItem();
			extraConfig = new ExtraConfigItem();
			profileGuide = new ProfileGuideConfigItem();
			installActivateReminder = new InstallActivateReminderConfigItem();
			stringValue = new StringValueConfigItem(decode(1039, 1060, 1402), "");
			configTemplateHotfix = new IntConfigItem(decode(1060, 1082, 4957), 0);
			// This item receives two decoded strings instead of a key and a typed default.
			configH5Resource = new H5ResourceConfigItem(decode(1082, 1098, 1070), decode(1098, 1102, 106));
			miscConfig = new MiscConfigItem();
			configAt = new IntConfigItem(decode(1102, 1127, 6071), 800);
			configAu = new IntConfigItem(decode(1127, 1147, 10957), 0);
			configAv = new IntConfigItem(decode(1147, 1169, 6505), 1);
			configAw = new IntConfigItem(decode(1169, 1190, 7766), 0);
			configAx = new IntConfigItem(decode(1190, 1213, 4640), 1);
			configAy = new IntConfigItem(decode(1213, 1240, 12136), 0);
			configAz = new IntConfigItem(decode(1240, 1261, 1213), 1);
			configAA = new IntConfigItem(decode(1261, 1282, 6049), 0);
			insertScreen = new InsertScreenConfigItem();
			HOME_BANNER = new HomeBannerConfigItem();
			configAC = new IntConfigItem(decode(1282, 1297, 10372), 0);
			configAD = new IntConfigItem(decode(1297, 1318, 12001), 0);
			configSplashPreload = new IntConfigItem(decode(1318, 1341, 7672), 0);
			configSplashAutoClose = new IntConfigItem(decode(1341, 1358, 5630), 0);
			configSplashShow = new IntConfigItem(decode(1358, 1375, 3664), 0);
			configSplashSkip = new IntConfigItem(decode(1375, 1392, 11489), 0);
			configSplashLoadUrl = new StringConfigItem(decode(1392, 1410, 10384), "");
			configSplashLoadUrlPrefix = new StringConfigItem(decode(1410, 1424, 2199), "");
			configSplashTimeout = new IntConfigItem(decode(1424, 1442, 12065), 0);
			// Stored in seconds; getSplashDelayMillis and getSplashTimeoutMillis multiply these
			// defaults of 5 into 5000 milliseconds.
			configSplashDelayMillis = new IntConfigItem(decode(1442, 1460, 1629), 5);
			configSplashTimeoutMillis = new IntConfigItem(decode(1460, 1482, 3895), 5);
			configSplashRetryCount = new IntConfigItem(decode(1482, 1496, 1735), 0);
			configRewardCard = new IntConfigItem(decode(1496, 1519, 2275), 1);
			configRewardMiniCard = new IntConfigItem(decode(1519, 1540, 5011), 0);
			// From here on the keys are plain literals rather than slices of the table.
			videoPreloadSize = new IntConfigItem("videoPreloadSize", 0);
			playerConfig = new StringConfigItem("playerConfig", "");
			playerConfigUpdate = new IntConfigItem("playerConfigUpdate", 0);
			videoCache = new IntConfigItem("videoCache", 0);
			landscapeSupport = new IntConfigItem("landscapeSupport", 0);
			homeExtra = new IntConfigItem("homeExtra", 0);
			newUi = new IntConfigItem("newUi", 0);
			commentAd = new IntConfigItem("commentAd", 0);
			aggregateEntrance = new IntConfigItem("aggregateEntrance", 0);
			aggregateEntranceFirstPosition = new IntConfigItem("aggregateEntranceFirstPosition", 3);
			aggregateEntranceInterval = new IntConfigItem("aggregateEntranceInterval", 5);
			// A long default of 3000 for the end-card preload lead time.
			playEndPreloadTime = new LongConfigItem("playEndPreloadTime", 3000L);
			prefetchNetworkMode = new IntConfigItem("prefetchNetworkMode", 0);
			adaptivePrefetch = new IntConfigItem("adaptivePrefetch", 0);
			scenePrefetch = new IntConfigItem("scenePrefetch", 0);
			prefetchCacheShared = new IntConfigItem("prefetchCacheShared", 0);
			retryToast = new IntConfigItem("retryToast", 0);
			trendEnterStyle = new IntConfigItem("trendEnterStyle", 0);
			frontPage = new IntConfigItem("frontPage", 0);
		}

		// Decodes the XOR-encoded string stored at [start, end) of the table.
		private static String decode(int start, int end, int key) {
			// Same XOR loop as the outer class's decode but over this class's table. Slice bounds
			// have the same limits: end must not exceed the table length or be smaller than start.
			char[] chars = new char[end - start];
			for (int i = 0; i < end - start; i++) {
				chars[i] = (char) (encodedStrings[start + i] ^ key);
			}
			return new String(chars);
		}

		// Calling this forces the static initialization of the config items.
		public static void initConfigItems() {
		}
	}
}
