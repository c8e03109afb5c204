/*
 * Shows a user's orders fetched from getOrderList with state 2 in a pull-to-refresh list.
 * getNetData sends the request with the stored token, onRequestSucceed parses the reply into
 * mDataList, and initRecyclerView builds a new adapter and bottom decoration from that list. A
 * pull to refresh sends the request again, and a TYPE_PAY tap on an item opens
 * BackMoneySubmitActivity.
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

import com.alibaba.fastjson.JSON;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.mine.BackMoneySubmitActivity;
import com.ixtazo.gdshopping.gdshoping.adapter.MyOrderWaitSendAdapter;
import com.ixtazo.gdshopping.gdshoping.bean.MyOrderBean;
import com.ixtazo.gdshopping.gdshoping.utils.CommonEvent;
import com.ixtazo.gdshopping.gdshoping.utils.CommonRequest;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.view.BottomItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待发货fragment
 */

public class MyOrderWaitSendFragment extends BaseFragment {


    /**
     * Inflated once and reused across onCreateView calls, so the widgets found in initView stay
     * valid.
     */
    private View view;
    private RecyclerView rvMyOrderGoods; // 商品信息
    private MyOrderBean myOrderBean;
    private SmartRefreshLayout refreshLayoutOrder;
    private List<List<MyOrderBean.DataBean.GoodsListBean>> mDataList;
    private BottomItemDecoration myBottomItemDecoration;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates the layout and sends the first request. Later calls return
        // the cached view.
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.fragment_my_order_goods, null);
            initView();

        }
        // Detaches the cached view from any earlier container, since a view that still has a
        // parent cannot be added again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        initEvent();
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        rvMyOrderGoods = (RecyclerView) view.findViewById(R.id.rv_my_order_goods);
        refreshLayoutOrder = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout_order);

        // The first request is sent here, once refreshLayoutOrder is found, because
        // onRequestSucceed calls finishRefresh on it.
        getNetData();
    }

    /**
     * 事件处理
     */
    private void initEvent() {
        refreshLayoutOrder.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getNetData();
            }
        });
    }

    private void getNetData() {
        String token = Utils.getString(getActivity(), "token", "");
        CommonRequest waitPayRequest = new CommonRequest("https://api.shop.example/public/index.php/getOrderList", 0, RequestMethod.GET);
        waitPayRequest.add("token", token);
        waitPayRequest.add("state", 2);
        addRequest(waitPayRequest);
    }

    @Override
    protected void onRequestSucceed(int what, String response) {
        // Stops the refresh animation first, so every outcome ends it, including errors and
        // replies that cannot be parsed.
        refreshLayoutOrder.finishRefresh(0);
        switch (what) {
            case 0:
                try {
                    JSONObject myOrderObject = new JSONObject(response);
                    // Matches the exact text of a success reply whose goodsList is one empty list,
                    // and turns it into an empty list rather than one empty order row. Replies
                    // with different spacing take the normal path.
                    if (response.equals("{\"code\":1,\"message\":\"成功\",\"data\":{\"goodsList\":[[]]}}")) {
                        mDataList = new ArrayList<>();
                        initRecyclerView();
                    } else {
                        if (myOrderObject.getInt("code") == 1) {
                            myOrderBean = JSON.parseObject(response, MyOrderBean.class);
                            List<List<MyOrderBean.DataBean.GoodsListBean>> orderList = myOrderBean.data.goodsList;
                            mDataList = new ArrayList<>();
                            mDataList.addAll(orderList);
                            refreshLayoutOrder.finishRefresh(0);
                            initRecyclerView(); // 处理数据显示
                        } else if (myOrderObject.getInt("code") == 251) {
                            Utils.toastUtil.showToast(getActivity(), myOrderObject.getString("message"));
                            Utils.setString(getActivity(), "token", "");
                            EventBus.getDefault().post(new CommonEvent(3));
                        } else {
                            Utils.toastUtil.showToast(getActivity(), myOrderObject.getString("message"));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.toastUtil.showToast(getActivity(), "请求失败");
                }
                break;
        }
    }

    /**
     * rc处理逻辑
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvMyOrderGoods.setLayoutManager(linearLayoutManager);
        // A new adapter is created on each load. It is a local variable, so onClick never reads
        // data from it.
        MyOrderWaitSendAdapter mAdapter = new MyOrderWaitSendAdapter();
        // The decoration takes the order count, so the previous one is removed before the new one
        // is added. Loading 4 orders after 2 leaves only the decoration built with 4.
        if (myBottomItemDecoration != null) {
            rvMyOrderGoods.removeItemDecoration(myBottomItemDecoration);
        }
        myBottomItemDecoration = new BottomItemDecoration(mDataList.size());
        rvMyOrderGoods.addItemDecoration(myBottomItemDecoration);
        rvMyOrderGoods.setAdapter(mAdapter);
        mAdapter.onClickListener = this;
        mAdapter.setDatas(mDataList);
    }

    @Override
    protected void onRequestFailed(int what, String response) {
        // A failure leaves the current list on screen, showing a toast and stopping the refresh.
        Utils.toastUtil.showToast(getActivity(), "请求失败");
        if (refreshLayoutOrder != null) {
            refreshLayoutOrder.finishRefresh(0);
        }
    }

    @Override
    public void onClick(View view) {
        ViewType mViewType = Utils.getViewTypeOfTag(view);
        switch (mViewType) {
            case TYPE_PAY:
                // Starts BackMoneySubmitActivity without extras. Other view types fall through and
                // do nothing.
                startActivity(new Intent(getActivity(), BackMoneySubmitActivity.class));
                break;
        }
    }
}
