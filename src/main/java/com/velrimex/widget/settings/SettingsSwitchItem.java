package com.velrimex.widget.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrimex.widget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 开关设置项：标题（android:text）与开关；点击整项由页面切换状态。
 * 关联的设置项只在开关打开时可用
 */
public class SettingsSwitchItem extends LinearLayout {

    private final CompoundButton switchView;
    private final List<View> linkedItems = new ArrayList<>();

    public SettingsSwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.pure_settings_switch_item, this);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        ((TextView) findViewById(R.id.tv_title)).setText(a.getText(0));
        a.recycle();
        switchView = findViewById(R.id.switch_checked);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
        for (View item : linkedItems) {
            item.setEnabled(checked);
            item.setAlpha(checked ? 1f : 0.4f);
        }
    }

    public void addLinkedItem(View item) {
        linkedItems.add(item);
    }
}
