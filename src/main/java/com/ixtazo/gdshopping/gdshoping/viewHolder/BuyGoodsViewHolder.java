package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;

/**
 * One spec chip of the purchase sheet; its selected state marks the chosen spec.
 */
public class BuyGoodsViewHolder extends RecyclerView.ViewHolder {
    public TextView tvItemBuyGoodsType;

    public BuyGoodsViewHolder(View itemView) {
        super(itemView);
        tvItemBuyGoodsType = itemView.findViewById(R.id.tv_item_buy_goods_type);
    }
}
