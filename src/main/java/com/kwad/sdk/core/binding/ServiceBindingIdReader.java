/*
 * Binds to an explicit service component under a masked action and waits for its binder. Through
 * an IIdentifierQuery proxy, it asks for an identifier keyed by this app's package name and a hex
 * digest of its first signing certificate. The connection callback passes the binder through a
 * one-slot queue to queryIdViaBinding, so the query must run off the main thread. Once the wait
 * starts, the service is unbound in a finally block. Failures and timeouts leave the empty string.
 */
package com.kwad.sdk.core.binding;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.Signature;
import android.os.IBinder;

import com.kwad.sdk.core.aidl.IIdentifierQuery;
import com.kwad.sdk.core.log.KsLogger;

import java.security.MessageDigest;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ServiceBindingIdReader {
    private static short[] STRING_DATA = {9432, 9411, 9418, 9402, 755, 716, 716, 723, 760, 729, 714, 725, 735, 729, 757, 760, 756,
            729, 720, 716, 729, 718, 4058, 4054, 4052, 3991, 4049, 4060, 4032, 4045, 4056, 4041, 3991, 4054, 4041, 4060,
            4055, 4048, 4061, 2432, 2444, 2446, 2509, 2443, 2438, 2458, 2455, 2434, 2451, 2509, 2444, 2451, 2438, 2445,
            2442, 2439, 2509, 2474, 2439, 2438, 2445, 2455, 2442, 2437, 2458, 2480, 2438, 2449, 2453, 2442, 2432, 2438,
            6415, 6413, 6426, 6407, 6401, 6400, 6464, 6413, 6401, 6403, 6464, 6406, 6411, 6423, 6426, 6415, 6430, 6464,
            6401, 6430, 6411, 6400, 6407, 6410, 6464, 6433, 6462, 6443, 6432, 6449, 6439, 6442, 6449, 6461, 6443, 6460,
            6456, 6439, 6445, 6443, 5455, 5453, 5468, 5479, 5481, 5473, 5484, 5384, 5441, 5467, 5482, 5441, 5446, 5397,
            414, 388, 408, 405, 1813, 1815, 1798, 1853, 1843, 1851, 1846, 1874, 1821, 1811, 1819, 1814, 6007, 6005,
            5988, 5983, 5969, 5977, 5972, 5936, 5987, 6005, 5986, 5990, 6009, 6003, 6005, 5936, 6014, 6015, 5988, 5936,
            6006, 6015, 5989, 6014, 6004};
    private Context context;
    /**
     * Capacity 1 holds the single binder handed from onServiceConnected to the waiting poll.
     */
    private final LinkedBlockingQueue<IBinder> mBinderQueue = new LinkedBlockingQueue<>(1);
    private ServiceConnection mConnection = new ServiceConnection(){
        // The callback keeps its own masked data and decode, separate from the outer class's
        // copies, and uses them only for its log line.
        private short[] STRING_DATA = {-23443, -23470, -23470, -23475, -23450, -23481, -23468, -23477, -23487, -23481,
                -23445, -23450, -23446, -23481, -23474, -23470, -23481, -23472, -22658, -22657, -22718, -22668, -22685,
                -22681, -22664, -22670, -22668, -22702, -22658, -22657, -22657, -22668, -22670, -22683, -22668, -22667};

        // Strings are stored XOR-masked; each slice [start, end) is unmasked with the given key
        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (STRING_DATA[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            KsLogger.info(decode(0, 18, -23518), decode(18, 36, -22767));
            try {
                // put waits while the slot is full. An interruption is logged and the binder
                // dropped, so the caller times out instead.
                ServiceBindingIdReader.this.mBinderQueue.put(service);
            }
            catch (InterruptedException e) {
                KsLogger.handleException(e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    // Strings are stored XOR-masked; each slice [start, end) is unmasked with the given key
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (STRING_DATA[start + index] ^ key);
        }
        return new String(chars);
    }

    public ServiceBindingIdReader(Context context) {
        this.context = context;
    }

    private String signatureHash() {
        String signatureHash = null;
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES, which fills the signatures array of the
            // returned PackageInfo.
            Signature[] signatures = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 64).signatures;
            // No signatures means no hash. The null then goes to the service query as the second
            // argument.
            if (signatures == null || signatures.length <= 0) {
                return null;
            }
            byte[] cert = signatures[0].toByteArray();
            // getInstance throws if the platform lacks the named algorithm, and the catch below
            // leaves the result null.
            MessageDigest md = MessageDigest.getInstance(decode(0, 4, 9355));
            byte[] publicKey = md.digest(cert);
            StringBuilder hexString = new StringBuilder();
            for (byte b : publicKey) {
                // OR-ing with 0x100 forces three hex digits, and substring drops the leading 1,
                // giving two zero-padded digits per byte. Byte 0x0A becomes 0x10A, text "10a",
                // kept as "0a". Byte -1 becomes 0x1FF, kept as "ff".
                hexString.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
            }
            signatureHash = hexString.toString();
        }
        catch (Exception e) {
            KsLogger.handleException(e);
        }
        // Null on any failure. Otherwise a lowercase hex string of two characters per digest byte.
        return signatureHash;
    }

    /**
     * Must not run on the main thread: connection callbacks arrive there, and poll() below waits
     * for them up to 10 seconds.
     */
    public String queryIdViaBinding() {
        String TAG = decode(4, 22, 700);
        String clientId = "";
        try {
            Intent intent = new Intent();
            // An explicit ComponentName together with an action pins the bind to one service in
            // one package.
            intent.setComponent(new ComponentName(decode(22, 39, 4025), decode(39, 72, 2531)));
            intent.setAction(decode(72, 112, 6510));
            // Flag 1 is Context.BIND_AUTO_CREATE. The bind result is logged before it is checked.
            boolean started = this.context.bindService(intent, this.mConnection, 1);
            KsLogger.info(TAG, decode(112, 126, 5416) + started);
            if (started) {
                try {
                    IBinder binder = this.mBinderQueue.poll(10, TimeUnit.SECONDS);
                    // A null from poll means 10 seconds passed without a connection. The finally
                    // block unbinds before the empty string is returned.
                    if (binder == null) {
                        return clientId;
                    }
                    IIdentifierQuery.Proxy adapter = new IIdentifierQuery.Proxy(binder);
                    String packageName = this.context.getPackageName();
                    // The hash may be null and is sent as is, along with the package name and a
                    // fixed masked third argument.
                    String signatureHash = this.signatureHash();
                    clientId = adapter.queryIdentifiers(packageName, signatureHash, decode(126, 130, 465));
                    KsLogger.info(TAG, decode(130, 142, 1906) + clientId);
                }
                catch (Exception e) {
                    KsLogger.handleException(e);
                }
                finally {
                    // Runs on success, timeout and exception alike, so the binding is dropped
                    // before returning.
                    this.context.unbindService(this.mConnection);
                }
            }
        }
        catch (Exception e) {
            // Failures from building the intent or binding land here and are logged. clientId
            // keeps whatever it held, normally the empty default.
            KsLogger.info(TAG, decode(142, 167, 5904));
            KsLogger.printException(e);
        }
        return clientId;
    }

}
