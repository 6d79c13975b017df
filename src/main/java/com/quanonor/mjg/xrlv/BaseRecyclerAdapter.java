/*
 * A single-layout RecyclerView adapter that keeps its own copy of the item list and builds holders
 * by reflection. Creating a holder inflates the layout, copies the stored key/value tags onto the
 * new item view, calls the holder class's one-View constructor and then init(). Binding passes the
 * whole list and the position to setDatas and attaches a click handler when a listener is set. The
 * list-changing methods end in notifyDataSetChanged. Tags reach only views created after setTag,
 * and the listener reaches only rows bound after it is set.
 */
package com.quanonor.mjg.xrlv;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * One-layout adapter: inflates layoutId, hands the stored view tags to the item view, builds the
 * holder class through its (View) constructor, calls init() and binds with setDatas.
 */
public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SimpleViewHolder<T>> {

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T bean);
    }

    private final List<T> mDatas = new ArrayList<>();
    private final int mLayoutId;
    /**
     * Must name a class with a public constructor taking a single View, or onCreateViewHolder
     * fails.
     */
    private final Class<? extends SimpleViewHolder> mHolderClass;
    /**
     * Tags keyed by int that are copied onto every inflated item view. View.setTag(int, Object)
     * rejects keys that are not application resource ids.
     */
    private final SparseArray<Object> mTags = new SparseArray<>();
    private OnItemClickListener<T> mOnItemClickListener;

    /**
     * The given list is copied, so later changes to the caller's list are not seen; null starts
     * empty.
     */
    public BaseRecyclerAdapter(List<T> datas, @LayoutRes int layoutId, Class<? extends SimpleViewHolder> holderClass) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        mLayoutId = layoutId;
        mHolderClass = holderClass;
    }

    public BaseRecyclerAdapter<T> setTag(int key, Object value) {
        mTags.put(key, value);
        return this;
    }

    public void setmOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Returns the live backing list, so changes made through it show only after a notify call.
     */
    public List<T> getData() {
        return mDatas;
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void addDatas(List<T> datas) {
        addAll(datas);
    }

    public void setAll(List<T> datas) {
        // The input is copied first so that passing getData() itself still works: clearing mDatas
        // before copying would empty the source too.
        List<T> copy = datas == null ? new ArrayList<T>() : new ArrayList<>(datas);
        mDatas.clear();
        mDatas.addAll(copy);
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    public SimpleViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        for (int i = 0; i < mTags.size(); i++) {
            view.setTag(mTags.keyAt(i), mTags.valueAt(i));
        }
        SimpleViewHolder<T> holder;
        try {
            // The holder class needs a public (View) constructor. If it is missing or throws, the
            // failure becomes a RuntimeException that names the class.
            holder = mHolderClass.getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
            throw new RuntimeException("Cannot create " + mHolderClass.getName(), e);
        }
        // Runs once per holder, right after construction and before any bind.
        holder.init();
        return holder;
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder<T> holder, final int position) {
        // Holders get the whole list plus the position and pick their own row.
        holder.setDatas(mDatas, position);
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time. This check makes a click
                    // after the list shrank do nothing; for example, with 5 rows cleared to 2, a
                    // click on position 4 is ignored.
                    if (position < mDatas.size()) {
                        mOnItemClickListener.onItemClick(v, position, mDatas.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
