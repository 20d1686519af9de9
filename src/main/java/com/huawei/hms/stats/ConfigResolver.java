/*
 * Resolves stats configuration strings by name, preferring a value StatsConfigAccessor already
 * holds and otherwise loading one lazily. getValueOrFetch falls back to a device value built from
 * a serial number, stored through ConfigManager's store. getValueByType accepts four decoded type
 * names and falls back to the app's manifest meta-data value from AppUtils. Each lazy load fills
 * its value only while the stored value reads empty, so later calls reuse it.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.content.Context;
import android.text.TextUtils;

public abstract class ConfigResolver {

	public static String getValueOrFetch(Context cxt, String name,
			String value) {
		String cached_value = StatsConfigAccessor.getToken(name, value);
		if (!TextUtils.isEmpty(cached_value)) {
			// The token is fetched a second time instead of reusing cached_value; both reads use
			// the same (name, value) pair.
			return StatsConfigAccessor.getToken(name, value);
		}
		String m_decoded = decodeString(0, 6, 6155);
		String	log_str = decodeString(6, 42,
				4067);
		SdkLogger.info(m_decoded,log_str);

		// The third argument is passed on as the type parameter of loadCachedValue.
		return loadCachedValue(cxt,name,value);
	}

	public static String getValueByType(Context context, String name, String type) {
		// All four accepted types take the same path with the same arguments. Only the rejection
		// branch differs: it logs the unknown type and returns empty.
		if (type.equals(decodeString(42, 46, 5064))) {
			return loadValueFromStore(context, name, type);
		}
		else if (type.equals(decodeString(46, 51, 9608))) {
			return loadValueFromStore(context, name, type);
		}
		else if (type.equals(decodeString(51, 62, 592))) {
			return loadValueFromStore(context, name, type);
		}
		else if (type.equals(decodeString(62, 68, 8629))) {
			return loadValueFromStore(context, name, type);
		}
		else {
			StringBuilder message = new StringBuilder();
			message.append(decodeString(68, 96, 9133));
			message.append(type);
			SdkLogger.warn(decodeString(96, 102, 5025), message.toString());
			return "";
		}
	}

	private static String loadCachedValue(Context context, String name, String type) {
		// When the accessor reports this name and type disabled, nothing is loaded and empty is
		// returned.
		if (StatsConfigAccessor.isEnabled(name, type)) {
			if (TextUtils.isEmpty(AppContext.getDeviceValue())) {
				String deviceValue = DeviceInfoUtil.getSerialNumber(context);
				ConfigManager.getInstance().getStore().setDeviceValue(deviceValue);
			}

			return AppContext.getDeviceValue();
		}
		else {
			return "";
		}
	}

	private static String loadValueFromStore(Context context, String name, String type) {
		String url = StatsConfigAccessor.getUrl(name, type);
		if (!TextUtils.isEmpty(url)) {
			return StatsConfigAccessor.getUrl(name, type);
		}
		else {
			ConfigStore store = ConfigManager.getInstance().getStore();
			// An empty stored value triggers a reload on every call, including when the last load
			// was rejected and stored as empty.
			if (TextUtils.isEmpty(store.getAppValue())) {
				String appValue = AppUtils.getMetaDataValue(context);
				// Values that fail the 256-length check are stored as empty, not truncated.
				store.setAppValue(!StatsValidator.isLengthWithin(decodeString(102, 109, 5333), appValue, 256) ? "" : appValue);
			}

			return store.getAppValue();
		}
	}

	// XOR-decodes the characters in [start, len) of encodedStrings with the given key
	private static String decodeString(int start, int len, int key) {
		int index = 0;
		char[] chars = new char[len - start];
		while (index < len - start) {
			chars[index] = (char) (encodedStrings[start + index] ^ key);
			++index;
		}
		return new String(chars);
	}

	private static short[] encodedStrings = {6243, 6246, 6264, 6232, 6255, 6240, 3972, 3974, 3991, 4002, 3981, 3975, 3985, 3980, 3978, 3975, 4010, 3975, 4043, 4042, 4057, 4035, 3991, 3980, 4035, 3972, 3974, 3991, 4000, 3980, 3981, 3973, 3978, 3972, 4001, 3994, 4023, 3994, 3987, 3974, 4043, 4042, 5031, 5048, 5037, 5050, 9701, 9705, 9697, 9702, 9724, 564, 569, 566, 566, 544, 546, 569, 550, 561, 563, 553, 8645, 8647, 8656, 8668, 8667, 8646, 9162, 9160, 9177, 9198, 9157, 9164, 9155, 9155, 9160, 9153, 9093, 9092, 9111, 9101, 9188, 9155, 9179, 9164, 9153, 9156, 9161, 9101, 9177, 9172, 9181, 9160, 9111, 9101, 5065, 5068, 5074, 5106, 5061, 5066, 5302, 5309, 5300, 5307, 5307, 5296, 5305};
}
