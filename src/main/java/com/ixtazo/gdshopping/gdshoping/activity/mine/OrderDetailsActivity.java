/*
 * Shows an order's detail list in a RecyclerView and lets a tapped item start a phone call.
 * initData builds one OrderDetailsBean holding ten empty child beans, and initRecyclerView passes
 * that list to OrderDetailsAdapter with this activity as its click listener. A click tagged
 * TYPE_CHECK opens a confirm dialog whose middle text is the number to dial. OK then checks or
 * requests CALL_PHONE, and once it is granted, callPhone reads the number back from that dialog's
 * text view, so a call depends on clickDialogService having set tvOne first.
 */
package com.ixtazo.gdshopping.gdshoping.activity.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtazo.gdshopping.gdshoping.Interface.RequestPermissionType;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.BaseActivity;
import com.ixtazo.gdshopping.gdshoping.adapter.OrderDetailsAdapter;
import com.ixtazo.gdshopping.gdshoping.bean.OrderDetailsBean;
import com.ixtazo.gdshopping.gdshoping.bean.OrderDetailsChildBean;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.view.MySimpleDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsActivity extends BaseActivity {

    private ImageView ivBackOrderDetails;
    private RecyclerView rvOrderDetails;
    /**
     * Outer list shown by the adapter; after initData it holds exactly one order.
     */
    private List<OrderDetailsBean> mList;
    /**
     * Child list placed into that single order's childList by reference.
     */
    private List<OrderDetailsChildBean> mChildList;
    private TextView tvOrderDetailsActionThree;
    private TextView tvOrderDetailsActionTwo;
    private TextView tvOrderDetailsActionOne;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_details);
        // initData runs before initView because initRecyclerView passes mList to the adapter.
        initData();
        initView();
        initEvent();
    }

    private void initData() {
        mList = new ArrayList<>();
        mChildList = new ArrayList<>();
        // Ten children with default fields, so the order has rows to render.
        for (int i = 0; i < 10; i++) {
            OrderDetailsChildBean bean = new OrderDetailsChildBean();
            mChildList.add(bean);
        }
        OrderDetailsBean orderDetailsBean = new OrderDetailsBean();
        orderDetailsBean.childList = mChildList;
        mList.add(orderDetailsBean);
    }

    private void initView() {
        ivBackOrderDetails = (ImageView) findViewById(R.id.iv_back_order_details);
        rvOrderDetails = (RecyclerView) findViewById(R.id.rv_order_details);
        tvOrderDetailsActionThree = (TextView) findViewById(R.id.tv_order_details_action_three);
        tvOrderDetailsActionTwo = (TextView) findViewById(R.id.tv_order_details_action_two);
        tvOrderDetailsActionOne = (TextView) findViewById(R.id.tv_order_details_action_one);

        initRecyclerView();

    }

    private void initRecyclerView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvOrderDetails.setLayoutManager(linearLayoutManager);
        OrderDetailsAdapter mAdapter = new OrderDetailsAdapter();
        mAdapter.setDatas(mList);
        // Item clicks in the adapter come back to onClick below, which reads the view's tag to
        // choose an action.
        mAdapter.onClickListener = this;
        rvOrderDetails.setAdapter(mAdapter);
    }

    private void initEvent() {
        ivBackOrderDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Only TYPE_CHECK is handled; any other tag type falls through the switch and does
        // nothing.
        ViewType mType = Utils.getViewTypeOfTag(v);

        switch (mType) {
            case TYPE_CHECK :
                clickDialogService();
                break;
        }
    }

    public void clickDialogService() {

        final MySimpleDialog dialog = new MySimpleDialog(OrderDetailsActivity.this, R.style.myDialog, R.layout.dialog_exit_setting);
        dialog.show();
        TextView tvCancel = (TextView) dialog.findViewById(R.id.dialog_cancle_textView);
        TextView tvOk = (TextView) dialog.findViewById(R.id.dialog_ok_textView);
        // Stored in a field rather than a local, because callPhone reads the number from this view
        // later, possibly from the permission callback.
        tvOne = (TextView) dialog.findViewById(R.id.dialog_one_textView);
        tvOne.setText("10086");
        tvOk.setText("确定");
        tvCancel.setText("取消");
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The permission request is asynchronous, so the dialog closes at once and the
                // call happens either right away or in onRequestPermissionsResult.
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

    private void requestPermission() {

        // 版本号不低于23时需要运行时权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE);
            // If the permission is not yet held, the request goes out with
            // REQUEST_CODE_ASK_CALL_PHONE, which onRequestPermissionsResult matches before it
            // places the call.
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                //动态申请赋予权限
                ActivityCompat.requestPermissions(OrderDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, RequestPermissionType.REQUEST_CODE_ASK_CALL_PHONE);
            } else {
                callPhone();
            }
        } else {
            callPhone();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case RequestPermissionType.REQUEST_CODE_ASK_CALL_PHONE :
                // An empty result array means the request was interrupted, so the length is
                // checked before indexing. Any result other than a grant shows a denial toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //同意
                    callPhone();
                } else {
                    Toast.makeText(OrderDetailsActivity.this, "权限拒绝", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Request codes other than the phone request are passed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Set only in clickDialogService and read in callPhone, so a dialog must have been shown
     * before any call.
     */
    private TextView tvOne;

    //打电话
    private void callPhone() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // Builds a tel: URI from the dialog text; for example, "10086" gives "tel:10086".
        // ACTION_CALL places the call directly instead of opening the dialer for confirmation.
        intent.setData(Uri.parse("tel:" + tvOne.getText()));
        startActivity(intent);
    }

}
