/*
 * Renders the search-history list from a mixed List<Object>: history entries become text rows, and
 * a SearchHistoryCleanBean becomes the clear-history row. getItemViewType picks the row kind by
 * instanceof, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts both the
 * holder and the item back to that kind. Every clickable view is tagged with a ViewType and its
 * position through Utils and reports to onClickListener, which must be set before binding.
 */
package com.ixtazo.gdshopping.gdshoping.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.bean.SearchHistoryBean;
import com.ixtazo.gdshopping.gdshoping.bean.SearchHistoryCleanBean;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.viewHolder.SearchHistoryCleanViewHolder;
import com.ixtazo.gdshopping.gdshoping.viewHolder.SearchHistroyContentViewHolder;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Must be non-null, since getItemCount reads its size directly, and may hold only the two bean
     * types handled below.
     */
    public List<Object> mList;
    /**
     * Both are non-zero, so they differ from the default 0 that super.getItemViewType returns.
     */
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;

    /**
     * These fields keep the last holder bound of each kind; each bind overwrites them.
     */
    private SearchHistroyContentViewHolder contentViewHolder;
    private SearchHistoryCleanViewHolder cleanViewHolder;
    public SearchHistoryAdapter(List<Object> mList) {
        this.mList = mList;
    }

    public View.OnClickListener onClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type other than TYPE_ONE and TYPE_TWO, so the list must not hold
        // other kinds of objects.
        RecyclerView.ViewHolder holder = null;
        View view;

        switch (viewType){
            case TYPE_ONE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_search_history_content, parent, false);
                holder = new SearchHistroyContentViewHolder(view);
                break;
            case TYPE_TWO:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_search_history_clean, parent, false);
                holder = new SearchHistoryCleanViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item rather than read from the holder. The two agree as
        // long as the list does not change between create and bind.
        int mViewType = getItemViewType(position);
        switch (mViewType){
            case TYPE_ONE:
                contentViewHolder = (SearchHistroyContentViewHolder)holder;
                SearchHistoryBean.DataBean.SearchListBean mBean = (SearchHistoryBean.DataBean.SearchListBean) mList.get(position);
                contentViewHolder.tvSearchHistoryContent.setText(mBean.content);
                // TYPE_BODY plus the position lets the listener look up the tapped entry's bean in
                // mList.
                Utils.setViewTypeForTag(contentViewHolder.tvSearchHistoryContent, ViewType.TYPE_BODY);
                Utils.setPositionForTag(contentViewHolder.tvSearchHistoryContent, position);
                contentViewHolder.tvSearchHistoryContent.setOnClickListener(onClickListener);
                break;
            case TYPE_TWO:
                cleanViewHolder = (SearchHistoryCleanViewHolder)holder;
                // The container, the text and the icon all carry TYPE_DELETE and the same
                // position, so a tap on any of them takes the same path in the listener.
                Utils.setViewTypeForTag(cleanViewHolder.llSearchHistoryDelete, ViewType.TYPE_DELETE);
                Utils.setViewTypeForTag(cleanViewHolder.tvSearchHistoryDelete, ViewType.TYPE_DELETE);
                Utils.setViewTypeForTag(cleanViewHolder.ivSearchHistoryDelete, ViewType.TYPE_DELETE);
                Utils.setPositionForTag(cleanViewHolder.llSearchHistoryDelete, position);
                Utils.setPositionForTag(cleanViewHolder.tvSearchHistoryDelete, position);
                Utils.setPositionForTag(cleanViewHolder.ivSearchHistoryDelete, position);
                cleanViewHolder.llSearchHistoryDelete.setOnClickListener(onClickListener);
                cleanViewHolder.tvSearchHistoryDelete.setOnClickListener(onClickListener);
                cleanViewHolder.ivSearchHistoryDelete.setOnClickListener(onClickListener);

                break;
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
    @Override
    public int getItemViewType(int position) {
        // For example, a list of two history entries followed by a clean bean yields the types 1,
        // 1 and 2.
        Object item = mList.get(position);
        if(item instanceof SearchHistoryBean.DataBean.SearchListBean){
            return TYPE_ONE;
        } else if (item instanceof SearchHistoryCleanBean){
            return TYPE_TWO;
        }
        return super.getItemViewType(position);
    }
}
