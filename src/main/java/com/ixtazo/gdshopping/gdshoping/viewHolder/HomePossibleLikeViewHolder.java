/*
 * Holds the single nested RecyclerView of the possible-like row of the home list.
 */
package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtazo.gdshopping.gdshoping.R;

public class HomePossibleLikeViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView rvItemPossibleLike;
    public HomePossibleLikeViewHolder(View itemView) {
        super(itemView);
            // This class sets no layout manager or adapter on the list, so it stays empty until a
            // caller supplies them.
            rvItemPossibleLike = itemView.findViewById(R.id.rv_item_possible_like);
    }
}
