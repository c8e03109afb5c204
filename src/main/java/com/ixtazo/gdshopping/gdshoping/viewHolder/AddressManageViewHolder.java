/*
 * Looks up every child view of the address row once, when the holder is created, so the adapter
 * can set text, check state and listeners without searching the view tree on each bind. A field is
 * null if the inflated layout lacks its id.
 */
package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;

/**
 * One saved address: name, phone, address, the default-address check box and the edit and delete
 * buttons (each an icon and a label inside a clickable row).
 */
public class AddressManageViewHolder extends RecyclerView.ViewHolder {
    public CheckBox ckAddressManageSelect;
    /**
     * These edit fields are the clickable container and the icon and label inside it. A listener
     * on the container catches taps on either child, unless a child is clickable itself.
     */
    public LinearLayout llAddressManageEdit;
    public ImageView ivAddressManageEdit;
    public TextView tvAddressManageEdit;
    /**
     * The delete row follows the same container, icon and label pattern as the edit row.
     */
    public LinearLayout llAddressManageDelete;
    public ImageView ivAddressManageDelete;
    public TextView tvAddressManageDelete;
    public TextView tvAddressManageUserName;
    public TextView tvAddressManageUserPhone;
    public TextView tvAddressManageUserAddress;

    /**
     * itemView must be inflated from the address item layout holding all ten ids.
     */
    public AddressManageViewHolder(View itemView) {
        super(itemView);
        ckAddressManageSelect = itemView.findViewById(R.id.ck_address_manage_select);
        llAddressManageEdit = itemView.findViewById(R.id.ll_address_manage_edit);
        ivAddressManageEdit = itemView.findViewById(R.id.iv_address_manage_edit);
        tvAddressManageEdit = itemView.findViewById(R.id.tv_address_manage_edit);
        llAddressManageDelete = itemView.findViewById(R.id.ll_address_manage_delete);
        ivAddressManageDelete = itemView.findViewById(R.id.iv_address_manage_delete);
        tvAddressManageDelete = itemView.findViewById(R.id.tv_address_manage_delete);
        tvAddressManageUserName = itemView.findViewById(R.id.tv_address_manage_user_name);
        tvAddressManageUserPhone = itemView.findViewById(R.id.tv_address_manage_user_phone);
        tvAddressManageUserAddress = itemView.findViewById(R.id.tv_address_manage_user_address);
    }
}
