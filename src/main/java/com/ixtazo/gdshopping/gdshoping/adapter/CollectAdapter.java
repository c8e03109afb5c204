/*
 * Lists collected items with a picture, name, price and delete icon. Each row gives its picture
 * the TYPE_NEXT marker and its delete icon the TYPE_DELETE marker, stores the row position on
 * both, then attaches one shared onClickListener. Opening an item and deleting it therefore arrive
 * at the same handler, told apart by the marker and matched to a row by the stored position.
 */
package com.ixtazo.gdshopping.gdshoping.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.bean.CollectBean;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.viewHolder.CollectViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CollectAdapter extends RecyclerView.Adapter<CollectViewHolder> {

    /**
     * Collected rows; null shows as zero rows.
     */
    public List<CollectBean.DataBean.CollectListBean> mDataList;
    public View.OnClickListener onClickListener;


    public CollectAdapter(List<CollectBean.DataBean.CollectListBean> mDataList) {
        this.mDataList = mDataList;
    }

    @Override
    public CollectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_collect, parent, false);
        CollectViewHolder holder = new CollectViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CollectViewHolder holder, int position) {

        // The light gray color is shown while the picture loads and if it fails; RGB_565 halves
        // bitmap memory.
        Picasso.with(holder.iv_collect_item.getContext())
                .load("http://www.shop-images.example/" + mDataList.get(position).img)
                .placeholder(R.color.colorLightGray)
                .error(R.color.colorLightGray)
                .config(Bitmap.Config.RGB_565)
                .into(holder.iv_collect_item);

        holder.tv_collect_name.setText(mDataList.get(position).name);
        holder.tv_collect_price.setText("￥" + mDataList.get(position).price);


        // Positions are stored only when a row is bound, so after an item is removed the rows
        // after it keep their old position until they are bound again, which a caller handling
        // TYPE_DELETE has to account for.
        Utils.setViewTypeForTag(holder.iv_collect_item, ViewType.TYPE_NEXT);
        Utils.setPositionForTag(holder.iv_collect_item, position);

        Utils.setViewTypeForTag(holder.iv_collect_delete, ViewType.TYPE_DELETE);
        Utils.setPositionForTag(holder.iv_collect_delete, position);


        holder.iv_collect_item.setOnClickListener(onClickListener);
        // The listener is read at bind time, so it must be assigned before rows appear for both
        // icons to react.
        holder.iv_collect_delete.setOnClickListener(onClickListener);

    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }
}
