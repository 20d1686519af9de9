package com.kwad.sdk.contentalliance.detail.photo.newui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A button of the photo panel: an icon over its label. */
public class PanelButtonView extends LinearLayout {
    private final ImageView imageView;
    private final TextView textView;

    public PanelButtonView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(imageView);
        addView(textView);
    }

    public void setButtonImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setButtonImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setButtonText(String text) {
        textView.setText(text);
    }
}
