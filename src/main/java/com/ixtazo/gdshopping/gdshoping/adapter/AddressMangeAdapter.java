/*
 * Shows a list of saved addresses, one row each, with the name, the phone and the region joined to
 * the address. A check box is ticked on the entry whose default_address is "1". Every clickable
 * child view gets a view-type tag and its row position through Utils. All of them share the one
 * public onClickListener, which can read those tags to tell select, edit and delete clicks apart
 * and find their row. The caller sets the list through the constructor and assigns
 * onClickListener. Binding copies the listener's current value onto the views, so it must be set
 * before rows are bound.
 */
package com.ixtazo.gdshopping.gdshoping.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.bean.AddressManageBean;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.viewHolder.AddressManageViewHolder;

import java.util.List;

public class AddressMangeAdapter extends RecyclerView.Adapter<AddressManageViewHolder> {
    public List<AddressManageBean.DataBean.AddresslistBean> manageBeanList;
    /**
     * Holds only the most recently created holder, because each onCreateViewHolder call overwrites
     * it.
     */
    public AddressManageViewHolder holder;
    public View.OnClickListener onClickListener;
    /**
     * Set to the last bound row whose default flag is "1". It is written only during binding and
     * never cleared, so it reflects rows bound so far.
     */
    public int checkedPosition;

    public AddressMangeAdapter(List<AddressManageBean.DataBean.AddresslistBean> manageBeanList) {
        this.manageBeanList = manageBeanList;
    }

    @Override
    public AddressManageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_address_manage, parent, false);
        holder = new AddressManageViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AddressManageViewHolder holder, int position) {

        // Holders are recycled, so both branches set the check state explicitly; otherwise a
        // reused row could keep an earlier tick.
        if (manageBeanList.get(position).default_address.equals("1")) {
            holder.ckAddressManageSelect.setChecked(true);
            checkedPosition = position;
        } else {
            holder.ckAddressManageSelect.setChecked(false);
        }
        initData(holder, position);
        setViewTypeAndPosition(holder, position);
    }

    private void initData(AddressManageViewHolder holder, int position) {
        holder.tvAddressManageUserName.setText(manageBeanList.get(position).name);
        holder.tvAddressManageUserPhone.setText(manageBeanList.get(position).phone);
        // Region and address are joined with no separator, e.g. "East District" + "No. 5 Road"
        // gives "East DistrictNo. 5 Road".
        holder.tvAddressManageUserAddress.setText(manageBeanList.get(position).region + manageBeanList.get(position).address);
    }

    /**
     * The select view gets TYPE_CHECK, the three edit views TYPE_EDIT and the three delete views
     * TYPE_DELETE, all with the same position. This lets one shared listener decode both the
     * action and the row.
     */
    private void setViewTypeAndPosition(AddressManageViewHolder holder, int position) {
        Utils.setViewTypeForTag(holder.ckAddressManageSelect, ViewType.TYPE_CHECK);
        Utils.setViewTypeForTag(holder.llAddressManageEdit, ViewType.TYPE_EDIT);
        Utils.setViewTypeForTag(holder.ivAddressManageEdit, ViewType.TYPE_EDIT);
        Utils.setViewTypeForTag(holder.tvAddressManageEdit, ViewType.TYPE_EDIT);
        Utils.setViewTypeForTag(holder.llAddressManageDelete, ViewType.TYPE_DELETE);
        Utils.setViewTypeForTag(holder.ivAddressManageDelete, ViewType.TYPE_DELETE);
        Utils.setViewTypeForTag(holder.tvAddressManageDelete, ViewType.TYPE_DELETE);
        // The position is captured at bind time, so it only stays accurate as long as the row is
        // rebound after the list changes.
        Utils.setPositionForTag(holder.ckAddressManageSelect, position);
        Utils.setPositionForTag(holder.llAddressManageEdit, position);
        Utils.setPositionForTag(holder.ivAddressManageEdit, position);
        Utils.setPositionForTag(holder.tvAddressManageEdit, position);
        Utils.setPositionForTag(holder.llAddressManageDelete, position);
        Utils.setPositionForTag(holder.ivAddressManageDelete, position);
        Utils.setPositionForTag(holder.tvAddressManageDelete, position);
        holder.llAddressManageEdit.setOnClickListener(onClickListener);
        holder.ivAddressManageEdit.setOnClickListener(onClickListener);
        holder.tvAddressManageEdit.setOnClickListener(onClickListener);
        holder.llAddressManageDelete.setOnClickListener(onClickListener);
        holder.ivAddressManageDelete.setOnClickListener(onClickListener);
        holder.tvAddressManageDelete.setOnClickListener(onClickListener);
        holder.ckAddressManageSelect.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return manageBeanList == null ? 0 : manageBeanList.size();
    }
}
