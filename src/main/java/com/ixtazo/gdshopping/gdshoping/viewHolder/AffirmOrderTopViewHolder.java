/*
 * Caches the header's text and icon views once per holder, so the adapter can fill in the chosen
 * address and attach the tap listener without repeated lookups.
 */
package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;

/**
 * Order confirmation header: the consignee, phone and delivery address; a tap anywhere on it
 * picks another address.
 */
public class AffirmOrderTopViewHolder extends RecyclerView.ViewHolder {
    /**
     * This field and the name field are separate views, so a label can stay fixed while the name
     * is set.
     */
    public TextView tvItemAffirmConsignee;
    public TextView tvItemAffirmConsigneeName;
    public TextView tvItemAffirmConsigneePhone;
    public TextView tvItemAffirmOrderAddress;
    /**
     * Both icons are decoration next to the address text and carry no data of their own.
     */
    public ImageView ivAffirmOrderAddress;
    public ImageView ivAffirmOrderArrows;

    /**
     * Each lookup depends on the inflated header layout. Any absent id leaves its field null.
     */
    public AffirmOrderTopViewHolder(View itemView) {
        super(itemView);
        tvItemAffirmConsignee = itemView.findViewById(R.id.tv_item_affirm_consignee);
        tvItemAffirmConsigneeName = itemView.findViewById(R.id.tv_item_affirm_consignee_name);
        tvItemAffirmConsigneePhone = itemView.findViewById(R.id.tv_item_affirm_consignee_phone);
        tvItemAffirmOrderAddress = itemView.findViewById(R.id.tv_item_affirm_order_address);
        ivAffirmOrderAddress = itemView.findViewById(R.id.iv_affirm_order_address);
        ivAffirmOrderArrows = itemView.findViewById(R.id.iv_affirm_order_arrows);
    }
}
