/*
 * Holds the single text view that shows one search-history entry, looked up once when the holder
 * is created.
 */
package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;

public class SearchHistroyContentViewHolder extends RecyclerView.ViewHolder {
    public TextView tvSearchHistoryContent;

    public SearchHistroyContentViewHolder(View itemView) {
        super(itemView);
        tvSearchHistoryContent = itemView.findViewById(R.id.tv_search_history_content);
    }
}
