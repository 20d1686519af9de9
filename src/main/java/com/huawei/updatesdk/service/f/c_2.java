/*
 * Subclass of a_2 whose a method runs the given callback's a at once and then writes an info log
 * through SdkLogger. The log's tag and message are built by $ from the short table.
 */
package com.huawei.updatesdk.service.f;

import android.content.Context;

class c_2 extends a_2 {

    public c_2(Context context, String className, CharSequence reason) {
        super(context, className, reason);
    }

    @Override
    public void a(final a_2.Callback callBack) {
        if (callBack != null)
            callBack.a();

        com.huawei.b.a.a.a.util.SdkLogger.info(
                $(0, 19, 2515),
                $(19, 32, 8185)
        );
    }

    private static short[] $ = {2455, 2470, 2494, 2481, 2449, 2482, 2464, 2486, 2450, 2495, 2486, 2465, 2471, 2455, 2490, 2482, 2495, 2492, 2484, 8087, 8086, 8077, 8081, 8080, 8087, 8094, 8153, 8077, 8086, 8153, 8093, 8086};

    // 解码内嵌的字符串
    private static String $(int start, int end, int key) {
        // Each output char is table entry start+i XORed with key, so $(0, 19, 2515) yields a
        // 19-char string from entries 0 to 18.
        char[] chars = new char[end - start];
        int i = 0;
        while (i < end - start) {
            chars[i] = (char) ($[start + i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
