/*
 * Covers the video area with the video's cover image until the video is playing. onBind posts
 * drawFrameRunnable to the root view, which sizes the image to the root view and loads it with
 * Glide. It also registers a lifecycle listener that shows the image again when play stops, and a
 * video listener that hides it once playing starts. onUnbind removes the post and both listeners
 * and clears the Glide request; onDestroy removes the post again.
 */
package com.kwad.sdk.contentalliance.detail.page;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kwad.sdk.AdImageKey;
import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.contentalliance.detail.video.SimpleVideoListener;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayListener;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleAdapter;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleListener;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.ImageInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.kwad.sdk.utils.ViewUtils;

public class VideoFirstFramePresenter extends DetailPresenter {
    private static short[] $ = {2793, 2760, 2777, 2764, 2756, 2753, 2795, 2756, 2783, 2782, 2777, 2795, 2783, 2764,
            2752, 2760, 2813, 2783, 2760, 2782, 2760, 2755, 2777, 2760, 2783, 11921, 11933, 11919, 11912, 11930, 11927,
            11917, 11942, 11939, 11950, 11951, 12010, 11945, 11942, 11951, 11947, 11960, 12002, 11943, 11916, 11939,
            11960, 11961, 11966, 11916, 11960, 11947, 11943, 11951, 11932, 11939, 11951, 11965, 12003, 12017};
    private AdTemplate template;
    private ImageView firstFrameView;

    private final Runnable drawFrameRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the work when the fragment is detached or has no activity by the time the post
            // runs.
            if (callerContext.fragment != null && callerContext.fragment.isAdded() && callerContext.fragment.getActivity() != null) {
                // Read inside the posted runnable, after the root view has been laid out and
                // measured.
                int width = getRootView().getWidth();
                int height = getRootView().getHeight();
                ImageInfo img = AdTemplateUtils.getCoverInfo(template);
                ViewGroup.LayoutParams layoutParams = firstFrameView.getLayoutParams();
                int imageWidth = img.getWidth();
                int imageHeight = img.getHeight();
                // A zero cover dimension would break the aspect ratio division, so it falls back
                // to a full-size centre crop.
                if (imageWidth != 0 && imageHeight != 0) {
                    // When shouldCenterCrop is false, the image fills the root width with its
                    // height scaled by the cover's aspect; for example, a 720x1280 cover in a
                    // 1080-wide root gets height 1280 / 720 * 1080 = 1920.
                    if (!ViewUtils.shouldCenterCrop(null, width, height, template.photoInfo.videoInfo)) {
                        layoutParams.width = width;
                        layoutParams.height = (int) (imageHeight / (imageWidth * 1.0f) * width);
                        firstFrameView.setLayoutParams(layoutParams);
                        firstFrameView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    } else {
                        // Otherwise the image fills the root view and is cropped from its centre.
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        firstFrameView.setLayoutParams(layoutParams);
                        firstFrameView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    firstFrameView.setLayoutParams(layoutParams);
                    firstFrameView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                String url = img.getUrl();
                try {
                    // Glide.with(fragment) ties the request to the fragment's lifecycle; any
                    // exception from starting the load is logged and leaves the view as it was.
                    Glide.with(callerContext.fragment).load(url).signature(new AdImageKey(url, template)).listener(
                            new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Returning false lets Glide put the drawable into the view
                                    // itself.
                                    return false;
                                }
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Reports the failure with the template and URL; returning
                                    // false keeps Glide's default failure handling.
                                    ReportHelper.reportImageLoadFailed(callerContext.adTemplate, url);
                                    return false;
                                }
                            }
                    ).into(firstFrameView);
                } catch (Exception exception) {
                    KsLogger.printException(exception);
                }
            }
        }
    };


    /**
     * When play stops, the cover image is shown again over the video area.
     */
    private AdDetailLifecycleListener playCallback = new AdDetailLifecycleAdapter() {
        @Override
        public void notifyPlayStop() {
            super.notifyPlayStop();
            // update first frame pic visibility
            firstFrameView.setVisibility(View.VISIBLE);
        }
    };

    private VideoPlayListener videoListener = new SimpleVideoListener() {
        @Override
        public void onVideoPlaying() {
            super.onVideoPlaying();
            // update first frame pic visibility
            if (firstFrameView.getVisibility() == View.VISIBLE) {
                firstFrameView.setVisibility(View.GONE);
            }
        }
    };

    // Decodes an obfuscated string from the table above.
    private static String $(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) ($[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    protected void onBind() {
        super.onBind();
        this.template = this.callerContext.adTemplate;
        // Posted so sizing runs after layout; onUnbind and onDestroy remove it if it has not run
        // yet.
        getRootView().post(this.drawFrameRunnable);
        this.callerContext.lifecycleListeners.add(this.playCallback);
        if (this.callerContext.videoPlayer != null) {
            this.callerContext.videoPlayer.addVideoPlayListener(this.videoListener);
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        this.firstFrameView = (ImageView) findViewById(R.id.ksad_video_first_frame);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // Removes a pending post so it cannot load an image into a page that is being unbound.
        getRootView().removeCallbacks(this.drawFrameRunnable);
        this.callerContext.lifecycleListeners.remove(this.playCallback);
        if (this.callerContext.videoPlayer != null) {
            this.callerContext.videoPlayer.removeVideoPlayListener(this.videoListener);
        }
        // Clears the Glide request and image from the view when both the fragment and the view
        // exist.
        if (!(this.callerContext.fragment == null || this.firstFrameView == null)) {
            Glide.with(this.callerContext.fragment).clear(this.firstFrameView);
            KsLogger.debug($(0, 25, 2733), $(25, 60, 11978));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        View rootView = getRootView();
        // The root view may already be gone at destroy time, hence the check before removing the
        // post.
        if (rootView != null) {
            rootView.removeCallbacks(this.drawFrameRunnable);
        }
    }
}
