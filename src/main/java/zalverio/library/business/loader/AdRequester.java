/*
 * Sends one ad request and delivers the parsed NativeAdImpl or an error message to an
 * AdLoadListener. requestAd adds optional size, direction, dpin and dlink entries to the shared
 * report parameters. URLs with one fixed prefix go out unchanged as a GET; any other URL gets a
 * timestamp, an extra parameter and an MD5 signature. That map is JSON-encoded, Base64-wrapped,
 * passed to HybridEncryptor and posted as a two-field map. Replies go to handleResponse, and the
 * released flag set by cancel silences every callback after it.
 */
package zalverio.library.business.loader;

import zalverio.library.ad.IAdHttp;
import zalverio.library.ad.listener.AdLoadListener;
import zalverio.library.config.AdmAdConfig;
import zalverio.library.info.AdConfigParser;
import zalverio.library.nativead.NativeAdImpl;
import zalverio.library.sdk.AdParamBuilder;
import zalverio.library.http.HttpManager;
import zalverio.library.crypto.HybridEncryptor;

import android.text.TextUtils;
import android.util.Base64;

import com.evromex.common.CommonClient;
import com.evromex.common.iinterface.IExtFunction;
import com.evromex.http.listener.SimpleHttpListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdRequester {
	
	private static short[] encoded = {29094, 28942, 25282, 19001, 16396, 28982, 30504, -5302, -31930, -25145, 25282, -31349,
			-25145, 19001, 16396, 26982, 29462, -5298, 31809, -29474, 9287, 17080, 26113, 9287, -28549, 17270, -29645,
			28431, -5297, 17153, 23164, 28220, 19335, 16818, 28808, 30358, -25573, 29288, 19194, 19392, 8926, 8927,
			8909, 8838, 8851, 147, 142, 149, 153, 146, 136, 157, 136, 149, 147, 146, 7559, 6924, 6921, 6938, 6916, 6921,
			6937, 6917, 1975, 1970, 1982, 1971, 1983, 1969, 1982, 1954, 1761, 1790, 1762, 1784, 1781, 2786, 2809, 2814,
			2790, 2786, 2802, 2814, 2803, 9421, 9425, 9425, 9429, 9375, 9354, 9354, 9412, 9355, 9408, 9414, 9418, 9418,
			9422, 9355, 9414, 9419, 7606, 7591, 7591, 7614, 7603, 4536, 4543, 4445, 4423, 4425, 4416, 4505, 696, 8312,
			8289, 8317, 8316, 4199, 4194, 4203, 4169, 4164, 4175, 4170, 4163, 20057, 17516, 17380, 30038, 16864, 18721,
			30160, 17399, 25913, 20260, 19998, 1360, 1397, 1404, 1406, 1395, 1400, 1405, 1396, 25147, 22284, 23770,
			22023, 26375, 22227, 24673, 23059, 23337};
	
	/**
	 * Set once by cancel and never cleared; notifyListener checks it before every callback.
	 */
	private boolean released;
	private IAdHttp http;

	public AdRequester() {
		// One client per requester, nulled by cancel.
		this.http = HttpManager.getInstance().createDefaultHttp();
	}

	public void requestAd(String url, boolean isAdFour, boolean isAdThree, boolean rewardVodDirection, int adWidth,
			int adHeight, int rewardVodSkipTime, String dpin, String dlink, AdLoadListener listener) {

		// After cancel, http is null and released is true, so later requests stop here and the
		// listener hears nothing.
		if (!AdmAdConfig.getInstance().isInit() || this.http == null || url == null) {
			this.notifyListener(listener, null, false, base(138, 155, 1297));
			return;
		}

		SimpleHttpListener callback = new SimpleHttpListener() {

			// This table belongs to the callback, and its own base shadows the outer static one,
			// so base calls inside the callback read these 14 entries.
			private short[] encoded = {32507, 32478, 32471, 32469, 32472, 32467, 32470, 32479, 8389, 10992, 7114,
					7636, 12416, 1216};

			@Override
			public void onRequestSuccess(String jsonObject) {
				if (TextUtils.isEmpty(jsonObject)) {
					// A null or empty body fails without being parsed.
					AdRequester.this.notifyListener(listener, null, false,base(0, 14, 32442));
				} else {
					AdRequester.this.handleResponse(jsonObject, isAdFour, isAdThree, rewardVodDirection, rewardVodSkipTime, listener);
				}
			}

			@Override
			public void onRequestFailed(int responseCode, String message) {
				// The server's message goes to the listener unchanged.
				AdRequester.this.notifyListener(listener, null, false, message);
			}

			// 按异或还原内嵌字符串
			private String base(int start,int end,int key) { 
			char[] chars = new char[end-start];
			for (int i=0; i<end-start; i++) {
			 chars[i] = (char) (encoded[start+i] ^ key);
			}   
			return new String(chars);		
			}
		};

		Map<String, String> param = AdParamBuilder.getInstance().buildReportParams();
		if(rewardVodDirection){
			// Sent only when true; false leaves the key out rather than sending a false value.
			param.put(base(45, 56, 252), base(56, 57, 7606));
		}
		// Both must be positive; for example 320 by 0 sends neither width nor height.
		if (adWidth > 0 && adHeight > 0) {
			String widthStr = "" + adWidth;
			param.put(base(57, 64, 7021), widthStr);
			String heightStr = "" + adHeight;
			param.put(base(64, 72, 2006), heightStr);
		}
		if (!TextUtils.isEmpty(dpin)) {
			param.put(base(72, 77, 1681), dpin);
		}
		if (!TextUtils.isEmpty(dlink)) {
			param.put(base(77, 85, 2711), dlink);
		}

		// The prefix test picks the plain GET path; every other URL takes the signed, encrypted
		// POST below.
		if (url.startsWith(base(85, 102, 9381))) {
			this.http.getAd(url, param, callback);
		} else {
			// Sized for the two entries added when encryption succeeds.
			Map<String, String> secureParam = new HashMap<>(2);
			boolean built = false;
			String md5Hex = "";

			try {
				// Milliseconds since the epoch, sent as a parameter and also hashed with the
				// second extra parameter to form the signature.
				String timestamp = System.currentTimeMillis() + "";

				param.put(base(102, 107, 7639), AdParamBuilder.getInstance().getExtraParamOne());
				param.put(base(107, 109, 4556), timestamp);
				IExtFunction extFun = CommonClient.getInstance().getExtFunction();
				if (extFun != null) {
					// Without an extension function, md5Hex keeps its initial value and is still
					// sent.
					md5Hex = extFun.md5(timestamp + AdParamBuilder.getInstance().getExtraParamTwo());
				}
				param.put(base(109, 113, 4398), md5Hex);
				JSONObject encryptData = new JSONObject(param);
				// The charset name is rebuilt from table slice 40 to 45; NO_WRAP keeps the Base64
				// text on one line.
				String data = Base64.encodeToString(encryptData.toString().getBytes(base(40, 45, 8875)), Base64.NO_WRAP);

				JSONObject json = HybridEncryptor.encryptPayload(data);

				// A null result leaves built false, which is reported as a failure below.
				if (json != null) {
					secureParam.put(base(113, 114, 4591), base(114, 115, 650));
					String value = Base64.encodeToString(json.toString().getBytes(base(40, 45, 8875)), Base64.NO_WRAP);
					secureParam.put(base(115, 119, 8210), value);
					built = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (!built || secureParam.isEmpty()) {
				this.notifyListener(listener, null, false, base(119, 138, 4134));
			} else {
				this.http.post(url, secureParam, callback);
			}
		}

	}

	private void handleResponse(String jsonObject, boolean isAdFour, boolean isAdThree, boolean rewardVodDirection, int rewardVodSkipTime, 
			AdLoadListener listener) {
		// A null return means the body could not be parsed into an ad.
		NativeAdImpl nativeAd = AdConfigParser.parseAd(jsonObject, isAdFour, isAdThree, rewardVodDirection, rewardVodSkipTime);
		
		if (nativeAd != null) {
			//返回的广告没有任何有效内容时按失败处理
			String title = nativeAd.getTitle()
					,content = nativeAd.getContent()
					,imageUrl = nativeAd.getImageUrl()
					,adId = nativeAd.getAdId();
			
			// One non-empty field is enough; a reply carrying only an adId still counts as a
			// success.
			if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)
					&& TextUtils.isEmpty(imageUrl)
					&& TextUtils.isEmpty(adId)
					&& TextUtils.isEmpty(nativeAd.getBrandName())
					&& nativeAd.isEmptyList(nativeAd.getClickUrls())
					&& nativeAd.isEmptyList(nativeAd.getExposureUrls())
					&& nativeAd.isEmptyList(nativeAd.getVideoUrls())) {
				this.notifyListener(listener, null, false, base(0, 32, 5190));
			} else {
				this.notifyListener(listener, nativeAd, true, null);
			}
		} else {
			this.notifyListener(listener, null, false, base(32, 40, 5624));
		}
	}

	private void notifyListener(AdLoadListener listener, NativeAdImpl nativeAd, boolean isSuccess, String errorMsg) {
		// A null listener or a cancelled requester drops the callback entirely.
		if (listener != null && !released) {
			// Success needs both the flag and a non-null ad; anything else reports errorMsg, which
			// may be null.
			if (isSuccess && nativeAd != null) {
				listener.onSuccess(nativeAd);
			} else {
				listener.onFailed(errorMsg);
			}
		}
	}

	public void cancel() {
		// Set before cancelling the client, so any callback that arrives afterwards is dropped by
		// notifyListener.
		this.released = true;
		if (this.http != null) {
			this.http.cancelAll();
			this.http = null;
		}
	}
	
	// 按异或还原内嵌字符串
	private static String base(int start,int end,int key) { 
	// Output length is end minus start, so base(138, 155, ...) yields 17 chars.
	char[] chars = new char[end-start];
	for (int i=0; i<end-start; i++) {
	 chars[i] = (char) (encoded[start+i] ^ key);
	}   
	return new String(chars);		
	}
}
