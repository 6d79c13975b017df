// Stand-in for XRecyclerView's CustomFooterViewCallBack (com.jcodecraeer:xrecyclerview, not served):
// told of load-more state changes when a footer view of the app's own is set.
package com.jcodecraeer.xrecyclerview;

import android.view.View;

public interface CustomFooterViewCallBack {
    void onLoadingMore(View yourFooterView);

    void onLoadMoreComplete(View yourFooterView);

    void onSetNoMore(View yourFooterView, boolean noMore);
}
