/*
 * Keeps the nested goods grid so the adapter can give it a layout manager and adapter.
 */
package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtazo.gdshopping.gdshoping.R;

/**
 * Right category pane: the goods grid.
 */
public class ClassifyRightBodyTwoViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView rvClassifyRightBodyTwoItem;

    public ClassifyRightBodyTwoViewHolder(View itemView) {
        super(itemView);
        rvClassifyRightBodyTwoItem = itemView.findViewById(R.id.rv_classify_right_body_two_item);
    }
}
