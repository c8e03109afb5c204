/*
 * Holds the views of one review entry in the list of all reviews for a product: reviewer photo,
 * name, time, text and three picture slots. The constructor looks each view up once in the
 * inflated item layout. After that, binding only needs to write into these public fields.
 */
package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class GoodsAllPingViewHolder extends RecyclerView.ViewHolder {
    /**
     * CircleImageView comes from the de.hdodenhof library, which draws its image clipped to a
     * circle.
     */
    public CircleImageView civAllGoodsEvaluateUserPhoto;
    public TextView tvAllGoodsEvaluateUserName;
    public TextView tvAllGoodsEvaluateTime;
    public TextView tvAllGoodsEvaluateContent;
    public ImageView ivAllGoodsEvaluatePictureOne;
    public ImageView ivAllGoodsEvaluatePictureTwo;
    public ImageView ivAllGoodsEvaluatePictureThree;

    public GoodsAllPingViewHolder(View itemView) {
        super(itemView);
        civAllGoodsEvaluateUserPhoto = itemView.findViewById(R.id.civ_all_goods_evaluate_user_photo);
        tvAllGoodsEvaluateUserName = itemView.findViewById(R.id.tv_all_goods_evaluate_user_name);
        tvAllGoodsEvaluateTime = itemView.findViewById(R.id.tv_all_goods_evaluate_time);
        tvAllGoodsEvaluateContent = itemView.findViewById(R.id.tv_all_goods_evaluate_content);
        // The holder offers exactly three fixed picture views, so through it a review can show at
        // most three images. Any slot the binder leaves unset keeps whatever the recycled row last
        // showed.
        ivAllGoodsEvaluatePictureOne = itemView.findViewById(R.id.iv_all_goods_evaluate_picture_one);
        ivAllGoodsEvaluatePictureTwo = itemView.findViewById(R.id.iv_all_goods_evaluate_picture_two);
        ivAllGoodsEvaluatePictureThree = itemView.findViewById(R.id.iv_all_goods_evaluate_picture_three);
    }
}
