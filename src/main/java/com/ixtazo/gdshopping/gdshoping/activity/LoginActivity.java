/*
 * Runs a two-step phone login. getVerifyNum checks the number locally, starts a 60-second
 * countdown on the button and sends request 0 to ask the server for an SMS code. logIn then sends
 * the phone number and the typed code as request 1. Both replies come back through BaseActivity's
 * listener into onRequestSucceed, which parses them with fastjson by their what value. The getNum
 * flag links the two steps, and on success the token is saved, event 2 is posted and the screen
 * closes.
 */
package com.ixtazo.gdshopping.gdshoping.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.bean.LogInBean;
import com.ixtazo.gdshopping.gdshoping.bean.LogInCodeBean;
import com.ixtazo.gdshopping.gdshoping.utils.CommonEvent;
import com.ixtazo.gdshopping.gdshoping.utils.CommonRequest;
import com.ixtazo.gdshopping.gdshoping.utils.TimeCountUtil;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.yanzhenjie.nohttp.RequestMethod;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {

    private ImageView ivBackLogin;
    private EditText etLoginPhoneNum;
    private Button tvLoginGetNum;
    private EditText etLoginSetNum;
    private TextView tvLoginLog;
    private LogInCodeBean logInCodeBean;
    /**
     * Set true only when the server answers the code request with code 1. It is never reset, so
     * later login attempts on this screen skip the check.
     */
    private boolean getNum=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        initView();
        initEvent();
    }
    private void initView() {
        ivBackLogin = (ImageView) findViewById(R.id.iv_back_login);
        etLoginPhoneNum = (EditText) findViewById(R.id.et_login_phone_num);
        tvLoginGetNum = (Button) findViewById(R.id.tv_login_get_num);
        etLoginSetNum = (EditText) findViewById(R.id.et_login_set_num);
        tvLoginLog = (TextView) findViewById(R.id.tv_login_log);
    }

    private void initEvent() {
        ivBackLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvLoginGetNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVerifyNum();
            }
        });
        tvLoginLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               logIn();
            }
        });
    }

    private void logIn() {
        String  phoneNum = etLoginPhoneNum.getText().toString().trim();
        String  getCode = etLoginSetNum.getText().toString().trim();
        // Blocks the login request until a code has been issued. The typed code is not checked
        // locally and may be empty.
        if(getNum) {
            CommonRequest request=new CommonRequest("https://shop.example/public/index.php/login",1, RequestMethod.GET);
            request.add("phone",phoneNum);
            request.add("code",getCode);
            addRequest(request);
        }else {
            Utils.toastUtil.showToast(this,"请获取验证码");
        }
    }

    public void getVerifyNum() {
        String  phoneNum = etLoginPhoneNum.getText().toString().trim();
        // Eleven digits: a 1, then one of 3, 5, 6, 7 or 8, then nine more. For example,
        // 13800000000 matches, while 12345678901 fails on its second digit.
        final String telRegex = "[1][35678]\\d{9}";
        if (phoneNum.isEmpty()){
            Utils.toastUtil.showToast(this,"请填写手机号码");
        }else if(!phoneNum.matches(telRegex)){
            Utils.toastUtil.showToast(this,"手机号码格式不正确");
        }else if(phoneNum.matches(telRegex)){
            // Counts down 60000 ms in 1000 ms ticks on the get-code button. It starts before the
            // request is sent, so it runs whatever the server replies.
            TimeCountUtil mTimeCountUtil=new TimeCountUtil(this,60000,1000,tvLoginGetNum);
            mTimeCountUtil.start();
            // what 0 marks the code request, and both onRequestSucceed and onRequestFailed switch
            // on it.
            CommonRequest request=new CommonRequest("https://shop.example/public/index.php/dengindex",0, RequestMethod.GET);
            request.add("phone",phoneNum);
            addRequest(request);
        }
    }

    @Override
    protected void onRequestSucceed(int what, String response) {
        switch(what){
            case 0:
                logInCodeBean= JSON.parseObject(response,LogInCodeBean.class);

                // Codes other than 1, 100 and 102 show no message and leave getNum unchanged.
                if(logInCodeBean.code==1){
                    getNum=true;
                }else if(logInCodeBean.code==100){
                    Utils.toastUtil.showToast(this,"您获取验证码过于频繁，请稍后获取");
                }else if(logInCodeBean.code==102){
                    Utils.toastUtil.showToast(this,"短信接口错误");
                }
                break;
            case 1:
                LogInBean logInBean=JSON.parseObject(response,LogInBean.class);
                if (logInBean.code==1){
                        // The token is taken from data.code of the reply and stored under the key
                        // token.
                        String token=logInBean.data.code;
                    Utils.setString(this,"token",token);
                    // Posts event 2 so subscribers can react to the login before this screen
                    // closes.
                    EventBus.getDefault().post(new CommonEvent(2));
                    Utils.toastUtil.showToast(this,"登录成功");
                    finish();
                } else if (logInBean.code==101) {
                        Utils.toastUtil.showToast(this,"手机号码格式错误");
                }else if (logInBean.code==105) {
                    Utils.toastUtil.showToast(this,"验证码错误或过期，请重新发送验证码");
                }else {
                    Utils.toastUtil.showToast(this,"登录失败");
                }

                break;

        }
    }

    @Override
    protected void onRequestFailed(int what, String response) {
        // The body passed in is not used here; only what chooses the message.
        switch(what){
            case 0:
                Utils.toastUtil.showToast(this,"获取验证码请求失败");
                break;
            case 1:
                Utils.toastUtil.showToast(this,"登录请求失败");
                break;

        }
    }
}
