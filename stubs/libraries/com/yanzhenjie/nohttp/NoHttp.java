// Stand-in for the unserved NoHttp client: entry point making request queues (own code, written from the app's calls).
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.rest.RequestQueue;

public class NoHttp {

    /** Nothing to set up: requests use HttpURLConnection with its defaults. */
    public static void initialize(Context context) {
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }
}
