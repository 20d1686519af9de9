package com.huawei.hms.stats;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;

public class bd {
    private static bd a = new bd();
    /**
     * The context is read once when the class loads; if it is null then, b() stays false for the
     * life of the process.
     */
    private Context c = AppContext.getContext();
    private boolean b = false;

    private static short[] $ = {3351, 3345, 3335, 3344};

    // Decodes an XOR-masked slice of the string table.
    private static String $(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) ($[start + index] ^ key);
        }
        return new String(chars);
    }

    private bd() {
    }

    public static bd a() {
        return a;
    }

    /**
     * Only a true result is cached; a false answer is checked again on each call, so the state can
     * change once the user unlocks.
     */
    public boolean b() {
        if (!this.b) {
            if (this.c == null) {
                return false;
            }
            // UserManager.isUserUnlocked exists only from API 24, so older devices are treated as
            // unlocked.
            if (Build.VERSION.SDK_INT >= 24) {
                UserManager userManager = (UserManager) this.c.getSystemService($(0, 4, 3426));
                this.b = userManager == null ? false : userManager.isUserUnlocked();
            } else {
                this.b = true;
            }
        }
        return this.b;
    }
}
