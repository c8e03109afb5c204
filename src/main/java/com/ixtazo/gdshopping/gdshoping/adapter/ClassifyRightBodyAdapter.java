/*
 * Fills the brand grid inside the right-hand category page. Each cell loads the brand image and
 * name and tags both views TYPE_TOP with the cell position. The outside listener can then look up
 * the tapped brand in mBeenList by that position.
 */
package com.ixtazo.gdshopping.gdshoping.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.bean.ClassifyRightBodyBean;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.viewHolder.ClassifyRightBodyChildViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ClassifyRightBodyAdapter extends RecyclerView.Adapter<ClassifyRightBodyChildViewHolder> {

    /**
     * The position tags are indexes into this list, and ClassifyRightAdapter.onClick reads this
     * list to get the brand id.
     */
    public List<ClassifyRightBodyBean.DataBean.BrandlistBean> mBeenList;

    public View.OnClickListener onClickListener;

    public ClassifyRightBodyAdapter(List<ClassifyRightBodyBean.DataBean.BrandlistBean> mBeenList) {
        this.mBeenList = mBeenList;
    }

    @Override
    public ClassifyRightBodyChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //布局
        View body = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_classify_right_body_child, parent, false);
        //ViewHolder
        ClassifyRightBodyChildViewHolder mViewHolder = new ClassifyRightBodyChildViewHolder(body);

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
        //设置类型和position
        Utils.setViewTypeForTag(holder.ivClassifyRightBodyChild, ViewType.TYPE_TOP);
        // The image and the name carry the same type and position, so tapping either one leads to
        // the same brand.
        Utils.setViewTypeForTag(holder.tvClassifyRightBodyChild, ViewType.TYPE_TOP);
        Utils.setPositionForTag(holder.ivClassifyRightBodyChild, position);
        Utils.setPositionForTag(holder.tvClassifyRightBodyChild, position);
        //点击事件
        holder.ivClassifyRightBodyChild.setOnClickListener(onClickListener);
        // ClassifyRightAdapter sets onClickListener to itself before attaching this adapter, so
        // the listener is in place before any cell binds.
        holder.tvClassifyRightBodyChild.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        // Zero when no list was given.
        return mBeenList == null ? 0 : mBeenList.size();
    }
}
