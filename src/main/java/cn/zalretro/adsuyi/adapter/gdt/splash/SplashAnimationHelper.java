/*
 * Shrinks a splash view and animates it into a screen corner, then moves it into a
 * StrategyContainer placed on a root layout at the same spot. A single lazily created instance
 * holds sizes and margins computed once from the ad manager's app context. animateToCorner first
 * moves the target into parent and animates scale and position there. The end listener then moves
 * the target into the container added to root, and reports start and end through
 * AnimationCallback. Log tags and messages are decoded from XOR-masked tables.
 */
package cn.zalretro.adsuyi.adapter.gdt.splash;

import android.animation.Animator;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import cn.zalretro.adsuyi.adapter.gdt.network.ScreenUtil;
import cn.zalretro.adsuyi.adapter.gdt.network.ViewUtil;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.managers.GDTADManager;

public class SplashAnimationHelper {

    private static short[] encodedStrings = {48, 37, 37, 39, 5, 63, 62, 106, 43, 36, 35, 39, 43, 62, 35, 37, 36, 9, 37, 36, 62, 43,
            35, 36, 47, 56, 29, 35, 46, 62, 34, 112, 4273, 4336, 4351, 4344, 4348, 4336, 4325, 4344, 4350, 4351, 4306,
            4350, 4351, 4325, 4336, 4344, 4351, 4340, 4323, 4313, 4340, 4344, 4342, 4345, 4325, 4267, 9319, 9284, 9304,
            9301, 9287, 9308, 9326, 9307, 9307, 9305, 9339, 9281, 9280, 9337, 9301, 9306, 9301, 9299, 9297, 9286, 3534,
            3547, 3547, 3545, 3579, 3521, 3520, 3476, 3527, 3524, 3544, 3541, 3527, 3548, 3559, 3543, 3526, 3537, 3537,
            3546, 3564, 3470, 7242, 7193, 7194, 7174, 7179, 7193, 7170, 7225, 7177, 7192, 7183, 7183, 7172, 7219, 7248,
            5406, 5387, 5387, 5385, 5419, 5393, 5392, 5444, 5399, 5396, 5384, 5381, 5399, 5388, 5427, 5389, 5376, 5392,
            5388, 5470, 5841, 5762, 5761, 5789, 5776, 5762, 5785, 5817, 5780, 5784, 5782, 5785, 5765, 5835, 5111, 5090,
            5090, 5088, 5058, 5112, 5113, 5037, 5114, 5092, 5097, 5113, 5093, 5047, 7734, 7806, 7795, 7807, 7793, 7806,
            7778, 7724, 3076, 3089, 3089, 3091, 3121, 3083, 3082, 3166, 3103, 3088, 3095, 3091, 3103, 3082, 3095, 3089,
            3088, 3130, 3095, 3085, 3082, 3110, 3140, 8280, 8217, 8214, 8209, 8213, 8217, 8204, 8209, 8215, 8214, 8252,
            8209, 8203, 8204, 8225, 8258};

    private int[] location;
    private View splashView;
    private SplashAD splashAd;
    /**
     * A value of 0 puts the corner on the left edge and any other value puts it on the right; the
     * constructor sets 1.
     */
    private int alignRight;
    private int edgeMargin;
    private int bottomMargin;
    private int targetWidth;
    private int targetHeight;
    private int duration;
    private int defaultWidth;
    private int defaultHeight;

    /**
     * Example on a 1080 by 1920 screen: min is 1080, so targetWidth is round(324.0) = 324 and
     * targetHeight is 576. The margins are 6dp and 100dp converted to pixels, and duration is 300
     * ms.
     */
    private SplashAnimationHelper() {
        location = new int[2];
        Context context = GDTADManager.getInstance().getAppContext();
        int min = Math.min(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context));
        defaultWidth = ScreenUtil.getScreenWidth(context);
        defaultHeight = ScreenUtil.getScreenHeight(context);
        targetWidth = Math.round(min * 0.3f);
        // targetWidth * 16 / 9 is integer arithmetic, so the fraction is dropped before Math.round
        // runs; for example 325 * 16 / 9 = 5200 / 9 = 577.
        targetHeight = Math.round(targetWidth * 16 / 9);
        edgeMargin = ScreenUtil.dp2px(context, 6);
        bottomMargin = ScreenUtil.dp2px(context, 100);
        alignRight = 1;
        duration = 300;
    }

    /**
     * The holder class is initialised on the first getInstance call, so the instance and its
     * screen measurements are created once, lazily.
     */
    private static final class SingletonHolder {
        private static SplashAnimationHelper INSTANCE = new SplashAnimationHelper();
    }

    public static SplashAnimationHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Drops the splashAd and splashView references; animateToCorner calls it before every run.
     */
    public void reset() {
        splashAd = null;
        splashView = null;
    }

    /**
     * 将view缩小并动画移动到角落
     * parent 为 同级根布局
     */
    public ViewGroup animateToCorner(View target, ViewGroup parent, ViewGroup root, final AnimationCallback callback) {
        // A null target or root returns null with nothing moved; parent has no null check and is
        // dereferenced below. Otherwise the method returns the container at once, and the
        // container stays empty until the animation ends.
        reset();

        if (null == target || null == root) {
            return null;
        }

        Context context = root.getContext();
        final int[] location = new int[2];
        // The target's screen position is captured before reparenting, and the end listener adds
        // it to the final offset.
        target.getLocationOnScreen(location);
        final int width = target.getWidth();
        final int height = target.getHeight();
        //缩放比例
        int p_w = parent.getWidth();
        int p_h = parent.getHeight();
        // A parent that has not been laid out reports 0, and then the full screen size measured at
        // construction is used instead.
        if (p_w == 0) {
            p_w = defaultWidth;
        }
        if (p_h == 0) {
            p_h = defaultHeight;
        }
        // Scale factors map the current size to the target size; for example, width 1080 and
        // targetWidth 324 give 0.3. A width of 0 makes the float division infinite.
        final float s_w = (float) targetWidth / width;
        final float s_h = (float) targetHeight / height;
        //目标布局的坐标
        final float finalX = 0 == alignRight ? edgeMargin : p_w - edgeMargin - targetWidth;
        final float finalY = p_h - bottomMargin - targetHeight;

        // The debug log lines decode their text at call time, then print parent size, target
        // position and size, target size, and final coordinates.
        String screenSize = decode(0, 32, 74) + p_w + decode(32, 58, 4241) + p_h;
        final String TAG = decode(58, 78, 9268);
        Log.d(TAG, screenSize);
        Log.d(TAG, decode(78, 100, 3508) + location[0] + decode(100, 115, 7274) + location[1]);
        Log.d(TAG, decode(115, 135, 5476) + width + decode(135, 149, 5873) + height);
        Log.d(TAG, decode(149, 163, 5005) + targetWidth + decode(163, 171, 7702) + targetHeight);
        Log.d(TAG, decode(171, 194, 3198) + finalX + decode(194, 210, 8312) + finalY);

        // The target is re-added to parent at its current pixel size, so the animation runs in
        // parent's coordinate space.
        ViewUtil.removeFromParent(target);
        parent.addView(target, new FrameLayout.LayoutParams(width, height));

        // The container is created before the animation so it can be returned now and filled in
        // the end listener.
        final StrategyContainer container = new StrategyContainer(context, edgeMargin);

        //缩放及移动
        target.setPivotX(0);
        target.setPivotY(0);
        // Scaling and moving run together for duration ms; an OvershootInterpolator with tension 0
        // does not pass the end values.
        target.animate()
                .scaleX(s_w)
                .scaleY(s_h)
                .x(finalX)
                .y(finalY)
                .setInterpolator(new OvershootInterpolator(0f))
                .setDuration(duration)
                .setListener(new Animator.AnimatorListener() {
                    // The listener has its own masked table, and its decode reads this one, not
                    // the outer class's.
                    private final short[] encodedStrings = {-22306, -22275, -22303, -22292, -22274, -22299, -22313, -22302, -22302,
                            -22304, -22334, -22280, -22279, -22336, -22292, -22301, -22292, -22294, -22296, -22273, -24210,
                            -24197, -24197, -24199, -24229, -24223, -24224, -24268, -24197, -24198, -24235, -24198, -24195,
                            -24199, -24203, -24224, -24195, -24197, -24198, -24239, -24198, -24208, -23013, -23026, -23026,
                            -23028, -22994, -23020, -23019, -22975, -23035, -23032, -23022, -23019, -22983, -22949, -19726,
                            -19786, -19781, -19807, -19802, -19829, -19736, -18061, -18074, -18074, -18076, -18106, -18052,
                            -18051, -18135, -18070, -18074, -18073, -18051, -18072, -18080, -18073, -18068, -18053, -18086,
                            -18070, -18053, -18068, -18068, -18073, -18095, -18125, -17742, -17679, -17667, -17668, -17690,
                            -17677, -17669, -17668, -17673, -17696, -17727, -17679, -17696, -17673, -17673, -17668, -17717,
                            -17752, -7682, -7715, -7743, -7732, -7714, -7739, -7689, -7742, -7742, -7744, -7710, -7720,
                            -7719, -7712, -7732, -7741, -7732, -7734, -7736, -7713, -7237, -7250, -7250, -7252, -7282,
                            -7244, -7243, -7199, -7250, -7249, -7296, -7249, -7256, -7252, -7264, -7243, -7256, -7250,
                            -7249, -7278, -7243, -7264, -7245, -7243};

                    @Override
                    public void onAnimationStart(Animator animation) {
                        Log.d(decode(106, 126, -7763), decode(126, 150, -7231));
                        if (null != callback) {
                            // onStart receives the duration so the caller can time its own work to
                            // the animation.
                            callback.onStart(duration);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        String endTag = decode(0, 20, -22387);
                        Log.d(endTag, decode(20, 42, -24300));
                        // The target leaves parent and its scale and position are reset, because
                        // it then fills the container with MATCH_PARENT, and the container is
                        // already targetWidth by targetHeight.
                        ViewUtil.removeFromParent(target);
                        target.setScaleX(1f);
                        target.setScaleY(1f);
                        target.setX(0);
                        target.setY(0);
                        int[] rootLocation = new int[2];
                        root.getLocationOnScreen(rootLocation);
                        // finalX and finalY are in parent's coordinates; subtracting root's screen
                        // position and adding the target's original screen position gives the
                        // offset inside root.
                        float x = finalX - rootLocation[0] + location[0], y = finalY - rootLocation[1] + location[1];
                        Log.d(endTag, decode(42, 56, -22943) + x + decode(56, 63, -19758) + y);
                        Log.d(endTag, decode(63, 88, -18167) + rootLocation[0] + decode(88, 106, -17774) + rootLocation[1]);

                        container.addView(target, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        FrameLayout.LayoutParams params_container = new FrameLayout.LayoutParams(targetWidth, targetHeight);
                        // The container is added at the target size and then translated, so it
                        // sits where the shrunk view finished; onEnd fires only after this.
                        root.addView(container, params_container);
                        container.setTranslationX(x);
                        container.setTranslationY(y);
                        if (null != callback) {
                            callback.onEnd();
                        }
                    }

                    // 解码混淆的字符串
                    private String decode(int start, int end, int key) {
                        // This decode uses the same XOR rule against the listener's own table.
                        char[] chars = new char[end - start];
                        for (int index = 0; index < end - start; index++) {
                            chars[index] = (char) (encodedStrings[start + index] ^ key);
                        }
                        return new String(chars);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
        return container;
    }

    // 解码混淆的字符串
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * onStart is called when the animation begins, with its duration in ms; onEnd is called after
     * the target is placed in the container on root.
     */
    public interface AnimationCallback {
        void onEnd();

        void onStart(int duration);
    }
}
