/*
 * Shows goods types as selectable text chips. Each chip's selected state mirrors its bean's select
 * flag. Each chip is tagged TYPE_LAYOUT with its position and sends clicks to the public
 * onClickListener, which the owning adapter sets to itself.
 */
package com.ixtazo.gdshopping.gdshoping.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.bean.BuyGoodsDetailedTypeBean;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.viewHolder.BuyGoodsViewHolder;

import java.util.List;

public class BuyGoodsTypeAdapter extends RecyclerView.Adapter<BuyGoodsViewHolder> {
    public List<BuyGoodsDetailedTypeBean> mBeanList;
    public View.OnClickListener onClickListener;

    /**
     * Keeps the caller's list reference instead of a copy, so select flags changed elsewhere
     * appear after a notify.
     */
    public void setDatas(List<BuyGoodsDetailedTypeBean> list) {
        mBeanList = list;
    }

    @Override
    public BuyGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the inflater does not apply the root view's layout
        // parameters from the XML.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_buy_goods, null);
        BuyGoodsViewHolder holder = new BuyGoodsViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(BuyGoodsViewHolder holder, int position) {
        // Both branches set the state, because recycled holders would otherwise keep a stale
        // selection.
        if (mBeanList.get(position).select) {
            holder.tvItemBuyGoodsType.setSelected(true);
        } else {
            holder.tvItemBuyGoodsType.setSelected(false);
        }
        holder.tvItemBuyGoodsType.setText(mBeanList.get(position).goodsType);
        Utils.setViewTypeForTag(holder.tvItemBuyGoodsType, ViewType.TYPE_LAYOUT);
        Utils.setPositionForTag(holder.tvItemBuyGoodsType, position);
        holder.tvItemBuyGoodsType.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        // setDatas must be called before this adapter is used, since mBeanList has no other
        // initialisation.
        return mBeanList.size();
    }
}
