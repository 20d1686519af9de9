/*
 * Proxy with two calls to one remote binder, each preceded by its own interface token from a
 * different slice of the shared table: entries 0 to 53 with key 179, and 53 to 106 with key 1166.
 * getOaid returns the reply string, or null on failure. isTrackingEnabled reads an int and maps 0
 * to true; any other value or any exception gives false. Both calls send transaction code 1.
 */
package com.kwad.sdk.core.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.kwad.sdk.core.log.KsLogger;

public interface IOaidProvider extends IInterface {

	final class Proxy implements IOaidProvider{
		/**
		 * Two token strings are packed here, the first 53 entries under one key and the remaining
		 * 53 under another, so the decode ranges must stay aligned with that boundary.
		 */
		private static short[] encodedChars = {208, 220, 222, 157, 198, 220, 215, 218, 192, 157, 220, 195, 214, 221, 215, 214, 197,
				218, 208, 214, 157, 210, 218, 215, 223, 157, 252, 195, 214, 221, 247, 214, 197, 218, 208, 214, 250, 215,
				214, 221, 199, 218, 213, 218, 214, 193, 224, 214, 193, 197, 218, 208, 214, 1261, 1249, 1251, 1184, 1275,
				1249, 1258, 1255, 1277, 1184, 1249, 1278, 1259, 1248, 1258, 1259, 1272, 1255, 1261, 1259, 1184, 1263,
				1255, 1258, 1250, 1184, 1217, 1278, 1259, 1248, 1226, 1259, 1272, 1255, 1261, 1259, 1223, 1258, 1259,
				1248, 1274, 1255, 1256, 1255, 1259, 1276, 1245, 1259, 1276, 1272, 1255, 1261, 1259};

		private IBinder remote;

		// 按异或密钥解码字符串
		private static String decode(int start, int end, int key) {
			char[] chars = new char[end - start];
			for (int index = 0; index < end - start; index++) {
				chars[index] = (char) (encodedChars[start + index] ^ key);
			}
			return new String(chars);
		}

		public Proxy(IBinder remote) {
			this.remote = remote;
		}

		public String getOaid() {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(decode(0, 53, 179));
				remote.transact(1, data, reply, 0);
				reply.readException();
				return reply.readString();
			} catch (Exception e) {
				KsLogger.handleException(e);
				return null;
			} finally {
				data.recycle();
				reply.recycle();
			}
		}

		public boolean isTrackingEnabled() {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			// This default false is what the method returns when transact or readException throws.
			boolean result = false;
			try {
				data.writeInterfaceToken(decode(53, 106, 1166));
				remote.transact(1, data, reply, 0);
				reply.readException();
				// Only an exact 0 sets true; for example, a reply of 1 leaves result false.
				if (reply.readInt() == 0) {
					result = true;
				}
			} catch (Exception e) {
				KsLogger.handleException(e);
			} finally {
				data.recycle();
				reply.recycle();
			}
			return result;
		}

		@Override
		public IBinder asBinder() {
			return remote;
		}
	}
}
