package com.zenrelin.huijia.third.easemob.applib.controller;

import android.app.Activity;
import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.zenrelin.huijia.third.easemob.applib.model.HXNotifier;
import com.zenrelin.huijia.third.easemob.applib.model.HXSDKModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the chat SDK for the app: initialisation, the chat account (kept in the model), logout,
 * the notifier and the chat screens that are visible. A new message raises a notification only
 * when no chat screen is visible (a visible one handles messages itself).
 *
 * The subclass the application creates is the single instance: the constructor registers it.
 */
public abstract class HXSDKHelper {
    /**
     * Set by whichever helper was constructed last. It stays null until the first one is
     * constructed.
     */
    private static HXSDKHelper me = null;

    protected Context appContext = null;
    protected HXSDKModel hxModel = null;
    protected HXNotifier notifier = null;
    private boolean sdkInited = false;
    private final List<Activity> activityList = new ArrayList<Activity>();

    public HXSDKHelper() {
        me = this;
    }

    public static HXSDKHelper getInstance() {
        return me;
    }

    protected abstract HXSDKModel createModel();

    protected HXNotifier createNotifier() {
        return new HXNotifier(appContext, hxModel);
    }

    /**
     * Initialises the chat once: settings, notifier, the new-message listener, and the chat login
     * kept from the last session (the SDK stays logged in across restarts).
     */
    public synchronized boolean onInit(Context context) {
        // Repeat calls do nothing and still return true.
        if (sdkInited) {
            return true;
        }
        appContext = context;
        // The model must exist before the notifier, because createNotifier passes hxModel.
        hxModel = createModel();
        notifier = createNotifier();
        EMChatManager.getInstance().getChatOptions().setNotificationEnable(hxModel.getSettingMsgNotification());
        EMChatManager.getInstance().registerEventListener(new EMEventListener() {
            @Override
            public void onEvent(EMNotifierEvent event) {
                // Only new messages are passed on, and only while no chat screen is registered.
                if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage && !hasChatOnScreen()) {
                    notifier.onNewMsg((EMMessage) event.getData());
                }
            }
        }, new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
        if (getHXId() != null && getPassword() != null) {
            // The login result is not observed here.
            EMChatManager.getInstance().login(getHXId(), getPassword(), null);
        }
        sdkInited = true;
        return true;
    }

    public HXSDKModel getModel() {
        return hxModel;
    }

    public HXNotifier getNotifier() {
        return notifier;
    }

    public String getHXId() {
        return hxModel.getHXId();
    }

    public void setHXId(String hxId) {
        hxModel.setHXId(hxId);
    }

    public String getPassword() {
        return hxModel.getPassword();
    }

    public void setPassword(String password) {
        hxModel.setPassword(password);
    }

    /** Logs out of the chat; the chat id is kept, the password is forgotten. */
    public void logout(final EMCallBack callback) {
        // Clearing the password stops onInit from logging in again on the next start.
        setPassword(null);
        notifier.reset();
        EMChatManager.getInstance().logout(callback);
    }

    /** A chat screen became visible (may be called again for the same screen). */
    public synchronized void pushActivity(Activity activity) {
        // The contains check keeps a screen from being listed twice, so a single popActivity
        // removes it.
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public synchronized void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    private synchronized boolean hasChatOnScreen() {
        return !activityList.isEmpty();
    }
}
