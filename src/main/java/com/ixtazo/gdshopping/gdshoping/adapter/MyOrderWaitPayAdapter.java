/*
 * Binds the wait-for-payment order list. Each outer row is one order, given as a list of goods
 * beans. The row footer shows a fixed status text, a goods count and a money total, and a nested
 * RecyclerView with its own MyOrderChildAdapter shows the goods. Callers fill myOrderBeanList
 * through setDatas and set onClickListener before rows bind. Both footer buttons report to that
 * listener, tagged with a view type and the row position through Utils.
 */
package com.ixtazo.gdshopping.gdshoping.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.bean.MyOrderBean;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.viewHolder.MyOrderViewHolder;

import java.text.DecimalFormat;
import java.util.List;

// 待付款
public class MyOrderWaitPayAdapter extends RecyclerView.Adapter<MyOrderViewHolder> implements View.OnClickListener{
    /**
     * The outer index is the row position, and each inner list holds one order's goods. A null
     * outer list gives zero rows, but every inner list must be non-null because binding reads its
     * size.
     */
    public List<List<MyOrderBean.DataBean.GoodsListBean>> myOrderBeanList;

    /**
     * Receives clicks from the delete and pay buttons. It is read at bind time, so it must be set
     * before rows are bound.
     */
    public View.OnClickListener onClickListener;
    /**
     * Replaces the reference without notifying RecyclerView, so callers must call
     * notifyDataSetChanged themselves.
     */
    public void setDatas(List<List<MyOrderBean.DataBean.GoodsListBean>> myOrderBeanList){
        this.myOrderBeanList = myOrderBeanList;
    }
    @Override
    public MyOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_my_order, parent, false);
        MyOrderViewHolder holder = new MyOrderViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(MyOrderViewHolder holder, final int position) {
        holder.tvItemOrderPayOrEvaluate.setText("支付");
        holder.tvItemOrderDeleteOrCancel.setText("删除订单");
        holder.tvOrderGoodsStatue.setText("待买家付款");
        // Both helpers walk the same goods list, so num_of_goods is parsed twice per bind. A
        // non-numeric count throws NumberFormatException here and aborts the bind.
        holder.tvMyOrderAllSum.setText("共" +getAllNum(position) + "件商品  合计:¥"+getAllSum(position));

        List<MyOrderBean.DataBean.GoodsListBean> childBeanList = myOrderBeanList.get(position);
        // A fresh layout manager and child adapter are created on every bind, so a recycled holder
        // never shows the goods of the row it held before.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.rvMyOrderBody.getContext());
        holder.rvMyOrderBody.setLayoutManager(linearLayoutManager);
        MyOrderChildAdapter myOrderChildAdapter = new MyOrderChildAdapter();
        // Clicks inside the goods list go to the child adapter's onClick, while the two footer
        // buttons below go to onClickListener.
        myOrderChildAdapter.onClickListener = myOrderChildAdapter;
        myOrderChildAdapter.setDatas(childBeanList);
        holder.rvMyOrderBody.setAdapter(myOrderChildAdapter);
        // The tags carry the button kind and the row position, so the shared listener can tell
        // delete from pay and find the order.
        Utils.setViewTypeForTag(holder.tvItemOrderDeleteOrCancel, ViewType.TYPE_DELETE);
        Utils.setPositionForTag(holder.tvItemOrderDeleteOrCancel, position);
        holder.tvItemOrderDeleteOrCancel.setOnClickListener(onClickListener);
        Utils.setViewTypeForTag(holder.tvItemOrderPayOrEvaluate, ViewType.TYPE_PAY);
        Utils.setPositionForTag(holder.tvItemOrderPayOrEvaluate, position);
        holder.tvItemOrderPayOrEvaluate.setOnClickListener(onClickListener);

    }

    @Override
    public int getItemCount() {
        return myOrderBeanList == null ? 0 : myOrderBeanList.size();
    }

    /**
     * Sums num times price as double and formats it with two decimals, e.g. 2 x 9.9 plus 1 x 5
     * gives "24.80". An order with no goods returns "", not "0.00".
     */
    private String getAllSum(int position){
        List<MyOrderBean.DataBean.GoodsListBean> childBeanList = myOrderBeanList.get(position);
        int orderNum = childBeanList.size();
        int allSelectNum = 0;
        String allSelectNumStr = "";
        double itemPrice;
        double allSelectPrice =0;
        // Each pass reformats the running total. Only the last string is returned, so the result
        // covers every goods item.
        for (int i = 0; i < orderNum; i++){
            int itemNum = Integer.parseInt(childBeanList.get(i).num_of_goods);
            itemPrice = Double.valueOf(childBeanList.get(i).price);
            allSelectNum +=itemNum;
            // Counts are ints, but the product is computed in double. For example, 3 x 0.1 gives
            // 0.30000000000000004, which the format rounds to "0.30".
            allSelectPrice +=itemNum*itemPrice;
            DecimalFormat fnum = new DecimalFormat("##0.00");
            allSelectNumStr=fnum.format(allSelectPrice);

        }
        return allSelectNumStr;
    }
    /**
     * Sums the parsed num_of_goods in an int. For example, counts 2 and 1 give 3, and an empty
     * order gives 0.
     */
    private int getAllNum(int position){
        List<MyOrderBean.DataBean.GoodsListBean> childBeanList = myOrderBeanList.get(position);
        int orderNum = childBeanList.size();
        int allSelectNum = 0;
        for (int i = 0; i < orderNum; i++){
            int itemNum = Integer.parseInt(childBeanList.get(i).num_of_goods);
            allSelectNum +=itemNum;
        }
        return allSelectNum;
    }

    @Override
    public void onClick(View v) {
        // Reads back the view type that Utils.setViewTypeForTag stored on the clicked view.
        ViewType mViewType = Utils.getViewTypeOfTag(v);
        switch (mViewType){
            default:
                break;
        }
    }
}
