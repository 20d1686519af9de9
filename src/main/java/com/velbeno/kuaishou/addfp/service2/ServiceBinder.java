/*
 * Binds to a remote service in another package and queries it for an identifier. bind checks that
 * the package is installed, binds with an explicit component and action, waits up to 3000 ms on
 * connectedLatch and reports to the FingerprintCallback through notifyResult, depending on whether
 * service was set. queryValue then needs bindResult, the app's package name and a hex digest of
 * its first signing certificate, and passes them with the caller's key to
 * IRemoteService.queryString. RemoteServiceConnection is built with this binder, which gives it
 * access to the package-visible latch and the public service field.
 */
package com.velbeno.kuaishou.addfp.service2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.velbeno.kuaishou.addfp.deviceid.client.FingerprintCallback;
import com.velbeno.kuaishou.addfp.android.binder.Logger;

import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ServiceBinder{
    private static String decode(int start, int end, int key) {
        char[] buff = new char[end - start];
        for (int i = 0; i < (end - start); i++) {
            buff[i] = (char) (cs[start + i] ^ key);
        }
        return new String(buff);
    }

    private static short[] cs = new short[]{3895, 3899, 3897, 3962, 3900, 3889, 3885, 3872, 3893, 3876, 3962, 3899, 3876, 3889, 3898, 3901, 3888, 2564, 2591, 2582, 2662, 319, 307, 305, 370, 308, 313, 293, 296, 317, 300, 370, 307, 300, 313, 306, 309, 312, 5682, 5694, 5692, 5759, 5689, 5684, 5672, 5669, 5680, 5665, 5759, 5694, 5665, 5684, 5695, 5688, 5685, 5759, 5656, 5685, 5684, 5695, 5669, 5688, 5687, 5672, 5634, 5684, 5667, 5671, 5688, 5682, 5684, 2624, 2626, 2645, 2632, 2638, 2639, 2575, 2626, 2638, 2636, 2575, 2633, 2628, 2648, 2645, 2624, 2641, 2575, 2638, 2641, 2628, 2639, 2632, 2629, 2575, 2670, 2673, 2660, 2671, 2686, 2664, 2661, 2686, 2674, 2660, 2675, 2679, 2664, 2658, 2660};

    /**
     * Stays null until it is set from outside this class; bind treats null after the wait as
     * failure.
     */
    public IRemoteService service = null;
    private Context context;
    private ServiceConnection connection = new RemoteServiceConnection(this);
    private String pkgName = null;
    private String sign = null;
    /**
     * Has a count of 1 and is never replaced, so once it is counted down, every later await
     * returns at once.
     */
    CountDownLatch connectedLatch = new CountDownLatch(1);

    /**
     * Set by bind to whether the target package is installed, not to whether the connection
     * succeeded; queryValue and isBound read it.
     */
    private boolean bindResult = false;
    private FingerprintCallback listener;

    /**
     * Routes the outcome to the listener and catches anything it throws, so a throwing callback
     * cannot escape bind.
     */
    private void notifyResult(boolean ok) {
        try {
            if (ok) {
                this.listener.onServiceConnected(this.service);
            } else {
                this.listener.reportFailure();
            }
        } catch (Throwable e) {
            Logger.logException(e);
        }
    }

    /**
     * Treats the package as installed when its version code is at least 1, using
     * getLongVersionCode from API 28 and the int versionCode before that; NameNotFoundException
     * gives false.
     */
    private static boolean isPackageInstalled(Context context) {
        boolean pkgInstalled;
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(decode(0, 17, 3924), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pkgInstalled = packInfo == null ? false : packInfo.getLongVersionCode() >= 1L;
            } else {
                pkgInstalled = packInfo == null ? false : packInfo.versionCode > 0;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
            pkgInstalled = false;
        }
        return pkgInstalled;
    }

    /**
     * Returns "" when not bound, when the package name, signature digest or fp is empty, when the
     * service answers empty, or on any error; otherwise returns the service's string.
     */
    public final String queryValue(Context context, String fp) {
        String id = "";
        try {
            if (!bindResult) {
                return id;
            }
            // pkgName and sign are computed once and kept; a sign left null is computed again on
            // the next call.
            if (TextUtils.isEmpty(pkgName)) {
                pkgName = context.getPackageName();
            }
            if (TextUtils.isEmpty(sign)) {
                String sigStr = null;
                Signature[] sigs = null;

                try {
                    PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
                    sigs = pkgInfo.signatures;
                } catch (Throwable e) {
                    Logger.logException(e);
                }

                if ((sigs != null) && (sigs.length > 0)) {
                    String digestType = decode(17, 21, 2647);
                    // Only the first signature is hashed.
                    byte[] digestStr = sigs[0].toByteArray();
                    try {
                        MessageDigest messageDigester = MessageDigest.getInstance(digestType);
                        if (messageDigester != null) {
                            byte[] digestb = messageDigester.digest(digestStr);
                            StringBuilder digestSb = new StringBuilder();
                            for (int i = 0, j = digestb.length; i < j; i++) {
                                // OR-ing 0x100 forces three hex digits, so substring(1, 3) keeps a
                                // leading zero. Example: byte 0x0A gives 0x10A, "10a", then "0a";
                                // byte -1 gives 0xFF | 0x100 = 0x1FF, "1ff", then "ff".
                                digestSb.append(Integer.toHexString((0xFF & digestb[i]) | 0x100).substring(1, 3));
                            }
                            sigStr = digestSb.toString();
                        }
                    } catch (Throwable e) {
                        Logger.logException(e);
                    }
                }
                sign = sigStr;
            }
            if ((!TextUtils.isEmpty(sign)) && (!TextUtils.isEmpty(fp)) && (!TextUtils.isEmpty(pkgName))) {
                // Blocking remote call made on the caller's thread.
                String opId = service.queryString(pkgName, sign, fp);
                if (TextUtils.isEmpty(opId)) {
                    id = "";
                } else {
                    id = opId;
                }
            }
        } catch (Throwable e) {
            Logger.logException(e);
        }
        return id;
    }

    public final void unbind(Context context) {
        // unbindService throws IllegalArgumentException for a connection that is not bound; it is
        // logged and dropped.
        if ((this.connection != null) && (context != null)) {
            try {
                context.unbindService(this.connection);
            } catch (IllegalArgumentException e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Blocks the calling thread for up to 3000 ms while it waits for the connection. Every path,
     * including a thrown exception, ends in exactly one notifyResult call.
     */
    public final void bind(Context context, FingerprintCallback fp) {
        try {
            listener = fp;
            this.context = context;

            if (!isPackageInstalled(context)) {
                bindResult = false;
            } else {
                bindResult = true;
            }
            if (!bindResult) {
                notifyResult(false);
            } else {
                Intent intent = new Intent();
                ComponentName comp = new ComponentName(decode(21, 38, 348), decode(38, 71, 5713));
                intent.setComponent(comp);
                intent.setAction(decode(71, 111, 2593));
                if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    // The await result is not checked; the null test on service decides, so a
                    // connection that arrives after the timeout is reported as a failure.
                    connectedLatch.await(3000L, TimeUnit.MILLISECONDS);
                    if (this.service == null) {
                        notifyResult(false);
                    } else {
                        notifyResult(true);
                    }
                } else {
                    notifyResult(false);
                }
            }
        } catch (Throwable e) {
            Logger.logException(e);
            notifyResult(false);
        }
    }

    public final boolean isBound() {
        return bindResult;
    }


}
