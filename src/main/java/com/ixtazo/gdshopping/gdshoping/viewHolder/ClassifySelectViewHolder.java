/*
 * Holds the five views of one product row in a category list, so an adapter can fill the picture,
 * name, price and two evaluation texts without searching the view tree on each bind. The
 * constructor runs every lookup once.
 */
package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;

public class ClassifySelectViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivItemClassifySelectPicture;
    public TextView tvItemClassifySelectName;
    public TextView tvItemClassifySelectPrice;
    public TextView tvItemClassifySelectEvaluateNum;
    public TextView tvItemClassifySelectEvaluatePercent;

    public ClassifySelectViewHolder(View itemView) {
        super(itemView);
        // The generic findViewById assigns to each field without a cast. It returns null when the
        // inflated layout has no view with that id, so the layout passed in must contain all five
        // ids.
        ivItemClassifySelectPicture = itemView.findViewById(R.id.iv_item_classify_select_picture);
        tvItemClassifySelectName = itemView.findViewById(R.id.tv_item_classify_select_name);
        tvItemClassifySelectPrice = itemView.findViewById(R.id.tv_item_classify_select_price);
        tvItemClassifySelectEvaluateNum = itemView.findViewById(R.id.tv_item_classify_select_evaluate_num);
        tvItemClassifySelectEvaluatePercent = itemView.findViewById(R.id.tv_item_classify_select_evaluate_percent);
    }
}
