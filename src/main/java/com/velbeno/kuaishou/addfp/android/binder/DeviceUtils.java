package com.velbeno.kuaishou.addfp.android.binder;

import android.content.Context;
import android.os.Environment;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import java.io.File;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class DeviceUtils {
    /** AES under the given key, as the stores keep their copies. */
    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        return aes(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        return aes(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] aes(int mode, byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    /** The shared external storage, where a copy outlives the app; the app's own folder on it when asked. */
    public static File getSdCardDirectory(Context context, boolean appOwn) {
        return appOwn ? context.getExternalFilesDir(null) : Environment.getExternalStorageDirectory();
    }

    /** Whether the external storage is there to read and write. */
    public static boolean isEnabled() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The ICCIDs of the active SIMs. */
    public static String[] getSimSerialNumbers(Context context) {
        List<SubscriptionInfo> subscriptions = context.getSystemService(SubscriptionManager.class)
                .getActiveSubscriptionInfoList();
        if (subscriptions == null) {
            return new String[0];
        }
        String[] serials = new String[subscriptions.size()];
        for (int i = 0; i < serials.length; i++) {
            serials[i] = subscriptions.get(i).getIccId();
        }
        return serials;
    }
}
