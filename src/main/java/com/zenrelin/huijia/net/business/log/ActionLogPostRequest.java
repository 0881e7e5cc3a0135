/*
 * Body of a log upload: a parameter version that defaults to "1", the user described by a
 * LogUserModel, and the list of LogEventModel events. ActionLogPostBusinessEntity binds it as the
 * request bean for its POST to /v2/logs.
 */
package com.zenrelin.huijia.net.business.log;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.net.business.log.model.LogEventModel;
import com.zenrelin.huijia.net.business.log.model.LogUserModel;
import com.zenrelin.huijia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ActionLogPostRequest extends BusinessBean {

    /*
     * 参数版本号，默认1
     */
    public String version = "1";
    /*
     * 用户实体类
     */
    public LogUserModel user = new LogUserModel();
    /*
     * 事件列表
     */
    public List<LogEventModel> events = new ArrayList<>();

    @Override
    public ActionLogPostRequest clone() {
        ActionLogPostRequest cloneObject = null;
        try {
            // Only the inherited clone runs here; user and events are not replaced afterwards. A
            // CloneNotSupportedException is logged and yields null.
            cloneObject = (ActionLogPostRequest) super.clone();

        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }

}
