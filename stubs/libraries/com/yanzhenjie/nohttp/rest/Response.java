// Stand-in for the unserved NoHttp client: the result handed to listeners (own code, written from the app's calls).
package com.yanzhenjie.nohttp.rest;

public class Response<T> {
    private final T mResult;

    Response(T result) {
        mResult = result;
    }

    /** The parsed body, or null when the request failed. */
    public T get() {
        return mResult;
    }
}
