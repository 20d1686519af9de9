/*
 * Hosts a horizontal video detail page. It reads a scene and feed parameters from its arguments,
 * builds a shared DetailComponent, and binds a chain of three presenters to it: description,
 * player and detail video. A related-videos child fragment shares the component's template
 * notifier, so a template change delivered there updates this page's scene, component and
 * parameters and refreshes the related list. onViewCreated must parse the arguments before
 * creating the component, because the component takes the scene and template that parsing sets.
 */
package com.kwad.horizontal.videodetail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.horizontal.detail.DetailComponent;
import com.kwad.horizontal.detail.HorizontalFeedParam;
import com.kwad.horizontal.detailvideo.HorizontalDetailVideoPresenter;
import com.kwad.horizontal.detailvideo.VideoDescPresenter;
import com.kwad.horizontal.detailvideo.VideoPlayerPresenter;
import com.kwad.horizontal.videodetail.related.VideoRelatedFragment;
import com.kwad.sdk.R;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.base.BaseFragment;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.ReportManager;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.scene.URLPackage;
import com.kwad.sdk.core.video.player.manager.VideoPlayerManager;
import com.kwad.sdk.core.visibility.VisibilityMonitor;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.utils.ActivityUtils;
import com.kwad.sdk.utils.ViewUtils;

public class VideoDetailFragment extends BaseFragment {
    private static short[] encodedChars = {7441, 7455, 7427, 7461, 7483, 7454, 7465, 7449, 7455, 7444, 7455, 7839, 7825, 7821,
            7819, 7836, 7835, 7814, 7837, 7822, 7835, 7834, 7808, 7829, 7832, 7819, 7812, 7829, 7814, 7829, 7833, 1125,
            1131, 1143, 1105, 1103, 1130, 1117, 1133, 1131, 1120, 1131, 1578, 1572, 1592, 1598, 1577, 1582, 1587, 1576,
            1595, 1582, 1583, 1589, 1568, 1581, 1598, 1585, 1568, 1587, 1568, 1580, 23781, 23746, 23775, 23748, 23767,
            23746, 23747, 23769, 23756, 23745, 23803, 23748, 23753, 23752, 23746, 23787, 23775, 23756, 23754, 23744,
            23752, 23747, 23769, 22472, 22473, 22499, 22466, 22484, 22483, 22485, 22472, 22494, 22513, 22478, 22466,
            22480, 1089, 1126, 1147, 1120, 1139, 1126, 1127, 1149, 1128, 1125, 1119, 1120, 1133, 1132, 1126, 1103, 1147,
            1128, 1134, 1124, 1132, 1127, 1149, 13714, 13723, 13716, 13726, 13718, 13727, 13746, 13717, 13719, 13727,
            13738, 13723, 13704, 13723, 13719, 13786, 13724, 13723, 13715, 13718};

    /**
     * Wraps the KsScene passed in the arguments. Parsing also gives it a URL package and assigns
     * it to every template shown here.
     */
    private SceneImpl scene;
    private HorizontalFeedParam feedParam;

    //for related
    private VideoRelatedFragment relatedFragment;

    //core
    private View rootView;
    private Presenter presenter;
    private DetailComponent detailComponent;
    private VisibilityMonitor visibilityTracker;

    // Rebuilds a string from the XOR-masked table.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    public VideoDetailFragment() {
    }

    /**
     * Packs the scene and feed parameters as serializable arguments, so the fragment can read them
     * back after the system recreates it.
     */
    public static VideoDetailFragment newInstance(KsScene ksScene, HorizontalFeedParam param) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(decode(0, 11, 7546), ksScene);
        bundle.putSerializable(decode(11, 31, 7892), param);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns false when there are no arguments or no KsScene under its key, and leaves scene
     * unset in that case. A missing or mistyped HorizontalFeedParam does not fail parsing;
     * feedParam just stays null.
     */
    private boolean parseArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return false;
        }

        Object object = bundle.getSerializable(decode(31, 42, 1038));
        if (!(object instanceof KsScene)) {
            return false;
        }
        KsScene ksScene = (KsScene) object;
        scene = new SceneImpl(ksScene);

        object = bundle.getSerializable(decode(42, 62, 1633));
        if (object instanceof HorizontalFeedParam) {
            feedParam = (HorizontalFeedParam) object;
        }

        // The page identifier comes from this instance's hash code, so each fragment instance gets
        // its own URL package.
        URLPackage urlPackage = new URLPackage(String.valueOf(hashCode()), 22);
        scene.setUrlPackage(urlPackage);

        if (feedParam != null && feedParam.mAdTemplate != null) {
            feedParam.mAdTemplate.mAdScene = scene;
        }
        return true;
    }

    /**
     * Uses the template and notifier from detailComponent, so it must run after
     * createDetailComponent. commitAllowingStateLoss lets the transaction go through even after
     * the state has been saved.
     */
    private void setupRelatedFragment() {
        relatedFragment = VideoRelatedFragment.newInstance(detailComponent.adTemplate);
        relatedFragment.setTemplateNotifier(detailComponent.listenerManager);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.ksad_horizontal_video_related_fragment_container, relatedFragment).commitAllowingStateLoss();
    }

    /**
     * Reads rootView, scene and feedParam.mAdTemplate, so the view must be inflated and the
     * arguments parsed first. The visibility monitor starts polling here and is later paused in
     * onPause and released in onDestroyView.
     */
    protected DetailComponent createDetailComponent() {
        DetailComponent component = new DetailComponent();
        component.listenerManager = new TemplateChangeNotifier();
        component.listenerManager.addTemplateListener(templateListener);

        component.fragment = this;
        visibilityTracker = new VisibilityMonitor(this, rootView, 70);
        visibilityTracker.startPolling();
        component.visibilityMonitor = visibilityTracker;

        component.scene = scene;
        component.adTemplate = feedParam.mAdTemplate;
        return component;
    }

    /**
     * Presenters are added in this order and all share the component bound in onViewCreated.
     */
    protected Presenter createPresenter() {
        Presenter presenter = new Presenter();
        presenter.addPresenter(new VideoDescPresenter());
        presenter.addPresenter(new VideoPlayerPresenter());
        presenter.addPresenter(new HorizontalDetailVideoPresenter());
        return presenter;
    }

    /**
     * A replacement template takes this scene, becomes the component's and feedParam's template, and is
     * pushed to the related list. Without feedParam, only the scene and the component's are set.
     */
    private TemplateListener templateListener = new TemplateListener() {
        @Override
        public void onTemplateChanged(AdTemplate mAdTemplate) {
            mAdTemplate.mAdScene = scene;
            // the page's presenters read the template they show from the component
            detailComponent.adTemplate = mAdTemplate;
            if (feedParam != null) {
                feedParam.mAdTemplate = mAdTemplate;
                if (relatedFragment != null) {
                    relatedFragment.refreshTemplate(feedParam.mAdTemplate);
                }
            }
        }
    };

    /**
     * The inflated view is kept and returned again on later calls instead of being inflated anew.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ksad_horizontal_detail_video_fragment, container, false);
        }
        // With a translucent status bar, a top margin of the status bar's height keeps the content
        // from drawing beneath it. This relies on inflation with the container having given
        // rootView margin layout params.
        if (ActivityUtils.hasTranslucentStatusBar(getActivity())) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            layoutParams.topMargin = ViewUtils.getStatusBarHeight((Context) getActivity());
            rootView.setLayoutParams(layoutParams);
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (visibilityTracker != null) {
            visibilityTracker.onPause();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // On a parsing failure the error is logged and the hosting activity is finished before any
        // component or presenter is created.
        if (!parseArguments()) {
            KsLogger.error(decode(98, 121, 1033), decode(121, 141, 13818));
            if (getActivity() != null) {
                getActivity().finish();
                return;
            }
        }
        detailComponent = createDetailComponent();
        setupRelatedFragment();

        presenter = createPresenter();
        // create attaches the presenters to the views before bind hands them the component.
        presenter.create(rootView);
        presenter.bind(detailComponent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KsLogger.info(decode(62, 85, 23725), decode(85, 98, 22439));
        // Clears the report manager and releases the shared player manager before the page's own
        // component, presenters and monitor.
        ReportManager.getInstance().clear();
        VideoPlayerManager.getInstance().release();
        if (detailComponent != null) {
            detailComponent.release();
        }
        if (presenter != null) {
            presenter.destroy();
        }
        if (visibilityTracker != null) {
            visibilityTracker.release();
        }
    }
}
