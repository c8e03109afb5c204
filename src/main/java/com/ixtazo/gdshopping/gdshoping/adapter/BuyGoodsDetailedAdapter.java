/*
 * Shows a two-row purchase panel. Position 0 lists the selectable goods types in a flow layout,
 * and position 1 holds the quantity subtract and add buttons. mList.get(0) must be the List of
 * type beans itself. The adapter acts as the click listener for its nested BuyGoodsTypeAdapter: a
 * tap clears every selection flag, marks the tapped type, refreshes the chips and toasts the type
 * name. The quantity buttons are tagged TYPE_SUB or TYPE_ADD with their position and forwarded to
 * the external onClickListener.
 */
package com.ixtazo.gdshopping.gdshoping.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.bean.BuyGoodsDetailedTypeBean;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.view.flowLayout.FlowLayoutManager;
import com.ixtazo.gdshopping.gdshoping.viewHolder.BuyGoodsNumViewHolder;
import com.ixtazo.gdshopping.gdshoping.viewHolder.BuyGoodsTypeViewHolder;

import java.util.List;

public class BuyGoodsDetailedAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Row type codes, chosen purely by position in getItemViewType.
     */
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    public List<Object> mList;
    private BuyGoodsTypeViewHolder typeViewHolder;
    /**
     * Replaced each time row 0 binds; onClick always works on whichever instance is current.
     */
    private BuyGoodsTypeAdapter mAdapter;
    public View.OnClickListener onClickListener;

    public BuyGoodsDetailedAdapter(List<Object> list) {
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ONE:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_buy_goods_type, parent, false);
                holder = new BuyGoodsTypeViewHolder(view1);
                break;
            case TYPE_TWO:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_buy_goods_num, parent, false);
                holder = new BuyGoodsNumViewHolder(view2);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int mViewType = getItemViewType(position);
        switch (mViewType) {
            case TYPE_ONE:
                typeViewHolder = (BuyGoodsTypeViewHolder) holder;
                initGoodsTypeData();
                break;
            case TYPE_TWO:
                BuyGoodsNumViewHolder numViewHolder = (BuyGoodsNumViewHolder) holder;
                Utils.setViewTypeForTag(numViewHolder.ivBuyGoodsSubNum, ViewType.TYPE_SUB);
                Utils.setViewTypeForTag(numViewHolder.ivBuyGoodsAddNum, ViewType.TYPE_ADD);
                Utils.setPositionForTag(numViewHolder.ivBuyGoodsSubNum, position);
                Utils.setPositionForTag(numViewHolder.ivBuyGoodsAddNum, position);
                numViewHolder.ivBuyGoodsSubNum.setOnClickListener(onClickListener);
                numViewHolder.ivBuyGoodsAddNum.setOnClickListener(onClickListener);
                break;
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = -1;
        // The type depends only on position, not on content. Position 0 is the type row, 1 is the
        // quantity row, and any other position gets -1.
        switch (position) {
            case 0:
                viewType = TYPE_ONE;
                break;
            case 1:
                viewType = TYPE_TWO;
                break;
        }
        return viewType;
    }

    private void initGoodsTypeData() {
        // A new flow layout manager and a new type adapter are built on every bind of row 0.
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        typeViewHolder.rvBuyGoodsType.setLayoutManager(flowLayoutManager);
        mAdapter = new BuyGoodsTypeAdapter();
        // This unchecked cast requires mList.get(0) to be a List of BuyGoodsDetailedTypeBean.
        mAdapter.setDatas((List<BuyGoodsDetailedTypeBean>) mList.get(0));
        typeViewHolder.rvBuyGoodsType.setAdapter(mAdapter);
        // Nested rows copy onClickListener when they bind, so it has to be set before those rows
        // are laid out.
        mAdapter.onClickListener = this;
    }

    @Override
    public void onClick(View v) {
        ViewType mViewType = Utils.getViewTypeOfTag(v);
        int mPosition = Utils.getPositionOfTag(v);
        List<BuyGoodsDetailedTypeBean> mTypeList = (List<BuyGoodsDetailedTypeBean>) mList.get(0);
        // The loop bound comes from mTypeList while the loop indexes mAdapter.mBeanList. These are
        // the same list object, because setDatas stores the reference it receives.
        for (int i = 0; i < mTypeList.size(); i++) {
            mAdapter.mBeanList.get(i).select = false;
        }
        // Clearing all flags first and then setting one keeps selection exclusive. For example,
        // with three types, tapping position 2 leaves the flags as false, false, true.
        mAdapter.mBeanList.get(mPosition).select = true;
        mAdapter.notifyDataSetChanged();
        // The selection updates for any click routed here, but the toast shows only for
        // TYPE_LAYOUT, the tag the type chips carry.
        if (mViewType.equals(ViewType.TYPE_LAYOUT)) {
            Utils.toastUtil.showToast(v.getContext(), mAdapter.mBeanList.get(mPosition).goodsType);
        }
    }
}
