/*
 * Shows goods reviews with the reviewer's avatar, name, time, text and up to three review
 * pictures. onBindViewHolder fills the fixed fields from the comment at that position, then hands
 * the comment's picture list to setImages, which picks how many of the three picture slots to show
 * and loads one image into each visible slot. The comment list passed to the constructor is read
 * directly on every bind. The public onClickListener field is not attached to any view in this
 * file.
 */
package com.ixtazo.gdshopping.gdshoping.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.bean.GoodsAllPingBean;
import com.ixtazo.gdshopping.gdshoping.viewHolder.GoodsAllPingViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GoodsEvaluateAdapter extends RecyclerView.Adapter<GoodsAllPingViewHolder> {

    /**
     * Review rows; null is treated as an empty list by getItemCount.
     */
    public List<GoodsAllPingBean.DataBean.CommentBean> mBeenList;
    public View.OnClickListener onClickListener;

    public GoodsEvaluateAdapter(List<GoodsAllPingBean.DataBean.CommentBean> mBeenList) {
        this.mBeenList = mBeenList;
    }

    @Override
    public GoodsAllPingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_goods_evaluate, parent, false);
        // The view holder is built once per inflated layout and then reused across positions by
        // RecyclerView.
        GoodsAllPingViewHolder hlder = new GoodsAllPingViewHolder(view);
        return hlder;
    }

    @Override
    public void onBindViewHolder(GoodsAllPingViewHolder holder, int position) {
        // The avatar falls back to the ic_mine_head drawable both while loading and on failure,
        // unlike the plain color used for the review pictures.
        Picasso.with(holder.civAllGoodsEvaluateUserPhoto.getContext())
                .load("http://www.shop-images.example/" + mBeenList.get(position).img)
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.ic_mine_head)
                .error(R.mipmap.ic_mine_head)
                .into(holder.civAllGoodsEvaluateUserPhoto);
        holder.tvAllGoodsEvaluateUserName.setText(mBeenList.get(position).name);
        holder.tvAllGoodsEvaluateTime.setText(mBeenList.get(position).time);
        holder.tvAllGoodsEvaluateContent.setText(mBeenList.get(position).content);


        // Picture slots are set last, after the text fields, and every slot's visibility is
        // rewritten here because a recycled holder still shows the slots of the review it
        // displayed before.
        setImages(holder, mBeenList.get(position).pic);
    }

    /**
     * Chooses a branch by list size and sets visibility on all three slots in every branch, so no
     * slot keeps a state left over from another row. pic must not be null, because its size is
     * read first. Only indexes 0 to 2 are ever loaded: a review with five pictures takes the else
     * branch, shows three slots and fills them from pic.get(0), pic.get(1) and pic.get(2), while
     * the other two pictures are not shown.
     */
    private void setImages(GoodsAllPingViewHolder mHolder, List<String> pic) {

        // No pictures: all three slots are hidden, so the row shrinks to its text.
        if (pic.size() == 0) {
            mHolder.ivAllGoodsEvaluatePictureOne.setVisibility(View.GONE);
            mHolder.ivAllGoodsEvaluatePictureTwo.setVisibility(View.GONE);
            mHolder.ivAllGoodsEvaluatePictureThree.setVisibility(View.GONE);
        } else if (pic.size() == 1) {
            // One picture shows only the first slot; the other two are set GONE so they take no
            // space in the layout.
            mHolder.ivAllGoodsEvaluatePictureOne.setVisibility(View.VISIBLE);
            mHolder.ivAllGoodsEvaluatePictureTwo.setVisibility(View.GONE);
            mHolder.ivAllGoodsEvaluatePictureThree.setVisibility(View.GONE);

            Picasso.with(mHolder.ivAllGoodsEvaluatePictureOne.getContext())
                    .load("http://www.shop-images.example/" + pic.get(0))
                    .placeholder(R.color.colorWhite)
                    .error(R.color.colorWhite)
                    .config(Bitmap.Config.RGB_565)
                    .into(mHolder.ivAllGoodsEvaluatePictureOne);


        } else if (pic.size() == 2) {
            // Two pictures fill the first two slots from indexes 0 and 1; the third slot is
            // hidden.
            mHolder.ivAllGoodsEvaluatePictureOne.setVisibility(View.VISIBLE);
            mHolder.ivAllGoodsEvaluatePictureTwo.setVisibility(View.VISIBLE);
            mHolder.ivAllGoodsEvaluatePictureThree.setVisibility(View.GONE);

            Picasso.with(mHolder.ivAllGoodsEvaluatePictureOne.getContext())
                    .load("http://www.shop-images.example/" + pic.get(0))
                    .placeholder(R.color.colorWhite)
                    .error(R.color.colorWhite)
                    .config(Bitmap.Config.RGB_565)
                    .into(mHolder.ivAllGoodsEvaluatePictureOne);

            Picasso.with(mHolder.ivAllGoodsEvaluatePictureTwo.getContext())
                    .load("http://www.shop-images.example/" + pic.get(1))
                    .placeholder(R.color.colorWhite)
                    .error(R.color.colorWhite)
                    .config(Bitmap.Config.RGB_565)
                    .into(mHolder.ivAllGoodsEvaluatePictureTwo);
        } else if (pic.size() == 3) {
            // Three pictures fill every slot in order, the same result the else branch gives for
            // longer lists.
            mHolder.ivAllGoodsEvaluatePictureOne.setVisibility(View.VISIBLE);
            mHolder.ivAllGoodsEvaluatePictureTwo.setVisibility(View.VISIBLE);
            mHolder.ivAllGoodsEvaluatePictureThree.setVisibility(View.VISIBLE);

            Picasso.with(mHolder.ivAllGoodsEvaluatePictureOne.getContext())
                    .load("http://www.shop-images.example/" + pic.get(0))
                    .placeholder(R.color.colorWhite)
                    .error(R.color.colorWhite)
                    .config(Bitmap.Config.RGB_565)
                    .into(mHolder.ivAllGoodsEvaluatePictureOne);

            Picasso.with(mHolder.ivAllGoodsEvaluatePictureTwo.getContext())
                    .load("http://www.shop-images.example/" + pic.get(1))
                    .placeholder(R.color.colorWhite)
                    .error(R.color.colorWhite)
                    .config(Bitmap.Config.RGB_565)
                    .into(mHolder.ivAllGoodsEvaluatePictureTwo);

            Picasso.with(mHolder.ivAllGoodsEvaluatePictureThree.getContext())
                    .load("http://www.shop-images.example/" + pic.get(2))
                    .placeholder(R.color.colorWhite)
                    .error(R.color.colorWhite)
                    .config(Bitmap.Config.RGB_565)
                    .into(mHolder.ivAllGoodsEvaluatePictureThree);
        } else {
            // Four or more pictures reach this branch: all slots are shown and the extra pictures
            // are dropped, because the layout has only three slots.
            mHolder.ivAllGoodsEvaluatePictureOne.setVisibility(View.VISIBLE);
            mHolder.ivAllGoodsEvaluatePictureTwo.setVisibility(View.VISIBLE);
            mHolder.ivAllGoodsEvaluatePictureThree.setVisibility(View.VISIBLE);

            Picasso.with(mHolder.ivAllGoodsEvaluatePictureOne.getContext())
                    .load("http://www.shop-images.example/" + pic.get(0))
                    .placeholder(R.color.colorWhite)
                    .error(R.color.colorWhite)
                    .config(Bitmap.Config.RGB_565)
                    .into(mHolder.ivAllGoodsEvaluatePictureOne);

            Picasso.with(mHolder.ivAllGoodsEvaluatePictureTwo.getContext())
                    .load("http://www.shop-images.example/" + pic.get(1))
                    .placeholder(R.color.colorWhite)
                    .error(R.color.colorWhite)
                    .config(Bitmap.Config.RGB_565)
                    .into(mHolder.ivAllGoodsEvaluatePictureTwo);

            Picasso.with(mHolder.ivAllGoodsEvaluatePictureThree.getContext())
                    .load("http://www.shop-images.example/" + pic.get(2))
                    .placeholder(R.color.colorWhite)
                    .error(R.color.colorWhite)
                    .config(Bitmap.Config.RGB_565)
                    .into(mHolder.ivAllGoodsEvaluatePictureThree);
        }

    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list keeps RecyclerView from ever calling onBindViewHolder, so
        // binding does not need its own null check on mBeenList.
        return mBeenList == null ? 0 : mBeenList.size();
    }
}
