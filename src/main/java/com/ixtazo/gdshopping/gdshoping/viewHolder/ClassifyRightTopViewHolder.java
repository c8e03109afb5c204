/*
 * Keeps the Banner view so the adapter can set its images and loader when binding.
 */
package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtazo.gdshopping.gdshoping.R;
import com.youth.banner.Banner;

/**
 * Right category pane header: the category's ad banner.
 */
public class ClassifyRightTopViewHolder extends RecyclerView.ViewHolder {
    public Banner bannerClassifyRightTop;

    public ClassifyRightTopViewHolder(View itemView) {
        super(itemView);
        bannerClassifyRightTop = itemView.findViewById(R.id.banner_classify_right_top);
    }
}
