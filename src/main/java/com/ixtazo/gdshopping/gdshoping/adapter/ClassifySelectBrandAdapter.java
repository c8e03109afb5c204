/*
 * Shows shop entries as cards in a RecyclerView, each with a remote picture, a name and a price.
 * The list given to the constructor is read by index on every bind and is never changed here, so a
 * caller that edits or replaces it must notify the adapter itself. onClickListener is a public
 * field read only while binding, so it should be set before rows are bound, and one instance
 * serves every clickable view of every row.
 */
package com.ixtazo.gdshopping.gdshoping.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.bean.ClassifySelectBean;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.viewHolder.ClassifySelectViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ClassifySelectBrandAdapter extends RecyclerView.Adapter<ClassifySelectViewHolder> {

    /**
     * Backing rows for the cards; a null list is shown as zero rows by getItemCount, so
     * onBindViewHolder is never reached with it.
     */
    public List<ClassifySelectBean.DataBean.ShopListBean> mBeanList;

    public View.OnClickListener onClickListener;


    public ClassifySelectBrandAdapter(List<ClassifySelectBean.DataBean.ShopListBean> mBeanList) {
        this.mBeanList = mBeanList;
    }

    @Override
    public ClassifySelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the layout params declared in item_for_classify_select take effect.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_classify_select, parent, false);
        ClassifySelectViewHolder holder = new ClassifySelectViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ClassifySelectViewHolder holder, int position) {
        String img = mBeanList.get(position).img;

        // RGB_565 uses two bytes per pixel instead of four and drops alpha, which halves thumbnail
        // memory; the light gray color fills the view while loading and stays there if the load
        // fails.
        Picasso.with(holder.ivItemClassifySelectPicture.getContext())
                .load("http://www.shop-images.example/" + img)
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.color.colorLightGray)
                .error(R.color.colorLightGray)
                .into(holder.ivItemClassifySelectPicture);
        holder.tvItemClassifySelectName.setText(mBeanList.get(position).name);
        holder.tvItemClassifySelectPrice.setText("￥" + mBeanList.get(position).price);


        // Tags are written again on every bind because holders are recycled: a holder that showed
        // row 3 and is reused for row 7 must carry 7, not 3, when it is tapped.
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


        // The two evaluate views get no text in this method but are still tagged and given the
        // listener, so taps on them reach the same handler as taps on the picture or name.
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
