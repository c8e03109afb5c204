/*
 * Shows the shopping home screen: a pull-to-refresh list whose three sections (banner ads,
 * promotions and a product list) all come from one JSON request. Each request carries a what code,
 * 0 for the first load and 1 for a pull refresh, and the onRequest callbacks branch on it. Code 0
 * shows and dismisses a spinner dialog and swaps in a no-network panel on failure, while code 1
 * ends the refresh header's animation. Each successful response replaces homeBean, rebuilds
 * dataList and installs a fresh adapter and bottom decoration. The fragment is also the adapter's
 * click listener and opens a category screen for the four category tiles.
 */
package com.ixtazo.gdshopping.gdshoping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.classify.ClassifySelectActivity;
import com.ixtazo.gdshopping.gdshoping.activity.home.SearchActivity;
import com.ixtazo.gdshopping.gdshoping.adapter.HomeAdapter;
import com.ixtazo.gdshopping.gdshoping.bean.HomeBannerBean;
import com.ixtazo.gdshopping.gdshoping.bean.HomeBean;
import com.ixtazo.gdshopping.gdshoping.bean.HomeDataBean;
import com.ixtazo.gdshopping.gdshoping.bean.HomeHotRecommendBean;
import com.ixtazo.gdshopping.gdshoping.bean.HomePossibleLikeBean;
import com.ixtazo.gdshopping.gdshoping.utils.CommonRequest;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.view.HomeBottomItemDecoration;
import com.ixtazo.gdshopping.gdshoping.view.SpinnerProgressDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    private RefreshLayout refreshLayout;
    private RecyclerView rvHomeSearch;
    private TextView tvHomeSearch;
    private ImageView homeSearchEditText;
    private LinearLayout llHomeNoInternet;
    private Button btnHomeLoadingAgain;
    private View view;
    private InputMethodManager imm;
    private HomeBean homeBean;
    private List<Object> dataList;
    /**
     * Kept so the previous decoration can be removed before a new one is added on each reload.
     */
    private HomeBottomItemDecoration myBottomItemDecoration;
    /**
     * Created only when a what-0 request starts, and dismissed after a successful load or a failed
     * first load.
     */
    private SpinnerProgressDialog mProgressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_home_layout, null);
        // initView must run first because initData and initEvent use the views it finds; the
        // request starts before the listeners are wired, and its result arrives later through the
        // callbacks.
        initView();
        initData();
        initEvent();
        return view;
    }

    private void initView() {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout_home);
        refreshLayout.setPrimaryColorsId(R.color.middleBlue, android.R.color.white);
        refreshLayout.setDragRate(0.4f);
        // Load-more is turned off; the load-more listener below only closes its footer after a
        // 2000 ms delay.
        refreshLayout.setEnableLoadmore(false);

        homeSearchEditText = (ImageView) view.findViewById(R.id.home_search_editText);
        homeSearchEditText.clearFocus();
        tvHomeSearch = (TextView) view.findViewById(R.id.tv_home_search);
        rvHomeSearch = (RecyclerView) view.findViewById(R.id.rv_home_search);

        llHomeNoInternet = (LinearLayout) view.findViewById(R.id.ll_home_no_internet);
        btnHomeLoadingAgain = (Button) view.findViewById(R.id.btn_home_loading_again);
    }

    private void initEvent() {
        btnHomeLoadingAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resends the first-load request with what 0, so a new spinner dialog appears and
                // a success hides the no-network panel again.
                initData();
            }
        });

        tvHomeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getActivity(), SearchActivity.class);
                mIntent.putExtra("search", "home");//标识传递过去给搜索界面的内容来自首页
                startActivity(mIntent);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // 1: 下拉刷新请求
                CommonRequest homeRequest = new CommonRequest("http://www.shop.example/public/index.php/appindex", 1, RequestMethod.GET);
                // For what 1, onRequestStart creates no dialog, so the pull header is the only
                // progress indicator.
                addRequest(homeRequest);
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
            }
        });

        rvHomeSearch.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void initData() {
        // 0: 首次加载请求
        CommonRequest homeRequest = new CommonRequest("http://www.shop.example/public/index.php/appindex", 0, RequestMethod.GET);
        addRequest(homeRequest);
    }

    @Override
    protected void onRequestSucceed(int what, String response) {
        // Both codes first restore the list and hide the no-network panel, so a success after a
        // failed first load brings the content back.
        rvHomeSearch.setVisibility(View.VISIBLE);
        llHomeNoInternet.setVisibility(View.GONE);
        switch (what) {
            case 0:
                homeBean = JSON.parseObject(response, HomeBean.class);
                generateData();
                initRecyclerView();
                break;
            case 1:
                homeBean = JSON.parseObject(response, HomeBean.class);
                generateData();
                initRecyclerView();
                // A delay of 0 closes the refresh header at once, after the new adapter has been
                // set.
                refreshLayout.finishRefresh(0);
                break;
        }
    }

    @Override
    protected void onRequestFailed(int what, String response) {
        switch (what) {
            case 0:
                // A failed first load replaces the list with the retry panel and closes the dialog
                // opened in onRequestStart.
                llHomeNoInternet.setVisibility(View.VISIBLE);
                rvHomeSearch.setVisibility(View.GONE);
                mProgressDialog.dismiss();
                break;
            case 1:
                // A failed refresh keeps the old list on screen, closes the header after 1000 ms
                // and shows a toast asking the user to check the network.
                refreshLayout.finishRefresh(1000);
                Utils.toastUtil.showToast(getContext(), "请检测您的网络");
                break;
        }
    }

    private void generateData() {
        // dataList always holds exactly three entries, each a whole list rather than a single
        // item: banners at index 0, promotions at 1 and products at 2. HomeAdapter receives them
        // in this order, and the decoration is built with size 3.
        dataList = new ArrayList<>();
        HomeDataBean homeDataBean = homeBean.data;
        List<HomeBannerBean> bannerBeanList = homeDataBean.indexbigad;
        List<HomeHotRecommendBean> recommendBeanList = homeDataBean.promotion;
        List<HomePossibleLikeBean> likeBeanList = homeDataBean.list;
        dataList.add(bannerBeanList);
        dataList.add(recommendBeanList);
        dataList.add(likeBeanList);
    }

    private void initRecyclerView() {
        LinearLayoutManager homeManager = new LinearLayoutManager(getActivity());
        rvHomeSearch.setLayoutManager(homeManager);
        HomeAdapter homeAdapter = new HomeAdapter(dataList);

        // Removing the old decoration first stops offsets from stacking; without it, every refresh
        // would add one more decoration and the bottom spacing would keep growing.
        if (myBottomItemDecoration != null) {
            rvHomeSearch.removeItemDecoration(myBottomItemDecoration);
        }
        myBottomItemDecoration = new HomeBottomItemDecoration(dataList.size());
        rvHomeSearch.addItemDecoration(myBottomItemDecoration);
        homeAdapter.onClickListener = this;//设置点击监听
        rvHomeSearch.setAdapter(homeAdapter);
        // Closes the first-load spinner; a refresh reaches this line too.
        mProgressDialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Connectivity is checked before any navigation; when offline, only a toast is shown.
        if (Utils.isNetworkConnected(getContext())) {
            ViewType mType = Utils.getViewTypeOfTag(view);
            // The clicked view's tag maps to a ViewType; each of the four category types opens
            // ClassifySelectActivity with its own id string, and any other type does nothing.
            switch (mType) {
                case TYPE_NUM:
                    ClassifySelectActivity.launch(view.getContext(), "2", "fenlei");
                    break;
                case TYPE_ELECTRIC:
                    ClassifySelectActivity.launch(view.getContext(), "1", "fenlei");
                    break;
                case TYPE_OFFICE:
                    ClassifySelectActivity.launch(view.getContext(), "3", "fenlei");
                    break;
                case TYPE_HOME:
                    ClassifySelectActivity.launch(view.getContext(), "4", "fenlei");
                    break;
            }
        } else {
            Utils.toastUtil.showToast(getActivity(), "请您检查网络");
        }
    }

    @Override
    protected void onRequestStart(int what) {
        // Only the first load shows a blocking spinner; refreshes rely on the pull header instead.
        switch (what) {
            case 0:
                mProgressDialog = new SpinnerProgressDialog(getActivity());
                mProgressDialog.show();
                break;
        }
    }

    @Override
    protected void onRequestFinish(int what) {
        switch (what) {
            case 0:
                break;
        }
    }


}
