/**
 * Stand-in for the xUtils 2.x BitmapDisplayConfig (replacement in stubs/sdk): how one image is
 * shown — placeholder drawables while loading and after a failure, decode format and the largest
 * decoded size (null means no limit). The animation is never set here, so getAnimation() is null.
 */
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import com.lidroid.xutils.bitmap.core.BitmapSize;

public class BitmapDisplayConfig {

    private BitmapSize bitmapMaxSize;
    private Animation animation;
    private Drawable loadingDrawable;
    private Drawable loadFailedDrawable;
    private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

    public BitmapSize getBitmapMaxSize() {
        return bitmapMaxSize;
    }

    public void setBitmapMaxSize(BitmapSize bitmapMaxSize) {
        this.bitmapMaxSize = bitmapMaxSize;
    }

    public Animation getAnimation() {
        return animation;
    }

    public Drawable getLoadingDrawable() {
        return loadingDrawable;
    }

    public void setLoadingDrawable(Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
    }

    public Drawable getLoadFailedDrawable() {
        return loadFailedDrawable;
    }

    public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
        this.loadFailedDrawable = loadFailedDrawable;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public void setBitmapConfig(Bitmap.Config bitmapConfig) {
        this.bitmapConfig = bitmapConfig;
    }

    /** A copy, so a load keeps the placeholders that were set when it started. */
    public BitmapDisplayConfig cloneNew() {
        BitmapDisplayConfig copy = new BitmapDisplayConfig();
        copy.bitmapMaxSize = bitmapMaxSize;
        copy.animation = animation;
        copy.loadingDrawable = loadingDrawable;
        copy.loadFailedDrawable = loadFailedDrawable;
        copy.bitmapConfig = bitmapConfig;
        return copy;
    }
}
