/*
 * Sets or clears one window flag by reflection. It loads a class by name, reads a public static
 * int constant from it, then calls a two-int method found on the runtime class of the activity's
 * window. Any failure in these lookups or in the call is printed and ignored, leaving the window
 * unchanged.
 */
package com.velrimex.app.core.ui.statusbar;

import android.app.Activity;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectiveStatusBar {

    public static void setDarkStatusBar(boolean dark, Activity activity) {
        Window window = activity.getWindow();
        Class<? extends Window> clazz = window.getClass();
        try {
            Class<?> targetClass = Class.forName(decode(0,43,9173));
            Field field = targetClass.getField(decode(43,74,1254));
            // The argument to getInt is ignored because the field is static.
            int flag = field.getInt(targetClass);
            Method method = clazz.getMethod(decode(74,87,7953), int.class, int.class);
            // The flag is always the second argument. The first argument is the flag when dark is
            // true and 0 otherwise.
            method.invoke(activity.getWindow(), dark ? flag : 0, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private static short[] encoded = {9140,9147,9137,9127,9146,9148,9137,9211,9123,9148,9136,9122,9211,9112,9148,9120,9148,9090,9148,9147,9137,9146,9122,9112,9140,9147,9140,9138,9136,9127,9201,9113,9140,9132,9146,9120,9121,9093,9140,9127,9140,9144,9126,1187,1214,1202,1204,1191,1209,1184,1194,1191,1185,1209,1205,1202,1191,1202,1203,1205,1209,1188,1191,1204,1209,1186,1191,1204,1197,1209,1195,1193,1186,1187,8034,8052,8037,8020,8041,8037,8035,8048,8023,8061,8048,8054,8034};
    private static String decode(int start,int end,int key){
        char[] cs = new char[end - start];
        for (int i = 0;i< end-start;i++){
            cs[i] =(char) (encoded[start + i] ^ key);
        }
        return new String(cs);
    }
}
