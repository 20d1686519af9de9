/*
 * Binds to one service named by both an action and an explicit component, then reads an identifier
 * string through the IIdentifierService proxy. The connection callback hands the binder to fetchId
 * through binderQueue. fetchId waits at most 10 seconds for it, calls queryServiceId, and unbinds
 * in a finally block. The method returns "" when the bind fails, times out or throws.
 */
package com.kwad.sdk.core.binding;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.kwad.sdk.core.aidl.IIdentifierService;
import com.kwad.sdk.core.log.KsLogger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class IdServiceFetcher {
    /**
     * Capacity 1, shared by the callback thread and the thread polling in fetchId.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue;
    private ServiceConnection connection;
    private Context context;
    /**
     * Character table for decode; each string is a slice read with its own key.
     */
    private static short[] encoded = {6420, 6406, 6400, 6406, 6417, 6448, 6435, 6460, 6454, 6448, 6428, 6417, 6429, 6448, 6457, 6437, 6448, 6439, 2020, 2024, 2026, 1961, 2022, 2036, 2034, 2036, 1961, 2026, 2036, 2022, 1961, 2022, 2020, 2035, 2030, 2024, 2025, 1961, 1990, 1988, 1988, 1986, 2004, 2004, 2008, 1987, 1998, 1987, 3797, 3801, 3803, 3736, 3799, 3781, 3779, 3781, 3736, 3803, 3781, 3799, 3736, 3813, 3779, 3782, 3782, 3802, 3795, 3803, 3795, 3800, 3778, 3799, 3780, 3791, 3826, 3839, 3826, 3356, 3344, 3346, 3409, 3358, 3340, 3338, 3340, 3409, 3346, 3340, 3358, 3409, 3372, 3338, 3343, 3343, 3347, 3354, 3346, 3354, 3345, 3339, 3358, 3341, 3334, 3387, 3382, 3387, 3409, 3372, 3338, 3343, 3343, 3347, 3354, 3346, 3354, 3345, 3339, 3358, 3341, 3334, 3387, 3382, 3387, 3372, 3354, 3341, 3337, 3350, 3356, 3354, 4278, 4276, 4261, 4254, 4240, 4248, 4245, 4337, 4286, 4272, 4280, 4277, 4331, 5182, 5180, 5165, 5142, 5144, 5136, 5149, 5241, 5176, 5162, 5164, 5162, 5241, 5162, 5180, 5163, 5167, 5168, 5178, 5180, 5241, 5175, 5174, 5165, 5241, 5183, 5174, 5164, 5175, 5181, 5218};

    public IdServiceFetcher(Context context) {
        super();
        this.binderQueue = new LinkedBlockingQueue<>(1);
        this.connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder service) {
                try {
                    // Passes the binder from the connection callback to the thread waiting in
                    // poll.
                    IdServiceFetcher.this.binderQueue.put(service);
                }
                catch(Exception e) {
                    KsLogger.handleException(e);
                }
            }

            // Left empty. If the binder dies, the call in fetchId throws inside its try block and
            // is logged.
            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        };
        this.context = context;
    }

    // Decodes an XOR-obfuscated string from the table
    private static String decode(int start, int end, int key) {
        // Output char i is encoded[start + i] XOR key, so decode(48, 77, ...) yields 29 chars.
        char[] chars = new char[end - start];
        int index;
        for(index = 0; index < end - start; ++index) {
            chars[index] = ((char)(IdServiceFetcher.encoded[index + start] ^ key));
        }

        return new String(chars);
    }

    /**
     * Blocks the caller for up to 10 seconds and never returns null.
     */
    public String fetchId() {
        String tag = IdServiceFetcher.decode(0, 18, 6485);
        String id = "";
        try {
            Intent intent = new Intent();
            intent.setAction(IdServiceFetcher.decode(18, 48, 1927));
            // With a component set, the Intent is explicit, so the bind goes to the named service
            // and the action is carried along with it.
            intent.setComponent(new ComponentName(IdServiceFetcher.decode(48, 77, 3766), IdServiceFetcher.decode(77, 130, 3455)));
            // Flag 1 is Context.BIND_AUTO_CREATE. If it returns false, nothing was bound, so
            // nothing is unbound and "" is returned.
            if(this.context.bindService(intent, this.connection, 1)) {
                try {
                    try {
                        // Waits up to 10 seconds. Connection callbacks arrive on the main thread,
                        // so on the main thread it always times out.
                        IBinder binder = this.binderQueue.poll(10, TimeUnit.SECONDS);
                        if(binder == null) {
                            // Returns "", but the finally block still unbinds first.
                            return id;
                        }
                        id = new IIdentifierService.Proxy(binder).queryServiceId();
                        KsLogger.info(tag, IdServiceFetcher.decode(130, 143, 4305) + id);
                    }
                    catch(Exception e) {
                        KsLogger.handleException(e);
                    }
                }
                finally {
                    // Pairs with the successful bindService on every path out of the try.
                    this.context.unbindService(this.connection);
                }
            }
        }
        catch(Exception e) {
            // Catches failures outside the inner try, including from bindService or unbindService.
            KsLogger.info(tag, IdServiceFetcher.decode(143, 174, 5209));
            KsLogger.handleException(e);
        }

        // Turns a null reply from queryServiceId into "".
        return id == null ? "" : id;
    }
}
