/*
 * Decides which setup step the current user still lacks, for use with guiding messages. The user,
 * guiding message texts, login status and password flag all come from the application instance.
 */
package com.zenrelin.huijia.view.community.component;

import android.text.TextUtils;
import android.util.Pair;

import com.zenrelin.huijia.component.entity.User;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.business.common.model.GuidingMessageData;
import com.zenrelin.huijia.util.DateUtil;
import com.zenrelin.huijia.util.StringUtil;

/**
 * @description 社区相关工具类
 */
public class CommunityUtils {

    /**
     * 验证用户状态是否完善
     */
    public static Pair<Integer, String> userStatusVerifyUtil() {
        // Stays null when every check passes; otherwise the first failing check in order wins:
        // login status other than 3, then community, then profile, then password.
        Pair<Integer, String> type = null;
        User user = EHomeApplication.getInstance().getNewUser();
        GuidingMessageData messageData = EHomeApplication.getInstance().getCommunityUserInfoGuidingMsgList();
        // A missing key counts as having a password, so NO_PASSWORD appears only when false was
        // stored.
        boolean hasPassword = EHomeApplication.getInstance().getSharedPreferences().getBoolean("hasPassword5", true);
        if (EHomeApplication.getInstance().getUserLoginStatus() != 3) {
            type = new Pair<Integer, String>(UserInfoLostType.NO_VERIFY, messageData.verify_community);
        }else if (TextUtils.isEmpty(user.community_id) || "0".equals(user.community_id)) {
            type = new Pair<Integer, String>(UserInfoLostType.NO_COMMUNITY, messageData.choice_community);
        }  else if (!isUserInfoFullComplete(user)) {
            type = new Pair<Integer, String>(UserInfoLostType.LOST_USER_INFO, messageData.finish_userinfo);
        }   else if (!hasPassword) {
            type = new Pair<Integer, String>(UserInfoLostType.NO_PASSWORD, messageData.set_psw);
        }
        return type;
    }

    /**
     * 用户信息是否完善
     */
    public static boolean isUserInfoFullComplete(User user) {
        boolean result = false;
        if (user != null) {
            // Besides being non-empty, the formatted birthday must convert to an int above zero,
            // so a null user or any blank field yields false.
            String birthdaty = DateUtil.formatBirthday(user.birthday);
            result = !TextUtils.isEmpty(user.avatar)
                    && !TextUtils.isEmpty(user.name)
                    && !TextUtils.isEmpty(user.birthday)
                    && !TextUtils.isEmpty(birthdaty)
                    && StringUtil.toInt(birthdaty) > 0;
        }
        return result;
    }
}
