/*
 * Builds a two-pane category screen: a left list of top-level categories, and a right list
 * assembled from up to three follow-up responses for the selected category. Requests are chained
 * through onRequestSucceed by their what code. Code 0 loads the categories and selects the first,
 * 1 fetches the top section, 2 the brand section and 3 the goods section, each issued only after
 * the previous one succeeds. rightList collects the sections in arrival order and goes to a fresh
 * right adapter once the goods arrive. Clicking a left item moves the highlight, clears the right
 * side, restarts the chain from request 1 and scrolls the tapped item toward the middle.
 */
package com.ixtazo.gdshopping.gdshoping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.home.SearchActivity;
import com.ixtazo.gdshopping.gdshoping.adapter.ClassifyLeftAdapter;
import com.ixtazo.gdshopping.gdshoping.adapter.ClassifyRightAdapter;
import com.ixtazo.gdshopping.gdshoping.bean.ClassifyLeftBean;
import com.ixtazo.gdshopping.gdshoping.bean.ClassifyRightBodyBean;
import com.ixtazo.gdshopping.gdshoping.bean.ClassifyRightBodyTwoBean;
import com.ixtazo.gdshopping.gdshoping.bean.ClassifyRightTopBean;
import com.ixtazo.gdshopping.gdshoping.utils.CommonRequest;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.view.SpinnerProgressDialog;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends BaseFragment{
    private View view;
    private RecyclerView rvClassifyLeft;
    private RecyclerView rvClassifyRight;
    private LinearLayout llClassifyLeftTitle;
    private ImageView ivClassifySearch;
    private TextView tvClassifySearch;

    /**
     * Top-level categories parsed from the what-0 response; the first entry is marked selected
     * when the left list is built.
     */
    private List<ClassifyLeftBean.DataBean.Fenleilevel1Bean> leftList;
    /**
     * Mixed section objects for the right list, in this order: the top bean (only when its code is
     * 1), the brand bean, then the goods bean; emptied on each layout click in the left list.
     */
    private List<Object> rightList;
    private SpinnerProgressDialog mProgressDialog;
    private LinearLayoutManager leftManager;
    private ClassifyLeftAdapter mLeftAdapter;
    /**
     * Sent as the shangid parameter of request 1 and the fenlei parameter of requests 2 and 3, so
     * it must be set before getNetRightTopData runs.
     */
    private String leftId;//左侧栏id
    /**
     * Stored by onClick and then read by itemToZhong, so the scroll targets the tapped row.
     */
    private int mPosition;//记录点击左边item时位置

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_classify_layout, null);
        rightList=new ArrayList<>();
        getNetLeftData();
        initView();
        initEvent();

        return view;

    }

    private void initView(){
        llClassifyLeftTitle = (LinearLayout) view.findViewById(R.id.ll_classify_left_title);
        ivClassifySearch = (ImageView) view.findViewById(R.id.iv_classify_search);
        tvClassifySearch = (TextView) view.findViewById(R.id.tv_classify_search);
        rvClassifyLeft = (RecyclerView) view.findViewById(R.id.rv_classify_left);
        rvClassifyRight = (RecyclerView) view.findViewById(R.id.rv_classify_right);
    }

    private void initLeftRv(){
        leftManager=new LinearLayoutManager(getActivity());
        rvClassifyLeft.setLayoutManager(leftManager);

        mLeftAdapter=new ClassifyLeftAdapter();
        rvClassifyLeft.setAdapter(mLeftAdapter);
        // The fragment itself receives left-item clicks through its onClick override.
        mLeftAdapter.onClickListener = this;
        mLeftAdapter.setDatas(leftList);

        // Requires at least one category: with an empty list, get(0) throws
        // IndexOutOfBoundsException.
        leftList.get(0).isSelect=true;//设置左侧默认选中
    }

    private void initRightRv(){
        LinearLayoutManager rightManager=new LinearLayoutManager(getActivity());
        rvClassifyRight.setLayoutManager(rightManager);

        // A new adapter is created over the shared rightList each time a goods response arrives,
        // replacing the previous one.
        ClassifyRightAdapter rightAdapter = new ClassifyRightAdapter(rightList);
        rvClassifyRight.setAdapter(rightAdapter);
    }

    /**
     * 获取网络数据 获得左侧数据
     */
    public void getNetLeftData(){
        // The second argument (0 here, 1 to 3 below) is the what code that routes the response to
        // the matching case in onRequestSucceed and the other callbacks.
        CommonRequest classifyLeftRequest = new CommonRequest("http://www.shop.example/public/index.php/fenleilevel1", 0, RequestMethod.GET);
        addRequest(classifyLeftRequest);
    }

    /**
     * 获取右侧上面部分
     */
    private void getNetRightTopData(){
        CommonRequest rightTopNetRequest=new CommonRequest("http://www.shop.example/public/index.php/fenleiad",1, RequestMethod.GET);
        rightTopNetRequest.add("shangid",leftId);
        addRequest(rightTopNetRequest);
    }

    /**
     * 获取右侧Body部分 品牌区域
     */
    private void getNetRightBodyData(){
        CommonRequest rightBodyNetRequest=new CommonRequest("http://www.shop.example/public/index.php/fenleibrand",2, RequestMethod.GET);
        rightBodyNetRequest.add("fenlei",leftId);
        addRequest(rightBodyNetRequest);
    }

    /**
     * 获取右侧Body部分 商品区域
     */
    private void getNetRightBodyTwoData(){
        CommonRequest rightBodyTwoNetRequest=new CommonRequest("http://www.shop.example/public/index.php/fenleigoods",3, RequestMethod.GET);
        rightBodyTwoNetRequest.add("fenlei",leftId);
        addRequest(rightBodyTwoNetRequest);
    }

    private void initEvent(){
        //点击搜索跳转搜索界面
        tvClassifySearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("search","home");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The clicked view's tag carries both its view type and its adapter position.
        ViewType mViewType=Utils.getViewTypeOfTag(view);
        mPosition=Utils.getPositionOfTag(view);

        for (int i = 0; i < mLeftAdapter.mDataList.size(); i++) {
            mLeftAdapter.mDataList.get(i).isSelect=false;//清除左侧所有选中状态
        }

        mLeftAdapter.mDataList.get(mPosition).isSelect=true;//选中选择的一项

        mLeftAdapter.notifyDataSetChanged();

        // Only a TYPE_LAYOUT click reloads the right side; other types just update the highlight
        // and the scroll.
        if (mViewType.equals(ViewType.TYPE_LAYOUT)){
            leftId = mLeftAdapter.mDataList.get(mPosition).id;
            // Clearing the list and notifying the old adapter removes stale sections before the
            // new chain refills them.
            rightList.clear();
            // The adapter is null until the first goods response builds it in initRightRv.
            if (rvClassifyRight.getAdapter() != null) {
                rvClassifyRight.getAdapter().notifyDataSetChanged();
            }
            mFRequestQueue.cancelBySign(2);//取消上一分类未完成的品牌、商品请求
            mFRequestQueue.cancelBySign(3);
            // Restarts the chain at request 1; requests 2 and 3 follow from its success.
            getNetRightTopData();
        }

        itemToZhong();
    }

    @Override
    protected void onRequestSucceed(int what, String response) {
        leftList=new ArrayList<>();
        switch (what){
            case 0:
                ClassifyLeftBean classifyLeftBean = JSON.parseObject(response, ClassifyLeftBean.class);
                leftList.addAll(classifyLeftBean.data.fenleilevel1);
                initLeftRv();
                // The first category's id seeds the first right-side load.
                leftId=mLeftAdapter.mDataList.get(0).id;
                getNetRightTopData();
                break;
            case 1:
                ClassifyRightTopBean topBean = JSON.parseObject(response, ClassifyRightTopBean.class);
                // Code 1 adds the top section. Code 112 means the page has no images, so the top
                // section is skipped but the chain continues. Any other code ends the chain and
                // leaves the right side empty.
                if (topBean.code==1) {
                    rightList.add(topBean);
                    getNetRightBodyData();
                }else if (topBean.code==112){
                    Log.i("-=-=-=-=","此页无图片");
                    getNetRightBodyData();
                }
                break;
            case 2:
                ClassifyRightBodyBean bodyBean = JSON.parseObject(response, ClassifyRightBodyBean.class);
                rightList.add(bodyBean);
                getNetRightBodyTwoData();
                break;
            case 3:
                ClassifyRightBodyTwoBean bodyTwoBean = JSON.parseObject(response, ClassifyRightBodyTwoBean.class);
                rightList.add(bodyTwoBean);
                // Goods are the last link, so the right adapter is built only once all sections
                // are in rightList.
                initRightRv();
                break;
        }
    }

    @Override
    protected void onRequestFailed(int what, String response) {
        // A failed request never issues its successor, so the chain stops at that step.
        Utils.toastUtil.showToast(getActivity(),"请求失败");
    }

    @Override
    protected void onRequestStart(int what) {
        switch (what){
            case 0:
                // The spinner is created only for the category request.
                mProgressDialog=new SpinnerProgressDialog(getActivity());
                mProgressDialog.show();
                break;
        }
    }

    @Override
    protected void onRequestFinish(int what) {
        switch (what){
            case 0:
                mProgressDialog.dismiss();
                break;
            // The goods request is the final step of the chain, so the spinner is dismissed here
            // as well.
            case 3:
                mProgressDialog.dismiss();
                break;
        }
    }

    private void itemToZhong(){
        /**
         * 滚动RecyclerView的item居中
         */
        int mTop; // item距离顶部的像素
        int childPosition; // item在可见子View中的位置
        int virtualHeight = getRecyclerViewHeight();

        // 如果位置等于最后一个，就不用滚动。
        if (mPosition != mLeftAdapter.mDataList.size() - 1) {
            // Converts the adapter position to an index among attached children. For example,
            // mPosition 7 with first visible position 3 gives child 3.
            childPosition = mPosition - leftManager.findFirstVisibleItemPosition(); // 第一项是0
            // Items outside the visible range have no child view, so no scroll happens for them.
            if (childPosition >= 0 && childPosition < rvClassifyLeft.getChildCount()) {
                mTop = rvClassifyLeft.getChildAt(childPosition).getTop();

                // 如果项目距顶部小于500像素，向上滚动
                if (500 > mTop) {
                    // Both branches bring the item's top to virtualHeight/2 - 100. With
                    // virtualHeight 1600 and mTop 300, this scrolls by -400 and the top moves from
                    // 300 to 700. With mTop 900 it scrolls by +200, which again ends at 700.
                    rvClassifyLeft.smoothScrollBy(0, -(virtualHeight / 2 - mTop - 100));
                } else {
                    rvClassifyLeft.smoothScrollBy(0,  (mTop - virtualHeight / 2 + 100));
                }
            }
        }
        mLeftAdapter.notifyDataSetChanged();
    }

    public int getRecyclerViewHeight(){
        //获取手机整个窗口高度
        int windowHeight = Utils.getWindowHeight(getActivity());
        //获取顶部状态栏高度
        int statusHeight = Utils.getStatusHeight(getActivity());
        //获取上面标题栏高度
        int titleHeight = Utils.getViewHeight(llClassifyLeftTitle);

        // For example, a window of 1920, a status bar of 60 and a title bar of 120 give 1740 px
        // for the list area.
        return windowHeight - statusHeight - titleHeight; //获取recyclerView的高度
    }
}
