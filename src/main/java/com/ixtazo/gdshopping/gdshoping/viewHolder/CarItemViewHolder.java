/*
 * Caches every view of a cart line once per holder. The adapter switches between the two layouts
 * to enter or leave edit mode and fills both from the same cart entry.
 */
package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;

/**
 * One cart line. carEditNoRL shows name, spec, price and count; carEditRL, shown in edit mode,
 * holds the quantity stepper and the delete button.
 */
public class CarItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Only one of these two layouts is meant to be visible at a time, so toggling both keeps the
     * modes from overlapping.
     */
    public RelativeLayout carEditRL;
    public RelativeLayout carEditNoRL;
    public TextView tvCarItemEdit;
    /**
     * The selection box is outside both layouts, so it stays usable in either mode.
     */
    public CheckBox carSelectCheckBox;
    public ImageView carPhotoIV;
    public TextView carNameTV;
    public TextView carTypeTV;
    public TextView carPriceTV;
    /**
     * The count appears twice: as plain text in normal mode and between the stepper buttons in
     * edit mode. Both must be updated for the modes to agree.
     */
    public TextView carNumNoTv;
    public ImageView carSubtractIv;
    public TextView carNumYesTV;
    public ImageView carAddIv;
    public Button carDeleteBtn;

    /**
     * A missing id in the cart item layout leaves that field null.
     */
    public CarItemViewHolder(View itemView) {
        super(itemView);
        carEditRL = itemView.findViewById(R.id.car_edit_rl);
        carEditNoRL = itemView.findViewById(R.id.car_edit_no_rl);
        tvCarItemEdit = itemView.findViewById(R.id.tv_car_item_edit);
        carSelectCheckBox = itemView.findViewById(R.id.car_select_check_box);
        carPhotoIV = itemView.findViewById(R.id.car_photo_iv);
        carNameTV = itemView.findViewById(R.id.car_name_tv);
        carTypeTV = itemView.findViewById(R.id.car_type_tv);
        carPriceTV = itemView.findViewById(R.id.car_price_tv);
        carNumNoTv = itemView.findViewById(R.id.car_num_no_tv);
        carSubtractIv = itemView.findViewById(R.id.car_subtract_iv);
        carNumYesTV = itemView.findViewById(R.id.car_num_yes_tv);
        carAddIv = itemView.findViewById(R.id.car_add_iv);
        carDeleteBtn = itemView.findViewById(R.id.car_delete_btn);
    }
}
