package com.kwad.sdk.contentalliance.detail.photo.newui.widget;

import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;

/** The new look's side bar beside the video: the item's likes and, where asked, its comments. */
public class NewUiPresenter extends DetailPresenter {
    private final boolean showSideBar;
    private final boolean showComments;
    private View sideBar;
    private TextView likeCount;
    private TextView commentCount;

    public NewUiPresenter(boolean showSideBar, boolean showComments) {
        this.showSideBar = showSideBar;
        this.showComments = showComments;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        sideBar = findViewById(R.id.ksad_photo_side_bar);
        likeCount = findViewById(R.id.ksad_photo_like_count);
        commentCount = findViewById(R.id.ksad_photo_comment_count);
    }

    @Override
    protected void onBind() {
        super.onBind();
        sideBar.setVisibility(showSideBar ? View.VISIBLE : View.GONE);
        likeCount.setText(String.valueOf(AdTemplateUtils.getLikeCount(callerContext.adTemplate)));
        commentCount.setText(String.valueOf(AdTemplateUtils.getCommentCount(callerContext.adTemplate)));
        commentCount.setVisibility(showComments ? View.VISIBLE : View.GONE);
    }
}
