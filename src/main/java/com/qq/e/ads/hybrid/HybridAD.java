/*
 * Wraps a hybrid ad whose real implementation, a HADI delegate, is created asynchronously. A
 * constructor checks its inputs and the environment, then queues SDK initialization on
 * GDTADManager.INIT_EXECUTOR. On success a main-thread task gets the delegate from POFactory, sets
 * ready and releases initLatch. loadUrl forwards at once when ready; otherwise it starts a thread
 * that waits up to 30 seconds on the latch. Each failure reaches the listener as error 2001
 * through a HybridADErrorTask posted to the main looper.
 */
package com.qq.e.ads.hybrid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.EnvironmentChecker;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.HADI;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.AdErrorConvertor;
import com.qq.e.comm.util.GDTLogger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class HybridAD implements HADI {
    HybridADListener listener;

    /**
     * Counted down once per initialization that reaches the executor, on success and on failure
     * alike, so waiting loadUrl threads always wake. If init returns early it is never counted
     * down, but loadUrl then rejects calls before it would wait.
     */
    CountDownLatch initLatch = new CountDownLatch(1);
    /**
     * Written on the main thread before the volatile write to ready, so any thread that reads
     * ready as true also sees this delegate.
     */
    HADI hybridAD;
    // ad 是否加载好
    volatile boolean ready;
    // 用户是否调用过初始化方法
    private volatile boolean initRequested;
    // 检查是否都能通过
    private volatile boolean checkPassed;

    public HybridAD(final Context context, final HybridADSetting setting, final HybridADListener listener) {


        // SDK初始化
        if (GDTADManager.getInstance().isInitialized()) {
            // Reuses the app ID already held by the initialized manager instead of taking one from
            // the caller.
            init(context, GDTADManager.getInstance().getAppStatus().getAPPID(), setting, listener);
        } else {
            GDTLogger.e(decode(0, 70, 995));
            // Reported synchronously; init never runs, so both flags stay false and later loadUrl
            // calls are rejected.
            listener.onError(AdErrorConvertor.formatErrorCode(2003));
        }
    }

    @Deprecated
    public HybridAD(final Context context, String appid,
                    final HybridADSetting setting, final HybridADListener listener) {
        // Logs a warning on every construction, then runs the same init path as the other
        // constructor.
        GDTLogger.w(decode(70, 132, 419));
        init(context, appid, setting, listener);
    }

    private void init(final Context context, final String appid,
                      final HybridADSetting setting, final HybridADListener listener) {
        // Returns before the listener is stored and before initRequested is set, so loadUrl
        // rejects later calls.
        if (context == null || TextUtils.isEmpty(appid) || listener == null) {
            // The three inputs are passed to String.format so the log shows which one was null or
            // empty.
            GDTLogger.e(String.format(decode(204, 279, 5062), context, appid, listener));
            return;

        }
        this.listener = listener;
        // Set before the environment check, so a failed check leaves initRequested true but
        // checkPassed false.
        this.initRequested = true;
        if (!EnvironmentChecker.isValid(context)) {
            GDTLogger.e(decode(132, 204, 654));
            return;
        }
        checkPassed = true;
        // init returns right away; the rest runs on the executor's thread.
        GDTADManager.INIT_EXECUTOR.execute(new Runnable() {
            private short[] strings = {-20383, -20388, -20409, -20415, -20396, -20400, -20403, -20405, -20406,
                    -20476, -20397, -20404, -20403, -20408, -20415, -20476, -20403, -20406, -20403, -20400, -20476,
                    -20372, -20387, -20410, -20394, -20403, -20416, -20379, -20384, -20476, -20396, -20408, -20399,
                    -20413, -20403, -20406, -21314, -21351, -21359, -21356, -21288, -21364, -21353, -21288, -21359,
                    -21354, -21359, -21364, -21288, -21319, -21316, -21323, -21351, -21354, -21351, -21345, -21347,
                    -21366};

            // Builds a string from strings[i] up to strings[i2 - 1], XORing each element with i3
            // and casting it to char. For example, decode(0, 36, -20444) yields 36 characters and
            // decode(36, 58, -21256) yields 22.
            private String decode(int i, int i2, int i3) {
                char[] cArr = new char[i2 - i];
                int i4 = 0;
                while (i4 < i2 - i) {
                    cArr[i4] = (char) (strings[i + i4] ^ i3);
                    i4++;
                }
                return new String(cArr);
            }

            @Override
            public void run() {
                // A false result skips the factory lookup and falls through to the shared failure
                // tail below.
                if (GDTADManager.getInstance().initWith(context, appid)) {
                    try {
                        final POFactory poFactory = GDTADManager.getInstance().getPM()
                                .getPOFactory();
                        // The delegate is created on the main thread, not on the executor thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            private short[] strings = {-24190, -24163, -24140, -24173, -24175, -24186, -24163,
                                    -24192, -24181, -24110, -24165, -24191, -24110, -24164, -24185, -24162, -24162};

                            private String decode(int i, int i2, int i3) {
                                char[] cArr = new char[i2 - i];
                                int i4 = 0;
                                while (i4 < i2 - i) {
                                    cArr[i4] = (char) (strings[i + i4] ^ i3);
                                    i4++;
                                }
                                return new String(cArr);
                            }

                            @Override
                            public void run() {
                                // With no factory, init fails the same way as the other failures,
                                // with code 2001.
                                if (null != poFactory) {
                                    hybridAD = poFactory.getHybridAD(setting, listener);
                                    // Set only after the assignment, keeping the visibility order
                                    // described at the field.
                                    ready = true;
                                } else {
                                    GDTLogger
                                            .e(decode(0, 17, -24078));
                                    // The error is posted as a new message rather than delivered
                                    // inside this runnable.
                                    new Handler(Looper.getMainLooper()).post(
                                            new HybridADErrorTask(HybridAD.this,
                                                    2001));
                                }
                                // Runs in both branches, so waiters wake whether or not the
                                // delegate exists.
                                initLatch.countDown();
                            }
                        });
                        // Skips the failure tail, which leaves the posted runnable as the only
                        // countdown on success.
                        return;
                    } catch (Throwable e) {
                        // Any throwable from the factory lookup or the post lands here and then
                        // takes the failure tail.
                        GDTLogger.e(decode(0, 36, -20444), e);
                    }
                } else {
                    GDTLogger.e(decode(36, 58, -21256));
                }
                // Shared by the exception path and a false initWith; the error is posted before
                // the latch is released.
                new Handler(Looper.getMainLooper()).post(new HybridADErrorTask(HybridAD.this,
                        2001));
                initLatch.countDown();

            }
        }
        );
    }


    /**
     * 当组件初始化成功后才可调用
     */

    @Override
    public void loadUrl(final String url) {
        // Both flags must be true: init got valid arguments, and the context passed
        // EnvironmentChecker.isValid.
        boolean canInvokeApi = initRequested && checkPassed;

        if (!canInvokeApi) {
            GDTLogger.e(decode(279, 356, -18961));
        }
        if (canInvokeApi) {
            // Fast path: the delegate exists, so the url is forwarded on the calling thread.
            if (ready) {
                hybridAD.loadUrl(url);
            } else {
                // Captured because inside the anonymous Runnable `this` would refer to the
                // Runnable.
                HybridAD owner = this;
                // Each call made before the delegate is ready starts its own thread, and each
                // thread forwards its own url.
                new Thread(new Runnable() {
                    private short[] strings = {-25424, -25423, -25416, -25423, -25421, -25419, -25440, -25423,
                            -25356, -25411, -25414, -25411, -25440, -25356, -25422, -25419, -25411, -25416, -25423,
                            -25424, -25356, -18301, -18284, -18297, -18297, -18300, -18285, -18300, -18299, -18239,
                            -18291, -18290, -18304, -18299, -18252, -18285, -18291, -18239, -18304, -18302, -18283,
                            -18296, -18290, -18289, -18239, -18283, -18296, -18292, -18300, -18290, -18284, -18283};

                    private String decode(int i, int i2, int i3) {
                        char[] cArr = new char[i2 - i];
                        int i4 = 0;
                        while (i4 < i2 - i) {
                            cArr[i4] = (char) (strings[i + i4] ^ i3);
                            i4++;
                        }
                        return new String(cArr);
                    }

                    @Override
                    public void run() {
                        try {
                            // The boolean from await is ignored; ready is checked instead, so a
                            // timeout and a failed init both lead to error 2001.
                            initLatch.await(30, TimeUnit.SECONDS);
                            if (!ready) {
                                GDTLogger.e(decode(0, 21, -25388));
                                new Handler(Looper.getMainLooper()).post(new HybridADErrorTask(owner,
                                        2001));
                            } else {
                                // Forwarded on this background thread, not on the main thread.
                                hybridAD.loadUrl(url);
                            }
                        } catch (InterruptedException e) {
                            // An interrupt is reported to the listener with the same code 2001 as
                            // a timeout.
                            GDTLogger.e(decode(21, 52, -18207));
                            new Handler(Looper.getMainLooper()).post(new HybridADErrorTask(owner,
                                    2001));
                        }
                    }
                }).start();
            }
        } else {
            // A rejected call logs here as well as at the first check, and the listener gets no
            // callback.
            GDTLogger.e(decode(356, 378, -29566));
        }
    }

    /**
     * One table for the outer decode. The calls read the ranges 0–70, 70–132, 132–204, 204–279,
     * 279–356 and 356–378, each with its own key.
     */
    private static short[] strings = {944, 935, 936, 963, 24569, 25801, 20990, 23080, 20725, -785, -30700, 21707, 963, 930, 915, 915, 911, 906, 896, 898, 919, 906, 908, 909, 963, 19918, -28704, 30411, 963, 932, 935, 951, 930, 935, 942, 898, 909, 898, 900, 902, 913, 973, 900, 902, 919, 938, 909, 912, 919, 898, 909, 896, 902, 971, 970, 973, 906, 909, 906, 919, 948, 906, 919, 907, 971, 970, 963, 20990, 23080, 20725, 27335, 26151, -28285, 25626, 28022, 21200, 23973, 24380, 24224, -337, -30124, 22155, 387, 482, 467, 467, 463, 458, 448, 450, 471, 458, 460, 461, 387, 20366, 21438, 22632, 21173, 387, 496, 487, 488, 387, 21933, -337, 20188, 29835, 20398, 24453, 387, 450, 467, 467, 490, 455, 387, 30503, 26151, -28285, 25626, 28022, -337, -30139, 32613, -30124, 21089, -32352, 487, 454, 462, 460, 732, 747, 767, 763, 743, 764, 747, 746, 686, 719, 749, 762, 743, 760, 743, 762, 759, 673, 733, 747, 764, 760, 743, 749, 747, 673, 734, 747, 764, 739, 743, 765, 765, 743, 737, 736, 686, 704, 737, 762, 686, 714, 747, 749, 738, 751, 764, 747, 746, 686, 743, 736, 686, 719, 736, 746, 764, 737, 743, 746, 707, 751, 736, 743, 744, 747, 765, 762, 672, 758, 739, 738, 5006, 5055, 5028, 5044, 5039, 5026, 4999, 4994, 5094, 4997, 5033, 5032, 5045, 5042, 5044, 5043, 5029, 5042, 5033, 5044, 5094, 5046, 5031, 5044, 5031, 5035, 5045, 5094, 5027, 5044, 5044, 5033, 5044, 5098, 5094, 5029, 5033, 5032, 5042, 5027, 5054, 5042, 5115, 5091, 5045, 5098, 5094, 5031, 5046, 5046, 5007, 4994, 5115, 5091, 5045, 5098, 5006, 5055, 5028, 5044, 5039, 5026, 4999, 4994, 5002, 5039, 5045, 5042, 5027, 5032, 5027, 5044, 5115, 5091, 5045, -19026, -19029, -18993, -19066, -19071, -19066, -19045, -18993, -19009, -19058, -19043, -19058, -19070, -19044, -18993, -19040, -19011, -18993, -19028, -19072, -19071, -19045, -19062, -19049, -19045, -18993, -19062, -19043, -19043, -19072, -19043, -19005, -18993, -19061, -19062, -19045, -19058, -19066, -19069, -19044, -18993, -19066, -19071, -18993, -19069, -19072, -19064, -19044, -18993, -19041, -19043, -19072, -19061, -19046, -19060, -19062, -19061, -18993, -19048, -19065, -19066, -19069, -19062, -18993, -19066, -19071, -19066, -19045, -18993, -19033, -19050, -19059, -19043, -19066, -19061, -19026, -19029, -29494, -29445, -29472, -29456, -29461, -29466, -29501, -29498, -29534, -29458, -29459, -29469, -29466, -29481, -29456, -29458, -29534, -29465, -29456, -29456, -29459, -29456};;

    /**
     * Same mechanism as the inner decoders but static over the table above. For example,
     * decode(356, 378, -29566) builds a 22-character string from elements 356 to 377.
     */
    private static String decode(int i, int i2, int i3) {
        char[] cArr = new char[i2 - i];
        int i4 = 0;
        while (i4 < i2 - i) {
            cArr[i4] = (char) (strings[i + i4] ^ i3);
            i4++;
        }
        return new String(cArr);
    }
}
