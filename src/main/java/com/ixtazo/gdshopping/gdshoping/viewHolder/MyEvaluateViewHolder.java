/*
 * Holds the views of one entry in the user's own review list: the reviewer's photo and name, a
 * delete text, the time, the text, three review pictures, and a picture and name for the reviewed
 * goods. Every lookup runs once in the constructor, so the adapter writes into the public fields
 * on each bind.
 */
package com.ixtazo.gdshopping.gdshoping.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyEvaluateViewHolder extends RecyclerView.ViewHolder {
    public CircleImageView civEvaluateUserPhoto;
    public TextView tvEvaluateUserName;
    /**
     * The delete control is a TextView. This class attaches no listener to it.
     */
    public TextView tvEvaluateItemDelete;
    public TextView tvEvaluateTime;
    public TextView tvEvaluateContent;
    public ImageView ivEvaluatePictureOne;
    public ImageView ivEvaluatePictureTwo;
    public ImageView ivEvaluatePictureThree;
    /**
     * This picture and the goods name below it describe the reviewed goods, separate from the
     * three pictures that belong to the review itself.
     */
    public ImageView ivItemEvaluatePicture;
    public TextView tvItemEvaluateGoodName;
    public MyEvaluateViewHolder(View itemView) {
        super(itemView);
        civEvaluateUserPhoto = itemView.findViewById(R.id.civ_evaluate_user_photo);
        tvEvaluateUserName = itemView.findViewById(R.id.tv_evaluate_user_name);
        tvEvaluateItemDelete = itemView.findViewById(R.id.tv_evaluate_item_delete);
        tvEvaluateTime = itemView.findViewById(R.id.tv_evaluate_time);
        tvEvaluateContent = itemView.findViewById(R.id.tv_evaluate_content);
        ivEvaluatePictureOne = itemView.findViewById(R.id.iv_evaluate_picture_one);
        ivEvaluatePictureTwo = itemView.findViewById(R.id.iv_evaluate_picture_two);
        ivEvaluatePictureThree = itemView.findViewById(R.id.iv_evaluate_picture_three);
        ivItemEvaluatePicture = itemView.findViewById(R.id.iv_item_evaluate_picture);
        tvItemEvaluateGoodName = itemView.findViewById(R.id.tv_item_evaluate_good_name);
    }
}
