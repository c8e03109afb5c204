/*
 * Shows a user's orders fetched from getOrderList with state 4 in a pull-to-refresh list, and
 * sends taps to EvaluateActivity. getNetData sends the request with the stored token,
 * onRequestSucceed parses the reply into mDataList, and initRecyclerView rebuilds the adapter and
 * decoration from that list. A pull to refresh sends the request again, and so does an event with
 * what 20 or 22. A tap on an order with several goods opens a bottom dialog that lists them. Taps
 * in that dialog come back through the same onClick and pass the chosen good's order number, goods
 * id, image and name to EvaluateActivity.
 */
package com.ixtazo.gdshopping.gdshoping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.mine.EvaluateActivity;
import com.ixtazo.gdshopping.gdshoping.adapter.MyOrderWaitPingAdapter;
import com.ixtazo.gdshopping.gdshoping.adapter.SelectEvluateGoodsAdapter;
import com.ixtazo.gdshopping.gdshoping.bean.MyOrderBean;
import com.ixtazo.gdshopping.gdshoping.utils.CommonEvent;
import com.ixtazo.gdshopping.gdshoping.utils.CommonRequest;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.view.BottomItemDecoration;
import com.ixtazo.gdshopping.gdshoping.view.MySimpleDialog;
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
 * 待评价fragment
 */

public class MyOrderWaitPingFragment extends BaseFragment {

    /**
     * Inflated once and kept across onCreateView calls, so the widgets found in initView stay
     * valid when the fragment's view is recreated.
     */
    private View view;
    private RecyclerView rvMyOrderGoods; // 商品信息
    private MyOrderBean myOrderBean;
    private SmartRefreshLayout refreshLayoutOrder;
    /**
     * Holds one inner list per order, each with that order's goods. It is replaced with a new list
     * on every successful load.
     */
    private List<List<MyOrderBean.DataBean.GoodsListBean>> mDataList;
    private MyOrderWaitPingAdapter mAdapter;
    private BottomItemDecoration myBottomItemDecoration;
    private MySimpleDialog dialog;
    private SelectEvluateGoodsAdapter selectEvluateGoodsAdapter;
    /**
     * Holds the last tapped position. For TYPE_PAY it indexes orders in mAdapter, and for
     * TYPE_BODY it indexes goods in the dialog's adapter.
     */
    private int mPosition; //点击事件记录的位置

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates the layout and loads data. Later calls reuse the cached
        // view, so recreating the view alone sends no request.
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.fragment_my_order_goods, null);
            initView();

        }
        // A cached view may still belong to the previous container, and adding a view that already
        // has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        // Runs on every call and sets the refresh listener again on the same layout.
        initEvent();
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        rvMyOrderGoods = (RecyclerView) view.findViewById(R.id.rv_my_order_goods);
        refreshLayoutOrder = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout_order);

        // The first load starts here, after both widgets are found, because the response handler
        // calls finishRefresh on refreshLayoutOrder.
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
        waitPayRequest.add("state", 4);
        addRequest(waitPayRequest);
    }

    @Override
    protected void onRequestSucceed(int what, String response) {
        // Ends the pull-to-refresh animation before any branch runs, so it stops even when the
        // reply is an error or cannot be parsed.
        refreshLayoutOrder.finishRefresh(0);
        switch (what) {
            case 0:
                try {
                    JSONObject myOrderObject = new JSONObject(response);
                    // Matches the exact text of a success reply whose goodsList holds a single
                    // empty list. Parsed normally, that reply would give one empty order row, so
                    // an empty list is shown instead. The same JSON with other spacing or key
                    // order takes the normal path.
                    if (response.equals("{\"code\":1,\"message\":\"成功\",\"data\":{\"goodsList\":[[]]}}")) {
                        mDataList = new ArrayList<>();
                        initRecyclerView();
                    } else {
                        if (myOrderObject.getInt("code") == 1) {
                            myOrderBean = JSON.parseObject(response, MyOrderBean.class);
                            List<List<MyOrderBean.DataBean.GoodsListBean>> orderList = myOrderBean.data.goodsList;
                            mDataList = new ArrayList<>();
                            mDataList.addAll(orderList);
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
        mAdapter = new MyOrderWaitPingAdapter();
        if (myBottomItemDecoration != null) {
            rvMyOrderGoods.removeItemDecoration(myBottomItemDecoration);
        }
        // The decoration is built with the current order count, so the old one is removed first.
        // Without that, each reload would stack another decoration: after loading 3 and then 5
        // orders, both would apply.
        myBottomItemDecoration = new BottomItemDecoration(mDataList.size());
        rvMyOrderGoods.addItemDecoration(myBottomItemDecoration);
        rvMyOrderGoods.setAdapter(mAdapter);
        // Taps on adapter items come back to onClick, which reads mAdapter.myOrderBeanList. A
        // fresh adapter is created on each load.
        mAdapter.onClickListener = this;
        mAdapter.setDatas(mDataList);
    }

    @Override
    protected void onRequestFailed(int what, String response) {
        Utils.toastUtil.showToast(getActivity(), "请求失败");
        if (refreshLayoutOrder != null) {
            refreshLayoutOrder.finishRefresh(0);
        }
    }

    @Override
    public void onClick(View view) {
        ViewType mViewType = Utils.getViewTypeOfTag(view);
        mPosition = Utils.getPositionOfTag(view);
        switch (mViewType) {
            case TYPE_PAY:
                String pingOrderNumber1;
                String pingGoodsId1;
                String goodsImg1;
                String goodsName1;
                // The tapped order's goods count picks the path. More than one opens the selection
                // dialog, exactly one goes straight to EvaluateActivity, and zero does nothing.
                int hasGoodsNum = mAdapter.myOrderBeanList.get(mPosition).size(); // 含有商品的数量
                if (hasGoodsNum > 1) { // 代表含有多个商品
                    List<MyOrderBean.DataBean.GoodsListBean> myGoodsList = mAdapter.myOrderBeanList.get(mPosition);
                    clickDialogChoiceGoods(myGoodsList);
                } else if (hasGoodsNum == 1){ // 有一个商品时，直接进入评论的布局
                    pingOrderNumber1 = mAdapter.myOrderBeanList.get(mPosition).get(0).ordernumber;
                    pingGoodsId1 = mAdapter.myOrderBeanList.get(mPosition).get(0).goodsid;
                    goodsImg1 = mAdapter.myOrderBeanList.get(mPosition).get(0).img;
                    goodsName1 = mAdapter.myOrderBeanList.get(mPosition).get(0).name;
                    Intent intent = new Intent(getActivity(), EvaluateActivity.class);
                    intent.putExtra("ordernumber", pingOrderNumber1);
                    intent.putExtra("goodsid", pingGoodsId1);
                    intent.putExtra("img", goodsImg1);
                    intent.putExtra("name", goodsName1);
                    startActivity(intent);
                }
                break;
            // TYPE_BODY taps come from rows of the selection dialog. This branch relies on
            // clickDialogChoiceGoods having already set selectEvluateGoodsAdapter and dialog, and
            // here mPosition indexes that order's goods.
            case TYPE_BODY:

                String pingOrderNumber;
                String pingGoodsId;
                String goodsImg;
                String goodsName;
                pingOrderNumber = selectEvluateGoodsAdapter.myOrderBeanList.get(mPosition).ordernumber;
                pingGoodsId = selectEvluateGoodsAdapter.myOrderBeanList.get(mPosition).goodsid;
                goodsImg = selectEvluateGoodsAdapter.myOrderBeanList.get(mPosition).img;
                goodsName = selectEvluateGoodsAdapter.myOrderBeanList.get(mPosition).name;
                Intent intent = new Intent(getActivity(), EvaluateActivity.class);
                intent.putExtra("ordernumber", pingOrderNumber);
                intent.putExtra("goodsid", pingGoodsId);
                intent.putExtra("img", goodsImg);
                intent.putExtra("name", goodsName);
                startActivity(intent);
                // Closes the selection dialog once the chosen good has been handed to
                // EvaluateActivity.
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onEvent(CommonEvent event) {
        // Events 20 and 22 both reload the order list, and all other event codes are ignored.
        switch (event.getWhat()) {
            case 20:
                getNetData();
                break;
            case 22:
                getNetData();
                break;
        }
    }

    /**
     * Shows a dialog anchored at the bottom that lists one order's goods. Each call replaces
     * dialog and selectEvluateGoodsAdapter, which onClick uses for TYPE_BODY taps.
     */
    private void clickDialogChoiceGoods(List<MyOrderBean.DataBean.GoodsListBean> myGoodsList) {
        dialog = new MySimpleDialog(getActivity(), R.style.myDialog, R.layout.dialog_evluate_select_goods);

        Window dialogWindow = dialog.getWindow();

        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();

        TextView cancelButton = (TextView) dialog.findViewById(R.id.tv_evluate_cancle);
        RecyclerView rvDialogSelectGoods = (RecyclerView) dialog.findViewById(R.id.rv_dialog_select_goods);

        LinearLayoutManager mManager = new LinearLayoutManager(getActivity());
        rvDialogSelectGoods.setLayoutManager(mManager);
        selectEvluateGoodsAdapter = new SelectEvluateGoodsAdapter(myGoodsList);
        // Rows in the dialog report back to this fragment's onClick.
        selectEvluateGoodsAdapter.onClickListener = this;
        rvDialogSelectGoods.setAdapter(selectEvluateGoodsAdapter);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }
}
