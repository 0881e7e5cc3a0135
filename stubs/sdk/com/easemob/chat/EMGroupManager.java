/**
 * Stand-in for the Easemob 2.x chat SDK EMGroupManager (replacement in stubs/sdk): the groups known on the
 * device, which are the groups whose chat has been opened (EMChatManager.getConversationByType with GroupChat),
 * and the group change listeners. The chat is local, so no membership change ever reaches the listeners.
 */
package com.easemob.chat;

import com.easemob.EMGroupChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {

    private static final EMGroupManager instance = new EMGroupManager();

    private final Map<String, EMGroup> groups = new HashMap<String, EMGroup>();
    private final List<EMGroupChangeListener> groupChangeListeners = new ArrayList<EMGroupChangeListener>();

    private EMGroupManager() {
    }

    public static EMGroupManager getInstance() {
        return instance;
    }

    /** The cached group, or null when the device does not know it. */
    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    synchronized void cacheGroup(String groupId) {
        if (!groups.containsKey(groupId)) {
            groups.put(groupId, new EMGroup());
        }
    }

    public synchronized void addGroupChangeListener(EMGroupChangeListener listener) {
        if (!groupChangeListeners.contains(listener)) {
            groupChangeListeners.add(listener);
        }
    }

    public synchronized void removeGroupChangeListener(EMGroupChangeListener listener) {
        groupChangeListeners.remove(listener);
    }
}
