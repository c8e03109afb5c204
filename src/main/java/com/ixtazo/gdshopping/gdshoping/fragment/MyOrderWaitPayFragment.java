/*
 * Lists the orders that getOrderList returns for state 1 in a pull-to-refresh RecyclerView, and
 * lets the user pay for or delete an order. Loading works as in MyOrderWaitCollectFragment: the
 * view is inflated once, the first fetch runs on inflation and later ones on pull-to-refresh, and
 * replies reach onRequestSucceed by what value. Paying hands the order number to
 * SelectPayWayActivity. Deleting first asks in a dialog, then sends deletOrder and, on success,
 * removes the order from the adapter.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.car.SelectPayWayActivity;
import com.ixtazo.gdshopping.gdshoping.adapter.MyOrderWaitPayAdapter;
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
 * Fragment - 我的订单 - 待付款
 */
public class MyOrderWaitPayFragment extends BaseFragment {
    /**
     * Cached root view, reused on later onCreateView calls instead of being inflated again.
     */
    private View view;
    private SmartRefreshLayout refreshLayoutOrder;
    private MyOrderBean myOrderBean;
    /**
     * Orders as lists of goods lines; the first line of each order carries its order number.
     */
    private List<List<MyOrderBean.DataBean.GoodsListBean>> mDataList;
    private MyOrderWaitPayAdapter mAdapter;
    private BottomItemDecoration myBottomItemDecoration;
    private RecyclerView rvMyOrderGoods;
    private int mType = 0;
    /**
     * Position of the last clicked order; the dialog's OK handler reads it later, when the user
     * confirms.
     */
    private int mPosition;
    private List<MyOrderBean.DataBean.GoodsListBean> deleteOrder; // 删除请求中的订单
    /**
     * Set on each pay or delete click and sent with the payment intent or the delete request.
     */
    private String ordernumber;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Only the first call inflates the layout and starts the initial fetch.
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.fragment_my_order_goods, null);
            initView();
        }
        // Detaches a reused view from its former parent, since Android throws when adding a view
        // that already has one.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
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
        // state 1 picks this screen's orders from the shared getOrderList endpoint; what 0 routes
        // the reply to case 0.
        waitPayRequest.add("state",1);
        addRequest(waitPayRequest);
    }

    @Override
    protected void onRequestSucceed(int what, String response) {
        // Stops the refresh spinner for list replies and delete replies alike.
        refreshLayoutOrder.finishRefresh(0);
        switch (what) {
            case 0:
                JSONObject myOrderObject = null;
                try {
                    myOrderObject = new JSONObject(response);
                    // Exact match on the reply text for a goodsList holding one empty order; it
                    // yields an empty list and no rows. Any other formatting of the same data is
                    // parsed normally.
                    if (response.equals("{\"code\":1,\"message\":\"成功\",\"data\":{\"goodsList\":[[]]}}")){
                        mDataList = new ArrayList<>();
                        initRecyclerView();
                        return;
                    }
                    // On code 1 the parsed goodsList is copied into a new list before the adapter
                    // is rebuilt.
                    if (myOrderObject.getInt("code") == 1) {
                        //解析api返回的json数据
                        myOrderBean = JSON.parseObject(response, MyOrderBean.class);

                        // 创建所有数据的集合
                        List<List<MyOrderBean.DataBean.GoodsListBean>> orderList = myOrderBean.data.goodsList;
                        mDataList = new ArrayList<>();
                        mDataList.addAll(orderList);

                        // 初始化RecyclerView
                        initRecyclerView();
                    } else if (myOrderObject.getInt("code") == 251) {
                        // Code 251: after the server message is shown, the stored token is cleared
                        // and CommonEvent(3) is posted.
                        Utils.toastUtil.showToast(getActivity(), myOrderObject.getString("message"));
                        Utils.setString(getActivity(), "token", "");
                        EventBus.getDefault().post(new CommonEvent(3));
                    } else {
                        Utils.toastUtil.showToast(getActivity(), myOrderObject.getString("message"));
                    }
                } catch (JSONException e) {
                    // Reached on malformed JSON or a missing code or message field.
                    e.printStackTrace();
                    Utils.toastUtil.showToast(getActivity(), "请求失败");
                }
                break;
            // Delete reply: on code 1 the list stored in deleteOrder is removed from the adapter's
            // data and the whole list is redrawn; unlike confirm receipt, no event is posted.
            case 1:
                try {
                    myOrderObject = new JSONObject(response);
                    if (myOrderObject.getInt("code") == 1) {
                        Utils.toastUtil.showToast(getActivity(), myOrderObject.getString("message"));
                        // 删除条目
                        mAdapter.myOrderBeanList.remove(deleteOrder);
                        mAdapter.notifyDataSetChanged();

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
     * Creates a fresh adapter on each load, so it must run after mDataList is assigned; clicks
     * from the adapter go to this fragment.
     */
    private void initRecyclerView() {
        // 第二步：初始化布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // 第三步：Recyclerview绑定布局管理器
        rvMyOrderGoods.setLayoutManager(linearLayoutManager);
        // 第四步：创建自定义的adapter
        mAdapter = new MyOrderWaitPayAdapter();
        // 第五步：Recyclerview加载适配器
        if (myBottomItemDecoration != null){
            // Removes the last load's decoration so decorations do not pile up across refreshes.
            rvMyOrderGoods.removeItemDecoration(myBottomItemDecoration);
        }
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
        // Shown for any failed request; the spinner is stopped only if the refresh layout exists.
        Utils.toastUtil.showToast(getActivity(), "请求失败");
        if (refreshLayoutOrder!=null){
            refreshLayoutOrder.finishRefresh(0);
        }
    }

    @Override
    public void onClick(View view) {
        // Type and position come from tags the adapter put on the clicked view, e.g. TYPE_DELETE
        // and 0 for a delete click on the first order.
        ViewType mViewType = Utils.getViewTypeOfTag(view);
        mPosition = Utils.getPositionOfTag(view);

        switch (mViewType) {
            // Payment happens in SelectPayWayActivity, which receives whereFrom "order" and the
            // order number as extras; this list is not changed here.
            case TYPE_PAY:
                //付款
                ordernumber = mAdapter.myOrderBeanList.get(mPosition).get(0).ordernumber;
                Intent intent = new Intent(getActivity(), SelectPayWayActivity.class);
                intent.putExtra("whereFrom", "order");
                intent.putExtra("ordernumber", ordernumber);
                startActivity(intent);

                break;

            // Only stores the order number; the request waits until the user confirms in the
            // dialog.
            case TYPE_DELETE:

                //删除订单
                ordernumber = mAdapter.myOrderBeanList.get(mPosition).get(0).ordernumber;

                clickDialogCancle(view);
                break;

        }


    }

    public void clickDialogCancle(View v) {
        // Shows a confirm dialog built on the dialog_exit_setting layout with its texts replaced;
        // cancel only dismisses it.
        final MySimpleDialog dialog = new MySimpleDialog(getActivity(), R.style.myDialog, R.layout.dialog_exit_setting);
        dialog.show();
        TextView tvCancel = (TextView) dialog.findViewById(R.id.dialog_cancle_textView);
        TextView tvOk = (TextView) dialog.findViewById(R.id.dialog_ok_textView);
        TextView tvGoodsTake = (TextView) dialog.findViewById(R.id.dialog_one_textView);
        tvGoodsTake.setText("是否删除此订单？");

        tvOk.setText("确定");
        tvCancel.setText("取消");
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The order to remove is taken at confirm time from mPosition, e.g. the list at
                // index 1 after a click on the second order.
                deleteOrder = mAdapter.myOrderBeanList.get(mPosition);
                String token = Utils.getString(getActivity(), "token", "");
                // what 1 sends the reply to the delete case of onRequestSucceed.
                CommonRequest deldetOrderRequest = new CommonRequest("https://www.shop.example/public/index.php/deletOrder", 1, RequestMethod.GET);
                deldetOrderRequest.add("token", token);
                deldetOrderRequest.add("ordernumber", ordernumber);
                addRequest(deldetOrderRequest);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
