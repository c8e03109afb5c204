/*
 * Shows the account page: an avatar, a login or name label, and entries for the collect, order,
 * evaluate, advise and setting screens plus a customer-service call. getNetData reads the stored
 * token. With no token it shows a default avatar and a clickable login label. With a token it
 * sends a what-0 user-info request, and onRequestSucceed then either fills in the avatar and name,
 * clears the token on code 251, or shows a failure toast. onClick needs a network connection and,
 * for most entries, a token. The service entry opens a confirm dialog which, after the CALL_PHONE
 * runtime permission check, calls the number shown in it.
 */
package com.ixtazo.gdshopping.gdshoping.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixtazo.gdshopping.gdshoping.Interface.RequestPermissionType;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.LoginActivity;
import com.ixtazo.gdshopping.gdshoping.activity.mine.MyAdviseActivity;
import com.ixtazo.gdshopping.gdshoping.activity.mine.MyCollectActivity;
import com.ixtazo.gdshopping.gdshoping.activity.mine.MyEvaluateActivity;
import com.ixtazo.gdshopping.gdshoping.activity.mine.MyOrderActivity;
import com.ixtazo.gdshopping.gdshoping.activity.mine.MySettingActivity;
import com.ixtazo.gdshopping.gdshoping.activity.mine.SelfMessageActivity;
import com.ixtazo.gdshopping.gdshoping.bean.SelfMsgBean;
import com.ixtazo.gdshopping.gdshoping.utils.CommonEvent;
import com.ixtazo.gdshopping.gdshoping.utils.CommonRequest;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.view.MySimpleDialog;
import com.squareup.picasso.Picasso;
import com.yanzhenjie.nohttp.RequestMethod;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private CircleImageView mineHeadCircleImageView;
    private TextView mineClickLoginTextView;
    private TextView mineMyCollectTextView;
    private TextView mineMyOrderTextView;
    private TextView mineMyEvaluateTextView;
    private TextView mineMyAdviseTextView;
    private TextView mineMySettingTextView;
    private TextView mineRelationServiceTextView;
    /**
     * Set each time the service dialog opens; callPhone reads its text later, possibly after the
     * permission result arrives, so it is kept as a field.
     */
    private TextView tvOne;
    /**
     * Null until the first user-info response arrives; the setting branch of onClick checks for
     * this before reading it.
     */
    private SelfMsgBean selfMsgBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_mine_layout, null);
        initView();
        // initView must run before getNetData, because the logged-out branch writes straight into
        // the avatar and label views.
        getNetData();
        initEvent();
        return view;
    }

    private void getNetData() {
        String token = Utils.getString(getActivity(), "token", "");//先获取本地存储的token
        if (token.isEmpty()) {//如果没有token用本地数据填充信息
            // RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888, which halves the
            // bitmap's memory at the cost of transparency.
            Picasso.with(getActivity())
                    .load(R.mipmap.ic_mine_head)
                    .config(Bitmap.Config.RGB_565)
                    .into(mineHeadCircleImageView);
            mineClickLoginTextView.setVisibility(View.VISIBLE);
            mineClickLoginTextView.setText("登录/注册");
            // Left clickable so that tapping it opens LoginActivity through onClick.
            mineClickLoginTextView.setClickable(true);
        } else {
            CommonRequest getMsgRequest = new CommonRequest("https://www.shop.example/public/index.php/getuserinf", 0, RequestMethod.GET);
            // The token is sent as a request parameter, and the what code 0 routes the response to
            // case 0 of onRequestSucceed.
            getMsgRequest.add("token", token);
            addRequest(getMsgRequest);
        }
    }

    private void initView() {
        mineHeadCircleImageView = (CircleImageView) view.findViewById(R.id.mine_head_circleImageView);
        mineClickLoginTextView = (TextView) view.findViewById(R.id.mine_click_login_textView);
        mineMyCollectTextView = (TextView) view.findViewById(R.id.mine_my_collect_textView);
        mineMyOrderTextView = (TextView) view.findViewById(R.id.mine_my_order_textView);
        mineMyEvaluateTextView = (TextView) view.findViewById(R.id.mine_my_evaluate_textView);
        mineMyAdviseTextView = (TextView) view.findViewById(R.id.mine_my_advise_textView);
        mineMySettingTextView = (TextView) view.findViewById(R.id.mine_my_setting_textView);
        mineRelationServiceTextView = (TextView) view.findViewById(R.id.mine_relation_service_textView);
    }

    private void initEvent() {
        mineHeadCircleImageView.setOnClickListener(this);
        mineClickLoginTextView.setOnClickListener(this);
        mineMyCollectTextView.setOnClickListener(this);
        mineMyOrderTextView.setOnClickListener(this);
        mineMyEvaluateTextView.setOnClickListener(this);
        mineMyAdviseTextView.setOnClickListener(this);
        mineMySettingTextView.setOnClickListener(this);
        mineRelationServiceTextView.setOnClickListener(this);
    }

    @Override
    protected void onRequestSucceed(int what, String response) {
        switch (what) {
            case 0:
                selfMsgBean = JSON.parseObject(response, SelfMsgBean.class);
                int code = selfMsgBean.code;
                // Code 1 fills in the user data and 251 asks the user to log in again; any other
                // code only shows a failure toast and leaves the page as it was.
                if (code == 1) {
                    initData();
                } else if (code == 251) {
                    Utils.toastUtil.showToast(getActivity(), "请重新登录");
                    // Clearing the stored token makes every later onClick treat the user as logged
                    // out.
                    Utils.setString(getActivity(), "token", "");
                    mineClickLoginTextView.setVisibility(View.VISIBLE);
                    mineClickLoginTextView.setClickable(true);
                    // When this event reaches onEvent here, case 3 reruns getNetData, which now
                    // finds an empty token and restores the default avatar and login text.
                    EventBus.getDefault().post(new CommonEvent(3));
                } else {
                    Utils.toastUtil.showToast(getActivity(), "获取数据失败");
                }
        }
    }

    private void initData() {
        // The avatar URL is the site root plus the relative img path, and both the placeholder and
        // the error image fall back to the default head picture.
        Picasso.with(getActivity())
                .load("http://www.shop.example/" + selfMsgBean.data.userinf.img)
                .error(R.mipmap.ic_mine_head)
                .placeholder(R.mipmap.ic_mine_head)
                .config(Bitmap.Config.RGB_565)
                .into(mineHeadCircleImageView);
        mineClickLoginTextView.setVisibility(View.VISIBLE);
        // An empty name leaves the label showing whatever text it had before.
        if (!selfMsgBean.data.userinf.name.isEmpty()) {
            mineClickLoginTextView.setText(selfMsgBean.data.userinf.name);
        }
        // The label is made unclickable once logged in, so tapping the name does not open
        // LoginActivity.
        mineClickLoginTextView.setClickable(false);
    }

    @Override
    public void onClick(View view) {
        // The token is read fresh on every click, so a login or logout since the page loaded is
        // taken into account.
        String token = Utils.getString(getActivity(), "token", "");
        // Every entry, including login, advise and the service call, requires a connection.
        if (Utils.isNetworkConnected(view.getContext())) {
            switch (view.getId()) {
                case R.id.mine_head_circleImageView:
                    if (!token.isEmpty()) {
                        Intent intent = new Intent(getActivity(), SelfMessageActivity.class);
                        startActivity(intent);
                    } else {
                        Utils.toastUtil.showToast(view.getContext(), "请登录");
                    }
                    break;
                case R.id.mine_click_login_textView:
                    // intent is declared in this case and reassigned in later ones, because a
                    // switch body is a single scope; moving this case means moving the declaration
                    // too.
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    break;
                case R.id.mine_my_collect_textView:
                    if (!token.isEmpty()) {
                        intent = new Intent(getActivity(), MyCollectActivity.class);
                        startActivity(intent);
                    } else {
                        Utils.toastUtil.showToast(view.getContext(), "请登录");
                    }
                    break;
                case R.id.mine_my_order_textView:
                    if (!token.isEmpty()) {
                        intent = new Intent(getActivity(), MyOrderActivity.class);
                        startActivity(intent);
                    } else {
                        Utils.toastUtil.showToast(view.getContext(), "请登录");
                    }
                    break;
                case R.id.mine_my_evaluate_textView:
                    if (!token.isEmpty()) {
                        intent = new Intent(getActivity(), MyEvaluateActivity.class);
                        startActivity(intent);
                    } else {
                        Utils.toastUtil.showToast(view.getContext(), "请登录");
                    }
                    break;
                case R.id.mine_my_advise_textView:
                    // Advise is the only screen entry besides login that opens without a token.
                    intent = new Intent(getActivity(), MyAdviseActivity.class);
                    startActivity(intent);
                    break;
                case R.id.mine_my_setting_textView:
                    if (!token.isEmpty()) {
                        intent = new Intent(getActivity(), MySettingActivity.class);
                        if (selfMsgBean != null && selfMsgBean.code == 1) {//用户信息未取到时不带昵称和头像
                            intent.putExtra("name", selfMsgBean.data.userinf.name);
                            intent.putExtra("img", selfMsgBean.data.userinf.img);
                        }
                        startActivity(intent);
                    } else {
                        Utils.toastUtil.showToast(view.getContext(), "请登录");
                    }
                    break;
                case R.id.mine_relation_service_textView:
                    clickDialogService();
                    break;
            }
        } else {
            Utils.toastUtil.showToast(view.getContext(), "请您检查网络");
        }
    }

    public void clickDialogService() {
        final MySimpleDialog dialog = new MySimpleDialog(getActivity(), R.style.myDialog, R.layout.dialog_exit_setting);
        dialog.show();
        TextView tvCancel = (TextView) dialog.findViewById(R.id.dialog_cancle_textView);
        TextView tvOk = (TextView) dialog.findViewById(R.id.dialog_ok_textView);
        tvOne = (TextView) dialog.findViewById(R.id.dialog_one_textView);
        // The number set here is also the number callPhone dials.
        tvOne.setText("10086");
        tvOk.setText("确定");
        tvCancel.setText("取消");
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Permission is requested before the dialog closes; the call itself may happen
                // later, in onRequestPermissionsResult.
                requestPermission();
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    // 申请权限的请求码
    private static final int REQUEST_CALL_PHONE_PERMISSION = RequestPermissionType.REQUEST_CODE_ASK_CALL_PHONE;

    /**
     * Android 6.0 申请权限
     */
    private void requestPermission() {
        // Below API 23, CALL_PHONE is granted at install time, so the call goes ahead directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                // The answer comes back to this fragment's onRequestPermissionsResult with this
                // request code.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE_PERMISSION);
                return;
            } else {
                callPhone();
                return;
            }
        } else {
            callPhone();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PHONE_PERMISSION:
                // grantResults is empty when the request is interrupted, so the length check
                // treats that case as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone();
                } else {
                    Toast.makeText(getActivity(), "权限拒绝", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Other request codes go to the superclass untouched.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void callPhone() {
        Intent intent = new Intent();
        // ACTION_CALL places the call straight away instead of opening the dialer, which is why
        // CALL_PHONE must be granted first.
        intent.setAction(Intent.ACTION_CALL);
        // callPhone is reached only through the service dialog's OK button, so tvOne has already
        // been set by then.
        intent.setData(Uri.parse("tel:" + tvOne.getText()));
        startActivity(intent);
    }


    @Override
    public void onEvent(CommonEvent event) {
        // Codes 2, 3 and 4 all reload the account state by rerunning getNetData, and any other
        // code is ignored.
        switch (event.getWhat()) {
            case 2:
                getNetData();
                break;
            case 3://退出登录
                getNetData();
                break;
            case 4:
                getNetData();
        }
    }
}
