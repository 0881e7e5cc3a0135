package com.zenrelin.huijia.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Phone helpers.
 */
public class TelManager {

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callThisNum(Activity activity, String number) {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        activity.startActivity(intent);
    }
}
