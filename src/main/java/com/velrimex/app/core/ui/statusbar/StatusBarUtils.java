/*
 * Turns one status-bar appearance flag on or off for an activity through reflection, choosing
 * among three routes. Static initialisers look up two Activity methods sharing one name, a
 * LayoutParams field and a View constant; a failed lookup only prints the error and leaves its
 * member null or 0. setLightStatusBar calls the boolean Activity method if it exists. Otherwise it
 * falls back to setWindowLightStatus, which edits LayoutParams fields below API 23 and the decor
 * view's system UI visibility from API 23 on.
 */
package com.velrimex.app.core.ui.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusBarUtils {
    private static short[] encoded = {3313,3303,3318,3281,3318,3299,3318,3319,3313,3264,3299,3312,3270,3299,3312,3305,3275,3297,3309,3308,10437,10434,10455,10434,10435,10437,10484,10455,10436,10485,10457,10458,10457,10436,5165,5159,5165,5162,5179,5171,5153,5163,5175,5153,5176,5170,5183,5177,5153,5170,5175,5177,5174,5162,5153,5165,5162,5183,5162,5163,5165,5153,5180,5183,5164,4772,4780,4768,4787,4796,4790,4783,4773,4776,4782,4790,4781,4776,4795,4770,4790,4794,4797,4776,4797,4796,4794,4790,4779,4776,4795,4790,4768,4778,4774,4775,5179,5171,5183,5164,5155,5136,5178,5175,5169,5157};

    /**
     * Either method stays null if Activity has no public method with that name and parameter type.
     */
    private static Method setIntFlagMethod;
    private static Method setBoolFlagMethod;
    private static Field layoutFlagsField;
    /**
     * Stays 0 if the View constant cannot be read, and in that case setViewLightStatus changes no
     * bits.
     */
    private static int lightFlagValue;

    static {
        String methodName = decode(0,20,3202);
        try {
            setIntFlagMethod = Activity.class.getMethod(methodName, int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        try {
            setBoolFlagMethod = Activity.class.getMethod(methodName, boolean.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    static {
        try {
            layoutFlagsField = WindowManager.LayoutParams.class.getField(decode(20,34,10422));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    static {
        try {
            Field field = View.class.getField(decode(34,65,5246));
            lightFlagValue = field.getInt(null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    public static void setLightStatusBar(Activity activity, boolean dark) {
        invokeStatusBarMethod(activity, dark, true);
    }

    /**
     * Reads a bit mask from the field named flagName, then sets or clears those bits in a second
     * int field; getDeclaredField looks up both fields on the runtime class only. Returns true
     * only when the value changed. For example, old 0x10 with mask 0x04 and dark true gives 0x14
     * and returns true, while dark false leaves 0x10 and returns false. Any exception also returns
     * false.
     */
    private static boolean setLayoutFlag(WindowManager.LayoutParams layoutParams, String flagName, boolean dark) {
        try {
            Field layoutFlags = layoutParams.getClass().getDeclaredField(flagName);
            layoutFlags.setAccessible(true);
            int bits = layoutFlags.getInt(layoutParams);

            Field windowFlags = layoutParams.getClass().getDeclaredField(decode(96,106,5206));
            windowFlags.setAccessible(true);
            int oldVis = windowFlags.getInt(layoutParams);

            int newVis = oldVis;
            if (dark) {
                newVis |= bits;
            } else {
                newVis &= ~bits;
            }
            if (oldVis != newVis) {
                windowFlags.setInt(layoutParams, newVis);
                return true;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Throwable e){
            e.printStackTrace();
        }

        return false;
    }

    private static void setViewLightStatus(View view, boolean dark) {
        // setSystemUiVisibility is called only when the OR or AND-NOT actually changes the value,
        // so repeated calls with the same dark value do nothing.
        int oldVis = view.getSystemUiVisibility();
        int newVis = oldVis;
        if (dark) {
            newVis |= lightFlagValue;
        } else {
            newVis &= ~lightFlagValue;
        }
        if (newVis != oldVis) {
            view.setSystemUiVisibility(newVis);
        }
    }

    /**
     * Writes bits into layoutFlagsField and re-applies the attributes only when the current value
     * differs. If the field lookup failed at class load, this does nothing.
     */
    private static void setWindowFlags(Window window, int bits) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutFlagsField != null) {
            try {
                int newBit = layoutFlagsField.getInt(layoutParams);
                if (newBit != bits) {
                    layoutFlagsField.set(layoutParams, bits);
                    window.setAttributes(layoutParams);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setWindowLightStatus(Window window, boolean dark) {
        // Below API 23 the flag is toggled in the layout params, which are pushed back with
        // setAttributes only when setLayoutFlag reports a change.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (setLayoutFlag(layoutParams, decode(65,96,4841), dark)) {
                window.setAttributes(layoutParams);
            }
        } else {
            View decor = window.getDecorView();
            if (decor != null) {
                setViewLightStatus(decor, dark);
                // After the decor view is updated, the layoutFlagsField value is forced to 0.
                setWindowFlags(window, 0);
            }
        }
    }

    /**
     * useSetWindowLight only matters when no boolean Activity method was found. If the reflective
     * call throws, the error is printed and the window fallback is not tried.
     */
    private static void invokeStatusBarMethod(Activity activity, boolean param, boolean useSetWindowLight) {
        if (setBoolFlagMethod != null) {
            try {
                setBoolFlagMethod.invoke(activity, param);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            if (useSetWindowLight) {
                setWindowLightStatus(activity.getWindow(), param);
            }
        }
    }
    /**
     * Same XOR decoding, over this class's own encoded table.
     */
    private static String decode(int start,int end,int key){
        char[] cs = new char[end - start];
        for (int i = 0;i< end-start;i++){
            cs[i] =(char) (encoded[start + i] ^ key);
        }
        return new String(cs);
    }
}
