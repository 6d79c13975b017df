package com.quanonor.mjg.xrlv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Base holder of the recycler lists: keeps the item view and its context. init() runs once after
 * construction (view lookups), setDatas binds the row at position.
 */
public class SimpleViewHolder<T> extends RecyclerView.ViewHolder {

    public View mView;
    public Context mContext;

    public SimpleViewHolder(View itemView) {
        super(itemView);
        mView = itemView;
        mContext = itemView.getContext();
    }

    public void init() {
    }

    public void setDatas(List<T> mDatas, int position) {
    }
}
