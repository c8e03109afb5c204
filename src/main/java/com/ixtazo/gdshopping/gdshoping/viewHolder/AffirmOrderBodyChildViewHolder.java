/*
 * Caches the picture, name, spec, price and quantity views of one goods row, so binding an order
 * line needs no view lookups.
 */
package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;

/**
 * One goods line of the order being confirmed. Price and quantity are TextViews despite their
 * "iv" names.
 */
public class AffirmOrderBodyChildViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivItemAffirmOrderPicture;
    public TextView tvItemAffirmOrderName;
    public TextView tvItemAffirmOrderType;
    public TextView ivItemAffirmOrderPrice;
    public TextView ivItemAffirmOrderNum;

    /**
     * All five lookups run once per holder, and recycled holders reuse them. A missing id leaves
     * that field null.
     */
    public AffirmOrderBodyChildViewHolder(View itemView) {
        super(itemView);
        ivItemAffirmOrderPicture = itemView.findViewById(R.id.iv_item_affirm_order_picture);
        tvItemAffirmOrderName = itemView.findViewById(R.id.tv_item_affirm_order_name);
        tvItemAffirmOrderType = itemView.findViewById(R.id.tv_item_affirm_order_type);
        ivItemAffirmOrderPrice = itemView.findViewById(R.id.iv_item_affirm_order_price);
        ivItemAffirmOrderNum = itemView.findViewById(R.id.iv_item_affirm_order_num);
    }
}
