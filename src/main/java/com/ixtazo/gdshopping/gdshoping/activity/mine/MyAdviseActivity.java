/*
 * Collects feedback text and posts it with the stored login token. Without a token nothing is sent
 * and a login toast appears. The response code picks the toast: 1 closes the screen, 106 and 107
 * report content problems, and 251 clears the token and posts CommonEvent(3). A failed request
 * shows a submit-failed toast.
 */
package com.ixtazo.gdshopping.gdshoping.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.BaseActivity;
import com.ixtazo.gdshopping.gdshoping.utils.CommonEvent;
import com.ixtazo.gdshopping.gdshoping.utils.CommonRequest;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.yanzhenjie.nohttp.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAdviseActivity extends BaseActivity {
    private ImageView ivBackMyAdvise;
    private EditText etMyAdviseContext;
    private TextView tvMyAdviseCommit;
    /**
     * Code parsed from the latest response; set to 0 when parsing fails so that no branch below
     * matches.
     */
    private int code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_my_advise);
        initView();
        initEvent();
    }


    private void initView() {
        ivBackMyAdvise = (ImageView) findViewById(R.id.iv_back_my_advise);
        etMyAdviseContext = (EditText) findViewById(R.id.et_my_advise_context);
        tvMyAdviseCommit = (TextView) findViewById(R.id.tv_my_advise_commit);
    }

    private void initEvent() {
        ivBackMyAdvise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyAdviseActivity.this.finish();
            }
        });
        tvMyAdviseCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadingAdvise();
            }
        });
        // Only warns; the submit button still works while offline.
        if (!Utils.isNetworkConnected(this)) {
            Utils.toastUtil.showToast(this, "请您检测网络");
        }
    }

    private void uploadingAdvise() {
        String token = Utils.getString(this, "token", "");
        // An empty stored token counts as logged out.
        if (!token.isEmpty()) {
            CommonRequest adviseRequest = new CommonRequest("https://www.shop.example/public/index.php/userfeedback", 0, RequestMethod.POST);
            // The raw text is sent untrimmed, and an empty box is still submitted, leaving the
            // check to the server's code 106.
            adviseRequest.add("content", getEditData());
            adviseRequest.add("token", token);
            addRequest(adviseRequest);
        } else {
            Utils.toastUtil.showToast(this, "请先登录");
        }
    }

    @Override
    protected void onRequestSucceed(int what, String response) {
        switch (what) {
            case 0:
                try {
                    JSONObject mObject = new JSONObject(response);
                    code = mObject.getInt("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // After this toast, code 0 matches no branch, so it is the only message shown.
                    code = 0;
                    Utils.toastUtil.showToast(this, "提交失败");
                }
                // Codes not listed here give no feedback and keep the screen open.
                if (code == 1) {
                    Utils.toastUtil.showToast(this, "提交成功");
                    finish();
                } else if (code == 106) {
                    Utils.toastUtil.showToast(this, "反馈内容不能为空！");
                } else if (code == 107) {
                    Utils.toastUtil.showToast(this, "反馈内容未提交！");
                } else if (code == 251) {
                    Utils.toastUtil.showToast(this, "请重新登录");
                    // Clears the saved token so that later calls see the user as logged out, then
                    // posts CommonEvent(3).
                    Utils.setString(this, "token", "");
                    EventBus.getDefault().post(new CommonEvent(3));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRequestFailed(int what, String response) {
        // Only request id 0, the feedback upload, shows a failure toast.
        switch (what) {
            case 0:
                Utils.toastUtil.showToast(this, "提交失败");
                break;
            default:
                break;
        }
    }

    public String getEditData() {
        String myAdviseText = etMyAdviseContext.getText().toString();
        return myAdviseText;
    }
}
