package com.zenrelin.huijia.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;

import com.zenrelin.huijia.AppTest;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.framework.EHomeApplication;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the account tests share: the app's settings, the SMS-code tap and the tip dialog. */
final class AccountHelpers extends AppTest {

    private AccountHelpers() {
    }

    static SharedPreferences prefs() {
        return EHomeApplication.getInstance().getSharedPreferences();
    }

    /** Taps "get code" and waits for the screen's "sent" toast. */
    static void requestCode(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("SMS code", () -> "验证码发送成功，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for AlertDialogManager's tip dialog (not a progress dialog) to show, and returns it. */
    static Dialog tipDialog() {
        waitFor("tip dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.dialog_button_confirm) != null;
        });
        return ShadowDialog.getLatestDialog();
    }
}
