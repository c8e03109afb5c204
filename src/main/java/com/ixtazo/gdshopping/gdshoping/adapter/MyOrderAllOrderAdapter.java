/*
 * Shows every order whatever its status. Each row is one order given as a list of goods, and the
 * state of the first good picks the status text, the button labels, which buttons show and the
 * action kind tagged on each. Each bind also builds a fresh goods list inside the row and a footer
 * with an item count and the total from getAllSum. Button taps go to the onClickListener set from
 * outside, which can read the tags for the action and the order position. Taps on goods are
 * handled by the child adapter.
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

public class MyOrderAllOrderAdapter extends RecyclerView.Adapter<MyOrderViewHolder> {
    public List<List<MyOrderBean.DataBean.GoodsListBean>> myOrderBeanList;
    public View.OnClickListener onClickListener;

    /**
     * Keeps the reference without notifying the RecyclerView, so a list replaced after attaching
     * shows only once the caller notifies it.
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
        // Every inner list must hold at least one good with a non-null state, since the state is
        // read from element 0. Only "1" to "5" are handled. Any other value skips every branch, so
        // the row keeps the texts, visibility and tags a recycled holder last had.
        String state = myOrderBeanList.get(position).get(0).state;
        // State "1" shows both buttons, with the second tagged TYPE_DELETE and the first TYPE_PAY.
        if(state.equals("1")){
            holder.tvItemOrderPayOrEvaluate.setText("支付");
            holder.tvItemOrderDeleteOrCancel.setText("删除订单");
            holder.tvItemOrderDeleteOrCancel.setVisibility(View.VISIBLE);
            holder.tvOrderGoodsStatue.setText("待买家付款");
            // In states 1 to 4 the count is the number of entries in the order, not their summed
            // quantity.
            holder.tvMyOrderAllSum.setText("共" + myOrderBeanList.get(position).size() + "件商品"
                    + "  合计:¥" + getAllSum(position));
            Utils.setViewTypeForTag(holder.tvItemOrderDeleteOrCancel, ViewType.TYPE_DELETE);
            Utils.setPositionForTag(holder.tvItemOrderDeleteOrCancel, position);
            holder.tvItemOrderDeleteOrCancel.setOnClickListener(onClickListener);
            Utils.setViewTypeForTag(holder.tvItemOrderPayOrEvaluate, ViewType.TYPE_PAY);
            Utils.setPositionForTag(holder.tvItemOrderPayOrEvaluate, position);
            holder.tvItemOrderPayOrEvaluate.setOnClickListener(onClickListener);
        }else if(state.equals("2")){
            holder.tvItemOrderPayOrEvaluate.setText("退款");
            // Hiding is needed because holders are recycled, and a holder last bound in state 1 or
            // 3 left this button visible.
            holder.tvItemOrderDeleteOrCancel.setVisibility(View.GONE);
            holder.tvOrderGoodsStatue.setText("待商家发货");
            holder.tvMyOrderAllSum.setText("共" + myOrderBeanList.get(position).size() + "件商品"
                    + "  合计:¥" + getAllSum(position));
            Utils.setViewTypeForTag(holder.tvItemOrderPayOrEvaluate, ViewType.TYPE_BACK);
            Utils.setPositionForTag(holder.tvItemOrderPayOrEvaluate, position);
            holder.tvItemOrderPayOrEvaluate.setOnClickListener(onClickListener);
        }else if(state.equals("3")){
            holder.tvItemOrderPayOrEvaluate.setText("确认收货");
            holder.tvItemOrderDeleteOrCancel.setText("查看物流");
            // recycled holders may have hidden this button or kept another state's text
            holder.tvItemOrderDeleteOrCancel.setVisibility(View.VISIBLE);
            holder.tvOrderGoodsStatue.setText("商家已发货");
            holder.tvMyOrderAllSum.setText("共" + myOrderBeanList.get(position).size() + "件商品"
                    + "  合计:¥" + getAllSum(position));
            // State "3" is the other state where both buttons act, tagged TYPE_RECEIVE and
            // TYPE_LOOK.
            Utils.setViewTypeForTag(holder.tvItemOrderPayOrEvaluate, ViewType.TYPE_RECEIVE);
            Utils.setPositionForTag(holder.tvItemOrderPayOrEvaluate, position);
            holder.tvItemOrderPayOrEvaluate.setOnClickListener(onClickListener);
            Utils.setViewTypeForTag(holder.tvItemOrderDeleteOrCancel, ViewType.TYPE_LOOK);
            Utils.setPositionForTag(holder.tvItemOrderDeleteOrCancel, position);
            holder.tvItemOrderDeleteOrCancel.setOnClickListener(onClickListener);
        }else if(state.equals("4")){
            holder.tvItemOrderPayOrEvaluate.setText("评价");
            holder.tvItemOrderDeleteOrCancel.setVisibility(View.GONE);
            holder.tvOrderGoodsStatue.setText("交易完成");
            holder.tvMyOrderAllSum.setText("共" + myOrderBeanList.get(position).size() + "件商品"
                    + "  合计:¥" + getAllSum(position));
            Utils.setViewTypeForTag(holder.tvItemOrderPayOrEvaluate, ViewType.TYPE_PING);
            Utils.setPositionForTag(holder.tvItemOrderPayOrEvaluate, position);
            holder.tvItemOrderPayOrEvaluate.setOnClickListener(onClickListener);
        }else if(state.equals("5")){
            holder.tvItemOrderPayOrEvaluate.setText("售后/退款");
            holder.tvItemOrderDeleteOrCancel.setVisibility(View.GONE);
            holder.tvOrderGoodsStatue.setText("处理中");
            // State "5" counts summed quantities instead: entries with quantities "2" and "3" show
            // 5 here, where states 1 to 4 would show 2.
            holder.tvMyOrderAllSum.setText("共" + getAllNum(position) + "件商品"
                    + "  合计:¥" + getAllSum(position));
            Utils.setViewTypeForTag(holder.tvItemOrderPayOrEvaluate, ViewType.TYPE_BACKING);
            Utils.setPositionForTag(holder.tvItemOrderPayOrEvaluate, position);
            holder.tvItemOrderPayOrEvaluate.setOnClickListener(onClickListener);
        }

        // A new layout manager and child adapter on every bind replace whatever the recycled
        // holder showed, so the inner list always matches this order.
        List<MyOrderBean.DataBean.GoodsListBean> childBeanList = myOrderBeanList.get(position);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.rvMyOrderBody.getContext());
        holder.rvMyOrderBody.setLayoutManager(linearLayoutManager);
        MyOrderChildAdapter myOrderChildAdapter = new MyOrderChildAdapter();
        myOrderChildAdapter.onClickListener = myOrderChildAdapter;
        myOrderChildAdapter.setDatas(childBeanList);
        holder.rvMyOrderBody.setAdapter(myOrderChildAdapter);

    }

    @Override
    public int getItemCount() {
        // Returns 0 before setDatas has been called.
        return myOrderBeanList == null ? 0 : myOrderBeanList.size();
    }
    /**
     * Multiplies each good's quantity by its price and sums the products: quantities "2" and "1"
     * at prices "3.5" and "0.25" give 7.25, returned as "7.25". An order with no goods returns "".
     * A quantity that is not an integer, or a price that is not a number, throws
     * NumberFormatException.
     */
    private String getAllSum(int position){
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
            // The total is reformatted on every pass, so the string from the last pass is the one
            // returned. DecimalFormat rounds half-even by default, so a total of 0.125 shows as
            // "0.12".
            DecimalFormat fnum = new DecimalFormat("##0.00");
            allSelectNumStr = fnum.format(allSelectPrice);
        }
        return allSelectNumStr;
    }
    /**
     * Sums the quantities rather than counting the entries: "2" and "3" give 5. An empty order
     * gives 0, and a non-integer quantity throws NumberFormatException.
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
