package com.zenrelin.huijia;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenrelin.huijia.framework.EHomeApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;

/** The device's gallery for the tests: a MediaStore provider listing the given photo files. */
public class Gallery extends ContentProvider {
    /**
     * Robolectric creates the provider, so the paths reach it through a static field. show() must
     * run before any query.
     */
    private static List<String> paths;

    /** Makes the gallery list these photo files. */
    public static void show(String... files) {
        paths = Arrays.asList(files);
        // Every query to the MediaStore authority in the app reaches this provider until the next
        // test.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** A one-colour JPEG photo in the app's external DCIM folder; returns its path. */
    public static String photo(String name, int width, int height, int color) throws Exception {
        File dir = EHomeApplication.getInstance().getExternalFilesDir("DCIM");
        // Creates the folder on first use. When it already exists, nothing changes.
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG keeps no alpha, so only the colour's RGB ends up in the photo.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Projection, selection and sort are ignored. Any query gets one DATA row per path, in the
        // order given to show().
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (String path : paths) {
            cursor.addRow(new Object[]{path});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
