package com.huawei.hms.stats;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;

public class UserUnlockState {
    private static UserUnlockState instance = new UserUnlockState();
    /**
     * The context is read once when the class loads; if it is null then, isUserUnlocked() stays
     * false for the life of the process.
     */
    private Context context = AppContext.getContext();
    private boolean unlocked = false;

    private static short[] $ = {3351, 3345, 3335, 3344};

    // Decodes an XOR-masked slice of the string table.
    private static String $(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) ($[start + index] ^ key);
        }
        return new String(chars);
    }

    private UserUnlockState() {
    }

    public static UserUnlockState getInstance() {
        return instance;
    }

    /**
     * Only a true result is cached; a false answer is checked again on each call, so the state can
     * change once the user unlocks.
     */
    public boolean isUserUnlocked() {
        if (!this.unlocked) {
            if (this.context == null) {
                return false;
            }
            // UserManager.isUserUnlocked exists only from API 24, so older devices are treated as
            // unlocked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                UserManager userManager = (UserManager) this.context.getSystemService($(0, 4, 3426));
                this.unlocked = userManager == null ? false : userManager.isUserUnlocked();
            } else {
                this.unlocked = true;
            }
        }
        return this.unlocked;
    }
}
