/*
 * Shows each order, given as a list of goods, with one button labelled for return or after-sale
 * service and the second button hidden, whatever the order's state. Each bind fills the footer
 * with the summed quantity from getAllNum and the total from getAllPrice. It also builds a new
 * goods list inside the row and tags the buttons for the onClickListener set from outside. No
 * status text is set, so it keeps the layout's default.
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

public class MyOrderWaitBackAdapter extends RecyclerView.Adapter<MyOrderViewHolder> {
    public List<List<MyOrderBean.DataBean.GoodsListBean>> myOrderBeanList;
    public View.OnClickListener onClickListener;

    /**
     * Keeps the reference only. A list swapped in after attaching appears once the caller notifies
     * the RecyclerView.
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
        //设置退货／售后按钮
        holder.tvItemOrderPayOrEvaluate.setText("退货/售后");
        // The second button is gone in every row, yet it is still tagged and given the listener
        // below. A gone view receives no taps.
        holder.tvItemOrderDeleteOrCancel.setVisibility(View.GONE);
        //设置商品统计信息，共 * 件商品，合计：***
        holder.tvMyOrderAllSum.setText("共" + getAllNum(position) + "件商品"
                + "  合计:¥" + getAllPrice(position));
        //binding item childAdapter
        List<MyOrderBean.DataBean.GoodsListBean> childBeanList = myOrderBeanList.get(position);
        // A fresh layout manager and child adapter per bind keep a recycled holder from showing
        // the previous order's goods.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.rvMyOrderBody.getContext());
        holder.rvMyOrderBody.setLayoutManager(linearLayoutManager);
        MyOrderChildAdapter myOrderChildAdapter = new MyOrderChildAdapter();
        myOrderChildAdapter.onClickListener = myOrderChildAdapter;
        myOrderChildAdapter.setDatas(childBeanList);
        holder.rvMyOrderBody.setAdapter(myOrderChildAdapter);
        //设置按钮点击事件
        Utils.setViewTypeForTag(holder.tvItemOrderDeleteOrCancel, ViewType.TYPE_DELETE);
        Utils.setPositionForTag(holder.tvItemOrderDeleteOrCancel, position);
        holder.tvItemOrderDeleteOrCancel.setOnClickListener(onClickListener);
        // The visible return button is tagged TYPE_PAY, so the outside listener handles its tap
        // under that kind with this row's position.
        Utils.setViewTypeForTag(holder.tvItemOrderPayOrEvaluate, ViewType.TYPE_PAY);
        Utils.setPositionForTag(holder.tvItemOrderPayOrEvaluate, position);
        holder.tvItemOrderPayOrEvaluate.setOnClickListener(onClickListener);

    }

    @Override public int getItemCount() {
        // Returns 0 until setDatas supplies a list.
        return myOrderBeanList == null ? 0 : myOrderBeanList.size();
    }
    /**
     * Sums quantity times price and formats with "##0.00": quantity "3" at "1.1" gives the double
     * 3.3000000000000003, shown as "3.30". An empty order returns "". A non-numeric quantity or
     * price throws NumberFormatException.
     */
    private String getAllPrice(int position){
        //list 里的每一项是一个店铺的一个订单，商品的种类数
        List<MyOrderBean.DataBean.GoodsListBean> childBeanList = myOrderBeanList.get(position);
        int orderNum = childBeanList.size();
        int allSelectNum = 0;
        String allSelectNumStr = "";
        double allSelectPrice = 0;
        for(int i = 0; i < orderNum; i++){
            int itemNum = Integer.parseInt(childBeanList.get(i).num_of_goods);
            double itemPrice = Double.valueOf(childBeanList.get(i).price);
            allSelectNum += itemNum;
            allSelectPrice += (itemNum * itemPrice);
            DecimalFormat fnum = new DecimalFormat("##0.00");
            allSelectNumStr = fnum.format(allSelectPrice);
        }
        return allSelectNumStr;
    }
    /**
     * Adds up the quantities: entries of "1" and "4" give 5, and an empty order gives 0.
     */
    private int getAllNum(int position){
        //list 里的每一项是一个店铺的一个订单，商品的种类数
        List<MyOrderBean.DataBean.GoodsListBean> childBeanList = myOrderBeanList.get(position);
        int orderNum = childBeanList.size();
        int allSelectNum = 0;
        for(int i = 0; i < orderNum; i++){
            int itemNum = Integer.parseInt(childBeanList.get(i).num_of_goods);
            allSelectNum += itemNum;
        }
        return allSelectNum;
    }

}
