/*
 * Builds an order-confirmation screen from a mixed list holding an address bean, a goods-holder
 * bean and a bottom bean. Each is mapped to its own layout by its runtime class. getItemViewType
 * picks the type with instanceof, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the holder and fills it. Binding reads the address from index 0 and the
 * goods bean from index 1 regardless of the bound position, so the list is expected in that order.
 * The goods row hosts a nested list driven by AffirmOrderBodyAdapter. The address row's views are
 * tagged TYPE_TOP and share the public onClickListener.
 */
package com.ixtazo.gdshopping.gdshoping.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.bean.AffirmOrderBottomBean;
import com.ixtazo.gdshopping.gdshoping.bean.AffirmOrderChildBean;
import com.ixtazo.gdshopping.gdshoping.bean.AffirmOrderTopBean;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.viewHolder.AffirmOrderBodyViewHolder;
import com.ixtazo.gdshopping.gdshoping.viewHolder.AffirmOrderBottomViewHolder;
import com.ixtazo.gdshopping.gdshoping.viewHolder.AffirmOrderTopViewHolder;

import java.util.List;

public class AffirmOrderAdapter extends RecyclerView.Adapter {
    /**
     * Row type codes returned by getItemViewType and switched on when creating and binding
     * holders.
     */
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
    public List<Object> mObjectList;
    /**
     * These fields keep the last bound holder or bean of each kind. setAddressData and
     * setAddressViewTag read them, so both helpers may only run after onBindViewHolder has
     * assigned them.
     */
    private AffirmOrderTopViewHolder affirmOrderTopViewHolder;
    private AffirmOrderBodyViewHolder affirmOrderBodyViewHolder;
    private AffirmOrderBottomViewHolder affirmOrderBottomViewHolder;
    private AffirmOrderTopBean.DataBean.AddressInfoBean topBean;
    private AffirmOrderChildBean mChildBean;
    public View.OnClickListener onClickListener;

    public AffirmOrderAdapter(List<Object> mObjectList) {

        this.mObjectList = mObjectList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unrecognised type code matches no case and leaves holder as null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ONE:
                View viewTop = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_affirm_order_top, parent, false);
                holder = new AffirmOrderTopViewHolder(viewTop);
                break;

            case TYPE_TWO:
                View viewChild = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_affirm_order_body, parent, false);
                AffirmOrderBodyViewHolder holderChild = new AffirmOrderBodyViewHolder(viewChild);
                holder = holderChild;
                break;

            case TYPE_THREE:
                View viewBottom = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_affirm_order_bottom, parent, false);
                AffirmOrderBottomViewHolder holderBottom = new AffirmOrderBottomViewHolder(viewBottom);
                holder = holderBottom;
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int mViewType = getItemViewType(position);
        switch (mViewType) {
            case TYPE_ONE:
                affirmOrderTopViewHolder = (AffirmOrderTopViewHolder) holder;
                // Reads index 0 rather than position; for the address row at position 0 these
                // coincide.
                topBean = (AffirmOrderTopBean.DataBean.AddressInfoBean) mObjectList.get(0);
                setAddressData();
                setAddressViewTag();
                break;

            case TYPE_TWO:
                affirmOrderBodyViewHolder = (AffirmOrderBodyViewHolder) holder;
                mChildBean = (AffirmOrderChildBean) mObjectList.get(1);
                // A fresh layout manager and a fresh AffirmOrderBodyAdapter over the bean's
                // goodsList are created every time this row binds.
                LinearLayoutManager orderBodyManager = new LinearLayoutManager(affirmOrderBodyViewHolder.rvAffirmOrderBody.getContext());
                affirmOrderBodyViewHolder.rvAffirmOrderBody.setLayoutManager(orderBodyManager);
                AffirmOrderBodyAdapter orderBodyAdapter = new AffirmOrderBodyAdapter(mChildBean.goodsList);
                affirmOrderBodyViewHolder.rvAffirmOrderBody.setAdapter(orderBodyAdapter);
                break;

            case TYPE_THREE:
                // The bottom row only casts its holder; no data or listeners are bound to it.
                affirmOrderBottomViewHolder = (AffirmOrderBottomViewHolder) holder;

                break;

        }
    }

    @Override
    public int getItemCount() {
        // Every entry becomes one row, and the list must be non-null here.
        return mObjectList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any object that is not one of the three bean classes yields -1, which onCreateViewHolder
        // has no case for.
        int viewType = -1;
        Object item = mObjectList.get(position);
        if (item instanceof AffirmOrderTopBean.DataBean.AddressInfoBean) {
            viewType = TYPE_ONE;
        } else if (item instanceof AffirmOrderChildBean) {
            viewType = TYPE_TWO;
        } else if (item instanceof AffirmOrderBottomBean) {
            viewType = TYPE_THREE;
        }
        return viewType;
    }

    private void setAddressData() {
        affirmOrderTopViewHolder.tvItemAffirmConsigneeName.setText(topBean.name);
        affirmOrderTopViewHolder.tvItemAffirmConsigneePhone.setText(topBean.phone);
        // A fixed label comes first, then region and address joined directly with no separator.
        affirmOrderTopViewHolder.tvItemAffirmOrderAddress.setText("收货地址:" + topBean.region + topBean.address);
    }

    /**
     * Only a view type is tagged here, with no position. There is a single address row, so the
     * listener can recognise it by TYPE_TOP alone.
     */
    private void setAddressViewTag() {
        Utils.setViewTypeForTag(affirmOrderTopViewHolder.tvItemAffirmConsigneeName, ViewType.TYPE_TOP);
        Utils.setViewTypeForTag(affirmOrderTopViewHolder.tvItemAffirmConsignee, ViewType.TYPE_TOP);
        Utils.setViewTypeForTag(affirmOrderTopViewHolder.tvItemAffirmConsigneePhone, ViewType.TYPE_TOP);
        Utils.setViewTypeForTag(affirmOrderTopViewHolder.tvItemAffirmOrderAddress, ViewType.TYPE_TOP);
        Utils.setViewTypeForTag(affirmOrderTopViewHolder.ivAffirmOrderAddress, ViewType.TYPE_TOP);
        Utils.setViewTypeForTag(affirmOrderTopViewHolder.ivAffirmOrderArrows, ViewType.TYPE_TOP);
        affirmOrderTopViewHolder.tvItemAffirmConsigneeName.setOnClickListener(onClickListener);
        affirmOrderTopViewHolder.tvItemAffirmConsignee.setOnClickListener(onClickListener);
        affirmOrderTopViewHolder.tvItemAffirmConsigneePhone.setOnClickListener(onClickListener);
        affirmOrderTopViewHolder.tvItemAffirmOrderAddress.setOnClickListener(onClickListener);
        affirmOrderTopViewHolder.ivAffirmOrderAddress.setOnClickListener(onClickListener);
        affirmOrderTopViewHolder.ivAffirmOrderArrows.setOnClickListener(onClickListener);

    }
}
