// Stand-in for the unserved Album library (own code, written from the app's calls): one chosen picture file.
package com.yanzhenjie.album;

public class AlbumFile {
    private final String mPath;
    private final long mAddDate;

    AlbumFile(String path, long addDate) {
        mPath = path;
        mAddDate = addDate;
    }

    public String getPath() {
        return mPath;
    }

    /** Time the file was last modified, in milliseconds. */
    public long getAddDate() {
        return mAddDate;
    }
}
