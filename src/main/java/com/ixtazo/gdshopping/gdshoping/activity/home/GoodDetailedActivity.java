/*
 * Shows one product's detail screen. The product id from the launching Intent drives two things: a
 * detail request that fills the cart badge, and a collect-status check that sets the favourite
 * checkbox. A vertical pager holds a top and a bottom fragment that each receive the same id.
 * Every reply returns through onRequestSucceed or onRequestFailed keyed by its request number (0
 * status check, 1 collect, 2 uncollect, 3 detail), so each request must be built with the number
 * its branch expects. The checkbox flips on the user's tap first and is reverted in the reply
 * handlers when the server refuses or the request fails.
 */
package com.ixtazo.gdshopping.gdshoping.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.BaseActivity;
import com.ixtazo.gdshopping.gdshoping.activity.car.BuyDetailedActivity;
import com.ixtazo.gdshopping.gdshoping.bean.GoodsDetailedBean;
import com.ixtazo.gdshopping.gdshoping.bean.IsCollectBean;
import com.ixtazo.gdshopping.gdshoping.fragment.BaseFragment;
import com.ixtazo.gdshopping.gdshoping.fragment.GoodsDetailedBottomFragment;
import com.ixtazo.gdshopping.gdshoping.fragment.GoodsDetailedTopFragment;
import com.ixtazo.gdshopping.gdshoping.utils.CommonEvent;
import com.ixtazo.gdshopping.gdshoping.utils.CommonRequest;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.yanzhenjie.nohttp.RequestMethod;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodDetailedActivity extends BaseActivity {

    private ImageView ivGoodsDetailedBack;
    private TextView tvGoodsDetailedTitle;
    private VerticalViewPager vvpGoodsDetailed;
    /**
     * Backing list for the pager adapter. Insertion order (top, then bottom) fixes the page
     * positions at 0 and 1, and getItem hands back these same instances.
     */
    private List<BaseFragment> listViews;
    private CheckBox cbGoodsDetailedCollect;
    private TextView tvGoodsDetailedCarNum;
    private Button btnGoodsDetailedBuyNow;
    private Button btnGoodsDetailedAddCar;
    /**
     * Both are filled by getNetData. An empty token string is treated as logged out, which skips
     * the collect-status check.
     */
    private String id;
    private String token;

    private GoodsDetailedBean goodsDetailedBean;
    /**
     * Holds the last successfully parsed detail reply; initViewData reads the cart count from it.
     */
    private GoodsDetailedBean goodsDetailedBean1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //setContentView之前调用，去掉title
        setContentView(R.layout.activity_good_detailed);
        // Order matters: initView calls getNetData, which sets id, so InitViewPager must run after
        // it or the fragment argument bundles would carry a null id.
        initView();
        InitViewPager();
        initEvent();
    }

    /**
     * Stores the product id under the extra key "id", the same key getNetData reads back.
     */
    public static void launch(Context context,String id) {
        Intent intent = new Intent(context,GoodDetailedActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    private void initView() {
        ivGoodsDetailedBack = findViewById(R.id.iv_goods_detailed_back);
        tvGoodsDetailedTitle =  findViewById(R.id.tv_goods_detailed_title);
        vvpGoodsDetailed =  findViewById(R.id.vvp_goods_detailed);
        cbGoodsDetailedCollect = findViewById(R.id.cb_goods_detailed_collect);
        tvGoodsDetailedCarNum = findViewById(R.id.tv_goods_detailed_car_num);
        btnGoodsDetailedBuyNow = findViewById(R.id.btn_goods_detailed_buy_now);
        btnGoodsDetailedAddCar = findViewById(R.id.btn_goods_detailed_add_car);

        getNetData();

    }

    private void getNetData() {
        //获取传递过来的id
        id = getIntent().getStringExtra("id");
        // Defaults to an empty string, so the isEmpty check below never meets null.
        token = Utils.getString(this,"token","");

        //获取商品详情数据
        CommonRequest goodsDetailedRequest = new
                CommonRequest("https://www.shop.example/public/index.php/getGoodsInfo",3, RequestMethod.GET);
        goodsDetailedRequest.add("id",id);
        goodsDetailedRequest.add("token",token);
        // Queued as request number 3, so its reply lands in case 3 of onRequestSucceed.
        addRequest(goodsDetailedRequest);
        //检查是否收藏
        if (token.isEmpty()){
            cbGoodsDetailedCollect.setChecked(false);
        }else {
            CommonRequest isCollectRequest = new CommonRequest("https://www.shop.example/public/index.php/checkCollect",0, RequestMethod.GET);
            isCollectRequest.add("token",token);
            isCollectRequest.add("goodsId",id);

            addRequest(isCollectRequest);
        }


    }

    @Override
    protected void onRequestSucceed(int what, String response) {
        switch (what){
            case 0:
                try {
                    JSONObject isCollectObject = new JSONObject(response);
                    int isCollectCode = isCollectObject.getInt("code");
                    // Only code 1 with a message of exactly "true" or "false" changes the box; any
                    // other message leaves it as the user last saw it.
                    if (isCollectCode == 1){
                        IsCollectBean mIsCollectBean = JSON.parseObject(response,IsCollectBean.class);
                        if (mIsCollectBean.data.message.equals("false")){
                            cbGoodsDetailedCollect.setChecked(false);
                        }else if (mIsCollectBean.data.message.equals("true")){
                            cbGoodsDetailedCollect.setChecked(true);
                        }
                    }else if (isCollectObject.getInt("code") == 251){
                        Utils.setString(GoodDetailedActivity.this,"token","");
                        Utils.toastUtil.showToast(GoodDetailedActivity.this,"请登录");
                        EventBus.getDefault().post(new CommonEvent(3));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Reply to the collect request. The tap has already checked the box, so success only
            // confirms it and posts CommonEvent(40).
            case 1:
                try {
                    JSONObject addCollectObject = new JSONObject(response);
                    int collectCode = addCollectObject.getInt("code");
                    if (collectCode == 1){
                        Utils.toastUtil.showToast(this,"收藏成功");
                        EventBus.getDefault().post(new CommonEvent(40));
                    }else if (addCollectObject.getInt("code") == 251){
                        // Undo the tap's check, since the server did not record the collect.
                        cbGoodsDetailedCollect.setChecked(false);
                        Utils.setString(GoodDetailedActivity.this,"token","");
                        Utils.toastUtil.showToast(GoodDetailedActivity.this,"请重新登录");
                        EventBus.getDefault().post(new CommonEvent(3));
                    }else {
                        cbGoodsDetailedCollect.setChecked(false);
                        Utils.toastUtil.showToast(this,"收藏失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            // Reply to the uncollect request; it mirrors case 1, but a refusal re-checks the box
            // because the tap had unchecked it.
            case 2:
                try {
                    JSONObject subCollectObject = new JSONObject(response);
                    int subCollectCode = subCollectObject.getInt("code");
                    if (subCollectCode == 1){
                        Utils.toastUtil.showToast(this,"取消收藏");
                        EventBus.getDefault().post(new CommonEvent(40));
                    }else if (subCollectObject.getInt("code") == 251){
                        cbGoodsDetailedCollect.setChecked(true);
                        Utils.setString(GoodDetailedActivity.this,"token","");
                        Utils.toastUtil.showToast(GoodDetailedActivity.this,"请重新登录");
                        EventBus.getDefault().post(new CommonEvent(3));
                    }else {
                        cbGoodsDetailedCollect.setChecked(true);
                        Utils.toastUtil.showToast(this,"移除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Reply to the detail request sent in getNetData. Only code 1 refreshes the cart
            // badge.
            case 3:
                try {
                    JSONObject carNumObject = new JSONObject(response);
                    int carNumCode = carNumObject.getInt("code");
                    if (carNumCode == 1){
                        goodsDetailedBean1 = JSON.parseObject(response,GoodsDetailedBean.class);
                        initViewData();
                    }else if (carNumObject.getInt("code") == 251){
                        Utils.toastUtil.showToast(this,"请重新登录");
                        Utils.setString(GoodDetailedActivity.this,"token","");
                        EventBus.getDefault().post(new CommonEvent(3));
                    }else {
                        Utils.toastUtil.showToast(this,"获取数据失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    protected void onRequestFailed(int what, String response) {
        Utils.toastUtil.showToast(this,"请求失败");
        // Reverts the optimistic toggle. A failed collect (1) unchecks the box, a failed uncollect
        // (2) re-checks it, and failures of requests 0 and 3 leave the box alone.
        if (what == 1 || what == 2){
            cbGoodsDetailedCollect.setChecked(what == 2);
        }
    }

    private void initViewData() {
        //设置购物车显示状态
        if (goodsDetailedBean1.data.goodsInfo.carNum == 0){
            tvGoodsDetailedCarNum.setVisibility(View.GONE);
        }else if (goodsDetailedBean1.data.goodsInfo.carNum > 99){
            tvGoodsDetailedCarNum.setVisibility(View.VISIBLE);
            tvGoodsDetailedCarNum.setText("99+");
        }else {
            tvGoodsDetailedCarNum.setVisibility(View.VISIBLE);
            tvGoodsDetailedCarNum.setText(goodsDetailedBean1.data.goodsInfo.carNum + "");
        }
    }

    private void initEvent() {
        //返回按钮
        ivGoodsDetailedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This check only shows a toast; the requests were already queued earlier in initView.
        if (!Utils.isNetworkConnected(GoodDetailedActivity.this)){
            Utils.toastUtil.showToast(this,"请检测网络");
        }
        //直接购买
        btnGoodsDetailedBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is the product id, and the mode string "buy" or "car"
                // selects the action on the next screen.
                BuyDetailedActivity.launch(GoodDetailedActivity.this,id,"buy");
                overridePendingTransition(R.anim.activity_open,0);
            }
        });

        //加入购物车
        btnGoodsDetailedAddCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyDetailedActivity.launch(GoodDetailedActivity.this,id,"car");
                overridePendingTransition(R.anim.activity_open,0);
            }
        });

        //收藏状态的改变
        cbGoodsDetailedCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already reflects the state after the tap, so checked means the user
                // has just asked to collect.
                if (cbGoodsDetailedCollect.isChecked()){//checkbox处于选中状态
                    //收藏点击
                    CommonRequest addCollectRequest = new CommonRequest("https://www.shop.example/public/index.php/collect",1, RequestMethod.GET);
                    addCollectRequest.add("token",token);
                    addCollectRequest.add("goodsId",id);
                    addRequest(addCollectRequest);
                }else {
                    //取消收藏状态
                    CommonRequest subCollectRequest = new CommonRequest("https://www.shop.example/public/index.php/unCollect",2, RequestMethod.GET);
                    subCollectRequest.add("token",token);
                    subCollectRequest.add("goodsId",id);
                    addRequest(subCollectRequest);
                }
            }
        });

    }


    private void InitViewPager() {
        // A new list and new fragments are built on every call, replacing whatever the adapter
        // held before.
        listViews = new ArrayList<>();

        //商品头部详情界面
        GoodsDetailedTopFragment topFragment = new GoodsDetailedTopFragment();
        Bundle bundleTop = new Bundle();
        bundleTop.putString("id",id);
        topFragment.setArguments(bundleTop);

        //商品底部详情界面
        GoodsDetailedBottomFragment bottomFragment = new GoodsDetailedBottomFragment();
        Bundle bundleBottom = new Bundle();
        bundleBottom.putString("id",id);
        bottomFragment.setArguments(bundleBottom);

        listViews.add(topFragment);
        listViews.add(bottomFragment);

        // Setting the adapter here makes the pager show the two fragments just added.
        vvpGoodsDetailed.setAdapter(new MyFrageStatePagerAdapter(getSupportFragmentManager()));
        vvpGoodsDetailed.setCurrentItem(0);

        vvpGoodsDetailed.setOnPageChangeListener(new MyOnPageChangeListener());


    }

    @Subscribe
    @Override
    public void onEvent(CommonEvent event) {
        // Case 1 reruns getNetData, which re-reads the extra and the stored token and resends both
        // requests. The pager fragments are not rebuilt.
        switch (event.getWhat()){
            //请求最新的数据
            case 1:
                getNetData();
                break;
        }

    }


    /**
     * Serves the prebuilt fragments from listViews by position instead of creating new ones in
     * getItem.
     */
    class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter{

        public MyFrageStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return listViews.get(position);
        }

        @Override
        public int getCount() {
            return listViews.size();
        }
    }


    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Every page index falls to the default branch, so selecting a page triggers nothing.
            switch (arg0) {
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }





}
