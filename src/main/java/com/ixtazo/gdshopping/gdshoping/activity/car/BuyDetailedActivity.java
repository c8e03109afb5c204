/*
 * Lets the user choose a specification and quantity for one goods item, then either buys it at
 * once or adds it to the cart, depending on the "extra" value passed to launch. onCreate binds the
 * views, and initView fires the goods-detail request (what 0) before initEvent wires the
 * listeners, so the confirm button does nothing until that response has built mAdapter. A
 * successful detail response fills the bean, the price, the image and the type label, and splits
 * the specification string into the adapter list with its first item preselected. Taps on spec
 * items come back through onClick, which moves the selection and records goodsType. Confirm then
 * reads goodsType, goodsNum and the bean either to open the order screen or to send the
 * add-to-cart request (what 1).
 */
package com.ixtazo.gdshopping.gdshoping.activity.car;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.BaseActivity;
import com.ixtazo.gdshopping.gdshoping.activity.LoginActivity;
import com.ixtazo.gdshopping.gdshoping.activity.classify.AffirmOrderActivity;
import com.ixtazo.gdshopping.gdshoping.adapter.BuyGoodsTypeAdapter;
import com.ixtazo.gdshopping.gdshoping.bean.BuyGoodsDetailedTypeBean;
import com.ixtazo.gdshopping.gdshoping.bean.GoodsDetailedBean;
import com.ixtazo.gdshopping.gdshoping.utils.CommonEvent;
import com.ixtazo.gdshopping.gdshoping.utils.CommonRequest;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.view.SpinnerProgressDialog;
import com.ixtazo.gdshopping.gdshoping.view.flowLayout.FlowLayoutManager;
import com.squareup.picasso.Picasso;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyDetailedActivity extends BaseActivity {

    private LinearLayout llBuyGoodsTopUseless;

    private ImageView ivBuyGoodsPicture;
    private TextView tvBuyGoodsPrice;
    private TextView tvBuyGoodsRepertoryNum;
    private TextView tvBuyGoodsType;
    private ImageView ivBuyGoodsFinish;
    private RecyclerView rvBuyGoodsType;

    private TextView tvBuyDetailedAddCar;
    private ImageView ivBuyGoodsAddNum;
    private TextView tvBuyGoodsNum;
    private ImageView ivBuyGoodsSubNum;

    private SpinnerProgressDialog mProgressDialog;

    private List<Object> mList;
    /**
     * Null until a detail response with code 1 arrives; the buy branch dereferences it, which is
     * reached only once mAdapter is also set.
     */
    private GoodsDetailedBean goodsDetailedBean;
    private List<BuyGoodsDetailedTypeBean> mTypeList;
    private BuyGoodsTypeAdapter mAdapter;

    private int mPosition;
    /**
     * An empty string means no spec has been tapped yet; both confirm paths then fall back to the
     * first adapter item, which is the one preselected.
     */
    private String goodsType = "";
    /**
     * Starts from the quantity text in the layout; the minus button never takes it below 1.
     */
    private int goodsNum;
    private String id;
    private String extra;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_buy_detailed);

        initView();
        initEvent();
    }

    /**
     * The confirm button acts only when extra is "buy" or "car"; any other value leaves it inert
     * after login.
     */
    public static void launch(Context context,String id,String extra){
        Intent intent = new Intent(context, BuyDetailedActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("extra",extra);
        context.startActivity(intent);
    }

    private void initView() {
        llBuyGoodsTopUseless = (LinearLayout)findViewById(R.id.ll_buy_goods_top_useless);

        ivBuyGoodsPicture = (ImageView)findViewById(R.id.iv_buy_goods_picture);
        tvBuyGoodsPrice = (TextView)findViewById(R.id.tv_buy_goods_price);
        tvBuyGoodsRepertoryNum = (TextView)findViewById(R.id.tv_buy_goods_repertory_num);
        tvBuyGoodsType = (TextView)findViewById(R.id.tv_buy_goods_type);
        ivBuyGoodsFinish = (ImageView)findViewById(R.id.iv_buy_goods_finish);
        rvBuyGoodsType = (RecyclerView)findViewById(R.id.rv_buy_goods_type_and_num);
        tvBuyDetailedAddCar = (TextView)findViewById(R.id.tv_buy_detailed_add_car);
        ivBuyGoodsAddNum = (ImageView)findViewById(R.id.iv_buy_goods_add_num);
        tvBuyGoodsNum = (TextView)findViewById(R.id.tv_buy_goods_num);
        ivBuyGoodsSubNum = (ImageView)findViewById(R.id.iv_buy_goods_sub_num);

        // The detail request starts here, before initEvent has read extra or registered any
        // listener.
        getNetData();
    }

    private void initEvent() {
        extra = getIntent().getStringExtra("extra");
        final String goodsNumStr = tvBuyGoodsNum.getText().toString();
        // The layout's initial quantity text must be an integer, or parseInt throws here during
        // onCreate.
        goodsNum = Integer.parseInt(goodsNumStr);

        llBuyGoodsTopUseless.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivBuyGoodsFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ivBuyGoodsAddNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodsNum++;
                tvBuyGoodsNum.setText(goodsNum+"");
            }
        });
        ivBuyGoodsSubNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps the quantity at 1 or more; a tap at 1 is ignored.
                if(goodsNum > 1){
                    goodsNum--;
                    tvBuyGoodsNum.setText(goodsNum+"");
                }
            }
        });

        tvBuyDetailedAddCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = Utils.getString(BuyDetailedActivity.this,"token","");
                // With no stored token the user is only sent to login and nothing is ordered or
                // added.
                if(token.isEmpty()){
                    Intent intent = new Intent(BuyDetailedActivity.this, LoginActivity.class);
                    startActivity(intent);
                }else if(mAdapter != null){
                    if(extra.equals("buy")){
                        // Example: user never tapped a spec in list "A","B" gives goodsType "A",
                        // matching the highlighted item.
                        if(goodsType.isEmpty()){
                            goodsType = mAdapter.mBeanList.get(0).goodsType;
                        }
                        String goodsNumStr = tvBuyGoodsNum.getText().toString();
                        Intent intent = new Intent(BuyDetailedActivity.this, AffirmOrderActivity.class);
                        intent.putExtra("onlyOrMore", "only");
                        intent.putExtra("goodsId",getIntent().getStringExtra("id"));
                        // Passes the first image path, or "" when the goods has no images.
                        intent.putExtra("img", BuyDetailedActivity.this.goodsDetailedBean.data.goodsInfo.imageList.isEmpty() ? "" : BuyDetailedActivity.this.goodsDetailedBean.data.goodsInfo.imageList.get(0));
                        intent.putExtra("name", BuyDetailedActivity.this.goodsDetailedBean.data.goodsInfo.name);
                        intent.putExtra("price", BuyDetailedActivity.this.goodsDetailedBean.data.goodsInfo.price);
                        intent.putExtra("type", goodsType);
                        intent.putExtra("goodsNum", goodsNumStr);
                        startActivity(intent);
                        // Closes this chooser once the order screen has been started.
                        finish();
                    }else if(extra.equals("car")){
                        addGoodsToCar();
                    }
                }
            }
        });
    }

    /**
     * Sends the add-to-cart request tagged what 1 with the current quantity and spec; with an
     * empty token no request is sent.
     */
    private void addGoodsToCar() {
        String token = Utils.getString(this,"token","");
        if(goodsType.isEmpty()){
            goodsType = mAdapter.mBeanList.get(0).goodsType;
        }
        id = getIntent().getStringExtra("id");

        if(!token.isEmpty()){

            CommonRequest addToCarRequest = new CommonRequest("https://shop.example/public/index.php/addGoodsCar", 1,RequestMethod.GET);
            addToCarRequest.add("token", token);
            addToCarRequest.add("goodsId",id);
            addToCarRequest.add("num",goodsNum);
            addToCarRequest.add("specifications",goodsType);

            addRequest(addToCarRequest);
        }
    }

    private void getNetData(){
        id = getIntent().getStringExtra("id");
        CommonRequest goodsDetailedRequest = new CommonRequest("http://shop.example/public/index.php/getGoodsInfo", 0, RequestMethod.GET);
        goodsDetailedRequest.add("id", id);

        addRequest(goodsDetailedRequest);
    }

    @Override
    protected void onRequestSucceed(int what, String response) {
        // what tells the two requests apart: 0 is goods detail, 1 is add to cart.
        switch (what){
            case 0:
                try {
                    JSONObject mObject = new JSONObject(response);
                    int code = mObject.getInt("code");
                    // The code field is read first with org.json; the full fastjson bean is parsed
                    // only on code 1.
                    if(code == 1){
                        goodsDetailedBean = JSON.parseObject(response, GoodsDetailedBean.class);
                        initViewData();
                        initRecyclerView();
                    }else if(code == 251){
                        Utils.toastUtil.showToast(this,mObject.getString("message"));
                        Utils.setString(this,"token","");
                        EventBus.getDefault().post(new CommonEvent(3));
                    }else{
                        Utils.toastUtil.showToast(this,"加载数据失败");
                    }
                } catch (JSONException e) {
                    Utils.toastUtil.showToast(this,"加载数据失败");
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    JSONObject mObject = new JSONObject(response);
                    int code = mObject.getInt("code");
                    if(code == 1){
                        Utils.toastUtil.showToast(this,mObject.getString("message"));
                        // Posts CommonEvent(1) carrying the quantity as a string, then closes the
                        // screen.
                        EventBus.getDefault().post(new CommonEvent(1,goodsNum+""));
                        finish();
                    }else if(code == 251){
                        Utils.toastUtil.showToast(this,mObject.getString("message"));
                        Utils.setString(this,"token","");
                        EventBus.getDefault().post(new CommonEvent(3));
                    }else{
                        Utils.toastUtil.showToast(this,"加载数据失败");
                    }
                } catch (JSONException e) {
                    // A malformed add-to-cart response only prints the stack trace, with no toast.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onRequestFailed(int what, String response) {
        Utils.toastUtil.showToast(this,"请求失败");
    }

    @Override
    protected void onRequestStart(int what) {
        switch (what){
            case 0:
                // Only the detail request shows the spinner; the add-to-cart request runs without
                // one.
                mProgressDialog = new SpinnerProgressDialog(this);
                mProgressDialog.show();
                break;
        }
    }

    @Override
    protected void onRequestFinish(int what) {
        // Dismisses only the detail spinner, and only if onRequestStart created it.
        if(what == 0 && mProgressDialog != null){
            mProgressDialog.dismiss();
        }
    }

    private void initViewData() {
        if(goodsDetailedBean.data.goodsInfo.imageList.size()!=0){
            // The image URL is the host prefix plus the first relative path; gray is shown while
            // loading and on error.
            Picasso.with(this).load("http://shop.example/"+goodsDetailedBean.data.goodsInfo.imageList.get(0))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.color.colorLightGray)
                    .error(R.color.colorLightGray)
                    .into(ivBuyGoodsPicture);
        }

        tvBuyGoodsPrice.setText("￥"+goodsDetailedBean.data.goodsInfo.price);

        // Full-width commas are turned into ASCII ones before splitting; e.g. "A，B,C" gives
        // ["A","B","C"] and the label shows "A". An empty string yields one empty piece.
        String[] strs = goodsDetailedBean.data.goodsInfo.pecifications.replace("，",",").split(",");
        tvBuyGoodsType.setText(strs[0]);
    }


    private void initRecyclerView() {
        mTypeList = new ArrayList<>();
        // The same split as initViewData, so adapter item 0 matches the label set there.
        String[] strs = goodsDetailedBean.data.goodsInfo.pecifications.replace("，",",").split(",");
        int len = strs.length;
        for (int i=0;i<len;i++){
            BuyGoodsDetailedTypeBean mTypeBean = new BuyGoodsDetailedTypeBean();
            mTypeBean.goodsType = strs[i];
            // Only the first piece starts selected, matching the goodsType fallback in the confirm
            // paths.
            if(i == 0){
                mTypeBean.select = true;
            }
            mTypeList.add(mTypeBean);
        }

        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        rvBuyGoodsType.setLayoutManager(flowLayoutManager);
        mAdapter = new BuyGoodsTypeAdapter();
        mAdapter.setDatas(mTypeList);
        rvBuyGoodsType.setAdapter(mAdapter);
        // Adapter item clicks are routed to this activity's onClick.
        mAdapter.onClickListener = this;
    }

    @Override
    public void onClick(View v) {
        // The tapped view's tag carries both its view type and its adapter position.
        ViewType mViewType = Utils.getViewTypeOfTag(v);
        mPosition = Utils.getPositionOfTag(v);
        goodsType = mAdapter.mBeanList.get(mPosition).goodsType;
        // All items are cleared before one is set, so exactly one stays selected.
        for(int i=0;i<mAdapter.mBeanList.size();i++){
            mAdapter.mBeanList.get(i).select = false;
        }
        mAdapter.mBeanList.get(mPosition).select = true;
        mAdapter.notifyDataSetChanged();

        // Selection and goodsType change for any tapped view type, but the label updates only for
        // TYPE_LAYOUT taps.
        if(mViewType.equals(ViewType.TYPE_LAYOUT)){
            tvBuyGoodsType.setText(goodsType);
        }
    }
}
