/*
 * Tests chat through the EaseMob SDK as the app uses it, while the server records hellos, groups
 * and users. A neighbour's messages are made by logging the SDK in as that neighbour and sending
 * to hx1. hx1 then logs back in with the password the app saved, so the messages arrive as
 * received ones. told reads the server's hello log under the state lock. clickReceivedPicture
 * scans the visible rows for a received message whose picture can be tapped. send builds one
 * message to hx1 from whichever chat user is logged in.
 */
package com.zenrelin.huijia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.zenrelin.huijia.AppTest;
import com.zenrelin.huijia.Gallery;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.LaunchActivity;
import com.zenrelin.huijia.activity.MainActivity;
import com.zenrelin.huijia.activity.msg.ShowBigImage;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.stubserver.State;
import com.zenrelin.huijia.third.chooseimages.ImageDirActivity;
import com.zenrelin.huijia.third.easemob.chatuidemo.db.UserDao;
import com.zenrelin.huijia.third.view.XListView;
import com.zenrelin.huijia.view.active.ProfileActivity;
import com.zenrelin.huijia.view.message.ChatActivity;
import com.zenrelin.huijia.view.message.GroupActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Chatting with a neighbour and in the community group, and the chat profiles. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTest {

    @Test
    public void chatWithNeighbourSendsTextEmojiAndPhotosAndOpensReceivedPicture() throws Exception {
        login("13800000001", "abc123");
        // The profile of user "2" is opened directly; the wait holds until its name has loaded.
        ProfileActivity profile = start(ProfileActivity.class, new Intent().putExtra("intentUserId", "2"));
        waitFor("profile", () -> ((TextView) profile.findViewById(R.id.tv_user_name)).length() > 0);
        click(profile, R.id.btn_profile2_message);
        ChatActivity chat = next(profile);
        // Opening the chat makes the server record a "hello" addressed to hx2.
        waitFor("hello", () -> told("hello", "hx2"));

        // Sending with an empty input only shows a toast.
        click(chat, R.id.btn_send);
        assertEquals("请输入消息内容", toast());

        type(chat, R.id.et_sendmessage, "你好");
        click(chat, R.id.btn_expression);
        ViewPager faces = (ViewPager) chat.findViewById(R.id.view_pager);
        ((GridView) faces.getChildAt(0).findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        click(chat, R.id.btn_send);
        EMConversation conversation = EMChatManager.getInstance().getConversation("hx2");
        EMMessage text = conversation.getLastMessage();
        assertEquals("你好[微笑]", ((TextMessageBody) text.getBody()).getMessage());
        assertEquals(EMMessage.Status.SUCCESS, text.status);
        // The input is cleared once the message has been sent.
        assertEquals("", text(chat, R.id.et_sendmessage));

        // a photo from the gallery (ImageDirActivity)
        String photo = Gallery.photo("photo.jpg", 60, 40, 0xff2a9d8f);
        // The gallery screen must list exactly this one picture for the count wait below to pass.
        Gallery.show(photo);
        click(chat, R.id.btn_take_picture);
        // The pick intent is taken from the started-for-result record and used to start
        // ImageDirActivity itself.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        ImageDirActivity gallery = start(ImageDirActivity.class, pick);
        GridView photos = (GridView) gallery.findViewById(R.id.gv_image_dir_photos);
        waitFor("gallery", () -> photos.getCount() == 1);
        photos.performItemClick(null, 0, 0);
        click(gallery, R.id.ib_title_right);
        returnResult(chat, pick, gallery);
        // An image is sent in the background, so the wait holds until the last message is an image
        // and its status is SUCCESS.
        waitFor("photo sent", () -> conversation.getLastMessage().getType() == EMMessage.Type.IMAGE
                && conversation.getLastMessage().status == EMMessage.Status.SUCCESS);
        // The image body points at the path of the picked file.
        assertEquals(photo, ((ImageMessageBody) conversation.getLastMessage().getBody()).getLocalUrl());

        // the neighbour answers on their device: 20 texts and a picture, which arrive at the next chat login
        File reply = new File(Gallery.photo("reply.jpg", 60, 40, 0xff2a9d8f));
        // The app's chat password is saved before switching to hx2, so hx1 can log back in
        // afterwards.
        String password = EHomeApplication.getInstance().getHxsdkHelper().getPassword();
        EMChatManager.getInstance().login("hx2", "pw", null);
        // Twenty texts and one picture give 21 messages from hx2, fetched when hx1 logs in again.
        for (int i = 0; i < 20; i++) {
            send(EMMessage.Type.TXT, new TextMessageBody("msg" + i));
        }
        send(EMMessage.Type.IMAGE, new ImageMessageBody(reply));
        EMChatManager.getInstance().login("hx1", password, null);
        XListView list = chat.getListView();
        // clickReceivedPicture returns false until a received row's picture has a click listener,
        // so the wait retries until that row is ready.
        waitFor("received picture", () -> clickReceivedPicture(list));
        Intent big = shadowOf(chat).getNextStartedActivity();
        // The large-image screen receives the local file URI of the received picture.
        assertEquals(Uri.fromFile(reply), big.getParcelableExtra("uri"));
        ShowBigImage bigImage = open(big);
        assertNotNull(((ImageView) bigImage.findViewById(R.id.image)).getDrawable());
        // After the picture is shown, the last message is acked.
        assertTrue(conversation.getLastMessage().isAcked);

        // pulling down loads the older messages
        assertEquals(20, rows(list).size());
        chat.onRefresh();
        // settle gives the pull-down load time to add the three older messages.
        settle(1500);
        assertEquals(23, rows(list).size());
    }

    @Test
    public void chatInCommunityGroupShowsMembersAndMutes() throws Exception {
        login("13800000001", "abc123");
        MainActivity main = (MainActivity) startFrom(LaunchActivity.class, new Intent());
        click(main, R.id.btn2);
        // The forum tab's title-right button opens the community group chat.
        main.getSupportFragmentManager().findFragmentByTag("forum").getView().findViewById(R.id.ib_title_right).performClick();
        ChatActivity chat = next(main);
        assertEquals("阳光花园", text(chat, R.id.tv_title_text));
        type(chat, R.id.et_sendmessage, "大家好");
        click(chat, R.id.btn_send);
        // The group conversation is looked up by its id "g1001" and its type, and holds the text
        // as a GroupChat message.
        EMMessage sent = EMChatManager.getInstance().getConversationByType("g1001", EMConversation.EMConversationType.GroupChat).getLastMessage();
        assertEquals("大家好", ((TextMessageBody) sent.getBody()).getMessage());
        assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
        assertEquals(EMMessage.Status.SUCCESS, sent.status);

        click(chat, R.id.ib_title_right);
        GroupActivity group = next(chat);
        waitFor("members", () -> group.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        // The group has two members.
        assertEquals("2人", text(group, R.id.group_size));
        GridView members = (GridView) group.findViewById(R.id.gridview);
        // Position 1 is the second member, whose profile opens for user "2".
        members.performItemClick(null, 1, 1);
        Intent member = shadowOf(group).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), member.getComponent().getClassName());
        assertEquals("2", member.getStringExtra("intentUserId"));

        // The push switch adds the group to the SDK's list of groups with notifications disabled.
        click(group, R.id.push_switch);
        assertTrue(EMChatManager.getInstance().getChatOptions().getGroupsOfNotificationDisabled().contains("g1001"));
    }

    @Test
    public void chatLoginAndChatterProfilesStayInSync() throws Exception {
        // User "3" is copied from user 2's info with its own id, mobile, name and chat user, then
        // added under the state's lock.
        State.User neighbour = new State.User();
        neighbour.info.putAll(server.user("13800000002").info);
        neighbour.info.fluentPut("user_id", "3").fluentPut("mobile", "13800000003").fluentPut("name", "王阿姨").fluentPut("hx_user", "hx3");
        synchronized (server.state()) {
            server.state().users.put("3", neighbour);
        }
        // the neighbour writes first, from their device
        EMChatManager.getInstance().login("hx3", "pw", null);
        // hx3 sends before hx1 has logged in, so the message waits for hx1's next chat login.
        send(EMMessage.Type.TXT, new TextMessageBody("在吗"));

        login("13800000001", "abc123");
        // Logging in to the app also logs the chat SDK in as hx1.
        assertEquals("hx1", EMChatManager.getInstance().getCurrentUser());
        waitFor("welcome", () -> told("welcome", "hx1"));

        MainActivity main = (MainActivity) startFrom(LaunchActivity.class, new Intent());
        click(main, R.id.btn3);
        ListView list = (ListView) main.findViewById(R.id.message_list);
        // A one-element array lets the lambda record the position; if hx3 matched more than once,
        // the last match is kept.
        int[] position = {-1};
        waitFor("hx3's conversation", () -> {
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getItemAtPosition(i) instanceof EMConversation && "hx3".equals(((EMConversation) list.getItemAtPosition(i)).getUserName())) {
                    position[0] = i;
                }
            }
            return position[0] >= 0;
        });
        // The row is built fresh from the adapter, so its fields reflect the data at this moment.
        View row = list.getAdapter().getView(position[0], null, list);
        assertEquals("1", text(row, R.id.msg_count));
        assertEquals("在吗", text(row, R.id.desc));
        // The first message carried no nick, so the name appears only after the profile of hx3 is
        // looked up and stored.
        waitFor("profile", () -> "王阿姨".equals(text(row, R.id.name)));
        assertEquals("王阿姨", EHomeApplication.getInstance().getHxsdkHelper().getHxUser("hx3").name);

        // the neighbour's next message (made as hx3) arrives while hx1 is online: its notification opens the
        // chat under their name
        String password = EHomeApplication.getInstance().getHxsdkHelper().getPassword();
        // The message is created while logged in as hx3, then sent after hx1 is logged back in, so
        // it arrives while hx1 is online.
        EMChatManager.getInstance().login("hx3", "pw", null);
        EMMessage again = EMMessage.createSendMessage(EMMessage.Type.TXT);
        again.addBody(new TextMessageBody("还在吗"));
        again.setAttribute("nick", "王阿姨");
        again.setReceipt("hx1");
        EMChatManager.getInstance().login("hx1", password, null);
        EMChatManager.getInstance().sendMessage(again, null);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The pending intent of the posted notification is unwrapped and its intent opened; the
        // chat title must be the sender's name.
        Intent tap = shadowOf(shadowOf(notifications).getNotification(341).contentIntent).getSavedIntent();
        assertEquals("王阿姨", text(open(tap), R.id.tv_title_text));
        // so does its row on the message tab
        list.performItemClick(row, position[0], position[0]);
        assertEquals("王阿姨", text(next(main), R.id.tv_title_text));

        // a day later the stored chat profiles are refreshed at the chat login
        synchronized (server.state()) {
            // Only the server's copy of the name changes; the stored profile still holds the old
            // one.
            neighbour.info.put("name", "王奶奶");
        }
        SharedPreferences prefs = EHomeApplication.getInstance().getSharedPreferences();
        // The last refresh time is set 25 hours back, more than a day, so the next login refreshes
        // the stored profiles.
        prefs.edit().putLong("update_user_db_time", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
        login("13800000001", "abc123");
        // the profile is stored on the worker thread, the refresh time once the answer is back
        waitFor("refresh", () -> "王奶奶".equals(new UserDao(main).getContactList().get("hx3").name)
                && System.currentTimeMillis() - prefs.getLong("update_user_db_time", 0) < 60000);
    }

    /** The server was told of the chat user (hello from hx1, or welcome at the chat login). */
    private boolean told(String kind, String hxUser) {
        synchronized (server.state()) {
            // hellos is read under the state's lock because the server adds to it while requests
            // run.
            return server.state().hellos.stream().anyMatch(h -> kind.equals(h.getString("kind")) && hxUser.equals(h.getString("to")));
        }
    }

    /** Taps the picture of the last received row once its picture is shown; false until then. */
    private static boolean clickReceivedPicture(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Child i of the list shows adapter position firstVisiblePosition + i, so item and
            // view are read for the same row.
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            View picture = list.getChildAt(i).findViewById(R.id.iv_picture);
            if (item instanceof EMMessage && ((EMMessage) item).direct == EMMessage.Direct.RECEIVE
                    && picture != null && picture.hasOnClickListeners()) {
                // The first received row with a clickable picture is tapped, and true is returned.
                return picture.performClick();
            }
        }
        return false;
    }

    /** Sends from the logged-in chat user (a neighbour) to hx1. */
    private static void send(EMMessage.Type type, MessageBody body) {
        // The sender is whichever chat user is logged in when this runs; the receiver is always
        // hx1.
        EMMessage message = EMMessage.createSendMessage(type);
        message.addBody(body);
        message.setReceipt("hx1");
        EMChatManager.getInstance().sendMessage(message, null);
    }
}
