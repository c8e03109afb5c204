/*
 * Holds the row used to clear search history: a container layout with an icon and a label, looked
 * up once in the constructor.
 */
package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;

public class SearchHistoryCleanViewHolder extends RecyclerView.ViewHolder {
    /**
     * The container is exposed as its own field, so a click on it can cover the icon and the label
     * together.
     */
    public LinearLayout llSearchHistoryDelete;
    public ImageView ivSearchHistoryDelete;
    public TextView tvSearchHistoryDelete;
    public SearchHistoryCleanViewHolder(View itemView) {
        super(itemView);
        llSearchHistoryDelete = itemView.findViewById(R.id.ll_search_history_delete);
        ivSearchHistoryDelete = itemView.findViewById(R.id.iv_search_history_delete);
        tvSearchHistoryDelete = itemView.findViewById(R.id.tv_search_history_delete);
    }
}
