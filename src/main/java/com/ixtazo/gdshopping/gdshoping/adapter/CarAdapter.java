/*
 * Builds the rows of the shopping cart list from a list of goods entries. Each row has two
 * layouts: an edit layout and a plain one, and the entry's edit flag picks which one shows.
 * Binding fills the image, name, count, price, spec and checkbox, and records each row's checked
 * state in yesOrNoMap. It then tags every clickable view with a ViewType and the row position and
 * gives it the same outside onClickListener. That one listener reads the tags to tell which
 * control was tapped and in which row.
 */
package com.ixtazo.gdshopping.gdshoping.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.bean.CarBean;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.viewHolder.CarItemViewHolder;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarAdapter extends RecyclerView.Adapter<CarItemViewHolder> {

    /**
     * One entry per cart row. Each entry's edit flag and select string drive the row's mode and
     * checkbox. getItemCount reads the list's size directly, so the list must not be null.
     */
    public List<CarBean.DataBean.GoodsListBean> mBeanList;

    public View.OnClickListener onClickListener;

    /**
     * Filled during binding with "1" or "0" per position. It holds only positions that have been
     * bound at least once, and a rebind overwrites the value.
     */
    public Map<Integer, String> yesOrNoMap = new HashMap<>(); //判断选中的条目

    /**
     * Refers to whichever holder was created last, not to any particular row, because every call
     * to onCreateViewHolder replaces it.
     */
    public CarItemViewHolder mHolder;

    public boolean checked = false; //全选控件的状态

    public CarAdapter(List<CarBean.DataBean.GoodsListBean> mBeanList) {
        this.mBeanList = mBeanList;
    }


    @Override
    public CarItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //布局
        View carItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_car_goods, parent, false);
        //ViewHolder
        mHolder = new CarItemViewHolder(carItemView);

        return mHolder;
    }

    @Override
    public void onBindViewHolder(CarItemViewHolder holder, int position) {
        // Both branches set every affected view because holders are recycled; if one branch
        // skipped a view, that view would keep the previous row's mode.
        if (mBeanList.get(position).edit) { //编辑
            holder.carEditRL.setVisibility(View.VISIBLE);
            holder.carEditNoRL.setVisibility(View.GONE);
            holder.tvCarItemEdit.setText("完成");
        } else {  //不编辑
            holder.carEditRL.setVisibility(View.GONE);
            holder.carEditNoRL.setVisibility(View.VISIBLE);
            holder.tvCarItemEdit.setText("编辑");
        }
        //数据
        initItemData(holder, position);
        //设置类型和位置
        setTypeAndPosition(holder, position);
    }

    @Override
    public int getItemCount() {
        return mBeanList.size();
    }


    //数据
    private void initItemData(CarItemViewHolder holder, final int position) {
        //图片
        Picasso.with(holder.carPhotoIV.getContext())
                .load("http://www.shop.example/" + mBeanList.get(position).img)
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.color.colorLightGray)
                .error(R.color.colorLightGray)
                .into(holder.carPhotoIV);
        //名称
        holder.carNameTV.setText(mBeanList.get(position).name);
        //数量
        holder.carNumYesTV.setText(mBeanList.get(position).num);
        // The plain layout shows the count with an x prefix, so a num of 2 shows as x2, while the
        // edit layout shows the bare value.
        holder.carNumNoTv.setText("x" + mBeanList.get(position).num);
        //价格
        holder.carPriceTV.setText("￥" + mBeanList.get(position).price);

        //判断每个条目的选中状态
        if (mBeanList.get(position).select.equals("1")) { //条目选中的状态
            holder.carSelectCheckBox.setChecked(true);
            // Records the checkbox state under this position, so the map and the checkbox agree
            // after each bind.
            yesOrNoMap.put(position, "1");

        } else if (mBeanList.get(position).select.equals("0")) { //条目未选中状态
            holder.carSelectCheckBox.setChecked(false);
            yesOrNoMap.put(position, "0");
        } else {
            // Any select value other than "1" or "0" is shown and recorded as unselected.
            holder.carSelectCheckBox.setChecked(false);
            yesOrNoMap.put(position, "0");
        }

        //规格
        holder.carTypeTV.setText(mBeanList.get(position).specifications);
    }

    //设置类型和位置
    private void setTypeAndPosition(CarItemViewHolder holder, int position) {
        //设置类型
        Utils.setViewTypeForTag(holder.tvCarItemEdit, ViewType.TYPE_EDIT);
        // Each view gets a ViewType tag so the one shared listener can tell which control fired.
        // The photo, name and spec text all get TYPE_DETAILED, so they act as a single target.
        Utils.setViewTypeForTag(holder.carSelectCheckBox, ViewType.TYPE_CHECK);
        Utils.setViewTypeForTag(holder.carSubtractIv, ViewType.TYPE_SUB);
        Utils.setViewTypeForTag(holder.carAddIv, ViewType.TYPE_ADD);
        Utils.setViewTypeForTag(holder.carDeleteBtn, ViewType.TYPE_DELETE);
        Utils.setViewTypeForTag(holder.carPhotoIV, ViewType.TYPE_DETAILED);
        Utils.setViewTypeForTag(holder.carNameTV, ViewType.TYPE_DETAILED);
        Utils.setViewTypeForTag(holder.carTypeTV, ViewType.TYPE_DETAILED);
        //设置位置
        Utils.setPositionForTag(holder.tvCarItemEdit, position);
        // The position tag lets the listener find the row in mBeanList. It is rewritten on every
        // bind because a recycled holder moves to a new position.
        Utils.setPositionForTag(holder.carSelectCheckBox, position);
        Utils.setPositionForTag(holder.carSubtractIv, position);
        Utils.setPositionForTag(holder.carAddIv, position);
        Utils.setPositionForTag(holder.carDeleteBtn, position);
        Utils.setPositionForTag(holder.carPhotoIV, position);
        Utils.setPositionForTag(holder.carNameTV, position);
        Utils.setPositionForTag(holder.carTypeTV, position);
        //点击事件
        holder.tvCarItemEdit.setOnClickListener(onClickListener);
        // All eight views share onClickListener, so it must be assigned before rows bind; a row
        // bound earlier keeps whatever value the field held at that time.
        holder.carSubtractIv.setOnClickListener(onClickListener);
        holder.carAddIv.setOnClickListener(onClickListener);
        holder.carPhotoIV.setOnClickListener(onClickListener);
        holder.carNameTV.setOnClickListener(onClickListener);
        holder.carTypeTV.setOnClickListener(onClickListener);
        holder.carDeleteBtn.setOnClickListener(onClickListener);
        holder.carSelectCheckBox.setOnClickListener(onClickListener);
    }
}
