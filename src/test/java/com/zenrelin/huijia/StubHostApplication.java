package com.zenrelin.huijia;

import com.qiniu.conf.Conf;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.stubserver.StubServer;

/**
 * The app as the tests and the start command run it: before EHomeApplication.onCreate reads the
 * developer host setting ("developmentHost5"), it is pointed at the stub server on this machine,
 * and so is the Qiniu stand-in's upload host.
 */
public class StubHostApplication extends EHomeApplication {
    @Override
    public void onCreate() {
        String host = StubServer.get().baseUrl();
        // Written before super.onCreate, which reads this key; writing it afterwards would leave
        // the app on its configured host.
        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("developmentHost5", host).commit();
        // The upload client posts to the same stub server.
        Conf.UP_HOST = host;
        super.onCreate();
    }
}
