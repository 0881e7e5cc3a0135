/*
 * Posts one status-bar notification per incoming chat message. It is called from the chat helper's
 * new-message listener when no chat screen is registered. Every message uses the same notification
 * id and PendingIntent request code, so each new one replaces the previous notification and its
 * tap target. reset cancels it. onNewMsg checks the model setting and the SDK flag, fills chat
 * extras for a group or one-to-one chat, and takes the text from getDigest.
 */
package com.zenrelin.huijia.third.easemob.applib.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.view.message.ChatActivity;

import java.util.List;

/**
 * Status-bar notification for a chat message that arrives while its conversation is not on
 * screen. Nothing is shown when chat notifications are switched off or the message's group is
 * muted. A tap opens the conversation.
 */
public class HXNotifier {
    private static final int NOTIFY_ID = 341;

    private final Context appContext;
    private final HXSDKModel model;
    private final NotificationManager notificationManager;

    public HXNotifier(Context context, HXSDKModel model) {
        this.appContext = context;
        this.model = model;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public synchronized void onNewMsg(EMMessage message) {
        // Both the app's own setting and the SDK's notification flag must be on.
        if (!model.getSettingMsgNotification() || !EMChatManager.getInstance().getChatOptions().getNotificationEnable()) {
            return;
        }
        // The nick attribute falls back to the sender id when it is absent.
        String nick = message.getStringAttribute("nick", message.getFrom());
        Intent intent = new Intent(appContext, ChatActivity.class);
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            List<String> muted = EMChatManager.getInstance().getChatOptions().getGroupsOfNotificationDisabled();
            // For a group message the group id is the recipient. A null muted list counts as
            // nothing muted.
            if (muted != null && muted.contains(message.getTo())) {
                return;
            }
            intent.putExtra(ChatActivity.CHAT_TYPE, ChatActivity.CHATTYPE_GROUP);
            intent.putExtra(ChatActivity.GRUOP_ID, message.getTo());
            // The group title comes from the current user's community name, not from the message.
            intent.putExtra(ChatActivity.GROUP_NAME, EHomeApplication.getInstance().getNewUser().community_name);
        } else {
            intent.putExtra(ChatActivity.CHAT_TYPE, ChatActivity.CHATTYPE_SINGLE);
            intent.putExtra(ChatActivity.USER_ID, message.getFrom());
            // In a one-to-one chat the sender's nick travels under the GROUP_NAME key as the
            // screen title.
            intent.putExtra(ChatActivity.GROUP_NAME, nick);
        }
        // NEW_TASK is needed because the activity is started from an application context, not from
        // an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String text = getDigest(message);
        // FLAG_UPDATE_CURRENT replaces the extras of the fixed-code PendingIntent, so a tap opens
        // the latest message's chat.
        PendingIntent contentIntent = PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext);
        builder.setAutoCancel(true);
        // Uses the default sound and lights only, with no default vibration.
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        builder.setSmallIcon(R.drawable.icon_notification);
        builder.setWhen(System.currentTimeMillis());
        builder.setTicker(nick + ": " + text);
        builder.setContentTitle(nick);
        builder.setContentText(text);
        builder.setContentIntent(contentIntent);
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    /** Removes the chat notification (on logout). */
    public void reset() {
        notificationManager.cancel(NOTIFY_ID);
    }

    private String getDigest(EMMessage message) {
        // Text messages show their body. Other known types show a bracketed label, and any other
        // type shows empty text.
        switch (message.getType()) {
        case TXT:
            return ((TextMessageBody) message.getBody()).getMessage();
        case IMAGE:
            return "[\u56fe\u7247]";
        case VOICE:
            return "[\u8bed\u97f3]";
        case VIDEO:
            return "[\u89c6\u9891]";
        case LOCATION:
            return "[\u4f4d\u7f6e]";
        case FILE:
            return "[\u6587\u4ef6]";
        default:
            return "";
        }
    }
}
