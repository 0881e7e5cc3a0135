/**
 * Stand-in for the Easemob 2.x chat SDK EMConversation (replacement in stubs/sdk): the messages exchanged with
 * one user (single chat) or in one group. Every message is kept in the conversation's store (what the SDK keeps
 * in its database); getAllMessages is the part loaded in memory, which loadMore*FromDB extends page by page
 * towards older messages. When a chat user logs in, each of their conversations starts with its latest
 * messages loaded.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat
    }

    private final String username;
    private final EMConversationType type;
    // every message of the conversation, oldest first
    private final List<EMMessage> stored = new ArrayList<EMMessage>();
    // the newest part of stored that is loaded in memory, oldest first
    private final List<EMMessage> loaded = new CopyOnWriteArrayList<EMMessage>();
    private int unreadMsgCount;

    EMConversation(String username, EMConversationType type) {
        this.username = username;
        this.type = type;
    }

    public String getUserName() {
        return username;
    }

    public EMConversationType getType() {
        return type;
    }

    /** Appends the message (once) to the conversation; a received unread message counts as unread. */
    public synchronized void addMessage(EMMessage message) {
        if (stored.contains(message)) {
            return;
        }
        stored.add(message);
        loaded.add(message);
        if (message.direct == EMMessage.Direct.RECEIVE && message.isUnread()) {
            unreadMsgCount++;
        }
    }

    public List<EMMessage> getAllMessages() {
        return loaded;
    }

    public int getMsgCount() {
        return loaded.size();
    }

    public synchronized int getAllMsgCount() {
        return stored.size();
    }

    public EMMessage getLastMessage() {
        int size = loaded.size();
        return size > 0 ? loaded.get(size - 1) : null;
    }

    public synchronized int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : stored) {
            message.setUnread(false);
        }
        unreadMsgCount = 0;
    }

    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        return loadMore(startMsgId, pageSize);
    }

    public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
        return loadMore(startMsgId, pageSize);
    }

    /**
     * Loads up to pageSize stored messages older than startMsgId (all stored messages count when the id is
     * null or unknown) that are not loaded yet, puts them in front of the loaded ones and returns them,
     * oldest first.
     */
    private synchronized List<EMMessage> loadMore(String startMsgId, int pageSize) {
        int end = stored.size();
        if (startMsgId != null) {
            for (int i = 0; i < stored.size(); i++) {
                if (startMsgId.equals(stored.get(i).getMsgId())) {
                    end = i;
                    break;
                }
            }
        }
        List<EMMessage> page = new ArrayList<EMMessage>();
        for (int i = end - 1; i >= 0 && page.size() < pageSize; i--) {
            EMMessage message = stored.get(i);
            if (!loaded.contains(message)) {
                page.add(0, message);
            }
        }
        loaded.addAll(0, page);
        return page;
    }

    /** Keeps only the newest count stored messages loaded (a chat user's login loads their conversations). */
    synchronized void reload(int count) {
        loaded.clear();
        loaded.addAll(stored.subList(Math.max(0, stored.size() - count), stored.size()));
    }

    synchronized EMMessage findMessage(String msgId) {
        for (EMMessage message : stored) {
            if (message.getMsgId().equals(msgId)) {
                return message;
            }
        }
        return null;
    }
}
