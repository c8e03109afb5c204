/*
 * Shows the amount due for one order and pays it through the Alipay SDK. The order number arrives
 * as the "ordernumber" intent extra. initView preselects the Alipay option and fires the price
 * request (what 1); the confirm button fires the order-info request (what 0). A code-1 what-0
 * response stores the pay string in orderInfo and starts payment for the selected option.
 * useAliPay runs the blocking PayTask on a worker thread and passes its result map to mHandler,
 * which reacts on the main thread.
 */
package com.ixtazo.gdshopping.gdshoping.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.BaseActivity;
import com.ixtazo.gdshopping.gdshoping.activity.MainActivity;
import com.ixtazo.gdshopping.gdshoping.bean.AliPayBean;
import com.ixtazo.gdshopping.gdshoping.bean.BeforePayInfoBean;
import com.ixtazo.gdshopping.gdshoping.utils.CacheActivity;
import com.ixtazo.gdshopping.gdshoping.utils.CommonEvent;
import com.ixtazo.gdshopping.gdshoping.utils.CommonRequest;
import com.ixtazo.gdshopping.gdshoping.utils.PayResult;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectPayWayActivity extends BaseActivity{

    private LinearLayout llPayWayTopUseless;

    private ImageView ivPayWayBack;

    private TextView tvPayWayPrice;
    private ImageView ivPayWayAli;
    private ImageView ivPayWayWeiChat;

    private TextView tvPayNowConfirm;

    /**
     * Holds payDate from the last code-1 order-info response; useAliPay reads it on the worker
     * thread.
     */
    private String orderInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_pay_way);

        // Registered with CacheActivity, whose finishActivity() the payment-success branch calls
        // before returning to MainActivity.
        CacheActivity.addActivity(this);
        initView();
        initEvent();

    }

    private void initEvent() {

        llPayWayTopUseless.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ivPayWayBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The two pay icons act as a radio pair through their selected state, with Alipay selected
        // at start in initView.
        ivPayWayAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivPayWayAli.setSelected(true);
                ivPayWayWeiChat.setSelected(false);
            }
        });

        ivPayWayWeiChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivPayWayWeiChat.setSelected(true);
                ivPayWayAli.setSelected(false);
            }
        });

        tvPayNowConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = Utils.getString(SelectPayWayActivity.this,"token","");
                // Tagged what 0; the order info is requested on every confirm tap, even if the
                // stored token is empty.
                CommonRequest getOrderInfoRequest = new CommonRequest("https://shop.example/public/index.php/alPay", 0,RequestMethod.GET);
                getOrderInfoRequest.add("token",token);
                getOrderInfoRequest.add("orderNumber",getIntent().getStringExtra("ordernumber"));
                addRequest(getOrderInfoRequest);
            }
        });
    }

    @Override
    protected void onRequestSucceed(int what, String response) {
        switch (what){
            case 0:
                try {
                    JSONObject mObject = new JSONObject(response);
                    int code = mObject.getInt("code");
                    if(code == 1){
                        AliPayBean aliPayBean = JSON.parseObject(response,AliPayBean.class);
                        orderInfo = aliPayBean.data.payDate;
                        // Payment starts only for the option whose icon is selected; with neither
                        // selected the pay string is kept but nothing runs.
                        if(ivPayWayAli.isSelected()){
                            useAliPay();
                        }else if(ivPayWayWeiChat.isSelected()){
                            useWeiChatPay();
                        }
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
                        BeforePayInfoBean beforePayInfoBean = JSON.parseObject(response,BeforePayInfoBean.class);
                        // allPrice is shown as received, after a currency sign.
                        String priceStr = beforePayInfoBean.data.allPrice;
                        tvPayWayPrice.setText("¥"+priceStr);
                    }else if(code == 251){
                        Utils.toastUtil.showToast(this,mObject.getString("message"));
                        Utils.setString(this,"token","");
                        EventBus.getDefault().post(new CommonEvent(3));
                    }else{
                        Utils.toastUtil.showToast(this,"加载数据失败");
                    }
                } catch (JSONException e) {
                    // A malformed price response only prints the stack trace, leaving the price
                    // text as in the layout.
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Message id shared by the pay thread and mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created in a field initializer while the activity is built on the main thread, so it binds
     * to the main Looper and handleMessage may touch the UI.
     */
    private Handler mHandler = new Handler(){
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by payV2 in useAliPay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Utils.toastUtil.showToast(SelectPayWayActivity.this,"支付成功");
                        // Closes the cached screens, then this one, then opens MainActivity.
                        CacheActivity.finishActivity();
                        finish();
                        Intent intent = new Intent(SelectPayWayActivity.this, MainActivity.class);
                        startActivity(intent);
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Utils.toastUtil.showToast(SelectPayWayActivity.this,"支付结果确认中");
                        } else {
                            // 其他值判断为支付失败
                            Utils.toastUtil.showToast(SelectPayWayActivity.this,"支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void useAliPay() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(SelectPayWayActivity.this);
                // payV2 blocks until the payment flow returns, so it runs on this worker thread
                // and not on the main thread.
                Map<String,String> result = alipay.payV2(orderInfo,true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result goes back through mHandler because toasts and activity changes must
                // run on the main thread.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void useWeiChatPay(){

    }

    private void initView() {
        llPayWayTopUseless = (LinearLayout)findViewById(R.id.ll_pay_way_top_useless);
        ivPayWayBack = (ImageView)findViewById(R.id.iv_pay_way_back);

        tvPayWayPrice = (TextView)findViewById(R.id.tv_pay_way_price);
        ivPayWayAli = (ImageView)findViewById(R.id.iv_pay_way_ali);
        ivPayWayWeiChat = (ImageView)findViewById(R.id.iv_pay_way_weiChat);

        tvPayNowConfirm = (TextView)findViewById(R.id.tv_pay_now_confirm);

        // Alipay is the default option, so a selected option exists unless the user changes it.
        ivPayWayAli.setSelected(true);

        getBeforePayInfo();
    }

    /**
     * Fetches the amount due, tagged what 1; with no token only a login toast is shown and no
     * request is sent.
     */
    private void getBeforePayInfo() {
        String token = Utils.getString(this,"token","");
        if(token.isEmpty()){
            Utils.toastUtil.showToast(this,"请登录");
        }else{
            CommonRequest beforePayInfoRequest = new CommonRequest("https://shop.example/public/index.php/appPayBefore", 1,RequestMethod.GET);
            beforePayInfoRequest.add("token",token);
            beforePayInfoRequest.add("orderNumber",getIntent().getStringExtra("ordernumber"));
            addRequest(beforePayInfoRequest);
        }
    }

}
