/*
 * Installs a process-wide singleton handler for uncaught exceptions. The first getInstance call
 * captures the existing default handler and registers this one in its place. From then on, each
 * uncaught throwable has its stack trace sent through SdkReporter. It is then passed to the
 * captured handler, or the process is killed if there was none. A TimeoutException on one specific
 * decoded thread name is dropped without reporting.
 */
package cn.zalretro.adsuyi.device;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import cn.zalretro.adsuyi.a.report.SdkReporter;

import java.util.concurrent.TimeoutException;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * volatile is needed so that the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile CrashHandler instance;
    private Context context;

    /**
     * Only the first caller's context is used; later calls ignore their argument. The application
     * context is stored, not the given one.
     */
    public static CrashHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler(Context context) {
        // The previous handler is read before replacing it, so chaining to it keeps earlier crash
        // handling working.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (t != null) {
            String uncaughtThreadName = t.getName();
            // The matching case returns without reporting or chaining, so the thread ends but the
            // process keeps running.
            if (decode(0, 23, -27884).equals(uncaughtThreadName) && e instanceof TimeoutException) {
                return;
            }
        }
        logThrowable(e);

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        } else {
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }

    private void logThrowable(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        String uncaughtThrInfo = Log.getStackTraceString(throwable);
        SdkReporter.reportAppInfo(uncaughtThrInfo);
    }

    // 字符串加密相关静态字段
    private static short[] encodedChars = {-27822, -27779, -27782, -27787, -27784, -27779, -27794, -27791, -27802, -27837, -27787, -27808, -27785, -27780, -27792, -27781, -27789, -27824, -27787, -27791, -27783, -27781, -27782};

    // 字符串解密方法
    private static String decode(int start, int end, int key) {
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(result);
    }
}
