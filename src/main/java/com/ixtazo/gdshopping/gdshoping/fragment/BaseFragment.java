/*
 * Base fragment that stays registered with EventBus for its lifetime and sends string HTTP
 * requests through a NoHttp queue with one worker. Subclasses call addRequest, and one shared
 * listener passes each request's start, success, failure and finish to overridable hooks, keyed by
 * the request's what number. The queue exists only between onCreate and onDestroy, so requests
 * must be added in that window.
 */
package com.ixtazo.gdshopping.gdshoping.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixtazo.gdshopping.gdshoping.utils.CommonEvent;
import com.ixtazo.gdshopping.gdshoping.utils.CommonRequest;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseFragment extends Fragment implements View.OnClickListener {

    protected RequestQueue mFRequestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects registering an object with no @Subscribe method, so the empty onEvent
        // keeps this registration valid for every subclass.
        EventBus.getDefault().register(this);
        mFRequestQueue = NoHttp.newRequestQueue(1);//创建请求队列，并发数为1
    }

    @Override
    public void onDestroy() {
        // Stopping first keeps queued requests from starting, and cancelAll then drops the rest
        // before this fragment unregisters.
        mFRequestQueue.stop();
        mFRequestQueue.cancelAll();
        EventBus.getDefault().unregister(this);//页面销毁时注销EventBus
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    //通过注解订阅EventBus事件
    @Subscribe
    public void onEvent(CommonEvent event)
    {
    }

    //将请求加入队列
    public void addRequest(CommonRequest request) {
        // Two adds with what 3 leave only the later request pending, so the hooks see just the
        // newest result for that number.
        mFRequestQueue.cancelBySign(request.getWhat());//取消相同的What号
        mFRequestQueue.add(request.getWhat(), request, mRequestListener);
    }

    /**
     * 开始请求数据
     */
    protected void onRequestStart(int what) {
    }

    //请求数据成功
    protected void onRequestSucceed(int what, String result) {
    }

    //请求数据失败
    protected void onRequestFailed(int what, String result) {
    }

    /**
     * 请求结束
     */
    protected void onRequestFinish(int what) {

    }

    /**
     * Success and failure both pass the response body string to their hooks.
     */
    private OnResponseListener<String> mRequestListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            onRequestStart(what);
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            String result = response.get();
            onRequestSucceed(what, result);
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            String result = response.get();
            onRequestFailed(what, result);
        }

        @Override
        public void onFinish(int what) {
            onRequestFinish(what);
        }
    };

}
