package com.kwad.sdk.feed.home.item.base;

import com.kwad.sdk.config.FeedItemConfig;
import com.kwad.sdk.config.ThemeManager;
import com.kwad.sdk.mvp.Presenter;

/**
 * A presenter of one item of the feed list: it finds its views once, when the item's view is made,
 * and is bound to each AdFeedPageContext the list puts in that view.
 */
public class AdFeedBasePresenter extends Presenter {
    protected AdFeedPageContext pageContext;

    /** The item's look in the current theme. */
    public static class Style {
        public int rootStyle;
        public String nameStyle;
        public String descStyle;
        public String likeStyle;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViews();
    }

    @Override
    protected void onBind() {
        super.onBind();
        pageContext = (AdFeedPageContext) getCallerContext();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onViewDestroyed();
    }

    protected void findViews() {
    }

    protected void onViewDestroyed() {
    }

    /** The theme's feed item config: the item's background, and its name, text and count colours. */
    protected Style getStyle() {
        FeedItemConfig config = ThemeManager.getInstance().getFeedItemConfig();
        Style style = new Style();
        style.rootStyle = config.coverBg;
        style.nameStyle = config.title;
        style.descStyle = config.description;
        style.likeStyle = config.hint;
        return style;
    }
}
