/*
 * Passes a WeChat request code from a broadcast to a screen's Handler as a message with what set
 * to MESSAGE_GET_WECHAT_REQUEST_CODE and the code as obj. Only instances built with a Handler and
 * registered from a BaseActivity forward anything.
 */
package com.zenrelin.huijia.component.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenrelin.huijia.base.BaseActivity;

public class MyWechatRequestCodeReceiver extends BroadcastReceiver {
    public static final String ACTION_NAME = "com.zenrelin.huijia.component.receiver.MyWechatRequestCodeReceiver.ACTION_NAME";
    public static final String INTENT_WECHAT_CODE = "intentWechatCode";
    /** Signature permission a sender must hold; the app's own screens register with it. */
    public static final String PERMISSION = "com.zenrelin.huijia.permission.WECHAT_CODE";
    public static final int MESSAGE_GET_WECHAT_REQUEST_CODE = 20;

    private Handler handler;

    /**
     * An instance made without a Handler, such as one the system creates, receives broadcasts but
     * forwards nothing.
     */
    public MyWechatRequestCodeReceiver() {
    }

    public MyWechatRequestCodeReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String wechatRequestCode = intent.getStringExtra(INTENT_WECHAT_CODE);
        // A null code extra is still forwarded as a null obj when the conditions hold.
        if (handler != null && (context instanceof BaseActivity)) {
            Message message = handler.obtainMessage();
            message.what = MESSAGE_GET_WECHAT_REQUEST_CODE;
            message.obj = wechatRequestCode;
            handler.sendMessage(message);
        }
    }

}
