package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;

/**
 * One category of the left column; the row's selected state marks the current category.
 */
public class ClassifyLeftViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout ll_classify_left;
    public TextView tv_classify_left_text;

    public ClassifyLeftViewHolder(View itemView) {
        super(itemView);
        ll_classify_left = itemView.findViewById(R.id.ll_classify_left);
        tv_classify_left_text = itemView.findViewById(R.id.tv_classify_left_text);
    }
}
