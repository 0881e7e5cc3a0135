package com.zenrelin.huijia.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;

import com.zenrelin.huijia.framework.EHomeApplication;

public class DeviceUtil {

    /**
     * Device id as EHomeApplication.getPhoneIMEI() works it out (device id, else Wi-Fi MAC, else
     * a random id).
     */
    public static String getImei(Context context) {
        Context app = context.getApplicationContext();
        // Falls back to the singleton when the application context is not the EHomeApplication.
        EHomeApplication application = app instanceof EHomeApplication
                ? (EHomeApplication) app : EHomeApplication.getInstance();
        return application.getPhoneIMEI();
    }

    /**
     * Wi-Fi MAC without colons, as getPhoneIMEI() writes it; "" when there is none.
     */
    public static String getMacaddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress().replaceAll(":", "");
            }
        }
        return "";
    }

    public static int getPixelFromDip(DisplayMetrics metrics, float dip) {
        // Adding 0.5 rounds positive results to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5, so 5.
        return (int) (dip * metrics.density + 0.5f);
    }

    /**
     * dp to px with the application's display metrics.
     */
    public static int getPixelFromDip(float dip) {
        return getPixelFromDip(EHomeApplication.getInstance().getResources().getDisplayMetrics(), dip);
    }

    public static DisplayMetrics getScreenMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
