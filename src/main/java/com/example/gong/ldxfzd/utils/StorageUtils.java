/*
 * Returns the external storage root and the app's folder, making that folder on demand.
 */
package com.example.gong.ldxfzd.utils;

import android.os.Environment;

import java.io.File;

import app.net.AppConstants;

/**
 * The app's folders on external storage.
 */
public class StorageUtils {

    public static File getExternalDir() {
        return Environment.getExternalStorageDirectory();
    }

    /** The app's own folder (AppConstants.APP_DIR_PATH), created when missing. */
    public static File getAppDir() {
        File dir = new File(AppConstants.APP_DIR_PATH);
        // The File is returned whether or not the folder could be made.
        dir.mkdirs();
        return dir;
    }
}
