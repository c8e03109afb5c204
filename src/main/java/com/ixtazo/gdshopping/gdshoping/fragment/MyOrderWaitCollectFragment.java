/*
 * Shows the orders that getOrderList returns for state 3 in a pull-to-refresh RecyclerView. From
 * that list the user can confirm receipt of an order or open its tracking page. onCreateView
 * inflates the layout once and starts the first load; later loads come from the refresh listener.
 * Replies arrive in onRequestSucceed keyed by the request's what value: 0 rebuilds the list and
 * adapter, and 1 removes the order held in receiveOrder once the server accepts the receipt.
 * Adapter clicks come back through onClick, which reads the view type and position tagged on the
 * clicked view.
 */
package com.ixtazo.gdshopping.gdshoping.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.adapter.MyOrderWaitCollectAdapter;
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
 * Fragment - 我的订单 - 待收货
 */
public class MyOrderWaitCollectFragment extends BaseFragment {
    /**
     * Inflated once and reused on later onCreateView calls instead of being inflated again.
     */
    private View view;
    private SmartRefreshLayout refreshLayoutOrder;
    private MyOrderBean myOrderBean;
    /**
     * One inner list per order, holding that order's goods lines; the first line of each inner
     * list supplies the order number and express number used on click.
     */
    private List<List<MyOrderBean.DataBean.GoodsListBean>> mDataList;
    private MyOrderWaitCollectAdapter mAdapter;
    private BottomItemDecoration myBottomItemDecoration;
    private RecyclerView rvMyOrderGoods;
    /**
     * Position of the last clicked order in the adapter's list, read from the clicked view's tag.
     */
    private int mPosition;
    private List<MyOrderBean.DataBean.GoodsListBean> receiveOrder; // 确认收货请求中的订单
    private String ordernumber;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflation and the first data load run only when no view exists yet; a returning fragment
        // reuses the old view.
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.fragment_my_order_goods, null);
            initView();
        }
        // A reused view may still be attached to its former parent, and Android throws when a view
        // that already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Runs on every onCreateView call, not only on first inflation.
        initEvent();

        return view;
    }

    private void initView() {
        rvMyOrderGoods = (RecyclerView) view.findViewById(R.id.rv_my_order_goods);
        refreshLayoutOrder = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout_order);

        getNetData();
    }

    private void initEvent() {
        refreshLayoutOrder.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
             getNetData();
            }
        });
    }

    private void getNetData() {
        String token = Utils.getString(getActivity(),"token","");
        // 请求网络数据
        CommonRequest waitPayRequest = new CommonRequest("https://www.shop.example/public/index.php/getOrderList",0, RequestMethod.GET);
        waitPayRequest.add("token",token);
        // state 3 selects which orders getOrderList returns; the constructor's second argument, 0,
        // is the what value that routes the reply to case 0.
        waitPayRequest.add("state",3);
        addRequest(waitPayRequest);
    }

    @Override
    protected void onRequestSucceed(int what, String response) {
        // Ends the pull-to-refresh spinner for every successful reply, whichever request it
        // answers.
        refreshLayoutOrder.finishRefresh(0);
        switch (what) {
            case 0:
                JSONObject myOrderObject = null;
                try {
                    myOrderObject = new JSONObject(response);
                    // A reply that is exactly this text carries one empty order, so it becomes an
                    // empty list instead of a blank row; any difference in spacing or key order
                    // falls through to normal parsing.
                    if (response.equals("{\"code\":1,\"message\":\"成功\",\"data\":{\"goodsList\":[[]]}}")){
                        mDataList = new ArrayList<>();
                        initRecyclerView();
                        return;
                    }
                    // Code 1 is success: fastjson maps the whole reply onto MyOrderBean, and its
                    // goodsList is copied into a fresh list handed to the adapter.
                    if (myOrderObject.getInt("code") == 1) {
                        //解析api返回的json数据
                        myOrderBean = JSON.parseObject(response, MyOrderBean.class);

                        // 创建所有数据的集合
                        List<List<MyOrderBean.DataBean.GoodsListBean>> orderList = myOrderBean.data.goodsList;
                        mDataList = new ArrayList<>();
                        mDataList.addAll(orderList);

                        refreshLayoutOrder.finishRefresh(0);

                        // 初始化RecyclerView
                        initRecyclerView();
                    } else if (myOrderObject.getInt("code") == 251) {
                        // Code 251: shows the server message, clears the stored token and posts
                        // CommonEvent(3) on the EventBus.
                        Utils.toastUtil.showToast(getActivity(), myOrderObject.getString("message"));
                        Utils.setString(getActivity(), "token", "");
                        EventBus.getDefault().post(new CommonEvent(3));
                    } else {
                        Utils.toastUtil.showToast(getActivity(), myOrderObject.getString("message"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or a missing code or message field, lands here, because
                    // org.json's getters throw JSONException.
                    e.printStackTrace();
                    Utils.toastUtil.showToast(getActivity(), "请求失败");
                }
                break;

            // Confirm-receipt reply: on code 1 the order list saved in receiveOrder is removed
            // from the adapter's data and CommonEvent(20) is posted; the other codes are handled
            // as in case 0.
            case 1:
                try {
                    myOrderObject = new JSONObject(response);
                    if (myOrderObject.getInt("code") == 1) {
                        Utils.toastUtil.showToast(getActivity(), myOrderObject.getString("message"));

                        // 删除条目
                        mAdapter.myOrderBeanList.remove(receiveOrder);
                        mAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new CommonEvent(20));
                    } else if (myOrderObject.getInt("code") == 251) {
                        Utils.toastUtil.showToast(getActivity(), myOrderObject.getString("message"));
                        Utils.setString(getActivity(), "token", "");
                        EventBus.getDefault().post(new CommonEvent(3));
                    } else {
                        Utils.toastUtil.showToast(getActivity(), myOrderObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.toastUtil.showToast(getActivity(), "请求失败");
                }
                break;
        }


    }

    /**
     * Builds a new adapter and decoration on each load rather than updating the old ones, so it
     * must run after mDataList is set.
     */
    private void initRecyclerView() {
        // 第二步：初始化布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // 第三步：Recyclerview绑定布局管理器
        rvMyOrderGoods.setLayoutManager(linearLayoutManager);
        // 第四步：创建自定义的adapter
        mAdapter = new MyOrderWaitCollectAdapter();
        // 第五步：Recyclerview加载适配器
        if (myBottomItemDecoration != null){
            // Drops the previous decoration so reloads do not stack one decoration per load on the
            // RecyclerView.
            rvMyOrderGoods.removeItemDecoration(myBottomItemDecoration);
        }
        // The decoration is built with the order count at load time, e.g. 3 for three orders.
        myBottomItemDecoration = new BottomItemDecoration(mDataList.size());
        rvMyOrderGoods.addItemDecoration(myBottomItemDecoration);
        rvMyOrderGoods.setAdapter(mAdapter);

        //监听
        mAdapter.onClickListener = this;

        // 第六步：设置数据
        mAdapter.setDatas(mDataList);

    }

    @Override
    protected void onRequestFailed(int what, String response) {
        Utils.toastUtil.showToast(getActivity(), "请求失败");
        // The spinner is ended whichever request failed, once the refresh layout has been found.
        if (refreshLayoutOrder!=null){
            refreshLayoutOrder.finishRefresh(0);
        }
    }

    @Override
    public void onClick(View view) {
        // The adapter tags each clickable view with a ViewType and an order position, e.g.
        // TYPE_PAY and 2 for the third order.
        ViewType mViewType = Utils.getViewTypeOfTag(view);
        mPosition = Utils.getPositionOfTag(view);
        switch (mViewType) {
            // TYPE_PAY here means confirm receipt. The order number comes from the first goods
            // line of the clicked order, and that order's list is kept in receiveOrder so case 1
            // can remove it.
            case TYPE_PAY:
                Utils.toastUtil.showToast(getActivity(), "确认收货");
                //已收货
                String token = Utils.getString(getActivity(),"token","");
                ordernumber = mAdapter.myOrderBeanList.get(mPosition).get(0).ordernumber;
                receiveOrder = mAdapter.myOrderBeanList.get(mPosition);
                // Tagged what 1 so the reply is handled by the confirm-receipt case.
                CommonRequest confirmGoodsRequest = new CommonRequest("https://www.shop.example/public/index.php/enterGoodsSuccess",1, RequestMethod.GET);
                confirmGoodsRequest.add("token",token);
                confirmGoodsRequest.add("ordernumber",ordernumber);

                addRequest(confirmGoodsRequest);

                break;

            // TYPE_DELETE here opens the express number of the order's first goods line in an
            // external tracking page through an ACTION_VIEW intent.
            case TYPE_DELETE:
                //查看物流
                String expressnum = mAdapter.myOrderBeanList.get(mPosition).get(0).expressnum;

                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://m.kuaidi100.com/result.jsp?nu=" + expressnum);
                intent.setData(content_url);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
