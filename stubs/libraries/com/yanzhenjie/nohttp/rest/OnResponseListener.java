// Stand-in for the unserved NoHttp client: request callbacks, delivered on the main thread (own code, written from the app's calls).
package com.yanzhenjie.nohttp.rest;

public interface OnResponseListener<T> {
    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
