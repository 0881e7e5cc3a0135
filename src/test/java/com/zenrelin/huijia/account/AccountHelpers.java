package com.zenrelin.huijia.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import com.zenrelin.huijia.AppTest;
import com.zenrelin.huijia.framework.EHomeApplication;

/** What the account tests share: the app's settings and the SMS-code tap. */
final class AccountHelpers extends AppTest {

    /**
     * Only static helpers; never instantiated.
     */
    private AccountHelpers() {
    }

    static SharedPreferences prefs() {
        return EHomeApplication.getInstance().getSharedPreferences();
    }

    /** Taps "get code" and waits for the screen's "sent" toast. */
    static void requestCode(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Runs the click's queued main-thread work first, so the code request is actually under
        // way before polling starts.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("SMS code", () -> "验证码发送成功，请注意查收".equals(toast()));
    }
}
