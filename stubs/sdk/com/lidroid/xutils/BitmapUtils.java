/**
 * Stand-in for the xUtils 2.x BitmapUtils (replacement in stubs/sdk): loads images into views.
 * A uri is http(s)://, file:// or a plain file path. A load first looks in the memory cache (then
 * the callback runs at once), else on a loader thread it reads the disk cache file or fetches the
 * uri into the disk cache, decodes it (scaled down to the config's max size) and hands the result
 * to the callback on the main looper. Meanwhile the view shows the loading drawable; a failure
 * gives the callback the load-failed drawable. When a view is given a new uri before an older
 * load ends, the older result is dropped. Without a callback, DefaultBitmapLoadCallBack shows the
 * image (ImageView: image, other views: background).
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.BitmapGlobalConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

    private final Context context;
    private final BitmapGlobalConfig globalConfig;
    private BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The uri each view waits for (main thread only). */
    private final Map<View, String> pendingUris = new WeakHashMap<View, String>();

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.globalConfig = BitmapGlobalConfig.getInstance(this.context, null);
    }

    public BitmapUtils configDefaultDisplayConfig(BitmapDisplayConfig displayConfig) {
        defaultDisplayConfig = displayConfig;
        return this;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        defaultDisplayConfig.setLoadingDrawable(context.getResources().getDrawable(resId));
        return this;
    }

    public BitmapUtils configDefaultLoadingImage(Bitmap bitmap) {
        defaultDisplayConfig.setLoadingDrawable(new BitmapDrawable(context.getResources(), bitmap));
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        defaultDisplayConfig.setLoadFailedDrawable(context.getResources().getDrawable(resId));
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(Bitmap bitmap) {
        defaultDisplayConfig.setLoadFailedDrawable(new BitmapDrawable(context.getResources(), bitmap));
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null, null);
    }

    public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        display(container, uri, null, callBack);
    }

    public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig displayConfig,
                                         BitmapLoadCallBack<T> callBack) {
        if (container == null) {
            return;
        }
        final BitmapLoadCallBack<T> cb = callBack != null ? callBack : new DefaultBitmapLoadCallBack<T>();
        // The shared default is copied, so a later configDefault... call does not change this load.
        final BitmapDisplayConfig config = displayConfig == null || displayConfig == defaultDisplayConfig
                ? defaultDisplayConfig.cloneNew() : displayConfig;
        pendingUris.remove(container);
        if (TextUtils.isEmpty(uri)) {
            cb.onLoadFailed(container, uri, config.getLoadFailedDrawable());
            return;
        }
        Bitmap cached = globalConfig.getBitmapFromMemCache(uri);
        if (cached != null) {
            cb.onLoadStarted(container, uri, config);
            cb.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
            return;
        }
        pendingUris.put(container, uri);
        cb.setDrawable(container, config.getLoadingDrawable());
        cb.onLoadStarted(container, uri, config);
        globalConfig.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                File cacheFile = globalConfig.getDiskCacheFile(uri);
                final BitmapLoadFrom from = cacheFile != null && cacheFile.exists() ? BitmapLoadFrom.DISK_CACHE : BitmapLoadFrom.URI;
                Bitmap loaded = null;
                try {
                    loaded = decode(readBytes(uri, cacheFile), config);
                } catch (IOException e) {
                    loaded = null;
                }
                if (loaded != null) {
                    globalConfig.addBitmapToMemCache(uri, loaded);
                }
                final Bitmap bitmap = loaded;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!uri.equals(pendingUris.get(container))) {
                            return;
                        }
                        pendingUris.remove(container);
                        if (bitmap != null) {
                            cb.onLoadCompleted(container, uri, bitmap, config, from);
                        } else {
                            cb.onLoadFailed(container, uri, config.getLoadFailedDrawable());
                        }
                    }
                });
            }
        });
    }

    /** The disk cache file of an image loaded before, or null. */
    public File getBitmapFileFromDiskCache(String uri) {
        File file = globalConfig.getDiskCacheFile(uri);
        return file != null && file.exists() ? file : null;
    }

    /** The image bytes: from the disk cache file, filling it first when missing; without a disk cache, straight from the uri. */
    private byte[] readBytes(String uri, File cacheFile) throws IOException {
        if (cacheFile == null) {
            return readAll(open(uri));
        }
        if (!cacheFile.exists()) {
            cacheFile.getParentFile().mkdirs();
            File temp = new File(cacheFile.getPath() + ".tmp" + Thread.currentThread().getId());
            InputStream in = open(uri);
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            if (!temp.renameTo(cacheFile)) {
                temp.delete();
                throw new IOException("cannot write " + cacheFile);
            }
        }
        return readAll(new FileInputStream(cacheFile));
    }

    private static InputStream open(String uri) throws IOException {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                throw new IOException("HTTP " + code + " for " + uri);
            }
            return connection.getInputStream();
        }
        if (uri.startsWith("file://")) {
            return new FileInputStream(uri.substring("file://".length()));
        }
        return new FileInputStream(uri);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Decodes with the smallest power-of-two sample size that makes the image fit in the max size. */
    private static Bitmap decode(byte[] data, BitmapDisplayConfig config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        BitmapSize maxSize = config.getBitmapMaxSize();
        if (maxSize != null && maxSize.getWidth() > 0 && maxSize.getHeight() > 0) {
            while (options.outWidth / sampleSize > maxSize.getWidth()
                    || options.outHeight / sampleSize > maxSize.getHeight()) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = config.getBitmapConfig();
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
