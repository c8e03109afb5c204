/*
 * Shows the signed-in user's shipping addresses in a list and lets them add, edit, delete or mark
 * one as default. Each request goes through addRequest with a what code (0 loads the list, 1
 * deletes, 2 sets the default), and onRequestSucceed switches on that same code to handle the
 * reply. The adapter gets this activity as its click listener, and onClick reads the row type and
 * position from the clicked view's tag. It keeps that position in mPosition for the delete and
 * default requests that run later. Add and edit both open AddNewAddressActivity for result with
 * code 1, and a true "yesOrNo" result reloads the list.
 */
package com.ixtazo.gdshopping.gdshoping.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.BaseActivity;
import com.ixtazo.gdshopping.gdshoping.adapter.AddressMangeAdapter;
import com.ixtazo.gdshopping.gdshoping.bean.AddressManageBean;
import com.ixtazo.gdshopping.gdshoping.utils.CommonEvent;
import com.ixtazo.gdshopping.gdshoping.utils.CommonRequest;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.view.BottomItemDecoration;
import com.ixtazo.gdshopping.gdshoping.view.MySimpleDialog;
import com.ixtazo.gdshopping.gdshoping.view.SpinnerProgressDialog;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressManageActivity extends BaseActivity {
    private ImageView ivBackAddressManage;
    private RecyclerView rvAddressManage;
    private TextView tvAddressManageAdd;
    private AddressMangeAdapter addressMangeAdapter;
    private List<AddressManageBean.DataBean.AddresslistBean> mDataList;
    /**
     * Row index of the last clicked item, stored so the delete confirmation and the set-default
     * reply can find the same row after the click has returned.
     */
    private int mPosition;
    /**
     * Set to 1 before each AddNewAddressActivity launch, so add and edit results take the same
     * branch in onActivityResult.
     */
    private int requestCode;
    private BottomItemDecoration myBottomItemDecoration;
    private SpinnerProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_address_manage);
        // initView must run first because initEvent attaches listeners to the views it looks up.
        initView();
        initEvent();
    }


    private void initView() {
        ivBackAddressManage = (ImageView) findViewById(R.id.iv_back_address_manage);
        rvAddressManage = (RecyclerView) findViewById(R.id.rv_address_manage);
        tvAddressManageAdd = (TextView) findViewById(R.id.tv_address_manage_add);

        //填充数据
        getNetData();

    }

    private void initEvent() {
        ivBackAddressManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvAddressManageAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressManageActivity.this, AddNewAddressActivity.class);
                requestCode = 1;
                intent.putExtra("add", "add");
                startActivityForResult(intent, requestCode);
            }
        });
        // The network check only informs the user.
        if(!Utils.isNetworkConnected(this)){
            Utils.toastUtil.showToast(this, "请您检测网络");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result Intent, for example when the user backs out without a result, leaves the
        // list unchanged. A missing "yesOrNo" extra defaults to true, which still reloads.
        if(data != null) {
            boolean yesOrNo = data.getBooleanExtra("yesOrNo", true);
            switch (requestCode) {
                case 1:
                    if (yesOrNo) {
                        getNetData();
                    }
                    break;
            }
        }
    }

    /**
     * Without a stored token no request is sent and no adapter is created, so the list stays blank
     * until a reload succeeds.
     */
    public void getNetData(){
        String token = Utils.getString(this, "token", "");
        if(!token.isEmpty()) {
            CommonRequest request = new CommonRequest("https://www.shop.example/public/index.php/addresslist", 0, RequestMethod.GET);
            request.add("token", token);
            addRequest(request);
        }else{
            Utils.toastUtil.showToast(this, "请先登录");
        }

    }

    @Override
    protected void onRequestSucceed(int what, String response) {
        switch (what){
            case 0:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // Code 1 builds a fresh list and a fresh adapter on every reload rather than
                    // updating the old ones. Codes other than 1, 251 and 108 are ignored without a
                    // message.
                    if (code == 1) {
                        mDataList = new ArrayList<>();
                        AddressManageBean addressManageBean = JSON.parseObject(response, AddressManageBean.class);
                        List<AddressManageBean.DataBean.AddresslistBean> mBeanList = addressManageBean.data.addresslist;

                        mDataList.addAll(mBeanList);
                        initRecyclerView();
                    }else if(code == 251){
                        Utils.toastUtil.showToast(this, "请您重新登录");
                        Utils.setString(this, "token", "");
                        EventBus.getDefault().post(new CommonEvent(3));
                        finish();
                    }else if(code == 108){
                        Utils.toastUtil.showToast(this, "收货地址为空");
                        mDataList = new ArrayList<>();
                        initRecyclerView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.toastUtil.showToast(this, "请求失败");
                }
                break;
            case 1://删除地址
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        Utils.toastUtil.showToast(this, "已删除");
                        // After a delete the whole list is fetched again instead of removing the
                        // row locally, so the adapter and decoration counts match the server.
                        getNetData();
                    }else if(code == 251){
                        Utils.toastUtil.showToast(this, "请您重新登录");
                        Utils.setString(this, "token", "");
                        EventBus.getDefault().post(new CommonEvent(3));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.toastUtil.showToast(this, "请求失败");
                }
                break;
            case 2://设置默认地址
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        Utils.toastUtil.showToast(this, "设置成功");
                        // The local flags are updated instead of reloading. Example: the default
                        // is row 0 and the user taps row 2, so row 0 becomes "0" and row 2 becomes
                        // "1". Clearing comes before setting, so tapping the row that is already
                        // default still leaves it at "1".
                        int upPosition = addressMangeAdapter.checkedPosition;
                        addressMangeAdapter.manageBeanList.get(upPosition).default_address = "0";
                        addressMangeAdapter.manageBeanList.get(mPosition).default_address = "1";
                        addressMangeAdapter.notifyDataSetChanged();

                    }else if(code == 251){
                        Utils.toastUtil.showToast(this, "请您重新登录");
                        Utils.setString(this, "token", "");
                        EventBus.getDefault().post(new CommonEvent(3));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.toastUtil.showToast(this, "请求失败");
                }
                break;
        }
    }

    @Override
    protected void onRequestFailed(int what, String response) {
        Utils.toastUtil.showToast(this, "请求失败");
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvAddressManage.setLayoutManager(linearLayoutManager);

        // Each call replaces the adapter and wires this activity as its click listener again.
        addressMangeAdapter = new AddressMangeAdapter(mDataList);
        // The old decoration is removed before a new one is added. It is built with the item
        // count, so without the removal decorations would pile up, one more for each reload.
        if(myBottomItemDecoration != null){
            rvAddressManage.removeItemDecoration(myBottomItemDecoration);
        }
        myBottomItemDecoration = new BottomItemDecoration(mDataList.size());
        rvAddressManage.addItemDecoration(myBottomItemDecoration);
        addressMangeAdapter.onClickListener = this;
        rvAddressManage.setAdapter(addressMangeAdapter);
    }


    @Override
    protected void onRequestStart(int what) {
        switch (what){
            // Only the list load (what 0) shows a spinner. Delete and set-default run without one.
            case 0:
                mProgressDialog = new SpinnerProgressDialog(this);
                mProgressDialog.show();
                break;
        }
    }

    @Override
    protected void onRequestFinish(int what) {
        switch (what){
            case 0:
                // The dismiss relies on onRequestStart having created the dialog for the same what
                // 0 request.
                mProgressDialog.dismiss();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        ViewType mViewType = Utils.getViewTypeOfTag(v);
        int position = Utils.getPositionOfTag(v);
        // The position is stored before the switch because the delete path reads it only after the
        // user confirms the dialog.
        this.mPosition = position;
        switch (mViewType){
            case TYPE_EDIT:
                toEditAddress(position);
                break;

            case TYPE_DELETE:
                clickDialogDelete(v);
                break;

            case TYPE_CHECK:
                setDefaultAddress();
                break;
        }
    }

    private void setDefaultAddress() {
        String token = Utils.getString(this, "token", "");
        // The row id is read before the token check, so it comes from the adapter's current list
        // at mPosition.
        String address = addressMangeAdapter.manageBeanList.get(mPosition).id;
        if(token.isEmpty()){
            Utils.toastUtil.showToast(this, "请登录");
        }else {
            CommonRequest request = new CommonRequest("https://www.shop.example/public/index.php/setDefault_address", 2, RequestMethod.GET);
            request.add("token", token);
            request.add("address", address);
            addRequest(request);
        }
    }

    private void toEditAddress(int position) {
        String name = addressMangeAdapter.manageBeanList.get(position).name;
        String region = addressMangeAdapter.manageBeanList.get(position).region;
        String address = addressMangeAdapter.manageBeanList.get(position).address;
        String phone = addressMangeAdapter.manageBeanList.get(position).phone;
        String id = addressMangeAdapter.manageBeanList.get(position).id;
        // All row fields travel as extras with "add" set to "edit", so AddNewAddressActivity gets
        // the current values and the id to update instead of creating an address.
        String default_address = addressMangeAdapter.manageBeanList.get(position).default_address;

        Intent intent = new Intent(this, AddNewAddressActivity.class);
        intent.putExtra("add", "edit");
        intent.putExtra("name", name);
        intent.putExtra("region", region);
        intent.putExtra("address", address);
        intent.putExtra("phone", phone);
        intent.putExtra("id", id);
        intent.putExtra("default_address", default_address);
        // The same request code as adding is used, so a successful edit reloads the list the same
        // way.
        requestCode = 1;
        this.startActivityForResult(intent, requestCode);
    }

    public void clickDialogDelete(View v) {
        // The shared confirmation layout is reused, and its texts are replaced after show() with
        // the delete question and the confirm and cancel labels.
        final MySimpleDialog dialog = new MySimpleDialog(this, R.style.myDialog, R.layout.dialog_exit_setting);
        dialog.show();

        TextView tvCancel = (TextView) dialog.findViewById(R.id.dialog_cancle_textView);
        TextView tvOk = (TextView) dialog.findViewById(R.id.dialog_ok_textView);
        TextView tvContent = (TextView) dialog.findViewById(R.id.dialog_one_textView);
        tvContent.setText("是否移除此地址？");

        tvOk.setText("确定");
        tvCancel.setText("取消");
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is closed before the request is sent. Cancel only closes it.
                deleteAddressToNet();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void deleteAddressToNet() {
        // The id comes from mPosition, set when the delete icon was tapped, and the request uses
        // what 1.
        String id = addressMangeAdapter.manageBeanList.get(mPosition).id;
        String token = Utils.getString(this, "token", "");
        if(!token.isEmpty()) {
            CommonRequest request = new CommonRequest("https://www.shop.example/public/index.php/deladdress", 1, RequestMethod.GET);
            request.add("token", token);
            request.add("id", id);
            addRequest(request);
        }else{
            Utils.toastUtil.showToast(this, "请先登录");
        }
    }


    @Override
    public void onEvent(CommonEvent event) {
        // A CommonEvent with what 30 reloads the list; other event codes are ignored here.
        if(event.getWhat() == 30){
            getNetData();
        }
    }
}
