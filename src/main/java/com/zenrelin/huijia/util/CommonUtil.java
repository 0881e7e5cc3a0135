package com.zenrelin.huijia.util;

import android.content.Context;
import android.widget.Toast;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.framework.EHomeApplication;

import java.util.ArrayList;
import java.util.List;

public class CommonUtil {

    /**
     * dp to px, rounded; the conversion itself lives in DeviceUtil.getPixelFromDip.
     */
    public static int dip2px(Context context, float dipValue) {
        return DeviceUtil.getPixelFromDip(context.getResources().getDisplayMetrics(), dipValue);
    }

    /**
     * Toast on the application context, for callbacks that have no activity at hand.
     */
    public static void showToast(String msg) {
        // Toast needs a Looper thread, normally the main thread.
        Toast.makeText(EHomeApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A new list holding a clone of each element (null elements stay null).
     */
    @SuppressWarnings("unchecked")
    public static <T extends BusinessBean> List<T> cloneList(List<T> list) {
        // A null list throws here.
        List<T> result = new ArrayList<T>(list.size());
        for (T item : list) {
            if (item == null) {
                result.add(null);
                continue;
            }
            try {
                // An element whose clone fails is left out, so the result can be shorter than the
                // input.
                result.add((T) item.clone());
            } catch (CloneNotSupportedException e) {
                LogUtil.logError("", e);
            }
        }
        return result;
    }

    public static List<String> cloneStringList(List<String> list) {
        // A shallow copy; the strings are shared. A null list throws.
        return new ArrayList<String>(list);
    }
}
