// Stand-in for the unserved Album library (own code, written from the app's calls): choose one picture.
package com.yanzhenjie.album.api;

import android.content.Context;

import com.yanzhenjie.album.AlbumActivity;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumListener;
import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;

/**
 * Chained setters store the request code, camera flag, column count (2 unless set) and listener,
 * and start passes them, with false as its second argument, to AlbumActivity.start.
 */
public class ImageSingleWrapper {
    private final Context mContext;
    private int mRequestCode;
    private boolean mCamera;
    private int mColumnCount = 2;
    private AlbumListener<ArrayList<AlbumFile>> mListener;

    public ImageSingleWrapper(Context context) {
        mContext = context;
    }

    public ImageSingleWrapper requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public ImageSingleWrapper camera(boolean camera) {
        mCamera = camera;
        return this;
    }

    public ImageSingleWrapper columnCount(int columnCount) {
        mColumnCount = columnCount;
        return this;
    }

    /** The stand-in chooser is not styled (see Widget). */
    public ImageSingleWrapper widget(Widget widget) {
        return this;
    }

    public ImageSingleWrapper listener(AlbumListener<ArrayList<AlbumFile>> listener) {
        mListener = listener;
        return this;
    }

    public void start() {
        AlbumActivity.start(mContext, false, mRequestCode, mCamera, mColumnCount, mListener);
    }
}
