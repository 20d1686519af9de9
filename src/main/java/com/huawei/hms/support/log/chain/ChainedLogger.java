/*
 * Log sink that writes each message to the Android log, under a tag made of a fixed decoded prefix
 * plus the sub name. It then passes the same call on to the next sink when one is set. init does
 * no work of its own and only forwards.
 */
package com.huawei.hms.support.log.chain;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.support.log.HMSLogSink;

public class ChainedLogger implements HMSLogSink {
    private static short[] encodedStrings = new short[]{(short) 9742, (short) 9739, (short) 9749, (short) 9749, (short) 9730, (short) 9741, (short) 9753};
    /**
     * Optional next sink in the chain. When null, calls stop at this logger.
     */
    private HMSLogSink next;

    @Override
    public void init(Context context, String PackageName) {
        if (this.next != null) {
            this.next.init(context, PackageName);
        }
    }

    @Override
    public void printLog(String module, int priority, String sub, String text) {
        // The priority goes straight to Log.println. The sub argument only extends the tag, while
        // module reaches only the next sink.
        Log.println(priority, decode(0, 7, 9798) + sub, text);
        if (this.next != null) {
            this.next.printLog(module, priority, sub, text);
        }
    }

    // Decodes a string from the XOR-encoded table.
    private static String decode(int i, int end, int offset) {
        char[] chars = new char[(end - i)];
        for (int j = 0; j < end - i; j++) {
            chars[j] = (char) (encodedStrings[i + j] ^ offset);
        }
        return new String(chars);
    }
}
