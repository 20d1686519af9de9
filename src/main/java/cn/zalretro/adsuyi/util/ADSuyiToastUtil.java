package cn.zalretro.adsuyi.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示。
 */
public class ADSuyiToastUtil {

    public static void show(Context context, String text) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
