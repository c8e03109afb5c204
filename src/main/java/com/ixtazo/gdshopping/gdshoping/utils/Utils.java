package com.ixtazo.gdshopping.gdshoping.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.ixtazo.gdshopping.gdshoping.R;

import java.io.ByteArrayOutputStream;

/**
 * Static helpers: toasts, stored settings (the login token), network state, click tags on views and
 * screen measures.
 */
public class Utils {
    private static final String PREFS = "gdshopping";

    public static class toastUtil {
        public static void showToast(Context context, String text) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /** Returns def when nothing is stored under key. */
    public static String getString(Context context, String key, String def) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void setString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Type and position live under separate tag keys, so a view can carry both. */
    public static void setViewTypeForTag(View view, ViewType type) {
        view.setTag(R.id.tag_view_type, type);
    }

    public static ViewType getViewTypeOfTag(View view) {
        return (ViewType) view.getTag(R.id.tag_view_type);
    }

    public static void setPositionForTag(View view, int position) {
        view.setTag(R.id.tag_position, position);
    }

    /** -1 when no position was set on the view. */
    public static int getPositionOfTag(View view) {
        Object position = view.getTag(R.id.tag_position);
        return position == null ? -1 : (Integer) position;
    }

    /** JPEG, Base64 without line breaks; null for a null bitmap. */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Measures the view unconstrained, so it works before the first layout too. */
    public static int getViewHeight(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }
}
