/*
 * Shows one comment row in the comment panel: author avatar, name, an optional self mark, the
 * comment text, the posting time and a like button. setData is the entry point: it stores the
 * item, caps the text at four lines unless the item is expanded, binds the fields and decides
 * whether to show the self mark. After the text is set, a posted runnable and a one-time global
 * layout listener call refreshLayout, which reads the measured text layout. From that layout it
 * either marks the item as overflowing and shows the separate time view, or appends the time to
 * the end of the comment text. The contentSettled and commentText fields keep that decision from
 * being recomputed until the next setData.
 */
package com.kwad.sdk.contentalliance.detail.photo.newui.comment;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.config.CommentPanelConfig;
import com.kwad.sdk.config.ThemeManager;
import com.kwad.sdk.config.ThemeViewUtils;
import com.kwad.sdk.contentalliance.detail.photo.comment.BaseCommentView;
import com.kwad.sdk.contentalliance.detail.photo.comment.CommentItemData;
import com.kwad.sdk.contentalliance.detail.photo.comment.CommentLikeManager;
import com.kwad.sdk.contentalliance.detail.photo.comment.CommentLikeButton;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.helper.PhotoInfoUtils;
import com.kwad.sdk.core.response.model.PhotoComment;
import com.kwad.sdk.utils.StringUtils;
import com.kwad.sdk.utils.ViewUtils;

public class CommentItemView extends BaseCommentView {
    /**
     * Character table read by decrypt; each string is taken from a start/end slice of it and a
     * key.
     */
    private static short[] decryptTable = {1566, 1586, 1584, 1584, 1592, 1587, 1577, 1556, 1577, 1592, 1584, 1547, 1588, 1592, 1578, 1647, 3273, 3278, 3273, 3284, 3318, 3273, 3269, 3287, 3897, 3897, 6896, 6891, 6891, 6891, 6801, 6890, 6883, 3130, 3094, 3092, 3092, 3100, 3095, 3085, 3120, 3085, 3100, 3092, 3119, 3088, 3100, 3086, 3147, 4864, 4877, 4885, 4867, 4889, 4888, 4911, 4867, 4865, 4865, 4873, 4866, 4888, 4927, 4892, 4877, 4866, 4940, 4865, 4911, 4867, 4865, 4865, 4873, 4866, 4888, 4901, 4888, 4873, 4865, 4904, 4877, 4888, 4877, 4940, 4945, 4945, 4940, 4866, 4889, 4864, 4864, 5210, 5201, 5206, 5212, 5243, 5207, 5205, 5205, 5213, 5206, 5196, 5233, 5196, 5213, 5205, 5230, 5201, 5213, 5199, 5244, 5209, 5196, 5209, 5144, 5211, 5207, 5205, 5205, 5213, 5206, 5196, 5232, 5207, 5204, 5212, 5213, 5194, 5244, 5209, 5196, 5209, 5125, 15169, 15106, 15118, 15116, 15116, 15108, 15119, 15125, 15153, 15118, 15122, 15112, 15125, 15112, 15118, 15119, 15196, 7008, 6953, 6963, 6915, 6959, 6957, 6957, 6949, 6958, 6964, 6927, 6960, 6949, 6958, 7037, 15513, 15541, 15543, 15543, 15551, 15540, 15534, 15507, 15534, 15551, 15543, 15500, 15539, 15551, 15533, 15592};

    /**
     * Builds a string of end - start chars, where each char is the table entry at that offset
     * XORed with key; start is inclusive and end is exclusive.
     */
    private static String decrypt(int start, int end, int key) {
        char[] output = new char[(end - start)];
        for (int i = 0; i < end - start; i++) {
            output[i] = (char) (decryptTable[start + i] ^ key);
        }
        return new String(output);
    }

    private ImageView avatarView;
    private TextView nameView;
    private ImageView selfMarkView;

    private RelativeLayout contentFrame;
    private TextView commentView;
    private TextView timeView;

    private CommentLikeButton likeButton;

    /**
     * Theme colors read once in initViews: title colors the name and description colors the
     * comment text.
     */
    private CommentPanelConfig colorConfig;

    private CommentItemData commentItem;

    public CommentItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // The layout is inflated into this view itself, so every findViewById below depends on
        // that resource's ids.
        KsLogger.debug(decrypt(0, 16, 1629), decrypt(16, 24, 3232));

        LayoutInflater.from(getContext()).inflate(R.layout.ksad_photo_comment_item_2, this, true);

        colorConfig = ThemeManager.getInstance().getCommentPanelConfig();

        avatarView = findViewById(R.id.ksad_photo_comment_item_avatar);
        selfMarkView = findViewById(R.id.ksad_photo_comment_item_self_img);
        nameView = findViewById(R.id.ksad_photo_comment_item_name);
        ThemeViewUtils.applyTextColor(nameView, colorConfig.title);

        contentFrame = findViewById(R.id.ksad_photo_comment_item_content_frame);
        commentView = contentFrame.findViewById(R.id.ksad_photo_comment_item_comment);
        // Runs refreshLayout once, after the first layout pass, so a line count exists even before
        // setContent's posted runnable runs.
        commentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                refreshLayout();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        timeView = contentFrame.findViewById(R.id.ksad_photo_comment_item_created_time);

        likeButton = findViewById(R.id.ksad_photo_comment_item_like_frame);
    }

    private void bindComment(PhotoComment comment) {
        if (comment == null) {
            return;
        }
        setName(comment.author_name);
        setAuthorIcon(comment.headurl);
        setCommentTime(comment.timestamp);
        setContent(StringUtils.formatContent(comment.content), comment.timestamp);

        boolean isLike = CommentLikeManager.isLiked(comment.photo_id, comment.comment_id);
        // Like state uses the button's codes, 2 for liked and 1 for not liked; a comment liked in
        // CommentLikeManager shows one more than the server count, so 7 becomes 8.
        int likeState = isLike ? 2 : 1;
        long likedCount = isLike ? comment.likedCount + 1 : comment.likedCount;

        bindLikeButton(likeState, likedCount);
    }

    private void updateSelfMark(PhotoComment comment, long ownerId) {
        if (comment == null) {
            return;
        }
        // The mark shows only when the comment author id equals the ownerId passed in by setData,
        // which is the author id taken from the item's photo info.
        selfMarkView.setVisibility(ownerId == comment.author_id ? View.VISIBLE : View.GONE);
    }

    /**
     * Set once the time has been placed in the text; setData clears it, and while it is true
     * collapseIfNeeded only re-applies the stored text.
     */
    boolean contentSettled = false;

    /**
     * Runs only after commentView has a Layout, so its width comes from a finished layout pass;
     * the time width uses a fixed 13dp text size plus 6dp padding.
     */
    private SpannableStringBuilder buildCommentWithTime(String content, long timestamp) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        commentView.measure(spec, spec);
        int availableWidth = commentView.getWidth() - ViewUtils.dip2px(getContext(), 4.0F);

        TextPaint paint = new TextPaint();
        paint.setTextSize(ViewUtils.dip2px(getContext(), 13.0F));

        String timeStr = decrypt(24, 26, 3865) + StringUtils.formatTime(getContext(), timestamp);
        float timeWidth = paint.measureText(timeStr) + ViewUtils.dip2px(getContext(), 6.0F);
        float commentWidth = commentView.getPaint().measureText(content);
        float commentWithTime = timeWidth + commentWidth + ViewUtils.dip2px(getContext(), 4.0F);

        SpannableStringBuilder newText = new SpannableStringBuilder(content);
        newText.setSpan(new ForegroundColorSpan(Color.parseColor(colorConfig.description)), 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // 评论最多 4 行且末行还放得下时间时，把时间接在评论后面，否则单独显示时间
        int numLines = (int) commentWithTime / availableWidth + 1;
        int commentWithTimeRemain = (int) commentWithTime % availableWidth;
        boolean commentWithTimeFitInSingleLine = (availableWidth * 4 - commentWithTime) > 0;
        boolean commentEndNearEdge = ((int) commentWidth % availableWidth + timeWidth) < availableWidth;
        if (!commentWithTimeFitInSingleLine || numLines > 4 || !commentEndNearEdge || commentWithTimeRemain >= availableWidth) {
            timeView.setVisibility(VISIBLE);
        } else {
            newText.append(timeStr);
            // The appended time gets its own color and a 13dp size, matching the size used to
            // measure timeWidth above.
            newText.setSpan(new ForegroundColorSpan(Color.parseColor(decrypt(26, 33, 6867))), content.length(), newText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            newText.setSpan(new AbsoluteSizeSpan(13, true), content.length(), newText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            timeView.setVisibility(GONE);
        }
        return newText;
    }

    private void refreshLayout() {
        if (commentItem == null) {
            KsLogger.debug(decrypt(33, 49, 3193), decrypt(49, 91, 4972));
            return;
        }
        collapseIfNeeded();
    }

    /**
     * Decides from the laid-out text whether the comment overflowed; an overflow flag set here
     * stays on the item and blocks the appended-time form on later passes.
     */
    private void collapseIfNeeded() {
        if (contentSettled) {
            setCommentText(commentText);
            return;
        }
        Layout layout = commentView.getLayout();
        if (layout == null || commentItem == null || commentItem.comment == null) {
            return;
        }
        int numLines = layout.getLineCount();
        // More than four lines, or an ellipsis on the last line (the max-lines limit was hit),
        // both mean the text was cut, so the time stays in its own view.
        if (numLines > 4 || layout.getEllipsisCount(numLines - 1) != 0) {
            commentItem.overflow = true;
            timeView.setVisibility(VISIBLE);
        } else {
            if (commentItem.overflow) {
                return;
            }
            SpannableStringBuilder text = buildCommentWithTime(commentItem.comment.content, commentItem.comment.timestamp);
            setCommentText(text);
            // Clears any click listener on the text once it fits, since there is nothing left to
            // expand.
            commentView.setOnClickListener(null);
            contentSettled = true;
        }
    }

    /**
     * 点赞状态（2：点赞；1：未点赞）
     */
    public void bindLikeButton(int likeState, long likeCount) {
        likeButton.setLikeState(likeState, likeCount);
        // A new listener is set on every bind; it reads commentItem when fired, so a recycled view
        // updates the like record of the comment it shows now.
        likeButton.setLikeStateListener(new CommentLikeButton.LikeStateListener() {
            @Override
            public void onLikeStateChanged(int state) {
                if (commentItem == null || commentItem.comment == null) {
                    return;
                }

                if (state == 2) {
                    CommentLikeManager.like(commentItem.comment.photo_id, commentItem.comment.comment_id);
                    ReportHelper.reportLike(commentItem.template, commentItem.comment.comment_id);
                } else {
                    CommentLikeManager.unlike(commentItem.comment.photo_id, commentItem.comment.comment_id);
                    ReportHelper.reportUnlike(commentItem.template, commentItem.comment.comment_id);
                }
            }
        });
    }

    /**
     * Shows plain text first, with the time view hidden, and posts refreshLayout so the decision
     * is made only after the text has been laid out.
     */
    public void setContent(final String comment, final long timestamp) {
        SpannableStringBuilder newText = new SpannableStringBuilder(comment);
        timeView.setVisibility(GONE);
        setCommentText(newText);
        commentView.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout();
            }
        });
    }

    public void setAuthorIcon(String url) {
        KSImageLoader.loadAuthorCircleIcon(avatarView, url);
    }

    /**
     * Last text given to commentView, kept so collapseIfNeeded can set it again once the layout is
     * settled.
     */
    private CharSequence commentText;

    void setCommentText(CharSequence text) {
        commentText = text;
        commentView.setText(commentText);
    }

    public void setCommentTime(long commentTime) {
        timeView.setText(StringUtils.formatTime(timeView.getContext(), commentTime));
    }

    @Override
    public void setData(CommentItemData data) {
        if (data == null) {
            return;
        }
        // Debug log of the item, its position and whether it is expanded.
        String msg = decrypt(91, 133, 5176) + data + decrypt(133, 150, 15201) + data.position + decrypt(150, 165, 6976) + data.expanded;
        KsLogger.debug(decrypt(165, 181, 15578), msg);
        // Cleared before binding so the new item's text is measured again and does not reuse the
        // previous item's choice.
        contentSettled = false;
        commentItem = data;
        // The four-line cap matches the threshold in collapseIfNeeded, so a capped comment that
        // runs past four lines shows up as an ellipsis on its last line.
        commentView.setMaxLines(commentItem.expanded ? Integer.MAX_VALUE : 4);
        bindComment(commentItem.comment);
        updateSelfMark(commentItem.comment, PhotoInfoUtils.getAuthorId(AdTemplateUtils.getPhotoInfo(data.template)));
    }

    public void setName(String name) {
        nameView.setText(name);
    }

}
