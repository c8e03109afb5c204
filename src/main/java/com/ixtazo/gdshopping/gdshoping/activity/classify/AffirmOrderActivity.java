/*
 * Order confirmation screen that loads the user's default delivery address and builds a three-part
 * list: the address, the goods passed in through the intent, and a payment section. It also shows
 * the summed price and, on submit, creates either a single-item or a cart order before opening
 * payment selection with the returned order number. Each network call carries a request id (0
 * address, 1 single order, 2 cart order), and onRequestSucceed branches on that id. The
 * "onlyOrMore" intent extra chooses both how the goods list is built and which submit request is
 * sent. Submitting sends the address id captured from the last successful address response.
 */
package com.ixtazo.gdshopping.gdshoping.activity.classify;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.BaseActivity;
import com.ixtazo.gdshopping.gdshoping.activity.car.SelectPayWayActivity;
import com.ixtazo.gdshopping.gdshoping.activity.mine.AddressManageActivity;
import com.ixtazo.gdshopping.gdshoping.adapter.AffirmOrderAdapter;
import com.ixtazo.gdshopping.gdshoping.bean.AffirmOrderBottomBean;
import com.ixtazo.gdshopping.gdshoping.bean.AffirmOrderChildBean;
import com.ixtazo.gdshopping.gdshoping.bean.AffirmOrderTopBean;
import com.ixtazo.gdshopping.gdshoping.bean.SubmitOrderBean;
import com.ixtazo.gdshopping.gdshoping.utils.CommonEvent;
import com.ixtazo.gdshopping.gdshoping.utils.CommonRequest;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.view.MySimpleDialog;
import com.yanzhenjie.nohttp.RequestMethod;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for list rows through the adapter's onClickListener field, so onClick
 * below receives taps from inside the RecyclerView.
 */
public class AffirmOrderActivity extends BaseActivity {

    private ImageView ivAffirmOrderBack;
    private RecyclerView rvAffirmOrder;
    private TextView tvAffirmOrderAllPrice;
    private Button btnAffirmSubmitOrder;
    /**
     * Rows in fixed order: index 0 is the address info, 1 the goods bean, 2 the bottom payment
     * bean; rebuilt on every successful address load.
     */
    private List<Object> mObjectList;
    private AffirmOrderTopBean mTopBean;
    /**
     * Replaced with a new list on each initRvData call, so repeated address loads never accumulate
     * duplicate goods.
     */
    private List<AffirmOrderChildBean.goodsListBean> goodsList;
    private String orderNum;//订单号
    /**
     * Set only when the address request returns code 1; until then submit requests send it unset.
     */
    private String addressId;//收货地址的id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无title
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_affirm_order);
        // initView already queues an address request, and onStart runs right after onCreate and
        // queues another, so a first launch can parse two address responses and build the list
        // twice.
        initView();
        initEvent();
    }

    private void initView() {
        ivAffirmOrderBack = (ImageView) findViewById(R.id.iv_affirm_order_back);
        rvAffirmOrder = (RecyclerView) findViewById(R.id.rv_affirm_order);
        tvAffirmOrderAllPrice = (TextView) findViewById(R.id.tv_affirm_order_all_price);
        btnAffirmSubmitOrder = (Button) findViewById(R.id.btn_affirm_submit_order);
        //获取收货地址信息
        getAddressFromNet();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //获取收货地址信息
        getAddressFromNet();
    }

    /**
     * 提交订单（多件商品）
     */
    private void submitOrderMore() {
        String token = Utils.getString(this, "token", "");
        if (token.isEmpty()) {
            Utils.toastUtil.showToast(this,"请登录");
            return;
        }
        // Request id 2 routes the reply to the cart branch; only token and address id are sent, no
        // goods details.
        CommonRequest submitOrderMoreRequest =
                new CommonRequest("https://shop.example/public/index.php/addOrder", 2, RequestMethod.GET);
        submitOrderMoreRequest.add("token", token);
        submitOrderMoreRequest.add("addressid", addressId);
        addRequest(submitOrderMoreRequest);
    }

    /**
     * 提交订单（单件商品）
     */
    private void submitOrderOnly() {
        String token = Utils.getString(this, "token", "");
        if (token.isEmpty()) {
            Utils.toastUtil.showToast(this,"请登录");
            return;
        }
        // Request id 1; the goods id, quantity and specification come from the same intent extras
        // used to build the displayed row.
        CommonRequest submitOrderOnlyRequest =
                new CommonRequest("https://shop.example/public/index.php/addOrder", 1, RequestMethod.GET);
        submitOrderOnlyRequest.add("token", token);
        submitOrderOnlyRequest.add("addressid", addressId);
        submitOrderOnlyRequest.add("goodsId", getIntent().getStringExtra("goodsId"));
        submitOrderOnlyRequest.add("num", getIntent().getStringExtra("goodsNum"));
        submitOrderOnlyRequest.add("specifications", getIntent().getStringExtra("type"));
        addRequest(submitOrderOnlyRequest);
    }

    /**
     * 获取收货地址信息——返回json串（全部接收为本地字符串）
     */
    private void getAddressFromNet() {
        String token = Utils.getString(this, "token", "");
        if (token.isEmpty()) {
            Utils.toastUtil.showToast(this,"请登录");
            return;
        }
        // Request id 0; a success rebuilds the whole list through initRvData.
        CommonRequest getAddressRequest =
                new CommonRequest("https://shop.example/public/index.php/getDefaultAddress",0,RequestMethod.GET);
        getAddressRequest.add("token", token);
        addRequest(getAddressRequest);
    }

    @Override
    protected void onRequestSucceed(int what, String response) {
        // In every branch code 1 means success, and code 251 clears the stored token and posts
        // CommonEvent(3) so the user must log in again; an unknown id is ignored.
        switch (what) {
            case 0:
                try {
                    JSONObject addressObject = new JSONObject(response);
                    if (addressObject.getInt("code") == 1) {
                        //json串解析成bean对象
                        mTopBean = JSON.parseObject(response,AffirmOrderTopBean.class);
                        //保存收货地址的id
                        addressId = mTopBean.data.addressInfo.id;
                        initRvData();//初始化RecyclerView的数据源
                    } else if (addressObject.getInt("code") == 251) {//重新登录
                        Utils.toastUtil.showToast(this,"请重新登录");
                        //退出
                        Utils.setString(this,"token","");
                        EventBus.getDefault().post(new CommonEvent(3));
                    } else if (addressObject.getString("message").equals("该用户没有地址信息")){
                        clickDialogClean();
                    }else {
                        Utils.toastUtil.showToast(this,addressObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Same handling as case 2 except that this branch also plays the open animation when
            // moving to payment selection.
            case 1:
                try {
                    JSONObject addressObject = new JSONObject(response);
                    if (addressObject.getInt("code") == 1) {
                        //json串解析成bean对象
                        SubmitOrderBean submitOrderBean =
                                JSON.parseObject(response,SubmitOrderBean.class);
                        //保存订单号
                        orderNum = submitOrderBean.data.orderNum;
                        Intent intent=new Intent(this,SelectPayWayActivity.class);
                        intent.putExtra("ordernumber",orderNum);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_open, 0);
                    } else if (addressObject.getInt("code") == 251) {//重新登录
                        Utils.toastUtil.showToast(this,"请重新登录");
                        //退出
                        Utils.setString(this,"token","");
                        EventBus.getDefault().post(new CommonEvent(3));
                     }else {
                        Utils.toastUtil.showToast(this,"获取数据失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    JSONObject addressObject = new JSONObject(response);
                    if (addressObject.getInt("code") == 1) {
                        //json串解析成bean对象
                        SubmitOrderBean submitOrderBean =
                                JSON.parseObject(response,SubmitOrderBean.class);
                        //保存订单号
                        orderNum = submitOrderBean.data.orderNum;
                        Intent intent=new Intent(this,SelectPayWayActivity.class);
                        intent.putExtra("ordernumber",orderNum);
                        startActivity(intent);
                    } else if (addressObject.getInt("code") == 251) {//重新登录
                        Utils.toastUtil.showToast(this,"请重新登录");
                        //退出
                        Utils.setString(this,"token","");
                        EventBus.getDefault().post(new CommonEvent(3));
                    }else {
                        Utils.toastUtil.showToast(this,"获取数据失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The toast text tells the user whether the failed call was the address fetch (id 0) or either
     * order submit (ids 1 and 2).
     */
    @Override
    protected void onRequestFailed(int what, String response) {
        switch (what) {
            case 0:
                Utils.toastUtil.showToast(this,"获取地址请求失败");
                break;
            case 1:
            case 2:
                Utils.toastUtil.showToast(this,"提交订单请求失败");
                break;
            default:
                break;
        }
    }

    /**
     * Uses mTopBean from the latest address response, so it must run only after request 0
     * succeeds.
     */
    private void initRvData() {
        mObjectList = new ArrayList<>();
        /*
        0.TopBean 地址信息
         */
        mObjectList.add(mTopBean.data.addressInfo);
        /*
        1.ChildBean 商品信息
         */
        AffirmOrderChildBean mChildBean = new AffirmOrderChildBean();
        // The extra must be "only" or "more"; with any other value the goods bean keeps a null
        // goodsList and the total text is left as it was.
        String fromWhere = getIntent().getStringExtra("onlyOrMore");

        if (fromWhere.equals("only")) {//单独购买
            goodsList = new ArrayList<>();
            AffirmOrderChildBean.goodsListBean mGoodsListBean = new AffirmOrderChildBean.goodsListBean();
            mGoodsListBean.goodsId = getIntent().getStringExtra("goodsId");
            mGoodsListBean.img = getIntent().getStringExtra("img");
            mGoodsListBean.name = getIntent().getStringExtra("name");
            mGoodsListBean.price = getIntent().getStringExtra("price");
            mGoodsListBean.goodsNum = getIntent().getStringExtra("goodsNum");
            mGoodsListBean.type = getIntent().getStringExtra("type");
            //添加到集合里
            goodsList.add(mGoodsListBean);
            sumAllprice(goodsList);
            //商品列表（含商品、规格等）的bean类
            mChildBean.goodsList = goodsList;
        } else if (fromWhere.equals("more")) {//车内购买
            goodsList = new ArrayList<>();//商品列表（含商品、规格等）的bean类的集合
            List<AffirmOrderChildBean.goodsListBean> fromCarList =
                    (List<AffirmOrderChildBean.goodsListBean>) getIntent().getSerializableExtra("carList");
            goodsList.addAll(fromCarList);
            //总价为选择的商品价格的总和
            sumAllprice(goodsList);
            //商品列表（含商品、规格等）的bean类
            mChildBean.goodsList = goodsList;
        }
        //商品信息
        mObjectList.add(mChildBean);
        /*
        2.BottomBean 支付方式
         */
        AffirmOrderBottomBean mBottomBean = new AffirmOrderBottomBean();
        // An empty bean; it only marks the third row for the adapter.
        mObjectList.add(mBottomBean);
        //给rv
        initRecyclerView();
    }

    /**
     * 计算总价
     *
     * @param goodsList
     */
    private void sumAllprice(List<AffirmOrderChildBean.goodsListBean> goodsList) {
        // Price is quantity times unit price summed as float. For example, rows (2 × "9.90") and
        // (1 × "5.5") give 19.8 + 5.5 = 25.3, shown as "25.30".
        float allSelectPrice = 0f;
        int allSelectNum = 0;
        String allSelectNumStr = "";
        for (int i = 0; i < goodsList.size(); i++) {
            // goodsNum and price are strings from the intent or cart; a non-numeric value throws
            // NumberFormatException here.
            int itemNum = Integer.parseInt(goodsList.get(i).goodsNum);
            float itemPrice = Float.valueOf(goodsList.get(i).price);
            allSelectNum += itemNum;
            allSelectPrice += itemNum * itemPrice;
            //金钱保留两位小数点
            DecimalFormat fnum = new DecimalFormat("##0.00");
            // Formatted each pass, so the value after the last item is the total; an empty list
            // leaves the string empty and the price text blank.
            allSelectNumStr = fnum.format(allSelectPrice);
        }
        tvAffirmOrderAllPrice.setText(allSelectNumStr);
    }

    /**
     * A new adapter is created on every rebuild, which drops the previous list's scroll state.
     */
    private void initRecyclerView() {
        LinearLayoutManager affirmOrderManager = new LinearLayoutManager(this);
        rvAffirmOrder.setLayoutManager(affirmOrderManager);
        AffirmOrderAdapter affirmOrderAdapter = new AffirmOrderAdapter(mObjectList);
        // Row clicks handled by the adapter are forwarded to this activity's onClick.
        affirmOrderAdapter.onClickListener = this;
        rvAffirmOrder.setAdapter(affirmOrderAdapter);
    }

    private void initEvent() {
        ivAffirmOrderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Reads "onlyOrMore" again at click time rather than caching it, so the same precondition
        // as initRvData applies.
        btnAffirmSubmitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getIntent().getStringExtra("onlyOrMore").equals("only")) {//单独购买
                    submitOrderOnly();
                } else if (getIntent().getStringExtra("onlyOrMore").equals("more")) {//车内购买
                    submitOrderMore();
                }
            }
        });
    }

    /**
     * Only the address row (TYPE_TOP) reacts; choosing an address there takes effect through the
     * onStart refetch on return.
     */
    @Override
    public void onClick(View v) {
        ViewType mViewType = Utils.getViewTypeOfTag(v);
        if (mViewType.equals(ViewType.TYPE_TOP)) {
            Intent intent = new Intent(this, AddressManageActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 还没有设置收货地址弹窗
     */
    public void clickDialogClean() {
        final MySimpleDialog dialog = new MySimpleDialog(this, R.style.myDialog, R.layout.dialog_exit_setting);
        dialog.show();
        TextView tvCancel = (TextView) dialog.findViewById(R.id.dialog_cancle_textView);
        TextView tvOk = (TextView) dialog.findViewById(R.id.dialog_ok_textView);
        TextView textView = (TextView) dialog.findViewById(R.id.dialog_one_textView);
        textView.setText("您还没有设置收货地址");
        tvOk.setText("去设置");
        tvOk.setTextColor(getResources().getColor(R.color.red));
        tvCancel.setText("取消");
        //确定按钮【新设收货地址】
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(AffirmOrderActivity.this, AddressManageActivity.class);
                mIntent.putExtra("add", "add");
                startActivity(mIntent);
                // The dialog is dismissed after starting the activity so that the address screen
                // appears on top when the user leaves the dialog.
                dialog.dismiss();
            }
        });
        //取消按钮
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing first and then dismissing closes both the dialog and the order screen
                // in one tap.
                AffirmOrderActivity.this.finish();
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onEvent(CommonEvent event) {
        switch (event.getWhat()) {
            case 10://刷新头部
                getAddressFromNet();
                break;
            default:
                break;
        }
    }
}
