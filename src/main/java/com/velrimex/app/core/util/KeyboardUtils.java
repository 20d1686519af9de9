/*
 * Shows or hides the soft keyboard for a view through the InputMethodManager system service, whose
 * service name is decoded from the table.
 */
package com.velrimex.app.core.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘相关工具类
 */
public class KeyboardUtils {

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(decode(0, 12, 1980));
        // The hide request targets the window the view belongs to, and flags 0 add no extra hide
        // conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(Context context, View view) {
        // The view is made focusable and given focus first, because showSoftInput acts on the
        // focused view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.findFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(decode(12, 24, 970));
        // This requests the keyboard for the view; a keyboard that is already showing stays visible.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    private static short[] encoded = {2005, 2002, 1996, 1993, 1992, 2019, 2001, 2009, 1992, 2004, 2003, 2008, 931, 932, 954, 959, 958, 917, 935, 943, 958, 930, 933, 942};

    // 解码内嵌的字符串
    private static String decode(int start, int end, int key) {
        // XORs table entries start to end-1 with key; both calls read 12-char slices, entries 0 to
        // 11 and 12 to 23.
        char[] chars = new char[end - start];
        int i = 0;
        while (i < end - start) {
            chars[i] = (char) (encoded[start + i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
