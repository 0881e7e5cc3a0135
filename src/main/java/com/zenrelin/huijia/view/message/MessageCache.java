package com.zenrelin.huijia.view.message;

import com.zenrelin.huijia.base.Cache;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.business.message.model.MessageCountDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Message categories with their unread counts, as last fetched by MessageProcessor
 * (/v2/messages/count). Main thread only.
 */
public class MessageCache extends Cache {

    /**
     * MessageProcessor replaces this list on each successful fetch, so a reference kept from
     * before holds the old counts.
     */
    public List<MessageCountDataModel> data = new ArrayList<MessageCountDataModel>();

    public MessageCache() {
        init();
    }

    @Override
    public void init() {
        // A new list rather than clear(), so a list handed out earlier is left unchanged.
        data = new ArrayList<MessageCountDataModel>();
    }

    /**
     * Display name of a message category from the application's cache, "" when it is unknown
     * (the message list then shows its default title).
     */
    public static String getTitleByType(int cateType) {
        MessageCache cache = EHomeApplication.getInstance().getMessageCache();
        MessageCountDataModel model = cache == null ? null : cache.getByType(cateType);
        // "" rather than null, so callers can show or compare it directly.
        return model == null || model.name == null ? "" : model.name;
    }

    public void setMessageAllReadByType(int cateType) {
        MessageCountDataModel model = getByType(cateType);
        if (model != null) {
            // Only the cached count changes; the next fetch replaces it with the server's value.
            model.unread = 0;
        }
    }

    private MessageCountDataModel getByType(int cateType) {
        if (data != null) {
            for (MessageCountDataModel temp : data) {
                // Null entries are skipped; if a type appears twice the first one wins.
                if (temp != null && temp.cate_type == cateType) {
                    return temp;
                }
            }
        }
        return null;
    }
}
