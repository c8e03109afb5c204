/*
 * Fills the home screen's two-column grid of goods the user may like from a list of
 * HomePossibleLikeBean, showing picture, name and price for each. Binding tags all three views
 * with TYPE_BODY and the item position and attaches the public onClickListener. HomeAdapter sets
 * that listener to itself and resolves the position against mBeanList to get the goods id.
 */
package com.ixtazo.gdshopping.gdshoping.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.bean.HomePossibleLikeBean;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.viewHolder.HomePossibleLikeChildViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomePossibleLikeAdapter extends RecyclerView.Adapter<HomePossibleLikeChildViewHolder> {
    public List<HomePossibleLikeBean> mBeanList;

    public View.OnClickListener onClickListener;

    public HomePossibleLikeAdapter(List<HomePossibleLikeBean> mBeanList) {
        this.mBeanList = mBeanList;
    }

    @Override
    public HomePossibleLikeChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the XML layout params of the child's
        // root apply while RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_for_home_possible_like_child, parent, false);
        HomePossibleLikeChildViewHolder hlder = new HomePossibleLikeChildViewHolder(view);
        return hlder;
    }

    @Override
    public void onBindViewHolder(HomePossibleLikeChildViewHolder holder, int position) {
        // The relative image path gets the shop host in front of it. Gray covers loading and
        // failure, and RGB_565 halves bitmap memory compared with ARGB_8888 by dropping alpha.
        Picasso.with(holder.ivPossibleChildItem.getContext()).
                load("http://www.shop.example/" + mBeanList.get(position).img).
                error(R.color.middleGray).
                placeholder(R.color.middleGray).
                config(Bitmap.Config.RGB_565).into(holder.ivPossibleChildItem);
        holder.tvPossibleChildName.setText(mBeanList.get(position).name);
        // Shows the price with a yuan sign in front, so 128 becomes ￥128.
        holder.tvPossibleChildPrice.setText("￥" + mBeanList.get(position).price);

        /*设置子Item视图的Tag和Position*/
        Utils.setViewTypeForTag(holder.ivPossibleChildItem, ViewType.TYPE_BODY);
        Utils.setViewTypeForTag(holder.tvPossibleChildName, ViewType.TYPE_BODY);
        Utils.setViewTypeForTag(holder.tvPossibleChildPrice, ViewType.TYPE_BODY);

        // The position stored here is the adapter position at bind time. A later click uses it to
        // index mBeanList.
        Utils.setPositionForTag(holder.ivPossibleChildItem, position);
        Utils.setPositionForTag(holder.tvPossibleChildName, position);
        Utils.setPositionForTag(holder.tvPossibleChildPrice, position);

        // The listener is read at each bind, so it must be assigned before the grid is shown.
        holder.ivPossibleChildItem.setOnClickListener(onClickListener);
        holder.tvPossibleChildName.setOnClickListener(onClickListener);
        holder.tvPossibleChildPrice.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list gives no items.
        return mBeanList == null ? 0 : mBeanList.size();
    }
}
