/*
 * Builds a full-screen reward dialog showing a title, a description and a cover. The cover is
 * either an ImageView filled by the configured image loader or, when an ad script string is given,
 * a WebView rendering that string. The constructor sets the layout before looking up views and
 * creates the cover before binding data, because the image can only be loaded into the ImageView;
 * it then sets up the window. While the dialog is shown, the function label rocks back and forth
 * without end, and dismiss releases the WebView and stops that animation before closing.
 */
package zalverio.library.video.reward;

import zalverio.library.R;
import zalverio.library.ad.IAdmobileImageLoader;
import zalverio.library.config.AdmAdConfig;
import zalverio.library.util.WebViewHelper;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RewardVodDialog extends Dialog {

    private ImageView coverView;
    private TextView titleView;
    private TextView descView;
    private TextView functionView;
    private ObjectAnimator animator;
    private FrameLayout clickArea;
    private WebView webView;

    /**
     * The caller supplies the close and click listeners. adJs decides between the image and web
     * cover, and imgUrl is used only for the image cover.
     */
    public RewardVodDialog(Context context, String imgUrl,String title, String desc,String adJs, View.OnClickListener onCloseClickListener, View.OnClickListener onClickListener) {
        super(context, R.style.admobile_reward_common_dialog);

        this.setContentView(R.layout.layout_admobile_reward_vod_dialog);

        this.initView(adJs);
        this.bindClickListener(onCloseClickListener, onClickListener);
        this.bindData(imgUrl, title,desc);
        this.configDialogWindow();
    }

    @Override
    public void show() {
        // Each show builds and starts a new animator.
        super.show();
        this.startAnim();
    }

    @Override
    public void dismiss() {
        // The WebView is released before the dialog closes. It is still null when the image cover
        // was chosen.
        WebViewHelper.releaseWebView(webView);
        this.stopAnim();
        super.dismiss();
    }

    private void initView(String adJs) {
        this.titleView = (TextView) this.findViewById(R.id.admad_library_tv_title);
        this.descView = (TextView) this.findViewById(R.id.admad_library_tv_desc);
        this.functionView = (TextView) this.findViewById(R.id.admad_library_tv_function);
        this.clickArea = (FrameLayout) findViewById(R.id.admad_library_fl_click);

        // This local shadows the coverView field: it is the layout container, while the field
        // holds the ImageView added to it.
        RelativeLayout coverView = (RelativeLayout) this.findViewById(R.id.admad_library_rl_cover);
        if (TextUtils.isEmpty(adJs)) {
            // 加载服务器接口返回图片
            this.coverView = new ImageView(this.getContext());
            this.coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Index 0 puts the cover first among the container's children, so views declared in
            // the layout are drawn over it.
            coverView.addView(this.coverView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }else{
            // 加载js代码
            this.webView = new WebView(this.getContext().getApplicationContext());
            WebViewHelper.initWebView(this.webView);
            try {
                // No base URL is given, and the two decoded strings fill the MIME type and
                // encoding arguments. A loading failure is only printed, and the WebView is still
                // added below.
                this.webView.loadDataWithBaseURL(null, adJs, decodeString(0, 9, 8041), decodeString(9, 14, 8983), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            coverView.addView(this.webView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Same view, found by the same id, that bindClickListener gives the click listener to.
     */
    public FrameLayout getClickArea() {
        return this.clickArea;
    }

    private void bindClickListener(View.OnClickListener onCloseClickListener, View.OnClickListener onClickListener) {
        View closeBtnView = this.findViewById(R.id.admad_library_iv_close);
        closeBtnView.setOnClickListener(onCloseClickListener);

        View clickArea = this.findViewById(R.id.admad_library_fl_click);
        clickArea.setOnClickListener(onClickListener);
    }

    private void bindData(String coverUrl, String title,String desc) {
        this.titleView.setText(title);
        this.descView.setText(desc);

        IAdmobileImageLoader imageLoader = AdmAdConfig.getInstance().getImageLoader();
        // The image loads only when a loader is configured, a URL was given and the image cover
        // exists. With a script cover the URL is ignored.
        if (imageLoader != null && coverUrl != null && this.coverView != null) {
            imageLoader.loadImage(this.coverView.getContext(), coverUrl, this.coverView);
        }

    }

    private void configDialogWindow() {
        try {
            Window window = this.getWindow();
            if (window != null) {
                // The window fills the screen with a 75% dim behind it.
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.dimAmount = 0.75F;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rotation keyframes sit every 0.1 of a 3000 ms cycle, so the label swings between -10 and +10
     * degrees every 300 ms, starting and ending at 0. A repeat count of -1 loops without end. Does
     * nothing without the label, and any throwable is printed.
     */
    private void startAnim() {
        if (this.functionView != null) {
            try {
                Keyframe f0 = Keyframe.ofFloat(0.0F, 0.0F);
                Keyframe f1 = Keyframe.ofFloat(0.1F, -10.0F);
                Keyframe f2 = Keyframe.ofFloat(0.2F, 10.0F);
                Keyframe f3 = Keyframe.ofFloat(0.3F, -10.0F);
                Keyframe f4 = Keyframe.ofFloat(0.4F, 10.0F);
                Keyframe f5 = Keyframe.ofFloat(0.5F, -10.0F);
                Keyframe f6 = Keyframe.ofFloat(0.6F, 10.0F);
                Keyframe f7 = Keyframe.ofFloat(0.7F, -10.0F);
                Keyframe f8 = Keyframe.ofFloat(0.8F, 10.0F);
                Keyframe f9 = Keyframe.ofFloat(0.9F, -10.0F);
                Keyframe f10 = Keyframe.ofFloat(1.0F, 0.0F);
                PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(View.ROTATION, new Keyframe[]{f0, f1, f2, f3, f4, f5, f6, f7, f8, f9, f10});
                this.animator = ObjectAnimator.ofPropertyValuesHolder(this.functionView, new PropertyValuesHolder[]{pvhRotation});
                this.animator.setDuration(3000L);
                this.animator.setRepeatCount(-1);
                this.animator.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Cancelling and nulling the animator stops the endless loop and lets the next show build a
     * new one. clearAnimation also clears any view animation set on the label.
     */
    private void stopAnim() {
        try {
            if (this.animator != null) {
                this.animator.cancel();
                this.animator = null;
            }

            if (this.functionView != null) {
                this.functionView.clearAnimation();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    // Decodes a slice of encodedStrings by XOR with the given key
    private static String decodeString(int start, int end, int key) {
        // Each char is the low 16 bits of the short XORed with the key. The result has end minus
        // start chars, for example 9 for the slice from 0 to 9.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Two slices are read, from 0 to 9 and from 9 to 14, each with its own key.
     */
    private static short[] encodedStrings = new short[]{(short)7965, (short)7948, (short)7953, (short)7965, (short)8006, (short)7937, (short)7965, (short)7940, (short)7941, (short)9058, (short)9059, (short)9073, (short)9018, (short)9007};
}
