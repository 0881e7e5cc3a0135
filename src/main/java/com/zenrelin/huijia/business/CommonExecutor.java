/*
 * Fetches shared public data and stores it on success. The server-side callback serializes the
 * response's data field to JSON with fastjson and writes it, together with the current time in
 * milliseconds, into the app's SharedPreferences. No caller callback is passed, so the returned
 * key is the only handle the caller gets.
 */
package com.zenrelin.huijia.business;

import com.alibaba.fastjson.JSON;
import com.zenrelin.huijia.component.task.BusinessCallback;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.common.PublicDataGetBusinessEntity;
import com.zenrelin.huijia.net.business.common.PublicDataGetRequest;
import com.zenrelin.huijia.net.business.common.PublicDataGetResponsne;

public class CommonExecutor extends BusinessExecutor {
    /**
     * 获取公共的数据，并缓存到SharedPreferences
     */
    public static String sendGetPublicData() {
        PublicDataGetBusinessEntity entity = new PublicDataGetBusinessEntity(new PublicDataGetRequest());
        BusinessCallback serCallback = new BusinessCallback() {

            @Override
            public boolean success(int requestType, ResponseData responseData) {
                // 服务器返回的数据
                if (responseData.responseBean != null && responseData.responseBean instanceof PublicDataGetResponsne) {
                    PublicDataGetResponsne response = (PublicDataGetResponsne) responseData.responseBean;
                    // commit() writes synchronously; the save time is stored beside the JSON under
                    // its own key.
                    EHomeApplication.getInstance().getSharedPreferences().edit()
                            .putString("publicDataJson5", JSON.toJSONString(response.data))
                            .putLong("publicDataJsonTime5", System.currentTimeMillis()).commit();
                }
                // Returns true even when nothing was stored because the bean was missing or of
                // another type.
                return true;
            }

            @Override
            public boolean fail(int requestType, ResponseData responseData) {
                // Failure stores nothing, so any earlier cached copy stays in place.
                return false;
            }
        };
        return executeWithServerCallback(entity, null, serCallback);
    }

}
