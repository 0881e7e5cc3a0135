/** Stand-in for the Easemob 2.x chat SDK EMChatOptions (replacement in stubs/sdk): the chat notification settings. */
package com.easemob.chat;

import java.util.List;

public class EMChatOptions {

    private boolean notificationEnable = true;
    private List<String> groupsOfNotificationDisabled;

    EMChatOptions() {
    }

    public boolean getNotificationEnable() {
        return notificationEnable;
    }

    public void setNotificationEnable(boolean enable) {
        notificationEnable = enable;
    }

    /** Ids of the groups whose messages raise no notification; null until set. */
    public List<String> getGroupsOfNotificationDisabled() {
        return groupsOfNotificationDisabled;
    }

    public void setGroupsOfNotificationDisabled(List<String> groups) {
        groupsOfNotificationDisabled = groups;
    }
}
