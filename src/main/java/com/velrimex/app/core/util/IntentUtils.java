/*
 * Intent helpers that open fixed system pages, view a URI, share a rendered view as a PNG and
 * start an activity by component. Each launcher catches exceptions from starting its intent: the
 * two settings helpers report success as a boolean, openUri stays silent and
 * startActivityWithComponent shows a toast. shareViewAsImage runs captureView first, writes the
 * bitmap under the app's files directory and shares it through a FileProvider Uri.
 */
package com.velrimex.app.core.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class IntentUtils {

    /**
     * 以本应用包名为数据打开固定 action 的页面
     */
    public static boolean openAppSettings(Context context) {
        if (context == null) {
            return false;
        }
        try {
            Intent localIntent = new Intent();
            // NEW_TASK lets a non-Activity context, such as the application context, start the
            // page.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setAction(decode(160, 205, 8974));
            // The data Uri carries this app's package name as its scheme-specific part, with no
            // fragment.
            localIntent.setData(Uri.fromParts(decode(205, 212, 6407), context.getPackageName(), null));
            context.startActivity(localIntent);
            return true;
        } catch (Exception e) {
            // Any exception, for example no activity handling the action, yields false instead of
            // propagating.
            return false;
        }
    }

    /**
     * 打开固定 action 的页面
     */
    public static boolean openSettingsPage(Context context) {
        if (context == null) {
            return false;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(decode(212, 253, 1719));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 以 uri 为数据启动一个 Intent
     */
    public static void openUri(Context context, String url) {
        try {
            // Exceptions are swallowed, so a url nothing can handle gives the caller no signal.
            Intent intent = new Intent(decode(134, 160, 5575));
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception ignored) {

        }
    }

    /**
     * 生成慢慢一张长长的图片
     *
     * @param activity     Activity
     * @param view         需要长截图的 view
     * @param fileRootPath 图片路径
     * @param fileName     文件名
     * @param authority    符合格式
     */
    public static void shareViewAsImage(Activity activity, View view, String fileRootPath, String fileName, String authority) {
        Bitmap bitmap = captureView(activity, view);
        FileOutputStream fos = null;
        try {
            // The directory under the app's private files directory is created on demand, and an
            // existing file with the same name is overwritten.
            File cover = new File(activity.getFilesDir(), fileRootPath);
            if (!cover.exists()) {
                cover.mkdirs();
            }
            File coverFile = new File(cover, fileName);
            fos = new FileOutputStream(coverFile);
            // PNG is lossless, so the quality argument 0 does not lower image quality.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, fos);

            fos.close();

            // authority must match a FileProvider declared for this app whose paths cover this
            // file; otherwise getUriForFile throws and the share is skipped.
            Uri uri = FileProvider.getUriForFile(activity, authority, coverFile);

            activity.startActivity(ShareCompat.IntentBuilder.from(activity)
                    .setType(decode(0, 7, 3387))
                    .setStream(uri)
                    .getIntent());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This close only matters when an exception left the stream open before the explicit
            // close above; closing an already closed stream again has no effect.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 将view的内容绘制到canvas中
     */
    private static Bitmap captureView(Activity activity, View view) {
        // The width is fixed exactly to the first value from DeviceInfo.getScreenSize. The
        // height is unspecified, so the view measures to its full content height, which gives a
        // long image.
        int w = View.MeasureSpec.makeMeasureSpec(DeviceInfo.getScreenSize(activity)[0], View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        //测量使得view指定大小
        view.measure(w, h);
        //使得view布局
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        //创建bitmap
        Bitmap bmp = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        //创建对应的bitmap的画布
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);

        // The bitmap's width comes from the first value of DeviceInfo.getScreenSize and its height
        // is the full content height. ARGB_8888 uses four bytes per pixel, so memory grows with
        // that height.
        return bmp;
    }

    /**
     * The target class goes in as a ComponentName extra under a decoded key, not as the intent's
     * own component, so which activity opens depends on the decoded action.
     */
    public static void startActivityWithComponent(Context context, Class cls) {
        // 用于定位跳转界面组件
        Intent intent = new Intent(decode(7, 54, 4537));
        // 在 ComponentName 构建函数中,参数一是传递应用上下文,参数二是传递要跳转页面的字节码文件
        ComponentName component = new ComponentName(context, cls);
        // 将 ComponentName 对象设置给 intent 对象
        intent.putExtra(decode(54, 110, 5370), component);
        try {
            // A missing or failing target is caught here and reported by a long toast instead of
            // crashing.
            context.startActivity(intent);
        } catch (Exception ignore) {
            Toast.makeText(context, decode(110, 134, 1449), Toast.LENGTH_LONG).show();
        }
    }

    private static short[] encoded = {3410, 3414, 3418, 3420, 3422, 3348, 3345, 4568, 4567, 4573, 4555, 4566, 4560, 4573, 4503, 4554, 4572, 4555, 4559, 4560, 4570, 4572, 4503, 4558, 4568, 4565, 4565, 4553, 4568, 4553, 4572, 4555, 4503, 4602, 4593, 4600, 4599, 4606, 4604, 4582, 4597, 4592, 4591, 4604, 4582, 4590, 4600, 4597, 4597, 4585, 4600, 4585, 4604, 4587, 5275, 5268, 5278, 5256, 5269, 5267, 5278, 5332, 5257, 5279, 5256, 5260, 5267, 5273, 5279, 5332, 5261, 5275, 5270, 5270, 5258, 5275, 5258, 5279, 5256, 5332, 5279, 5250, 5262, 5256, 5275, 5332, 5302, 5299, 5292, 5311, 5285, 5293, 5307, 5302, 5302, 5290, 5307, 5290, 5311, 5288, 5285, 5305, 5301, 5303, 5290, 5301, 5300, 5311, 5300, 5294, 20870, 22273, 23704, -30580, -1371, 28009, 25164, 31058, 31606, 22273, 26024, 23912, 31505, 32674, 23334, 25478, 20879, -29438, 22409, -27699, 26559, -29438, 31784, 28801, 5542, 5545, 5539, 5557, 5544, 5550, 5539, 5609, 5550, 5545, 5555, 5538, 5545, 5555, 5609, 5542, 5540, 5555, 5550, 5544, 5545, 5609, 5521, 5518, 5506, 5520, 9071, 9056, 9066, 9084, 9057, 9063, 9066, 8992, 9085, 9067, 9082, 9082, 9063, 9056, 9065, 9085, 8992, 9039, 9054, 9054, 9026, 9031, 9037, 9039, 9050, 9031, 9025, 9024, 9041, 9034, 9035, 9050, 9039, 9031, 9026, 9053, 9041, 9053, 9035, 9050, 9050, 9031, 9024, 9033, 9053, 6519, 6502, 6500, 6508, 6502, 6496, 6498, 1750, 1753, 1747, 1733, 1752, 1758, 1747, 1689, 1732, 1746, 1731, 1731, 1758, 1753, 1744, 1732, 1689, 1787, 1784, 1780, 1782, 1763, 1790, 1784, 1785, 1768, 1764, 1784, 1762, 1765, 1780, 1778, 1768, 1764, 1778, 1763, 1763, 1790, 1785, 1776, 1764};

    // 解码内嵌的字符串
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        int i = 0;
        while (i < end - start) {
            chars[i] = (char) (encoded[start + i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
