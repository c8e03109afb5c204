// Stand-in for the unserved Album library (own code, written from the app's calls). In choice mode it shows the
// png/jpg pictures of the public Pictures and DCIM folders, newest first, in a grid (first cell: the camera when
// asked for); a tap hands the picture to the listener. In camera mode it asks the camera app for a picture written
// to a new file of the app's external cache. Back, or a cancelled camera in camera mode, reports a cancel. The
// caller's listener is handed over in a static field, as the real library does.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlbumActivity extends Activity implements AdapterView.OnItemClickListener {
    private static final int TAKE_PICTURE = 1;
    private static AlbumListener sListener;
    private final List<File> mFiles = new ArrayList<>();
    private boolean mCameraMode;
    private boolean mCameraEntry;
    private int mRequestCode;
    private int mCellSize;
    private File mPhoto;

    public static void start(Context context, boolean cameraMode, int requestCode, boolean cameraEntry,
                             int columnCount, AlbumListener<?> listener) {
        sListener = listener;
        context.startActivity(new Intent(context, AlbumActivity.class)
                .putExtra("cameraMode", cameraMode)
                .putExtra("requestCode", requestCode)
                .putExtra("cameraEntry", cameraEntry)
                .putExtra("columnCount", columnCount));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCameraMode = getIntent().getBooleanExtra("cameraMode", false);
        mRequestCode = getIntent().getIntExtra("requestCode", 0);
        if (mCameraMode) {
            if (savedInstanceState == null) {
                takePicture();
            }
            return;
        }
        mCameraEntry = getIntent().getBooleanExtra("cameraEntry", false);
        // Pictures are found only by walking these two folders on disk, unlike the library, which
        // lists images through the media store and groups them by folder.
        addPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        addPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        Collections.sort(mFiles, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        int columns = Math.max(1, getIntent().getIntExtra("columnCount", 2));
        mCellSize = getResources().getDisplayMetrics().widthPixels / columns;
        GridView grid = new GridView(this);
        grid.setNumColumns(columns);
        grid.setAdapter(new PictureAdapter());
        grid.setOnItemClickListener(this);
        // The grid is the whole screen, with no title bar, folder switcher or widget styling, all
        // of which the library's chooser has.
        setContentView(grid);
    }

    private void addPictures(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                addPictures(file);
            } else if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")) {
                mFiles.add(file);
            }
        }
    }

    private void takePicture() {
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        mPhoto = new File(dir, "album_" + System.currentTimeMillis() + ".jpg");
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhoto)), TAKE_PICTURE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mCameraEntry && position == 0) {
            takePicture();
        } else {
            deliver(mFiles.get(mCameraEntry ? position - 1 : position));
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(File file) {
        if (mCameraMode) {
            sListener.onAlbumResult(mRequestCode, file.getPath());
        } else {
            ArrayList<AlbumFile> result = new ArrayList<>();
            result.add(new AlbumFile(file.getPath(), file.lastModified()));
            sListener.onAlbumResult(mRequestCode, result);
        }
        sListener = null;
        finish();
    }

    private void cancel() {
        sListener.onAlbumCancel(mRequestCode);
        sListener = null;
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != TAKE_PICTURE) {
            return;
        }
        if (resultCode == RESULT_OK) {
            deliver(mPhoto);
        } else if (mCameraMode) {
            cancel();
        }
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    private class PictureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mFiles.size() + (mCameraEntry ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(AlbumActivity.this);
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mCellSize));
                view.setScaleType(ImageView.ScaleType.CENTER);
            }
            Picasso.with(AlbumActivity.this).cancelRequest(view);
            if (mCameraEntry && position == 0) {
                view.setImageResource(android.R.drawable.ic_menu_camera);
                view.setContentDescription("camera");
            } else {
                File file = mFiles.get(mCameraEntry ? position - 1 : position);
                Picasso.with(AlbumActivity.this).load(file).resize(mCellSize, mCellSize).centerCrop().into(view);
                view.setContentDescription(file.getName());
            }
            return view;
        }
    }
}
