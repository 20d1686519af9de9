package com.kwad.sdk.contentalliance.detail.photo.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwad.sdk.utils.StringUtils;

/** A comment's like count; a tap switches between liked (2) and not liked (1) and tells the listener. */
public class CommentLikeButton extends FrameLayout {
    private final TextView countView;
    private int likeState = 1;
    private long likeCount;
    private LikeStateListener listener;

    public CommentLikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        countView = new TextView(context);
        countView.setGravity(Gravity.CENTER);
        addView(countView);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean liked = likeState == 2;
                setLikeState(liked ? 1 : 2, liked ? likeCount - 1 : likeCount + 1);
                if (listener != null) {
                    listener.onLikeStateChanged(likeState);
                }
            }
        });
    }

    public void setLikeState(int likeState, long likeCount) {
        this.likeState = likeState;
        this.likeCount = likeCount;
        countView.setSelected(likeState == 2);
        countView.setText((likeState == 2 ? "\u2665 " : "\u2661 ") + StringUtils.formatCount(likeCount));
    }

    public void setLikeStateListener(LikeStateListener listener) {
        this.listener = listener;
    }

    public interface LikeStateListener {
        void onLikeStateChanged(int state);
    }
}
