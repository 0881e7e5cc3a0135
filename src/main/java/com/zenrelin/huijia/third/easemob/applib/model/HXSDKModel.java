package com.zenrelin.huijia.third.easemob.applib.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Chat settings kept in their own preferences file: the chat account (id and password) and the
 * new-message notification switch.
 */
public class HXSDKModel {
    private static final String PREFS_NAME = "hx_sdk_model";
    private static final String KEY_HX_ID = "hx_id";
    private static final String KEY_PASSWORD = "hx_password";
    private static final String KEY_MSG_NOTIFICATION = "setting_msg_notification";

    private final SharedPreferences preferences;

    public HXSDKModel(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getHXId() {
        return preferences.getString(KEY_HX_ID, null);
    }

    public void setHXId(String hxId) {
        preferences.edit().putString(KEY_HX_ID, hxId).commit();
    }

    public String getPassword() {
        return preferences.getString(KEY_PASSWORD, null);
    }

    public void setPassword(String password) {
        preferences.edit().putString(KEY_PASSWORD, password).commit();
    }

    public boolean getSettingMsgNotification() {
        return preferences.getBoolean(KEY_MSG_NOTIFICATION, true);
    }

    public void setSettingMsgNotification(boolean enable) {
        preferences.edit().putBoolean(KEY_MSG_NOTIFICATION, enable).commit();
    }
}
