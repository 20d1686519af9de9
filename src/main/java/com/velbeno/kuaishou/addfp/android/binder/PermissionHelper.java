package com.velbeno.kuaishou.addfp.android.binder;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public final class PermissionHelper {
    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /** True when every permission named is granted. */
    public static boolean hasPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when one of the permissions named is granted. */
    public static boolean hasAnyPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /** Runs a shell command and returns its output, trimmed; null when it can't be run. */
    public static String execShellOutput(String command) {
        try {
            Process process = Runtime.getRuntime().exec(command);
            StringBuilder output = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    output.append(line).append('\n');
                }
            }
            process.waitFor();
            return output.toString().trim();
        } catch (Throwable t) {
            Logger.logException(t);
            return null;
        }
    }
}
