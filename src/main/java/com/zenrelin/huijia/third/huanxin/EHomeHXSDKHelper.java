package com.zenrelin.huijia.third.huanxin;

import com.zenrelin.huijia.net.business.easemobs.model.EasemobsProfileModel;
import com.zenrelin.huijia.third.easemob.applib.controller.HXSDKHelper;
import com.zenrelin.huijia.third.easemob.applib.model.HXSDKModel;
import com.zenrelin.huijia.third.easemob.chatuidemo.db.UserDao;

import java.util.Collections;
import java.util.Map;

/**
 * The app's chat helper (created once by EHomeApplication). Besides the base helper it keeps the
 * profiles of chat users (name, avatar) fetched from the server: in memory, and in the contact
 * table (UserDao) so they survive restarts and the daily refresh can find them.
 */
public class EHomeHXSDKHelper extends HXSDKHelper {
    private Map<String, EasemobsProfileModel> hxUsers;

    public EHomeHXSDKHelper() {
        super();
    }

    @Override
    protected HXSDKModel createModel() {
        return new HXSDKModel(appContext);
    }

    /** The stored profile of a chat user, or null. */
    public synchronized EasemobsProfileModel getHxUser(String hxId) {
        return getHxUsers().get(hxId);
    }

    public synchronized void saveHxUser(EasemobsProfileModel user) {
        getHxUsers().put(user.chatter, user);
        new UserDao(appContext).saveContactList(Collections.singletonList(user));
    }

    private Map<String, EasemobsProfileModel> getHxUsers() {
        if (hxUsers == null) {
            hxUsers = new UserDao(appContext).getContactList();
        }
        return hxUsers;
    }
}
