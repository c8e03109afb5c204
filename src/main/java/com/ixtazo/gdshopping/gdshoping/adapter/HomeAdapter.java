/*
 * Drives the home screen's three-row RecyclerView. Row 0 is a banner carousel with category
 * shortcuts, row 1 a horizontal strip of hot recommendations, and row 2 a two-column grid of goods
 * the user may like. mList holds one list per row, indexed by position, and each bind builds a
 * fresh nested adapter from that row's list. The nested adapters tag their child views with a
 * ViewType and a position and send clicks back to this class's onClick, which opens the goods
 * detail screen by item id. Banner shortcut views are tagged here, but their clicks go to whatever
 * listener the owner has placed in the public onClickListener field.
 */
package com.ixtazo.gdshopping.gdshoping.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.home.GoodDetailedActivity;
import com.ixtazo.gdshopping.gdshoping.bean.HomeBannerBean;
import com.ixtazo.gdshopping.gdshoping.bean.HomeHotRecommendBean;
import com.ixtazo.gdshopping.gdshoping.bean.HomePossibleLikeBean;
import com.ixtazo.gdshopping.gdshoping.utils.PicassoImageLoader;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.view.RecyclerSpace;
import com.ixtazo.gdshopping.gdshoping.viewHolder.HomeBannerViewHolder;
import com.ixtazo.gdshopping.gdshoping.viewHolder.HomeHotRecommendViewHolder;
import com.ixtazo.gdshopping.gdshoping.viewHolder.HomePossibleLikeViewHolder;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页RecyclerView多布局Adapter
 */
public class HomeAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /*首页RecyclerVIew的三个Item类型*/
    private final static int TYPE_ONE = 1;
    private final static int TYPE_TWO = 2;
    private final static int TYPE_THREE = 3;

    /*Banner广告视图的ViewHolder*/
    private HomeBannerViewHolder bannerViewHolder;

    /*存储所有数据的集合*/
    public List<Object> mList;
    /*Banner广告*/
    private Banner banner;

    /*热门推荐RecyclerView*/
    private RecyclerView rvHotRecommend;
    /**
     * Kept as a field because onClick reads the clicked hot item's id from this adapter's list. It
     * is replaced each time row 1 is bound.
     */
    private HomeHotRecommendAdapter hotRecommendAdapter;
    /*可能喜欢的商品推荐RecyclerView*/
    private RecyclerView rvPossibleLike;
    /**
     * Plays the same role for the grid row: onClick resolves TYPE_BODY clicks against its list,
     * and each bind of row 2 replaces it.
     */
    private HomePossibleLikeAdapter possibleLikeAdapter;

    /**
     * Listener for the banner row's shortcut icons and labels. This adapter only attaches it, so
     * handling TYPE_NUM, TYPE_ELECTRIC, TYPE_OFFICE and TYPE_HOME clicks is up to whoever assigns
     * it.
     */
    public View.OnClickListener onClickListener;


    /**
     * mList must hold three entries in row order: a List of HomeBannerBean at index 0, a List of
     * HomeHotRecommendBean at 1 and a List of HomePossibleLikeBean at 2. The unchecked casts in
     * the init methods rely on this layout.
     */
    public HomeAdapter(List<Object> mList) {
        this.mList = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        /*用于存放根据不同的Item类型创建的ViewHolder对象*/
        RecyclerView.ViewHolder holder = null;

        // The view type comes from getItemViewType, so TYPE_ONE to TYPE_THREE correspond to
        // positions 0 to 2. Any other value leaves holder null.
        switch (viewType) {
            case TYPE_ONE:
                /*首页Banner广告条的ViewHolder*/
                View viewOne = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_for_home_banner, parent, false);
                HomeBannerViewHolder viewHolder = new HomeBannerViewHolder(viewOne);
                holder = viewHolder;
                break;
            case TYPE_TWO:
                /*热门推荐RecyclerView的ViewHolder*/
                View viewTwo = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_for_home_hot_recommend, parent, false);
                HomeHotRecommendViewHolder twoHolder = new HomeHotRecommendViewHolder(viewTwo);
                holder = twoHolder;
                break;
            case TYPE_THREE:
                /*可能喜欢的商品RecyclerView的ViewHolder*/
                View viewThree = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_for_home_possible_like, parent, false);
                HomePossibleLikeViewHolder threeHolder = new HomePossibleLikeViewHolder(viewThree);
                holder = threeHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        /*布局类型只由position决定，直接调用getItemViewType()方法获取当前的布局类型*/
        int mViewType = getItemViewType(position);

        // Each case stores a view from the holder in a field before calling its init method,
        // because those methods read the field instead of taking a parameter.
        switch (mViewType) {
            case TYPE_ONE:
                bannerViewHolder = (HomeBannerViewHolder) holder;
                // initBannerData reads bannerViewHolder, so the assignment just above has to come
                // first.
                initBannerData();
                /*为Banner条中的ImageView和TextView设置Tag和Position*/
                setBannerViewTagAndPosition(position);
                break;
            case TYPE_TWO:
                HomeHotRecommendViewHolder recommendViewHolder = (HomeHotRecommendViewHolder) holder;
                rvHotRecommend = recommendViewHolder.rvItemHotRecommend;
                // Every bind gives the inner RecyclerView a new layout manager and a new adapter,
                // so the strip always shows the current list at mList index 1.
                initRvHotRecommend();
                break;
            case TYPE_THREE:
                HomePossibleLikeViewHolder possibleLikeViewHolder = (HomePossibleLikeViewHolder) holder;
                rvPossibleLike = possibleLikeViewHolder.rvItemPossibleLike;
                initRvPossibleLike();
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null mList counts as empty and gives 0 rows; the expected three-entry list gives 3.
        return mList == null ? 0 : mList.size();
    }

    /*getItemViewType()方法用于标记对应的Item的布局类型*/
    @Override
    public int getItemViewType(int position) {
        // Position alone picks the layout: 0 is the banner, 1 hot recommend, 2 possible like.
        // Positions from 3 upward keep -1, which no case in onCreateViewHolder handles, so mList
        // should hold no more than three entries.
        int viewType = -1;
        switch (position) {
            case 0:
                viewType = TYPE_ONE;
                break;
            case 1:
                viewType = TYPE_TWO;
                break;
            case 2:
                viewType = TYPE_THREE;
                break;
        }
        return viewType;
    }

    /**
     * 初始化热门推荐的RecyclerView
     */
    private void initRvHotRecommend() {
        LinearLayoutManager hotRecommendManager = new LinearLayoutManager(rvHotRecommend.getContext());
        // Horizontal orientation makes the hot items scroll sideways in a single row.
        hotRecommendManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHotRecommend.setLayoutManager(hotRecommendManager);
        List<HomeHotRecommendBean> hotRecommendBeanList = (List<HomeHotRecommendBean>) mList.get(1);
        hotRecommendAdapter = new HomeHotRecommendAdapter(hotRecommendBeanList);
        // Routes child clicks back to this adapter's onClick. Those clicks carry the TYPE_TOP tags
        // the child adapter sets.
        hotRecommendAdapter.onClickListener = this;
        rvHotRecommend.setAdapter(hotRecommendAdapter);
    }

    /**
     * 初始化可能喜欢的商品RecyclerView
     */
    private void initRvPossibleLike() {
        // A span count of 2 lays the goods out in two columns, filled row by row.
        GridLayoutManager possibleLikeManager = new GridLayoutManager(rvPossibleLike.getContext(), 2);
        rvPossibleLike.setLayoutManager(possibleLikeManager);
        List<HomePossibleLikeBean> possibleLikeBeanList = (List<HomePossibleLikeBean>) mList.get(2);
        possibleLikeAdapter = new HomePossibleLikeAdapter(possibleLikeBeanList);
        /*设置RecyclerView的Item之间的间隔*/
        RecyclerSpace mRecyclerSpace = new RecyclerSpace(0,0);
        rvPossibleLike.addItemDecoration(mRecyclerSpace);
        // Child clicks reach onClick tagged TYPE_BODY, with the item's position in
        // possibleLikeBeanList.
        possibleLikeAdapter.onClickListener = this;
        rvPossibleLike.setAdapter(possibleLikeAdapter);
    }

    /**
     * 初始化Banner条中的数据
     */
    private void initBannerData() {
        // The banner widget belongs to the current holder, so it is fetched again on each bind.
        // The image loader and images are then set, and start() is called last, once both are in
        // place.
        banner = bannerViewHolder.homeImgBanner;
        //使用PicassoImageLoader加载图片
        banner.setImageLoader(new PicassoImageLoader());
        //加载图片
        banner.setImages(this.getBannerData());
        //加载Banner
        banner.start();
    }

    /**
     * 获取Banner广告的图片数据
     * @return 图片地址集合
     */
    private List<String> getBannerData() {
        // Builds one full image address per banner bean by putting the shop host in front of its
        // relative img path, keeping bean order. Two beans give a two-element list whose order
        // sets the carousel order, and an empty bean list gives an empty list.
        List<String> mBannerUrlList = new ArrayList<>();
        List<HomeBannerBean> homeBannerBeanList = (List<HomeBannerBean>) mList.get(0);
        for (int i = 0; i < homeBannerBeanList.size(); i++) {
            String imgUrl = "http://www.shop.example/" + homeBannerBeanList.get(i).img;
            mBannerUrlList.add(imgUrl);
        }
        return mBannerUrlList;
    }

    /**
     * 接口方法，用于回调处理子View的点击事件
     * @param view View
     */
    @Override
    public void onClick(View view) {
        // With no network connection, no detail screen opens and only a toast is shown.
        if (Utils.isNetworkConnected(view.getContext())) {
            // Type and position come back from the tags set in the child adapters'
            // onBindViewHolder. The position therefore indexes that child adapter's own list, not
            // mList.
            ViewType mType = Utils.getViewTypeOfTag(view);
            int mPosition = Utils.getPositionOfTag(view);
            // Only TYPE_TOP and TYPE_BODY are handled here; any other tag type falls through with
            // no action.
            switch (mType) {
                case TYPE_TOP:
                    /*热门推荐布局*/
                    String hotId = hotRecommendAdapter.mRecommendBeanList.get(mPosition).id;
                    GoodDetailedActivity.launch(view.getContext(), hotId);
                    break;
                case TYPE_BODY:
                    /*可能喜欢的商品布局*/
                    String likeId = possibleLikeAdapter.mBeanList.get(mPosition).id;
                    GoodDetailedActivity.launch(view.getContext(), likeId);
                    break;
            }
        } else {
            Utils.toastUtil.showToast(view.getContext(), "请您检查网络");
        }
    }

    /**
     * 为Banner视图中所有的子View设置Tag
     * @param position 当前Banner视图的Position
     */
    private void setBannerViewTagAndPosition(int position) {
        // Each shortcut's icon and label get the same ViewType, so tapping either one counts as
        // choosing the same category.
        Utils.setViewTypeForTag(bannerViewHolder.ivItemHomeBannerPhoneNum, ViewType.TYPE_NUM);
        Utils.setViewTypeForTag(bannerViewHolder.tvItemHomeBannerPhoneNum, ViewType.TYPE_NUM);
        Utils.setViewTypeForTag(bannerViewHolder.ivItemHomeBannerElectricAppliance, ViewType.TYPE_ELECTRIC);
        Utils.setViewTypeForTag(bannerViewHolder.tvItemHomeBannerElectricAppliance, ViewType.TYPE_ELECTRIC);
        Utils.setViewTypeForTag(bannerViewHolder.ivItemHomeBannerComputerOffice, ViewType.TYPE_OFFICE);
        Utils.setViewTypeForTag(bannerViewHolder.tvItemHomeBannerComputerOffice, ViewType.TYPE_OFFICE);
        Utils.setViewTypeForTag(bannerViewHolder.ivItemHomeBannerLivingHome, ViewType.TYPE_HOME);
        Utils.setViewTypeForTag(bannerViewHolder.tvItemHomeBannerLivingHome, ViewType.TYPE_HOME);

        // All eight views carry the banner row's position, which getItemViewType fixes at 0.
        Utils.setPositionForTag(bannerViewHolder.ivItemHomeBannerPhoneNum, position);
        Utils.setPositionForTag(bannerViewHolder.tvItemHomeBannerPhoneNum, position);
        Utils.setPositionForTag(bannerViewHolder.ivItemHomeBannerElectricAppliance, position);
        Utils.setPositionForTag(bannerViewHolder.tvItemHomeBannerElectricAppliance, position);
        Utils.setPositionForTag(bannerViewHolder.ivItemHomeBannerComputerOffice, position);
        Utils.setPositionForTag(bannerViewHolder.tvItemHomeBannerComputerOffice, position);
        Utils.setPositionForTag(bannerViewHolder.ivItemHomeBannerLivingHome, position);
        Utils.setPositionForTag(bannerViewHolder.tvItemHomeBannerLivingHome, position);

        // The field is read when the row is bound. A listener assigned later reaches these views
        // only after the banner row is bound again.
        bannerViewHolder.ivItemHomeBannerPhoneNum.setOnClickListener(onClickListener);
        bannerViewHolder.tvItemHomeBannerPhoneNum.setOnClickListener(onClickListener);
        bannerViewHolder.ivItemHomeBannerElectricAppliance.setOnClickListener(onClickListener);
        bannerViewHolder.tvItemHomeBannerElectricAppliance.setOnClickListener(onClickListener);
        bannerViewHolder.ivItemHomeBannerComputerOffice.setOnClickListener(onClickListener);
        bannerViewHolder.tvItemHomeBannerComputerOffice.setOnClickListener(onClickListener);
        bannerViewHolder.ivItemHomeBannerLivingHome.setOnClickListener(onClickListener);
        bannerViewHolder.tvItemHomeBannerLivingHome.setOnClickListener(onClickListener);

    }
}
