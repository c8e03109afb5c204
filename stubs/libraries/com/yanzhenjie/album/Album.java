// Stand-in for the unserved Album library, 2.0.0-alpha API (own code, written from the app's calls): entry points
// of the picture chooser and of the camera, both shown by AlbumActivity.
package com.yanzhenjie.album;

import android.content.Context;

import com.yanzhenjie.album.api.ImageCameraWrapper;
import com.yanzhenjie.album.api.ImageSingleWrapper;

public final class Album {
    public static Choice image(Context context) {
        return new Choice(context);
    }

    public static Camera camera(Context context) {
        return new Camera(context);
    }

    public static class Choice {
        private final Context mContext;

        Choice(Context context) {
            mContext = context;
        }

        public ImageSingleWrapper singleChoice() {
            return new ImageSingleWrapper(mContext);
        }
    }

    public static class Camera {
        private final Context mContext;

        Camera(Context context) {
            mContext = context;
        }

        public ImageCameraWrapper image() {
            return new ImageCameraWrapper(mContext);
        }
    }
}
