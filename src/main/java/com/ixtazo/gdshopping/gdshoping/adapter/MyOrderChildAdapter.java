/*
 * Binds each good of one order: a picture loaded through Picasso, the name, specification, price
 * and quantity. All five views open that good's detail page when tapped. A tap goes through
 * onClick, which reads back the view-type and position tags set in onBindViewHolder and looks up
 * the good's id in the same list. The list must therefore stay the same between binding and
 * tapping unless the rows are bound again.
 */
package com.ixtazo.gdshopping.gdshoping.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.home.GoodDetailedActivity;
import com.ixtazo.gdshopping.gdshoping.bean.MyOrderBean;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.viewHolder.MyOrderChildViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Lists the goods of one order. The order adapters build a new one of these on each bind and hand
 * it to itself as its listener: a tap on a good opens that good's detail page.
 */
public class MyOrderChildAdapter extends RecyclerView.Adapter<MyOrderChildViewHolder> implements View.OnClickListener {
    public List<MyOrderBean.DataBean.GoodsListBean> myOrderBeanList;
    public View.OnClickListener onClickListener;

    /**
     * Stores the reference only. The order adapters call this before attaching, so no notify is
     * needed there.
     */
    public void setDatas(List<MyOrderBean.DataBean.GoodsListBean> myOrderBeanList) {
        this.myOrderBeanList = myOrderBeanList;
    }

    @Override
    public MyOrderChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_my_order_childe, parent, false);
        MyOrderChildViewHolder holder = new MyOrderChildViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyOrderChildViewHolder holder, int position) {
        String imgUrl = myOrderBeanList.get(position).img;
        // Picasso appends the stored path to a fixed host. A light gray color fills the view while
        // loading and on failure, and RGB_565 uses two bytes per pixel instead of four, dropping
        // alpha.
        Picasso.with(holder.ivItemOrderPicture.getContext())
                .load("http://www.shop.example/" + imgUrl)
                .placeholder(R.color.colorLightGray)
                .error(R.color.colorLightGray)
                .config(Bitmap.Config.RGB_565)
                .into(holder.ivItemOrderPicture);
        holder.tvItemOrderGoodName.setText(myOrderBeanList.get(position).name);
        holder.tvItemOrderGoodsType.setText(myOrderBeanList.get(position).specifications);
        // Price and quantity are the raw strings with a "¥" or "x" prefix and no formatting, so a
        // price of "5" shows "¥5".
        holder.tvItemOrderGoodPrice.setText("¥" + myOrderBeanList.get(position).price);
        holder.tvItemOrderGoodsNum.setText("x" + myOrderBeanList.get(position).num_of_goods);
        //设置商品详情跳转点击事件
        Utils.setViewTypeForTag(holder.ivItemOrderPicture, ViewType.TYPE_DETAILED);
        Utils.setViewTypeForTag(holder.tvItemOrderGoodName, ViewType.TYPE_DETAILED);
        Utils.setViewTypeForTag(holder.tvItemOrderGoodsType, ViewType.TYPE_DETAILED);
        Utils.setViewTypeForTag(holder.tvItemOrderGoodPrice, ViewType.TYPE_DETAILED);
        Utils.setViewTypeForTag(holder.tvItemOrderGoodsNum, ViewType.TYPE_DETAILED);
        Utils.setPositionForTag(holder.ivItemOrderPicture, position);
        Utils.setPositionForTag(holder.tvItemOrderGoodName, position);
        Utils.setPositionForTag(holder.tvItemOrderGoodsType, position);
        Utils.setPositionForTag(holder.tvItemOrderGoodPrice, position);
        Utils.setPositionForTag(holder.tvItemOrderGoodsNum, position);
        // These five views share one listener and carry the view type and the good's position. The
        // listener field is read at bind time, so it must be assigned before the list binds.
        holder.ivItemOrderPicture.setOnClickListener(onClickListener);
        holder.tvItemOrderGoodName.setOnClickListener(onClickListener);
        holder.tvItemOrderGoodsType.setOnClickListener(onClickListener);
        holder.tvItemOrderGoodPrice.setOnClickListener(onClickListener);
        holder.tvItemOrderGoodsNum.setOnClickListener(onClickListener);

    }

    @Override
    public int getItemCount() {
        // An adapter whose list was never set shows no rows.
        return myOrderBeanList == null ? 0 : myOrderBeanList.size();
    }

    @Override
    public void onClick(View v) {
        // Only views tagged TYPE_DETAILED react, and any other tag does nothing. The position tag
        // from bind time indexes myOrderBeanList, and that good's goodsid is passed to the detail
        // screen.
        if (Utils.getViewTypeOfTag(v) == ViewType.TYPE_DETAILED) {
            GoodDetailedActivity.launch(v.getContext(), myOrderBeanList.get(Utils.getPositionOfTag(v)).goodsid);
        }
    }
}
