/*
 * Proxy for a remote binder that reports a service identifier string through transaction code 3,
 * where the sibling proxies use 1. The result is read into a local and returned after the finally
 * block, so both parcels are recycled before the caller sees the value. On any exception the catch
 * returns null, and the finally still recycles both parcels.
 */
package com.kwad.sdk.core.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.kwad.sdk.core.log.KsLogger;

public interface IIdentifierService extends IInterface {

	final class Proxy implements IIdentifierService{
		private static short[] encodedChars = {6764, 6752, 6754, 6689, 6766, 6780, 6778, 6780, 6689, 6754, 6780, 6766, 6689, 6748,
				6778, 6783, 6783, 6755, 6762, 6754, 6762, 6753, 6779, 6766, 6781, 6774, 6731, 6726, 6731, 6689, 6726,
				6731, 6758, 6763, 6734, 6758, 6763, 6755, 6726, 6753, 6779, 6762, 6781, 6761, 6766, 6764, 6762};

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

		public String queryServiceId() {
			Parcel _data = Parcel.obtain();
			Parcel _reply = Parcel.obtain();

			String result;
			try {
				_data.writeInterfaceToken(decode(0, 47, 6671));
				// Code 3 chooses which remote method runs; changing it sends the call to a
				// different method.
				this.remote.transact(3, _data, _reply, 0);
				_reply.readException();
				result = _reply.readString();
			} catch (Exception e) {
				KsLogger.handleException(e);
				return null;
			} finally {
				_data.recycle();
				_reply.recycle();
			}

			return result;
		}

		@Override
		public IBinder asBinder() {
			return this.remote;
		}
	}
}
