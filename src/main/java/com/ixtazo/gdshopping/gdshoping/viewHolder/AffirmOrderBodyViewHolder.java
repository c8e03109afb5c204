package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtazo.gdshopping.gdshoping.R;

/**
 * Order confirmation body: the nested list of the goods being ordered.
 */
public class AffirmOrderBodyViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView rvAffirmOrderBody;

    public AffirmOrderBodyViewHolder(View itemView) {
        super(itemView);
        rvAffirmOrderBody = itemView.findViewById(R.id.rv_affirm_order_body);
    }
}
