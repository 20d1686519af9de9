/*
 * A pager page for one content template that shows the view of the SubShowItem bound to that
 * template. newInstance puts the index and the template into the arguments and hands the cache
 * over directly. onCreateView reads them back, looks up the item in the cache and adds the item's
 * view to the container. buildPageConfig passes the same state to the presenters built in
 * createPresenter.
 */
package com.kwad.sdk.contentalliance.detail.subshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.R;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.contentalliance.detail.DetailCallbacks;
import com.kwad.sdk.contentalliance.detail.SlidePageFragment;
import com.kwad.sdk.contentalliance.detail.page.ContentPagePresenter;
import com.kwad.sdk.contentalliance.detail.playtime.DetailPlayPresenter;
import com.kwad.sdk.contentalliance.detail.subshow.presenter.SubShowAdPresenter;
import com.kwad.sdk.contentalliance.detail.subshow.presenter.SubShowPresenter;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.mvp.Presenter;

import java.io.Serializable;

public class SubShowFragment extends SlidePageFragment {
    private static short[] encoded = {-14439, -14441, -14453, -14451, -14437, -14436, -14442, -14441, -14454, -14451, -14437,
            -14436, -14451, -14460, -14437, -14441, -14459, -14451, -14462, -14445, -14443, -14441, -14464, -11115,
            -11109, -11129, -11103, -11126, -11109, -11117, -11122, -11118, -11105, -11126, -11109};
    private int itemIndex;
    private AdTemplate adTemplate;
    private SubShowCache subShowCache;

    private KsContentPage.SubShowItem subShowItem;

    // Decodes an XOR-masked string from the encoded table.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    /** The page of the host's item bound to a template at index of the pager, from subShowCache. */
    public static SubShowFragment newInstance(AdTemplate adTemplate, int index, SubShowCache subShowCache) {
        // The same two decoded keys are used to read these values back in onCreateView.
        Bundle arguments = new Bundle();
        arguments.putInt(decode(0, 23, -14382), index);
        arguments.putSerializable(decode(23, 35, -11010), adTemplate);
        SubShowFragment fragment = new SubShowFragment();
        fragment.setArguments(arguments);
        // The cache is held only in a field, not in the arguments. A fragment rebuilt from its
        // arguments alone gets a new, empty cache in onCreateView and shows no item.
        fragment.setSubShowCache(subShowCache);
        return fragment;
    }

    public void setSubShowCache(SubShowCache subShowCache) {
        this.subShowCache = subShowCache;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ksad_fragment_empty_container;
    }

    @Override
    protected DetailCallbacks createCallerContext() {
        return buildPageConfig();
    }

    @Override
    public Presenter createPresenter() {
        // The four presenters are added in this order and all receive the context from
        // buildPageConfig.
        Presenter presenter = new Presenter();
        presenter.add(new ContentPagePresenter());
        presenter.add(new DetailPlayPresenter());
        presenter.add(new SubShowPresenter());
        presenter.add(new SubShowAdPresenter());
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, the container is returned empty and adTemplate stays null.
        if (bundle == null) {
            return this.container;
        }
        itemIndex = bundle.getInt(decode(0, 23, -14382));
        Serializable serializable = getArguments().getSerializable(decode(23, 35, -11010));
        // A missing value or a value of another type also returns an empty container.
        if (!(serializable instanceof AdTemplate)) {
            return this.container;
        }
        adTemplate = (AdTemplate) serializable;
        adTemplate.mIsFromContent = true;

        if (subShowCache == null) {
            subShowCache = new SubShowCache();
        }
        subShowItem = subShowCache.getSubShowItem(adTemplate);

        // Old views are cleared, so the page never holds more than one item view.
        this.container.removeAllViews();
        if (subShowItem != null) {
            View view = subShowItem.instantiateItem();
            if (view != null) {
                // A View can have only one parent, and addView throws if the view is still
                // attached elsewhere, so it is detached first.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                this.container.addView(view);
            } else {
                // An item that produces no view is reported as an error, and the page stays empty.
                ReportHelper.reportSubShowError(adTemplate);
            }
        }
        return this.container;
    }

    /**
     * adTemplate and itemIndex are set in onCreateView, so before that call they hold null and 0.
     */
    protected DetailCallbacks buildPageConfig() {
        DetailCallbacks callbacks = new DetailCallbacks();
        callbacks.fragment = this;
        callbacks.home = home;
        callbacks.adTemplate = adTemplate;
        callbacks.index = itemIndex;
        callbacks.subShowCache = subShowCache;
        callbacks.viewPager = viewPager;
        return callbacks;
    }
}
