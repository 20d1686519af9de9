/*
 * Slides a banner down from the top of a detail page, partway through video playback, to link to
 * an aggregate ad web page. onCreate finds the stub, computes a 100dp offset and reads three
 * config values. onBind hooks a video progress listener and a lifecycle listener on callerContext.
 * Once the play position passes the delay and canShowEntrance allows it, showEntrance inflates and
 * fills the banner, wires its clicks, reports the show, and animateEntrance slides it in; a play
 * stop slides it back out. The shared pageState.aggregateEntranceShowing flag, set by the animator
 * callbacks and read by canShowEntrance, blocks a second show, and clicked blocks showing again
 * until the next play stop or unbind.
 */
package com.kwad.sdk.contentalliance.detail.page;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.AdImageKey;
import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.contentalliance.detail.video.SimpleVideoListener;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayListener;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayer;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleAdapter;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleListener;
import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.page.AggregateAdWebViewActivityProxy;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation;
import com.kwad.sdk.utils.StringUtils;
import com.kwad.sdk.utils.ViewUtils;

public class AggregateEntrancePresenter extends DetailPresenter {
    private static short[] $ = {7416, 7358, 7354, 7358, 7354, 7358, 7354, 29716, 21846, 25416, 29606, 25177, 23991,
            29269, 21982, 26373, -30723, 29609, 19527, 30453, -27123, 9647, 9634, 9657, 9657, 9634, 9632, 9627, 9636,
            9640, 9658, 9612, 9635, 9636, 9632, 9644, 9657, 9640, 9709, 9702, 9709, 9636, 9662, 9630, 9637, 9634, 9658,
            9709, 9719, 9709, 4108, 4141, 4156, 4137, 4129, 4132, 4105, 4143, 4143, 4154, 4141, 4143, 4137, 4156, 4141,
            4109, 4134, 4156, 4154, 4137, 4134, 4139, 4141, 4120, 4154, 4141, 4155, 4141, 4134, 4156, 4141, 4154};
    /**
     * Only one animator is kept: animateEntrance cancels a running one before starting, and
     * cancelAnimator drops it on unbind and destroy.
     */
    private AnimatorSet entranceAnimator;
    private View closeButton;
    private ImageView adIconView;
    private ImageView authorImageView;
    private TextView titleView;
    private TextView descView;
    private TextView linkButton;
    private AdTemplate template;
    private boolean entranceEnabled;
    private ViewStub entranceStub;
    private View entranceView;
    /**
     * A negative pixel value (minus 100dp) used as the hidden translationY, so a hidden banner
     * sits above its resting place.
     */
    private int translationOffset;
    /**
     * Config value for the first position to show at; showIntervalStep is the spacing between
     * shows, both used in canShowEntrance.
     */
    private int showIntervalCount;
    private int showIntervalStep;
    /**
     * Set by a close or banner click; stops further shows until notifyPlayStop or onUnbind resets
     * it.
     */
    private boolean clicked = false;

    private final VideoPlayListener playListener = new SimpleVideoListener() {
        @Override
        public void onVideoPlayProgress(long duration, long position) {
            super.onVideoPlayProgress(duration, position);
            // Runs on every progress tick, so a show is tried repeatedly; the showing flag that
            // canShowEntrance checks stops a visible banner from being rebuilt.
            if (canShowEntrance() && position >= getShowDelayMillis()) {
                showEntrance();
            }
        }
    };

    private final AdDetailLifecycleListener callbackListener = new AdDetailLifecycleAdapter() {
        @Override
        public void notifyPlayStop() {
            // Resetting clicked lets the banner appear again on a later play.
            hideEntrance();
            clicked = false;
        }
    };
    private VideoPlayer videoController;

    // Decodes an obfuscated string from the table above.
    private static String $(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) ($[start + index] ^ key);
        }
        return new String(chars);
    }

    private void showEntrance() {
        if (!canShowEntrance()) {
            return;
        }
        // ViewStub.inflate can only succeed once, so it is inflated only the first time; the
        // lookups and listeners below are redone on every show.
        if (this.entranceView == null) {
            this.entranceView = this.entranceStub.inflate();
        }
        this.closeButton = this.entranceView.findViewById(R.id.ksad_detail_aggregate_entrance_close_btn);
        this.adIconView = this.entranceView.findViewById(R.id.ksad_detail_aggregate_entrance_ad_icon);
        this.titleView = this.entranceView.findViewById(R.id.ksad_detail_aggregate_entrance_author_title);
        this.descView = this.entranceView.findViewById(R.id.ksad_detail_aggregate_entrance_des);
        this.authorImageView = this.entranceView.findViewById(R.id.ksad_detail_aggregate_entrance_author_img);
        this.linkButton = this.entranceView.findViewById(R.id.ksad_detail_aggregate_ad_link_btn);
        // The placeholder and error avatar depend on whether the template is an ad template.
        int defaultIconRes = AdTemplateUtils.isAdTemplate(this.template) ? R.drawable.ksad_default_ad_author_icon : R.drawable.ksad_photo_default_author_icon;
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(getContext()).load(AdTemplateUtils.getAvatarUrl(this.template)).
                placeholder(getContext().getResources().getDrawable(defaultIconRes))).
                error(getContext().getResources().getDrawable(defaultIconRes))).
                transform(new CropCircleWithBorderTransformation(1, Color.parseColor($(0, 7, 7387))))).
                into(this.authorImageView);

        String titleText = AdTemplateUtils.getUserDisplayName(this.template);
        this.titleView.setText(titleText);
        this.descView.setText(getDescText());
        this.linkButton.setText(getButtonText());
        String url = AdTemplateUtils.getAggregatePageBottomImageUrl(this.template);
        // With no bottom image URL, the icon is hidden instead of loaded.
        if (StringUtils.isEmpty(url)) {
            this.adIconView.setVisibility(View.GONE);
        } else {
            this.adIconView.setVisibility(View.VISIBLE);
            // AdImageKey combines the URL and the template into Glide's cache signature.
            Glide.with(getContext()).load(url).
                    signature(new AdImageKey(url, this.template)).
                    into(this.adIconView);
        }
        // Starts at the hidden offset so the show animation slides the banner down to 0.
        this.entranceView.setTranslationY((float) this.translationOffset);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportHelper.reportAggregateEntranceClose(template);
                // clicked stops later progress ticks from showing the banner again during this
                // play.
                clicked = true;
                hideEntrance();
            }
        });
        this.entranceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The banner click opens the web page and sets clicked, but leaves the banner on
                // screen.
                clicked = true;
                ReportHelper.reportAggregateEntranceClick(template);
                AggregateAdWebViewActivityProxy.launch(getContext(), template, 1);
            }
        });
        ReportHelper.reportAggregateEntranceShow(this.template);
        animateEntrance(true);
    }

    private void hideEntrance() {
        animateEntrance(false);
    }

    /**
     * Position rule, for example with first position 3 and step 2: positionShow 2 gives 0 and 0 %
     * 2 == 0, so it shows; 3 gives 1, so it does not; 4 gives 2, so it shows; 0 gives -2, which is
     * below 0, so it does not. A step of 0 makes the modulo throw ArithmeticException once the
     * earlier conditions pass.
     */
    private boolean canShowEntrance() {
        return (this.entranceEnabled &&
                !this.clicked &&
                !callerContext.pageState.overlayShowing &&
                !callerContext.pageState.aggregateEntranceShowing &&
                !TextUtils.isEmpty(com.kwad.sdk.core.response.helper.AdTemplateUtils.getAggregatePageH5Url(this.template)) &&
                this.template.positionShow + 1 - this.showIntervalCount >= 0 &&
                (this.template.positionShow + 1 - this.showIntervalCount) % this.showIntervalStep == 0);
    }

    private String getDescText() {
        // Falls back to built-in text when the template has no description.
        return StringUtils.isEmpty(this.template.aggregatePageEntranceInfo.aggregatePageDesc) ? $(7, 17, 1197) : this.template.aggregatePageEntranceInfo.aggregatePageDesc;
    }

    private String getButtonText() {
        // Falls back to built-in text when the template gives no button label.
        return StringUtils.isEmpty(this.template.aggregatePageEntranceInfo.aggregatePageEntranceButton) ? $(17, 21, 5469) : this.template.aggregatePageEntranceInfo.aggregatePageEntranceButton;
    }

    /**
     * Compared against the progress position. A value of 5 gives 5000, and a value of 0 or below
     * falls back to 3, which gives 3000.
     */
    private long getShowDelayMillis() {
        return (this.template.aggregatePageEntranceInfo.aggregatePageEntranceDynamicNs > 0 ?
                this.template.aggregatePageEntranceInfo.aggregatePageEntranceDynamicNs : 3) * 1000L;
    }

    private void cancelAnimator() {
        if (this.entranceAnimator != null) {
            // Listeners go first so the cancel does not run onAnimationCancel and flip visibility
            // or the showing flag.
            this.entranceAnimator.removeAllListeners();
            this.entranceAnimator.cancel();
            this.entranceAnimator = null;
        }
    }

    @Override
    protected void onBind() {
        super.onBind();
        this.template = this.callerContext.adTemplate;
        this.callerContext.lifecycleListeners.add(this.callbackListener);
        this.videoController = this.callerContext.videoPlayer;
        if (this.videoController != null) {
            this.videoController.addVideoPlayListener(this.playListener);
        }
    }

    public void animateEntrance(final boolean show) {
        // Does nothing until showEntrance has inflated the banner.
        if (this.entranceView == null) {
            return;
        }
        if (this.entranceAnimator != null && this.entranceAnimator.isRunning()) {
            // Removing the old listeners first means only the new animation's callbacks update
            // visibility and the shared flag.
            this.entranceAnimator.removeAllListeners();
            this.entranceAnimator.cancel();
        }
        this.entranceAnimator = new AnimatorSet();
        String str = $(21, 50, 9677) + show;
        KsLogger.debug($(50, 82, 4168), str);
        // Slides to 0, the resting place, when showing and to translationOffset when hiding;
        // showing takes 300 ms and hiding 260 ms.
        ObjectAnimator animateY = ObjectAnimator.
                ofFloat(this.entranceView, View.TRANSLATION_Y.getName(), show ? 0.0F : (float) this.translationOffset);
        animateY.setDuration(show ? 300L : 260L);
        this.entranceAnimator.playTogether(animateY);
        this.entranceAnimator.removeAllListeners();
        this.entranceAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animator) {
                super.onAnimationCancel(animator);
                if (entranceView != null) {
                    // A cancel or pause puts state back as if this animation had not run: a
                    // stopped show leaves the banner INVISIBLE with the flag false, and a stopped
                    // hide leaves it VISIBLE with the flag true. translationY stays wherever the
                    // animation stopped.
                    entranceView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
                }
                callerContext.pageState.aggregateEntranceShowing = !show;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Only the end of a hide changes state; a show already set visibility and the flag
                // in onAnimationStart.
                if (!show) {
                    if (entranceView != null) {
                        entranceView.setVisibility(View.INVISIBLE);
                    }
                    callerContext.pageState.aggregateEntranceShowing = false;
                }
            }

            @Override
            public void onAnimationPause(Animator animator) {
                super.onAnimationPause(animator);
                if (entranceView != null) {
                    entranceView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
                }
                callerContext.pageState.aggregateEntranceShowing = !show;
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                // Marks the banner as showing at the start, so canShowEntrance blocks another show
                // while it slides in.
                if (show) {
                    if (entranceView != null) {
                        entranceView.setVisibility(View.VISIBLE);
                    }
                    callerContext.pageState.aggregateEntranceShowing = true;
                }
            }
        });
        this.entranceAnimator.start();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        this.entranceStub = (ViewStub) findViewById(R.id.ksad_detail_aggregate_entrance_layout_vs);
        this.translationOffset = -ViewUtils.dip2px(getContext(), 100.0F);
        // Read once, when the presenter is created, so config changes after that do not apply
        // here.
        this.showIntervalCount = SdkConfigManager.getAggregateEntranceFirstPosition();
        this.showIntervalStep = SdkConfigManager.getAggregateEntranceInterval();
        this.entranceEnabled = SdkConfigManager.isAggregateEntranceEnabled();
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // Detaches both listeners, cancels the animator and resets clicked, so a rebind starts
        // fresh. The inflated banner stays, and because cancelAnimator removes listeners first,
        // the shared showing flag is left as it is.
        this.callerContext.lifecycleListeners.remove(this.callbackListener);
        if (this.videoController != null) {
            this.videoController.removeVideoPlayListener(this.playListener);
        }
        cancelAnimator();
        this.clicked = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelAnimator();
    }
}
