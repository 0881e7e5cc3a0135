package com.zenrelin.huijia.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.easemob.util.ImageUtils;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.framework.EHomeApplication;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image loading through the application's shared BitmapUtils, and scaling of local photos.
 */
public class PictureUtil {

    /** JPEG quality of the scaled copies written by getSmallBitmap. */
    private static final int JPEG_QUALITY = 80;

    public static void display(ImageView view, String url) {
        EHomeApplication.getInstance().getBitmapUtils().display(view, url);
    }

    public static void display(ImageView view, String url, int defaultResId) {
        EHomeApplication.getInstance().getBitmapUtils(defaultResId).display(view, url);
    }

    public static void displayDefaultUserLogo2(ImageView view, String url) {
        display(view, url, R.drawable.user_logo2);
    }

    /**
     * Circular avatar; a failed load shows the rounded user_logo.
     */
    public static void displayRound(ImageView view, String url) {
        displayRound(view, url, R.drawable.user_logo);
    }

    public static void displayRound(ImageView view, String url, int defaultResId) {
        EHomeApplication application = EHomeApplication.getInstance();
        // The round drawing is done by the application's avatar listener, not by the view.
        application.getBitmapUtils(defaultResId).display(view, url, application.getDisplayAvatarListener());
    }

    /**
     * Decodes the photo at filePath scaled down to fit maxWidth x maxHeight, turned upright by its
     * EXIF orientation, writes it as JPEG to savePath and returns it; null when it cannot be
     * decoded.
     */
    public static Bitmap getSmallBitmap(String filePath, int maxWidth, int maxHeight, String savePath) {
        // sampled down and turned upright by the chat SDK's decoder
        Bitmap bitmap = ImageUtils.decodeScaleImage(filePath, maxWidth, maxHeight);
        // Nothing is written to savePath in this case.
        if (bitmap == null) {
            LogUtil.logError("cannot decode " + filePath);
            return null;
        }
        // Whatever size the decoder returned, the saved and returned image then fits within
        // maxWidth x maxHeight.
        bitmap = scaleToFit(bitmap, maxWidth, maxHeight);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(savePath);
            // A failed write is only logged; the bitmap is still returned even if savePath was not
            // written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            LogUtil.logError("", e);
        } finally {
            // out is still null when the file could not be opened, so only an opened stream is
            // closed.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtil.logError("", e);
                }
            }
        }
        // May be a new bitmap; the decoded one was then recycled and must not be used.
        return bitmap;
    }

    /**
     * Returns bitmap itself when it already fits; else one factor for both sides keeps the aspect
     * ratio. Example: 4000x3000 into 800x800 gives min(0.2, 0.267) = 0.2, so 800x600.
     */
    private static Bitmap scaleToFit(Bitmap bitmap, int maxWidth, int maxHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxWidth && height <= maxHeight) {
            return bitmap;
        }
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        // Math.max(1, ...) keeps a very thin image from rounding a side to 0, which
        // createScaledBitmap rejects.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
        // createScaledBitmap may return the same instance; recycling it then would break the
        // result.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
