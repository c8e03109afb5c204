/*
 * Holds the single nested RecyclerView of the hot-recommendation row of the home list.
 */
package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtazo.gdshopping.gdshoping.R;

public class HomeHotRecommendViewHolder extends RecyclerView.ViewHolder {
    /**
     * Nothing here sets a layout manager or adapter on this list, so it shows nothing until a
     * caller does.
     */
    public RecyclerView rvItemHotRecommend;
    public HomeHotRecommendViewHolder(View itemView) {
        super(itemView);
        rvItemHotRecommend = itemView.findViewById(R.id.rv_item_hot_recommend);
    }
}
