package com.kwad.sdk.contentalliance;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.core.fragment.KsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The content page of a scene, opened plainly, from a push or from a page schema. Its fragment is
 * the SDK's base page; the host's items and load listeners wait here for the pages it loads.
 */
public class ContentPageImpl implements KsContentPage {
    public final KsScene scene;
    private String pushParam;
    private String schemaParam;
    private KsFragment fragment;
    private boolean addSubEnable;
    private final List<SubShowItem> subItems = new ArrayList<>();
    private final List<OnPageLoadListener> pageLoadListeners = new ArrayList<>();

    public ContentPageImpl(KsScene scene) {
        this.scene = scene;
    }

    public void setPushParam(String pushParam) {
        this.pushParam = pushParam;
    }

    public void setSchemaParam(String schemaParam) {
        this.schemaParam = schemaParam;
    }

    @Override
    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new KsFragment();
        }
        return fragment;
    }

    @Override
    public void addPageLoadListener(OnPageLoadListener listener) {
        if (listener != null) {
            pageLoadListeners.add(listener);
        }
    }

    @Override
    public void setAddSubEnable(boolean enable) {
        addSubEnable = enable;
    }

    /** The host's item places in a page of videos: the base page loads none. */
    @Override
    public int getSubCountInPage() {
        return 0;
    }

    @Override
    public void addSubItem(List<SubShowItem> items) {
        if (addSubEnable && items != null) {
            subItems.addAll(items);
        }
    }
}
