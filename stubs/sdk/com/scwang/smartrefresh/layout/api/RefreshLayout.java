// Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout: what the listeners receive.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    boolean autoRefresh();

    boolean autoLoadmore();
}
