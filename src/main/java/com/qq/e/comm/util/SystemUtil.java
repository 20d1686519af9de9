package com.qq.e.comm.util;

import android.app.Application;
import android.os.Build;

public class SystemUtil {

    /**
     * The name as given in the app's main process; in another process (name "package:suffix") the
     * suffix is added, so that each process keeps its own files.
     */
    public static String buildNewPathByProcessName(String name) {
        String process = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        int colon = process == null ? -1 : process.indexOf(':');
        return colon < 0 ? name : name + "_" + process.substring(colon + 1);
    }
}
