// Stand-in for SmartRefreshLayout 1.1's RefreshLayout (com.scwang.smartrefresh, not served by the registries).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();
}
