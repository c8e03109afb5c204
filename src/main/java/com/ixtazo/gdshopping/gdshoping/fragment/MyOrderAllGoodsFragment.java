/*
 * Shows the user's full order list, fetched with a GET to getOrderList, and lets each order be
 * paid, deleted after a confirmation dialog, or marked received. Every network call goes through
 * addRequest with a request id, and onRequestSucceed switches on that id: 0 rebuilds the list, 1
 * removes the order saved in deleteOrder, and 2 removes the order saved in receiveOrder. onClick
 * reads the clicked button's type and row position from view tags and stores the position and
 * order number in fields, which the delete dialog reads later. A server code of 251 on any of the
 * three requests clears the stored token and posts CommonEvent(3).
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
import com.ixtazo.gdshopping.gdshoping.activity.mine.EvaluateActivity;
import com.ixtazo.gdshopping.gdshoping.adapter.MyOrderAllOrderAdapter;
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

public class MyOrderAllGoodsFragment extends BaseFragment {

    /**
     * Root view inflated once and reused when the fragment's view is recreated, so the list is not
     * fetched again on each return.
     */
    private View view;
    private RecyclerView rvMyOrderGoods;
    private MyOrderBean myOrderBean;
    private MyOrderAllOrderAdapter mAdapter;
    /**
     * One inner list per order, holding that order's goods items; the order number is read from
     * the first item.
     */
    private List<List<MyOrderBean.DataBean.GoodsListBean>> mDataList;
    private BottomItemDecoration myBottomItemDecoration;
    private SmartRefreshLayout refreshLayoutOrder;
    /**
     * Order number of the last clicked order, set in onClick before the pay, delete or receive
     * action uses it.
     */
    private String ordernumber;
    /**
     * Row of the last clicked order; the delete dialog's OK handler reads it later, so it must be
     * set before clickDialogCancle runs.
     */
    private int mPosition;
    private List<MyOrderBean.DataBean.GoodsListBean> deleteOrder; // 删除请求中的订单
    private List<MyOrderBean.DataBean.GoodsListBean> receiveOrder; // 确认收货请求中的订单

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates the layout and loads data; later calls return the cached
        // view.
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.fragment_my_order_goods, null);
            initView();
        }
        // A View can have only one parent, so the cached view is detached from the container it
        // was last added to before it is returned again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Sets the pull-to-refresh listener each time the view is handed out; a pull reloads the
        // whole list.
        initEvent();
        return view;
    }

    private void initEvent() {
        refreshLayoutOrder.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getNetData();
            }
        });
    }

    private void initView() {
        rvMyOrderGoods = (RecyclerView) view.findViewById(R.id.rv_my_order_goods);

        refreshLayoutOrder = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout_order);
        // The first load starts here, as soon as the views are found, without waiting for a pull.
        getNetData();
    }

    private void getNetData() {
        String token = Utils.getString(getActivity(), "token", "");
        // Request id 0 routes the response to the list-building branch of onRequestSucceed; no
        // state parameter is sent.
        CommonRequest waitPayRequest = new CommonRequest("https://www.shop.example/public/index.php/getOrderList", 0, RequestMethod.GET);
        waitPayRequest.add("token", token);
        addRequest(waitPayRequest);
    }

    @Override
    protected void onRequestSucceed(int what, String response) {
        // Stops the refresh animation on every successful response, including delete and receive
        // responses that no pull started.
        refreshLayoutOrder.finishRefresh(0);
        switch (what) {
            case 0:
                try {
                    // 全部订单
                    JSONObject myOrderObject = new JSONObject(response);
                    // Exact match against one literal body whose goodsList holds a single empty
                    // inner list; that body is shown as an empty list instead of being parsed into
                    // one blank order row. Any difference in spacing or key order skips this check
                    // and falls through to normal parsing.
                    if (response.equals("{\"code\":1,\"message\":\"成功\",\"data\":{\"goodsList\":[[]]}}")) {
                        mDataList = new ArrayList<>();
                        initRecyclerView();
                    } else {
                        if (myOrderObject.getInt("code") == 1) {
                            myOrderBean = JSON.parseObject(response, MyOrderBean.class);
                            // goodsList is a list of orders, each a list of goods items, copied
                            // into a new mDataList that is handed to a fresh adapter.
                            List<List<MyOrderBean.DataBean.GoodsListBean>> orderList = myOrderBean.data.goodsList;
                            mDataList = new ArrayList<>();
                            mDataList.addAll(orderList);
                            initRecyclerView();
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
                    // Malformed JSON, or a missing code or message field, lands here with a
                    // generic toast.
                    Utils.toastUtil.showToast(getActivity(), "请求失败");
                }
                break;
            case 1:
                // 删除
                try {
                    JSONObject myOrderObject = new JSONObject(response);
                    if (myOrderObject.getInt("code") == 1) {

                        Utils.toastUtil.showToast(getActivity(), myOrderObject.getString("message"));
                        // Removes the exact order list captured when OK was tapped, matched by
                        // object equality, so the removal does not depend on the row index.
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
            case 2:
                // 确认收货
                try {
                    JSONObject myOrderObject = new JSONObject(response);
                    if (myOrderObject.getInt("code") == 1) {
                        Utils.toastUtil.showToast(getActivity(), myOrderObject.getString("message"));
                        mAdapter.myOrderBeanList.remove(receiveOrder);
                        mAdapter.notifyDataSetChanged();
                        // Only a successful receipt posts CommonEvent(20), after the order has
                        // left this list.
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
            default:
                break;
        }
    }

    /**
     * Builds a new adapter on each load, so click handling and data are bound again every time the
     * list is fetched.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvMyOrderGoods.setLayoutManager(linearLayoutManager);
        mAdapter = new MyOrderAllOrderAdapter();
        // The previous decoration is removed first; otherwise each refresh would add another
        // bottom decoration to the list.
        if (myBottomItemDecoration != null) {
            rvMyOrderGoods.removeItemDecoration(myBottomItemDecoration);
        }
        // The decoration takes the order count, for example 3 orders gives
        // BottomItemDecoration(3), so it is rebuilt whenever the list reloads.
        myBottomItemDecoration = new BottomItemDecoration(mDataList.size());
        rvMyOrderGoods.addItemDecoration(myBottomItemDecoration);
        rvMyOrderGoods.setAdapter(mAdapter);
        // Item buttons report back to this fragment's onClick, which reads their type and position
        // from view tags.
        mAdapter.onClickListener = this;
        mAdapter.setDatas(mDataList);
    }

    @Override
    protected void onRequestFailed(int what, String response) {
        // 请求失败
        Utils.toastUtil.showToast(getActivity(), "请求失败");
        // Also ends the refresh animation, so a failed pull does not keep spinning.
        if (refreshLayoutOrder != null) {
            refreshLayoutOrder.finishRefresh(0);
        }
    }

    @Override
    public void onClick(View view) {
        // The adapter tags each button with its action type and row position, and both are read
        // before the switch.
        ViewType mViewType = Utils.getViewTypeOfTag(view);
        mPosition = Utils.getPositionOfTag(view);
        switch (mViewType) {
            case TYPE_PAY:
                // The order number comes from the first goods item of the clicked order and is
                // passed to the payment screen together with whereFrom "order".
                ordernumber = mAdapter.myOrderBeanList.get(mPosition).get(0).ordernumber;
                Intent intent = new Intent(getActivity(), SelectPayWayActivity.class);
                intent.putExtra("whereFrom", "order");
                intent.putExtra("ordernumber", ordernumber);
                startActivity(intent);
                break;
            case TYPE_DELETE:
                ordernumber = mAdapter.myOrderBeanList.get(mPosition).get(0).ordernumber;
                // Delete only sets the order number here; the request is sent from the dialog's OK
                // handler.
                clickDialogCancle(view);
                break;
            case TYPE_BACK:
                Utils.toastUtil.showToast(getActivity(), "退款");
                break;
            case TYPE_RECEIVE:
                // 确认收货
                Utils.toastUtil.showToast(getActivity(), "确认收货");
                String token = Utils.getString(getActivity(), "token", "");
                ordernumber = mAdapter.myOrderBeanList.get(mPosition).get(0).ordernumber;
                // The order list is saved so that the id 2 response can remove it from the
                // adapter.
                receiveOrder = mAdapter.myOrderBeanList.get(mPosition);
                // Sent at once, with no confirmation dialog, under request id 2.
                CommonRequest confirmGoodsRequest = new CommonRequest("https://www.shop.example/public/index.php/enterGoodsSuccess", 2, RequestMethod.GET);
                confirmGoodsRequest.add("token", token);
                confirmGoodsRequest.add("ordernumber", ordernumber);
                addRequest(confirmGoodsRequest);
                break;
            case TYPE_LOOK:
                Utils.toastUtil.showToast(getActivity(), "查看物流");
                break;
            case TYPE_PING:
                Intent intentPing = new Intent(getActivity(), EvaluateActivity.class);
                startActivity(intentPing);
                break;
            case TYPE_BACKING:
                Utils.toastUtil.showToast(getActivity(), "处理中");
                break;
            default:
                break;
        }
    }

    public void clickDialogCancle(View view) {
        final MySimpleDialog dialog = new MySimpleDialog(getActivity(), R.style.myDialog, R.layout.dialog_exit_setting);
        dialog.show();
        TextView tvCancel = (TextView) dialog.findViewById(R.id.dialog_cancle_textView);
        TextView tvOk = (TextView) dialog.findViewById(R.id.dialog_ok_textView);
        TextView tvOneTitle = (TextView) dialog.findViewById(R.id.dialog_one_textView);
        tvOneTitle.setText("是否删除此订单？");
        tvOk.setText("确定");
        tvCancel.setText("取消");
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Captured when OK is tapped, using the mPosition stored by the last onClick, and
                // kept for the id 1 response.
                deleteOrder = mAdapter.myOrderBeanList.get(mPosition);
                String token = Utils.getString(getActivity(), "token", "");
                CommonRequest deldetOrderRequest = new CommonRequest("https://www.shop.example/public/index.php/deletOrder", 1, RequestMethod.GET);
                deldetOrderRequest.add("token", token);
                // Uses the order number set in onClick for TYPE_DELETE.
                deldetOrderRequest.add("ordernumber", ordernumber);
                addRequest(deldetOrderRequest);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; no request is sent and the fields keep their last
                // values.
                dialog.dismiss();
            }
        });

    }
}
