package dorvidor.app.pureweather.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.velrimex.app.core.util.DeviceInfo;
import com.velrimex.widget.dialog.base.BaseDialog;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.event.HomeWallpaperSwitchChangedEvent;
import dorvidor.app.pureweather.support.UserSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * Desc: 选择主页图片对话框
 */
public class HomeImageDialog extends BaseDialog {

    private Activity activity;

    @BindView(R.id.seek_alpha)
    AppCompatSeekBar mAlphaSeekBar;
    @BindView(R.id.seek_blur)
    AppCompatSeekBar mBlurSeekBar;

    /**
     * These hold the slider values locally; they reach UserSettings only in confirm(), so leaving
     * through pick or clear discards them.
     */
    private int alphaValue;
    private int blurValue;

    private boolean bitmapSaved;

    public HomeImageDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // The dialog cannot be cancelled; it closes only through pick, confirm or clear.
        setCancelable(false);
    }

    @Override
    public void initView(View view) {
        alphaValue = UserSettings.getHomeWallpaperAlpha();
        mAlphaSeekBar.setProgress(alphaValue);
        mAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is read only when the touch ends, so intermediate drag positions are
                // never stored.
                alphaValue = seekBar.getProgress();
            }
        });
        blurValue = UserSettings.getHomeWallpaperBlur();
        mBlurSeekBar.setProgress(blurValue);
        mBlurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                blurValue = seekBar.getProgress();
            }
        });
    }

    @Override
    public int getAnimationStyle() {
        return R.style.WidgetCenterDialogAnimation;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_home_image;
    }

    @OnClick
    public void pick() {
        // The dialog hides while the picker and crop screens run. Request code 52 in
        // handleActivityResult shows it again.
        dismiss();
        Intent intent = new Intent(decode(205, 231, -22831), null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, decode(231, 238, -27027));
        // 51 must match the first case in handleActivityResult.
        activity.startActivityForResult(intent, 51);
    }

    @OnClick
    public void confirm() {
        UserSettings.setHomeWallpaperAlpha(alphaValue);
        UserSettings.setHomeWallpaperBlur(blurValue);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), decode(155, 205, -6461));
        RequestBuilder<Bitmap> builder = Glide.with(activity).asBitmap().load(file).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        // The blur transformation, built from blurValue and 3, is added only for a positive blur
        // value; 0 loads the image unblurred.
        if (blurValue > 0) {
            builder = builder.apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(blurValue, 3)));
        }
        builder.into(new SimpleTarget<Bitmap>() {
            private final short[] encodedStrings = {23962, 31715, -28955, 31285, 26443, 22468};

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The enabled flag is stored before the event is posted. The event carries no
                // data, so receivers must read the new state from UserSettings.
                saveBitmap(resource);
                if (!bitmapSaved) {
                    return;
                }
                UserSettings.setHomeWallpaperEnabled(true);
                EventBus.getDefault().post(new HomeWallpaperSwitchChangedEvent());
                Toast.makeText(getContext(), decode(0, 6, 1371), Toast.LENGTH_SHORT).show();
                dismiss();
                activity.finish();
            }

            private String decode(int offset, int count, int xorMask) {
                char[] chars = new char[count - offset];
                for (int i=0;i<count - offset;i++) {
                    chars[i] = (char)(encodedStrings[offset + i] ^ xorMask);
                }
                return new String(chars);
            }
        });
    }

    /**
     * 存储 bitmap 为文件
     */
    private void saveBitmap(Bitmap bmp) {
        // Writes a PNG, which is lossless, so the quality of 100 has no effect. Failures are
        // printed and leave bitmapSaved false, so the caller does not enable the wallpaper.
        bitmapSaved = false;
        File f = getImageFile(activity);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            boolean written = bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            bitmapSaved = written;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream when compress throws before the close inside the try.
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 主页背景图文件，主页从这里读取
     */
    public static File getImageFile(Context context) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), decode(0, 18, 7438));
    }

    @OnClick
    public void clear() {
        dismiss();
        // Only the flag is cleared; the saved bitmap file stays on disk.
        UserSettings.setHomeWallpaperEnabled(false);
        EventBus.getDefault().post(new HomeWallpaperSwitchChangedEvent());
        activity.finish();
    }

    /**
     * For code 51 data must be non-null, because getData is called on it directly. Other request
     * codes are ignored.
     */
    public void handleActivityResult(int requestCode, Intent data) {
        switch (requestCode) {
            case 51:
                Uri originalUri = data.getData();
                File imageFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), decode(106, 117, 4503));
                // mkdir creates one level only, and its result is not checked.
                if (!imageFolder.exists()) {
                    imageFolder.mkdir();
                }
                File imageFile = new File(imageFolder, decode(117, 155, 1157));
                launchCrop(originalUri, imageFile);
                break;
            case 52:
                show();
                break;
        }
    }

    /**
     * 截图
     */
    private void launchCrop(Uri source, File imageFile) {
        // Starts the crop screen for the picked image. It passes the two DeviceInfo.getScreenSize
        // values, a PNG format name, and a file Uri for the result. Request code 52 brings the
        // dialog back in handleActivityResult.
        Intent launchIntent = new Intent(decode(18, 48, 4781));
        launchIntent.setDataAndType(source, decode(48, 55, 8076));
        launchIntent.putExtra(decode(55, 59, 2642), decode(59, 63, 1183));
        int[] size = DeviceInfo.getScreenSize(activity);
        launchIntent.putExtra(decode(63, 70, 7945), size[0]);
        launchIntent.putExtra(decode(70, 77, 2999), size[1]);
        launchIntent.putExtra(decode(77, 88, 3965), false);
        launchIntent.putExtra(decode(88, 100, 9316), Bitmap.CompressFormat.PNG.toString());
        launchIntent.putExtra(decode(100, 106, 8571), Uri.fromFile(imageFile));
        activity.startActivityForResult(launchIntent, 52);
    }

    private static short[] encodedStrings = {7526,7521,7523,7531,7505,7545,7535,7522,7522,7550,7535,7550,7531,7548,7456,7550,7520,7529,4814,4802,4800,4739,4812,4803,4809,4831,4802,4804,4809,4739,4814,4812,4800,4808,4831,4812,4739,4812,4814,4825,4804,4802,4803,4739,4846,4863,4834,4861,8165,8161,8173,8171,8169,8099,8102,2609,2592,2621,2594,1259,1261,1258,1274,8040,8058,8057,8044,8042,8061,8017,3030,3012,3015,3026,3028,3011,3054,3855,3864,3849,3848,3855,3859,3920,3865,3868,3849,3868,9227,9233,9232,9236,9233,9232,9250,9227,9238,9225,9221,9232,8468,8462,8463,8459,8462,8463,4583,4578,4581,4594,4576,4594,4598,4579,4607,4594,4581,1269,1264,1271,1248,1242,1266,1248,1252,1265,1261,1248,1271,1242,1261,1258,1256,1248,1242,1266,1252,1257,1257,1269,1252,1269,1248,1271,1242,1258,1271,1260,1250,1260,1259,1195,1269,1259,1250,-6477,-6474,-6479,-6490,-6476,-6490,-6494,-6473,-6485,-6490,-6479,-6420,-6477,-6474,-6479,-6490,-6500,-6476,-6490,-6494,-6473,-6485,-6490,-6479,-6500,-6485,-6484,-6482,-6490,-6500,-6476,-6494,-6481,-6481,-6477,-6494,-6477,-6490,-6479,-6500,-6484,-6479,-6486,-6492,-6486,-6483,-6419,-6477,-6483,-6492,-22864,-22849,-22859,-22877,-22850,-22856,-22859,-22785,-22856,-22849,-22875,-22860,-22849,-22875,-22785,-22864,-22862,-22875,-22856,-22850,-22849,-22785,-22911,-22888,-22894,-22886,-27132,-27136,-27124,-27126,-27128,-27070,-27065 };
    /**
     * count is an end index, not a length: entries offset through count - 1 are XORed with the
     * mask.
     */
    private static String decode(int offset, int count, int xorMask) {
        char[] chars = new char[count - offset];
        for (int i=0;i<count - offset;i++) {
            chars[i] = (char)(encodedStrings[offset + i] ^ xorMask);
        }
        return new String(chars);
    }
}
