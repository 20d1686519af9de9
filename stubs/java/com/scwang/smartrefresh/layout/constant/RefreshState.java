// Stand-in for SmartRefreshLayout 1.1's RefreshState (com.scwang.smartrefresh, not served by the registries):
// the states this stand-in passes through.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, Refreshing
}
