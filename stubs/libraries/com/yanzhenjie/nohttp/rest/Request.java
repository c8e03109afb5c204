// Stand-in for the unserved NoHttp client: a request's url, method, form params and cancel state (own code, written from the app's calls).
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Request<T> {
    final String url;
    final RequestMethod method;
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private Object mCancelSign;
    volatile boolean canceled;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void add(String key, String value) {
        mParams.put(key, value);
    }

    public void add(String key, int value) {
        mParams.put(key, Integer.toString(value));
    }

    public void setCancelSign(Object sign) {
        mCancelSign = sign;
    }

    Object getCancelSign() {
        return mCancelSign;
    }

    /** The params as application/x-www-form-urlencoded text (UTF-8); null values are skipped. */
    String encodedParams() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                if (e.getValue() == null) continue;
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** Turns the response body text into the result type. */
    protected abstract T parseResponse(String body);
}
