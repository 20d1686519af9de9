package com.velrimex.widget.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrimex.widget.R;

/**
 * 设置项：标题（android:text）与当前选择的说明文字
 */
public class SettingsSelectItem extends LinearLayout {

    private final TextView descTv;

    public SettingsSelectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.pure_settings_select_item, this);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        ((TextView) findViewById(R.id.tv_title)).setText(a.getText(0));
        a.recycle();
        descTv = findViewById(R.id.tv_desc);
    }

    public void setDescText(CharSequence text) {
        descTv.setText(text);
    }
}
