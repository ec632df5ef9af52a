package com.cloud.eyutils.storage.files;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the eyutils storage helper (not served here): only the member the project calls.
 */
public class StorageUtils {

    /** Writes the bitmap as JPEG to dir/fileName and returns that file; a null bitmap fails. */
    public static File saveBitmap(File dir, String fileName, Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            throw new IOException("No bitmap to save as " + fileName);
        }
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("Could not write " + file);
            }
        }
        return file;
    }
}
