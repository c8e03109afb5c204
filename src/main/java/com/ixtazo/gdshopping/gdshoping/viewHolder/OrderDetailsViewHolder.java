/*
 * Holds the views of the order details body: the order type, the delivery contact's name, phone
 * and address, a nested list for the ordered goods, the total, the order number, the creation time
 * and a call-phone text. The constructor resolves all of them once.
 */
package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;

public class OrderDetailsViewHolder extends RecyclerView.ViewHolder {
    public TextView tvOrderDetailsType;
    public TextView tvOrderDetailsAddressName;
    public TextView tvOrderDetailsAddressPhone;
    public TextView tvOrderDetailsAddressAddress;
    /**
     * This nested list shows the goods lines. No adapter or layout manager is set on it here.
     */
    public RecyclerView rvOrderDetailsChild;
    public TextView tvOrderDetailsAllPrice;
    public TextView tvOrderDetailsOrderNum;
    public TextView tvOrderDetailsCreateTime;
    public TextView tvOrderDetailsCallPhone;
    public OrderDetailsViewHolder(View itemView) {
        super(itemView);
        // Each field is null if the inflated layout lacks its id, so one missing id fails only
        // when that field is first used.
        tvOrderDetailsType = itemView.findViewById(R.id.tv_order_details_type);
        tvOrderDetailsAddressName = itemView.findViewById(R.id.tv_order_details_address_name);
        tvOrderDetailsAddressPhone = itemView.findViewById(R.id.tv_order_details_address_phone);
        tvOrderDetailsAddressAddress =itemView.findViewById(R.id.tv_order_details_address_address);
        rvOrderDetailsChild = itemView.findViewById(R.id.rv_order_details_child);
        tvOrderDetailsAllPrice = itemView.findViewById(R.id.tv_order_details_all_price);
        tvOrderDetailsOrderNum = itemView.findViewById(R.id.tv_order_details_order_num);
        tvOrderDetailsCreateTime = itemView.findViewById(R.id.tv_order_details_create_time);
        tvOrderDetailsCallPhone = itemView.findViewById(R.id.tv_order_details_call_phone);
    }
}
