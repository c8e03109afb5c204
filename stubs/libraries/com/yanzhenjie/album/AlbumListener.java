// Stand-in for the unserved Album library, 2.0.0-alpha API (own code, written from the app's calls).
package com.yanzhenjie.album;

public interface AlbumListener<T> {
    void onAlbumResult(int requestCode, T result);

    void onAlbumCancel(int requestCode);
}
