/*
 * Initializes the NoHttp networking library once when the app process starts, before any activity
 * builds its request queue.
 */
package com.ixtazo.gdshopping.gdshoping;

import android.app.Application;

import com.yanzhenjie.nohttp.NoHttp;

public class GDShoppingApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        NoHttp.initialize(this);
    }
}
