/*
 * Implements the ad-client interface by checking a requested ad type against six fixed strings and
 * passing valid requests to an AdRequester. The request URL comes from AdUrlResolver, and two
 * flags are derived from the type. Size, reward-video direction and skip time are stored by the
 * setters and sent with each later load, so they must be set before loadAd to take effect. After
 * release the requester is null, so every later load reports failure through the listener.
 */
package zalverio.library.business.loader;

import zalverio.library.ad.IAdmobileAdClient;
import zalverio.library.ad.listener.AdLoadListener;

public class AdLoader implements IAdmobileAdClient {
	
	/**
	 * Character-code table; each base call turns a slice [start, end) of it back into a string,
	 * and the slices used in this class run contiguously from 0 to 89.
	 */
	private static short[] encoded = {12726, 12721, 12708, 12727, 12721, 12720, 12725, 4081, 4070, 4084, 4066, 4081, 4071,
			4092, 4085, 4074, 4071, 4070, 4076, 3613, 3598, 3607, 3607, 3588, 3592, 3608, 3593, 3614, 3614, 3605, 3588,
			3597, 3602, 3615, 3614, 3604, 15667, 15664, 15679, 15679, 15668, 15651, 9388, 9387, 9379, 9386, 9399, 9384,
			9380, 9393, 9388, 9386, 9387, 8624, 8631, 8631, 8636, 8619, 8614, 8631, 8630, 8621, 8624, 8634, 8636,
			-24362, 20588, 31232, 18087, 31959, 30434, 24275, 29987, 17825, -22201, -29254, 32000, 22380, 27595, 20923,
			23438, 23908, -32583, 22956, 24025, 22031, 23762, 22261, -32031};
	
	private int adWidth;
	private int adHeight;
	private boolean rewardVodDirection;
	private int rewardVodSkipTime;
	/**
	 * Created with the loader, so constructing an AdLoader also creates the HTTP client inside
	 * AdRequester; release sets it to null.
	 */
	private AdRequester requester = new AdRequester();
	
	@Override
	public void setAdSize(int width, int height) {
		adWidth = width;
		adHeight = height;
	}
	
	@Override
	public void setRewardVodDirection(boolean rewardDirection) {
		this.rewardVodDirection = rewardDirection;
	}

	@Override
	public void setRewardVodSkipTime(int skipTime) {
		this.rewardVodSkipTime = skipTime;
	}
	
	@Override
	public void loadAd(boolean isDomainA, String type, AdLoadListener listener) {
		// Short form: no domain initialisation and no dpin or dlink parameters.
		this.loadAd(isDomainA, false, type, null, null, listener);
	}
	
	@Override
	public void loadAd(boolean isDomainA, boolean initDomain, String type, String dpin, String dlink, AdLoadListener listener) {
		// The type must exactly equal one of six strings; each comparison rebuilds its string on
		// every call, and a null type matches none.
		boolean checkType = base(0, 7, 12773)
				.equals(type)
				|| base(7, 19, 4003)
						.equals(type)
				|| base(19, 36, 3675)
						.equals(type)
				|| base(36, 42, 15729)
						.equals(type)
				|| base(42, 53, 9445)
						.equals(type)
				|| base(53, 65, 8697)
						.equals(type);

		if (!checkType) {
			this.notifyFailed(listener, base(65, 75, 8872));
			return;
		}

		// Null only after release, so a released loader fails here instead of sending a request.
		if (this.requester != null) {
			// The second argument is true for the second or third type string and the third only
			// for the third; AdRequester receives them as isAdFour and isAdThree.
			this.requester.requestAd(
					AdUrlResolver.resolveUrl(isDomainA, initDomain, type),
					base(7, 19, 4003)
							.equals(type)
							|| base(19, 36, 3675)
									.equals(type),
					base(19, 36, 3675)
							.equals(type),
					rewardVodDirection,
					adWidth, adHeight, rewardVodSkipTime,
					dpin, dlink, listener);
		} else {
			this.notifyFailed(listener, base(75, 89, 4036));
		}
	}

	@Override
	public void release() {
		// Makes release safe to call twice; the second call finds the requester already null.
		if (this.requester != null) {
			this.requester.cancel();
			this.requester = null;
		}
	}

	private void notifyFailed(AdLoadListener listener, String message) {
		// A null listener means failures are dropped silently.
		if (listener != null) {
			listener.onFailed(message);
		}
	}
	
	// 按异或还原内嵌字符串
	private static String base(int start,int end,int key) { 
	// Output length is end minus start, so base(0, 7, ...) yields 7 chars, each the table entry
	// XOR the key.
	char[] chars = new char[end-start];
	for (int i=0; i<end-start; i++) {
	 chars[i] = (char) (encoded[start+i] ^ key);
	}   
	return new String(chars);		
	}
}
