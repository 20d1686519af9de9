package com.velrimex.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 搜索输入框：文字变化时回调；开启延迟搜索后，停止输入 500ms 才回调
 */
public class PureSearchBar extends AppCompatEditText {

    private static final long SEARCH_DELAY = 500L;

    private boolean enableDelaySearch;
    private OnSearchTextChangedListener onSearchTextChangedListener;
    private final Runnable searchRunnable = this::notifySearchText;

    public PureSearchBar(Context context) {
        this(context, null);
    }

    public PureSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        setSingleLine(true);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                removeCallbacks(searchRunnable);
                if (enableDelaySearch) {
                    postDelayed(searchRunnable, SEARCH_DELAY);
                } else {
                    notifySearchText();
                }
            }
        });
    }

    public void setEnableDelaySearch(boolean enableDelaySearch) {
        this.enableDelaySearch = enableDelaySearch;
    }

    public void setOnSearchTextChangedListener(OnSearchTextChangedListener listener) {
        this.onSearchTextChangedListener = listener;
    }

    private void notifySearchText() {
        if (onSearchTextChangedListener != null) {
            onSearchTextChangedListener.onSearchTextChanged(String.valueOf(getText()));
        }
    }

    public interface OnSearchTextChangedListener {
        void onSearchTextChanged(String text);
    }
}
