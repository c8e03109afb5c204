/*
 * Binds the finished-order list, whose status text is 交易成功, with the same row layout, data shape
 * and totals as the other order-list adapters. Each row hides the delete button, shows an evaluate
 * button, and nests a MyOrderChildAdapter for the goods. Set the data with setDatas and set
 * onClickListener before binding. Footer clicks reach onClickListener with Utils tags holding the
 * view type and the row position.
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

// 待评价
public class MyOrderWaitPingAdapter extends RecyclerView.Adapter<MyOrderViewHolder> {
    /**
     * One inner list of goods per order row; a null outer list gives zero rows.
     */
    public List<List<MyOrderBean.DataBean.GoodsListBean>> myOrderBeanList;
    public View.OnClickListener onClickListener;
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
        holder.tvItemOrderPayOrEvaluate.setText("评价");
        // The delete button is hidden with GONE but is still tagged and wired below, so the
        // listener setup matches the other order lists.
        holder.tvItemOrderDeleteOrCancel.setVisibility(View.GONE);
        holder.tvOrderGoodsStatue.setText("交易成功");
        // The count and total are recomputed from the goods list on every bind. For example,
        // counts 1 and 2 at prices 5 and 2.5 show 共3件商品 合计:¥10.00.
        holder.tvMyOrderAllSum.setText("共" +getAllNum(position) + "件商品  合计:¥"+getAllSum(position));

        List<MyOrderBean.DataBean.GoodsListBean> childBeanList = myOrderBeanList.get(position);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.rvMyOrderBody.getContext());
        holder.rvMyOrderBody.setLayoutManager(linearLayoutManager);
        MyOrderChildAdapter myOrderChildAdapter = new MyOrderChildAdapter();
        // The child adapter is its own click listener, so clicks on goods stay inside it and never
        // reach onClickListener.
        myOrderChildAdapter.onClickListener = myOrderChildAdapter;
        myOrderChildAdapter.setDatas(childBeanList);
        holder.rvMyOrderBody.setAdapter(myOrderChildAdapter);
        Utils.setViewTypeForTag(holder.tvItemOrderDeleteOrCancel, ViewType.TYPE_DELETE);
        Utils.setPositionForTag(holder.tvItemOrderDeleteOrCancel, position);
        holder.tvItemOrderDeleteOrCancel.setOnClickListener(onClickListener);
        // The evaluate button carries TYPE_PAY plus the position, so the listener sees the same
        // view type a pay button would give.
        Utils.setViewTypeForTag(holder.tvItemOrderPayOrEvaluate, ViewType.TYPE_PAY);
        Utils.setPositionForTag(holder.tvItemOrderPayOrEvaluate, position);
        holder.tvItemOrderPayOrEvaluate.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return myOrderBeanList == null ? 0 : myOrderBeanList.size();
    }

    /**
     * Double total of num times price, formatted "##0.00": at least one integer digit and always
     * two decimals, e.g. 0.5 becomes "0.50". Returns "" for an order with no goods.
     */
    private String getAllSum(int position){
        List<MyOrderBean.DataBean.GoodsListBean> childBeanList = myOrderBeanList.get(position);
        int orderNum = childBeanList.size();
        int allSelectNum = 0;
        String allSelectNumStr = "";
        double itemPrice;
        double allSelectPrice =0;
        // Only the last format call is kept, and it covers every item.
        for (int i = 0; i < orderNum; i++){
            int itemNum = Integer.parseInt(childBeanList.get(i).num_of_goods);
            itemPrice = Double.valueOf(childBeanList.get(i).price);
            allSelectNum +=itemNum;
            allSelectPrice +=itemNum*itemPrice;
            DecimalFormat fnum = new DecimalFormat("##0.00");
            allSelectNumStr=fnum.format(allSelectPrice);

        }
        return allSelectNumStr;
    }
    /**
     * Integer total of num_of_goods. A non-numeric count throws NumberFormatException and aborts
     * the bind.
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
}
