/*
 * Feeds the home screen's horizontal hot-recommendation strip from a list of HomeHotRecommendBean,
 * showing each item's picture and price. onBindViewHolder tags the picture and price views with
 * TYPE_TOP and the item position, and hands their clicks to the public onClickListener.
 * HomeAdapter sets that listener to itself and looks up the item id in mRecommendBeanList.
 */
package com.ixtazo.gdshopping.gdshoping.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.bean.HomeHotRecommendBean;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.viewHolder.HomeHotRecommendChildViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeHotRecommendAdapter extends RecyclerView.Adapter<HomeHotRecommendChildViewHolder> {
    public List<HomeHotRecommendBean> mRecommendBeanList;

    public View.OnClickListener onClickListener;

    public HomeHotRecommendAdapter(List<HomeHotRecommendBean> mRecommendBeanList) {
        this.mRecommendBeanList = mRecommendBeanList;
    }

    @Override
    public HomeHotRecommendChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is inflated with a null parent, so the child layout's root gets no LayoutParams
        // from its XML attributes. RecyclerView then uses the layout manager's default params
        // instead.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_for_home_hot_recommend_child, null);
        HomeHotRecommendChildViewHolder hlder = new HomeHotRecommendChildViewHolder(view);
        return hlder;
    }

    @Override
    public void onBindViewHolder(HomeHotRecommendChildViewHolder holder, int position) {
        // The relative image path gets the shop host in front of it. Gray shows while loading and
        // on failure, and RGB_565 uses two bytes per pixel with no alpha, half the memory of
        // ARGB_8888.
        Picasso.with(holder.ivItemHotRecommendChildPicture.getContext()).
                load("http://www.shop.example/" + mRecommendBeanList.get(position).img).
                error(R.color.middleGray).
                placeholder(R.color.middleGray).
                config(Bitmap.Config.RGB_565).
                into(holder.ivItemHotRecommendChildPicture);
        // A yuan sign goes in front of the price, so a price of 59 shows as ￥59.
        holder.tvItemHotRecommendChildPrice.setText("￥" + mRecommendBeanList.get(position).price);

        /*设置子View的Tag和Position*/
        Utils.setViewTypeForTag(holder.ivItemHotRecommendChildPicture, ViewType.TYPE_TOP);
        Utils.setViewTypeForTag(holder.tvItemHotRecommendChildPrice, ViewType.TYPE_TOP);
        Utils.setPositionForTag(holder.ivItemHotRecommendChildPicture, position);
        Utils.setPositionForTag(holder.tvItemHotRecommendChildPrice, position);

        // The listener is read at each bind, so onClickListener must be set before the adapter is
        // attached, as HomeAdapter does.
        holder.ivItemHotRecommendChildPicture.setOnClickListener(onClickListener);
        holder.tvItemHotRecommendChildPrice.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list gives no items.
        return mRecommendBeanList == null ? 0 : mRecommendBeanList.size();
    }

}
