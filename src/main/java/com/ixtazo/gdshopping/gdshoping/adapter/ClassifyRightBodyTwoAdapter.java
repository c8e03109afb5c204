/*
 * Fills the goods grid at the bottom of the right-hand category page. It uses the same cell layout
 * and holder as the brand grid, but tags the image and name TYPE_BODY with the cell position. This
 * lets ClassifyRightAdapter's listener tell a goods tap from a brand tap and look up the goods id
 * here by position.
 */
package com.ixtazo.gdshopping.gdshoping.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.bean.ClassifyRightBodyTwoBean;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.viewHolder.ClassifyRightBodyChildViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ClassifyRightBodyTwoAdapter extends RecyclerView.Adapter<ClassifyRightBodyChildViewHolder> {

    /**
     * ClassifyRightAdapter.onClick reads this list at the tapped position to get the goods id for
     * the detail screen.
     */
    public List<ClassifyRightBodyTwoBean.DataBean.GoodslistBean> mBeenList;

    public View.OnClickListener onClickListener;

    public ClassifyRightBodyTwoAdapter(List<ClassifyRightBodyTwoBean.DataBean.GoodslistBean> mBeenList) {
        this.mBeenList = mBeenList;
    }

    @Override
    public ClassifyRightBodyChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //布局
        View bodyTwo = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_classify_right_body_child, parent, false);
        //ViewHolder
        ClassifyRightBodyChildViewHolder mViewHolder = new ClassifyRightBodyChildViewHolder(bodyTwo);

        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ClassifyRightBodyChildViewHolder holder, final int position) {
        //图片
        Picasso.with(holder.ivClassifyRightBodyChild.getContext())
                .load("http://www.shop.example/" + mBeenList.get(position).img)
                .error(R.color.colorLightGray)
                .placeholder(R.color.colorLightGray)
                .into(holder.ivClassifyRightBodyChild);
        //文字
        holder.tvClassifyRightBodyChild.setText(mBeenList.get(position).name);
        //设置类型和位置
        Utils.setViewTypeForTag(holder.ivClassifyRightBodyChild, ViewType.TYPE_BODY);
        // TYPE_BODY instead of TYPE_TOP is the only thing that separates these cells from brand
        // cells in the shared listener, because both grids use the same holder and layout.
        Utils.setViewTypeForTag(holder.tvClassifyRightBodyChild, ViewType.TYPE_BODY);
        Utils.setPositionForTag(holder.ivClassifyRightBodyChild, position);
        Utils.setPositionForTag(holder.tvClassifyRightBodyChild, position);
        //点击事件
        holder.ivClassifyRightBodyChild.setOnClickListener(onClickListener);
        // ClassifyRightAdapter sets onClickListener before attaching this adapter, so the listener
        // is in place when cells bind.
        holder.tvClassifyRightBodyChild.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        // Zero when no list was given.
        return mBeenList == null ? 0 : mBeenList.size();
    }
}
