/*
 * Holds the outcome of the environment probes as integer flags for JSON output through
 * JsonModelBase and JsonSerializable. Each flag is 0 until a setter runs, then 1 for a positive
 * finding or 2 for a negative one. The constructor fills the secure-setting flag itself, and
 * callers set the others.
 */
package com.kwad.sdk.collector.detect;

import android.content.Context;
import android.provider.Settings;

import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.core.response.model.JsonModelBase;

public class DetectResult extends JsonModelBase implements JsonSerializable {
    public int rootState = 0;
    public int hookState = 0;
    public int extraState = 0;
    public int reserved = 0;
    public int secureSettingState = 0;
    public int emulatorState = 0;
    public int passiveState = 0;

    DetectResult(Context context) {
        if (context != null) {
            // A null context leaves secureSettingState at 0. Otherwise a setting value above 0
            // gives 1, and a missing setting (default 0) or a value of 0 gives 2.
            setSecureSettingState(Settings.Secure.getInt(context.getContentResolver(), decode(0, 11, 3519), 0) > 0);
        }
    }

    /**
     * Maps true to 1 and false to 2, so 0 stays free to mean the probe never ran.
     */
    private int toFlag(boolean state) {
        return state ? 1 : 2;
    }

    public void setRootState(boolean state) {
        rootState = toFlag(state);
    }

    public void setHookState(boolean state) {
        hookState = toFlag(state);
    }

    public void setExtraState(boolean state) {
        extraState = toFlag(state);
    }

    public void setSecureSettingState(boolean state) {
        secureSettingState = toFlag(state);
    }

    public void setEmulatorState(boolean state) {
        emulatorState = toFlag(state);
    }

    public void setPassiveState(boolean state) {
        passiveState = toFlag(state);
    }

    private static short[] encoded = new short[]{3550, 3547, 3549, 3552, 3546, 3537, 3550, 3549, 3539, 3546, 3547};

    /**
     * XORs each short in encoded[start, end) with key to give one char each, so decode(0, 11, …)
     * returns an 11-character string.
     */
    private static String decode(int start, int end, int key) {
        char[] c = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            c[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(c);
    }
}
