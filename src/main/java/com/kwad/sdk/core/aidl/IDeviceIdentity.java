/*
 * Proxy for a remote binder interface with a single call, getIdentifier, that takes no arguments
 * and returns a string. The token written first is decoded from all 42 table entries with key
 * 8216. Transaction 1 is then sent synchronously (flags 0) and the reply string is returned.
 * Exceptions go to KsLogger and the method returns null.
 */
package com.kwad.sdk.core.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.kwad.sdk.core.log.KsLogger;

public interface IDeviceIdentity extends IInterface {
	String getIdentifier();

	final class Proxy implements IDeviceIdentity{
		private static short[] encodedChars = {8315, 8311, 8309, 8246, 8290, 8301, 8305, 8246, 8316, 8317, 8302, 8305, 8315, 8317,
				8305, 8316, 8299, 8317, 8298, 8302, 8305, 8315, 8317, 8246, 8273, 8284, 8317, 8302, 8305, 8315, 8317,
				8305, 8316, 8273, 8310, 8300, 8317, 8298, 8318, 8313, 8315, 8317};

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
		public String getIdentifier() {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				// The token must come before any payload; here there is none, so the parcel holds
				// only the token.
				data.writeInterfaceToken(decode(0, 42, 8216));
				remote.transact(1, data, reply, 0);
				reply.readException();
				return reply.readString();
			} catch (Exception e) {
				KsLogger.handleException(e);
			} finally {
				reply.recycle();
				data.recycle();
			}
			// Reached only when the try block threw, because the try returns directly on success.
			return null;
		}

		@Override
		public IBinder asBinder() {
			return remote;
		}
	}
}
