package com.zenrelin.huijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.zenrelin.huijia.activity.MainActivity;
import com.zenrelin.huijia.business.CommunityExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.db.business.DBEventUtil;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.community.UsersDetailGetRequest;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The request pipeline (J51), the login-replaced answer (J12) and the action log upload (J55). */
@RunWith(RobolectricTestRunner.class)
public class PipelineTest extends AppTest {
    /** Sends GET /v2/users/detail through the app's executor; returns the callback's answer. */
    private static ResponseData userDetail(AtomicReference<Boolean> succeeded) {
        AtomicReference<ResponseData> answer = new AtomicReference<>();
        CommunityExecutor.sendGetUserDetail(new UsersDetailGetRequest(), new IExecutorCallback() {
            @Override
            public void success(ResponseData r) {
                succeeded.set(true);
                answer.set(r);
            }

            @Override
            public boolean fail(ResponseData r) {
                succeeded.set(false);
                answer.set(r);
                return true;
            }
        });
        waitFor("an answer", () -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void requestCarriesBasicAuthAndSignatureAndFailsWithTheServerMessage() {
        AtomicReference<Boolean> ok = new AtomicReference<>();
        ResponseData guest = userDetail(ok);
        assertFalse(ok.get());
        assertEquals("请先登录", guest.resultMessage);

        login("13800000001", "abc123");
        userDetail(ok);
        assertTrue(ok.get());
        assertTrue(server.lastHeader("/v2/users/detail", "Authorization").startsWith("Basic "));
        assertTrue(server.lastHeader("/v2/users/detail", "X-Auth-T").matches("\\d{13}"));
        assertTrue(server.lastHeader("/v2/users/detail", "X-Auth-M").matches("[0-9a-f]{16}"));
    }

    @Test
    public void loginElsewhereLogsTheUserOutAndReturnsToTheTabs() throws Exception {
        login("13800000001", "abc123");
        MainActivity main = start(MainActivity.class, new Intent());
        server.signInElsewhere("13800000001");
        userDetail(new AtomicReference<>());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("conflict dialog", dialog);
        dialog.findViewById(R.id.dialog_button_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, EHomeApplication.getInstance().getUserLoginStatus());
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra(MainActivity.ENTRY_KEY_USER_CONFLICT, 0));
    }

    @Test
    public void actionLogIsUploadedAndTheSentRowsDeleted() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // every resume and pause of a screen logs an event; the 16th stored one starts an upload
        for (int i = 0; i < 8; i++) {
            controller.pause().resume();
        }
        waitFor("a log upload", () -> !server.logs().isEmpty());
        assertEquals("2", server.logs().get(0).getString("version"));
        assertEquals(10, server.logs().get(0).getJSONArray("events").size());
        // the ten oldest rows went out, so they are deleted
        waitFor("sent rows deleted", () -> DBEventUtil.getEventList(1).get(0).first > 10);
    }
}
