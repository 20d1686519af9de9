/*
 * Binds to one explicitly named service, waits for its binder and reads a single identifier string
 * through the IDeviceIdentity proxy. fetchId starts the bind. The connection's onServiceConnected
 * then passes the binder through binderQueue, which fetchId polls with a 10-second limit before
 * calling the proxy. The bind is undone in a finally block whether the read succeeds, fails or
 * times out, and the method returns "" when nothing was read.
 */
package com.kwad.sdk.core.binding;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.kwad.sdk.core.aidl.IDeviceIdentity;
import com.kwad.sdk.core.log.KsLogger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ClassIdServiceFetcher {
    /**
     * Holds at most one binder and is the only state shared between the connection callback and
     * the thread inside fetchId.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue;
    private ServiceConnection connection;
    private Context context;
    /**
     * Character table for the static decode below; each string is a slice of it, read with its own
     * key.
     */
    private static short[] encoded = {6126, 6087, 6092, 6093, 6100, 6093, 6118, 6087, 6100, 6091, 6081, 6087, 6123, 6118, 6122, 6087, 6094, 6098, 6087, 6096, 6680, 6676, 6678, 6741, 6657, 6670, 6674, 6741, 6687, 6686, 6669, 6674, 6680, 6686, 6674, 6687, 6664, 6686, 6665, 6669, 6674, 6680, 6686, 3460, 3464, 3466, 3529, 3485, 3474, 3470, 3529, 3459, 3458, 3473, 3470, 3460, 3458, 3470, 3459, 3476, 3458, 3477, 3473, 3470, 3460, 3458, 3529, 3491, 3458, 3473, 3470, 3460, 3458, 3470, 3459, 3508, 3458, 3477, 3473, 3470, 3460, 3458, 2451, 2449, 2432, 2491, 2485, 2493, 2480, 2516, 2459, 2453, 2461, 2448, 2510, 7126, 7124, 7109, 7166, 7152, 7160, 7157, 7057, 7165, 7124, 7135, 7134, 7111, 7134, 7057, 7106, 7124, 7107, 7111, 7128, 7122, 7124, 7057, 7135, 7134, 7109, 7057, 7127, 7134, 7108, 7135, 7125};

    public ClassIdServiceFetcher(Context context) {
        super();
        this.binderQueue = new LinkedBlockingQueue<>(1);
        this.connection = new ServiceConnection() {
            private short[] encoded = {-25871, -25896, -25901, -25902, -25909, -25902, -25863, -25896, -25909, -25900, -25890, -25896, -25868, -25863, -25867, -25896, -25903, -25907, -25896, -25905, -26313, -26314, -26357, -26307, -26326, -26322, -26319, -26309, -26307, -26341, -26313, -26314, -26314, -26307, -26309, -26324, -26307, -26308};

            // Uses the same scheme as the outer decode but reads this inner table; it yields end -
            // start chars, so decode(20, 38, ...) gives 18.
            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                int index;
                for(index = 0; index < end - start; ++index) {
                    chars[index] = ((char)(encoded[index + start] ^ key));
                }

                return new String(chars);
            }

            @Override
            public void onServiceConnected(ComponentName componentName, IBinder service) {
                try {
                    KsLogger.info(decode(0, 20, -25923), decode(20, 38, -26280));
                    // Moves the binder from the main-thread callback to the thread waiting in
                    // poll.
                    ClassIdServiceFetcher.this.binderQueue.put(service);
                }
                catch(Exception e) {
                    KsLogger.handleException(e);
                }
            }

            // Nothing is cleared on disconnect; a later call on a dead binder would throw inside
            // fetchId's inner try and be logged there.
            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        };
        this.context = context;
    }

    // Decodes an XOR-obfuscated string from the table
    private static String decode(int start, int end, int key) {
        // Each output char is encoded[start + i] XOR key, so decode(20, 43, ...) returns 23 chars;
        // start and end must lie inside the table or the array access throws.
        char[] chars = new char[end - start];
        int index;
        for(index = 0; index < end - start; ++index) {
            chars[index] = ((char)(ClassIdServiceFetcher.encoded[index + start] ^ key));
        }

        return new String(chars);
    }

    /**
     * Blocks the caller; returns "" when the bind is refused, no binder arrives within 10 seconds,
     * or the remote call throws before an id is set.
     */
    public String fetchId() {
        String tag = ClassIdServiceFetcher.decode(0, 20, 6050);
        String id = "";
        try {
            Intent intent = new Intent();
            intent.setClassName(ClassIdServiceFetcher.decode(20, 43, 6779), ClassIdServiceFetcher.decode(43, 82, 3559));
            // Flag 1 is Context.BIND_AUTO_CREATE. A false result skips to the final return with
            // "", and no unbind is attempted.
            if(this.context.bindService(intent, this.connection, 1)) {
                try {
                    try {
                        // Waits up to 10 seconds, so this must not run on the main thread that
                        // delivers the connection callback.
                        IBinder binder = this.binderQueue.poll(10, TimeUnit.SECONDS);
                        if(binder == null) {
                            // The finally block below still unbinds before this early return.
                            return id;
                        }
                        id = new IDeviceIdentity.Proxy(binder).getIdentifier();
                        KsLogger.info(tag, ClassIdServiceFetcher.decode(82, 95, 2548) + id);
                    }
                    catch(Exception e) {
                        KsLogger.handleException(e);
                    }
                }
                finally {
                    // Runs on every path after a successful bind, including the timeout return, so
                    // the connection is closed each time.
                    this.context.unbindService(this.connection);
                }
            }
        }
        catch(Exception e) {
            // Reached for failures outside the inner catch, such as setClassName, bindService or
            // unbindService throwing.
            KsLogger.info(tag, ClassIdServiceFetcher.decode(95, 127, 7089));
            KsLogger.handleException(e);
        }

        // The proxy may return null; this maps it to "" so callers only need an isEmpty test.
        return id == null ? "" : id;
    }
}
