/*
 * Holds the picture, name and price views of one item inside the nested possible-like list, looked
 * up once in the constructor.
 */
package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;

public class HomePossibleLikeChildViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivPossibleChildItem;
    public TextView tvPossibleChildName;
    public TextView tvPossibleChildPrice;

    public HomePossibleLikeChildViewHolder(View itemView) {
        super(itemView);
        // Each field is null if the item layout has no view with that id.
        ivPossibleChildItem = itemView.findViewById(R.id.iv_possible_child_item);
        tvPossibleChildName = itemView.findViewById(R.id.tv_possible_child_name);
        tvPossibleChildPrice = itemView.findViewById(R.id.tv_possible_child_price);
    }
}
