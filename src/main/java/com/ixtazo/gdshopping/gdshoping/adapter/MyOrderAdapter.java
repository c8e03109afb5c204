/*
 * Shows one row per order, where each order is a list of goods, and connects the row's two buttons
 * to a listener supplied from outside. Binding sets only tags and listeners. The row texts and the
 * goods list inside it keep the layout's defaults. Callers assign onClickListener and call
 * setDatas before the list binds.
 */
package com.ixtazo.gdshopping.gdshoping.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.bean.MyOrderBean;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.viewHolder.MyOrderViewHolder;

import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderViewHolder> {
    public List<List<MyOrderBean.DataBean.GoodsListBean>> myOrderBeanList;
    public View.OnClickListener onClickListener;

    /**
     * Stores the reference only and does not notify the RecyclerView, so a list swapped in after
     * the adapter is attached appears only once the caller notifies it.
     */
    public void setDatas(List<List<MyOrderBean.DataBean.GoodsListBean>> myOrderBeanList) {
        this.myOrderBeanList = myOrderBeanList;
    }

    @Override
    public MyOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_my_order, parent, false);
        MyOrderViewHolder holder = new MyOrderViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyOrderViewHolder holder, int position) {
        // Each button carries its action kind and the row position in tags, so one shared listener
        // can tell which button of which order was tapped. The listener field is read here, so it
        // must be assigned before binding.
        Utils.setViewTypeForTag(holder.tvItemOrderDeleteOrCancel, ViewType.TYPE_DELETE);
        Utils.setPositionForTag(holder.tvItemOrderDeleteOrCancel, position);
        holder.tvItemOrderDeleteOrCancel.setOnClickListener(onClickListener);
        Utils.setViewTypeForTag(holder.tvItemOrderPayOrEvaluate, ViewType.TYPE_PAY);
        Utils.setPositionForTag(holder.tvItemOrderPayOrEvaluate, position);
        holder.tvItemOrderPayOrEvaluate.setOnClickListener(onClickListener);
    }

    @Override public int getItemCount() {
        // Returns 0 until setDatas gives a list.
        return myOrderBeanList == null ? 0 : myOrderBeanList.size();
    }

}
