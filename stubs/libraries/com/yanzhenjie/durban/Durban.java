// Stand-in for the unserved Durban library, 1.0.x API (own code, written from the app's calls): collects the crop
// settings, starts DurbanActivity for a result, and reads the cropped files' paths from that result. The crop has
// no screen, so the title, colours, gestures and controller settings are accepted and not used.
package com.yanzhenjie.durban;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class Durban {
    public static final int COMPRESS_JPEG = 0;
    public static final int COMPRESS_PNG = 1;
    private final Activity mActivity;
    private final Intent mIntent;
    private int mRequestCode;

    private Durban(Activity activity) {
        mActivity = activity;
        mIntent = new Intent(activity, DurbanActivity.class);
    }

    public static Durban with(Activity activity) {
        return new Durban(activity);
    }

    public Durban title(String title) {
        return this;
    }

    public Durban statusBarColor(int color) {
        return this;
    }

    public Durban toolBarColor(int color) {
        return this;
    }

    public Durban navigationBarColor(int color) {
        return this;
    }

    public Durban inputImagePaths(ArrayList<String> imagePaths) {
        mIntent.putStringArrayListExtra("input", imagePaths);
        return this;
    }

    public Durban maxWidthHeight(int width, int height) {
        mIntent.putExtra("maxWidth", width).putExtra("maxHeight", height);
        return this;
    }

    public Durban aspectRatio(float x, float y) {
        mIntent.putExtra("aspectX", x).putExtra("aspectY", y);
        return this;
    }

    public Durban compressFormat(int format) {
        mIntent.putExtra("format", format);
        return this;
    }

    public Durban compressQuality(int quality) {
        mIntent.putExtra("quality", quality);
        return this;
    }

    public Durban gesture(int gesture) {
        return this;
    }

    public Durban controller(Controller controller) {
        return this;
    }

    public Durban requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public void start() {
        mActivity.startActivityForResult(mIntent, mRequestCode);
    }

    public static ArrayList<String> parseResult(Intent data) {
        return data.getStringArrayListExtra("output");
    }
}
