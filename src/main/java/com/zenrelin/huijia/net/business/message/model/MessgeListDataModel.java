/*
 * One message in the list: push ID, type, title, content, sender user ID, name, avatar, creation
 * time and a nested remark. The constructor starts remark as an empty MessageListDataRemarkModel
 * rather than null, so reading remark fields on a fresh object needs no null check.
 */
package com.zenrelin.huijia.net.business.message.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class MessgeListDataModel extends BusinessBean {

    public String push_id;
    public int type;
    public String title;
    public String content;
    public String user_id;
    public String name;
    public String avatar;
    public MessageListDataRemarkModel remark;
    public String created_at;
    public MessgeListDataModel() {
        push_id = "";
        type = 0;
        title = "";
        content = "";
        user_id = "";
        name = "";
        avatar = "";
        remark =new MessageListDataRemarkModel();
        created_at = "";
    }

    @Override
    public MessgeListDataModel clone() {
        MessgeListDataModel cloneObject = null;
        try {
            cloneObject = (MessgeListDataModel) super.clone();
            // The copy gets the result of remark.clone() instead of the original's remark
            // reference. A null remark is left as super.clone set it.
            if(remark !=null){
                cloneObject.remark = remark.clone();
            }
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
