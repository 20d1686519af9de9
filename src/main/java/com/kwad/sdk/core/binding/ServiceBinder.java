/*
 * Binds to an external service, waits for its binder and reads one string from it through
 * IOpenIdService. fetchOaid builds an explicit Intent whose package, class, action and extra key
 * are all decoded from the shared XOR table, with the calling app's package name as the extra
 * value, then calls bindService. The anonymous ServiceConnection hands the delivered IBinder to
 * fetchOaid through a one-slot queue, the only state the two share. After a poll of up to 10
 * seconds the proxy is called, and the service is unbound whether or not that call succeeded.
 */
package com.kwad.sdk.core.binding;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.kwad.sdk.core.aidl.IOpenIdService;
import com.kwad.sdk.core.log.KsLogger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ServiceBinder {
	/**
	 * Eight strings sit back to back, each under its own key, in slices 0-17, 17-29, 29-62, 62-95,
	 * 95-120, 120-135, 135-148 and 148-176; each range must stay paired with its key.
	 */
	private static short[] encodedChars = {5305, 5303, 5286, 5287, 5254, 5269, 5258, 5248, 5254, 5290, 5287, 5291, 5254, 5263,
			5267, 5254, 5265, 1731, 1743, 1741, 1678, 1741, 1732, 1737, 1732, 1678, 1741, 1747, 1729, 894, 882, 880,
			819, 880, 889, 884, 889, 819, 880, 878, 892, 819, 878, 888, 879, 875, 884, 894, 888, 819, 848, 878, 892,
			852, 889, 846, 888, 879, 875, 884, 894, 888, 6244, 6248, 6250, 6185, 6245, 6258, 6249, 6185, 6250, 6260,
			6246, 6185, 6246, 6244, 6259, 6254, 6248, 6249, 6185, 6245, 6254, 6249, 6243, 6259, 6248, 6185, 6260, 6242,
			6261, 6257, 6254, 6244, 6242, 8797, 8785, 8787, 8720, 8796, 8779, 8784, 8720, 8787, 8781, 8799, 8720, 8782,
			8799, 8780, 8799, 8787, 8720, 8782, 8789, 8793, 8784, 8799, 8787, 8795, 4345, 4347, 4330, 4305, 4319, 4311,
			4314, 4286, 4343, 4333, 4316, 4343, 4336, 4346, 4259, 5298, 5296, 5281, 5274, 5268, 5276, 5265, 5365, 5306,
			5300, 5308, 5297, 5359, 2358, 2356, 2341, 2334, 2320, 2328, 2325, 2417, 2361, 2342, 2417, 2338, 2356, 2339,
			2343, 2360, 2354, 2356, 2417, 2367, 2366, 2341, 2417, 2359, 2366, 2340, 2367, 2357};

	/**
	 * With capacity 1, a second connection callback blocks in put until fetchOaid polls the first
	 * binder.
	 */
	private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

	/**
	 * Public and mutable; fetchOaid reads it on each call, both for binding and for the
	 * package-name extra.
	 */
	public Context context;

	private ServiceConnection serviceConnection = new ServiceConnection() {
		// A separate table from the outer class's; this decode reads only these entries, which
		// hold the two log arguments (0-17 and 17-35).
		private short[] encodedChars = {-20036, -20046, -20061, -20062, -20093, -20080, -20081, -20091, -20093, -20049,
				-20062, -20050, -20093, -20086, -20074, -20093, -20076, -17315, -17316, -17311, -17321, -17344, -17340,
				-17317, -17327, -17321, -17295, -17315, -17316, -17316, -17321, -17327, -17338, -17321, -17322};

		// 按异或密钥解码字符串
		private String decode(int start, int end, int key) {
			char[] chars = new char[end - start];
			for (int index = 0; index < end - start; index++) {
				chars[index] = (char) (encodedChars[start + index] ^ key);
			}
			return new String(chars);
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				KsLogger.info(decode(0, 17, -19994), decode(17, 35, -17358));
				// put blocks while an earlier binder is still queued, so each bind expects exactly
				// one poll.
				binderQueue.put(service);
			} catch (Exception e) {
				KsLogger.handleException(e);
			}

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};

	// 按异或密钥解码字符串
	private static String decode(int start, int end, int key) {
		char[] chars = new char[end - start];
		for (int index = 0; index < end - start; index++) {
			chars[index] = (char) (encodedChars[start + index] ^ key);
		}
		return new String(chars);
	}

	public ServiceBinder(Context context) {
		this.context = context;
	}

	/**
	 * Call this off the main thread: poll() waits for onServiceConnected, which Android delivers
	 * on the main thread. Returns "" when binding fails or throws, but null when getOpenId fails,
	 * since its result is assigned as is.
	 */
	public String fetchOaid() {
		String tag = decode(0, 17, 5347);
		// Starts empty so that a bind returning false or a poll that times out returns "" rather
		// than null.
		String oaid = "";
		try {
			Intent intent = new Intent();
			intent.setClassName(decode(17, 29, 1696), decode(29, 62, 797));
			intent.setAction(decode(62, 95, 6151));
			intent.putExtra(decode(95, 120, 8766), context.getPackageName());
			// BIND_AUTO_CREATE starts the target service if it is not running; a false result
			// means no connection will arrive, so the poll is skipped.
			boolean result = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			KsLogger.info(tag, decode(120, 135, 4254) + result);
			if (result) {
				try {
					// Blocks up to 10 seconds until the connection delivers a binder.
					IBinder binder = binderQueue.poll(10, TimeUnit.SECONDS);
					if (binder == null) {
						// This early return still passes through the inner finally, so the service
						// is unbound even on timeout.
						return oaid;
					}
					IOpenIdService proxy = new IOpenIdService.Proxy(binder);
					oaid = proxy.getOpenId();
					KsLogger.info(tag, decode(135, 148, 5333) + oaid);
				} catch (Exception e) {
					KsLogger.handleException(e);
				} finally {
					// Runs only when bindService returned true, so each successful bind is matched
					// by one unbind.
					context.unbindService(serviceConnection);
				}
			}
		} catch (Exception e) {
			// Reached when building the intent, bindService or unbindService throws; the value
			// assigned to oaid so far is returned.
			KsLogger.info(tag, decode(148, 176, 2385));
			KsLogger.handleException(e);
		}
		return oaid;
	}
}
