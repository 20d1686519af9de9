package cn.zalretro.adsuyi.ad.widget.notice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cn.zalretro.adsuyi.util.ADSuyiDisplayUtil;

/**
 * 通知广告的视图：图片、标题、内容、广告标识，带操作按钮的样式另有一个按钮，末尾是关闭按钮
 */
public class ADSuyiNoticeAdContainer extends LinearLayout {

    private final ImageView imageView;
    private final TextView titleView;
    private final TextView contentView;
    private final ImageView markView;
    private final TextView actionView;
    private final TextView closeView;

    public ADSuyiNoticeAdContainer(Context context, boolean withAction) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = ADSuyiDisplayUtil.dp2px(12);
        setPadding(padding, padding, padding, padding);

        int imageSize = ADSuyiDisplayUtil.dp2px(44);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.LTGRAY);
        addView(imageView, new LayoutParams(imageSize, imageSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        LayoutParams textsParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textsParams.leftMargin = padding;
        addView(texts, textsParams);
        titleView = textView(context, 15, Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        texts.addView(titleView);
        contentView = textView(context, 13, Color.DKGRAY);
        texts.addView(contentView);

        markView = new ImageView(context);
        int markSize = ADSuyiDisplayUtil.dp2px(16);
        addView(markView, new LayoutParams(markSize * 2, markSize));

        actionView = textView(context, 13, Color.WHITE);
        actionView.setText("查看");
        actionView.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        actionView.setPadding(padding, padding / 2, padding, padding / 2);
        actionView.setVisibility(withAction ? VISIBLE : GONE);
        LayoutParams actionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        actionParams.leftMargin = padding / 2;
        addView(actionView, actionParams);

        closeView = textView(context, 18, Color.GRAY);
        closeView.setText("×");
        closeView.setPadding(padding, 0, 0, 0);
        addView(closeView);
    }

    private static TextView textView(Context context, int textSize, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(textSize);
        textView.setTextColor(color);
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    public void render(String imageUrl, String title, String content, String markImageUrl) {
        titleView.setText(title);
        contentView.setText(content);
        contentView.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(getContext()).load(imageUrl).into(imageView);
        }
        if (!TextUtils.isEmpty(markImageUrl)) {
            Glide.with(getContext()).load(markImageUrl).into(markView);
        }
    }

    public View getActionView() {
        return actionView;
    }

    public View getCloseView() {
        return closeView;
    }
}
