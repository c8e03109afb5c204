/*
 * Binds the list of orders awaiting shipment. Each row is one order's goods; it shows a refund
 * button, hides the delete button, and takes its status text from the first goods item's state.
 * Totals are computed from num_of_goods and price at bind time, and the goods appear in a nested
 * MyOrderChildAdapter. Fill the data with setDatas and set onClickListener before binding. The
 * refund button reports to that listener with its type and row position tagged through Utils.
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

// 待发货
public class MyOrderWaitSendAdapter extends RecyclerView.Adapter<MyOrderViewHolder> {
    /**
     * Rows map one-to-one to inner lists. Each inner list must hold at least one goods item,
     * because binding reads element 0.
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
        // Only the refund text is set here; the button gets the TYPE_PAY tag below.
        holder.tvItemOrderPayOrEvaluate.setText("退款");
        holder.tvItemOrderDeleteOrCancel.setVisibility(View.GONE);
        holder.tvMyOrderAllSum.setText("共" +getAllNum(position) + "件商品  合计:¥"+getAllSum(position));
        // 按首件商品的订单状态显示发货状态
        List<MyOrderBean.DataBean.GoodsListBean> childBeanList = myOrderBeanList.get(position);
        // state is compared as text: "2" shows awaiting shipment, "3" shows shipped, and any other
        // value leaves the text unchanged. A null state throws NullPointerException.
        if (childBeanList.get(0).state.equals("2")){
            holder.tvOrderGoodsStatue.setText("待商家发货");
        } else if (childBeanList.get(0).state.equals("3")){
            holder.tvOrderGoodsStatue.setText("商家已发货");
        }

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.rvMyOrderBody.getContext());
        holder.rvMyOrderBody.setLayoutManager(linearLayoutManager);
        // The child adapter listens to its own clicks, so taps on goods never reach
        // onClickListener.
        MyOrderChildAdapter myOrderChildAdapter = new MyOrderChildAdapter();
        myOrderChildAdapter.onClickListener = myOrderChildAdapter;
        myOrderChildAdapter.setDatas(childBeanList);
        holder.rvMyOrderBody.setAdapter(myOrderChildAdapter);
        // The hidden delete button is still tagged and given the listener, which keeps the wiring
        // the same as in the wait-pay list.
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
     * Adds num times price as double and formats it to two decimals, e.g. 3 x 1.5 gives "4.50".
     * Returns "" if the order has no goods.
     */
    private String getAllSum(int position){
        List<MyOrderBean.DataBean.GoodsListBean> childBeanList = myOrderBeanList.get(position);
        int orderNum = childBeanList.size();
        int allSelectNum = 0;
        String allSelectNumStr = "";
        double itemPrice;
        double allSelectPrice =0;
        // For example, counts 3 and 1 at prices 1.5 and 2 accumulate 4.5 and then 6.5, which is
        // formatted as "6.50".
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
     * Total item count as an int; an empty list returns 0.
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
