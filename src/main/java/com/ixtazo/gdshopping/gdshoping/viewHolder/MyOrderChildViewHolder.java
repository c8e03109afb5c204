/*
 * Holds the views of one goods line inside an order card: picture, name, type, price and quantity.
 * The order row's nested list is meant to display these lines.
 */
package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;

public class MyOrderChildViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivItemOrderPicture;
    public TextView tvItemOrderGoodName;
    public TextView tvItemOrderGoodsType;
    public TextView tvItemOrderGoodPrice;
    public TextView tvItemOrderGoodsNum;
    public MyOrderChildViewHolder(View itemView) {
        super(itemView);
        ivItemOrderPicture = itemView.findViewById(R.id.iv_item_order_picture);
        tvItemOrderGoodName = itemView.findViewById(R.id.tv_item_order_good_name);
        tvItemOrderGoodsType = itemView.findViewById(R.id.tv_item_order_goods_type);
        // Like the other lookups, this yields null if the child layout lacks the id, so the layout
        // must define all five.
        tvItemOrderGoodPrice =itemView.findViewById(R.id.tv_item_order_good_price);
        tvItemOrderGoodsNum = itemView.findViewById(R.id.tv_item_order_goods_num);
    }
}
