/*
 * Checks the rows of the settings screen, each reached through openHome and the settings entry.
 * Each test checks one row's effect: the push switch on shared preferences, the chat SDK options
 * and the server's device records; the version check on the server's version record; feedback on
 * the server's feedback list; and the market link on the next started intent. The version record
 * is edited in place under the state's lock to make an update appear. The market row is clicked
 * twice, before and after Robolectric stops resolving activities no app handles.
 */
package com.zenrelin.huijia.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.MainActivity;
import com.zenrelin.huijia.activity.msg.FeedBackActivity;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.view.community.SettingActivity;
import com.zenrelin.huijia.view.me.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings of the "我的家" tab: push, version check, feedback, about and rating. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends MeTest {

    private static SettingActivity openSettings() throws Exception {
        MainActivity main = openHome();
        click(main, R.id.ll_me_setting);
        return next(main);
    }

    private static String pushStatus() {
        // Returns null while the key "pushStatus5" was never written.
        return EHomeApplication.getInstance().getSharedPreferences().getString("pushStatus5", null);
    }

    @Test
    public void pushSwitchTurnsNotificationsOffAndOn() throws Exception {
        SettingActivity setting = openSettings();
        // Turning push off writes "0" to the preferences and to the icon's tag, disables the chat
        // SDK notifications and reports pushstatus "0" for a device to the server.
        click(setting, R.id.iv_setting_push_switch);
        waitFor("push off", () -> "0".equals(pushStatus()));
        assertEquals("0", setting.findViewById(R.id.iv_setting_push_switch).getTag());
        assertFalse(EMChatManager.getInstance().getChatOptions().getNotificationEnable());
        assertTrue(server.devices().stream().anyMatch(d -> "0".equals(d.getString("pushstatus"))));
        click(setting, R.id.iv_setting_push_switch);
        waitFor("push on", () -> "1".equals(pushStatus()));
        assertTrue(EMChatManager.getInstance().getChatOptions().getNotificationEnable());
        // noneMatch is used because the server keeps a list of devices: after turning push back
        // on, no record may still read "0".
        assertTrue(server.devices().stream().noneMatch(d -> "0".equals(d.getString("pushstatus"))));
    }

    @Test
    public void versionCheckSaysUpToDateOrOffersTheUpdate() throws Exception {
        SettingActivity setting = openSettings();
        click(setting, R.id.ll_setting_update_version);
        // With the initial version record the check finds nothing newer.
        waitFor("version", () -> "当前已是最新版本".equals(toast()));
        // The version, content and force_update fields are changed under the state's lock, so a
        // request running at the same time never reads a half-written record.
        synchronized (server.state()) {
            server.state().data.getJSONObject("app_version").fluentPut("version", "12").fluentPut("content", "新增邻居聊天").put("force_update", "0");
        }
        click(setting, R.id.ll_setting_update_version);
        assertEquals("新增邻居聊天", tipDialog()); // the progress dialog shows until the answer arrives
        Dialog dialog = ShadowDialog.getLatestDialog();
        // force_update 0: the update is optional, so the dialog can be dismissed
        assertTrue(shadowOf(dialog).isCancelable());
        // Confirming starts an ACTION_VIEW intent on the server's download.html page.
        dialog.findViewById(R.id.dialog_button_confirm).performClick();
        Intent download = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.baseUrl() + "/download.html", download.getDataString());
    }

    @Test
    public void feedbackIsSentWithMyMobile() throws Exception {
        SettingActivity setting = openSettings();
        click(setting, R.id.ll_setting_feedback);
        FeedBackActivity feedback = next(setting);
        // The feedback screen is prefilled with the logged-in mobile.
        assertEquals(MOBILE, text(feedback, R.id.et_feedback_mobile));
        type(feedback, R.id.et_feedback_content, "希望增加停车位信息");
        tapText(feedback, "提交");
        waitFor("feedback", () -> "感谢您的建议~".equals(toast()));
        // The content field is cleared after a successful send.
        assertEquals("", text(feedback, R.id.et_feedback_content));
        JSONObject sent = server.state().feedbacks.get(0);
        assertEquals("希望增加停车位信息", sent.getString("content"));
        assertEquals(MOBILE, sent.getString("mobile"));
        assertEquals("1", sent.getString("feedback_type"));
    }

    @Test
    public void feedbackNeedsContentAndAMobile() throws Exception {
        // Started directly with TYPE_FEEDBACK and without a login, so the mobile is typed by hand.
        Intent intent = new Intent().putExtra(FeedBackActivity.INTENT_FEEDBACK_TYPE, FeedBackActivity.TYPE_FEEDBACK);
        FeedBackActivity feedback = start(FeedBackActivity.class, intent);
        // Content made only of spaces counts as empty.
        type(feedback, R.id.et_feedback_content, "   ");
        type(feedback, R.id.et_feedback_mobile, MOBILE);
        tapText(feedback, "提交");
        assertEquals("请输入您的宝贵建议", toast());
        type(feedback, R.id.et_feedback_content, "建议");
        // A blank mobile is rejected after the content check passes.
        type(feedback, R.id.et_feedback_mobile, " ");
        tapText(feedback, "提交");
        assertEquals("请输入正确的手机号", toast());
        // Pending requests are finished before the check, so an empty list means nothing was sent,
        // not that it was still on its way.
        finishRequests();
        assertTrue(server.state().feedbacks.isEmpty());
    }

    @Test
    public void aboutShowsTheVersionAndRatingOpensTheMarket() throws Exception {
        SettingActivity setting = openSettings();
        click(setting, R.id.ll_setting_about);
        AboutActivity about = next(setting);
        assertEquals("版本 2.0.1", text(about, R.id.tv_about_version));
        click(setting, R.id.ll_setting_market);
        Intent market = shadowOf(setting).getNextStartedActivity();
        assertEquals("market://details?id=com.zenrelin.huijia", market.getDataString());
        // no market app installed
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(setting, R.id.ll_setting_market);
        assertEquals("您未安装应用市场", toast());
    }
}
