/*
 * Chat-related calls. sendGetProfile attaches a server-side callback that, on success, saves every
 * profile model in the response through the app's EHomeHXSDKHelper, and it still passes the
 * caller's callback. The other two set a group or chat user id in the entity's regula and use
 * plain execute. All three return the job key.
 */
package com.zenrelin.huijia.business;

import com.zenrelin.huijia.component.task.BusinessCallback;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.easemobs.EasemobProfilePostBusinessEntity;
import com.zenrelin.huijia.net.business.easemobs.EasemobProfilePostRequest;
import com.zenrelin.huijia.net.business.easemobs.EasemobProfilePostResponse;
import com.zenrelin.huijia.net.business.easemobs.EasemobsMembListGetBusinessEntity;
import com.zenrelin.huijia.net.business.easemobs.EasemobsMembListGetRequest;
import com.zenrelin.huijia.net.business.easemobs.HXHelloPostBusinessEntity;
import com.zenrelin.huijia.net.business.easemobs.HXHelloPostRequest;
import com.zenrelin.huijia.net.business.easemobs.model.EasemobsProfileModel;
import com.zenrelin.huijia.third.huanxin.EHomeHXSDKHelper;

public class EasemobsExecutor extends BusinessExecutor {
    /**
     * 获取好友列表的详情
     */
    public static String sendGetProfile(String chatter, IExecutorCallback callback) {
        EasemobProfilePostRequest request = new EasemobProfilePostRequest();
        request.chatter = chatter;
        EasemobProfilePostBusinessEntity entity = new EasemobProfilePostBusinessEntity(request);
        BusinessCallback serCallback = new BusinessCallback() {

            @Override
            public boolean success(int requestType, ResponseData responseData) {
                // 服务器返回的数据，保存到环信用户
                if (responseData.responseBean != null && responseData.responseBean instanceof EasemobProfilePostResponse) {
                    EasemobProfilePostResponse response = (EasemobProfilePostResponse) responseData.responseBean;
                    // A null or empty list saves nothing.
                    if (response.data != null && response.data.size() > 0) {
                        EHomeHXSDKHelper helper = EHomeApplication.getInstance().getHxsdkHelper();
                        // Models are saved one by one, in list order, through the shared helper.
                        for (EasemobsProfileModel temp : response.data)
                            helper.saveHxUser(temp);
                    }
                }
                return true;
            }

            @Override
            public boolean fail(int requestType, ResponseData responseData) {
                // On failure nothing is saved.
                return false;
            }
        };
        // Unlike CommonExecutor, the caller's callback is passed as well, next to the saving
        // callback.
        return executeWithServerCallback(entity, callback, serCallback);
    }

    /**
     * 获取群成员成员列表
     */
    public static String sendGetMemeberList(String groupID, IExecutorCallback callback) {
        EasemobsMembListGetRequest request = new EasemobsMembListGetRequest();
        EasemobsMembListGetBusinessEntity entity = new EasemobsMembListGetBusinessEntity(request);
        // The group id reaches the entity only through regula; the request stays empty.
        entity.regula = groupID;
        return execute(entity, callback);
    }


    /**
     * 聊天打招呼
     */
    public static String sendHXHello(String hxUserID, IExecutorCallback callback) {
        HXHelloPostRequest request = new HXHelloPostRequest();
        HXHelloPostBusinessEntity entity = new HXHelloPostBusinessEntity(request);
        // Same shape, with the chat user id in regula.
        entity.regula = hxUserID;
        return execute(entity, callback);
    }
}
