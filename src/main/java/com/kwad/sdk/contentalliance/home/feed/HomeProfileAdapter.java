/*
 * Recycler adapter for profile items on the home page, all sharing one slide view pager. Each item
 * view is inflated from the profile item layout and driven by a composite presenter of header,
 * info and footer presenters. Each holder is a ProfileHolder carrying the pager, the footer view
 * and this adapter. setTemplate and notifyItemChanged look up a template's index in mDataList and
 * pass it to every registered ProfileListener, skipping templates not in the list; listeners are
 * registered through the list that getListeners returns.
 */
package com.kwad.sdk.contentalliance.home.feed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.R;
import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayer;
import com.kwad.sdk.contentalliance.home.feed.holder.ProfileHolder;
import com.kwad.sdk.contentalliance.home.feed.presenter.ProfileFooterPresenter;
import com.kwad.sdk.contentalliance.home.feed.presenter.ProfileHeaderPresenter;
import com.kwad.sdk.contentalliance.home.feed.presenter.ProfileInfoPresenter;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.lib.widget.recycler.RecyclerAdapter;
import com.kwad.sdk.lib.widget.recycler.holder.RecyclerHolder;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.utils.ViewUtils;

import java.util.LinkedList;
import java.util.List;

public class HomeProfileAdapter extends RecyclerAdapter {

    private static short[] ENCODED = {3788, 3789, 3798, 3787, 3780, 3803, 3828, 3787, 3782, 3783, 3789, 3825, 3798,
            3779, 3798, 3783, 3809, 3786, 3779, 3788, 3781, 3783, 3714, 3793, 3783, 3790, 3783, 3777, 3798, 3783, 3782,
            3826, 3789, 3793, 3787, 3798, 3787, 3789, 3788, 3736, 897, 958, 955, 950, 951, 898, 928, 957, 948, 955, 958,
            951, 915, 950, 947, 930, 934, 951, 928, 9099, 9098, 9105, 9100, 9091, 9116, 9130, 9099, 9142, 9088, 9097,
            9088, 9094, 9105, 9126, 9101, 9092, 9099, 9090, 9088, 9089, 9157, 9110, 9088, 9097, 9088, 9094, 9105, 9088,
            9089, 9141, 9098, 9110, 9100, 9105, 9100, 9098, 9099, 9183, 9521, 9486, 9483, 9478, 9479, 9522, 9488, 9485,
            9476, 9483, 9486, 9479, 9507, 9478, 9475, 9490, 9494, 9479, 9488};

    private SlidePlayViewPager viewPager;
    private HomeFeedLoader feedLoader;
    private View footerView;
    private int position;
    private AdTemplate currentTemplate;
    private VideoPlayer videoPlayer;
    /**
     * getListeners returns this LinkedList itself, so callers add and remove entries on it
     * directly; it must not change during a notification, or the for-each loop throws
     * ConcurrentModificationException.
     */
    private List<ProfileListener> listeners = new LinkedList<>();

    // 异或解码字符串表中的一段
    private static String decode(int start, int end, int key) {
        // start is inclusive and end exclusive; the range must lie within ENCODED.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED[start + index] ^ key);
        }
        return new String(chars);
    }

    public HomeProfileAdapter(KsFragment fragment, RecyclerView recyclerView, SlidePlayViewPager pager) {
        super(fragment, recyclerView);
        viewPager = pager;
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return ViewUtils.inflate(parent, R.layout.ksad_content_slide_home_profile_item, false);
    }

    @Override
    protected Presenter onCreatePresenter(int viewType) {
        // A new composite for each view type, with child presenters added in header, info, footer
        // order.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new ProfileHeaderPresenter());
        presenter.addPresenter(new ProfileInfoPresenter());
        presenter.addPresenter(new ProfileFooterPresenter());
        return presenter;
    }

    protected void onBindProfileHolder(ProfileHolder holder, int position) {
        // Calls the superclass's onBindItemContext directly; calling this class's override would
        // loop straight back here.
        super.onBindItemContext(holder, position);
        holder.mViewPager = viewPager;
        // footerView is read at bind time, so setFooterView must come before binding for holders
        // to receive it.
        holder.mFooterView = footerView;
        holder.mAdapter = this;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public void setFeedLoader(HomeFeedLoader feedLoader) {
        this.feedLoader = feedLoader;
    }

    /**
     * Stores the current template and player, then notifies listeners of its index; if the
     * template is not yet in mDataList, no listener is told.
     */
    public void setTemplate(AdTemplate template, VideoPlayer player) {
        currentTemplate = template;
        videoPlayer = player;
        notifyCurrentChanged();
    }

    public void notifyItemChanged(AdTemplate template, View infoContainer, boolean isOpen) {
        notifyItemVisibility(template, infoContainer, isOpen);
    }

    private void notifyItemVisibility(AdTemplate template, View infoContainer, boolean isOpen) {
        // indexOf uses equals, and -1 drops the notification. Example: a template at index 4 gives
        // each listener onItemChanged(4, infoContainer, isOpen).
        int position = mDataList.indexOf(template);
        KsLogger.debug(decode(40, 59, 978), decode(0, 40, 3746) + position);
        if (position != -1) {
            for (ProfileListener listener : listeners) {
                listener.onItemChanged(position, infoContainer, isOpen);
            }
        }
    }

    private void notifyCurrentChanged() {
        // Same lookup for the current template; a null or absent template gives -1 and no
        // callbacks.
        int position = mDataList.indexOf(currentTemplate);
        KsLogger.debug(decode(98, 117, 9570), decode(59, 98, 9189) + position);
        if (position != -1) {
            for (ProfileListener listener : listeners) {
                listener.onCurrentChanged(position, currentTemplate);
            }
        }
    }

    protected ProfileHolder createItemHolder() {
        return new ProfileHolder();
    }

    public HomeFeedLoader getFeedLoader() {
        return feedLoader;
    }

    public int getPosition() {
        return position;
    }

    public List<ProfileListener> getListeners() {
        return listeners;
    }

    public AdTemplate getCurrentTemplate() {
        return currentTemplate;
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    protected void onBindItemContext(RecyclerHolder.ItemContext holder, int position) {
        // The cast holds because createItemContext returns createItemHolder's ProfileHolder; any
        // override of createItemHolder must keep returning a ProfileHolder.
        onBindProfileHolder((ProfileHolder) holder, position);
    }

    @Override
    protected RecyclerHolder.ItemContext createItemContext() {
        return createItemHolder();
    }
}
