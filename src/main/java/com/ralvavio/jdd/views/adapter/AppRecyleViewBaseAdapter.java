/*
 * onCreateViewHolder inflates the subclass's layout, makes the holder and runs initWidget on it
 * once. onBindViewHolder then calls bindView with the item at that position from the adapter's own
 * list, and getItemCount reports that list's size.
 */
package com.ralvavio.jdd.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter: subclasses give the row layout, find its views once and bind each item.
 */
public abstract class AppRecyleViewBaseAdapter<T, VH extends AppRecyleViewBaseAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context context;
    /**
     * The adapter owns this list, and setData copies into it. Later changes to the caller's list
     * do not show until setData is called again.
     */
    private final List<T> data = new ArrayList<>();

    public AppRecyleViewBaseAdapter(Context context, ArrayList<T> data) {
        this.context = context;
        setData(data);
    }

    public void setData(List<T> list) {
        data.clear();
        // null empties the list instead of throwing.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    public View findViewById(View view, int id) {
        return view.findViewById(id);
    }

    protected abstract VH getViewHolder(View view);

    protected abstract int getLayout(int viewType);

    protected abstract void bindView(VH holder, T item);

    protected abstract void initWidget(VH holder, View view);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout params resolve. attachToRoot is false because
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(getLayout(viewType), parent, false);
        VH holder = getViewHolder(view);
        initWidget(holder, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindView(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
