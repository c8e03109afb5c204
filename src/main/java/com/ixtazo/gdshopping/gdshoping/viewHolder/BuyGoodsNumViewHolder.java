/*
 * Holds the stepper buttons so the adapter can attach click listeners that change the purchase
 * quantity.
 */
package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ixtazo.gdshopping.gdshoping.R;

/**
 * Purchase sheet quantity row: the minus and plus buttons.
 */
public class BuyGoodsNumViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivBuyGoodsSubNum;
    public ImageView ivBuyGoodsAddNum;

    /**
     * A missing id leaves the button null.
     */
    public BuyGoodsNumViewHolder(View itemView) {
        super(itemView);
        ivBuyGoodsSubNum = itemView.findViewById(R.id.iv_buy_goods_sub_num);
        ivBuyGoodsAddNum = itemView.findViewById(R.id.iv_buy_goods_add_num);
    }
}
