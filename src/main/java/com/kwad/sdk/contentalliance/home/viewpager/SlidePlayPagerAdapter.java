package com.kwad.sdk.contentalliance.home.viewpager;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Lifecycle;

import com.kwad.sdk.contentalliance.detail.SlidePageFragment;
import com.kwad.sdk.contentalliance.detail.ad.AdDetailFragment;
import com.kwad.sdk.contentalliance.detail.subshow.SubShowCache;
import com.kwad.sdk.contentalliance.detail.subshow.SubShowFragment;
import com.kwad.sdk.contentalliance.home.HomeCallback;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.helper.PhotoInfoUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.TrendInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Makes the pager's item pages from the feed's templates: the host's own item where one is bound
 * to the template, otherwise the template's video page. It tells a page when it becomes the
 * pager's current one and when it stops being it.
 */
public class SlidePlayPagerAdapter extends FragmentStatePagerAdapter {
    private final List<AdTemplate> templates = new ArrayList<>();
    private final FragmentManager fragmentManager;
    private final HomeCallback home;
    private final SubShowCache subShowCache;
    private Object currentPage;
    /** The template each page was made for, and its position then. */
    private final Map<Object, AdTemplate> pageTemplates = new WeakHashMap<>();
    private final Map<Object, Integer> pagePositions = new WeakHashMap<>();

    public SlidePlayPagerAdapter(FragmentManager fragmentManager, HomeCallback home, SubShowCache subShowCache) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentManager = fragmentManager;
        this.home = home;
        this.subShowCache = subShowCache;
    }

    public void setData(List<AdTemplate> templates) {
        this.templates.clear();
        this.templates.addAll(templates);
        notifyDataSetChanged();
    }

    /** The template of the page at position, or null past the pager's items. */
    public AdTemplate getTemplate(int position) {
        return position >= 0 && position < templates.size() ? templates.get(position) : null;
    }

    /** The template's position for a page's, and the templates' count: the pager holds each template once, so the same. */
    public int getRealPosition(int position) {
        return position;
    }

    public int getRealCount() {
        return getCount();
    }

    @Override
    public int getCount() {
        return templates.size();
    }

    /** A page's title: the trend its video is on, as JSON. */
    @Override
    public CharSequence getPageTitle(int position) {
        TrendInfo trendInfo = PhotoInfoUtils.getTrendInfo(AdTemplateUtils.getPhotoInfo(templates.get(position)));
        return trendInfo == null ? null : trendInfo.toJson().toString();
    }

    @Override
    public Fragment getItem(int position) {
        AdTemplate template = templates.get(position);
        SlidePageFragment page;
        if (subShowCache.resolveShowType(template, template.realShowType) == 3) {
            page = SubShowFragment.newInstance(template, position, subShowCache);
        } else {
            page = AdDetailFragment.newInstance(template, position);
        }
        page.setHome(home);
        pageTemplates.put(page, template);
        pagePositions.put(page, position);
        return page;
    }

    /**
     * A page stays while its template is still at its position; the current page goes with its template
     * where the new list holds it (the feed switched to its author's list); any other is made anew (a
     * refresh replaces the list).
     */
    @Override
    public int getItemPosition(Object object) {
        Integer position = pagePositions.get(object);
        if (position != null && getTemplate(position) == pageTemplates.get(object)) {
            return POSITION_UNCHANGED;
        }
        int moved = object == currentPage ? templates.indexOf(pageTemplates.get(object)) : -1;
        if (moved < 0) {
            return POSITION_NONE;
        }
        pagePositions.put(object, moved);
        return moved;
    }

    /** The base keeps a page by the position it was made at: where that page moved on, a new one is made. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object page = super.instantiateItem(container, position);
        Integer at = pagePositions.get(page);
        if (at == null || at == position) {
            return page;
        }
        Fragment fresh = getItem(position);
        fresh.setMenuVisibility(false);
        fragmentManager.beginTransaction().add(container.getId(), fresh)
                .setMaxLifecycle(fresh, Lifecycle.State.STARTED).commitNowAllowingStateLoss();
        return fresh;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object == currentPage) {
            return;
        }
        if (currentPage instanceof SlidePageFragment) {
            ((SlidePageFragment) currentPage).setSelected(false);
        }
        currentPage = object;
        if (object instanceof SlidePageFragment) {
            ((SlidePageFragment) object).setSelected(true);
        }
    }
}
