/*
 * Shows the signed-in user's favorited goods in a two-column grid and lets them open an item or
 * remove it from favorites. getNetData sends the list request with what code 0, and
 * onRequestSucceed parses the reply into mData and rebuilds the grid. Taps routed to onClick
 * either open the goods detail page or show a confirm dialog whose OK button sends the removal
 * request with what code 1. mPosition and mRemoving carry the tapped item from the click to that
 * response. A code of 251 in either reply clears the stored token and posts CommonEvent(3).
 */
package com.ixtazo.gdshopping.gdshoping.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.BaseActivity;
import com.ixtazo.gdshopping.gdshoping.activity.home.GoodDetailedActivity;
import com.ixtazo.gdshopping.gdshoping.adapter.CollectAdapter;
import com.ixtazo.gdshopping.gdshoping.bean.CollectBean;
import com.ixtazo.gdshopping.gdshoping.utils.CommonEvent;
import com.ixtazo.gdshopping.gdshoping.utils.CommonRequest;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.view.MySimpleDialog;
import com.ixtazo.gdshopping.gdshoping.view.RecyclerSpace;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 我的收藏
 * */
public class MyCollectActivity extends BaseActivity {

    private ImageView iv_back_my_collect;
    private RecyclerView rv_my_collect;
    private CollectAdapter mCollectAdapter;
    private List<CollectBean.DataBean.CollectListBean> mData;
    private String token;
    /**
     * Written by every onClick before the dialog or detail page uses it, so it always indexes the
     * adapter's current list.
     */
    private int mPosition;//点击位置
    /**
     * Kept as the element itself rather than an index, so the success handler removes the item the
     * user confirmed even if mPosition has changed since.
     */
    private CollectBean.DataBean.CollectListBean mRemoving;//正在移除的商品
    private RecyclerSpace mRecyclerSpace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_my_collect);

        initView();
        initEvent();
    }

    private void initView() {
        iv_back_my_collect = (ImageView) findViewById(R.id.iv_back_my_collect);
        rv_my_collect = (RecyclerView) findViewById(R.id.rv_my_collect);

        //获取数据
        getNetData();
    }

    /**
     * Also caches the token in the field, which the removal request later reuses. With no token
     * the list is never built, so no item can be tapped.
     */
    private void getNetData() {
        token = Utils.getString(this, "token", "");
        if (!token.isEmpty()) {
            CommonRequest mRequest = new CommonRequest("https://api.shop.example/public/index.php/getCollectList", 0, RequestMethod.GET);
            mRequest.add("token", token);
            addRequest(mRequest);
        } else {
            Utils.toastUtil.showToast(this, "请登录");
        }
    }

    @Override
    protected void onRequestSucceed(int what, String response) {
        // Replaced on every response, including removal replies; the grid only reads it when a
        // list reply with code 1 rebuilds the adapter.
        mData = new ArrayList<>();

        switch (what) {
            case 0:
                try {
                    JSONObject mObject = new JSONObject(response);
                    if (mObject.getInt("code") == 1) {
                        CollectBean collectBean = JSON.parseObject(response, CollectBean.class);
                        // Built fresh each time with a new adapter, so a reload after event 40
                        // replaces the whole grid instead of appending to it.
                        mData.addAll(collectBean.data.collectList);

                        initRecyclerView();
                    } else if (mObject.getInt("code") == 251) {
                        Utils.setString(this, "token", "");
                        Utils.toastUtil.showToast(this, "请重新登录");
                        EventBus.getDefault().post(new CommonEvent(3));
                    } else {
                        Utils.toastUtil.showToast(this, "获取数据失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    JSONObject subObject = new JSONObject(response);
                    if (subObject.getInt("code") == 1) {
                        // remove(Object) drops the first element equal to mRemoving, then the full
                        // refresh redraws the grid without it.
                        mCollectAdapter.mDataList.remove(mRemoving);
                        mCollectAdapter.notifyDataSetChanged();
                        Utils.toastUtil.showToast(this, "移除成功");
                    } else if (subObject.getInt("code") == 251) {
                        Utils.toastUtil.showToast(this, "请重新登录");
                        Utils.setString(this, "token", "");
                        EventBus.getDefault().post(new CommonEvent(3));
                    } else {
                        Utils.toastUtil.showToast(this, "移除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void initRecyclerView() {
        //设置布局管理器
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 2);
        rv_my_collect.setLayoutManager(mGridLayoutManager);
        //设置适配器
        mCollectAdapter = new CollectAdapter(mData);

        // Each reload calls this method again; without removing the previous decoration,
        // RecyclerView would stack one more spacing decoration per load.
        if (mRecyclerSpace != null) {
            rv_my_collect.removeItemDecoration(mRecyclerSpace);
        }
        mRecyclerSpace = new RecyclerSpace(1, 0);
        rv_my_collect.addItemDecoration(mRecyclerSpace);

        // The adapter reports item taps back to this activity's onClick, which reads the view type
        // and position from the view's tag.
        mCollectAdapter.onClickListener = this;
        rv_my_collect.setAdapter(mCollectAdapter);
    }

    private void initEvent() {
        iv_back_my_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The tag carries both what was tapped (delete control or the item itself) and its list
        // position; other view types are ignored.
        ViewType viewType = Utils.getViewTypeOfTag(v);
        mPosition = Utils.getPositionOfTag(v);
        if (viewType == ViewType.TYPE_DELETE) {
            clickDialogDelete(v);
        } else if (viewType == ViewType.TYPE_NEXT) {
            GoodDetailedActivity.launch(this, mCollectAdapter.mDataList.get(mPosition).id);//获取商品Id
        }

    }

    public void clickDialogDelete(View v) {
        final MySimpleDialog dialog = new MySimpleDialog(this, R.style.myDialog, R.layout.dialog_exit_setting);
        dialog.show();

        //显示文字的控件
        TextView tvCancel = (TextView) dialog.findViewById(R.id.dialog_cancle_textView);
        TextView tvOk = (TextView) dialog.findViewById(R.id.dialog_ok_textView);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.dialog_one_textView);

        //设置显示的文字
        tvTitle.setText("是否从收藏中移除此商品？");
        tvOk.setText("确定");
        tvCancel.setText("取消");

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Reads the id and the element at confirm time from the same mPosition, so the
                // request and the later local removal refer to one item.
                String id = mCollectAdapter.mDataList.get(mPosition).id;
                mRemoving = mCollectAdapter.mDataList.get(mPosition);
                CommonRequest subCollectRequest = new CommonRequest("https://api.shop.example/public/index.php/unCollect", 1, RequestMethod.GET);
                subCollectRequest.add("token", token);
                subCollectRequest.add("goodsId", id);
                addRequest(subCollectRequest);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Only what 40 triggers a reload, which refetches with the current stored token; other events
     * are ignored here.
     */
    @Override
    public void onEvent(CommonEvent event) {
        //添加收藏则重新获取数据
        if (event.getWhat() == 40) {
            getNetData();
        }
    }
}
