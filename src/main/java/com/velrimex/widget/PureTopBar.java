package com.velrimex.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页面顶栏：返回、标题与右侧按钮。标题取 android:text（缺省为页面标题），右侧图标取 android:src
 */
public class PureTopBar extends LinearLayout {

    private final TextView titleTv;
    private final ImageView rightIv;

    public PureTopBar(Context context) {
        this(context, null);
    }

    public PureTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.pure_top_bar, this);
        titleTv = findViewById(R.id.tv_title);
        rightIv = findViewById(R.id.iv_right);

        // obtainStyledAttributes needs the attributes in ascending id order: src before text
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
        Drawable rightIcon = a.getDrawable(0);
        CharSequence title = a.getText(1);
        a.recycle();

        final Activity activity = findActivity(context);
        if (title == null && activity != null) {
            title = activity.getTitle();
        }
        titleTv.setText(title);
        rightIv.setImageDrawable(rightIcon);
        rightIv.setVisibility(rightIcon == null ? GONE : VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            if (activity != null) {
                activity.finish();
            }
        });
    }

    public void setTitleText(CharSequence title) {
        titleTv.setText(title);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        rightIv.setOnClickListener(listener);
    }

    public void setRightVisibility(int visibility) {
        rightIv.setVisibility(visibility);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
