/*
 * Binds to a service found by action within one fixed package, then reads an identifier and a
 * tracking flag through the IOaidProvider proxy. onServiceConnected logs the connection and passes
 * the binder to fetchId through binderQueue. fetchId waits up to 10 seconds and unbinds in a
 * finally block. Only the identifier is returned; the tracking flag is only logged.
 */
package com.kwad.sdk.core.binding;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.kwad.sdk.core.aidl.IOaidProvider;
import com.kwad.sdk.core.log.KsLogger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PackageIdServiceFetcher {
    private final LinkedBlockingQueue<IBinder> binderQueue;
    /**
     * Character table for the static decode; tags, names and log texts are slices of it.
     */
    private static short[] encoded = {58, 37, 54, 23, 4, 27, 17, 23, 59, 54, 58, 23, 30, 2, 23, 0, 6259, 6271, 6269, 6206, 6245, 6271, 6260, 6265, 6243, 6206, 6271, 6240, 6261, 6270, 6260, 6261, 6246, 6265, 6259, 6261, 6206, 6239, 6208, 6229, 6238, 6233, 6228, 6211, 6223, 6211, 6229, 6210, 6214, 6233, 6227, 6229, 3522, 3534, 3532, 3471, 3529, 3540, 3520, 3542, 3524, 3528, 3471, 3529, 3542, 3528, 3525, 7138, 7136, 7153, 7114, 7108, 7116, 7105, 7077, 7146, 7140, 7148, 7137, 7103, 5358, 5358, 5281, 5292, 5292, 5296, 5369, 150, 148, 133, 190, 176, 184, 181, 209, 153, 134, 209, 130, 148, 131, 135, 152, 146, 148, 209, 159, 158, 133, 209, 151, 158, 132, 159, 149};
    private ServiceConnection connection;
    private Context context;

    public PackageIdServiceFetcher(Context context) {
        super();
        // Capacity 1 holds the single binder from one bind. An extra put blocks until the waiting
        // poll has run.
        this.binderQueue = new LinkedBlockingQueue<>(1);
        this.connection = new ServiceConnection() {
            // Separate table, used only by the connection's decode for its log call.
            private short[] encoded = {-18392, -18377, -18396, -18427, -18410, -18423, -18429, -18427, -18391, -18396, -18392, -18427, -18420, -18416, -18427, -18414, -23818, -23817, -23862, -23812, -23829, -23825, -23824, -23814, -23812, -23846, -23818, -23817, -23817, -23812, -23814, -23827, -23812, -23811};

            // Reads the inner table; decode(16, 34, ...) yields 18 chars, each XORed with the key.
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
                    // The log comes first; if logging throws, the put is skipped, and fetchId then
                    // waits out its 10-second poll.
                    KsLogger.info(decode(0, 16, -18336), decode(16, 34, -23911));
                    PackageIdServiceFetcher.this.binderQueue.put(service);
                }
                catch(Exception e) {
                    KsLogger.handleException(e);
                }
            }

            // Keeps nothing on disconnect; a dead binder makes the proxy calls throw in fetchId,
            // where the inner catch handles it.
            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        };
        this.context = context;
    }

    // Decodes an XOR-obfuscated string from the table
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        int index;
        for(index = 0; index < end - start; ++index) {
            // Output length is end - start; out-of-range bounds throw
            // ArrayIndexOutOfBoundsException.
            chars[index] = ((char)(PackageIdServiceFetcher.encoded[index + start] ^ key));
        }

        return new String(chars);
    }

    /**
     * Blocking call. If getOaid succeeds but isTrackingEnabled then throws, the id already read is
     * still returned.
     */
    public String fetchId() {
        String tag = PackageIdServiceFetcher.decode(0, 16, 114);
        String id = "";
        try {
            Intent intent = new Intent(PackageIdServiceFetcher.decode(16, 52, 6160));
            // setPackage limits resolution of the action to that one package, so no other app's
            // service can answer the bind.
            intent.setPackage(PackageIdServiceFetcher.decode(52, 67, 3489));
            // Flag 1 is Context.BIND_AUTO_CREATE. A false result means no bind happened, and "" is
            // returned without unbinding.
            if(this.context.bindService(intent, this.connection, 1)) {
                try {
                    try {
                        // Blocks up to 10 seconds and must run off the main thread, where
                        // onServiceConnected is delivered.
                        IBinder binder = this.binderQueue.poll(10, TimeUnit.SECONDS);
                        if(binder == null) {
                            // A timeout returns "" after the finally block has unbound.
                            return id;
                        }
                        IOaidProvider.Proxy provider = new IOaidProvider.Proxy(binder);
                        id = provider.getOaid();
                        // Used only in the log line below; it does not affect the returned id.
                        boolean trackingEnabled = provider.isTrackingEnabled();
                        KsLogger.info(tag, PackageIdServiceFetcher.decode(67, 80, 7045) + id + PackageIdServiceFetcher.decode(80, 87, 5315) + trackingEnabled);
                    }
                    catch(Exception e) {
                        KsLogger.handleException(e);
                    }
                }
                finally {
                    // Runs after every successful bind, whether the read succeeds, throws or times
                    // out.
                    this.context.unbindService(this.connection);
                }
            }
        }
        catch(Exception e) {
            KsLogger.info(tag, PackageIdServiceFetcher.decode(87, 115, 241));
            // This path uses printException, while the inner catch and the callback use
            // handleException.
            KsLogger.printException(e);
        }

        // A null from getOaid comes back as "".
        return id == null ? "" : id;
    }
}
