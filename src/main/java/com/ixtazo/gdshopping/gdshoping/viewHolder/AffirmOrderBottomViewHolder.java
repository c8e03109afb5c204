package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Order confirmation footer: fixed delivery text, nothing to bind.
 */
public class AffirmOrderBottomViewHolder extends RecyclerView.ViewHolder {
    public AffirmOrderBottomViewHolder(View itemView) {
        super(itemView);
    }
}
