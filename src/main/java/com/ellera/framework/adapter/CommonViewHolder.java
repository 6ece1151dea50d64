/*
 * RecyclerView view holder whose protected constructor limits creation to subclasses and this
 * package.
 */
package com.ellera.framework.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    protected CommonViewHolder(View itemView) {
        super(itemView);
    }
}
