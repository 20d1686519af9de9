/*
 * Client-side proxy for a remote binder interface that returns one string. The Proxy wraps an
 * IBinder and writes an interface token rebuilt from the XOR-encoded table. It then sends
 * transaction 1 with no arguments and reads back a string; any failure is logged and yields null.
 * The interface itself declares no methods, so callers must hold the Proxy type to reach
 * getAppSetId.
 */
package com.kwad.sdk.core.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.kwad.sdk.core.log.KsLogger;

public interface IAppSetIdService extends IInterface {

	class Proxy implements IAppSetIdService{
		private static short[] encodedChars = {5690, 5686, 5684, 5751, 5674, 5688, 5684, 5674, 5676, 5687, 5694, 5751, 5688, 5687,
				5693, 5675, 5686, 5680, 5693, 5751, 5693, 5692, 5679, 5680, 5690, 5692, 5680, 5693, 5674, 5692, 5675,
				5679, 5680, 5690, 5692, 5751, 5648, 5661, 5692, 5679, 5680, 5690, 5692, 5648, 5693, 5642, 5692, 5675,
				5679, 5680, 5690, 5692};

		private IBinder remote;

		// 按异或密钥解码字符串
		private static String decode(int start, int end, int key) {
			// Output length is end minus start; each char is one table entry XORed with key and
			// cut to 16 bits by the char cast.
			char[] chars = new char[end - start];
			for (int index = 0; index < end - start; index++) {
				chars[index] = (char) (encodedChars[start + index] ^ key);
			}
			return new String(chars);
		}

		public Proxy(IBinder remote) {
			this.remote = remote;
		}

		public String getAppSetId() {
			Parcel _data = Parcel.obtain();
			Parcel _reply = Parcel.obtain();
			try {
				// The token is decoded from all 52 table entries; it must match the descriptor the
				// remote side checks, or the call throws and is logged.
				_data.writeInterfaceToken(decode(0, 52, 5721));
				remote.transact(1, _data, _reply, 0);
				// Rethrows an exception sent back by the remote side, so it lands in the catch
				// below instead of being read as a string.
				_reply.readException();
				return _reply.readString();
			} catch (Exception e) {
				KsLogger.handleException(e);
			} finally {
				// Runs on both paths, so the two pooled parcels go back to the pool even when
				// transact throws.
				_reply.recycle();
				_data.recycle();
			}
			return null;
		}

		@Override
		public IBinder asBinder() {
			return remote;
		}
	}
}
