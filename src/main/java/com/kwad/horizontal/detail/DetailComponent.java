package com.kwad.horizontal.detail;

import com.kwad.horizontal.videodetail.TemplateChangeNotifier;
import com.kwad.horizontal.videodetail.VideoPlayerController;
import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.visibility.VisibilityMonitor;
import com.kwad.sdk.internal.api.SceneImpl;

/** What the landscape video page's presenters share: the page, its template and player, and the end card's ad. */
public class DetailComponent {
    public KsFragment fragment;
    public SceneImpl scene;
    public AdTemplate adTemplate;
    public TemplateChangeNotifier listenerManager;
    public VisibilityMonitor visibilityMonitor;
    public VideoPlayerController videoPlayerController;
    /** The end card's ad (a patch ad), asked for once per play near its end. */
    public boolean patchAdRequested;
    public AdTemplate patchAdTemplate;
    public AdDownloadHelper patchAdDownloadHelper;

    /** The page's view is gone: its player is freed and no one is told of changes any more. */
    public void release() {
        if (videoPlayerController != null) {
            videoPlayerController.releasePlayer();
        }
        if (listenerManager != null) {
            listenerManager.clear();
        }
    }
}
