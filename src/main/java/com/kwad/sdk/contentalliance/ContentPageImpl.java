package com.kwad.sdk.contentalliance;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.contentalliance.home.HomeFragment;
import com.kwad.sdk.contentalliance.home.loader.DataHandler;
import com.kwad.sdk.contentalliance.home.loader.HomeDataListener;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The content page of a scene, opened plainly, from a push or from a page schema. Its fragment is
 * the feed (HomeFragment); the host's load listeners hear of the feed's loads, and the host's
 * items go to the feed once they are enabled.
 */
public class ContentPageImpl implements KsContentPage {
    public final KsScene scene;
    private String pushParam;
    private String schemaParam;
    private HomeFragment fragment;
    /** How many items the feed held as its load under way started. */
    private int heldCount;
    /** Where the page the feed loaded last starts in its list. */
    private int pageStart;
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
            fragment = HomeFragment.newInstance(scene);
            fragment.setDataHandler(loadHandler);
            fragment.setSubShowItems(subItems);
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

    /**
     * The host's item places in a page of videos: those its server marks (contentType 3) in the page
     * the feed loaded last. The feed binds the host's items to them as it shows them.
     */
    @Override
    public int getSubCountInPage() {
        PagerAdapter pages = fragment == null || fragment.getViewPager() == null ? null : fragment.getViewPager().getAdapter();
        int count = 0;
        for (int i = pageStart; pages instanceof SlidePlayPagerAdapter && i < pages.getCount(); i++) {
            if (((SlidePlayPagerAdapter) pages).getTemplate(i).contentType == 3) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void addSubItem(List<SubShowItem> items) {
        if (addSubEnable && items != null) {
            subItems.addAll(items);
            if (fragment != null) {
                fragment.setSubShowItems(items);
            }
        }
    }

    private final DataHandler loadHandler = new HomeDataListener() {
        @Override
        public void onLoadStart(boolean refresh, boolean fromPull, int requestType, int pageIndex) {
            for (OnPageLoadListener listener : pageLoadListeners) {
                listener.onLoadStart(ContentPageImpl.this, heldCount);
            }
        }

        @Override
        public void onDataChanged(boolean append, boolean hasMore, int requestType, int count) {
            pageStart = append ? heldCount : 0;
        }

        @Override
        public void onLoadFinished(boolean hasError, int count) {
            heldCount = count;
            for (OnPageLoadListener listener : pageLoadListeners) {
                listener.onLoadFinish(ContentPageImpl.this, count);
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            for (OnPageLoadListener listener : pageLoadListeners) {
                listener.onLoadError(ContentPageImpl.this);
            }
        }
    };
}
