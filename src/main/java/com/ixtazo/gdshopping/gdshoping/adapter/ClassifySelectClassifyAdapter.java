/*
 * Binds goods entries into the same card layout and view holder used for shop entries, filling a
 * remote picture, a name and a price for each row. Rows come straight from the list passed to the
 * constructor, with no copy and no changes made here. Every clickable view in a row receives the
 * same TYPE_NEXT marker, the row position and the shared public onClickListener, so the click
 * handling lives outside this adapter and must be assigned before binding.
 */
package com.ixtazo.gdshopping.gdshoping.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.bean.ClassifyRightBodyTwoBean;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.viewHolder.ClassifySelectViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ClassifySelectClassifyAdapter extends RecyclerView.Adapter<ClassifySelectViewHolder> {

    /**
     * Goods rows for the cards; null counts as an empty list in getItemCount.
     */
    public List<ClassifyRightBodyTwoBean.DataBean.GoodslistBean> mBeanList;

    public View.OnClickListener onClickListener;

    public ClassifySelectClassifyAdapter(List<ClassifyRightBodyTwoBean.DataBean.GoodslistBean> mBeanList) {
        this.mBeanList = mBeanList;
    }

    @Override
    public ClassifySelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is inflated against parent without attaching it, leaving insertion to
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_classify_select, parent, false);
        ClassifySelectViewHolder holder = new ClassifySelectViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ClassifySelectViewHolder holder, int position) {
        String img = mBeanList.get(position).img;

        // Picture, placeholder and error color match the shop adapter; RGB_565 keeps decoded
        // bitmaps at two bytes per pixel.
        Picasso.with(holder.ivItemClassifySelectPicture.getContext())
                .load("http://www.shop-images.example/" + img)
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.color.colorLightGray)
                .error(R.color.colorLightGray)
                .into(holder.ivItemClassifySelectPicture);
        holder.tvItemClassifySelectName.setText(mBeanList.get(position).name);
        // The price is joined to the currency sign by string concatenation, so a price of 12.5
        // reads "￥12.5".
        holder.tvItemClassifySelectPrice.setText("￥" + mBeanList.get(position).price);

        // Markers and positions are reset on each bind because a recycled holder would otherwise
        // keep the position of the row it showed before, and a tap would point at the wrong goods
        // entry.
        Utils.setViewTypeForTag(holder.ivItemClassifySelectPicture, ViewType.TYPE_NEXT);
        Utils.setViewTypeForTag(holder.tvItemClassifySelectName, ViewType.TYPE_NEXT);
        Utils.setViewTypeForTag(holder.tvItemClassifySelectPrice, ViewType.TYPE_NEXT);
        Utils.setViewTypeForTag(holder.tvItemClassifySelectEvaluateNum, ViewType.TYPE_NEXT);
        Utils.setViewTypeForTag(holder.tvItemClassifySelectEvaluatePercent, ViewType.TYPE_NEXT);

        Utils.setPositionForTag(holder.ivItemClassifySelectPicture, position);
        Utils.setPositionForTag(holder.tvItemClassifySelectName, position);
        Utils.setPositionForTag(holder.tvItemClassifySelectPrice, position);
        Utils.setPositionForTag(holder.tvItemClassifySelectEvaluateNum, position);
        Utils.setPositionForTag(holder.tvItemClassifySelectEvaluatePercent, position);


        // One listener object is shared by all five views of every row; the tags set above carry
        // the row information it needs.
        holder.ivItemClassifySelectPicture.setOnClickListener(onClickListener);
        holder.tvItemClassifySelectName.setOnClickListener(onClickListener);
        holder.tvItemClassifySelectPrice.setOnClickListener(onClickListener);
        holder.tvItemClassifySelectEvaluateNum.setOnClickListener(onClickListener);
        holder.tvItemClassifySelectEvaluatePercent.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return mBeanList == null ? 0 : mBeanList.size();
    }
}
