// Stand-in for SmartRefreshLayout 1.1's RefreshHeader (com.scwang.smartrefresh, not served by the registries):
// a header view that follows the layout's refresh state.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

public interface RefreshHeader extends OnStateChangedListener {
    View getView();
}
