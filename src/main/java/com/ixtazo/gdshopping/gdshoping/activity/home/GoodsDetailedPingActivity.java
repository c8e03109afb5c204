/*
 * Lists all comments for one product. The goodsId extra and the stored token go into a single
 * request numbered 0, and a spinner dialog is shown while it runs. A successful reply is parsed
 * into mDataList and bound to the RecyclerView. A reply code of 251 shows the server's own
 * message, clears the stored token and posts CommonEvent(3).
 */
package com.ixtazo.gdshopping.gdshoping.activity.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.BaseActivity;
import com.ixtazo.gdshopping.gdshoping.adapter.GoodsEvaluateAdapter;
import com.ixtazo.gdshopping.gdshoping.bean.GoodsAllPingBean;
import com.ixtazo.gdshopping.gdshoping.utils.CommonEvent;
import com.ixtazo.gdshopping.gdshoping.utils.CommonRequest;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.view.BottomItemDecoration;
import com.ixtazo.gdshopping.gdshoping.view.SpinnerProgressDialog;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailedPingActivity extends BaseActivity{

    private RecyclerView rvPingAll;
    private ImageView ivGoodsDetailedPingBack;
    private BottomItemDecoration myBottomItemDecoration;
    private TextView tvGoodsDetailedPingCarNum;
    private CheckBox cbGoodsDetailedPingCollect;
    private Button btnGoodsDetailedPingBuyNow;
    private Button btnGoodsDetailedPingAddCar;

    private SpinnerProgressDialog mProgressDialog;

    /**
     * Replaced with a fresh list on each successful reply, then passed to the adapter and used to
     * size the divider decoration.
     */
    private List<GoodsAllPingBean.DataBean.CommentBean> mDataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //setContentView之前调用，去掉title
        setContentView(R.layout.activity_goods_detailed_ping);
        initView();
        inetEvent();

    }

    private void initView() {
        ivGoodsDetailedPingBack = findViewById(R.id.iv_goods_detailed_ping_back);
        getNetData();



    }

    private void getNetData() {
        String token = Utils.getString(this,"token","");
        // This screen reads the key "goodsId", unlike the detail screen, which uses "id".
        String goodsId = getIntent().getStringExtra("goodsId");

        CommonRequest goodsPingRequest = new CommonRequest("https://www.shop.example/public/index.php/getCommentForGoods",0, RequestMethod.GET);
        goodsPingRequest.add("token",token);
        goodsPingRequest.add("goodsId",goodsId);
        addRequest(goodsPingRequest);
    }

    @Override
    protected void onRequestSucceed(int what, String response) {
        switch (what){
            case 0:
                try {
                    JSONObject mObject = new JSONObject(response);
                    int code = mObject.getInt("code");
                    if (code == 1){
                        // A new list per reply keeps a repeated load from appending to the
                        // previous comments.
                        mDataList = new ArrayList<>();
                        GoodsAllPingBean mGoodsAllPingBean = JSON.parseObject(response,GoodsAllPingBean.class);
                        mDataList.addAll(mGoodsAllPingBean.data.comment);
                        iniRecyclerView();
                    }else if (code == 251){
                        // On code 251 the toast text comes from the server's "message" field
                        // rather than a fixed string.
                        Utils.toastUtil.showToast(this,mObject.getString("message"));
                        Utils.setString(this,"token","");
                        EventBus.getDefault().post(new CommonEvent(3));
                    }else {
                        Utils.toastUtil.showToast(this,"加载数据失败");
                    }
                } catch (JSONException e) {
                    // A malformed reply gets the same toast as a non-1 code, so the user sees one
                    // failure message either way.
                    Utils.toastUtil.showToast(this,"加载数据失败");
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
        // Only request 0 creates a dialog. onRequestFinish dismisses whichever dialog exists,
        // whatever the request number.
        switch (what){
            case 0:
                mProgressDialog = new SpinnerProgressDialog(this);
                mProgressDialog.show();
                break;
        }
    }

    @Override
    protected void onRequestFinish(int what) {
        if (mProgressDialog != null){
            mProgressDialog.dismiss();
        }
    }


    private void inetEvent() {
        ivGoodsDetailedPingBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }


    private void iniRecyclerView() {
        // The view is looked up here, on each successful load, rather than in initView.
        rvPingAll = findViewById(R.id.rv_ping_all);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvPingAll.setLayoutManager(linearLayoutManager);

        GoodsEvaluateAdapter goodsEvaluateAdapter = new GoodsEvaluateAdapter(mDataList);

        // Removing the previous decoration keeps a second load from stacking a second set of
        // dividers onto the list.
        if (myBottomItemDecoration != null) {

            rvPingAll.removeItemDecoration(myBottomItemDecoration);

        }

        //分割线
        myBottomItemDecoration = new BottomItemDecoration(mDataList.size());

        rvPingAll.addItemDecoration(myBottomItemDecoration);

        rvPingAll.setAdapter(goodsEvaluateAdapter);

        goodsEvaluateAdapter.onClickListener = this;

    }



}
