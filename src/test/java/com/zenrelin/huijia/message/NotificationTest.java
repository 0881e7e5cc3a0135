/*
 * Drives the app end to end under Robolectric against the base class's test server: a login first,
 * then the message tab, push handling and the WeChat login relay are exercised through real
 * screens. Each test works through the screens' own views and intents, using base helpers to log
 * in, start screens, click, type, wait and read toasts. Push messages travel as broadcasts and
 * tapped notifications through the dispatch screen. The main looper is idled after each so posted
 * work finishes before the assertions run.
 */
package com.zenrelin.huijia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.easemob.chat.EMConversation;
import com.zenrelin.huijia.AppTest;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.LaunchActivity;
import com.zenrelin.huijia.activity.MainActivity;
import com.zenrelin.huijia.activity.WebActivity;
import com.zenrelin.huijia.base.NotifyDispatchActivity;
import com.zenrelin.huijia.component.receiver.MyWechatRequestCodeReceiver;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.business.message.model.MessageCountDataModel;
import com.zenrelin.huijia.view.account.PasswordLoginActivity;
import com.zenrelin.huijia.view.active.OrderDetailActivity;
import com.zenrelin.huijia.view.pay.MyOrderActivity;
import com.zenrelin.huijia.view.message.ChatActivity;
import com.zenrelin.huijia.view.message.UserMessageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The message tab and its lists, push notifications and the WeChat code relay. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends AppTest {

    @Test
    public void messageTabShowsCategoriesWithUnreadCountsAndOpensTheirMessages() throws Exception {
        // The group message sent next is what later gives the conversation row its "last
        // speaker:text" description.
        login("13800000001", "abc123");
        // a word in the community group, from its chat screen
        ChatActivity chat = start(ChatActivity.class, new Intent().putExtra(ChatActivity.CHAT_TYPE, ChatActivity.CHATTYPE_GROUP)
                .putExtra(ChatActivity.GRUOP_ID, "g1001"));
        type(chat, R.id.et_sendmessage, "大家好");
        click(chat, R.id.btn_send);
        // Starting from the launch screen, not MainActivity directly, lets the app's own startup
        // route to the home screen.
        MainActivity main = (MainActivity) startFrom(LaunchActivity.class, new Intent());
        click(main, R.id.btn3);
        ListView list = (ListView) main.findViewById(R.id.message_list);
        // A count model at position 0 shows the category rows have loaded; at least five rows are
        // needed because the system category sits at index 4.
        waitFor("categories", () -> list.getChildCount() >= 5 && list.getItemAtPosition(0) instanceof MessageCountDataModel);
        View system = list.getChildAt(4);
        assertEquals("系统消息", text(system, R.id.name));
        assertEquals("1", text(system, R.id.header_msg_count));
        assertEquals(View.VISIBLE, system.findViewById(R.id.header_msg_count).getVisibility());
        // The first category's badge is hidden with INVISIBLE, not GONE, while it shows no count.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.header_msg_count).getVisibility());

        list.performItemClick(system, 4, 4);
        UserMessageListActivity messages = next(main);
        ListView rows = (ListView) messages.findViewById(R.id.lv_message_list);
        // Header and footer views count as items, so only a count beyond both proves a message row
        // exists.
        waitFor("messages", () -> rows.getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        int first = rows.getHeaderViewsCount();
        // The adapter builds the row directly, since the first data row may not be laid out as a
        // child yet; its position is offset by the header count.
        View row = rows.getAdapter().getView(first, null, rows);
        assertEquals("欢迎", text(row, R.id.tv_thumb_list_item_name));
        // Opening the list clears the unread count in the app's cached entry for category 4 and
        // marks the server's copy read.
        assertEquals(0, EHomeApplication.getInstance().getMessageCache().data.get(4).unread);
        assertTrue(server.messages("13800000001").get(0).read);

        rows.performItemClick(row, first, first);
        Intent web = shadowOf(messages).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/h5/guide.html", web.getStringExtra(WebActivity.INTENT_URL));
        assertEquals("欢迎", web.getStringExtra(WebActivity.INTENT_TITLE));

        // the community group's row (the latest conversation): its name, who spoke last; it opens under that name
        int g = 0;
        // Conversation rows follow the category rows; the loop stops at the first item that is a
        // conversation.
        while (!(list.getItemAtPosition(g) instanceof EMConversation)) {
            g++;
        }
        View group = list.getAdapter().getView(g, null, list);
        // The group's name arrives asynchronously, so a freshly built row is polled until it shows
        // it.
        waitFor("group name", () -> "阳光花园".equals(text(group, R.id.name)));
        assertEquals("张阿姨:大家好", text(group, R.id.desc));
        list.performItemClick(group, g, g);
        assertEquals("阳光花园", text(next(main), R.id.tv_title_text));
    }

    @Test
    public void pushBindRegistersTheDeviceAndAMessageShowsANotification() throws Exception {
        login("13800000001", "abc123");
        Context app = EHomeApplication.getInstance();
        // the app's start asks the push service to bind; its answer registers the device
        startFrom(LaunchActivity.class, new Intent());
        // Polling until the stored flag reads "1" waits for the registration to finish, after
        // which the server holds the device.
        waitFor("device", () -> "1".equals(EHomeApplication.getInstance().getSharedPreferences().getString("pushStatus5", null)));
        JSONObject device = server.devices().get(0);
        // The device id must be two runs of digits joined by a comma.
        assertTrue(device.getString("deviceid").matches("\\d+,\\d+"));
        assertEquals("1", device.getString("apptype"));
        assertEquals("1", device.getString("user_id"));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Neither an unparseable payload nor a message of unknown type produces a notification.
        push("not json");
        push("{\"title\":\"t\",\"description\":\"d\",\"type\":\"x\",\"param\":\"{}\"}");
        assertEquals(0, shadowOf(notifications).size());
        push(message("32", "{\"cate_type\":1}"));
        // The notification id is the message's numeric type, here 32.
        Notification shown = shadowOf(notifications).getNotification(32);
        assertEquals("新评论", shadowOf(shown).getContentTitle());
        assertEquals("张阿姨评论了你", shadowOf(shown).getContentText());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotifyDispatchActivity.class.getName(), tap.getComponent().getClassName());
        // The tap carries the whole raw message string, and the dispatch screen picks its target
        // from it. Equality holds because message() emits keys in a fixed order.
        assertEquals(message("32", "{\"cate_type\":1}"), tap.getStringExtra(NotifyDispatchActivity.INTENT_MESSAGE));
    }

    @Test
    public void tappedNotificationOpensTheScreenOfItsType() throws Exception {
        login("13800000001", "abc123");
        // Each row holds the message type, its param JSON, the expected screen, an extra name to
        // check (null to skip) and its expected value. Type 36 opens the message list with action
        // type 5 unless its param has a url. Type 37 opens the order list for an empty order id
        // and the detail screen otherwise. Unknown type 99 falls back to the launch screen.
        String[][] cases = {
                {"32", "{\"cate_type\":1}", UserMessageListActivity.class.getName(), "intentActionType", "1"},
                {"36", "{}", UserMessageListActivity.class.getName(), "intentActionType", "5"},
                {"36", "{\"url\":\"https://h5/a\"}", WebActivity.class.getName(), WebActivity.INTENT_URL, "https://h5/a"},
                {"37", "{\"order_id\":\"\"}", MyOrderActivity.class.getName(), null, null},
                {"37", "{\"order_id\":\"9\"}", OrderDetailActivity.class.getName(), "intentOrderId", "9"},
                {"41", "{\"url\":\"https://h5/c\"}", WebActivity.class.getName(), WebActivity.INTENT_TITLE, "优惠券"},
                {"99", "{}", LaunchActivity.class.getName(), null, null}};
        for (String[] c : cases) {
            Intent tap = new Intent().putExtra(NotifyDispatchActivity.INTENT_MESSAGE, message(c[0], c[1]));
            ActivityController<NotifyDispatchActivity> dispatch = Robolectric.buildActivity(NotifyDispatchActivity.class, tap).setup();
            Intent opened = shadowOf(dispatch.get()).getNextStartedActivity();
            // The type and param form the failure message so a failing case can be told apart.
            assertEquals(c[0] + c[1], c[2], opened.getComponent().getClassName());
            if (c[3] != null) {
                // String.valueOf lets integer and string extras compare against the same text.
                assertEquals(c[0] + c[1], c[4], String.valueOf(opened.getExtras().get(c[3])));
            }
            // back from the opened screen: the app was in the background, so its home screen opens
            dispatch.pause().resume();
            assertEquals(MainActivity.class.getName(), shadowOf(dispatch.get()).getNextStartedActivity().getComponent().getClassName());
            assertTrue(dispatch.get().isFinishing());
        }
    }

    @Test
    public void wechatCodeBroadcastReachesTheOpenLoginScreen() throws Exception {
        PasswordLoginActivity screen = start(PasswordLoginActivity.class, new Intent());
        Intent code = new Intent(MyWechatRequestCodeReceiver.ACTION_NAME).putExtra(MyWechatRequestCodeReceiver.INTENT_WECHAT_CODE, "code1");
        // the screen takes the code only from senders holding the app's own signature permission
        String permission = "com.zenrelin.huijia.permission.WECHAT_CODE";
        // The receiver must be registered with that permission, which is signature-level and held
        // by the app itself, so the app's own sender can reach it.
        assertTrue(shadowOf(screen.getApplication()).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof MyWechatRequestCodeReceiver && permission.equals(w.broadcastPermission)));
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, screen.getPackageManager().getPermissionInfo(permission, 0).protectionLevel);
        assertEquals(PackageManager.PERMISSION_GRANTED, screen.getPackageManager().checkPermission(permission, screen.getPackageName()));
        // Android hands a receiver registered by an activity that activity (Robolectric, its own context)
        for (BroadcastReceiver receiver : shadowOf(screen.getApplication()).getReceiversForIntent(code)) {
            // Calling onReceive directly with the screen as context mirrors that delivery.
            receiver.onReceive(screen, code);
        }
        // the login screen sends the code to WeChat's token service, which refuses it here (hosts file)
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        waitFor("token request failed", () -> !progress.isShowing());
        // The refused request ends with this toast and dismisses the dialog.
        assertEquals("系统繁忙，请稍后重试(250)", toast());
        // The log line shows the code from the broadcast was put into the token request's query.
        assertTrue(ShadowLog.getLogsForTag("huijia").stream().anyMatch(l -> l.msg.startsWith("request 153 https://api.weixin.qq.com/") && l.msg.contains("&code=code1&")));
    }

    /**
     * An ordered fastjson object keeps keys in insertion order, so equal arguments give identical
     * strings.
     */
    private static String message(String type, String param) {
        return new JSONObject(true).fluentPut("title", "新评论").fluentPut("description", "张阿姨评论了你")
                .fluentPut("type", type).fluentPut("param", param).toJSONString();
    }

    private static void push(String message) {
        // The payload goes in the "message_string" extra of the push action, where the push
        // receiver reads it.
        EHomeApplication.getInstance().sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE).putExtra("message_string", message));
        // Idling afterwards lets the receiver and any notification it posts finish before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
