/*
 * Measures and empties the app's internal cache folder, and the external one when storage is
 * mounted. Both public methods walk the folder trees recursively: getFolderSize sums file lengths
 * and deleteFiles deletes files, and a null or missing path counts as empty.
 */
package com.example.gong.ldxfzd.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheUtils {

    /**
     * The size of the app's caches (the internal cache folder, where Glide keeps its disk cache,
     * and the external one when storage is mounted), as text such as "1.25MB".
     */
    public static String getCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // External storage counts only when it is mounted; getExternalCacheDir can still return
        // null, which getFolderSize treats as size 0.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    /**
     * Deletes every file in the caches that getCacheSize measures; the folders stay, as libraries
     * such as Glide keep theirs open.
     */
    public static void clearCache(Context context) {
        deleteFiles(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteFiles(context.getExternalCacheDir());
        }
    }

    private static void deleteFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        // listFiles returns null when the folder cannot be read, and then that folder is skipped.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Below 1024 bytes the raw count is shown, such as "512B". Larger sizes are divided by 1024
     * until the value is under 1024 or the unit is GB: 1,310,720 bytes becomes 1280 KB, then 1.25,
     * giving "1.25MB".
     */
    private static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        // The unit stops at GB, so 1024^4 bytes prints as "1024.00GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a '.' whatever the device locale is.
        return String.format(java.util.Locale.US, "%.2f%s", value, units[unit]);
    }
}
