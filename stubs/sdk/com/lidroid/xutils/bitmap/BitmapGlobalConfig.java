/**
 * Stand-in for the xUtils 2.x BitmapGlobalConfig (replacement in stubs/sdk): the caches shared by
 * the BitmapUtils of one disk cache folder — a memory cache (LruCache, 1/8 of the heap) and a disk
 * cache folder whose file names come from the FileNameGenerator (MD5 of the uri by default) —
 * plus the loader threads. As in xUtils, there is one instance per folder; an empty path means
 * the default folder "xBitmapCache" in the app's cache dir, which is what new BitmapUtils(Context)
 * uses.
 */
package com.lidroid.xutils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.text.TextUtils;

import com.lidroid.xutils.cache.FileNameGenerator;
import com.lidroid.xutils.cache.MD5FileNameGenerator;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapGlobalConfig {

    private static final HashMap<String, BitmapGlobalConfig> configMap = new HashMap<String, BitmapGlobalConfig>();

    private final File diskCacheDir;
    private boolean diskCacheEnabled = true;
    private boolean memoryCacheEnabled = true;
    private FileNameGenerator fileNameGenerator = new MD5FileNameGenerator();
    private final LruCache<String, Bitmap> memoryCache;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    private BitmapGlobalConfig(File diskCacheDir) {
        this.diskCacheDir = diskCacheDir;
        int maxSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        memoryCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static synchronized BitmapGlobalConfig getInstance(Context context, String diskCachePath) {
        if (TextUtils.isEmpty(diskCachePath)) {
            diskCachePath = new File(context.getCacheDir(), "xBitmapCache").getAbsolutePath();
        }
        BitmapGlobalConfig config = configMap.get(diskCachePath);
        if (config == null) {
            config = new BitmapGlobalConfig(new File(diskCachePath));
            configMap.put(diskCachePath, config);
        }
        return config;
    }

    public void setDiskCacheEnabled(boolean diskCacheEnabled) {
        this.diskCacheEnabled = diskCacheEnabled;
    }

    public void setMemoryCacheEnabled(boolean memoryCacheEnabled) {
        this.memoryCacheEnabled = memoryCacheEnabled;
    }

    public void setFileNameGenerator(FileNameGenerator fileNameGenerator) {
        this.fileNameGenerator = fileNameGenerator;
    }

    /** The disk cache file of the uri (it may not exist yet), or null when the disk cache is off. */
    public File getDiskCacheFile(String uri) {
        if (!diskCacheEnabled) {
            return null;
        }
        return new File(diskCacheDir, fileNameGenerator.generate(uri));
    }

    public Bitmap getBitmapFromMemCache(String uri) {
        return memoryCacheEnabled ? memoryCache.get(uri) : null;
    }

    public void addBitmapToMemCache(String uri, Bitmap bitmap) {
        if (memoryCacheEnabled) {
            memoryCache.put(uri, bitmap);
        }
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
