/*
 * Proxy for a remote interface whose only call, getOpenId, sends transaction 1 with just an
 * interface token and returns the reply string. The token comes from all 26 table entries XORed
 * with 3180. ServiceBinder wraps the binder it receives in this proxy and calls getOpenId once per
 * bind, so a failure here reaches it as null.
 */
package com.kwad.sdk.core.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.kwad.sdk.core.log.KsLogger;

public interface IOpenIdService extends IInterface {
	String getOpenId();

	final class Proxy implements IOpenIdService{
		private static short[] encodedChars = {3087, 3075, 3073, 3138, 3086, 3097, 3074, 3138, 3072, 3077, 3086, 3138, 3105, 3103,
				3085, 3109, 3080, 3109, 3074, 3096, 3081, 3102, 3082, 3085, 3087, 3081};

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

		@Override
		public String getOpenId() {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(decode(0, 26, 3180));
				remote.transact(1, data, reply, 0);
				reply.readException();
				return reply.readString();
			} catch (Exception e) {
				KsLogger.handleException(e);
				// Returning inside catch still runs the finally, so the parcels are recycled on
				// the error path too.
				return null;
			} finally {
				data.recycle();
				reply.recycle();
			}
		}

		@Override
		public IBinder asBinder() {
			return remote;
		}
	}
}
