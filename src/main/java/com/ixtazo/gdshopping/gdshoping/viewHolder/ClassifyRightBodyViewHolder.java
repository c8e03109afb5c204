/*
 * Keeps the nested brand grid so the adapter can give it a layout manager and adapter.
 */
package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtazo.gdshopping.gdshoping.R;

/**
 * Right category pane: the brand grid.
 */
public class ClassifyRightBodyViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView rvClassifyRightBodyItem;

    public ClassifyRightBodyViewHolder(View itemView) {
        super(itemView);
        rvClassifyRightBodyItem = itemView.findViewById(R.id.rv_classify_right_body_item);
    }
}
