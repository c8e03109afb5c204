/*
 * Hosts the user's orders as five swipeable tabs backed by OrderFragmentAdapter, plus a link to
 * the full order list in AllOrderActivity. initView finds the views and then calls initTabData,
 * which must run after the TabLayout and ViewPager are found. That method hands the tab titles to
 * the adapter and links the tab strip and pager so that tapping a tab and swiping a page each move
 * the other.
 */
package com.ixtazo.gdshopping.gdshoping.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.BaseActivity;
import com.ixtazo.gdshopping.gdshoping.adapter.OrderFragmentAdapter;
import com.ixtazo.gdshopping.gdshoping.bean.MyOrderBean;
import com.ixtazo.gdshopping.gdshoping.fragment.MyOrderAllGoodsFragment;

import java.util.ArrayList;
import java.util.List;

/*
 * 我的订单
 * */
public class MyOrderActivity extends BaseActivity {


    private ImageView ivBackMyOrder;
    private TabLayout tlMyOrderTab;
    private ViewPager vpMyOrderContent;
    private MyOrderBean myOrderBean;
    private List<MyOrderAllGoodsFragment> fragmentList = new ArrayList<>();
    private List<MyOrderBean.DataBean.GoodsListBean> mDataList;
    /**
     * The order of these titles is the order of the tabs and of the pages the adapter builds from
     * them.
     */
    private List<String> tabList = new ArrayList<>();
    private TextView tvToAllOrder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_my_order);

        initView();
        initEvent();
    }

    private void initView() {
        ivBackMyOrder = (ImageView) findViewById(R.id.iv_back_my_order);
        tlMyOrderTab = (TabLayout) findViewById(R.id.tl_my_order_tab);
        vpMyOrderContent = (ViewPager) findViewById(R.id.vp_my_order_content);
        tvToAllOrder = (TextView) findViewById(R.id.tv_to_all_order);

        initTabData();
    }

    private void initEvent() {
        ivBackMyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvToAllOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyOrderActivity.this, AllOrderActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initTabData() {
        //add Tab Data
        tabList.add("待付款");
        tabList.add("待发货");
        tabList.add("待收货");
        tabList.add("待评价");
        tabList.add("退款/售后");

        //模式
        tlMyOrderTab.setTabMode(TabLayout.MODE_FIXED);

        OrderFragmentAdapter fAdapter = new OrderFragmentAdapter(getSupportFragmentManager(), tabList);

        vpMyOrderContent.setAdapter(fAdapter);

        // Creates the tabs from the adapter's pages and keeps tab selection and the current page
        // in step.
        tlMyOrderTab.setupWithViewPager(vpMyOrderContent);

        vpMyOrderContent.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tlMyOrderTab));

        tlMyOrderTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab jumps the pager to the page with the same index.
                vpMyOrderContent.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
