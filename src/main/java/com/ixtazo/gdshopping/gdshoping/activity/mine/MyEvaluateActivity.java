/*
 * Lists the signed-in user's own reviews in a vertical list and lets them delete one after
 * confirming in a dialog. The list request uses what code 0 and shows a spinner from
 * onRequestStart until the reply or a failure arrives. The delete request uses what code 1 and no
 * spinner. onClick records the tapped position and comment id, the dialog's OK sends the delete,
 * and a code-1 reply removes the saved element from the adapter's list. Code 251 shows the server
 * message, clears the token and posts CommonEvent(3).
 */
package com.ixtazo.gdshopping.gdshoping.activity.mine;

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
import com.ixtazo.gdshopping.gdshoping.adapter.MyEvaluateAdapter;
import com.ixtazo.gdshopping.gdshoping.bean.MyEvaluateBean;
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

/*
 * 我的评价
 * */
public class MyEvaluateActivity extends BaseActivity {

    private ImageView ivBackMyEvaluate;
    private RecyclerView rvMyEvaluate;
    private List<MyEvaluateBean.DataBean.CommentBean> mDataList;
    private SpinnerProgressDialog mProgressDialog;
    private MyEvaluateAdapter myEvaluateAdapter;
    private BottomItemDecoration myBottomItemDecoration;
    /**
     * Set by onClick and read again when OK is pressed, so both the id and the element to delete
     * come from the same tap.
     */
    private int mPosition;
    private MyEvaluateBean.DataBean.CommentBean mDeleting;//正在删除的评价
    /**
     * Captured at tap time and sent as commentId in the delete request.
     */
    private String commentId;//评论的id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_my_evaluate);

        initView();
        initEvent();
    }

    private void initView() {
        ivBackMyEvaluate = (ImageView) findViewById(R.id.iv_back_my_evaluate);
        rvMyEvaluate = (RecyclerView) findViewById(R.id.rv_my_evaluate);

        //获取数据
        getNetData();
    }

    private void initRecyclerView() {
        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvMyEvaluate.setLayoutManager(linearLayoutManager);
        //设置适配器
        myEvaluateAdapter = new MyEvaluateAdapter(mDataList);
        if (myBottomItemDecoration != null) {
            rvMyEvaluate.removeItemDecoration(myBottomItemDecoration);
        }
        // The decoration is given the item count at load time. A later local delete shrinks the
        // list without rebuilding this decoration; only a full reload through initRecyclerView
        // recreates it.
        myBottomItemDecoration = new BottomItemDecoration(mDataList.size());
        rvMyEvaluate.addItemDecoration(myBottomItemDecoration);
        myEvaluateAdapter.onClickListener = this;
        rvMyEvaluate.setAdapter(myEvaluateAdapter);
    }

    private void getNetData() {
        String token = Utils.getString(this, "token", "");
        if (token.isEmpty()) {
            Utils.toastUtil.showToast(this, "请登录");
        } else {
            CommonRequest evaluateListRequest = new CommonRequest("https://api.shop.example/public/index.php/getMyComment", 0, RequestMethod.GET);
            evaluateListRequest.add("token", token);
            addRequest(evaluateListRequest);
        }
    }

    @Override
    protected void onRequestSucceed(int what, String response) {
        switch (what) {
            case 0:
                try {
                    JSONObject mObject = new JSONObject(response);
                    int code = mObject.getInt("code");
                    if (code == 1) {
                        // Replaced only on a successful load, so a failed reload leaves the
                        // previous list and adapter on screen.
                        mDataList = new ArrayList<>();
                        MyEvaluateBean myEvaluateBean = JSON.parseObject(response, MyEvaluateBean.class);
                        mDataList.addAll(myEvaluateBean.data.comment);
                        initRecyclerView();
                    } else if (code == 251) {
                        Utils.toastUtil.showToast(this, mObject.getString("message"));
                        Utils.setString(this, "token", "");
                        EventBus.getDefault().post(new CommonEvent(3));
                    } else {
                        Utils.toastUtil.showToast(this, "加载数据失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try so the spinner from onRequestStart is dismissed even when
                // parsing throws.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                break;
            case 1:
                try {
                    JSONObject mObject = new JSONObject(response);
                    int code = mObject.getInt("code");
                    if (code == 1) {
                        Utils.toastUtil.showToast(this, "删除成功");
                        // Removes by element rather than by index, so the reply takes out exactly
                        // the review confirmed in the dialog.
                        myEvaluateAdapter.mBeenList.remove(mDeleting);
                        myEvaluateAdapter.notifyDataSetChanged();
                    } else if (code == 251) {
                        Utils.toastUtil.showToast(this, mObject.getString("message"));
                        Utils.setString(this, "token", "");
                        EventBus.getDefault().post(new CommonEvent(3));
                    } else {
                        Utils.toastUtil.showToast(this, "加载数据失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onRequestFailed(int what, String response) {
        Utils.toastUtil.showToast(this, "请求失败");

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onRequestStart(int what) {
        // Only the list load shows a spinner; a new dialog is made for each load and stored so the
        // reply handlers can dismiss it.
        switch (what) {
            case 0:
                mProgressDialog = new SpinnerProgressDialog(this);
                mProgressDialog.show();
                break;
        }
    }

    private void initEvent() {
        ivBackMyEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        ViewType mViewType = Utils.getViewTypeOfTag(v);
        mPosition = Utils.getPositionOfTag(v);
        // Taps of any other view type do nothing on this screen.
        if (mViewType.equals(ViewType.TYPE_DELETE)) {
            commentId = myEvaluateAdapter.mBeenList.get(mPosition).id;
            clickDialogDelete(v);
        }
    }

    //点击删除的Dialog
    public void clickDialogDelete(View v) {
        final MySimpleDialog dialog = new MySimpleDialog(this, R.style.myDialog, R.layout.dialog_exit_setting);
        dialog.show();

        //显示文字的控件
        TextView tvCancel = (TextView) dialog.findViewById(R.id.dialog_cancle_textView);
        TextView tvOk = (TextView) dialog.findViewById(R.id.dialog_ok_textView);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.dialog_one_textView);

        //设置显示的文字
        tvTitle.setText("是否移除此评价？");
        tvOk.setText("确定");
        tvCancel.setText("取消");

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // The token is read again at confirm time rather than reused from loading. If a
                // 251 reply has cleared it meanwhile, the user gets the login prompt and no
                // request is sent.
                String token = Utils.getString(MyEvaluateActivity.this, "token", "");
                if (token.isEmpty()) {
                    Utils.toastUtil.showToast(MyEvaluateActivity.this, "请登录");
                } else {
                    mDeleting = myEvaluateAdapter.mBeenList.get(mPosition);
                    CommonRequest deleteEvaluateRequest = new CommonRequest("https://api.shop.example/public/index.php/deleteComment", 1, RequestMethod.GET);
                    deleteEvaluateRequest.add("token", token);
                    deleteEvaluateRequest.add("commentId", commentId);
                    addRequest(deleteEvaluateRequest);
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
