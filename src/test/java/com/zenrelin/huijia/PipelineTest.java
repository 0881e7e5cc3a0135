package com.zenrelin.huijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.zenrelin.huijia.activity.MainActivity;
import com.zenrelin.huijia.business.CommunityExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.db.DBManager;
import com.zenrelin.huijia.db.business.DBEventUtil;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.community.UsersDetailGetRequest;
import com.zenrelin.huijia.security.NetConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The request pipeline, the login-replaced answer and the action log upload. */
@RunWith(RobolectricTestRunner.class)
public class PipelineTest extends AppTest {
    /** Sends GET /v2/users/detail through the app's executor; returns the callback's answer. */
    private static ResponseData userDetail(AtomicReference<Boolean> succeeded) {
        // Either callback fills this, and waitFor then returns its value.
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
        // Before login the request fails and carries the server's message.
        ResponseData guest = userDetail(ok);
        assertFalse(ok.get());
        assertEquals("请先登录", guest.resultMessage);

        login("13800000001", "abc123");
        userDetail(ok);
        assertTrue(ok.get());
        String user = EHomeApplication.getInstance().getUsername() + ":" + EHomeApplication.getInstance().getPassword();
        // The expected header uses the same URL-safe, unwrapped Base64, so it matches only a
        // request encoded that way.
        String basic = Base64.encodeToString(user.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        assertEquals("Basic " + basic, server.lastHeader("/v2/users/detail", "Authorization"));
        // signed: the path with its query (the request's empty scope) and the Basic value, at X-Auth-T
        String t = server.lastHeader("/v2/users/detail", "X-Auth-T");
        assertEquals(NetConnection.getToken("/v2/users/detail?scope=", basic, t), server.lastHeader("/v2/users/detail", "X-Auth-M"));
    }

    @Test
    public void loginElsewhereLogsTheUserOutAndReturnsToTheTabs() throws Exception {
        login("13800000001", "abc123");
        MainActivity main = start(MainActivity.class, new Intent());
        // The next request from this session is answered as signed in elsewhere, which raises the
        // conflict dialog.
        server.signInElsewhere("13800000001");
        userDetail(new AtomicReference<>());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("conflict dialog", dialog);
        // Confirming logs out (status 1) and restarts MainActivity with the conflict extra set to
        // 1.
        dialog.findViewById(R.id.dialog_button_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, EHomeApplication.getInstance().getUserLoginStatus());
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra(MainActivity.ENTRY_KEY_USER_CONFLICT, 0));
    }

    @Test
    public void actionLogIsUploadedAndTheSentRowsDeleted() {
        DBManager.getInstance().initHelper(); // the static DBManager still holds the first test's database
        // each start, pause and resume of the tabs logs events; the 16th stored one starts an upload of the ten oldest
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().pause();
        // Ten rows are snapshotted before any upload, and an empty server log confirms the 16th
        // event has not been stored yet.
        waitFor("ten events", () -> DBEventUtil.getCurrentEventSize() >= 10);
        List<Pair<Integer, String>> oldest = DBEventUtil.getEventList(10);
        assertTrue(server.logs().isEmpty());
        // Resuming logs more events and reaches the one that starts the upload.
        controller.resume();
        waitFor("a log upload", () -> !server.logs().isEmpty());
        assertEquals("2", server.logs().get(0).getString("version"));
        JSONArray events = server.logs().get(0).getJSONArray("events");
        assertEquals(10, events.size());
        List<Integer> keys = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // The events are sent oldest first, in the stored order, and compared by these four
            // fields.
            assertEquals(event(JSON.parseObject(oldest.get(i).second)), event(events.getJSONObject(i)));
            keys.add(oldest.get(i).first);
        }
        // Only the sent rows are deleted, and rows stored later stay.
        waitFor("sent rows deleted", () -> DBEventUtil.getEventList(100).stream().noneMatch(row -> keys.contains(row.first)));
        assertFalse("the newer rows stay", DBEventUtil.getEventList(100).isEmpty());
    }

    private static String event(JSONObject e) {
        // A missing field reads as "null", so both sides must lack it alike.
        return e.getString("pid") + " " + e.getString("action") + " " + e.getString("type") + " " + e.getString("time");
    }
}
