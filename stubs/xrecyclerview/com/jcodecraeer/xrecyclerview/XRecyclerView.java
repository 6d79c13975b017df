// Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview, not served): a RecyclerView that wraps
// the app's adapter with a pull-to-refresh header, header views and a load-more footer, shows an
// empty view while the adapter is empty, and calls its LoadingListener on a pull past the header's
// height and on an idle scroll at the end. Unlike the library, refreshComplete() keeps the no-more
// state: its callers set it just before and clear it themselves when a refresh starts.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE + 2;

    private final ArrowRefreshHeader mRefreshHeader;
    private final LoadingMoreFooter mDefaultFooter;
    private View mFootView;
    private CustomFooterViewCallBack mFooterCallBack;
    private final List<View> mHeaderViews = new ArrayList<>();
    private View mEmptyView;
    private Adapter mInner;
    private WrapAdapter mWrap;
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData;
    private boolean isNoMore;
    private float mLastY = -1;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new ArrowRefreshHeader(context);
        mDefaultFooter = new LoadingMoreFooter(context);
        mFootView = mDefaultFooter;
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public ArrowRefreshHeader getDefaultRefreshHeaderView() {
        return mRefreshHeader;
    }

    public void setArrowImageView(int resId) {
        mRefreshHeader.setArrowImageView(resId);
    }

    /** The library picks one of its spinner animations by this number; the stand-in has one spinner. */
    public void setRefreshProgressStyle(int style) {
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrap != null) mWrap.notifyDataSetChanged();
    }

    /** A footer of the caller's own; the callback shows and hides it as the load-more state changes. */
    public void setFootView(View view, CustomFooterViewCallBack callBack) {
        mFootView = view;
        mFooterCallBack = callBack;
        if (mWrap != null) mWrap.notifyDataSetChanged();
    }

    public void setFootViewText(String loading, String noMore) {
        mDefaultFooter.setLoadingHint(loading);
        mDefaultFooter.setNoMoreHint(noMore);
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkEmpty();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        if (!enabled) mRefreshHeader.setVisibleHeight(0);
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (loadingMoreEnabled == enabled) return;
        loadingMoreEnabled = enabled;
        if (!enabled) footerState(LoadingMoreFooter.STATE_COMPLETE);
        if (mWrap != null) mWrap.notifyDataSetChanged();
    }

    public boolean isLoadingMoreEnabled() {
        return loadingMoreEnabled;
    }

    /** Shows the refresh header and calls onRefresh, as a pull would. */
    public void refresh() {
        if (pullRefreshEnabled && mLoadingListener != null) {
            mRefreshHeader.setState(ArrowRefreshHeader.STATE_REFRESHING);
            mLoadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        mRefreshHeader.refreshComplete();
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        footerState(isNoMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        if (mFootView == mDefaultFooter) {
            mDefaultFooter.setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
        } else if (mFooterCallBack != null) {
            mFooterCallBack.onSetNoMore(mFootView, noMore);
        }
    }

    public void destroy() {
        mLoadingListener = null;
        mFooterCallBack = null;
        setAdapter(null);
    }

    private void footerState(int state) {
        if (mFootView == mDefaultFooter) {
            mDefaultFooter.setState(state);
        } else if (mFooterCallBack != null) {
            if (state == LoadingMoreFooter.STATE_LOADING) mFooterCallBack.onLoadingMore(mFootView);
            else if (state == LoadingMoreFooter.STATE_COMPLETE) mFooterCallBack.onLoadMoreComplete(mFootView);
            else mFooterCallBack.onSetNoMore(mFootView, true);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mInner != null) mInner.unregisterAdapterDataObserver(mObserver);
        mInner = adapter;
        mWrap = adapter == null ? null : new WrapAdapter();
        super.setAdapter(mWrap);
        if (adapter != null) adapter.registerAdapterDataObserver(mObserver);
        checkEmpty();
    }

    private void checkEmpty() {
        if (mEmptyView == null || mInner == null) return;
        boolean empty = mInner.getItemCount() == 0;
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData || !loadingMoreEnabled
                || isNoMore || mRefreshHeader.getState() >= ArrowRefreshHeader.STATE_REFRESHING) return;
        LayoutManager lm = getLayoutManager();
        int last = -1;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) last = Math.max(last, p);
        }
        // The footer (last position) or the row before it is in view, and the list overflows the screen.
        if (lm != null && lm.getChildCount() > 0 && last >= lm.getItemCount() - 2 && lm.getItemCount() > lm.getChildCount()) {
            isLoadingData = true;
            footerState(LoadingMoreFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) mLastY = ev.getRawY();
        boolean onTop = mRefreshHeader.getParent() != null;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The library also holds back the pull while an enclosing AppBarLayout is not
                // fully expanded; this stub checks no app bar.
                if (onTop && pullRefreshEnabled && mLoadingListener != null) {
                    mRefreshHeader.onMove(dy / 3);
                    if (mRefreshHeader.getVisibleHeight() > 0 && mRefreshHeader.getState() < ArrowRefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            default:
                mLastY = -1;
                if (onTop && pullRefreshEnabled && mRefreshHeader.releaseAction() && mLoadingListener != null) {
                    mLoadingListener.onRefresh();
                }
        }
        return super.onTouchEvent(ev);
    }

    private int offset() {
        return 1 + mHeaderViews.size();
    }

    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (mWrap != null) mWrap.notifyDataSetChanged();
            checkEmpty();
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            if (mWrap != null) mWrap.notifyItemRangeChanged(start + offset(), count);
            checkEmpty();
        }

        @Override
        public void onItemRangeChanged(int start, int count, Object payload) {
            if (mWrap != null) mWrap.notifyItemRangeChanged(start + offset(), count, payload);
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            if (mWrap != null) mWrap.notifyItemRangeInserted(start + offset(), count);
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            if (mWrap != null) mWrap.notifyItemRangeRemoved(start + offset(), count);
            checkEmpty();
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            if (mWrap != null) mWrap.notifyItemMoved(from + offset(), to + offset());
            checkEmpty();
        }
    };

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View v) {
            super(v);
        }
    }

    /** Refresh header, header views, the app's rows, then the footer while load-more is enabled. */
    @SuppressWarnings("unchecked")
    private class WrapAdapter extends Adapter<ViewHolder> {
        private boolean isInner(int position) {
            return position >= offset() && position < offset() + mInner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return mInner == null ? 0 : offset() + mInner.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH_HEADER;
            if (position < offset()) return TYPE_HEADER_BASE + position - 1;
            if (isInner(position)) return mInner.getItemViewType(position - offset());
            return TYPE_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            return isInner(position) ? mInner.getItemId(position - offset()) : NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) return new FixedHolder(mRefreshHeader);
            if (viewType == TYPE_FOOTER) return new FixedHolder(mFootView);
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaderViews.size()) {
                return new FixedHolder(mHeaderViews.get(viewType - TYPE_HEADER_BASE));
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isInner(position)) mInner.onBindViewHolder(holder, position - offset());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isInner(position)) mInner.onBindViewHolder(holder, position - offset(), payloads);
        }

        /**
         * Unlike the library, which makes the refresh header, header views and footer span the
         * full width in grid and staggered layouts, this stub sets no span, so in those layouts
         * each of them takes one cell.
         */
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!(holder instanceof FixedHolder) && mInner != null) mInner.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof FixedHolder) && mInner != null) mInner.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof FixedHolder) && mInner != null) mInner.onViewRecycled(holder);
        }
    }
}
