package com.ellera.framework.adapter;

import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    /**
     * Protected, so instances come only from subclasses or this package.
     */
    protected CommonViewHolder() {
        super(null);
    }
}
