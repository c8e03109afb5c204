// Stand-in for the unserved NoHttp client: runs requests with HttpURLConnection on a fixed worker pool and
// delivers the callbacks on the main thread (own code, written from the app's calls).
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService mExecutor;
    private final int mThreads;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** Requests added and not yet finished, so they can still be cancelled. */
    private final Set<Request<?>> mRequests = Collections.newSetFromMap(new ConcurrentHashMap<Request<?>, Boolean>());

    public RequestQueue(int threadPoolSize) {
        mExecutor = Executors.newFixedThreadPool(threadPoolSize);
        mThreads = threadPoolSize;
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        // NoHttp's dispatchers wait on the queue, so a free one takes the request at once: a later cancel
        // then only mutes its callbacks. Only a request waiting for a busy queue is dropped by a cancel.
        final boolean started = mRequests.size() < mThreads;
        mRequests.add(request);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (request.canceled && !started) {
                    mRequests.remove(request);
                    return;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!request.canceled) listener.onStart(what);
                    }
                });
                String body = null;
                try {
                    body = execute(request);
                } catch (IOException e) {
                    // a network error: reported through onFailed below
                }
                final boolean ok = body != null;
                final Response<T> response = new Response<>(ok ? request.parseResponse(body) : null);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mRequests.remove(request);
                        if (request.canceled) return;
                        if (ok) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    /** GET sends the params as the query, POST as a form body; the body of any status is returned as UTF-8 text. */
    private static String execute(Request<?> request) throws IOException {
        String params = request.encodedParams();
        boolean post = request.method == RequestMethod.POST;
        String url = request.url;
        if (!post && !params.isEmpty()) url += (url.contains("?") ? "&" : "?") + params;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod(request.method.name());
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) throw new IOException("no body, HTTP " + conn.getResponseCode());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    public void cancelBySign(Object sign) {
        for (Request<?> request : mRequests) {
            if (sign != null && sign.equals(request.getCancelSign())) request.canceled = true;
        }
    }

    public void cancelAll() {
        for (Request<?> request : mRequests) request.canceled = true;
    }

    /** Cancels everything and lets the workers end; the queue takes no more requests. */
    public void stop() {
        cancelAll();
        mExecutor.shutdown();
    }
}
