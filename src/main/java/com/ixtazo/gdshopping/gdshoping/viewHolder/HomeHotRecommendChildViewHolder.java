/*
 * Holds the picture and price views of one item inside the nested hot-recommendation list, looked
 * up once in the constructor.
 */
package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;

public class HomeHotRecommendChildViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivItemHotRecommendChildPicture;
    public TextView tvItemHotRecommendChildPrice;

    public HomeHotRecommendChildViewHolder(View itemView) {
        super(itemView);
        // If the item layout lacks either id, the matching field is null.
        ivItemHotRecommendChildPicture = itemView.findViewById(R.id.iv_item_hot_recommend_child_picture);
        tvItemHotRecommendChildPrice = itemView.findViewById(R.id.tv_item_hot_recommend_child_price);
    }
}
