/**
 * Stand-in for the Easemob 2.x chat SDK EMChatManager (replacement in stubs/sdk): a chat kept on the device.
 * Each chat user who logs in here has their own conversations, kept in memory for the life of the process and
 * keyed by the other side's id (user id for a single chat, group id for a group chat). Sending marks a message
 * SUCCESS; a single-chat message is then delivered to the receiver's conversations on this device, as an
 * unread received message: at once, with EventNewMessage, when the receiver is the logged-in user, otherwise
 * at the receiver's next login, with EventOfflineMessage. Group messages stay with the sender (the members of
 * a group are not known here). Events are delivered on the calling thread.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    // EMError.INVALID_PASSWORD_USERNAME of the SDK
    private static final int ERROR_INVALID_USER = -1005;
    // messages loaded per conversation when a user logs in
    private static final int MESSAGES_LOADED = 20;

    private static final EMChatManager instance = new EMChatManager();

    private final EMChatOptions chatOptions = new EMChatOptions();
    private String currentUser;
    // chat user -> (conversation id -> conversation)
    private final Map<String, Map<String, EMConversation>> stores = new HashMap<String, Map<String, EMConversation>>();
    // chat user -> messages delivered while that user was not logged in
    private final Map<String, List<EMMessage>> offlineMessages = new HashMap<String, List<EMMessage>>();
    private final Map<EMEventListener, List<EMNotifierEvent.Event>> listeners =
            new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return instance;
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    /**
     * Logs the chat user in on this device (any non-empty name and password). A user who was not already the
     * logged-in one gets each conversation loaded with its latest messages, and the messages delivered to them
     * meanwhile as one EventOfflineMessage.
     */
    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.length() == 0 || password == null || password.length() == 0) {
            if (callback != null) {
                callback.onError(ERROR_INVALID_USER, "invalid user name or password");
            }
            return;
        }
        List<EMMessage> offline = null;
        synchronized (this) {
            if (!username.equals(currentUser)) {
                currentUser = username;
                for (EMConversation conversation : store(username).values()) {
                    conversation.reload(MESSAGES_LOADED);
                }
                offline = offlineMessages.remove(username);
            }
        }
        // Called on the calling thread before any offline event, unlike the SDK, which answers
        // from its own thread after the server replies.
        if (callback != null) {
            callback.onSuccess();
        }
        if (offline != null && !offline.isEmpty()) {
            notify(EMNotifierEvent.Event.EventOfflineMessage, offline);
        }
    }

    public void logout(EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The logged-in chat user, or null. */
    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /** The logged-in user's conversation with that id, created as a single chat when new. */
    public synchronized EMConversation getConversation(String username) {
        return conversation(currentUser, username, EMConversation.EMConversationType.Chat);
    }

    /** The logged-in user's conversation with that user or group, created empty when new. */
    public synchronized EMConversation getConversationByType(String username, EMConversation.EMConversationType type) {
        return conversation(currentUser, username, type);
    }

    /** The logged-in user's conversations, keyed by the other side's id. */
    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        return new Hashtable<String, EMConversation>(store(currentUser));
    }

    /**
     * Sends the message: it joins the sender's conversation (if not there yet), becomes SUCCESS, and a single
     * chat message is delivered to its receiver (EventDeliveryAck then reports it delivered). A message made
     * while no chat user was logged in, or without a receiver, fails.
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        String to = message.getTo();
        if (message.getFrom() == null || to == null || to.length() == 0) {
            // made while nobody was logged in, or nobody to send to
            message.status = EMMessage.Status.FAIL;
            if (callback != null) {
                callback.onError(ERROR_INVALID_USER, "message has no sender or no receiver");
            }
            return;
        }
        boolean receivedNow = false;
        boolean delivered = false;
        EMMessage copy = null;
        synchronized (this) {
            message.status = EMMessage.Status.INPROGRESS;
            EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.Chat
                    ? EMConversation.EMConversationType.Chat : EMConversation.EMConversationType.GroupChat;
            conversation(message.getFrom(), to, type).addMessage(message);
            message.status = EMMessage.Status.SUCCESS;
            if (message.getChatType() == EMMessage.ChatType.Chat && !to.equals(message.getFrom())) {
                copy = message.copyForReceiver();
                conversation(to, message.getFrom(), EMConversation.EMConversationType.Chat).addMessage(copy);
                if (to.equals(currentUser)) {
                    receivedNow = true;
                } else {
                    List<EMMessage> offline = offlineMessages.get(to);
                    if (offline == null) {
                        offline = new ArrayList<EMMessage>();
                        offlineMessages.put(to, offline);
                    }
                    offline.add(copy);
                }
                delivered = true;
            }
        }
        // Called synchronously here; the SDK sends over the network and calls back from its own
        // thread.
        if (callback != null) {
            callback.onSuccess();
        }
        if (delivered) {
            notify(EMNotifierEvent.Event.EventDeliveryAck, message);
        }
        if (receivedNow) {
            notify(EMNotifierEvent.Event.EventNewMessage, copy);
        }
    }

    /**
     * Marks the received message read-acknowledged and tells its sender: the sender's copy on this device
     * becomes acked (EventReadAck when the sender is the logged-in user).
     */
    public void ackMessageRead(String username, String msgId) {
        EMMessage sent = null;
        boolean senderLoggedIn;
        synchronized (this) {
            EMConversation conversation = store(currentUser).get(username);
            if (conversation != null) {
                EMMessage received = conversation.findMessage(msgId);
                if (received != null) {
                    received.isAcked = true;
                }
            }
            if (currentUser != null) {
                EMConversation senderSide = store(username).get(currentUser);
                if (senderSide != null) {
                    sent = senderSide.findMessage(msgId);
                    if (sent != null) {
                        sent.isAcked = true;
                    }
                }
            }
            senderLoggedIn = username.equals(currentUser);
        }
        if (sent != null && senderLoggedIn) {
            notify(EMNotifierEvent.Event.EventReadAck, sent);
        }
    }

    /**
     * Fetches a message's content again. The chat is local, so a picture is there only while its file
     * is: the message becomes SUCCESS, or FAIL when the picture's file is gone.
     */
    public void asyncFetchMessage(EMMessage message) {
        // Synchronous and with no download, unlike the SDK, which fetches from the server in the
        // background.
        if (message.getBody() instanceof ImageMessageBody
                && !new File(((ImageMessageBody) message.getBody()).getLocalUrl()).exists()) {
            message.status = EMMessage.Status.FAIL;
            return;
        }
        message.status = EMMessage.Status.SUCCESS;
    }

    /** Subscribes the listener to the given events (registering again replaces its events). */
    public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        listeners.put(listener, new ArrayList<EMNotifierEvent.Event>(Arrays.asList(events)));
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    private void notify(EMNotifierEvent.Event event, Object data) {
        List<EMEventListener> targets = new ArrayList<EMEventListener>();
        synchronized (this) {
            for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : listeners.entrySet()) {
                if (entry.getValue().contains(event)) {
                    targets.add(entry.getKey());
                }
            }
        }
        EMNotifierEvent notifierEvent = new EMNotifierEvent(event, data);
        for (EMEventListener listener : targets) {
            listener.onEvent(notifierEvent);
        }
    }

    private Map<String, EMConversation> store(String user) {
        String key = user != null ? user : "";
        Map<String, EMConversation> store = stores.get(key);
        if (store == null) {
            store = new LinkedHashMap<String, EMConversation>();
            stores.put(key, store);
        }
        return store;
    }

    private EMConversation conversation(String user, String id, EMConversation.EMConversationType type) {
        Map<String, EMConversation> store = store(user);
        EMConversation conversation = store.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, type);
            store.put(id, conversation);
            if (type == EMConversation.EMConversationType.GroupChat) {
                EMGroupManager.getInstance().cacheGroup(id);
            }
        }
        return conversation;
    }
}
