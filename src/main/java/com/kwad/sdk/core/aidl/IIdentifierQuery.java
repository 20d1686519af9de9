/*
 * Proxy for a remote query that sends a package name, a ukey and a property type and gets one
 * string back. The arguments go into the parcel after the token, in declaration order, and the
 * remote side must read them in that same order. Transaction 1 is used, and a local or remote
 * exception is logged and turns into null.
 */
package com.kwad.sdk.core.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.kwad.sdk.core.log.KsLogger;

public interface IIdentifierQuery extends IInterface {

	String queryIdentifiers(String pkgName, String ukey, String propertyType);

	final class Proxy implements IIdentifierQuery{
		private static short[] encodedChars = {6804, 6808, 6810, 6873, 6815, 6802, 6798, 6787, 6806, 6791, 6873, 6808, 6791, 6802,
				6809, 6814, 6803, 6873, 6846, 6840, 6791, 6802, 6809, 6846, 6835};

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
		public String queryIdentifiers(String pkgName, String ukey, String propertyType) {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(decode(0, 25, 6903));
				// Parcel.writeString accepts null, so any of the three arguments may be null and
				// is sent as a null string.
				data.writeString(pkgName);
				data.writeString(ukey);
				data.writeString(propertyType);
				remote.transact(1, data, reply, 0);
				reply.readException();
				return reply.readString();
			} catch (Exception e) {
				KsLogger.handleException(e);
			} finally {
				// The order of recycling does not matter, because neither parcel is touched after
				// the finally block.
				data.recycle();
				reply.recycle();
			}
			return null;
		}

		@Override
		public IBinder asBinder() {
			return remote;
		}
	}
}
