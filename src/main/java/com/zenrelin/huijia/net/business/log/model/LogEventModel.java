/*
 * Carries one analytics event for logging: who raised it (client, user, session, login status),
 * where it happened (previous and current page IDs) and what it was (time, category, type, action,
 * value, extra text). It is Serializable. The constructor starts every String as an empty string
 * and every int as zero, so no field begins null.
 */
package com.zenrelin.huijia.net.business.log.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

import java.io.Serializable;

public class LogEventModel extends BusinessBean implements Serializable {

    public String vid;          // 客户端ID
    public String uid;          // 用户ID
    public String ses_id;       // session_id
    public int user_status;     // 用户状态，0未登录，1登录
    public int p_pid;           // 上一页页面ID
    public int pid;             // 当前页面ID
    public String time;         // event发生时间
    public String cat;          // event类型
    public int type;            // event分类
    public int action;          // event行为
    public String val;          // event值
    public String ext;          // event扩展信息

    public LogEventModel() {
        vid = "";
        uid = "";
        ses_id = "";
        user_status = 0;
        p_pid = 0;
        pid = 0;
        time = "";
        cat = "";
        type = 0;
        action = 0;
        val = "";
        ext = "";
    }

    @Override
    public LogEventModel clone() {
        // Stays null when super.clone throws CloneNotSupportedException. The error is logged and
        // callers get null instead of an exception, so they must check the result.
        LogEventModel cloneObject = null;
        try {
            cloneObject = (LogEventModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
