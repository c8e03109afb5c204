/*
 * Fills the nested goods list inside the order-confirmation body. Each row loads the item's
 * picture with Picasso and shows its name, type, price and quantity.
 */
package com.ixtazo.gdshopping.gdshoping.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.bean.AffirmOrderChildBean;
import com.ixtazo.gdshopping.gdshoping.viewHolder.AffirmOrderBodyChildViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AffirmOrderBodyAdapter extends RecyclerView.Adapter<AffirmOrderBodyChildViewHolder> {
    public List<AffirmOrderChildBean.goodsListBean> mObjectList;
    public View.OnClickListener onClickListener;

    public AffirmOrderBodyAdapter(List<AffirmOrderChildBean.goodsListBean> mObjectList) {

        this.mObjectList = mObjectList;
    }


    @Override
    public AffirmOrderBodyChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewBody = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_affirm_order_body_child, parent, false);
        AffirmOrderBodyChildViewHolder holderBody = new AffirmOrderBodyChildViewHolder(viewBody);
        return holderBody;
    }

    @Override
    public void onBindViewHolder(AffirmOrderBodyChildViewHolder holder, int position) {

        // The URL is a fixed base joined with the item's img path. RGB_565 uses two bytes per
        // pixel instead of four for ARGB_8888. The light-gray colour shows while loading and also
        // when loading fails.
        Picasso.with(holder.ivItemAffirmOrderPicture.getContext())
                .load("http://www.mall.example/" + mObjectList.get(position).img)
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.color.colorLightGray)
                .error(R.color.colorLightGray)
                .into(holder.ivItemAffirmOrderPicture);
        holder.tvItemAffirmOrderName.setText(mObjectList.get(position).name);
        holder.tvItemAffirmOrderType.setText(mObjectList.get(position).type);
        // The price gets a yen-sign prefix and the count an "x" prefix, e.g. goodsNum 2 shows as
        // "x2".
        holder.ivItemAffirmOrderPrice.setText("￥" + mObjectList.get(position).price);
        holder.ivItemAffirmOrderNum.setText("x" + mObjectList.get(position).goodsNum);
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null.
        return mObjectList.size();
    }

}
