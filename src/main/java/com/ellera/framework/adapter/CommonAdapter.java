/*
 * Generic RecyclerView adapter over a public list of items. The item count reads that list
 * directly, so what is shown depends on assigning items and then notifying the adapter.
 */
package com.ellera.framework.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CommonAdapter<T> extends RecyclerView.Adapter<CommonViewHolder>{

    public List<T> items;

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        throw new NullPointerException();
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        T t = items.get(position);
        int viewType = getItemViewType(position);
        throw new NullPointerException();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before items is assigned.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
