/*
 * Crops synchronously in onCreate with no UI of its own. crop() opens the source twice through
 * openInput: once for bounds only, then to decode at a power-of-two sample size. The EXIF rotation
 * is read through a file path. All geometry is computed in upright full-resolution pixels and then
 * mapped onto the decoded bitmap, whose size differs by the sample factor. A missing Uri, an
 * undecodable image or an IOException makes crop() return false, which onCreate turns into a toast
 * and RESULT_CANCELED.
 */
package com.zenrelin.huijia.third.crop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.easemob.util.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crop screen behind Crop.start: decodes the source image (turned upright by its EXIF
 * orientation), cuts the largest centred region of the requested aspect, scales it down to the
 * maximum size and writes it as JPEG to the output Uri. Returns RESULT_OK with the output Uri in
 * MediaStore.EXTRA_OUTPUT, or RESULT_CANCELED when the image cannot be read or written.
 */
public class CropImageActivity extends Activity {
    private static final int JPEG_QUALITY = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getData();
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 0 default means not given: an aspect of 0 keeps the whole image, and a maximum of 0
        // sets no size limit.
        int aspectX = intent.getIntExtra(Crop.EXTRA_ASPECT_X, 0);
        int aspectY = intent.getIntExtra(Crop.EXTRA_ASPECT_Y, 0);
        int maxX = intent.getIntExtra(Crop.EXTRA_MAX_X, 0);
        int maxY = intent.getIntExtra(Crop.EXTRA_MAX_Y, 0);
        if (crop(source, output, aspectX, aspectY, maxX, maxY)) {
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        } else {
            Toast.makeText(this, "图片裁剪失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private boolean crop(Uri source, Uri output, int aspectX, int aspectY, int maxX, int maxY) {
        if (source == null || output == null) {
            return false;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // With inJustDecodeBounds only outWidth and outHeight are filled. A value of 0 or less
            // means the stream could not be read as an image.
            decode(source, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return false;
            }
            int rotation = getExifRotation(source);
            // A quarter turn swaps width and height, so the crop is planned on the upright size.
            boolean swap = rotation == 90 || rotation == 270;
            // size of the upright image
            int imageW = swap ? bounds.outHeight : bounds.outWidth;
            int imageH = swap ? bounds.outWidth : bounds.outHeight;

            // largest centred region of the requested aspect
            int cropW = imageW, cropH = imageH;
            if (aspectX > 0 && aspectY > 0) {
                // Compares the two ratios by cross multiplication in long to avoid int overflow.
                // For example, 4000x3000 at 1:1 gives 4000 > 3000, so cropW becomes 3000 and the
                // crop is 3000x3000. A 3000x4000 image takes the else branch with cropH = 3000.
                if ((long) imageW * aspectY > (long) imageH * aspectX) {
                    cropW = (int) ((long) imageH * aspectX / aspectY);
                } else {
                    cropH = (int) ((long) imageW * aspectY / aspectX);
                }
            }
            // The scale never rises above 1, and the smaller ratio wins so the aspect is kept. For
            // example, a 3000x3000 crop with a 800x800 maximum gives a scale of about 0.267 and an
            // 800x800 output.
            float scale = 1f;
            if (maxX > 0 && cropW > maxX) {
                scale = Math.min(scale, (float) maxX / cropW);
            }
            if (maxY > 0 && cropH > maxY) {
                scale = Math.min(scale, (float) maxY / cropH);
            }
            int outW = Math.max(1, Math.round(cropW * scale));
            int outH = Math.max(1, Math.round(cropH * scale));

            // decode no larger than needed for the output
            int sample = 1;
            // The sample doubles while half the crop still covers the output in both directions.
            // For a 3000 crop and an 800 output, 1500 >= 800 gives 2, then 750 < 800 stops there,
            // so the decode stays at least output-sized.
            while (cropW / (sample * 2) >= outW && cropH / (sample * 2) >= outH) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap decoded = decode(source, options);
            if (decoded == null) {
                return false;
            }
            Bitmap upright = decoded;
            if (rotation != 0) {
                Matrix rotate = new Matrix();
                rotate.postRotate(rotation);
                upright = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), rotate, true);
            }
            int bw = upright.getWidth(), bh = upright.getHeight();
            // Maps the crop size into decoded pixels. For example, a 4000-wide image decoded 2000
            // wide turns cropW 3000 into 1500. The result is clamped to between 1 and the bitmap
            // size to absorb sampling rounding.
            int cw = Math.max(1, Math.min(bw, Math.round(cropW * (float) bw / imageW)));
            int ch = Math.max(1, Math.min(bh, Math.round(cropH * (float) bh / imageH)));
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale((float) outW / cw, (float) outH / ch);
            // Takes the centred region and scales it in the same step, e.g. 1500 to 800 by a
            // factor of about 0.533.
            Bitmap result = Bitmap.createBitmap(upright, (bw - cw) / 2, (bh - ch) / 2, cw, ch, scaleMatrix, true);

            OutputStream out = openOutput(output);
            try {
                // compress reports whether the JPEG was written. The stream is closed in finally
                // either way, and a close failure is caught below as a failed crop.
                return result.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = openInput(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private InputStream openInput(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }

    private OutputStream openOutput(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileOutputStream(new File(uri.getPath()));
        }
        OutputStream out = getContentResolver().openOutputStream(uri);
        if (out == null) {
            throw new IOException("cannot open " + uri);
        }
        return out;
    }

    // degrees the stored image must turn to stand upright; 0 when unknown
    private int getExifRotation(Uri uri) {
        String path = null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (RuntimeException e) {
                path = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return path == null ? 0 : ImageUtils.readPictureDegree(path);
    }
}
