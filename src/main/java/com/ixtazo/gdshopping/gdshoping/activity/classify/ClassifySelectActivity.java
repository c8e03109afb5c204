/*
 * Shows a product list filtered by a brand id, a category id or a home-screen search term, picked
 * by the fromWhere extra, and lets the user page through it, search again and re-sort it. Every
 * request goes to the same orderGoods endpoint through addRequest, tagged with a what code: 0 for
 * the first load, 1 for load-more, 4 for a typed search and 5 for a sort change. onRequestSucceed
 * routes each response by that code; 0, 4 and 5 rebuild the adapter from fresh data, while 1
 * appends to the adapter's list. The fields page, typeForNet, firstBrandSearch and searchLocalText
 * hold the current filter, so load-more builds its parameters from the same state.
 */
package com.ixtazo.gdshopping.gdshoping.activity.classify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.BaseActivity;
import com.ixtazo.gdshopping.gdshoping.activity.home.GoodDetailedActivity;
import com.ixtazo.gdshopping.gdshoping.adapter.ClassifySelectBrandAdapter;
import com.ixtazo.gdshopping.gdshoping.adapter.ClassifySelectClassifyAdapter;
import com.ixtazo.gdshopping.gdshoping.bean.ClassifySelectBean;
import com.ixtazo.gdshopping.gdshoping.utils.CommonRequest;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.view.SpinnerProgressDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassifySelectActivity extends BaseActivity {
    private RecyclerView rvClassifySelect;
    private SmartRefreshLayout refreshLayout;
    private ImageView ivClassifySelectBack;
    private ImageView ivClassifySelectSearch;
    private EditText etClassifySelectSearch;
    /**
     * Page number of the latest list request; load-more increments it before sending, and
     * typed-search and sort requests reset it to 1.
     */
    private int page = 1;
    private CommonRequest getMoreRequest;
    private TextView tvClassifySelectSynthesizeSearch;
    private TextView tvClassifySelectSalesVolumeSearch;
    private TextView tvClassifySelectPriceSearch;
    private PopupWindow mSynthesizePop;
    private PopupWindow mPricePop;
    private TextView popSortBySynthesize;
    private TextView popSortByNew;
    private TextView popSortByEvaluateNum;
    private TextView popSortByHeightToLow;
    private TextView popSortByLowToHeight;
    /**
     * Last option picked in the sort popup: 1, 2 or 3 in the order the popup lists them. It stays
     * 0 until one is picked, and then no option is shown as selected.
     */
    private int synthesizeNum;
    private SpinnerProgressDialog mSpinnerProgressDialog;
    /**
     * List handed to each newly built adapter; onRequestSucceed replaces it with an empty list on
     * every response before filling it.
     */
    private List<ClassifySelectBean.DataBean.ShopListBean> mBrandData;
    private ClassifySelectBrandAdapter mSelectAdapter;
    private ClassifySelectClassifyAdapter mClassifySelectAdapter;
    public View.OnClickListener onClickListener;
    /**
     * True until a typed search succeeds. While true, load-more and sort requests filter by the
     * intent's id or searchWhat; afterwards they filter by searchLocalText.
     */
    private boolean firstBrandSearch=true;
    /**
     * Sort type sent as the type parameter. Load-more adds no type parameter while it is empty.
     * The sort tabs and popup options set it.
     */
    private String typeForNet="";
    /**
     * Text from this screen's search box, captured when the keyboard's search action fires.
     */
    private String searchLocalText;
    /**
     * Price tab toggle: false means the next click asks for low-to-high, true means high-to-low.
     */
    private boolean priceState=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_classify_select);
        // initView runs first because initEvent attaches listeners to the views it finds; initView
        // also sends the first request.
        initView();
        initEvent();

    }

    /**
     * Sets only the id and fromWhere extras. The searchWhat extra read for homeSearch is not set
     * here and is null unless the starting intent adds it.
     */
    public static void launch(Context context, String id, String fromWhere) {
        Intent intent = new Intent(context, ClassifySelectActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("fromWhere", fromWhere);
        context.startActivity(intent);
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        // Damps pull distance so that load-more needs a longer drag.
        refreshLayout.setDragRate(0.4f);
        ivClassifySelectBack = findViewById(R.id.iv_classify_select_back);
        ivClassifySelectSearch = findViewById(R.id.iv_classify_select_search);
        etClassifySelectSearch = findViewById(R.id.et_classify_select_search);
        tvClassifySelectSynthesizeSearch = findViewById(R.id.et_classify_select_synthesize_search);
        tvClassifySelectSalesVolumeSearch = findViewById(R.id.et_classify_select_sales_volume_search);
        tvClassifySelectPriceSearch = findViewById(R.id.et_classify_select_price_search);
        rvClassifySelect = findViewById(R.id.rv_classify_select);
        // The first load is sent as soon as the views are bound; the list gets no adapter until
        // the response arrives.
        getNetData();
    }

    /**
     * Builds the what-0 first-load request. brand sends brandId, fenlei sends fenleiId, and
     * homeSearch sends token, page 1 and the searchWhat text. Any other fromWhere value sends the
     * request with no filter, and a missing fromWhere extra throws NullPointerException at the
     * first equals.
     */
    private void getNetData() {
        String token = Utils.getString(ClassifySelectActivity.this, "token", "");
        String searchWhat = getIntent().getStringExtra("searchWhat");
        CommonRequest homeSearchRequest = new CommonRequest("https://www.mall.example/public/index.php/orderGoods", 0, RequestMethod.GET);
        if (getIntent().getStringExtra("fromWhere").equals("brand")) {//表明从品牌分类上获取的网络数据
            String id = getIntent().getStringExtra("id");
            homeSearchRequest.add("brandId", id);
        } else if (getIntent().getStringExtra("fromWhere").equals("fenlei")) {//表明从分类上获取的网络数据
            String id = getIntent().getStringExtra("id");
            homeSearchRequest.add("fenleiId", id);
        } else if (getIntent().getStringExtra("fromWhere").equals("homeSearch")) {//表明从首页搜索获取的网络数据
            homeSearchRequest.add("token", token);
            homeSearchRequest.add("page", 1);
            homeSearchRequest.add("searchFrom", searchWhat);
        }
        addRequest(homeSearchRequest);
    }

    /**
     * Sends the what-4 typed search with the token and the box text only, without the brand or
     * category id. page is reset to 1, so the next load-more asks for page 2.
     */
    private void getNetLocalSearch() {
        String token = Utils.getString(ClassifySelectActivity.this, "token", "");
        CommonRequest homeSearchRequest = new CommonRequest("https://www.mall.example/public/index.php/orderGoods", 4, RequestMethod.GET);
        homeSearchRequest.add("token", token);
        page = 1;
        homeSearchRequest.add("page", 1);
        homeSearchRequest.add("searchFrom", searchLocalText);
        addRequest(homeSearchRequest);
    }

    @Override
    protected void onRequestSucceed(int what, String response) {
        // A fresh list for every response. Case 1 leaves it unused and appends straight to the
        // adapter's list instead.
        mBrandData = new ArrayList<>();
        switch (what) {
            case 0:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // Code 1 is success and 400 means no data, which shows a toast. Other codes
                    // are ignored without a message, and a JSONException is only logged.
                    if (code == 1) {
                        ClassifySelectBean classifySelectBean = JSON.parseObject(response, ClassifySelectBean.class);
                        // fastjson maps the whole body onto the bean; its shopList fills the fresh
                        // list, and a new adapter replaces the old one.
                        mBrandData.addAll(classifySelectBean.data.shopList);
                        initBrandRecyclerView();
                    } else if (code == 400) {
                        Utils.toastUtil.showToast(this, "该分类无数据");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Load-more response: on success its items are appended to the current adapter instead
            // of replacing them.
            case 1:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    ClassifySelectBean classifySelectMoreBean = JSON.parseObject(response, ClassifySelectBean.class);
                    if (code == 1) {
                        // finishLoadmore is called on every path so that the footer spinner always
                        // stops.
                        refreshLayout.finishLoadmore();
                        mSelectAdapter.mBeanList.addAll(classifySelectMoreBean.data.shopList);
                        mSelectAdapter.notifyDataSetChanged();
                    } else if (code == 400) {
                        refreshLayout.finishLoadmore();
                        Utils.toastUtil.showToast(this, "该分类无更多商品");
                    } else {
                        // Rolling page back lets the next pull retry the same page. Example: page
                        // 3 fails, page returns to 2, and the next pull increments it to 3 again.
                        page--;
                        refreshLayout.finishLoadmore();
                    }
                } catch (JSONException e) {
                    page--;
                    refreshLayout.finishLoadmore();
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        ClassifySelectBean classifySelectBean = JSON.parseObject(response, ClassifySelectBean.class);
                        mBrandData.addAll(classifySelectBean.data.shopList);
                        initBrandRecyclerView();
                        // After the first successful typed search, later load-more and sort
                        // requests use searchLocalText instead of the intent's id or searchWhat.
                        firstBrandSearch=false;
                    } else if (code == 400) {
                        Utils.toastUtil.showToast(this, "该分类无数据");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Sort response, handled like the first load but leaving firstBrandSearch unchanged.
            case 5:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        ClassifySelectBean classifySelectBean = JSON.parseObject(response, ClassifySelectBean.class);
                        mBrandData.addAll(classifySelectBean.data.shopList);
                        initBrandRecyclerView();
                    } else if (code == 400) {
                        Utils.toastUtil.showToast(this, "该分类无数据");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRequestStart(int what) {
        // A new dialog is created for each request start; the field keeps only the latest one.
        mSpinnerProgressDialog = new SpinnerProgressDialog(this);
        mSpinnerProgressDialog.show();
    }

    @Override
    protected void onRequestFinish(int what) {
        // Dismisses the dialog that the latest onRequestStart stored.
        if (mSpinnerProgressDialog != null)
            mSpinnerProgressDialog.dismiss();
    }

    /**
     * Creates a new layout manager and adapter on each call, so the list redraws from the top. The
     * adapter reports item clicks back to this activity's onClick.
     */
    private void initBrandRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvClassifySelect.setLayoutManager(linearLayoutManager);
        mSelectAdapter = new ClassifySelectBrandAdapter(mBrandData);
        mSelectAdapter.onClickListener = this;
        rvClassifySelect.setAdapter(mSelectAdapter);
    }

    private void initEvent() {
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page is raised before getMoreData reads it. Example: after the first load page
                // is 1, so the first pull asks for page 2.
                page++;
                getMoreData();
            }
        });
        ivClassifySelectBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        etClassifySelectSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a search. Returning false leaves the
                // event unconsumed, so default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchLocalText = etClassifySelectSearch.getText().toString();
                    getNetLocalSearch();
                }
                return false;
            }
        });
        tvClassifySelectSynthesizeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three tabs act as one choice: the clicked tab is selected and the other two
                // are cleared.
                tvClassifySelectSynthesizeSearch.setSelected(true);
                tvClassifySelectSalesVolumeSearch.setSelected(false);
                tvClassifySelectPriceSearch.setSelected(false);

                // This tab sends no request itself; a request goes out only when an option in the
                // popup is chosen.
                showSynthesizeSearchPop();
            }
        });
        tvClassifySelectSalesVolumeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvClassifySelectSalesVolumeSearch.setSelected(true);
                tvClassifySelectSynthesizeSearch.setSelected(false);
                tvClassifySelectPriceSearch.setSelected(false);

                // Sales-volume sort is sent at once, with page reset to 1.
                typeForNet="销量";
                getNetDataForDilag();

            }
        });
        tvClassifySelectPriceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvClassifySelectPriceSearch.setSelected(true);
                tvClassifySelectSynthesizeSearch.setSelected(false);
                tvClassifySelectSalesVolumeSearch.setSelected(false);

                // 每次点击在两种价格排序之间切换
                if (priceState){
                    typeForNet="价格由高到低";
                    getNetDataForDilag();
                    priceState=false;
                }else {
                    // priceState starts false, so the first click asks for low-to-high and sets it
                    // true; the second click asks for high-to-low and sets it false.
                    typeForNet="价格由低到高";
                    getNetDataForDilag();
                    priceState=true;
                }

            }
        });
    }

    private void getNetBrandLocalData() {
        String token = Utils.getString(ClassifySelectActivity.this, "token", "");
        String brandId = getIntent().getStringExtra("id");
        CommonRequest homeSearchRequest = new CommonRequest("https://www.mall.example/public/index.php/orderGoods", 4, RequestMethod.GET);
        homeSearchRequest.add("token", token);
        page = 1;
        homeSearchRequest.add("page", 1);
        homeSearchRequest.add("brandId", brandId);
        homeSearchRequest.add("searchFrom", searchLocalText);
        addRequest(homeSearchRequest);
    }

    /**
     * Builds the what-1 load-more request from the shared filter state. The origin picks the
     * filter key: brandId or fenleiId from the intent id, or searchFrom from searchWhat, while
     * firstBrandSearch is true; after a typed search every origin uses searchFrom with
     * searchLocalText. type is added only when typeForNet is non-empty. Example: fenlei origin, no
     * typed search, price low-to-high, so it sends fenleiId, type and page.
     */
    private void getMoreData() {
        //最外层判断表明从哪里获取的数据
        getMoreRequest = new CommonRequest("https://www.mall.example/public/index.php/orderGoods", 1, RequestMethod.GET);
        if (getIntent().getStringExtra("fromWhere").equals("brand")) {//表明从品牌分类上获取的网络数据
            if (firstBrandSearch){//第一次搜索,使用传入的id
                if (typeForNet.isEmpty()) {
                    getMoreRequest.add("brandId", getIntent().getStringExtra("id"));
                } else {
                    getMoreRequest.add("brandId", getIntent().getStringExtra("id"));
                    getMoreRequest.add("type", typeForNet);
                }
            }else {//第一次搜索之后的搜索
                if (typeForNet.isEmpty()) {
                    getMoreRequest.add("searchFrom", searchLocalText);
                } else {
                    getMoreRequest.add("searchFrom", searchLocalText);
                    getMoreRequest.add("type", typeForNet);
                }
            }
        } else if (getIntent().getStringExtra("fromWhere").equals("fenlei")) {//表明从分类上获取的网络数据
            if (firstBrandSearch){//第一次搜索,使用传入的id
                if (typeForNet.isEmpty()) {
                    getMoreRequest.add("fenleiId", getIntent().getStringExtra("id"));
                } else {
                    getMoreRequest.add("fenleiId", getIntent().getStringExtra("id"));
                    getMoreRequest.add("type", typeForNet);
                }
            }else {//第一次搜索之后的搜索
                if (typeForNet.isEmpty()) {
                    getMoreRequest.add("searchFrom", searchLocalText);
                } else {
                    getMoreRequest.add("searchFrom", searchLocalText);
                    getMoreRequest.add("type", typeForNet);
                }
            }
        } else if (getIntent().getStringExtra("fromWhere").equals("homeSearch")) {//表明从首页搜索获取的网络数据
            if (firstBrandSearch){//第一次搜索,使用首页传入的搜索内容
                if (typeForNet.isEmpty()) {
                    // Unlike the first load, this homeSearch load-more adds no token.
                    getMoreRequest.add("searchFrom", getIntent().getStringExtra("searchWhat"));
                } else {
                    getMoreRequest.add("searchFrom", getIntent().getStringExtra("searchWhat"));
                    getMoreRequest.add("type", typeForNet);
                }
            }else {//第一次搜索之后的搜索
                if (typeForNet.isEmpty()) {
                    getMoreRequest.add("searchFrom", searchLocalText);
                } else {
                    getMoreRequest.add("searchFrom", searchLocalText);
                    getMoreRequest.add("type", typeForNet);
                }
            }
        }
        // page is added for every origin; an unknown fromWhere sends page alone.
        getMoreRequest.add("page", page);
        addRequest(getMoreRequest);
    }


    @Override
    public void onClick(View v) {
        // The adapter stores a view type and a row position in the clicked view's tags; Utils
        // reads them back here.
        ViewType mType = Utils.getViewTypeOfTag(v);
        int mPosition = Utils.getPositionOfTag(v);
        if (mType.equals(ViewType.TYPE_NEXT)) {
            // The position indexes the adapter's own list, which includes rows added by load-more.
            String goodsId = mSelectAdapter.mBeanList.get(mPosition).id;
            GoodDetailedActivity.launch(ClassifySelectActivity.this, goodsId);
        }
    }


    /**
     * Inflates a new popup on each tab click and anchors it below the tab. Choosing an option
     * saves it in synthesizeNum, sets typeForNet, closes the popup and sends a sort request.
     */
    private void showSynthesizeSearchPop() {
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_for_classify_select_synthesize, null);
        mSynthesizePop = new PopupWindow(popView);
        mSynthesizePop.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        mSynthesizePop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that touches outside the popup close it.
        mSynthesizePop.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.transparent_all));
        mSynthesizePop.setOutsideTouchable(true);
        mSynthesizePop.showAsDropDown(tvClassifySelectSynthesizeSearch);
        popSortBySynthesize = popView.findViewById(R.id.pop_sort_by_synthesize);
        popSortByNew = popView.findViewById(R.id.pop_sort_by_new);
        popSortByEvaluateNum = popView.findViewById(R.id.pop_sort_by_evaluate_num);
        // The popup is rebuilt each time, so the highlighted option is restored from
        // synthesizeNum.
        if (synthesizeNum == 1) {
            popSortBySynthesize.setSelected(true);
            popSortByNew.setSelected(false);
            popSortByEvaluateNum.setSelected(false);
        } else if (synthesizeNum == 2) {
            popSortBySynthesize.setSelected(false);
            popSortByNew.setSelected(true);
            popSortByEvaluateNum.setSelected(false);
        } else if (synthesizeNum == 3) {
            popSortBySynthesize.setSelected(false);
            popSortByNew.setSelected(false);
            popSortByEvaluateNum.setSelected(true);
        }
        //综合排序
        popSortBySynthesize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                synthesizeNum = 1;
                popSortBySynthesize.setSelected(true);
                popSortByNew.setSelected(false);
                popSortByEvaluateNum.setSelected(false);
                mSynthesizePop.dismiss();
                typeForNet="综合排序";
                getNetDataForDilag();

            }
        });
        //新品优先
        popSortByNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                synthesizeNum = 2;
                popSortBySynthesize.setSelected(false);
                popSortByNew.setSelected(true);
                popSortByEvaluateNum.setSelected(false);
                mSynthesizePop.dismiss();
                typeForNet="新品优先";
                getNetDataForDilag();


            }
        });
        //评论数由高到低排序
        popSortByEvaluateNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                synthesizeNum = 3;
                popSortBySynthesize.setSelected(false);
                popSortByNew.setSelected(false);
                popSortByEvaluateNum.setSelected(true);
                typeForNet="评论数从高到低";
                // This option sends the request before dismissing the popup; the other two dismiss
                // first. The request is the same either way.
                getNetDataForDilag();
                mSynthesizePop.dismiss();
            }
        });
    }

    /**
     * Builds the what-5 sort request. type is always sent, even when empty. The filter key follows
     * the same origin and firstBrandSearch rules as getMoreData, and only homeSearch adds the
     * token. Example: brand origin after a typed search sends type, searchFrom with the typed
     * text, and page 1.
     */
    private void getNetDataForDilag() {
        String token = Utils.getString(ClassifySelectActivity.this, "token", "");
        CommonRequest orderBuyRequest = new CommonRequest("https://www.mall.example/public/index.php/orderGoods", 5, RequestMethod.GET);
        if (getIntent().getStringExtra("fromWhere").equals("brand")) {
            if (firstBrandSearch) {
                String brandId = getIntent().getStringExtra("id");
                orderBuyRequest.add("type", typeForNet);
                orderBuyRequest.add("brandId", brandId);
            }else {
                orderBuyRequest.add("type", typeForNet);
                orderBuyRequest.add("searchFrom", searchLocalText);

            }
        } else if (getIntent().getStringExtra("fromWhere").equals("fenlei")) {
            // The category id is read for every fenlei path, but it is only sent while
            // firstBrandSearch is true.
            String fenleiId = getIntent().getStringExtra("id");
            if (firstBrandSearch){
                orderBuyRequest.add("type", typeForNet);
                orderBuyRequest.add("fenleiId", fenleiId);
            }else {
                orderBuyRequest.add("type", typeForNet);
                orderBuyRequest.add("searchFrom", searchLocalText);
            }
        } else if (getIntent().getStringExtra("fromWhere").equals("homeSearch")) {
            if (firstBrandSearch) {
                String homeSearchWhat = getIntent().getStringExtra("searchWhat");
                orderBuyRequest.add("type", typeForNet);
                orderBuyRequest.add("searchFrom", homeSearchWhat);
                orderBuyRequest.add("token", token);
            }else {
                orderBuyRequest.add("type", typeForNet);
                orderBuyRequest.add("searchFrom", searchLocalText);
                orderBuyRequest.add("token", token);
            }
        }
        // A new sort starts from page 1, so the next load-more asks for page 2 under the new
        // ordering.
        page = 1;
        orderBuyRequest.add("page", 1);
        addRequest(orderBuyRequest);

    }


    private void showPriceSearchPop() {
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_for_classify_select_price, null);
        mPricePop = new PopupWindow(popView);
        mPricePop.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        mPricePop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPricePop.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.transparent_all));
        mPricePop.setOutsideTouchable(true);
        mPricePop.showAsDropDown(tvClassifySelectSynthesizeSearch);
        popSortByHeightToLow = popView.findViewById(R.id.pop_sort_by_height_to_low);
        popSortByLowToHeight = popView.findViewById(R.id.pop_sort_by_low_to_height);
        popSortByHeightToLow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.toastUtil.showToast(ClassifySelectActivity.this, "由高到低");
                mPricePop.dismiss();
                typeForNet="价格由高到低";
                getNetDataForDilag();
            }
        });

        popSortByLowToHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.toastUtil.showToast(ClassifySelectActivity.this, "由低到高");
                mPricePop.dismiss();
                typeForNet="价格由低到高";
                getNetDataForDilag();
            }
        });
    }


}
