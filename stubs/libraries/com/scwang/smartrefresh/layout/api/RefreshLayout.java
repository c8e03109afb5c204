// Stand-in for the unserved SmartRefreshLayout library: the calls the app makes through the interface
// (own code, written from the app's calls).
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    void setPrimaryColorsId(int... colorIds);

    void setDragRate(float rate);

    void setEnableLoadmore(boolean enable);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadmoreListener(OnLoadmoreListener listener);

    void finishRefresh(int delayed);

    void finishLoadmore(int delayed);
}
