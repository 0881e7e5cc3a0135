package com.zenrelin.huijia.util;

import android.app.Activity;
import android.content.Intent;

import com.zenrelin.huijia.activity.WebActivity;

/**
 * Opens pages in the in-app browser.
 */
public class WebUtil {

    public static void loadURL(Activity activity, String url, String title) {
        // No action type extra, so WebActivity runs in its default mode.
        activity.startActivity(buildIntent(activity, url, title));
    }

    /**
     * Points-mall mode: WebActivity shows the "积分规则" button. A null title shows the default.
     */
    public static void loadURLForJifen(Activity activity, String url, String title) {
        Intent intent = buildIntent(activity, url, title);
        // The only difference from loadURL.
        intent.putExtra(WebActivity.INTENT_ACTION_TYPE, WebActivity.TYPE_JIFEN);
        activity.startActivity(intent);
    }

    private static Intent buildIntent(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(WebActivity.INTENT_URL, url);
        // Stored even when null; WebActivity then decides what title to show.
        intent.putExtra(WebActivity.INTENT_TITLE, title);
        return intent;
    }
}
