/*
 * Holds the views of one order card: a status text, a nested list for the order's goods, a total,
 * and two action texts whose names pair delete with cancel and pay with evaluate.
 */
package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;

public class MyOrderViewHolder extends RecyclerView.ViewHolder {
    public TextView tvOrderGoodsStatue;
    /**
     * The nested list has no layout manager or adapter set in this class.
     */
    public RecyclerView rvMyOrderBody;
    public TextView  tvMyOrderAllSum;
    public TextView tvItemOrderDeleteOrCancel;
    public TextView tvItemOrderPayOrEvaluate;
    public MyOrderViewHolder(View itemView) {
        super(itemView);
        tvOrderGoodsStatue = itemView.findViewById(R.id.tv_order_goods_statue);
        rvMyOrderBody = itemView.findViewById(R.id.rv_my_order_body);
        tvMyOrderAllSum = itemView.findViewById(R.id.tv_my_order_all_sum);
        tvItemOrderDeleteOrCancel = itemView.findViewById(R.id.tv_item_order_delete_or_cancel);
        tvItemOrderPayOrEvaluate = itemView.findViewById(R.id.tv_item_order_pay_or_evaluate);
    }
}
