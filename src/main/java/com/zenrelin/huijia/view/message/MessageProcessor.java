/*
 * Singleton that fetches message counts and stores them in a MessageCache. processData sends at
 * most one request at a time, guarded by the inherited isSending flag. On success the cache's list
 * is replaced, and on either success or failure the inherited listeners are notified.
 */
package com.zenrelin.huijia.view.message;

import com.zenrelin.huijia.base.Cache;
import com.zenrelin.huijia.base.Processor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.business.MessageExecutor;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.message.MessageCountRequest;
import com.zenrelin.huijia.net.business.message.MessageCountResponse;
import com.zenrelin.huijia.net.business.message.model.MessageCountDataModel;

import java.util.ArrayList;

/**
 * Fetches the message counts into a MessageCache and notifies the registered listeners.
 */
public class MessageProcessor extends Processor {

    /**
     * A single shared instance, so the isSending flag is shared by every caller.
     */
    private static final MessageProcessor instance = new MessageProcessor();

    private MessageProcessor() {
    }

    public static MessageProcessor getInstance() {
        return instance;
    }

    /**
     * Sends the count request unless one is in flight; its answer reaches every listener
     * registered meanwhile.
     */
    @Override
    public void processData(final Cache cache) {
        if (isSending) {
            return;
        }
        isSending = true;
        MessageExecutor.getMessageCount(new MessageCountRequest(), new IExecutorCallback() {
            @Override
            public void success(ResponseData responseData) {
                // The flag is cleared before listeners run, so a listener may start a new request
                // from its callback.
                isSending = false;
                // The data is stored only when both the cache and the response have the expected
                // types; otherwise the cache is left alone, but listeners are still notified.
                if (cache instanceof MessageCache && responseData.responseBean instanceof MessageCountResponse) {
                    MessageCountResponse response = (MessageCountResponse) responseData.responseBean;
                    MessageCache messageCache = (MessageCache) cache;
                    // A null list is replaced by an empty one, so readers of data such as
                    // MsgListFragment.refresh never get null from here.
                    messageCache.data = response.data == null
                            ? new ArrayList<MessageCountDataModel>()
                            : response.data;
                }
                nofityListeners(responseData);
            }

            @Override
            public boolean fail(ResponseData responseData) {
                isSending = false;
                nofityListeners(responseData);
                return false;
            }
        });
    }
}
