package com.zenrelin.huijia.me;

import android.content.Intent;

import com.zenrelin.huijia.AppTest;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.LaunchActivity;
import com.zenrelin.huijia.activity.MainActivity;

/** Base of the profile, community and setting tests: the "我的家" tab. */
abstract class MeTest extends AppTest {
    /**
     * Seed user that every test here logs in as and whose server record the assertions read.
     */
    static final String MOBILE = "13800000001";

    /** Logs in the seed user, starts the app and shows MainActivity's 4th tab once the user's details arrived. */
    static MainActivity openHome() throws Exception {
        login(MOBILE, "abc123");
        MainActivity main = (MainActivity) startFrom(LaunchActivity.class, new Intent());
        click(main, R.id.btn4);
        // The points field reads "120" only after the user's detail answer is shown, so the tests
        // can rely on the user's data being loaded.
        waitFor("user detail", () -> "120".equals(text(main, R.id.tv_my_jifen)));
        return main;
    }
}
