/*
 * Setting calls for the app version check, device registration, device update and the welcome
 * image, each sent through the inherited execute. Unlike the forum calls, these methods return
 * void and drop execute's String result. The version check is the only call that builds its own
 * request. The other three pass the caller's request into the matching entity unchanged.
 */
package com.zenrelin.huijia.business;

import com.zenrelin.huijia.net.business.RegisterDeviceBusinessEntity;
import com.zenrelin.huijia.net.business.RegisterDeviceRequest;
import com.zenrelin.huijia.net.business.UpdateDeviceBusinessEntity;
import com.zenrelin.huijia.net.business.UpdateDeviceRequest;
import com.zenrelin.huijia.net.business.WelcomeImageBusinessEntity;
import com.zenrelin.huijia.net.business.WelcomeImageRequest;
import com.zenrelin.huijia.net.business.common.AppVersionBusinessEntity;
import com.zenrelin.huijia.net.business.common.AppVersionRequest;

public class SettingExecutor extends BusinessExecutor {
    /**
     * The os field is fixed to "android" here, so callers supply only the callback.
     */
    public static void sendCheckAppVersion(IExecutorCallback callBack) {
        AppVersionRequest request = new AppVersionRequest();
        request.os = "android";
        execute(new AppVersionBusinessEntity(request), callBack);
    }
    
    /**
     * Registration and update take separate request and entity types but follow the same
     * pass-through path.
     */
    public static void executeRegisterDevice(RegisterDeviceRequest requestBean, IExecutorCallback callBack) {
        execute(new RegisterDeviceBusinessEntity(requestBean), callBack);
    }
    
    public static void executeUpdateDevice(UpdateDeviceRequest requestBean, IExecutorCallback callBack) {
        execute(new UpdateDeviceBusinessEntity(requestBean), callBack);
    }
    
    public static void executeWelcomeImage(WelcomeImageRequest requestBean, IExecutorCallback callBack) {
        execute(new WelcomeImageBusinessEntity(requestBean), callBack);
    }

}
