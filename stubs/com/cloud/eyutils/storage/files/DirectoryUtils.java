package com.cloud.eyutils.storage.files;

import android.os.Environment;

import java.io.File;

/**
 * Stand-in for the eyutils directory helper (not served here): named folders under the external storage root.
 */
public class DirectoryUtils {
    private static final DirectoryUtils INSTANCE = new DirectoryUtils();

    public static DirectoryUtils getInstance() {
        return INSTANCE;
    }

    /** The folder of that name under the storage root, made if missing. */
    public File getDirectory(String name) {
        File directory = new File(Environment.getExternalStorageDirectory(), name);
        directory.mkdirs();
        return directory;
    }
}
