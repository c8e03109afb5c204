// Stand-in for the unserved Album library (own code, written from the app's calls): take one picture.
package com.yanzhenjie.album.api;

import android.content.Context;

import com.yanzhenjie.album.AlbumActivity;
import com.yanzhenjie.album.AlbumListener;

public class ImageCameraWrapper {
    private final Context mContext;
    private int mRequestCode;
    private AlbumListener<String> mListener;

    public ImageCameraWrapper(Context context) {
        mContext = context;
    }

    public ImageCameraWrapper requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public ImageCameraWrapper listener(AlbumListener<String> listener) {
        mListener = listener;
        return this;
    }

    public void start() {
        AlbumActivity.start(mContext, true, mRequestCode, false, 0, mListener);
    }
}
