/*
 * Shows the logged-in user's shopping cart and keeps it in sync with the server. The list is
 * fetched with the saved token and shown in a RecyclerView through CarAdapter. Edits, deletes,
 * quantity changes, selections and select-all each send a request tagged with a "what" number (0
 * to 6), and onRequestSucceed dispatches on that number. Fields such as carPosition, carNum and
 * selected are set before a request and read back when its reply arrives. A reply code of 251
 * clears the token, posts CommonEvent(3) and empties the screen, and initViewData recomputes the
 * bottom-bar totals after each change.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.LoginActivity;
import com.ixtazo.gdshopping.gdshoping.activity.classify.AffirmOrderActivity;
import com.ixtazo.gdshopping.gdshoping.activity.home.GoodDetailedActivity;
import com.ixtazo.gdshopping.gdshoping.adapter.CarAdapter;
import com.ixtazo.gdshopping.gdshoping.bean.AffirmOrderChildBean;
import com.ixtazo.gdshopping.gdshoping.bean.CarBean;
import com.ixtazo.gdshopping.gdshoping.utils.CommonEvent;
import com.ixtazo.gdshopping.gdshoping.utils.CommonRequest;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.view.CarBottomItemDecoration;
import com.ixtazo.gdshopping.gdshoping.view.MySimpleDialog;
import com.ixtazo.gdshopping.gdshoping.view.SpinnerProgressDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class CarFragment extends BaseFragment {

    private View view;
    private RelativeLayout rlCarBottomSettlement, rlCarBottomEdit;
    private CheckBox ckCarBottomSettlementAll;
    private CheckBox ckCarBottomEditAll;
    private TextView tvCarBottomSettlementPrice;
    private TextView tvCarBottomSettlement;
    private TextView tvCarBottomEditDelete;
    private RecyclerView rvCarGoods;
    private SmartRefreshLayout refreshLayoutCar;
    /**
     * Replaced by a new empty list at the start of every successful response; only
     * initRecyclerView (cases 0 and 6) hands it to a new adapter, so row edits go through
     * carAdapter.mBeanList instead.
     */
    private List<CarBean.DataBean.GoodsListBean> dataList;  //RecycleView的集合数据
    private boolean edit = false;
    /**
     * Chooses +1 (true) or -1 (false) in addOrSubGoodsNum; onClick sets it just before that call.
     */
    private boolean addCarNum = false;
    private CarAdapter carAdapter;
    /**
     * Adapter position of the last clicked row, set in onClick and read later by the delete dialog
     * and by the replies to what 1, 2 and 3.
     */
    private int carPosition;
    /**
     * Quantity sent with request what 2 and written into the row only when the server answers code
     * 1.
     */
    private int carNum;
    /**
     * Totals rebuilt from scratch by initViewData; allSelectNum also gates the settlement button.
     */
    private float allSelectPrice;
    private int allSelectNum;
    /**
     * Last cart parsed from a load or refresh; settlement builds its order list from this object,
     * so deletes remove the item here too.
     */
    private CarBean mCarBean;
    /**
     * The 0/1 value sent with request what 3 and copied into the row's select on success.
     */
    private int selected;
    /**
     * Kept so the previous decoration can be removed before a reload adds a new one; otherwise
     * decorations would pile up on each reload.
     */
    private CarBottomItemDecoration myBottomItemDecoration;
    /**
     * Order lines built at settlement time from the selected cart items and passed to
     * AffirmOrderActivity.
     */
    private List<AffirmOrderChildBean.goodsListBean> selectList;
    /**
     * Created and shown only for what 0 and dismissed in onRequestFinish.
     */
    private SpinnerProgressDialog mProgressDialog;
    private boolean checkAllByCode; // true while a rejected select-all is put back, so no request is sent

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initEvent, because initEvent attaches listeners to the views
        // that initView looks up.
        view = View.inflate(getActivity(), R.layout.fragment_car_layout, null);
        initView();
        initEvent();

        return view;
    }

    /**
     * Looks up the refresh layout and the bottom settlement bar. With no saved token it opens
     * LoginActivity instead of loading the cart.
     */
    private void initView() {
        refreshLayoutCar = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout_car);
        refreshLayoutCar.setPrimaryColorsId(R.color.middleBlue, android.R.color.white);//设置主题颜色
        refreshLayoutCar.setDragRate(0.4f);
        // Only pull-to-refresh is used; the list is loaded whole, so load-more is turned off.
        refreshLayoutCar.setEnableLoadmore(false);
        rlCarBottomSettlement = (RelativeLayout) view.findViewById(R.id.rl_car_bottom_settlement);
        ckCarBottomSettlementAll = (CheckBox) view.findViewById(R.id.ck_car_bottom_settlement_all);
        tvCarBottomSettlementPrice = (TextView) view.findViewById(R.id.tv_car_bottom_settlement_price);
        tvCarBottomSettlement = (TextView) view.findViewById(R.id.tv_car_bottom_settlement);
        String token = Utils.getString(getActivity(), "token", "");
        if (token.isEmpty()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            getNetData();
        }


    }

    /**
     * Loads the cart as request what 0, the only one that shows the progress dialog. With an empty
     * token it just asks the user to log in.
     */
    private void getNetData() {
        String token = Utils.getString(getActivity(), "token", "");
        if (token.isEmpty()) {
            Utils.toastUtil.showToast(getActivity(), "请登录");
        } else {
            CommonRequest getCarRequest = new CommonRequest("https://shop.example/public/index.php/getGoodsListFromCar",
                    0, RequestMethod.GET);
            getCarRequest.add("token", token);
            addRequest(getCarRequest);
        }
    }

    /**
     * Empties the adapter's rows and resets the bottom bar to zero. It runs after a 251 reply and
     * on CommonEvent 3; finishRefresh stops any pull-down spinner still running.
     */
    private void refreshData() {
        Utils.toastUtil.showToast(getActivity(), "请登录");
        if (carAdapter != null) {
            carAdapter.mBeanList.clear();
            carAdapter.notifyDataSetChanged();
        }
        tvCarBottomSettlementPrice.setText("￥0.00");
        tvCarBottomSettlement.setText("结算(0)");
        refreshLayoutCar.finishRefresh();
    }

    @Override
    protected void onRequestSucceed(int what, String response) {
        // Request tags: 0 load, 1 delete, 2 quantity change, 3 single select, 4 select all, 5
        // unselect all, 6 pull refresh. In every case the JSON "code" 1 means success and 251
        // means the token was rejected.
        dataList = new ArrayList<>();
        switch (what) {
            case 0:
                try {
                    JSONObject mObject = new JSONObject(response);
                    int code = mObject.getInt("code");
                    if (code == 1) {
                        mCarBean = JSON.parseObject(response, CarBean.class);
                        // An empty cart still builds a new adapter and totals, so rows and prices
                        // from an earlier load are replaced by an empty list and ￥0.00.
                        if (mCarBean.data.goodsList.size() == 0) {
                            Utils.toastUtil.showToast(getActivity(), "您的购物车中还没有商品");
                            initRecyclerView();
                            initViewData();
                        } else {
                            dataList.addAll(mCarBean.data.goodsList);
                            initRecyclerView();
                            initViewData();
                        }
                    } else if (code == 251) {
                        Utils.toastUtil.showToast(getActivity(), mObject.getString("message"));
                        //清空token
                        Utils.setString(getActivity(), "token", "");
                        // Posted on the default EventBus so subscribers that handle what 3 also
                        // clear their logged-in state.
                        EventBus.getDefault().post(new CommonEvent(3));
                        //清空界面
                        refreshData();
                    } else {
                        Utils.toastUtil.showToast(getActivity(), "获取数据失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //删除
            case 1:
                try {
                    JSONObject mObject = new JSONObject(response);
                    int code = mObject.getInt("code");
                    if (code == 1) {
                        // remove(int) returns the removed bean, which is then removed from
                        // mCarBean's list by equals, so the row vanishes and settlement no longer
                        // counts it.
                        mCarBean.data.goodsList.remove(carAdapter.mBeanList.remove(carPosition));
                        carAdapter.notifyDataSetChanged();
                        initViewData();
                    } else if (code == 251) {
                        Utils.toastUtil.showToast(getActivity(), mObject.getString("message"));
                        //清空token
                        Utils.setString(getActivity(), "token", "");
                        EventBus.getDefault().post(new CommonEvent(3));
                        //清空界面
                        refreshData();
                    } else {
                        Utils.toastUtil.showToast(getActivity(), "获取数据失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //加减
            case 2:
                try {
                    JSONObject mObject = new JSONObject(response);
                    int code = mObject.getInt("code");
                    if (code == 1) {
                        //对加减之后的数量重新设置，重新结算
                        carAdapter.mBeanList.get(carPosition).num = "" + carNum;
                        carAdapter.notifyDataSetChanged();
                        initViewData();
                    } else if (code == 251) {
                        Utils.toastUtil.showToast(getActivity(), mObject.getString("message"));
                        //清空token
                        Utils.setString(getActivity(), "token", "");
                        EventBus.getDefault().post(new CommonEvent(3));
                        //清空界面
                        refreshData();
                    } else {
                        Utils.toastUtil.showToast(getActivity(), "请稍后尝试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    JSONObject mObject = new JSONObject(response);
                    int code = mObject.getInt("code");
                    if (code == 1) {
                        // Only a code-1 reply changes the row's select field, which initViewData
                        // uses for the totals.
                        carAdapter.mBeanList.get(carPosition).select = "" + selected;
                        carAdapter.notifyDataSetChanged();
                        initViewData();
                    } else if (code == 251) {
                        Utils.toastUtil.showToast(getActivity(), mObject.getString("message"));
                        //清空token
                        Utils.setString(getActivity(), "token", "");
                        EventBus.getDefault().post(new CommonEvent(3));
                        //清空界面
                        refreshData();
                    } else if (code == 2050) {
                        // On 2050 the row's select field is left unchanged; the adapter is only
                        // rebound and the server message shown.
                        carAdapter.notifyDataSetChanged();
                        Utils.toastUtil.showToast(getActivity(), mObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    JSONObject mObject = new JSONObject(response);
                    int code = mObject.getInt("code");
                    if (code == 1) {
                        // Marks every row selected locally so the totals match the server without
                        // a reload.
                        conductDataforSelect(1);
                        initViewData();
                    } else if (code == 251) {
                        Utils.toastUtil.showToast(getActivity(), mObject.getString("message"));
                        //清空token
                        Utils.setString(getActivity(), "token", "");
                        EventBus.getDefault().post(new CommonEvent(3));
                        //清空界面
                        refreshData();
                    } else if (code == 2050) {
                        // The flag makes the checkbox listener return early, so unticking the box
                        // here does not send an unselect-all request. Example: user ticks the box,
                        // request 4 returns 2050, the box goes back to unticked and nothing more
                        // is sent.
                        checkAllByCode = true;
                        ckCarBottomSettlementAll.setChecked(false);
                        checkAllByCode = false;
                        Utils.toastUtil.showToast(getActivity(), mObject.getString("message"));
                    } else {
                        checkAllByCode = true;
                        ckCarBottomSettlementAll.setChecked(false);
                        checkAllByCode = false;
                        Utils.toastUtil.showToast(getActivity(), mObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    JSONObject mObject = new JSONObject(response);
                    int code = mObject.getInt("code");
                    if (code == 1) {
                        conductDataforSelect(0);
                        initViewData();
                    } else if (code == 251) {
                        Utils.toastUtil.showToast(getActivity(), mObject.getString("message"));
                        //清空token
                        Utils.setString(getActivity(), "token", "");
                        EventBus.getDefault().post(new CommonEvent(3));
                        //清空界面
                        refreshData();
                    } else if (code == 2050) {
                        // Same guard as case 4, but the failed request was unselect-all, so the
                        // box is ticked again.
                        checkAllByCode = true;
                        ckCarBottomSettlementAll.setChecked(true);
                        checkAllByCode = false;
                        Utils.toastUtil.showToast(getActivity(), mObject.getString("message"));
                    } else {
                        checkAllByCode = true;
                        ckCarBottomSettlementAll.setChecked(true);
                        checkAllByCode = false;
                        Utils.toastUtil.showToast(getActivity(), mObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 6:
                try {
                    JSONObject mObject = new JSONObject(response);
                    int code = mObject.getInt("code");
                    if (code == 1) {
                        //设置刷新
                        refreshLayoutCar.finishRefresh(0);
                        mCarBean = JSON.parseObject(response, CarBean.class);
                        if (mCarBean.data.goodsList.size() == 0) {
                            Utils.toastUtil.showToast(getActivity(), "您的购物车中还没有商品");
                            initRecyclerView();
                            initViewData();
                        } else {
                            // A refresh rebuilds the adapter and decoration like the first load,
                            // using the new dataList.
                            dataList.addAll(mCarBean.data.goodsList);
                            initRecyclerView();
                            initViewData();
                        }
                    } else if (code == 251) {
                        Utils.toastUtil.showToast(getActivity(), mObject.getString("message"));
                        //清空token
                        Utils.setString(getActivity(), "token", "");
                        EventBus.getDefault().post(new CommonEvent(3));
                        refreshData();
                    } else {
                        refreshLayoutCar.finishRefresh(0);
                        Utils.toastUtil.showToast(getActivity(), mObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Ends the spinner in its failed state when the reply is not valid JSON.
                    refreshLayoutCar.finishRefresh(false);
                }
                break;

        }
    }

    /**
     * Writes the same "0" or "1" into each row's select; initViewData counts only rows whose
     * select equals "1".
     */
    private void conductDataforSelect(int select) {
        for (int i = 0; i < carAdapter.mBeanList.size(); i++) {
            carAdapter.mBeanList.get(i).select = "" + select;
        }
        carAdapter.notifyDataSetChanged();
    }

    /**
     * Runs for any request tag, so it also stops the refresh spinner after failures that did not
     * come from a pull.
     */
    @Override
    protected void onRequestFailed(int what, String response) {
        Utils.toastUtil.showToast(getActivity(), "请求失败");
        refreshLayoutCar.finishRefresh(0);
    }


    /**
     * Only the initial or event-driven load (what 0) shows this dialog; a pull refresh already has
     * its own spinner.
     */
    @Override
    protected void onRequestStart(int what) {
        if (what == 0) {
            mProgressDialog = new SpinnerProgressDialog(getActivity());
            mProgressDialog.show();
        }
    }


    /**
     * Dismisses the dialog that onRequestStart created for the same tag.
     */
    @Override
    protected void onRequestFinish(int what) {
        if (what == 0) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Builds a new adapter over dataList on each load and sets this fragment as its click
     * listener, so row taps arrive in onClick. The decoration is given the current item count,
     * which is why it is replaced every time.
     */
    private void initRecyclerView() {
        rvCarGoods = (RecyclerView) view.findViewById(R.id.rv_car_goods);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        rvCarGoods.setLayoutManager(layoutManager);

        carAdapter = new CarAdapter(dataList);
        carAdapter.onClickListener = this;
        if (myBottomItemDecoration != null) {
            rvCarGoods.removeItemDecoration(myBottomItemDecoration);
        }
        myBottomItemDecoration = new CarBottomItemDecoration(dataList.size());
        //给条目添加分割线
        rvCarGoods.addItemDecoration(myBottomItemDecoration);
        rvCarGoods.setAdapter(carAdapter);
    }

    /**
     * Sums quantity and quantity times price over the rows whose select is "1". Example: rows (num
     * "2", price "9.5", select "1"), (num "1", price "3", select "1") and (select "0") give
     * allSelectNum 3 and total 22.0, shown as "￥22.00" and "结算(3)".
     */
    private void initViewData() {
        allSelectPrice = 0;
        allSelectNum = 0;
        String allSelectNumStr = "";
        for (int i = 0; i < carAdapter.mBeanList.size(); i++) {
            if (carAdapter.mBeanList.get(i).select.equals("1")) {
                int itemNum = Integer.parseInt(carAdapter.mBeanList.get(i).num);
                float itemPrice = Float.valueOf(carAdapter.mBeanList.get(i).price);
                allSelectNum = allSelectNum + itemNum;
                allSelectPrice = allSelectPrice + (itemNum * itemPrice);
                // "##0.00" always keeps at least one integer digit and two decimals, so 0.5 shows
                // as "0.50". It is re-run for each selected row, so the last run holds the full
                // total.
                DecimalFormat fnum = new DecimalFormat("##0.00");
                allSelectNumStr = fnum.format(allSelectPrice);
            }

        }
        // With nothing selected allSelectNumStr is still empty, so a fixed zero price is shown
        // instead.
        if (allSelectNum == 0) {
            tvCarBottomSettlementPrice.setText("￥0.00");
        } else {
            tvCarBottomSettlementPrice.setText("￥" + allSelectNumStr);
        }

        tvCarBottomSettlement.setText("结算(" + allSelectNum + ")");
        // Every total refresh also rechecks login and sends a logged-out user to LoginActivity.
        String token = Utils.getString(getActivity(), "token", "");
        if (token.isEmpty()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Wires pull-to-refresh, the settlement button and the select-all checkbox.
     */
    private void initEvent() {
        //刷新加载监听事件
        refreshLayoutCar.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新
                String token = Utils.getString(getActivity(), "token", "");
                if (token.isEmpty()) {
                    // The spinner is closed before leaving for the login screen so it does not
                    // stay open.
                    refreshLayoutCar.finishRefresh(true);
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Same endpoint as getNetData, but tagged 6, so the reply takes the refresh
                    // branch and no progress dialog is shown.
                    CommonRequest getCarRequest = new CommonRequest("https://shop.example/public/index.php/getGoodsListFromCar",
                            6, RequestMethod.GET);
                    getCarRequest.add("token", token);
                    addRequest(getCarRequest);
                }
        }

        });

        //结算
        tvCarBottomSettlement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = Utils.getString(getActivity(), "token", "");
                if (token.isEmpty()) {
                    Utils.toastUtil.showToast(getActivity(), "请登录");
                } else if (allSelectNum == 0) {
                    Utils.toastUtil.showToast(getActivity(), "请选择所要结算的商品");
                } else {
                    // Builds the order list from mCarBean rather than the adapter, copying only
                    // the items marked "1"; "more" in onlyOrMore marks it as a multi-item order.
                    selectList = new ArrayList<>();
                    for (int i = 0; i < mCarBean.data.goodsList.size(); i++) {
                        if (mCarBean.data.goodsList.get(i).select.equals("1")) {
                            AffirmOrderChildBean.goodsListBean mGoodsListBean = new AffirmOrderChildBean.goodsListBean();
                            mGoodsListBean.img = mCarBean.data.goodsList.get(i).img;
                            mGoodsListBean.name = mCarBean.data.goodsList.get(i).name;
                            mGoodsListBean.price = mCarBean.data.goodsList.get(i).price;
                            mGoodsListBean.goodsNum = mCarBean.data.goodsList.get(i).num;
                            mGoodsListBean.type = mCarBean.data.goodsList.get(i).specifications;
                            selectList.add(mGoodsListBean);
                        }
                    }
                    Intent intent = new Intent(getActivity(), AffirmOrderActivity.class);
                    intent.putExtra("onlyOrMore", "more");
                    intent.putExtra("carList", (Serializable) selectList);
                    startActivity(intent);
                }

            }
        });

        // Runs once at setup: a missing token only shows a toast here, and the listeners below are
        // still attached.
        String token = Utils.getString(getActivity(), "token", "");
        if (token.isEmpty()) {
            Utils.toastUtil.showToast(getActivity(), "请登录");
        }
        ckCarBottomSettlementAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //设置所有的选择
                if (checkAllByCode) {
                    return;
                }
                // Ticked sends select-all (what 4, state 1); unticked sends unselect-all (what 5,
                // state 0).
                if (isChecked) {
                    checkAllRequest(1);
                } else {
                    unCheckAllRequest(0);
                }
            }
        });

    }

    //网络请求（全部不选择）
    private void unCheckAllRequest(int state) {
        // Unlike checkAllRequest, no token check happens here; the reply is handled in case 5 with
        // the given state, 0 from the listener.
        String token = Utils.getString(getActivity(), "token", "");
        CommonRequest checkedAllRequest = new CommonRequest("https://shop.example/public/index.php/choseAllCar",
                5, RequestMethod.GET);
        checkedAllRequest.add("token", token);
        checkedAllRequest.add("state", state);
        addRequest(checkedAllRequest);
    }

    //网络请求（全部选择）
    private void checkAllRequest(int state) {
        // Skips the request with a login prompt when there is no token; otherwise the reply is
        // handled in case 4.
        String token = Utils.getString(getActivity(), "token", "");
        if (token.isEmpty()) {
            Utils.toastUtil.showToast(getActivity(), "请登录");
        } else {
            CommonRequest checkedAllRequest = new CommonRequest("https://shop.example/public/index.php/choseAllCar",
                    4, RequestMethod.GET);
            checkedAllRequest.add("token", token);
            checkedAllRequest.add("state", state);
            addRequest(checkedAllRequest);
        }
    }

    @Override
    public void onClick(View view) {
        // The adapter tags each clickable view with its ViewType and row position; both are read
        // back here to route the tap.
        ViewType carType = Utils.getViewTypeOfTag(view);
        // Saved in a field because the delete dialog and the reply handlers read it after this
        // method returns.
        carPosition = Utils.getPositionOfTag(view);
        switch (carType) {
            case TYPE_EDIT:
                // Toggles only this row's edit flag and rebinds just that row.
                if (carAdapter.mBeanList.get(carPosition).edit) {
                    carAdapter.mBeanList.get(carPosition).edit = false;
                    edit = false;
                    carAdapter.notifyItemChanged(carPosition);
                } else {
                    carAdapter.mBeanList.get(carPosition).edit = true;
                    edit = true;
                    carAdapter.notifyItemChanged(carPosition);
                }
                break;
            case TYPE_DELETE:
                clickDialogDelete();
                break;
            case TYPE_ADD:
                // The direction flag must be set before addOrSubGoodsNum reads it.
                addCarNum = true;
                addOrSubGoodsNum();
                break;
            case TYPE_SUB:
                addCarNum = false;
                addOrSubGoodsNum();
                break;
            case TYPE_CHECK:
                //选择
                selectItem();
                break;
            case TYPE_DETAILED:
                GoodDetailedActivity.launch(getActivity(), carAdapter.mBeanList.get(carPosition).id);
                break;
        }

    }

    /**
     * Flips the selection using the adapter's yesOrNoMap keyed by row position: "1" becomes 0, "0"
     * becomes 1, and any other value becomes 0. The map is updated at once, but the row's select
     * field only changes when the reply is code 1.
     */
    private void selectItem() {
        String token = Utils.getString(getActivity(), "token", "");
        String goodsId = carAdapter.mBeanList.get(carPosition).id;
        String yesOrNo = carAdapter.yesOrNoMap.get(carPosition);
        String type = carAdapter.mBeanList.get(carPosition).specifications;
        //选择状态
        if (yesOrNo.equals("1")) {
            selected = 0;
            carAdapter.yesOrNoMap.put(carPosition, "0");
        } else if (yesOrNo.equals("0")) {
            selected = 1;
            carAdapter.yesOrNoMap.put(carPosition, "1");
        } else {
            selected = 0;
            carAdapter.yesOrNoMap.put(carPosition, "0");
        }

        // Without a token the map entry is still flipped, but no request is sent.
        if (!token.isEmpty()) {
            CommonRequest addGoodsRequest = new CommonRequest("https://shop.example/public/index.php/changeGoodsCarMessage",
                    3, RequestMethod.GET);
            addGoodsRequest.add("token", token);
            addGoodsRequest.add("goodsId", goodsId);
            addGoodsRequest.add("select", selected);
            addGoodsRequest.add("specifications", type);
            addRequest(addGoodsRequest);
        }
    }

    /**
     * Computes the new quantity into carNum and sends it as request what 2. Example: num "3" gives
     * 4 when adding or 2 when subtracting.
     */
    private void addOrSubGoodsNum() {
        String carNumStr = carAdapter.mBeanList.get(carPosition).num;
        if (addCarNum) {
            carNum = Integer.parseInt(carNumStr) + 1;
        } else {
            //实现至少要有一个（加减）
            if (Integer.parseInt(carNumStr) > 1) {
                carNum = Integer.parseInt(carNumStr) - 1;
            } else if (Integer.parseInt(carNumStr) == 1) {
                // At quantity 1 a subtract sends nothing, so this path never lowers a quantity
                // below 1.
                return;
            }
        }
        String token = Utils.getString(getActivity(), "token", "");
        String goodsId = carAdapter.mBeanList.get(carPosition).id;
        String type = carAdapter.mBeanList.get(carPosition).specifications;
        if (!token.isEmpty()) {
            CommonRequest addGoodsRequest = new CommonRequest("https://shop.example/public/index.php/changeGoodsCarMessage",
                    2, RequestMethod.GET);
            addGoodsRequest.add("token", token);
            addGoodsRequest.add("goodsId", goodsId);
            addGoodsRequest.add("num", carNum);
            addGoodsRequest.add("specifications", type);
            addRequest(addGoodsRequest);
        }

    }

    /**
     * Asks for confirmation before removing the row at carPosition. OK reads the row's id and
     * specifications when it is tapped and sends request what 1; Cancel only closes the dialog.
     */
    public void clickDialogDelete() {
        final MySimpleDialog dialog = new MySimpleDialog(getActivity(), R.style.myDialog, R.layout.dialog_exit_setting);
        dialog.show();
        TextView tvCancel = (TextView) dialog.findViewById(R.id.dialog_cancle_textView);
        TextView tvOk = (TextView) dialog.findViewById(R.id.dialog_ok_textView);
        TextView tvMessage = (TextView) dialog.findViewById(R.id.dialog_one_textView);
        tvMessage.setText("是否从购物车中移除此商品？");
        tvOk.setText("确定");
        tvCancel.setText("取消");

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String token = Utils.getString(getActivity(), "token", "");
                String goodsId = carAdapter.mBeanList.get(carPosition).id;
                String type = carAdapter.mBeanList.get(carPosition).specifications;
                // With no token the dialog still closes, but nothing is deleted.
                if (!token.isEmpty()) {
                    CommonRequest deleteCarItemRequest = new CommonRequest("https://shop.example/public/index.php/deleteGoodsFromCar",
                            1, RequestMethod.GET);
                    deleteCarItemRequest.add("token", token);
                    deleteCarItemRequest.add("goodsId", goodsId);
                    deleteCarItemRequest.add("specifications", type);
                    addRequest(deleteCarItemRequest);
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    @Subscribe
    public void onEvent(CommonEvent event) {
        // Events 1 and 2 both reload the cart through getNetData (what 0, with the progress
        // dialog); event 3 clears the screen as after a rejected token.
        switch (event.getWhat()) {
            case 1:
                getNetData();
                break;
            case 2:
                getNetData();
                break;
            case 3:
                refreshData();
                break;

        }
    }
}
