/*
 * Supplies the nested goods rows for OrderDetailsAdapter: one item_for_order_details_child view
 * per OrderDetailsChildBean, held in a MyOrderChildViewHolder. setDatas swaps the list without
 * notifying, and onBindViewHolder writes nothing into the holder, so each row appears as inflated.
 */
package com.ixtazo.gdshopping.gdshoping.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.bean.OrderDetailsChildBean;
import com.ixtazo.gdshopping.gdshoping.viewHolder.MyOrderChildViewHolder;

import java.util.List;

public class OrderDetailsChildAdapter extends RecyclerView.Adapter<MyOrderChildViewHolder> {
    public List<OrderDetailsChildBean> myOrderBeanList;

    /**
     * Assigned by OrderDetailsAdapter; no method of this class reads it.
     */
    public View.OnClickListener onClickListener;
    public void setDatas(List<OrderDetailsChildBean> myOrderBeanList){
        this.myOrderBeanList = myOrderBeanList;
    }
    @Override
    public MyOrderChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_order_details_child, parent, false);
        MyOrderChildViewHolder holder = new MyOrderChildViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyOrderChildViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setDatas is
        // called.
        return myOrderBeanList == null ? 0 : myOrderBeanList.size();
    }
}
