package com.zenrelin.huijia.util;

import android.app.Activity;
import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.zenrelin.huijia.business.AccountExecutor;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.third.easemob.applib.utils.UpdateUserAvatarUtils;
import com.zenrelin.huijia.third.huanxin.EHomeHXSDKHelper;

/**
 * Logs the user into chat after an app login, with the chat id and password the login stored in
 * the chat helper. Once in, the server is told (welcome) and the chat contacts' profiles are
 * refreshed.
 */
public class HXLoginUtil {
    private final Context context;

    public HXLoginUtil(Activity activity) {
        // The activity usually finishes right after the login, so only the application is kept.
        context = activity.getApplicationContext();
    }

    public void loginIM() {
        EHomeHXSDKHelper helper = EHomeApplication.getInstance().getHxsdkHelper();
        // Final so the callback can pass it to the server call.
        final String hxId = helper.getHXId();
        EMChatManager.getInstance().login(hxId, helper.getPassword(), new EMCallBack() {
            @Override
            public void onSuccess() {
                AccountExecutor.executeHXLogin(hxId, null);
                // Uses the application context kept by the constructor, still valid after the
                // activity has finished.
                UpdateUserAvatarUtils.updateDbUsers(context);
            }

            @Override
            public void onError(int code, String message) {
                // Failures are only logged; the app login stands and no retry is made.
                LogUtil.logError("chat login failed: " + code + " " + message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
