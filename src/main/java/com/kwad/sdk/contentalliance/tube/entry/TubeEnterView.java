/*
 * Shows an entry bar on a detail page when the photo belongs to an available tube, and opens the
 * tube profile when the bar is tapped. The bar holds the tube name, the episode name, the play
 * count and a swinging arrow. onCreate looks up the views; onBind fills them and registers a
 * visibility listener and a lifecycle listener; onUnbind stops the arrow and removes both
 * listeners. The bar is hidden for templates that TubeEpisodeListPresenter marked as episode-list
 * items. The exposed flag limits the show report to once per visible period: the first
 * onPageVisible sets it, and a page hide clears it.
 */
package com.kwad.sdk.contentalliance.tube.entry;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleAdapter;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleListener;
import com.kwad.sdk.contentalliance.tube.profile.TubeProfileLauncher;
import com.kwad.sdk.contentalliance.tube.profile.TubeProfileParam;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.helper.PhotoInfoUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.core.visibility.ItemChangeListener;
import com.kwad.sdk.core.visibility.PlayProgressListener;
import com.kwad.sdk.utils.StringUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class TubeEnterView extends DetailPresenter implements View.OnClickListener {

    // XOR-encoded text, decoded on use by decode()
    private static final short[] PAGE_LISTENER_ENCODED_STRINGS = {2177, 2177, 2207, 2262, 2252, 2284, 2263, 2256, 2248,
            2283, 2250, 2269, 2266, 2298, 2257, 2251, 2266, 2253, 2199, 2198, 2207, 2262, 2252, 2284, 2263, 2256, 2248,
            2283, 2250, 2269, 2266, 2298, 2257, 2251, 2266, 2253, 2207, 2178, 4238, 4278, 4273, 4266, 4273, 4234, 4267,
            4284, 4283, 4251, 4272, 4266, 4283, 4268, 4238, 4268, 4283, 4269, 4283, 4272, 4266, 4283, 4268};

    private TextView nameView;
    private TextView episodeNameView;
    private ImageView arrowView;
    private TextView playCountView;
    private FrameLayout container;

    /**
     * Created only when the bar is shown, so it stays null while the bar is hidden.
     */
    private Animation arrowAnimation;

    private AdTemplate adTemplate;
    /**
     * True after the first visible event since bind or since the last page hide.
     */
    private AtomicBoolean exposed = new AtomicBoolean(false);

    /**
     * Builds a string of end minus start chars by XOR-ing each short from start up to, but not
     * including, end with key.
     */
    private static String decode(short[] data, int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (data[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    protected void onBind() {
        super.onBind();
        // The visibility listener and the click handler read this same template later.
        adTemplate = callerContext.adTemplate;
        // The tube must be available and the template must not come from the episode list;
        // otherwise the bar is hidden.
        if (PhotoInfoUtils.isTubeAvailable(AdTemplateUtils.getPhotoInfo(adTemplate))
                && !callerContext.adTemplate.mIsTubeEpisodeList) {
            setName(PhotoInfoUtils.getTubeName(AdTemplateUtils.getPhotoInfo(adTemplate)));
            setEpisodeName(PhotoInfoUtils.getEpisodeName(AdTemplateUtils.getPhotoInfo(adTemplate)));
            setPlayCount(PhotoInfoUtils.getTubePlayCount(AdTemplateUtils.getPhotoInfo(adTemplate)));
            // Moves the arrow from 5 pixels left to 5 pixels right in 250 ms. Reverse repeat mode
            // swings it back on each repeat, and Integer.MAX_VALUE repeats keep it moving until
            // onUnbind cancels it.
            arrowAnimation = new TranslateAnimation(-5, 5, 0, 0);
            arrowAnimation.setDuration(250);
            arrowView.setAnimation(arrowAnimation);
            arrowAnimation.setRepeatCount(Integer.MAX_VALUE);
            arrowAnimation.setRepeatMode(Animation.REVERSE);
            arrowAnimation.startNow();
            container.setOnClickListener(this);
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }

        // Without a visibility helper no show report is made. The lifecycle listener is added in
        // every case.
        if (callerContext.visibilityHelper != null) {
            callerContext.visibilityHelper.addListener(pageListener);
        }
        callerContext.lifecycleListeners.add(lifecycleListener);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setEpisodeName(String episodeName) {
        episodeNameView.setText(episodeName);
    }

    /**
     * The count is shortened by StringUtils before it is put into the localized format string.
     */
    private void setPlayCount(long playCount) {
        String count = String.format(getContext().getString(R.string.ksad_tube_enter_paly_count),
                StringUtils.formatCount(playCount));
        playCountView.setText(count);
    }

    /**
     * Views are looked up once here, and they must exist before onBind writes to them.
     */
    @Override
    protected void onCreate() {
        super.onCreate();

        container = (FrameLayout) findViewById(R.id.ksad_tube_enter_container);
        nameView = (TextView) findViewById(R.id.ksad_tube_enter_name);
        episodeNameView = (TextView) findViewById(R.id.ksad_tube_enter_episode_name);
        playCountView = (TextView) findViewById(R.id.ksad_tube_enter_play_count);
        arrowView = (ImageView) findViewById(R.id.ksad_tube_enter_arrow);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();

        // The animation is null when the bar was never shown.
        if (arrowAnimation != null) {
            arrowAnimation.cancel();
        }
        callerContext.lifecycleListeners.remove(lifecycleListener);
        if (callerContext.visibilityHelper != null) {
            callerContext.visibilityHelper.removeListener(pageListener);
        }
    }

    private PlayProgressListener pageListener = new ItemChangeListener() {
        @Override
        public void onPageVisible() {
            // Availability is checked again when the report is due. The flag is set even when the
            // tube is not available, so the check runs once per visible period.
            if (!exposed.getAndSet(true)) {
                boolean available = PhotoInfoUtils.isTubeAvailable(AdTemplateUtils.getPhotoInfo(adTemplate))
                        && !callerContext.adTemplate.mIsTubeEpisodeList;
                KsLogger.debug(decode(PAGE_LISTENER_ENCODED_STRINGS, 38, 61, 4318),
                        decode(PAGE_LISTENER_ENCODED_STRINGS, 0, 38, 2239) + available);
                if (available) {
                    ReportHelper.reportTubeEnterShow(adTemplate);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Without a context, nothing is reported or launched.
        if (getContext() == null) {
            return;
        }
        ReportHelper.reportTubeEnterClick(adTemplate);

        PhotoInfo.TubeEpisode tubeEpisode = PhotoInfoUtils.getTubeEpisode(AdTemplateUtils.getPhotoInfo(adTemplate));
        TubeProfileParam tubeProfileParam = new TubeProfileParam();
        tubeProfileParam.mTubeEpisode = tubeEpisode;
        // The entry scene is copied only when both the template and its scene exist; otherwise the
        // param keeps its default.
        if (callerContext.adTemplate != null && callerContext.adTemplate.mAdScene != null) {
            tubeProfileParam.mEntryScene = callerContext.adTemplate.mAdScene.entryScene;
        }
        tubeProfileParam.mAdTemplate = callerContext.adTemplate;
        TubeProfileLauncher.launch(getContext(), tubeProfileParam);
    }

    private AdDetailLifecycleListener lifecycleListener = new AdDetailLifecycleAdapter() {
        @Override
        public void notifyPageHide() {
            // Clearing the flag lets the next onPageVisible report a show again.
            exposed.set(false);
        }
    };
}
