/*
 * Shows a downloaded avatar in an ImageView as a load callback for the xUtils bitmap loader,
 * drawing a rounded fallback image whenever loading fails or returns no bitmap. When the corner
 * value is 360, rounded copies are built once per URI and kept in a static cache shared by every
 * instance until release() empties it. Any other value passes the bitmap through to the inherited
 * display unchanged.
 */
package com.zenrelin.huijia.component.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.util.BitmapHelper;

import java.lang.reflect.Method;
import java.util.HashMap;

public class DisplayAvatarListener extends DefaultBitmapLoadCallBack<ImageView> {

    /**
     * Built once per instance from the app's default user image, already rounded with the same
     * angle as loaded images.
     */
    private Bitmap errorBitmap;// 加载失败图片
    private Integer angle;// 图片弧度

    /**
     * Static, so it is shared across all listeners and screens; keyed by URI and only ever grows
     * until release() is called.
     */
    private static HashMap<String, Bitmap> roundMap = new HashMap<String, Bitmap>();

    public DisplayAvatarListener(Context mContext, Integer angle) {
        this.angle = angle;
        errorBitmap = BitmapHelper.getImage(mContext, R.drawable.user_logo2);
        errorBitmap = BitmapHelper.toRoundCorner(errorBitmap, angle);
    }

    @Override
    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
                                BitmapDisplayConfig config, BitmapLoadFrom from) {
        // The animation comes from the display config and can be shared by many views, so it is
        // started as a clone where possible.
        Animation animation = config.getAnimation();
        if (animation != null) {
            this.animationDisplay(container, animation);
        }
        if (bitmap != null) {
            // Unboxes angle, so a null angle given to the constructor would throw here.
            if (angle == 360) {
                setRound360Bitmap(container, uri, bitmap);
            } else {
                setBitmap(container, bitmap);
            }
        } else {
            container.setImageBitmap(errorBitmap);
        }
    }

    @Override
    public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
        container.setImageBitmap(errorBitmap);
    }

    private void animationDisplay(View container, Animation animation) {
        try {
            // Animation.clone() is protected, so reflection is used to reach it; any failure falls
            // back to starting the shared instance itself.
            Method cloneMethod = Animation.class.getDeclaredMethod("clone");
            cloneMethod.setAccessible(true);
            container.startAnimation((Animation) cloneMethod.invoke(animation));
        } catch (Throwable e) {
            container.startAnimation(animation);
        }
    }


    /**
     * 清空圆角图片缓存
     */
    public static void release() {
        roundMap.clear();
        System.gc();
    }

    /**
     * 加载360度圆角图片
     *
     * @param container
     * @param uri
     * @param bitmap
     */
    private void setRound360Bitmap(ImageView container, String uri, Bitmap bitmap) {
        Bitmap connerBitmap = null;
        // A URI seen before reuses the cached rounded bitmap and skips rounding again, even if the
        // newly loaded bitmap differs.
        if (roundMap.containsKey(uri)) {
            connerBitmap = roundMap.get(uri);
        } else {
            connerBitmap = BitmapHelper.toRoundCorner(bitmap, angle);
            roundMap.put(uri, connerBitmap);
        }
        container.setImageBitmap(connerBitmap);
    }

}
