package com.liulishuo.brick.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {

    /**
     * The app's external files directory when asked for and mounted, else its internal files
     * directory.
     */
    public static File getStorageDirectory(Context context, boolean preferExternal) {
        File dir = null;
        // getExternalFilesDir can still give null while mounted, so the internal directory stays
        // the fallback.
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        return dir != null ? dir : context.getFilesDir();
    }

    /**
     * External storage is preferred.
     */
    public static File getStorageDir(Context context) {
        return getStorageDirectory(context, true);
    }

    /**
     * The app's external cache directory when mounted, else its internal cache directory.
     */
    public static File getCacheDirectory(Context context) {
        File dir = null;
        // As above, a null external cache directory falls back to the internal one.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        return dir != null ? dir : context.getCacheDir();
    }
}
