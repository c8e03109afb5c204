/*
 * Gives its subclasses a common lifecycle. On create it registers the activity with CacheActivity,
 * subscribes to EventBus and opens a NoHttp queue with three worker threads. On destroy it stops
 * and empties that queue and unsubscribes. Requests go in through addRequest, and one shared
 * listener passes each callback, unwrapped to its String body, to four empty hooks that subclasses
 * override, keyed by the request's what value. The queue is only created in onCreate, so
 * addRequest works only after super.onCreate has run.
 */
package com.ixtazo.gdshopping.gdshoping.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.utils.CacheActivity;
import com.ixtazo.gdshopping.gdshoping.utils.CommonEvent;
import com.ixtazo.gdshopping.gdshoping.utils.CommonRequest;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected RequestQueue mRequestQueue;
    protected int mLayoutId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CacheActivity.addActivity(this);
        // A subclass can set mLayoutId before calling super.onCreate; otherwise the common layout
        // is used.
        if (mLayoutId == 0) {
            mLayoutId = R.layout.activity_common;
        }
        // Registration is needed because onEvent carries @Subscribe; onDestroy undoes it.
        EventBus.getDefault().register(this);
        mRequestQueue = NoHttp.newRequestQueue(3);
    }


    @Override
    public void onClick(View v) {

    }

    @Subscribe
    public void onEvent(CommonEvent commonEvent) {
        switch (commonEvent.getWhat()) {
            case 0:
                break;
        }
    }

    /**
     * Every request added through addRequest shares this listener. The what given to the queue
     * comes back in each callback, so a subclass can tell its requests apart.
     */
    private OnResponseListener<String> mRequestListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            onRequestStart(what);
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            onRequestSucceed(what, response.get());
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            onRequestFailed(what, response.get());
        }

        @Override
        public void onFinish(int what) {
            onRequestFinish(what);
        }
    };

    protected void onRequestStart(int what) {

    }

    protected void onRequestSucceed(int what, String response) {

    }

    protected void onRequestFailed(int what, String response) {
    }

    protected void onRequestFinish(int what) {

    }

    public void addRequest(CommonRequest request) {
        // Before queuing, cancels any request signed with this request's what value. It then adds
        // the request under the same what, so the callbacks carry it.
        mRequestQueue.cancelBySign(request.getWhat());
        mRequestQueue.add(request.getWhat(), request, mRequestListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dispatch threads and cancels queued requests, which ties network work to this
        // activity's lifetime.
        mRequestQueue.stop();
        mRequestQueue.cancelAll();
        EventBus.getDefault().unregister(this);
    }
}
