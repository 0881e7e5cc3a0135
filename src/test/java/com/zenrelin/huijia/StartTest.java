package com.zenrelin.huijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenrelin.huijia.activity.LaunchActivity;
import com.zenrelin.huijia.activity.MainActivity;
import com.zenrelin.huijia.framework.EHomeApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: the app starts at LaunchActivity, stores the public data and lands on MainActivity's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {
    @Test
    public void launchReachesTheFourTabsWithPublicDataStored() throws Exception {
        Activity a = startFrom(LaunchActivity.class, new Intent());
        assertEquals(MainActivity.class, a.getClass());
        MainActivity main = (MainActivity) a;
        assertEquals(0, main.getCurrentIndex());
        assertNotNull(EHomeApplication.getInstance().getSharedPreferences().getString("publicDataJson5", null));
        main.findViewById(R.id.btn2).performClick();
        settle(200);
        assertEquals(1, main.getCurrentIndex());
        assertTrue(main.findViewById(R.id.btn2).isSelected());
        assertEquals(View.VISIBLE, main.getSupportFragmentManager().findFragmentByTag("forum").getView().getVisibility());
    }
}
