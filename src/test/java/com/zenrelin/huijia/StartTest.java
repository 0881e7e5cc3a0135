package com.zenrelin.huijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenrelin.huijia.activity.LaunchActivity;
import com.zenrelin.huijia.activity.MainActivity;
import com.zenrelin.huijia.db.DBMetaUtil;
import com.zenrelin.huijia.db.InitDB;
import com.zenrelin.huijia.db.business.META;
import com.zenrelin.huijia.framework.Config;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.view.me.DevelopmentActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: launch to the tabs and exit, the developer host, the local database. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {
    /**
     * The launch screen forwards on its own, so the activity startFrom ends on is the tabs, not
     * LaunchActivity.
     */
    @Test
    public void launchReachesTheFourTabsWithPublicDataStored() throws Exception {
        Activity a = startFrom(LaunchActivity.class, new Intent());
        assertEquals(MainActivity.class, a.getClass());
        MainActivity main = (MainActivity) a;
        // The activity tab is the one showing at start.
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("active").isHidden());
        // Public data arrives asynchronously and is kept in preferences under "publicDataJson5",
        // so the test waits for it before switching tabs.
        waitFor("public data", () -> EHomeApplication.getInstance().getSharedPreferences().getString("publicDataJson5", null) != null);
        main.findViewById(R.id.btn2).performClick();
        // Gives the tab switch time to take effect before the hidden states are read.
        settle(200);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("active").isHidden());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("forum").isHidden());
        assertTrue(main.findViewById(R.id.btn2).isSelected());

        // back on the tabs leaves the app through LaunchActivity's KEY_FINISH
        main.onBackPressed();
        // Leaving is done by starting LaunchActivity with KEY_FINISH set to 1 while the tabs
        // finish themselves.
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), exit.getComponent().getClassName());
        assertEquals(1, exit.getIntExtra(LaunchActivity.KEY_FINISH, 0));
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabsOfferANewerVersionSilentlyCheckedAtStart() throws Exception {
        // Taken before the start so that the X-Auth-T header can only pass if this start sent the
        // version request.
        long t0 = System.currentTimeMillis();
        start(MainActivity.class, new Intent());
        finishRequests();
        // parseLong fails if the header is missing or not a number.
        assertTrue("version asked", Long.parseLong(server.lastHeader("/v2/public/app_version", "X-Auth-T")) >= t0);
        assertNull("silent when up to date", toast());
        // The stub server's state is shared with its request threads, so it is changed under its
        // lock.
        synchronized (server.state()) {
            server.state().data.getJSONObject("app_version").fluentPut("version", "12").put("content", "新增邻居聊天");
        }
        // A fresh start checks again, now against a higher version, and shows the content in the
        // tip dialog.
        start(MainActivity.class, new Intent());
        assertEquals("新增邻居聊天", tipDialog());
    }

    @Test
    public void developerHostIsSavedAndUsedForRequests() throws Exception {
        // nothing to restore: each test's app sets its host from its own settings at start
        DevelopmentActivity screen = start(DevelopmentActivity.class, new Intent());
        type(screen, R.id.et_development_host, "https://localhost:1");
        click(screen, R.id.tv_development_host_commit);
        assertEquals("保存成功", toast());
        assertEquals("https://localhost:1", EHomeApplication.getInstance().getSharedPreferences().getString("developmentHost5", null));
        assertEquals("https://localhost:1", Config.getHOSTS());
        assertEquals("https://localhost:1", Config.getH5HOSTS());
        // An empty host drops the developer host and goes back to the default one.
        type(screen, R.id.et_development_host, "");
        click(screen, R.id.tv_development_host_commit);
        assertEquals("https://api.homeapp.example", Config.getHOSTS());
    }

    @Test
    public void databaseIsCopiedFromTheBundledFileWhenMissingOrBroken() throws Exception {
        File db = new File(EHomeApplication.getInstance().getDBPath());
        assertTrue(db.exists());
        assertEquals("1", DBMetaUtil.getSettingsValueByKey(META.KEY_PACKAGE));
        // The file still exists but is no longer a database, so init must recognise the damage and
        // copy the bundled file again.
        try (FileOutputStream out = new FileOutputStream(db)) {
            out.write("not a database".getBytes());
        }
        assertTrue(InitDB.init(EHomeApplication.getInstance()));
        assertEquals("1", DBMetaUtil.getSettingsValueByKey(META.KEY_PACKAGE));
    }
}
