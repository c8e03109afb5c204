/*
 * Holds the views of the header row of the home list: an image carousel plus four entries, each
 * made of an icon and a label. Every view is looked up once when the holder is created, and the
 * fields are public so the adapter can bind images, texts and clicks directly.
 */
package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;
import com.youth.banner.Banner;

public class HomeBannerViewHolder extends RecyclerView.ViewHolder {
    /**
     * The carousel is a Banner from the com.youth.banner library. This class does not give it
     * images or start it.
     */
    public Banner homeImgBanner;
    public ImageView ivItemHomeBannerPhoneNum;
    public TextView tvItemHomeBannerPhoneNum;
    public ImageView ivItemHomeBannerElectricAppliance;
    public TextView tvItemHomeBannerElectricAppliance;
    public ImageView ivItemHomeBannerComputerOffice;
    public TextView tvItemHomeBannerComputerOffice;
    public ImageView ivItemHomeBannerLivingHome;
    public TextView tvItemHomeBannerLivingHome;

    public HomeBannerViewHolder(View itemView) {
        super(itemView);
        homeImgBanner = itemView.findViewById(R.id.home_img_banner);
        // The four entries follow one pattern: an ImageView and a TextView looked up as a pair.
        // Adding a fifth entry means adding both ids to the layout and both fields here.
        ivItemHomeBannerPhoneNum = itemView.findViewById(R.id.iv_item_home_banner_phone_num);
        tvItemHomeBannerPhoneNum = itemView.findViewById(R.id.tv_item_home_banner_phone_num);
        ivItemHomeBannerElectricAppliance = itemView.findViewById(R.id.iv_item_home_banner_electric_appliance);
        tvItemHomeBannerElectricAppliance = itemView.findViewById(R.id.tv_item_home_banner_electric_appliance);
        ivItemHomeBannerComputerOffice = itemView.findViewById(R.id.iv_item_home_banner_computer_office);
        tvItemHomeBannerComputerOffice = itemView.findViewById(R.id.tv_item_home_banner_computer_office);
        ivItemHomeBannerLivingHome = itemView.findViewById(R.id.iv_item_home_banner_living_home);
        tvItemHomeBannerLivingHome = itemView.findViewById(R.id.tv_item_home_banner_living_home);
    }
}
