/*
 * Caches the picture and name views shared by brand and goods cells, so a single holder type
 * serves both grids.
 */
package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;

/**
 * One cell of the brand or goods grid: a picture and a name.
 */
public class ClassifyRightBodyChildViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivClassifyRightBodyChild;
    public TextView tvClassifyRightBodyChild;

    /**
     * A missing id leaves its field null.
     */
    public ClassifyRightBodyChildViewHolder(View itemView) {
        super(itemView);
        ivClassifyRightBodyChild = itemView.findViewById(R.id.iv_classify_right_body_child);
        tvClassifyRightBodyChild = itemView.findViewById(R.id.tv_classify_right_body_child);
    }
}
