/*
 * Shows the signed-in user's orders in a pull-to-refresh list and runs per-order actions from it.
 * getDataFromNet sends a GET with the stored token, and case 0 of onRequestSucceed parses the
 * reply into a list of orders, where each order is a list of goods. initRecyclerView then builds a
 * fresh adapter over that list. Row taps reach onClick with a type and position read from the
 * view's tag. Delete (after a confirm dialog) and confirm-receipt send requests 1 and 2, whose
 * successful replies remove the remembered row; any reply with code 251 clears the stored token
 * and posts CommonEvent(3).
 */
package com.ixtazo.gdshopping.gdshoping.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.BaseActivity;
import com.ixtazo.gdshopping.gdshoping.activity.car.SelectPayWayActivity;
import com.ixtazo.gdshopping.gdshoping.adapter.MyOrderAllOrderAdapter;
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

public class AllOrderActivity extends BaseActivity {
    private ImageView ivBackAllOrder;
    private SmartRefreshLayout refreshLayoutAllOrder;
    private RecyclerView rvAllOrderGoods;

    /**
     * Replaced on every successful list load; all click cases read rows from its myOrderBeanList,
     * so positions refer to the latest load minus any rows removed since.
     */
    private MyOrderAllOrderAdapter mAdapter;
    /**
     * Created only when the multi-goods evaluate dialog opens; TYPE_BODY clicks index into its
     * list instead of the orders list.
     */
    private SelectEvluateGoodsAdapter selectEvluateGoodsAdapter;
    private MyOrderBean myOrderBean;
    /**
     * Kept so the previous decoration can be removed before a new one is added on reload, which
     * stops decorations stacking up on the same RecyclerView.
     */
    private BottomItemDecoration myBottomItemDecoration;
    /**
     * The outer list holds orders and each inner list holds one order's goods; order-wide fields
     * such as ordernumber and expressnum are read from the inner list's first entry.
     */
    private List<List<MyOrderBean.DataBean.GoodsListBean>> mDataList;
    /**
     * Set by the pay, delete and receive taps; the delete dialog's OK button reads it later, so it
     * holds the number of the order whose delete was tapped last.
     */
    private String ordernumber;
    /**
     * Overwritten on every click.
     */
    private int mPosition;
    /**
     * The orders whose delete and confirm requests were sent last; their responses remove these rows.
     */
    private List<MyOrderBean.DataBean.GoodsListBean> deletingOrder, receivingOrder;
    /**
     * Held in a field so a TYPE_BODY tap can dismiss the dialog after opening the evaluation
     * screen.
     */
    private MySimpleDialog dialogPing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_order);
        // initView binds the views and starts the first load; initEvent then attaches the back and
        // pull-to-refresh handlers.
        initView();
        initEvent();
    }

    private void initEvent() {
        ivBackAllOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A pull reloads the whole list; the spinner is stopped in onRequestSucceed or
        // onRequestFailed once the reply arrives.
        refreshLayoutAllOrder.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getDataFromNet();
            }
        });
    }

    private void initView() {
        ivBackAllOrder = (ImageView) findViewById(R.id.iv_back_all_order);
        refreshLayoutAllOrder = (SmartRefreshLayout) findViewById(R.id.refreshLayout_all_order);
        rvAllOrderGoods = (RecyclerView) findViewById(R.id.rv_all_order_goods);
        // The first load runs as soon as the views are bound, without waiting for a pull gesture.
        getDataFromNet();
    }

    private void getDataFromNet() {
        // The empty default makes a missing token count as signed out.
        String token = Utils.getString(this, "token", "");
        // With no stored token a toast is shown, the refresh spinner stops and no request is queued.
        if (token.isEmpty()) {
            Utils.toastUtil.showToast(this, "请登录");
            refreshLayoutAllOrder.finishRefresh(0);
        } else {
            // The second argument, 0, is the request code that case 0 of onRequestSucceed handles.
            CommonRequest allOrderRequest = new CommonRequest("https://www.shop.example/public/index.php/getOrderList", 0, RequestMethod.GET);
            allOrderRequest.add("token", token);
            addRequest(allOrderRequest);
        }
    }

    @Override
    protected void onRequestSucceed(int what, String response) {
        // Runs for every reply, including delete and receive, and ends the refresh animation with
        // no delay.
        refreshLayoutAllOrder.finishRefresh(0);
        switch (what) {
            case 0:
                try {
                    // A reply that is not JSON throws JSONException here, which is caught below
                    // and leaves the current list untouched.
                    JSONObject myOrderObject = new JSONObject(response);
                    // A list holding only one empty order is matched by exact text, before the
                    // code check, and shows an empty list.
                    if (response.equals("{\"code\":1,\"message\":\"成功\",\"data\":{\"goodsList\":[[]]}}")) {
                        mDataList = new ArrayList<>();
                        initRecyclerView();
                    } else if (myOrderObject.getInt("code") == 1) {
                        // fastjson maps the same text onto MyOrderBean; data.goodsList holds one
                        // inner list per order.
                        myOrderBean = JSON.parseObject(response, MyOrderBean.class);
                        List<List<MyOrderBean.DataBean.GoodsListBean>> orderList = myOrderBean.data.goodsList;

                        // The list is replaced rather than cleared, and initRecyclerView rebuilds
                        // the adapter around the new one.
                        mDataList = new ArrayList<>();
                        mDataList.addAll(orderList);
                        initRecyclerView();
                    } else if (myOrderObject.getInt("code") == 251) {
                        Utils.toastUtil.showToast(this, myOrderObject.getString("message"));
                        Utils.setString(this, "token", "");
                        EventBus.getDefault().post(new CommonEvent(3));
                    } else {
                        Utils.toastUtil.showToast(this, myOrderObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    JSONObject myOrderObject = new JSONObject(response);
                    if (myOrderObject.getInt("code") == 1) {
                        Utils.toastUtil.showToast(this, myOrderObject.getString("message"));
                        // Removes the deleted order from the adapter's list.
                        mAdapter.myOrderBeanList.remove(deletingOrder);
                        // The removed index isn't tracked, so every row is redrawn.
                        mAdapter.notifyDataSetChanged();
                    } else if (myOrderObject.getInt("code") == 251) {
                        Utils.toastUtil.showToast(this, myOrderObject.getString("message"));
                        Utils.setString(this, "token", "");
                        EventBus.getDefault().post(new CommonEvent(3));
                    } else {
                        Utils.toastUtil.showToast(this, myOrderObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    JSONObject myOrderObject = new JSONObject(response);
                    if (myOrderObject.getInt("code") == 1) {
                        Utils.toastUtil.showToast(this, myOrderObject.getString("message"));
                        mAdapter.myOrderBeanList.remove(receivingOrder);
                        mAdapter.notifyDataSetChanged();
                        // Posted only after the server accepts the confirm-receipt request.
                        EventBus.getDefault().post(new CommonEvent(20));
                    } else if (myOrderObject.getInt("code") == 251) {
                        Utils.toastUtil.showToast(this, myOrderObject.getString("message"));
                        Utils.setString(this, "token", "");
                        EventBus.getDefault().post(new CommonEvent(3));
                    } else {
                        Utils.toastUtil.showToast(this, myOrderObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    private void initRecyclerView() {
        // Each load builds a new layout manager and adapter instead of updating the existing ones.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvAllOrderGoods.setLayoutManager(linearLayoutManager);
        mAdapter = new MyOrderAllOrderAdapter();

        if (myBottomItemDecoration != null) {
            rvAllOrderGoods.removeItemDecoration(myBottomItemDecoration);
        }
        // The decoration receives the order count at load time; rows removed later by delete or
        // receive don't change that count until the next load.
        myBottomItemDecoration = new BottomItemDecoration(mDataList.size());
        rvAllOrderGoods.addItemDecoration(myBottomItemDecoration);

        rvAllOrderGoods.setAdapter(mAdapter);
        // The listener is set before the data so every bound row routes its taps to this
        // activity's onClick.
        mAdapter.onClickListener = this;
        mAdapter.setDatas(mDataList);
    }

    @Override
    protected void onRequestFailed(int what, String response) {
        // Every failed request, whether list, delete or receive, shows the same toast.
        Utils.toastUtil.showToast(this, "请求失败");
        if (null != refreshLayoutAllOrder) {
            refreshLayoutAllOrder.finishRefresh(0);
        }
    }

    @Override
    public void onClick(View view) {
        // The adapters store the row's action type and position in the view's tag; Utils reads
        // both back.
        ViewType mViewType = Utils.getViewTypeOfTag(view);
        mPosition = Utils.getPositionOfTag(view);
        switch (mViewType) {
            case TYPE_PAY:
                // 去付款
                ordernumber = mAdapter.myOrderBeanList.get(mPosition).get(0).ordernumber;
                Intent intent = new Intent(this, SelectPayWayActivity.class);
                // SelectPayWayActivity receives the order number along with a whereFrom value of
                // order.
                intent.putExtra("whereFrom", "order");
                intent.putExtra("ordernumber", ordernumber);
                startActivity(intent);
                break;
            case TYPE_DELETE:
                // Stored now because the dialog's OK button sends it later.
                ordernumber = mAdapter.myOrderBeanList.get(mPosition).get(0).ordernumber;
                // The view argument is passed along but clickDialogCancle doesn't use it.
                clickDialogCancle(view);
                break;
            case TYPE_BACK:
                // 退款
                startActivity(new Intent(this, BackMoneySubmitActivity.class));
                break;
            case TYPE_RECEIVE:
                // 确认收货
                Utils.toastUtil.showToast(this, "确认收货");
                String token = Utils.getString(this, "token", "");
                ordernumber = mAdapter.myOrderBeanList.get(mPosition).get(0).ordernumber;
                // Stored before sending so case 2 of onRequestSucceed can remove this exact inner
                // list.
                receivingOrder = mAdapter.myOrderBeanList.get(mPosition);
                // Request code 2 routes the reply to case 2 of onRequestSucceed.
                CommonRequest confirmGoodsRequest = new CommonRequest("https://www.shop.example/public/index.php/enterGoodsSuccess", 2, RequestMethod.GET);
                confirmGoodsRequest.add("token", token);
                confirmGoodsRequest.add("ordernumber", ordernumber);
                addRequest(confirmGoodsRequest);
                break;
            case TYPE_LOOK:
                // 查看物流
                startActivity(new Intent(this, LookWuliuActivity.class).putExtra("expressnum", mAdapter.myOrderBeanList.get(mPosition).get(0).expressnum));
                break;
            case TYPE_PING:
                // 去评价
                int hasGoodsNum = mAdapter.myOrderBeanList.get(mPosition).size();
                if (hasGoodsNum > 1) {
                    // 对话框选中商品
                    List<MyOrderBean.DataBean.GoodsListBean> myGoodsList = mAdapter.myOrderBeanList.get(mPosition);
                    clickDialogChoiceGoods(myGoodsList);
                } else if (hasGoodsNum == 1) {
                    // 进入单独订单的评价(只有一个商品的订单直接评价)
                    String pingOrderNumber1 = mAdapter.myOrderBeanList.get(mPosition).get(0).ordernumber;
                    String pingGoodsId1 = mAdapter.myOrderBeanList.get(mPosition).get(0).goodsid;
                    String goodsImg1 = mAdapter.myOrderBeanList.get(mPosition).get(0).img;
                    String goodsName1 = mAdapter.myOrderBeanList.get(mPosition).get(0).name;
                    Intent intent1 = new Intent(this, EvaluateActivity.class);
                    intent1.putExtra("ordernumber", pingOrderNumber1);
                    intent1.putExtra("goodsid", pingGoodsId1);
                    intent1.putExtra("img", goodsImg1);
                    intent1.putExtra("name", goodsName1);
                    startActivity(intent1);
                }
                break;
            case TYPE_BODY:
                // 对话框点击订单  进入评价订单
                String pingOrderNumber2 = selectEvluateGoodsAdapter.myOrderBeanList.get(mPosition).ordernumber;
                String pingGoodsId2 = selectEvluateGoodsAdapter.myOrderBeanList.get(mPosition).goodsid;
                String goodsImg2 = selectEvluateGoodsAdapter.myOrderBeanList.get(mPosition).img;
                String goodsName2 = selectEvluateGoodsAdapter.myOrderBeanList.get(mPosition).name;
                Intent intent2 = new Intent(this, EvaluateActivity.class);
                intent2.putExtra("ordernumber", pingOrderNumber2);
                intent2.putExtra("goodsid", pingGoodsId2);
                intent2.putExtra("img", goodsImg2);
                intent2.putExtra("name", goodsName2);
                startActivity(intent2);
                // The dialog is closed only after the evaluation screen has been started.
                dialogPing.dismiss();
                break;
            case TYPE_BACKING:
                // A refund already in progress only shows a toast; no request is sent.
                Utils.toastUtil.showToast(this, "处理中");
                break;
        }
    }

    /**
     * 删除订单的对话框
     */
    public void clickDialogCancle(View view) {
        // A new dialog is built on each tap, reusing a shared layout whose texts are overwritten
        // below.
        final MySimpleDialog dialogDelete = new MySimpleDialog(this, R.style.myDialog, R.layout.dialog_exit_setting);
        dialogDelete.show();
        TextView tvCancel = (TextView) dialogDelete.findViewById(R.id.dialog_cancle_textView);
        TextView tvOk = (TextView) dialogDelete.findViewById(R.id.dialog_ok_textView);
        TextView tv = (TextView) dialogDelete.findViewById(R.id.dialog_one_textView);

        tv.setText("是否删除此订单？");
        tvOk.setText("确定");
        tvCancel.setText("取消");

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDelete.dismiss();
                // 确定删除
                deletingOrder = mAdapter.myOrderBeanList.get(mPosition);
                String token = Utils.getString(AllOrderActivity.this, "token", "");
                // Request code 1 routes the reply to case 1 of onRequestSucceed, which removes
                // deletingOrder on success.
                CommonRequest deldetOrderRequest = new CommonRequest("https://www.shop.example/public/index.php/deletOrder", 1, RequestMethod.GET);
                deldetOrderRequest.add("token", token);
                deldetOrderRequest.add("ordernumber", ordernumber);
                addRequest(deldetOrderRequest);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDelete.dismiss();
            }
        });
    }


    /**
     * 点击去评价 对话框选择商品
     */
    private void clickDialogChoiceGoods(List<MyOrderBean.DataBean.GoodsListBean> myGoodsList) {
        // A new dialog replaces dialogPing each time, so the field always points at the most
        // recently opened one.
        dialogPing = new MySimpleDialog(this, R.style.myDialog, R.layout.dialog_evluate_select_goods);
        Window dialogWindow = dialogPing.getWindow();
        // Bottom gravity anchors the goods picker to the bottom edge of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogPing.show();

        TextView cancelButton = (TextView) dialogPing.findViewById(R.id.tv_evluate_cancle);
        RecyclerView rvDialogSelectGoods = (RecyclerView) dialogPing.findViewById(R.id.rv_dialog_select_goods);

        LinearLayoutManager mManager = new LinearLayoutManager(this);
        rvDialogSelectGoods.setLayoutManager(mManager);
        // The activity listens to this adapter too, so goods taps reach onClick, where TYPE_BODY
        // reads this adapter's list.
        selectEvluateGoodsAdapter = new SelectEvluateGoodsAdapter(myGoodsList);
        selectEvluateGoodsAdapter.onClickListener = this;
        rvDialogSelectGoods.setAdapter(selectEvluateGoodsAdapter);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPing.dismiss();
            }
        });
    }
}
