package com.zenrelin.huijia.util;

import android.content.Context;
import android.os.Environment;

import com.zenrelin.huijia.framework.EHomeApplication;

import java.io.File;

/**
 * The app's directories: on external storage (the app's own external files dir) when it is
 * mounted, else in the internal files dir.
 */
public class SdcardManager {

    private static final String PHOTO_DIR = "photo";
    private static final String IMAGE_CACHE_DIR = "imageCache";

    public static boolean isExitsSdcard() {
        // Only a writable mount counts; read-only external storage falls back to the internal
        // files dir.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Creates the root, photo and image cache directories.
     */
    public static void prepare() {
        Context context = EHomeApplication.getInstance();
        // Both getters are called only for their side effect of creating the directories.
        getPhotoFilePath();
        getCacheDirectory(context);
    }

    public static String getRootFilePath() {
        return getRootDir(EHomeApplication.getInstance()).getAbsolutePath();
    }

    /**
     * Directory for camera shots, crops, scaled upload copies and the welcome image; created
     * when missing.
     */
    public static String getPhotoFilePath() {
        // Resolved on every call, so a change in mount state moves the same name to the other
        // root.
        return makeDir(new File(getRootDir(EHomeApplication.getInstance()), PHOTO_DIR)).getAbsolutePath();
    }

    /**
     * Disk cache directory of the image loader; created when missing.
     */
    public static File getCacheDirectory(Context context) {
        return makeDir(new File(getRootDir(context), IMAGE_CACHE_DIR));
    }

    private static File getRootDir(Context context) {
        File root = null;
        if (isExitsSdcard()) {
            // getExternalFilesDir can also return null when storage is unavailable; both cases
            // fall back below.
            root = context.getExternalFilesDir(null);
        }
        if (root == null) {
            root = context.getFilesDir();
        }
        return makeDir(root);
    }

    private static File makeDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
