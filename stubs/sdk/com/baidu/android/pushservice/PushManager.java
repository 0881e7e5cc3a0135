/**
 * Stand-in for the Baidu push SDK PushManager (replacement in stubs/sdk): startWork answers at once as
 * the push service would after binding, with the bind result broadcast to the app's push receivers
 * ({@link FrontiaPushMessageReceiver#ACTION_RECEIVE}, method "method_bind", error 0) carrying an app id,
 * user id and channel id that it makes once per process. It accepts any login type and API key.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.Random;

public class PushManager {

    private static final Random RANDOM = new Random();
    private static final String APP_ID = String.valueOf(1000000 + RANDOM.nextInt(9000000));
    private static final String USER_ID = String.valueOf(RANDOM.nextLong() >>> 1);
    private static final String CHANNEL_ID = String.valueOf(RANDOM.nextLong() >>> 1);

    private PushManager() {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
        context.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName())
                .putExtra("method", "method_bind").putExtra("error_msg", 0).putExtra("app_id", APP_ID)
                .putExtra("user_id", USER_ID).putExtra("channel_id", CHANNEL_ID));
    }
}
