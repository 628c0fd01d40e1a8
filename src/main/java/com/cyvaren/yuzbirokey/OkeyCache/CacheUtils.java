package com.cyvaren.yuzbirokey.OkeyCache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the tile bitmap disk cache lives.
 */
public class CacheUtils {

    public static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    /**
     * The app's external cache folder, or its internal one when there is no external storage.
     */
    public static File getDiskCacheDir(Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return cacheDir;
    }
}
