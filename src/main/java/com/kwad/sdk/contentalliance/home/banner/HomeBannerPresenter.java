/*
 * Shows a home-page banner that slides in from above for an app taken from HomeDownloadManager,
 * then slides it out again. startThread starts a background HandlerThread and, after the
 * configured show delay, sends message 6666. handleMessage then picks a template, posts bindBanner
 * to the UI thread, marks the package as shown and schedules message 8888 after the hide delay,
 * which posts hide. bindBanner inflates the ViewStub found in initViews, fills the views and calls
 * animateBanner, whose listener keeps homePageState.bannerShowing in step with the banner's
 * visibility. onUnbind drops pending messages, releases the download helper and the manager, and
 * stops the thread.
 */
package com.kwad.sdk.contentalliance.home.banner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.home.HomePresenter;
import com.kwad.sdk.contentalliance.widget.RoundBorderTransformation;
import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.AdLogReporter;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.kwad.sdk.home.download.HomeDownloadManager;
import com.kwad.sdk.utils.ClickUtils;
import com.kwad.sdk.utils.ThreadUtils;
import com.kwad.sdk.utils.UiThreadUtils;
import com.kwad.sdk.utils.ViewUtils;
import com.kwad.sdk.utils.WeakHandler;

public class HomeBannerPresenter extends HomePresenter implements WeakHandler.HandlerCallback {
    /**
     * Holds the character data read by decode; each call passes a start index, an end index and a
     * key, so one array serves every string in the class.
     */
    private static short[] encodedStrings = {4577, 4519, 4515, 4519, 4515, 4519, 4515, 25341, 19269, 22373, -32070, 23848, -29084,
            4306, 4341, 4343, 4351, 4315, 4350, 4312, 4347, 4340, 4340, 4351, 4328, 4298, 4328, 4351, 4329, 4351, 4340,
            4334, 4351, 4328, 6718, 6681, 6683, 6675, 6711, 6674, 6708, 6679, 6680, 6680, 6675, 6660, 6694, 6660, 6675,
            6661, 6675, 6680, 6658, 6675, 6660, 3789, 3780, 3787, 3777, 3785, 3776, 3816, 3798, 3778, 3717, 3816, 3830,
            3810, 3834, 3814, 3821, 3808, 3814, 3822, 3834, 3809, 3808, 3817, 3812, 3836, 7798, 7807, 7792, 7802, 7794,
            7803, 7763, 7789, 7801, 7742, 7763, 7757, 7769, 7745, 7773, 7766, 7771, 7773, 7765, 7745, 7770, 7771, 7762,
            7775, 7751, 7742, 7802, 7793, 7785, 7792, 7794, 7793, 7807, 7802, 7770, 7807, 7786, 7807, 7742, 7792, 7793,
            7786, 7742, 7792, 7787, 7794, 7794, 7730, 7742, 7789, 7798, 7793, 7785, 7772, 7807, 7792, 7792, 7803, 7788,
            8092, 8085, 8090, 8080, 8088, 8081, 8121, 8071, 8083, 8148, 8121, 8103, 8115, 8107, 8119, 8124, 8113, 8119,
            8127, 8107, 8112, 8113, 8120, 8117, 8109, 8148, 8093, 8090, 8071, 8064, 8085, 8088, 8088, 8081, 8080, 8112,
            8085, 8064, 8085, 8148, 8090, 8091, 8064, 8148, 8090, 8065, 8088, 8088, 8152, 8148, 8071, 8092, 8091, 8067,
            8118, 8085, 8090, 8090, 8081, 8070, 9042, 9051, 9044, 9054, 9046, 9055, 9079, 9033, 9053, 8986, 9079, 9065,
            9085, 9061, 9080, 9083, 9076, 9076, 9087, 9064, 9061, 9065, 9074, 9077, 9069, 9061, 9086, 9071, 9064, 9083,
            9070, 9075, 9077, 9076, 8986, 9042, 9043, 9054, 9055, 9080, 9051, 9044, 9044, 9055, 9032, 9336, 9333, 9326,
            9326, 9333, 9335, 9292, 9331, 9343, 9325, 9307, 9332, 9331, 9335, 9339, 9326, 9343, 9274, 9265, 9274, 9331,
            9321, 9289, 9330, 9333, 9325, 9274, 9248, 9274, 5495, 5456, 5458, 5466, 5502, 5467, 5501, 5470, 5457, 5457,
            5466, 5453, 5487, 5453, 5466, 5452, 5466, 5457, 5451, 5466, 5453};
    /**
     * Background thread whose looper runs handleMessage; it is created in startThread and quit in
     * onUnbind.
     */
    private HandlerThread handlerThread;
    /**
     * Created anew in each bindBanner call and used by the link button's click listener; onUnbind
     * releases the latest one.
     */
    public AdDownloadHelper apkDownloader;
    private WeakHandler handler;
    private ViewStub viewStub;
    private View closeButton;
    private TextView contentText;
    private ImageView imageView;
    private TextView linkButton;
    private View linkLayout;
    private View bannerView;
    /**
     * Negative Y translation that moves the banner out of view above its resting place, for
     * example -300 on a screen where 100dp is 300 pixels.
     */
    private int hiddenOffset;
    /**
     * The current show or hide animation, kept so the next animateBanner call can stop it before
     * starting another.
     */
    private AnimatorSet animatorSet;

    // Decodes an XOR-encoded string from encodedStrings.
    private static String decode(int start, int end, int key) {
        // Each output char is the entry at start + i XORed with key, so the result has end - start
        // characters; decode(7, 11, k), for example, reads entries 7 to 10 and returns four
        // characters.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Runs on the UI thread, posted from handleMessage, and installed selects the text format, the
     * button label, what a link click does and the report codes. It returns without change when
     * the template is null or fails isAdTemplate, when isBlocked is true, or when no banner view
     * can be obtained.
     */
    private void bindBanner(final AdTemplate template, final boolean installed) {
        if (template == null || !AdTemplateUtils.isAdTemplate(template)) {
            return;
        }
        if (isBlocked()) {
            return;
        }

        // The stub is inflated only on the first call and later calls reuse bannerView, because a
        // ViewStub can be inflated just once.
        if (bannerView == null && viewStub != null) {
            bannerView = viewStub.inflate();
        }
        if (bannerView == null) {
            return;
        }

        // Child views are looked up again on each call, and the listeners set below replace the
        // previous ones, so a later banner rebinds the same layout.
        closeButton = bannerView.findViewById(R.id.ksad_home_banner_close_btn);
        contentText = (TextView) bannerView.findViewById(R.id.ksad_home_banner_ad_content);
        linkButton = (TextView) bannerView.findViewById(R.id.ksad_home_banner_ad_link_btn);
        linkLayout = bannerView.findViewById(R.id.ksad_home_banner_ad_link_btn_layout);
        imageView = (ImageView) bannerView.findViewById(R.id.ksad_home_banner_ad_img);

        // Loads the avatar with Glide, caching on disk, and applies a rounded border whose radius
        // is 4dp in pixels and whose colour is parsed from a decoded string.
        Glide.with(getContext())
            .load(AdTemplateUtils.getAvatarUrl(template))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(new RoundBorderTransformation(getContext(), ViewUtils.dip2px(getContext(), 4.0F), 0,
                1, Color.parseColor(decode(0, 7, 4546)), 15)).into(imageView);

        // The format string chosen by installed receives the app name of the template's first ad
        // info as its only argument.
        String content = String.format(getContext().getString(
            installed ? R.string.ksad_home_banner_installed_format : R.string.ksad_home_banner_uninstalled_format),
            AdInfoHelper.getAppName(AdTemplateUtils.getFirstAdInfo(template)));
        contentText.setText(content);
        linkButton.setText(installed ? decode(7, 11, 6198) : decode(11, 13, 1697));
        // Starting at hiddenOffset makes the show animation slide the banner down from above into
        // place.
        bannerView.setTranslationY(hiddenOffset);

        apkDownloader = new AdDownloadHelper(template);
        // A link click opens the app when installed is true and starts the download otherwise,
        // reports code 47 or 45 to match, and then hides the banner.
        linkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (installed) {
                    if (apkDownloader != null) {
                        apkDownloader.openApp();
                    }
                    AdLogReporter.reportClick(template, 47, (ClickUtils.ClickInfo) null);
                } else {
                    if (apkDownloader != null) {
                        apkDownloader.startDownload();
                    }
                    AdLogReporter.reportClick(template, 45, (ClickUtils.ClickInfo) null);
                }
                hide();
            }
        });
        // Closing reports code 48 when installed and 46 otherwise, then hides the banner without
        // touching the download helper.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdLogReporter.reportClick(template, installed ? 48 : 46, (ClickUtils.ClickInfo) null);
                hide();
            }
        });
        animateBanner(true);
        // The show is reported with code 93 for an installed banner and 92 otherwise.
        AdLogReporter.reportAdShow(template, installed ? 93 : 92);
    }

    private void hide() {
        animateBanner(false);
    }

    private boolean isBlocked() {
        // True only when banner display is disabled and no banner is showing at the moment; if
        // either flag is set, bindBanner goes on.
        return !callerContext.homePageState.bannerEnabled && !callerContext.homePageState.bannerShowing;
    }

    @Override
    protected void startThread() {
        super.startThread();
        // The handler is bound to this thread's looper, so handleMessage runs off the UI thread
        // and each view change there is posted back through UiThreadUtils.
        handlerThread = new HandlerThread(decode(13, 34, 4250));
        handlerThread.start();
        handler = new WeakHandler(this, handlerThread.getLooper());
        // Message 6666 runs the show logic once the configured show delay has passed.
        handler.sendEmptyMessageDelayed(6666, SdkConfigManager.ConfigItems.HOME_BANNER.getShowDelay());
    }

    @Override
    public void handleMessage(Message message) {
        String tag = decode(34, 55, 6774);
        if (message.what == 6666) {
            // Skips the banner altogether when the manager reports one already shown.
            if (HomeDownloadManager.getInstance().isBannerShown()) {
                return;
            }
            KsLogger.debug(tag, decode(55, 80, 3749));
            // A downloaded template takes precedence, and the pending download template is tried
            // only when none is returned. A downloaded template is bound with installed false, so
            // its link starts a download; a pending one is bound with installed true, so its link
            // opens the app.
            final AdTemplate adTemplate = HomeDownloadManager.getInstance().getDownloadedTemplate();
            if (adTemplate != null) {
                UiThreadUtils.runOnUiThread(() -> bindBanner(adTemplate, false));
                KsLogger.debug(tag, decode(80, 139, 7710));
                // The package is marked shown here on the handler thread, whether or not the
                // posted bindBanner later returns early.
                HomeDownloadManager.getInstance().markShown(AdInfoHelper.getAppPackageName(AdTemplateUtils.getFirstAdInfo(adTemplate)));
                // Message 8888 hides the banner after the configured hide delay; nothing is
                // scheduled when neither template exists.
                handler.sendEmptyMessageDelayed(8888, SdkConfigManager.ConfigItems.HOME_BANNER.getHideDelay());

            } else {
                final AdTemplate pendingDownloadTemplate = HomeDownloadManager.getInstance().getPendingDownloadTemplate();
                if (pendingDownloadTemplate != null) {
                    UiThreadUtils.runOnUiThread(() -> bindBanner(pendingDownloadTemplate, true));
                    KsLogger.debug(tag, decode(139, 199, 8180));
                    HomeDownloadManager.getInstance().markShown(AdInfoHelper.getAppPackageName(AdTemplateUtils.getFirstAdInfo(pendingDownloadTemplate)));
                    handler.sendEmptyMessageDelayed(8888, SdkConfigManager.ConfigItems.HOME_BANNER.getHideDelay());
                }
            }
        } else if (message.what == 8888) {
            // hide is posted to the UI thread because animateBanner touches views; it returns at
            // once when bannerView was never inflated.
            UiThreadUtils.runOnUiThread(() -> hide());
            KsLogger.debug(tag, decode(199, 244, 9018));
        }
    }

    /**
     * Slides the banner to translation 0 over 300 ms when show is true, or to hiddenOffset over
     * 260 ms when it is false.
     */
    public void animateBanner(final boolean show) {
        if (bannerView == null) {
            return;
        }
        // Listeners are removed before cancelling so the old animation's cancel callback does not
        // run and overwrite the state the new one sets.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        String message = decode(244, 273, 9242) + show;
        KsLogger.debug(decode(273, 294, 5439), message);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bannerView,
            View.TRANSLATION_Y.getName(),
            show ? 0 : hiddenOffset
        );
        objectAnimator.setDuration(show ? 300 : 260);

        animatorSet.playTogether(objectAnimator);
        animatorSet.removeAllListeners();
        // Visibility and bannerShowing change at the start of a show and at the end of a hide, so
        // the banner stays visible while it slides out. A cancel or pause restores the state from
        // before the animation: a show ends INVISIBLE and not showing, a hide ends VISIBLE and
        // showing.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                bannerView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
                callerContext.homePageState.bannerShowing = !show;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!show) {
                    bannerView.setVisibility(View.INVISIBLE);
                    callerContext.homePageState.bannerShowing = false;
                }
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
                bannerView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
                callerContext.homePageState.bannerShowing = !show;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (show) {
                    bannerView.setVisibility(View.VISIBLE);
                    callerContext.homePageState.bannerShowing = true;
                }
            }
        });

        animatorSet.start();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The banner layout stays uninflated until bindBanner needs it.
        viewStub = (ViewStub) findViewById(R.id.ksad_home_banner_layout_vs);
        hiddenOffset = -ViewUtils.dip2px(getContext(), 100.0F);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // handler and handlerThread are set only in startThread, so onUnbind relies on startThread
        // having run first. Removing all messages drops both a pending show and a pending hide.
        handler.removeCallbacksAndMessages(null);
        if (apkDownloader != null) {
            apkDownloader.release();
        }
        // HomeDownloadManager is released on a ThreadUtils worker thread instead of on the calling
        // thread.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                HomeDownloadManager.getInstance().release();
            }
        });
        // Quitting ends the looper, so no further messages are handled.
        handlerThread.quit();
    }

}
