/*
 * Shows the user's search history from the server in a list, lets the user clear it, and forwards
 * a typed or tapped search term to ClassifySelectActivity. onCreate runs initView, which queues
 * the history request with what 0. On success, onRequestSucceed builds mDataList from the history
 * entries plus one trailing SearchHistoryCleanBean and hands it to initRecyclerView. Tapping the
 * delete row sends a second request with what 1, and success empties the adapter's list. Both
 * replies treat code 251 as an expired token. Search terms are forwarded only when the launching
 * intent's "search" extra equals "home".
 */
package com.ixtazo.gdshopping.gdshoping.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.BaseActivity;
import com.ixtazo.gdshopping.gdshoping.activity.classify.ClassifySelectActivity;
import com.ixtazo.gdshopping.gdshoping.adapter.SearchHistoryAdapter;
import com.ixtazo.gdshopping.gdshoping.bean.SearchHistoryBean;
import com.ixtazo.gdshopping.gdshoping.bean.SearchHistoryCleanBean;
import com.ixtazo.gdshopping.gdshoping.utils.CommonEvent;
import com.ixtazo.gdshopping.gdshoping.utils.CommonRequest;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.view.SearchBottomItemDecoration;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener
{
    //返回
    private ImageView ivSearchHistoryBack;
    //搜索编辑文本
    private EditText etSearchHistorySearch;
    //RecyclerView
    private RecyclerView rvSearchHistory;
    //历史记录适配器
    private SearchHistoryAdapter mAdapter;
    //集合
    private List<Object> mDataList;
    //底部間隔
    private SearchBottomItemDecoration myBottomItemDecoration;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search);
        // initView must run before initEvent, because initEvent attaches listeners to views that
        // initView looks up. initView also starts the history request.
        initView();
        initEvent();
    }

    /**
     * 实例化视图
     */
    private void initView()
    {
        ivSearchHistoryBack = (ImageView) findViewById(R.id.iv_search_history_back);
        etSearchHistorySearch = (EditText) findViewById(R.id.et_search_history_search);
        rvSearchHistory = (RecyclerView) findViewById(R.id.rv_search_history);
        getNetData();
    }

    /**
     * 获取网络数据
     */
    private void getNetData()
    {
        String token = Utils.getString(SearchActivity.this, "token", "");
        // The request id 0 marks this as the history fetch, matching case 0 in onRequestSucceed.
        CommonRequest searchHistoryRequest = new CommonRequest("https://www.shop.example/public/index.php/getSearchHistory", 0, RequestMethod.GET);
        searchHistoryRequest.add("token", token);
        addRequest(searchHistoryRequest);
    }

    /**
     * 请求成功
     * @param what
     * @param response
     */
    @Override
    protected void onRequestSucceed(int what, String response)
    {
        // what 0 is the history load from getNetData; what 1 is the clear-history request sent
        // from onClick.
        switch (what)
        {
            case 0:
                try
                {
                    // The reply's "code" field chooses the branch: 1 is success, 251 is an expired
                    // token, and any other value shows the server's message.
                    JSONObject mObject = new JSONObject(response);
                    int code = mObject.getInt("code");
                    if (code == 1)
                    {
                        //创建集合
                        mDataList = new ArrayList<>();
                        //解析数据
                        SearchHistoryBean searchHistoryBean = JSON.parseObject(response, SearchHistoryBean.class);
                        // The history entries are taken from data.searchList of the bean parsed by
                        // fastjson from the same response text.
                        List<SearchHistoryBean.DataBean.SearchListBean> mBeanList = searchHistoryBean.data.searchList;
                        //加入数据源
                        mDataList.addAll(mBeanList);
                        //为清空记录独立设置item类型
                        SearchHistoryCleanBean cleanBean = new SearchHistoryCleanBean();
                        // The clean item is appended after every history entry, so the clear row
                        // comes last. For example, 3 entries give a 4-item list with the clear row
                        // at index 3.
                        mDataList.add(cleanBean);
                        //初始化RecyclerView
                        initRecyclerView();
                    }else if (code == 251)
                    {
                        // Shows the server's message first; then the stored token is blanked and
                        // CommonEvent(3) is posted.
                        Utils.toastUtil.showToast(SearchActivity.this, mObject.getString("message"));
                        //token失效
                        Utils.setString(SearchActivity.this, "token", "");
                        //发送修改视图的消息
                        EventBus.getDefault().post(new CommonEvent(3));

                    }else
                    {
                        //操作失败
                        Utils.toastUtil.showToast(SearchActivity.this, mObject.getString("message"));
                    }
                } catch (JSONException e)
                {
                    // A malformed reply is only printed. No toast is shown and the list is not
                    // built.
                    e.printStackTrace();
                }
                break;
            // Reply to the delete request that onClick sends for a TYPE_DELETE row.
            case 1:
                try
                {
                    JSONObject mObject = new JSONObject(response);
                    int code = mObject.getInt("code");
                    if (code == 1)
                    {
                        // On success everything in the adapter's list is removed, so no row
                        // remains on screen.
                        Utils.toastUtil.showToast(SearchActivity.this, mObject.getString("message"));
                        //清空适配器的数据
                        mAdapter.mList.clear();
                        //刷新界面
                        mAdapter.notifyDataSetChanged();
                    }else if (code == 251)
                    {
                        Utils.toastUtil.showToast(SearchActivity.this, mObject.getString("message"));
                        //token失效
                        Utils.setString(SearchActivity.this, "token", "");
                        //发送修改视图的消息
                        EventBus.getDefault().post(new CommonEvent(3));
                    }else
                    {
                        //操作失败
                        Utils.toastUtil.showToast(SearchActivity.this, mObject.getString("message"));
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 请求失败
     * @param what
     * @param response
     */
    @Override
    protected void onRequestFailed(int what, String response)
    {
        // The same generic toast is shown for a failure of either request, whatever the what
        // value.
        Utils.toastUtil.showToast(SearchActivity.this, "请求失败");
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView()
    {
        //布局管理器
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        rvSearchHistory.setLayoutManager(mManager);
        //适配器
        mAdapter = new SearchHistoryAdapter(mDataList);
        //item的间隔
        if (myBottomItemDecoration != null)
        {
            // addItemDecoration adds rather than replaces, so the earlier decoration is removed
            // first. Otherwise a second load would stack spacing.
            rvSearchHistory.removeItemDecoration(myBottomItemDecoration);
        }
        // The decoration gets the item count including the clear row; for example, 3 history
        // entries pass 4.
        myBottomItemDecoration = new SearchBottomItemDecoration(mDataList.size());
        rvSearchHistory.addItemDecoration(myBottomItemDecoration);
        //设置监听
        mAdapter.onClickListener = this;
        //设置适配器
        rvSearchHistory.setAdapter(mAdapter);
    }


    /**
     * 监听事件
     */
    private void initEvent()
    {
        //返回
        ivSearchHistoryBack.setOnClickListener(new View.OnClickListener()
        {
            // The back icon only closes this screen.
            @Override
            public void onClick(View v)
            {
                //销毁此界面
                finish();
            }
        });

        //软键盘搜索键
        etSearchHistorySearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent)
            {
                //判断是否是搜索键
                if (i==EditorInfo.IME_ACTION_SEARCH)
                {
                    //获取editText 的文字
                    String searchText = etSearchHistorySearch.getText().toString();
                    //搜索数据
                    searchGoods(searchText);
                }
                // Returning false leaves the editor action unconsumed, so the editor may still run
                // its default handling after the search is started.
                return false;
            }
        });
    }

    /**
     * 根据输入值，搜索数据
     * @param searchText
     */
    private void searchGoods(String searchText)
    {
        //获取intent
        String whereFrom = getIntent().getStringExtra("search");
        // Requires the "search" extra to be set, because equals is called on it directly. For any
        // value other than "home", nothing happens and the screen stays open.
        if (whereFrom.equals("home"))
        {
            //跳转到 分类 筛选界面
            Intent intent = new Intent(SearchActivity.this, ClassifySelectActivity.class);
            // ClassifySelectActivity receives the source as "homeSearch" and the raw text in
            // "searchWhat". Empty text is passed on unchanged.
            intent.putExtra("fromWhere", "homeSearch");
            intent.putExtra("searchWhat", searchText);
            // This screen is finished after the new one starts, so going back from the results
            // skips it.
            startActivity(intent);
            //销毁此界面
            finish();

        }
    }


    /**
     * 列表item的点击事件
     * @param v
     */
    @Override
    public void onClick(View v)
    {
        // The clicked row's view type and adapter position are read back from tags on the view.
        ViewType mViewType = Utils.getViewTypeOfTag(v);
        int mPosition = Utils.getPositionOfTag(v);
        // Only TYPE_DELETE and TYPE_BODY are handled; any other type does nothing.
        switch (mViewType)
        {
            case TYPE_DELETE:
                // Uses the same stored token as getNetData. An empty string is sent if none is
                // stored.
                String token = Utils.getString(v.getContext(), "token", "");
                //请求网络信息
                CommonRequest deleteHistoryRequest = new CommonRequest("https://www.shop.example/public/index.php/deleteHistory", 1, RequestMethod.GET);
                deleteHistoryRequest.add("token", token);
                addRequest(deleteHistoryRequest);
                break;
            case TYPE_BODY:
                //获取intent
                String whereFrom = getIntent().getStringExtra("search");
                //获取该item数据
                SearchHistoryBean.DataBean.SearchListBean mBean = (SearchHistoryBean.DataBean.SearchListBean) mAdapter.mList.get(mPosition);
                // The same "home" check as searchGoods applies. The cast above assumes a history
                // entry sits at mPosition in mAdapter.mList.
                if (whereFrom.equals("home"))
                {
                    //跳转到 分类 筛选界面
                    Intent intent = new Intent(SearchActivity.this, ClassifySelectActivity.class);
                    intent.putExtra("fromWhere", "homeSearch");
                    // The tapped entry's content becomes the search term.
                    intent.putExtra("searchWhat", mBean.content);
                    startActivity(intent);
                    //销毁此界面
                    finish();

                }
                break;
        }
    }
}
