/*
 * Shows the upper part of a product page. On view creation it requests product info for the "id"
 * argument, and on success it fills the image banner, name, price, review count and one sample
 * review. The response code decides the path. Code 1 parses the body with fastjson and fills the
 * views, 251 shows the server message, empties the stored token and posts CommonEvent(3) on the
 * default EventBus, and any other code shows a load-failure toast. The all-reviews button opens
 * the review activity with the same id as goodsId, but only gets its listener if the network was
 * connected when the view was created.
 */
package com.ixtazo.gdshopping.gdshoping.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hedgehog.ratingbar.RatingBar;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.home.GoodsDetailedPingActivity;
import com.ixtazo.gdshopping.gdshoping.bean.GoodsDetailedBean;
import com.ixtazo.gdshopping.gdshoping.utils.CommonEvent;
import com.ixtazo.gdshopping.gdshoping.utils.CommonRequest;
import com.ixtazo.gdshopping.gdshoping.utils.PicassoImageLoader;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.squareup.picasso.Picasso;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.banner.Banner;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailedTopFragment extends BaseFragment{
    private View view;
    private Banner goodsDetailedImgBanner;//轮播图
    private TextView tvGoodsDetailedName;//商品名称
    private TextView tvGoodsDetailedPrice;//商品价格
    private TextView tvGoodsDetailedExpressPrice;//运费
    private TextView tvGoodsDetailedPingNum;//评价数量
    private RatingBar ratingbarGoodsDetailedPingStar;//星星
    private TextView tvGoodsDetailedPingUserName;//评论人名称
    private TextView tvGoodsDetailedPingContext;//评价内容
    private TextView tvGoodsDetailedPingTime;//评论时间
    private TextView tvGoodsDetailedPingType;
    private CircleImageView circleGoodsDetailedPingPhoto;//评论人图标
    private LinearLayout llEvaluateItemShow;//评论区隐藏布局
    private Button btnGoodsDetailedToPing;//查看所有评论

    /**
     * Set only by a code-1 response; initViewData and getBannerData read it after that point.
     */
    private GoodsDetailedBean goodsDetailedBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_goods_detailed_top,null);
        initView();
        initEvent();
        return view;
    }

    private void initView(){
        goodsDetailedImgBanner = (Banner) view.findViewById(R.id.goods_detailed_img_banner);
        tvGoodsDetailedName = (TextView) view.findViewById(R.id.tv_goods_detailed_name);
        tvGoodsDetailedPrice = (TextView) view.findViewById(R.id.tv_goods_detailed_price);
        tvGoodsDetailedExpressPrice = (TextView) view.findViewById(R.id.tv_goods_detailed_express_price);
        tvGoodsDetailedPingNum = (TextView) view.findViewById(R.id.tv_goods_detailed_ping_num);
        ratingbarGoodsDetailedPingStar = (RatingBar) view.findViewById(R.id.ratingbar_goods_detailed_ping_star);
        tvGoodsDetailedPingUserName = (TextView) view.findViewById(R.id.tv_goods_detailed_ping_user_name);
        tvGoodsDetailedPingContext = (TextView) view.findViewById(R.id.tv_goods_detailed_ping_context);
        tvGoodsDetailedPingTime = (TextView) view.findViewById(R.id.tv_goods_detailed_ping_time);
        tvGoodsDetailedPingType = (TextView) view.findViewById(R.id.tv_goods_detailed_ping_type);
        circleGoodsDetailedPingPhoto = (CircleImageView) view.findViewById(R.id.circle_goods_detailed_ping_photo);
        btnGoodsDetailedToPing = (Button) view.findViewById(R.id.btn_goods_detailed_to_ping);
        llEvaluateItemShow = (LinearLayout) view.findViewById(R.id.ll_evaluate_item_show);

        // The request is sent only after every view has been looked up, so the success handler can
        // fill them.
        getNetData();
    }

    private void getNetData(){
        // Requires a non-null arguments bundle; the same "id" is reused as goodsId when opening
        // the review list.
        String goodsId = getArguments().getString("id");

        CommonRequest goodsDetailedRequest=new CommonRequest("http://www.shop.example/public/index.php/getGoodsInfo",0, RequestMethod.GET);
        goodsDetailedRequest.add("id",goodsId);
        addRequest(goodsDetailedRequest);
    }

    private void initEvent(){
        // Checked once at creation. When offline, the button gets no listener, so tapping it later
        // does nothing even after the network returns.
        if (Utils.isNetworkConnected(getContext())) {
            btnGoodsDetailedToPing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), GoodsDetailedPingActivity.class);
                    intent.putExtra("goodsId", getArguments().getString("id"));
                    startActivity(intent);
                }
            });
        }else{
            Utils.toastUtil.showToast(getActivity(),"请您检查网络");
        }
    }

    @Override
    protected void onRequestSucceed(int what, String response) {
        switch (what){
            case 0:
                try {
                    // The body is read with org.json first so the code can be checked before the
                    // full fastjson parse. A JSONException is printed and nothing is shown.
                    JSONObject mObject = new JSONObject(response);
                    int code = mObject.getInt("code");
                    if (code == 1) {
                        goodsDetailedBean = JSON.parseObject(response, GoodsDetailedBean.class);
                        initViewData();
                    } else if (code == 251) {//登陆失效
                        Utils.toastUtil.showToast(getActivity(), mObject.getString("message"));
                        // The "token" entry is overwritten with an empty string.
                        Utils.setString(getActivity(),"token","");//清空token
                        EventBus.getDefault().post(new CommonEvent(3));
                    } else {
                        Utils.toastUtil.showToast(getActivity(), "加载数据失败");
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onRequestFailed(int what, String response) {
        switch (what){
            case 0:
                Utils.toastUtil.showToast(getActivity(),"数据请求失败");
                break;
        }
    }

    private void initViewData(){
        initBannerData();
        tvGoodsDetailedName.setText(goodsDetailedBean.data.goodsInfo.name);
        // The price is shown after a ￥ prefix, so a price of 59.00 becomes ￥59.00.
        tvGoodsDetailedPrice.setText("￥"+goodsDetailedBean.data.goodsInfo.price);
        tvGoodsDetailedPingNum.setText("商品评价（"+goodsDetailedBean.data.goodsInfo.evaluate_count+"）");
        // Without a sample review, both the review block and the all-reviews button are hidden.
        if (goodsDetailedBean.data.goodsInfo.commentItem!=null) {
            llEvaluateItemShow.setVisibility(View.VISIBLE);
            btnGoodsDetailedToPing.setVisibility(View.VISIBLE);

            // Avatar paths are relative and get the site root prefixed. RGB_565 uses 2 bytes per
            // pixel instead of 4, and the default head icon covers both loading and failure.
            Picasso.with(getActivity())
                    .load("http://www.shop.example/"+ goodsDetailedBean.data.goodsInfo.commentItem.user_img)
                    .placeholder(R.mipmap.ic_mine_head)
                    .config(Bitmap.Config.RGB_565)
                    .error(R.mipmap.ic_mine_head)
                    .into(circleGoodsDetailedPingPhoto);

            tvGoodsDetailedPingUserName.setText(goodsDetailedBean.data.goodsInfo.commentItem.user_name);
            // The star value arrives as a string: a non-numeric value throws NumberFormatException
            // here, and null throws NullPointerException.
            ratingbarGoodsDetailedPingStar.setStar(Float.parseFloat(goodsDetailedBean.data.goodsInfo.commentItem.star));
            tvGoodsDetailedPingContext.setText(goodsDetailedBean.data.goodsInfo.commentItem.comment);
            tvGoodsDetailedPingTime.setText(goodsDetailedBean.data.goodsInfo.commentItem.time);
        }else{
            llEvaluateItemShow.setVisibility(View.GONE);
            btnGoodsDetailedToPing.setVisibility(View.GONE);
        }
    }

    private void initBannerData(){
        // The loader and the images must be set before start() begins the carousel.
        goodsDetailedImgBanner.setImageLoader(new PicassoImageLoader());
        goodsDetailedImgBanner.setImages(getBannerData());
        goodsDetailedImgBanner.start();
    }

    /**
     * Banner图片List
     * @return 图片完整地址列表
     */
    private List<String> getBannerData(){
        // Each relative path in imageList gets the site root prefixed, keeping the list order; an
        // empty imageList yields an empty banner list.
        List<String> mBannerUrlList = new ArrayList<>();
        List<String> mList = goodsDetailedBean.data.goodsInfo.imageList;
        //拼接图片完整地址
        for (int i = 0; i <mList.size() ; i++) {
            String imgUrl="http://www.shop.example/"+ mList.get(i);
            mBannerUrlList.add(imgUrl);
        }
        return mBannerUrlList;
    }
}
