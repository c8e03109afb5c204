/*
 * Lists the user's own product reviews, one row per CommentBean: reviewer avatar and name, time,
 * text, the reviewed product's picture and name, and up to three uploaded photos. Image paths in
 * the beans are relative and get the shop host in front of them before Glide loads them. Each
 * row's delete button is tagged TYPE_DELETE with the row position and wired to the public
 * onClickListener. The owner supplies that listener and uses the tag to map the tap back to
 * mBeenList.
 */
package com.ixtazo.gdshopping.gdshoping.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.bean.MyEvaluateBean;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.viewHolder.MyEvaluateViewHolder;

import java.util.List;

public class MyEvaluateAdapter extends RecyclerView.Adapter<MyEvaluateViewHolder> {

    /**
     * Public so the click handler can index it with the position read from the delete button's
     * tag.
     */
    public List<MyEvaluateBean.DataBean.CommentBean> mBeenList;

    public View.OnClickListener onClickListener;

    public MyEvaluateAdapter(List<MyEvaluateBean.DataBean.CommentBean> mBeenList) {
        this.mBeenList = mBeenList;
    }

    @Override
    public MyEvaluateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the row keeps its XML layout params while RecyclerView adds it
        // itself.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_for_evaluate, parent, false);
        MyEvaluateViewHolder hlder = new MyEvaluateViewHolder(view);
        return hlder;
    }

    /**
     * The avatar falls back to the default head icon while loading or on error, and the product
     * picture falls back to light gray. Every field is read from mBeenList.get(position).
     */
    @Override
    public void onBindViewHolder(MyEvaluateViewHolder holder, int position) {
        /*设置用户头像*/
        Glide.with(holder.civEvaluateUserPhoto.getContext()).load("http://www.shop.example/" + mBeenList.get(position).user_info.img).placeholder(R.mipmap.ic_mine_head).error(R.mipmap.ic_mine_head).into(holder.civEvaluateUserPhoto);
        /*设置用户昵称*/
        holder.tvEvaluateUserName.setText(mBeenList.get(position).user_info.name);
        /*设置评论的时间*/
        holder.tvEvaluateTime.setText(mBeenList.get(position).time);
        /*设置评论内容*/
        holder.tvEvaluateContent.setText(mBeenList.get(position).content);
        /*此处使用Glide加载图片*/
        Glide.with(holder.ivItemEvaluatePicture.getContext()).load("http://www.shop.example/" + mBeenList.get(position).img).placeholder(R.color.colorLightGray).error(R.color.colorLightGray).into(holder.ivItemEvaluatePicture);
        /*设置商品名称*/
        holder.tvItemEvaluateGoodName.setText(mBeenList.get(position).name);

        /*设置上传的图片*/
        setImages(holder, mBeenList.get(position).pic);

        /*设置Tag和Position*/
        Utils.setViewTypeForTag(holder.tvEvaluateItemDelete, ViewType.TYPE_DELETE);
        // Only the delete button gets a click listener in this row. Its tag holds TYPE_DELETE and
        // the row position, which lets the listener tell which review was tapped.
        Utils.setPositionForTag(holder.tvEvaluateItemDelete, position);
        // The listener is read at each bind, so it must be set before the list is displayed.
        holder.tvEvaluateItemDelete.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return mBeenList == null ? 0 : mBeenList.size();
    }


    /**
     * 动态加载上传的图片
     * @param mHolder MyEvaluateViewHolder
     * @param pic 上传图片的地址集合
     */
    private void setImages(MyEvaluateViewHolder mHolder, List<String> pic) {
        // pic must be non-null, since size() is called on it directly. Every branch sets all three
        // visibilities because holders are recycled: a row that showed three photos and is rebound
        // to a review with none must hide them. White covers loading and failure.
        if (pic.size() == 0) {
            mHolder.ivEvaluatePictureOne.setVisibility(View.GONE);
            mHolder.ivEvaluatePictureTwo.setVisibility(View.GONE);
            mHolder.ivEvaluatePictureThree.setVisibility(View.GONE);
        } else if (pic.size() == 1) {
            // One photo fills the first slot and hides the other two.
            mHolder.ivEvaluatePictureOne.setVisibility(View.VISIBLE);
            mHolder.ivEvaluatePictureTwo.setVisibility(View.GONE);
            mHolder.ivEvaluatePictureThree.setVisibility(View.GONE);
            Glide.with(mHolder.ivEvaluatePictureOne.getContext()).load("http://www.shop.example/" + pic.get(0)).placeholder(R.color.colorWhite).error(R.color.colorWhite).into(mHolder.ivEvaluatePictureOne);
        } else if (pic.size() == 2) {
            // Two photos fill the first two slots and hide the third.
            mHolder.ivEvaluatePictureOne.setVisibility(View.VISIBLE);
            mHolder.ivEvaluatePictureTwo.setVisibility(View.VISIBLE);
            mHolder.ivEvaluatePictureThree.setVisibility(View.GONE);
            Glide.with(mHolder.ivEvaluatePictureOne.getContext()).load("http://www.shop.example/" + pic.get(0)).placeholder(R.color.colorWhite).error(R.color.colorWhite).into(mHolder.ivEvaluatePictureOne);
            Glide.with(mHolder.ivEvaluatePictureTwo.getContext()).load("http://www.shop.example/" + pic.get(1)).placeholder(R.color.colorWhite).error(R.color.colorWhite).into(mHolder.ivEvaluatePictureTwo);
        } else if (pic.size() == 3) {
            // Three photos fill all three slots.
            mHolder.ivEvaluatePictureOne.setVisibility(View.VISIBLE);
            mHolder.ivEvaluatePictureTwo.setVisibility(View.VISIBLE);
            mHolder.ivEvaluatePictureThree.setVisibility(View.VISIBLE);
            Glide.with(mHolder.ivEvaluatePictureOne.getContext()).load("http://www.shop.example/" + pic.get(0)).placeholder(R.color.colorWhite).error(R.color.colorWhite).into(mHolder.ivEvaluatePictureOne);
            Glide.with(mHolder.ivEvaluatePictureTwo.getContext()).load("http://www.shop.example/" + pic.get(1)).placeholder(R.color.colorWhite).error(R.color.colorWhite).into(mHolder.ivEvaluatePictureTwo);
            Glide.with(mHolder.ivEvaluatePictureThree.getContext()).load("http://www.shop.example/" + pic.get(2)).placeholder(R.color.colorWhite).error(R.color.colorWhite).into(mHolder.ivEvaluatePictureThree);
        } else {
            // With more than three photos, only the first three are shown. For example, five paths
            // show indices 0 to 2 and skip 3 and 4.
            mHolder.ivEvaluatePictureOne.setVisibility(View.VISIBLE);
            mHolder.ivEvaluatePictureTwo.setVisibility(View.VISIBLE);
            mHolder.ivEvaluatePictureThree.setVisibility(View.VISIBLE);
            Glide.with(mHolder.ivEvaluatePictureOne.getContext()).load("http://www.shop.example/" + pic.get(0)).placeholder(R.color.colorWhite).error(R.color.colorWhite).into(mHolder.ivEvaluatePictureOne);
            Glide.with(mHolder.ivEvaluatePictureTwo.getContext()).load("http://www.shop.example/" + pic.get(1)).placeholder(R.color.colorWhite).error(R.color.colorWhite).into(mHolder.ivEvaluatePictureTwo);
            Glide.with(mHolder.ivEvaluatePictureThree.getContext()).load("http://www.shop.example/" + pic.get(2)).placeholder(R.color.colorWhite).error(R.color.colorWhite).into(mHolder.ivEvaluatePictureThree);
        }
    }
}
