/*
 * Builds one pager page for an ad or content template. newInstance stores the template and its
 * pager index in the fragment arguments. onCreateView reads them back and finds the video view.
 * buildPageContext packs them, with the home, the pager and a new VideoPlayer, into a
 * DetailCallbacks. createPresenter assembles the child presenters, some of them gated by home
 * settings or SdkConfigManager flags. The context and the presenter check read fields that are set
 * in onCreateView, so if they run before it, the template, index and video view are still unset.
 */
package com.kwad.sdk.contentalliance.detail.ad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.BaseDetailFragment;
import com.kwad.sdk.contentalliance.detail.DetailCallbacks;
import com.kwad.sdk.contentalliance.detail.ad.presenter.AdInfoPresenter;
import com.kwad.sdk.contentalliance.detail.ad.presenter.AdPlayPresenter;
import com.kwad.sdk.contentalliance.detail.ad.presenter.action.AdActionPresenter;
import com.kwad.sdk.contentalliance.detail.photo.comment.CommentPresenter;
import com.kwad.sdk.contentalliance.detail.page.AggregateEntrancePresenter;
import com.kwad.sdk.contentalliance.detail.page.ContentPagePresenter;
import com.kwad.sdk.contentalliance.detail.page.ProfileSlideController;
import com.kwad.sdk.contentalliance.detail.presenter.VideoControlPresenter;
import com.kwad.sdk.contentalliance.detail.page.VideoFirstFramePresenter;
import com.kwad.sdk.contentalliance.detail.presenter.VideoStatePresenter;
import com.kwad.sdk.contentalliance.detail.page.loading.LoadingPresenter;
import com.kwad.sdk.contentalliance.detail.video.DetailVideoView;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayer;
import com.kwad.sdk.contentalliance.trends.hotenter.TrendEnterPresenter;
import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdResponseHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.mvp.Presenter;

import java.io.Serializable;

public class AdDetailFragment extends BaseDetailFragment {
    /**
     * Encoded table that decodeString turns, a slice at a time, into the argument keys and log
     * messages used below.
     */
    private static short[] AdDetailStrings = {-11807, -11840, -11823, -11836, -11828, -11831, -11804, -11839, -11805, -11817, -11836,
            -11838, -11832, -11840, -11829, -11823, -9310, -9291, -9298, -9308, -9300, -9307, -9248, -9303, -9293,
            -9248, -9298, -9291, -9300, -9300, -3582, -3572, -3568, -3562, -3584, -3577, -3571, -3572, -3567, -3562,
            -3584, -3577, -3562, -3553, -3584, -3572, -3554, -3562, -3559, -3576, -3570, -3572, -3557, -14867, -14877,
            -14849, -14887, -14862, -14877, -14869, -14858, -14870, -14873, -14862, -14877, -2770, -2773, -2754, -2773,
            -2710, -2781, -2759, -2710, -2780, -2779, -2754, -2710, -2781, -2780, -2759, -2754, -2773, -2780, -2775,
            -2769, -2779, -2772, -2710, -2805, -2770, -2786, -2769, -2777, -2758, -2778, -2773, -2754, -2769, -2704};
    private AdTemplate adTemplate;
    private int index;
    private DetailVideoView videoView;

    /**
     * Returns one char for each table entry from i up to but not including i2, each XORed with i3;
     * for example, (0, 16, k) yields a 16-char string from entries 0 to 15. i2 must not be below i
     * or past the table end, or the allocation or the indexing throws.
     */
    private static String decodeString(int i, int i2, int i3) {
        char[] cArr = new char[i2 - i];
        int i4 = 0;
        while (i4 < i2 - i) {
            cArr[i4] = (char) (AdDetailStrings[i + i4] ^ i3);
            i4++;
        }
        return new String(cArr);
    }

    /** The page of one template at index of the pager, with them as its arguments. */
    public static AdDetailFragment newInstance(AdTemplate adTemplate, int index) {
        Bundle arguments = new Bundle();
        // These key arguments, (30, 53, -3511) and (53, 65, -14970), must stay identical to those
        // in onCreateView, or the index and template are not found there.
        arguments.putInt(decodeString(30, 53, -3511), index);
        arguments.putSerializable(decodeString(53, 65, -14970), adTemplate);
        AdDetailFragment fragment = new AdDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ksad_content_alliance_detail_ad_2;
    }

    @Override
    protected DetailCallbacks createCallerContext() {
        return buildPageContext();
    }

    @Override
    public Presenter createPresenter() {
        // Children are added in this order, and conditional ones only when their flag or home
        // setting holds; the home-based checks treat a null home as off.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new ContentPagePresenter());
        presenter.addPresenter(new com.kwad.sdk.contentalliance.detail.ad.presenter.card.AdCardPresenter());
        presenter.addPresenter(new AdInfoPresenter());
        presenter.addPresenter(new VideoFirstFramePresenter());
        presenter.addPresenter(new VideoControlPresenter());
        presenter.addPresenter(new VideoStatePresenter());
        presenter.addPresenter(new LoadingPresenter());
        presenter.addPresenter(new com.kwad.sdk.contentalliance.tube.entry.TubeEnterView());
        if (this.home != null && this.home.showWebCard) {
            presenter.addPresenter(new com.kwad.sdk.contentalliance.detail.ad.presenter.webcard.WebCardPresenter());
        }
        if (SdkConfigManager.isNewUiEnabled()) {
            // Added whenever the new-UI flag is on; the home setting only chooses its first
            // argument, which is false when home is null.
            presenter.addPresenter(new com.kwad.sdk.contentalliance.detail.photo.newui.widget.NewUiPresenter(this.home != null && this.home.showNewUi, false));
        }
        presenter.addPresenter(new AdActionPresenter());
        presenter.addPresenter(new AdPlayPresenter());
        presenter.addPresenter(new TrendEnterPresenter());
        if (SdkConfigManager.isNetworkRetryEnabled()) {
            presenter.addPresenter(new CommentPresenter());
        }
        if (SdkConfigManager.isDebugModeEnabled()) {
            presenter.addPresenter(new AggregateEntrancePresenter());
        }
        if (SdkConfigManager.isFrontPageEnabled()) {
            presenter.addPresenter(new com.kwad.sdk.contentalliance.detail.ad.presenter.frontpage.FrontPagePresenter());
        }
        // In the feed, the author of a video slides in beside it.
        if (this.home != null && this.home.dataManager != null && AdTemplateUtils.isPhotoTemplate(this.adTemplate)) {
            // adTemplate is set only in onCreateView, so the photo check sees a null template if
            // the presenter is built before the view.
            presenter.addPresenter(new ProfileSlideController());
        }
        return presenter;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Only delegates; the arguments are parsed later, in onCreateView.
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Runs first because the lookup below reads rootView, which must be set by the time super
        // returns.
        super.onCreateView(layoutInflater, viewGroup, bundle);
        String decodeString = decodeString(0, 16, -11867);
        if (getArguments() == null) {
            // Without arguments the index stays 0 and the template and video view stay null, but
            // the root view is still returned.
            KsLogger.error(decodeString, decodeString(16, 30, -9280));
        } else {
            this.index = getArguments().getInt(decodeString(30, 53, -3511));
            Serializable serializable = getArguments().getSerializable(decodeString(53, 65, -14970));
            // Any value that is not an AdTemplate, including null, is logged with the value
            // appended, and the template and video view stay unset.
            if (serializable instanceof AdTemplate) {
                this.adTemplate = (AdTemplate) serializable;
                this.adTemplate.mIsFromContent = true;
                this.videoView = (DetailVideoView) this.rootView.findViewById(R.id.ksad_video_player);
            } else {
                KsLogger.error(decodeString, decodeString(65, 99, -2742) + serializable);
            }
        }
        return this.rootView;
    }

    protected DetailCallbacks buildPageContext() {
        // Copies the fields as they are at this call, so later changes to this fragment's fields
        // do not reach a context already built.
        DetailCallbacks detailCallbacks = new DetailCallbacks();
        detailCallbacks.fragment = this;
        detailCallbacks.home = this.home;
        detailCallbacks.visibilityHelper = this.home == null ? null : this.home.visibilityMonitor;
        detailCallbacks.viewPager = this.viewPager;
        detailCallbacks.adTemplate = this.adTemplate;
        detailCallbacks.index = this.index;
        // The download helper is made only when the first ad info is a video ad, and the ad helper
        // only when needsAdHelper agrees; otherwise those fields are not assigned here.
        if (AdInfoHelper.isVideoAd(AdTemplateUtils.getFirstAdInfo(this.adTemplate))) {
            detailCallbacks.downloadHelper = new AdDownloadHelper(this.adTemplate);
        }
        if (AdResponseHelper.needsAdHelper(this.adTemplate)) {
            detailCallbacks.adHelper = new com.kwad.sdk.helper.AdHelper();
        }
        // One player per context. It relies on DetailCallbacks having created both listener lists,
        // because the player is added as a lifecycle listener and its play listener is added too.
        // It gets videoView, which is null unless onCreateView found it.
        VideoPlayer videoPlayer = new VideoPlayer(this, this.viewPager, this.videoView, this.adTemplate, this.index);
        detailCallbacks.lifecycleListeners.add(videoPlayer);
        detailCallbacks.playListeners.add(videoPlayer.getPlayListener());
        detailCallbacks.videoPlayer = videoPlayer;
        return detailCallbacks;
    }
}
