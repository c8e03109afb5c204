/*
 * Holds the views of one saved-item row: picture, name, price and a delete icon. An adapter can
 * reuse the holder as rows scroll without repeating the lookups.
 */
package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;

public class CollectViewHolder extends RecyclerView.ViewHolder {
    public ImageView iv_collect_item;
    public TextView tv_collect_name;
    public TextView tv_collect_price;
    public ImageView iv_collect_delete;

    public CollectViewHolder(View itemView) {
        super(itemView);
        iv_collect_item = itemView.findViewById(R.id.iv_collect_item);
        tv_collect_name = itemView.findViewById(R.id.tv_collect_name);
        tv_collect_price = itemView.findViewById(R.id.tv_collect_price);
        // This class only looks up the delete icon and sets no click listener on it.
        iv_collect_delete = itemView.findViewById(R.id.iv_collect_delete);
    }
}
