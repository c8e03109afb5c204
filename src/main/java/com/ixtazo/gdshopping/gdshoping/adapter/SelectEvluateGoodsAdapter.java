/*
 * Feeds a RecyclerView with one row per goods entry of an order, showing each entry's name in a
 * text view. Every row is inflated from the same item layout. On bind, the row's text view is
 * passed with the body view type and its adapter position to the Utils tag setters, and then gets
 * the one shared click listener, so a single listener can serve all rows.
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
import com.ixtazo.gdshopping.gdshoping.viewHolder.SelectValuateGoodsViewHolder;

import java.util.List;

public class SelectEvluateGoodsAdapter extends RecyclerView.Adapter<SelectValuateGoodsViewHolder> {
    public List<MyOrderBean.DataBean.GoodsListBean> myOrderBeanList;
    /**
     * Shared by every row; assign it before rows are bound, because each bind copies the value
     * held at that moment onto the text view.
     */
    public View.OnClickListener onClickListener;
    public SelectEvluateGoodsAdapter(List<MyOrderBean.DataBean.GoodsListBean> myOrderBeanList) {
        this.myOrderBeanList=myOrderBeanList;
    }
    @Override
    public SelectValuateGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_select_evluate_goods,parent,false);
        SelectValuateGoodsViewHolder selectValuateGoodsViewHolder=new SelectValuateGoodsViewHolder(view);
        return selectValuateGoodsViewHolder;
    }

    @Override
    public void onBindViewHolder(SelectValuateGoodsViewHolder holder, int position) {
        holder.tvSelectEvluateGoods.setText(myOrderBeanList.get(position).name);
        Utils.setViewTypeForTag(holder.tvSelectEvluateGoods, ViewType.TYPE_BODY);
        Utils.setPositionForTag(holder.tvSelectEvluateGoods,position);
        holder.tvSelectEvluateGoods.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return myOrderBeanList==null?0:myOrderBeanList.size();
    }
}
