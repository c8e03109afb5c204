// Stand-in for the unserved Durban library (own code, written from the app's calls): crops each input picture
// around its centre to the aspect ratio, scales it down to fit the maximum width and height, writes it in the
// chosen format and quality to the app's cache folder and returns RESULT_OK with the written paths (nothing written:
// RESULT_CANCELED). It shows nothing.
package com.yanzhenjie.durban;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DurbanActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean png = intent.getIntExtra("format", Durban.COMPRESS_JPEG) == Durban.COMPRESS_PNG;
        int quality = intent.getIntExtra("quality", 90);
        ArrayList<String> outputs = new ArrayList<>();
        for (String path : intent.getStringArrayListExtra("input")) {
            Bitmap source = BitmapFactory.decodeFile(path);
            if (source == null) {
                continue;
            }
            Bitmap cropped = crop(source, intent);
            File file = new File(getCacheDir(), "durban_" + System.currentTimeMillis() + "_" + outputs.size()
                    + (png ? ".png" : ".jpg"));
            try (FileOutputStream stream = new FileOutputStream(file)) {
                cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, stream);
                outputs.add(file.getPath());
            } catch (IOException e) {
                // this picture is left out of the result
            }
        }
        if (!outputs.isEmpty()) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("output", outputs));
        }
        finish();
    }

    private static Bitmap crop(Bitmap source, Intent intent) {
        int width = source.getWidth();
        int height = source.getHeight();
        float aspectX = intent.getFloatExtra("aspectX", 0);
        float aspectY = intent.getFloatExtra("aspectY", 0);
        int cropWidth = width;
        int cropHeight = height;
        if (aspectX > 0 && aspectY > 0) {
            if (width * aspectY > height * aspectX) {
                cropWidth = Math.max(1, Math.round(height * aspectX / aspectY));
            } else {
                cropHeight = Math.max(1, Math.round(width * aspectY / aspectX));
            }
        }
        int maxWidth = intent.getIntExtra("maxWidth", 0);
        int maxHeight = intent.getIntExtra("maxHeight", 0);
        float scale = 1;
        if (maxWidth > 0) {
            scale = Math.min(scale, (float) maxWidth / cropWidth);
        }
        if (maxHeight > 0) {
            scale = Math.min(scale, (float) maxHeight / cropHeight);
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        return Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight,
                matrix, true);
    }
}
