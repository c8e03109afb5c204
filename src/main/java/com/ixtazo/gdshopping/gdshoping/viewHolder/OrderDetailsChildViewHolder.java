/*
 * Holds the views of one goods line on the order details screen: picture, name, price, type,
 * quantity and an action text, each looked up once when the holder is built.
 */
package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;

public class OrderDetailsChildViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivItemOrderDetailsPicture;
    public TextView tvItemOrderDetailsName;
    /**
     * The field tvItemOrderDetailsPricem is bound to the view id tv_item_order_details_price, so
     * code that sets the price must use this field name.
     */
    public TextView tvItemOrderDetailsPricem;
    public TextView tvItemOrderDetailsType;
    public TextView tvItemOrderDetailsNum;
    public TextView tvOrderDetailsAction;
    public OrderDetailsChildViewHolder(View itemView) {
        super(itemView);
        ivItemOrderDetailsPicture = itemView.findViewById(R.id.iv_item_order_details_picture);
        tvItemOrderDetailsName = itemView.findViewById(R.id.tv_item_order_details_name);
        tvItemOrderDetailsPricem = itemView.findViewById(R.id.tv_item_order_details_price);
        tvItemOrderDetailsType = itemView.findViewById(R.id.tv_item_order_details_type);
        tvItemOrderDetailsNum = itemView.findViewById(R.id.tv_item_order_details_num);
        tvOrderDetailsAction = itemView.findViewById(R.id.tv_order_details_action);
    }
}
