/*
 * The adapter shows a snapshot array that reload copies from the conversation, so getCount and
 * getItem reflect the last refresh, not the live list. Sending callbacks call refresh again, which
 * redraws the bubble once its status has changed. The three refresh variants differ only in where
 * the list scrolls afterwards. Each row uses one of five layouts, chosen by message type and
 * direction.
 */
package com.zenrelin.huijia.activity.msg.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.third.easemob.applib.utils.LoadImageTask;
import com.zenrelin.huijia.third.easemob.applib.utils.UserAvatarUtils;
import com.zenrelin.huijia.util.expression.TextAutoLink;
import com.zenrelin.huijia.view.message.ChatActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Chat bubbles of one conversation (ChatActivity). Each refresh first sends the messages the
 * activity added (status CREATE), then shows the conversation's loaded messages and marks them
 * read. The refresh methods may be called from any thread; the work is done on the UI thread.
 */
public class MessageAdapter extends BaseAdapter {
    /**
     * These values are the view-type indices; getViewTypeCount returns 5, so every type must stay
     * in the range 0 to 4.
     */
    private static final int TYPE_SENT_TXT = 0;
    private static final int TYPE_RECV_TXT = 1;
    private static final int TYPE_SENT_IMAGE = 2;
    private static final int TYPE_RECV_IMAGE = 3;
    private static final int TYPE_NOT_SUPPORT = 4;

    // A time label is shown above a message sent more than a minute after the previous one.
    private static final long TIME_LABEL_GAP = 60 * 1000;

    private final ChatActivity activity;
    private final LayoutInflater inflater;
    private final EMConversation conversation;
    /**
     * The handler is bound to the main looper, so runnables posted from any thread run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The array starts empty, so getCount is 0 until the first refresh.
     */
    private EMMessage[] messages = new EMMessage[0];

    public MessageAdapter(Context context, String username, int chatType) {
        // The context must be a ChatActivity; any other context throws ClassCastException here.
        activity = (ChatActivity) context;
        inflater = LayoutInflater.from(context);
        // CHATTYPE_SINGLE maps to a one-to-one conversation; any other value is treated as a group
        // chat.
        conversation = EMChatManager.getInstance().getConversationByType(username,
                chatType == ChatActivity.CHATTYPE_SINGLE ? EMConversation.EMConversationType.Chat
                        : EMConversation.EMConversationType.GroupChat);
    }

    public void refresh() {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                reload();
            }
        });
    }

    public void refreshSelectLast() {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                reload();
                if (messages.length > 0) {
                    // The index counts header views. With 1 header and 10 messages it selects 1 +
                    // 10 - 1 = 10, the last message row.
                    activity.getListView().setSelection(activity.getListView().getHeaderViewsCount() + messages.length - 1);
                }
            }
        });
    }

    public void refreshSeekTo(final int position) {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                reload();
                // position counts messages only, so the header count is added to reach the list
                // row.
                activity.getListView().setSelection(activity.getListView().getHeaderViewsCount() + position);
            }
        });
    }

    private void onUiThread(Runnable runnable) {
        // On the main thread the work runs at once, before the method returns; from other threads
        // it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    private void reload() {
        // The loop iterates a copy, so it does not walk the conversation's own list while
        // sendMessage runs.
        for (EMMessage message : new ArrayList<EMMessage>(conversation.getAllMessages())) {
            // Only CREATE messages are sent. sendMessage first moves them to INPROGRESS, so a
            // second refresh before the callback does not send them again.
            if (message.direct == EMMessage.Direct.SEND && message.status == EMMessage.Status.CREATE) {
                sendMessage(message);
            }
        }
        // The conversation is on screen, so what it shows is read.
        conversation.markAllMessagesAsRead();
        messages = conversation.getAllMessages().toArray(new EMMessage[0]);
        notifyDataSetChanged();
    }

    private void sendMessage(EMMessage message) {
        // This status change must come before the send call; it is what keeps reload from sending
        // the same message twice.
        message.status = EMMessage.Status.INPROGRESS;
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Both outcomes refresh, so the row switches from the spinner to normal or to the
                // failed icon. refresh posts to the UI thread when the callback comes from another
                // thread.
                refresh();
            }

            @Override
            public void onError(int code, String error) {
                refresh();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    @Override
    public int getCount() {
        return messages.length;
    }

    @Override
    public EMMessage getItem(int position) {
        return messages[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        EMMessage message = getItem(position);
        // Any direction other than SEND uses the received layouts.
        boolean sent = message.direct == EMMessage.Direct.SEND;
        switch (message.getType()) {
        case TXT:
            return sent ? TYPE_SENT_TXT : TYPE_RECV_TXT;
        case IMAGE:
            return sent ? TYPE_SENT_IMAGE : TYPE_RECV_IMAGE;
        // Every message type other than text and image shows the unsupported-message row.
        default:
            return TYPE_NOT_SUPPORT;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EMMessage message = getItem(position);
        int viewType = getItemViewType(position);
        ViewHolder holder;
        // The list recycles views per view type, so a convertView always has the layout and holder
        // for this viewType.
        if (convertView == null) {
            convertView = inflater.inflate(getLayout(viewType), parent, false);
            holder = new ViewHolder();
            holder.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.name = (TextView) convertView.findViewById(R.id.tv_userid);
            holder.content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            holder.picture = (ImageView) convertView.findViewById(R.id.iv_picture);
            holder.sending = (ProgressBar) convertView.findViewById(R.id.pb_sending);
            holder.failed = (ImageView) convertView.findViewById(R.id.msg_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // For example, previous message at 10:00:00 and this one at 10:01:30 gives 90000 ms, which
        // is over 60000, so the label shows. A gap of exactly 60000 ms hides it.
        if (position == 0 || message.getMsgTime() - getItem(position - 1).getMsgTime() > TIME_LABEL_GAP) {
            holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
            holder.timestamp.setVisibility(View.VISIBLE);
        } else {
            holder.timestamp.setVisibility(View.GONE);
        }

        // Sent rows have no name view (null); received rows show the sender's name, or the
        // "nick" the sender put on the message while the profile is unknown.
        UserAvatarUtils.setUserInfo(message.getFrom(), holder.avatar, holder.name, R.drawable.user_logo2,
                message.getStringAttribute("nick", ""));

        if (viewType == TYPE_SENT_TXT || viewType == TYPE_RECV_TXT) {
            String text = ((TextMessageBody) message.getBody()).getMessage();
            // Shows the emoji codes ("[...]") as pictures and web links as links.
            TextAutoLink.parseString(activity, holder.content, new SpannableString(text),
                    new ArrayList<Pair<String, String>>(), null, false);
        } else if (viewType == TYPE_SENT_IMAGE || viewType == TYPE_RECV_IMAGE) {
            ImageMessageBody body = (ImageMessageBody) message.getBody();
            // The picture is cleared first, so a recycled row does not show the previous message's
            // image while the new one loads.
            holder.picture.setImageDrawable(null);
            new LoadImageTask().execute(body.getThumbnailUrl(), body.getLocalUrl(), body.getRemoteUrl(),
                    message.getChatType(), holder.picture, activity, message);
        }

        // sending is null when the layout has no pb_sending view, so status views are only updated
        // for those layouts. CREATE counts as in progress because reload sends it right away.
        if (holder.sending != null) {
            boolean inProgress = message.status == EMMessage.Status.CREATE || message.status == EMMessage.Status.INPROGRESS;
            holder.sending.setVisibility(inProgress ? View.VISIBLE : View.GONE);
            holder.failed.setVisibility(message.status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    private int getLayout(int viewType) {
        switch (viewType) {
        case TYPE_SENT_TXT:
            return R.layout.msg_row_sent_message;
        case TYPE_RECV_TXT:
            return R.layout.msg_row_received_message;
        case TYPE_SENT_IMAGE:
            return R.layout.msg_row_sent_picture_message;
        case TYPE_RECV_IMAGE:
            return R.layout.msg_row_received_picture_message;
        // The default branch covers TYPE_NOT_SUPPORT.
        default:
            return R.layout.msg_row_received_not_suport_message;
        }
    }

    /**
     * A field stays null when the row's layout lacks that view id.
     */
    private static class ViewHolder {
        TextView timestamp;
        ImageView avatar;
        TextView name;
        TextView content;
        ImageView picture;
        ProgressBar sending;
        ImageView failed;
    }
}
