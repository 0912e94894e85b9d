package com.lanvalor.sdguanganntocctmsdriver.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class ImageUtils {

    /**
     * Re-saves the picture at path as a new JPEG in the app's own storage and returns the new
     * file's path. The file at path is left as it was.
     */
    public static String saveBitmap(Context context, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        File file = new File(context.getFilesDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file.getPath();
    }
}
