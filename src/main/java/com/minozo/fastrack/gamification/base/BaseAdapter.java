/*
 * Generic RecyclerView adapter that keeps its items in one list, which every method reads or
 * changes. View creation goes through the subclass's getViewHolder with an inflater built from the
 * stored context. Binding hands the holder the context, the item at that position and the position
 * itself. The mutators call no notify method, so callers must tell the RecyclerView about changes
 * themselves.
 */
package com.minozo.fastrack.gamification.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseAdapter<T, V extends BaseViewHolder<T>> extends RecyclerView.Adapter<V> {
    protected Context mContext;
    protected List<T> mData;
    public BaseAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    public abstract V getViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent, int viewType);

    @NonNull
    @Override
    public V onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        return getViewHolder(layoutInflater, viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull V viewHolder, int position) {
        viewHolder.onBindView(mContext, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void addData(@NonNull Collection<T> data) {
        mData.addAll(data);
    }

    public void addElement(T item) {
        mData.add(item);
    }

    public void clear() {
        mData.clear();
    }

    /**
     * Keeps the caller's list object rather than a copy, so later changes made here act on that
     * same list.
     */
    public void setData(List<T> list){
        mData=list;
    }

    public void removeItemAt(int position){
        if (mData!=null && mData.size()>0){
            mData.remove(position);
        }
    }

    /**
     * Both branches leave the list holding exactly the given items, since an empty list has
     * nothing to clear.
     */
    public void update(List<T> data){
        if (mData!=null && mData.size()>0){
            mData.clear();
            mData.addAll(data);
        }
        else {
            mData.addAll(data);
        }
    }
}
