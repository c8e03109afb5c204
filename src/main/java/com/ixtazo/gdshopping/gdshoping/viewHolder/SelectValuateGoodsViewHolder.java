/*
 * Holds the one text view of a row in the list of goods to evaluate, looked up once in the
 * constructor.
 */
package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;

public class SelectValuateGoodsViewHolder extends RecyclerView.ViewHolder {
    public TextView tvSelectEvluateGoods;
    public SelectValuateGoodsViewHolder(View itemView) {
        super(itemView);
        tvSelectEvluateGoods = itemView.findViewById(R.id.tv_select_evluate_goods);
    }
}
