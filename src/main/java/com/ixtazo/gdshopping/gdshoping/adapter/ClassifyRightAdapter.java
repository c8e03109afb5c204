/*
 * Builds the right-hand category page from a mixed list of beans, choosing one of three row types
 * by each bean's class: a banner, a brand grid and a goods grid. Binding the two grid rows creates
 * a new nested three-column RecyclerView adapter each time and makes this class their click
 * listener. onClick then reads the tapped child's ViewType and position tags and opens the brand
 * selection or goods detail screen. The bind helpers take no parameters and read the holder fields
 * set just before they are called. They also read the banner, brand and goods beans from fixed
 * positions in the list.
 */
package com.ixtazo.gdshopping.gdshoping.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.classify.ClassifySelectActivity;
import com.ixtazo.gdshopping.gdshoping.activity.home.GoodDetailedActivity;
import com.ixtazo.gdshopping.gdshoping.bean.ClassifyRightBodyBean;
import com.ixtazo.gdshopping.gdshoping.bean.ClassifyRightBodyTwoBean;
import com.ixtazo.gdshopping.gdshoping.bean.ClassifyRightTopBean;
import com.ixtazo.gdshopping.gdshoping.utils.PicassoImageLoader;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.view.DividerItemDecoration;
import com.ixtazo.gdshopping.gdshoping.viewHolder.ClassifyRightBodyTwoViewHolder;
import com.ixtazo.gdshopping.gdshoping.viewHolder.ClassifyRightBodyViewHolder;
import com.ixtazo.gdshopping.gdshoping.viewHolder.ClassifyRightTopViewHolder;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the click listener for the two nested grids; the public onClickListener field is
 * used only for the banner.
 */
public class ClassifyRightAdapter extends RecyclerView.Adapter implements View.OnClickListener {


    /**
     * 三种类型
     */
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
    /**
     * 条目数据
     */
    public List<Object> mDatas;

    /**
     * 点击事件
     */
    public View.OnClickListener onClickListener;

    /**
     * 顶部轮播图的ViewHolder
     */
    private ClassifyRightTopViewHolder topViewHolder;

    /**
     * 中间的ViewHolder
     */
    private ClassifyRightBodyViewHolder bodyViewHolder;

    /**
     * 底部的ViewHolder
     */
    private ClassifyRightBodyTwoViewHolder bodyTwoViewHolder;

    /**
     * 中间的适配器
     */
    private ClassifyRightBodyAdapter bodyAdapter;

    /**
     * 底部的适配器
     */
    private ClassifyRightBodyTwoAdapter bodyTwoAdapter;


    /**
     * The bind methods read fixed indices from this list: the banner bean at index 0, the brand
     * bean second to last and the goods bean last.
     */
    public ClassifyRightAdapter(List<Object> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mViewHolder = null;
        switch (viewType) {
            case TYPE_ONE: //轮播图
                //一个布局
                View one = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_classify_right_top, parent, false);
                //一个ViewHolder
                mViewHolder = new ClassifyRightTopViewHolder(one);
                break;

            case TYPE_TWO: //中间
                //一个布局
                View two = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_classify_right_body, parent, false);
                //一个viewHolder
                mViewHolder = new ClassifyRightBodyViewHolder(two);

                break;


            case TYPE_THREE: //底部

                //一个布局
                View three = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_classify_right_body_two, parent, false);
                //一个viewHolder
                mViewHolder = new ClassifyRightBodyTwoViewHolder(three);

                break;

            // getItemViewType returns -1 for any other bean class, and that value ends up here.
            default:
                mViewHolder = null;
                break;
        }

        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Works out the type from the data again, so creation and binding depend on the same
        // instanceof checks.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_ONE: //轮播图

                // Stored in a field because initBannerData reads it from there instead of taking a
                // parameter.
                topViewHolder = (ClassifyRightTopViewHolder) holder;
                //设置类型
                Utils.setViewTypeForTag(topViewHolder.bannerClassifyRightTop, ViewType.TYPE_TOP);
                //点击事件
                topViewHolder.bannerClassifyRightTop.setOnClickListener(onClickListener);
                // The banner gets images only when the list has exactly three entries; with any
                // other count no images are loaded into it.
                if (mDatas.size() == 3) {
                    //数据
                    initBannerData();
                }
                break;

            case TYPE_TWO: //中间
                // initBodyRv reads this field, so it must be assigned before that call.
                bodyViewHolder = (ClassifyRightBodyViewHolder) holder;
                //数据
                initBodyRv();
                break;
            case TYPE_THREE: //底部
                bodyTwoViewHolder = (ClassifyRightBodyTwoViewHolder) holder;
                //数据
                initBodyTwoRv();
                break;
            default:
                break;
        }
    }


    /**
     * Body_two数据
     */
    private void initBodyTwoRv() {
        //布局
        GridLayoutManager bodyTwoManager = new GridLayoutManager(bodyTwoViewHolder.rvClassifyRightBodyTwoItem.getContext(), 3);
        // Each bind builds a new grid manager and child adapter and replaces bodyTwoAdapter, so
        // onClick always indexes the goods list bound most recently.
        bodyTwoViewHolder.rvClassifyRightBodyTwoItem.setLayoutManager(bodyTwoManager);
        //bean
        ClassifyRightBodyTwoBean mBodyTwoBean = (ClassifyRightBodyTwoBean) mDatas.get(mDatas.size() - 1);
        //适配器
        bodyTwoAdapter = new ClassifyRightBodyTwoAdapter(mBodyTwoBean.data.goodslist);
        //分割线
        if (bodyTwoViewHolder.rvClassifyRightBodyTwoItem.getItemDecorationCount() == 0) {
            // The check on the decoration count stops a rebind of the same RecyclerView from
            // stacking extra dividers.
            bodyTwoViewHolder.rvClassifyRightBodyTwoItem.addItemDecoration(new DividerItemDecoration(
                    bodyTwoViewHolder.rvClassifyRightBodyTwoItem.getContext(), 2, 1, 0
            ));
        }
        //点击事件
        bodyTwoAdapter.onClickListener = this;
        //设置
        bodyTwoViewHolder.rvClassifyRightBodyTwoItem.setAdapter(bodyTwoAdapter);
    }


    /**
     * body数据
     */
    private void initBodyRv() {
        //布局
        GridLayoutManager bodyManager = new GridLayoutManager(bodyViewHolder.rvClassifyRightBodyItem.getContext(), 3);
        // Same steps as the goods grid: a new three-column manager and adapter on every bind, with
        // the brand bean taken from the second-to-last entry.
        bodyViewHolder.rvClassifyRightBodyItem.setLayoutManager(bodyManager);
        //bean
        ClassifyRightBodyBean mBodyBean = (ClassifyRightBodyBean) mDatas.get(mDatas.size() - 2);
        //适配器
        bodyAdapter = new ClassifyRightBodyAdapter(mBodyBean.data.brandlist);
        //分割线
        if (bodyViewHolder.rvClassifyRightBodyItem.getItemDecorationCount() == 0) {
            bodyViewHolder.rvClassifyRightBodyItem.addItemDecoration(new DividerItemDecoration(
                    bodyViewHolder.rvClassifyRightBodyItem.getContext(), 2, 1, 0
            ));
        }
        //点击事件
        bodyAdapter.onClickListener = this;
        //设置
        bodyViewHolder.rvClassifyRightBodyItem.setAdapter(bodyAdapter);
    }

    @Override
    public int getItemCount() {
        // Zero when no list was given.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's class sets the type: the top bean gives 1, the brand bean 2, the goods bean
        // 3.
        Object item = mDatas.get(position);
        return item instanceof ClassifyRightTopBean ? TYPE_ONE :
                item instanceof ClassifyRightBodyBean ? TYPE_TWO :
                        item instanceof ClassifyRightBodyTwoBean ? TYPE_THREE : -1;
    }

    /**
     * Banner的数据
     */
    private void initBannerData() {
        //Banner
        Banner banner = topViewHolder.bannerClassifyRightTop;
        //设置图片加载器
        banner.setImageLoader(new PicassoImageLoader());
        //设置图片集合
        banner.setImages(getBannerData());
        //开始轮播
        banner.start();
    }

    /**
     * 返回banner图片数据
     */
    private List<String> getBannerData() {
        List<String> mBannerUrlList = new ArrayList<>();
        // The banner bean is read from index 0. Each ad's img is added to a fixed host prefix in
        // ad order, so an img of a.jpg becomes the prefix followed by a.jpg.
        ClassifyRightTopBean mTopBean = (ClassifyRightTopBean) mDatas.get(0);
        for (int i = 0; i < mTopBean.data.adlist.size(); i++) {
            String imgUrl = "http://www.shop.example/" + mTopBean.data.adlist.get(i).img;
            mBannerUrlList.add(imgUrl);
        }
        return mBannerUrlList;
    }

    @Override
    public void onClick(View view) {
        // With no connection, no screen opens and only a toast appears.
        if (Utils.isNetworkConnected(view.getContext())) {
            //类型和位置
            ViewType mType = Utils.getViewTypeOfTag(view);
            int mPosition = Utils.getPositionOfTag(view);

            switch (mType) {

                // TYPE_TOP here comes from the brand grid's children, so the position indexes
                // bodyAdapter's list and the brand id opens the selection screen in "brand" mode.
                case TYPE_TOP: //中间

                    String bodyId = bodyAdapter.mBeenList.get(mPosition).id;
                    ClassifySelectActivity.launch(view.getContext(), bodyId, "brand");
                    break;

                case TYPE_BODY: //底部

                    // TYPE_BODY comes from the goods grid's children, so the position indexes
                    // bodyTwoAdapter's list and the goods id opens the detail screen.
                    String bodyTwoId = bodyTwoAdapter.mBeenList.get(mPosition).id;
                    GoodDetailedActivity.launch(view.getContext(), bodyTwoId);
                    break;

                default:
                    break;
            }
        } else {
            Utils.toastUtil.showToast(view.getContext(), "请您检查网络");
        }
    }
}
