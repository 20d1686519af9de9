/*
 * Connects to a remote fingerprint service over Android binding and exposes its queries as plain
 * getters that swallow failures. The constructor binds an explicit component named by decoded
 * strings, then blocks the calling thread for up to two seconds on the connected latch, and
 * reports through the callback according to whether service is non-null after the wait.
 * FingerprintConnection receives this client and can reach the package-private connected and
 * service fields. Each getter reads service once into a local, so a concurrent release cannot null
 * it mid-call. After release, every getter returns null or false.
 */
package com.velbeno.kuaishou.addfp.connection.binder;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.velbeno.kuaishou.addfp.android.binder.Logger;
import com.velbeno.kuaishou.addfp.deviceid.client.FingerprintCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class FingerprintClient
{
  /**
   * Every string this class uses is a slice of this table, each slice with its own XOR key;
   * decode(0, 23, k) yields a 23-char string.
   */
  private static short[] encodedChars = {1320, 1316, 1318, 1381, 1329, 1342, 1314, 1381, 1327, 1326, 1341, 1314, 1320, 1326,
          1314, 1327, 1336, 1326, 1337, 1341, 1314, 1320, 1326, 8046, 8034, 8032, 7971, 8055, 8056, 8036, 7971, 8041,
          8040, 8059, 8036, 8046, 8040, 8036, 8041, 8062, 8040, 8063, 8059, 8036, 8046, 8040, 7971, 8009, 8040, 8059,
          8036, 8046, 8040, 8036, 8041, 8030, 8040, 8063, 8059, 8036, 8046, 8040, 8961, 8970, 8973, 8967, 9008, 8966,
          8977, 8981, 8970, 8960, 8966, 9027, 9008, 8982, 8960, 8960, 8966, 8976, 8976, 8965, 8982, 8975, 9026, 1014,
          1021, 1018, 1008, 967, 1009, 998, 994, 1021, 1015, 1009, 948, 978, 1013, 1021, 1016, 1009, 1008, 949, 8445,
          8437, 8424, 8428, 8417, 8376, 8424, 8435, 8447, 3740, 3732, 3721, 3725, 3712, 3801, 3721, 3730, 3742, 800,
          827, 791, 828, 827, 817, 885, 774, 816, 807, 803, 828, 822, 816};

  // XOR-decodes the slice [paramInt1, paramInt2) of encodedChars with the key paramInt3
  private static String decode(int paramInt1, int paramInt2, int paramInt3)
  {
    // The result length is end minus start, so decode(104, 113, k) gives 9 chars; an end below the
    // start or past the table throws.
    char[] arrayOfChar = new char[paramInt2 - paramInt1];
    for (int i = 0; i < paramInt2 - paramInt1; i++) {
      arrayOfChar[i] = ((char)(encodedChars[(paramInt1 + i)] ^ paramInt3));
    }
    return new String(arrayOfChar);
  }
  
  private FingerprintCallback callback;
  private ServiceConnection connection;
  /**
   * The count of 1 means a single countDown releases the constructor's wait.
   */
  CountDownLatch connected;
  private Context context;
  /**
   * Stays null until a binder is delivered and is set back to null by release; all getters treat
   * null as not connected.
   */
  IFingerprintService service;
  
  public FingerprintClient(Context paramContext, FingerprintCallback paramFingerprintCallback)
  {
    this.context = null;
    this.connected = new CountDownLatch(1);
    // Created before the try so that release unbinds this same connection object.
    this.connection = new FingerprintConnection(this);
    try
    {
      this.context = paramContext;
      this.callback = paramFingerprintCallback;
      Intent localIntent = new Intent();
      // An explicit component, with a decoded package name and a decoded class name, rather than
      // an action lookup.
      localIntent.setClassName(decode(0, 23, 1355), decode(23, 62, 7949));
      // If binding is refused, failure is reported at once without waiting on the latch.
      if (!this.context.bindService(localIntent, this.connection, Context.BIND_AUTO_CREATE))
      {
        notifyCallback(false);
        Logger.logWarning(decode(85, 104, 916));
        return;
      }
      Logger.logWarning(decode(62, 85, 9059));
      // wait up to two seconds for the service connection to deliver the binder
      this.connected.await(2000L, TimeUnit.MILLISECONDS);
      // The await's timeout result is ignored; only whether service was set by then decides
      // success or failure.
      if (this.service != null)
      {
        notifyCallback(true);
      }
      else
      {
        notifyCallback(false);
        return;
      }
    }
    catch (Throwable localThrowable)
    {
      // Any throwable here, including an InterruptedException from the await, leads to
      // reportFailure.
      Logger.logException(localThrowable);
      notifyCallback(false);
    }
  }
  
  /**
   * True passes the current service to onServiceConnected, false calls reportFailure; exceptions
   * thrown by the callback are logged, not propagated.
   */
  private void notifyCallback(boolean paramBoolean)
  {
    try
    {
      if (paramBoolean)
      {
        this.callback.onServiceConnected(this.service);
        return;
      }
      this.callback.reportFailure();
      return;
    }
    catch (Throwable localThrowable)
    {
      Logger.logException(localThrowable);
    }
  }
  
  /**
   * Returns null when unbound or when the call throws; a failed transaction through
   * FingerprintProxy returns "" instead, so the two cases differ.
   */
  public final String getFingerprint()
  {
    try
    {
      IFingerprintService localService = this.service;
      if (localService != null) {
        return localService.getFingerprint();
      }
    }
    catch (Throwable localThrowable)
    {
      Logger.logException(localThrowable);
    }
    return null;
  }
  
  public final String getFingerprintForPackage()
  {
    // Queries are always made for this app's own package name.
    Object localObject = this.context.getPackageName();
    if ((localObject != null) && (!((String)localObject).equals("")))
    {
      try
      {
        IFingerprintService localService = this.service;
        if (localService != null)
        {
          localObject = localService.getFingerprintForPackage((String)localObject);
          return (String)localObject;
        }
      }
      catch (Throwable localThrowable)
      {
        Logger.logException(localThrowable);
      }
      return null;
    }
    // A null or empty package name skips the remote call and returns null.
    Logger.logWarning(decode(104, 113, 8344));
    return null;
  }
  
  public final String getSignature()
  {
    try
    {
      IFingerprintService localService = this.service;
      if (localService != null) {
        return localService.getSignature();
      }
    }
    catch (Throwable localThrowable)
    {
      Logger.logException(localThrowable);
    }
    return null;
  }
  
  public final String getSignatureForPackage()
  {
    Object localObject = this.context.getPackageName();
    if ((localObject != null) && (!((String)localObject).equals("")))
    {
      try
      {
        IFingerprintService localService = this.service;
        if (localService != null)
        {
          localObject = localService.getSignatureForPackage((String)localObject);
          return (String)localObject;
        }
      }
      catch (Throwable localThrowable)
      {
        Logger.logException(localThrowable);
      }
      return null;
    }
    Logger.logWarning(decode(113, 122, 3833));
    return null;
  }
  
  /**
   * Returns false when unbound or on any error, so false does not tell "unavailable" apart from
   * "unreachable".
   */
  public final boolean isAvailable()
  {
    try
    {
      IFingerprintService localService = this.service;
      if (localService != null) {
        return localService.isAvailable();
      }
    }
    catch (Throwable localThrowable)
    {
      Logger.logException(localThrowable);
    }
    return false;
  }
  
  public final void release()
  {
    try
    {
      this.context.unbindService(this.connection);
      Logger.logWarning(decode(122, 136, 853));
    }
    catch (Throwable localThrowable)
    {
      Logger.logException(localThrowable);
    }
    // Cleared even if unbindService threw. Nothing in this class binds again, so a released client
    // stays disconnected.
    this.service = null;
  }
}
