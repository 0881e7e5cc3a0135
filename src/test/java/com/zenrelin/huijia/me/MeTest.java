package com.zenrelin.huijia.me;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrelin.huijia.AppTest;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.LaunchActivity;
import com.zenrelin.huijia.activity.MainActivity;

/** Helpers of the profile, community and setting tests: the "我的家" tab and tapping by text. */
abstract class MeTest extends AppTest {
    static final String MOBILE = "13800000001";

    /** Logs in the seed user, starts the app and shows MainActivity's 4th tab once the user's details arrived. */
    static MainActivity openHome() throws Exception {
        login(MOBILE, "abc123");
        MainActivity main = (MainActivity) startFrom(LaunchActivity.class, new Intent());
        click(main, R.id.btn4);
        waitFor("user detail", () -> "120".equals(text(main, R.id.tv_my_jifen)));
        return main;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the screen the activity started last. */
    static <T extends Activity> T next(Activity from) throws Exception {
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** Taps the view showing exactly this text (ActionSheet buttons, dialog buttons). */
    static void tap(View root, String label) {
        View v = find(root, label);
        assertNotNull("no view shows " + label, v);
        v.performClick();
        settle(100);
    }

    static void tap(Activity a, String label) {
        tap(a.getWindow().getDecorView(), label);
    }

    private static View find(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
