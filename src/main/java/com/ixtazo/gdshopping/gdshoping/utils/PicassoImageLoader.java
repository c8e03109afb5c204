/*
 * Called by the Banner library for each banner page. The path must be a String URL, because any
 * other object fails the cast.
 */
package com.ixtazo.gdshopping.gdshoping.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads banner images (full URLs) with Picasso.
 */
public class PicassoImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Picasso.with(context).load((String) path).into(imageView);
    }
}
