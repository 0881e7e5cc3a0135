package com.zenrelin.huijia.third.crop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

/**
 * Builder of a crop request: source image, output file, aspect and maximum size. start() opens
 * CropImageActivity, which writes the cropped JPEG to the output Uri and returns RESULT_OK with
 * that Uri (read back with getOutput).
 */
public class Crop {
    /**
     * These keys are read back by CropImageActivity; both sides must use the same ones.
     */
    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";
    static final String EXTRA_MAX_X = "max_x";
    static final String EXTRA_MAX_Y = "max_y";

    private Intent cropIntent;

    /**
     * @param source Uri of the image to crop (file:// or content://)
     */
    public Crop(Uri source) {
        cropIntent = new Intent();
        // CropImageActivity takes the source from getData().
        cropIntent.setData(source);
    }

    /** Uri the cropped image is written to. */
    public Crop output(Uri output) {
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return this;
    }

    /** Crops a square. */
    public Crop asSquare() {
        cropIntent.putExtra(EXTRA_ASPECT_X, 1);
        cropIntent.putExtra(EXTRA_ASPECT_Y, 1);
        return this;
    }

    /** Largest output width and height in px; a bigger crop is scaled down. */
    public Crop withMaxSize(int width, int height) {
        // A value of 0 or less means no limit on that side.
        cropIntent.putExtra(EXTRA_MAX_X, width);
        cropIntent.putExtra(EXTRA_MAX_Y, height);
        return this;
    }

    /** Opens the crop screen; its result arrives in activity.onActivityResult(requestCode). */
    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(getIntent(activity), requestCode);
    }

    Intent getIntent(Context context) {
        // Returns the same Intent this builder fills, so later builder calls change it too.
        cropIntent.setClass(context, CropImageActivity.class);
        return cropIntent;
    }

    /** Output Uri of a crop result. */
    public static Uri getOutput(Intent result) {
        // Null when the result carries no output Uri.
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    /** Opens the system picker for one image; the chosen Uri comes back as the result's data. */
    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // No app can pick an image, so a toast is shown instead of crashing.
            Toast.makeText(activity, "没有可用的相册", Toast.LENGTH_SHORT).show();
        }
    }
}
