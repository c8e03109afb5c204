/*
 * Binds an order-details list in which each row owns an OrderDetailsBean and shows that bean's
 * childList in a nested RecyclerView through an OrderDetailsChildAdapter. The phone-call view of
 * every row is tagged TYPE_CHECK and reports to onClickListener. The same listener is also handed
 * to the child adapter, so it must be set before binding.
 */
package com.ixtazo.gdshopping.gdshoping.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.bean.OrderDetailsBean;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.viewHolder.OrderDetailsViewHolder;

import java.util.List;

public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsViewHolder> {

    /**
     * One row per element; each row's goods are read from its own element.
     */
    public List<OrderDetailsBean> myOrderBeanList;

    /**
     * Shared by the call view and by each nested child adapter.
     */
    public View.OnClickListener onClickListener;
    public void setDatas(List<OrderDetailsBean> myOrderBeanList){
        this.myOrderBeanList = myOrderBeanList;
    }
    @Override
    public OrderDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_order_details, parent, false);
        OrderDetailsViewHolder holder = new OrderDetailsViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(OrderDetailsViewHolder holder, int position) {
        // No position is tagged, so the listener can identify the call view only by its view type.
        Utils.setViewTypeForTag(holder.tvOrderDetailsCallPhone, ViewType.TYPE_CHECK);
        holder.tvOrderDetailsCallPhone.setOnClickListener(onClickListener);
        initRecyclerView(holder, position);
    }

    @Override
    public int getItemCount() {
        return myOrderBeanList == null ? 0 : myOrderBeanList.size();
    }
    private void initRecyclerView(OrderDetailsViewHolder holder, int position) {
        // A new layout manager and child adapter on each bind keep a recycled row from showing
        // another row's goods.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.rvOrderDetailsChild.getContext());
        holder.rvOrderDetailsChild.setLayoutManager(linearLayoutManager);
        OrderDetailsChildAdapter mAdapter = new OrderDetailsChildAdapter();
        // Each row shows its own order's goods.
        mAdapter.setDatas(myOrderBeanList.get(position).childList);
        // The nested adapter gets the same listener as the call view.
        mAdapter.onClickListener = onClickListener;
        holder.rvOrderDetailsChild.setAdapter(mAdapter);
    }
}
