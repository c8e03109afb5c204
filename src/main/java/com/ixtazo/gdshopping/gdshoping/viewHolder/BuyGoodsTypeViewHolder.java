/*
 * Keeps the nested RecyclerView so the adapter can give it its own layout manager and chip
 * adapter.
 */
package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtazo.gdshopping.gdshoping.R;

/**
 * Purchase sheet row holding the spec chips list.
 */
public class BuyGoodsTypeViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView rvBuyGoodsType;

    public BuyGoodsTypeViewHolder(View itemView) {
        super(itemView);
        rvBuyGoodsType = itemView.findViewById(R.id.rv_buy_goods_type);
    }
}
