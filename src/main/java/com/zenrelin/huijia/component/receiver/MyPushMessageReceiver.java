/*
 * Receives Baidu Frontia push callbacks and turns them into app actions. A successful bind marks
 * the device as bound, then registers it with the app server, sending the push channel and user
 * ids together with device, IMEI, OS and app version; the push status the server returns is saved
 * in shared preferences. Each incoming JSON message becomes a system notification that opens
 * NotifyDispatchActivity, carrying the raw message and whether the app was in the foreground.
 * Every callback stores its Context in a field, and sendNotify reads that field, so it must run
 * after the callback that set it.
 */
package com.zenrelin.huijia.component.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.NotifyDispatchActivity;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.business.SettingExecutor;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.RegisterDeviceRequest;
import com.zenrelin.huijia.net.business.RegisterDeviceResponse;
import com.zenrelin.huijia.util.LogUtil;

import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {

    /**
     * Set from each callback's Context; sendNotify depends on it and has no Context parameter.
     */
    private Context context;

    /**
     * 绑定请求的结果通过onBind返回。绑定成功后把channel id和user id上传到应用server。
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appid     应用id
     * @param userId    应用user id
     * @param channelId 应用channel id
     * @param requestId 向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        LogUtil.log("onBind");
        this.context = context;
        // Only a zero error code counts as bound; on any other code nothing is recorded or
        // uploaded.
        if (errorCode == 0) {
            Utils.setBind(context, true);
            //上传到服务器
            RegisterDeviceRequest registerDeviceRequest = new RegisterDeviceRequest();
            registerDeviceRequest.apptype = "1";
            registerDeviceRequest.device = EHomeApplication.getInstance().getDevice();
            // Both ids go in one field joined by a comma, for example channel "c1" and user "u2"
            // give "c1,u2".
            registerDeviceRequest.deviceid = channelId + "," + userId;
            registerDeviceRequest.imei = EHomeApplication.getInstance().getPhoneIMEI();
            registerDeviceRequest.os = "android";
            registerDeviceRequest.version = EHomeApplication.getInstance().getVersion();
            SettingExecutor.executeRegisterDevice(registerDeviceRequest, new IExecutorCallback() {
                @Override
                public void success(ResponseData responseData) {
                    // Casts the response bean to RegisterDeviceResponse and stores its pushstatus
                    // under the "pushStatus5" key.
                    EHomeApplication.getInstance().getSharedPreferences().edit().putString("pushStatus5", ((RegisterDeviceResponse) responseData.responseBean).data.pushstatus).commit();
                }

                @Override
                public boolean fail(ResponseData responseData) {
                    // do nothing
                    return false;
                }
            });
        }
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        this.context = context;
        // Empty or null messages are ignored and produce no notification.
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject messageJsonObject = new JSONObject(message);
                // 在通知栏显示消息
                Intent intent = new Intent(context, NotifyDispatchActivity.class);
                intent.putExtra("intentMessage", message);
                intent.putExtra("intentIsAppOnForeground", isAppOnForeground(context));
                // The message must be JSON with "title", "description" and "type" strings; if any
                // is missing, getString throws, the exception is printed and no notification is
                // shown.
                sendNotify(messageJsonObject.getString("title"), messageJsonObject.getString("description"), intent, messageJsonObject.getString("type"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
    }

    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        this.context = context;
    }

    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        this.context = context;

    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        this.context = context;
    }

    /**
     * 接收服务器推送的解除绑定响应。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示成功解除绑定
     * @param requestId 向服务端发起的请求id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        this.context = context;
        if (errorCode == 0) {
            // Only a successful unbind clears the bound flag; failures leave it as it was.
            Utils.setBind(context, false);
        }
    }

    private void sendNotify(String title, String message, Intent intent, String messageType) {
        try {
            String ns = Context.NOTIFICATION_SERVICE;
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

            int icon = R.drawable.icon_notification;
            CharSequence tickerText = message;
            long when = System.currentTimeMillis();

            // The notification starts an activity from a non-Activity context, which needs a new
            // task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A random request code keeps each notification's PendingIntent distinct, because
            // PendingIntents matching on request code and intent would otherwise be reused and
            // FLAG_UPDATE_CURRENT would overwrite the earlier message extra.
            PendingIntent contentIntent = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setAutoCancel(true);
            mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
            mBuilder.setContentIntent(contentIntent);
            mBuilder.setSmallIcon(icon);
            mBuilder.setTicker(tickerText);
            mBuilder.setWhen(when);
            if (title != null) {
                mBuilder.setContentTitle(title);
            }
            if (message != null) {
                mBuilder.setContentText(message);
            }
            Notification notification = mBuilder.build();
            // The message type is the notification id, so a new message of the same type replaces
            // the previous one; a non-numeric type throws NumberFormatException, which is caught,
            // and nothing is shown.
            mNotificationManager.notify(Integer.parseInt(messageType), notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports true only when the top activity of the most recent running task belongs to this
     * app's package.
     */
    private boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if (tasksInfo.size() > 0) {
            if (EHomeApplication.getInstance().getPackageName().equals(tasksInfo.get(0).topActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }

}
