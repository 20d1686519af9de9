/*
 * Binds to an external service component whose package and class names are unmasked at call time,
 * waits for its binder and reads one identifier string through an IAppSetIdService proxy. The
 * connection callback passes the binder to queryIdViaComponent through a one-slot queue. Framework
 * connection callbacks normally arrive on the main thread, so the query must be made from a worker
 * thread. A failed bind, a timeout, a failed call or a null reply all yield an empty string. The
 * binding is released in a finally block once the wait has begun.
 */
package com.kwad.sdk.core.binding;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.kwad.sdk.core.aidl.IAppSetIdService;
import com.kwad.sdk.core.log.KsLogger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ComponentIdReader {
    /**
     * Each string is a slice of this array, unmasked by decode with its own key. For example,
     * slice 0 to 21 with key 6441 gives the log tag.
     */
    private static short[] STRING_DATA = {6522, 6472, 6468, 6490, 6492, 6471, 6478, 6509, 6476, 6495, 6464, 6474, 6476, 6496,
            6509, 6497, 6476, 6469, 6489, 6476, 6491, 7536, 7548, 7550, 7485, 7520, 7538, 7550, 7520, 7526, 7549, 7540,
            7485, 7538, 7549, 7543, 7521, 7548, 7546, 7543, 7485, 7543, 7542, 7525, 7546, 7536, 7542, 7546, 7543, 7520,
            7542, 7521, 7525, 7546, 7536, 7542, 1402, 1398, 1396, 1335, 1386, 1400, 1396, 1386, 1388, 1399, 1406, 1335,
            1400, 1399, 1405, 1387, 1398, 1392, 1405, 1335, 1405, 1404, 1391, 1392, 1402, 1404, 1392, 1405, 1386, 1404,
            1387, 1391, 1392, 1402, 1404, 1335, 1373, 1404, 1391, 1392, 1402, 1404, 1360, 1405, 1354, 1404, 1387, 1391,
            1392, 1402, 1404, 3714, 3712, 3729, 3754, 3748, 3756, 3745, 3781, 3722, 3716, 3724, 3713, 3807, 8806, 8804,
            8821, 8782, 8768, 8776, 8773, 8737, 8818, 8804, 8819, 8823, 8808, 8802, 8804, 8737, 8815, 8814, 8821, 8737,
            8807, 8814, 8820, 8815, 8805};
    private Context context;
    /**
     * Capacity 1 carries the one binder from the connection callback to the caller blocked in
     * poll().
     */
    private final LinkedBlockingQueue<IBinder> mBinderQueue = new LinkedBlockingQueue<>(1);
    private ServiceConnection mConnection = new ServiceConnection(){

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // put waits while the single slot is full. An exception is only logged and the
                // binder is dropped, so the waiting caller runs into its timeout.
                ComponentIdReader.this.mBinderQueue.put(service);
            }
            catch (Exception e) {
                KsLogger.handleException(e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    // Strings are stored XOR-masked; each slice [start, end) is unmasked with the given key
    private static String decode(int start, int end, int key) {
        // The result length is end minus start, so decode(21, 56, key) builds a 35-char string.
        // end must not be below start, or the array allocation throws.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (STRING_DATA[start + index] ^ key);
        }
        return new String(chars);
    }

    public ComponentIdReader(Context context) {
        this.context = context;
    }

    public String queryIdViaComponent() {
        String TAG = decode(0, 21, 6441);
        // Starts empty rather than null, so the early return on timeout hands back an empty
        // string.
        String clientId = "";
        try {
            Intent intent = new Intent();
            // setClassName with both a package and a class name makes the intent explicit, so only
            // that one component can answer the bind.
            intent.setClassName(decode(21, 56, 7443), decode(56, 107, 1305));
            // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if needed. A false
            // result skips the wait and falls through to the empty default.
            boolean started = this.context.bindService(intent, this.mConnection, 1);
            if (started) {
                try {
                    // Waits up to 10 seconds for onServiceConnected, which runs on the main thread,
                    // so this method must be called from another thread.
                    IBinder binder = this.mBinderQueue.poll(10, TimeUnit.SECONDS);
                    // A null from poll means the 10-second wait ran out. The finally block still
                    // unbinds before this return.
                    if (binder == null) {
                        return clientId;
                    }
                    // The proxy wraps the raw binder and marshals the getAppSetId transaction to
                    // the remote process.
                    IAppSetIdService.Proxy adapter = new IAppSetIdService.Proxy(binder);
                    clientId = adapter.getAppSetId();
                    KsLogger.info(TAG, decode(107, 120, 3813) + clientId);
                }
                catch (Exception e) {
                    KsLogger.handleException(e);
                }
                finally {
                    // Runs on success, on the timeout return and on exceptions alike, so the
                    // connection does not outlive this call.
                    this.context.unbindService(this.mConnection);
                }
            }
        }
        catch (Exception e) {
            KsLogger.info(TAG, decode(120, 145, 8705));
            KsLogger.handleException(e);
        }
        // Turns a null reply from the service into an empty string.
        return clientId == null ? "" : clientId;
    }

}
