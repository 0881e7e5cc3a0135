/*
 * Integer codes for the missing-setup cases that CommunityUtils.userStatusVerifyUtil reports, each
 * paired there with its guiding message text.
 */
package com.zenrelin.huijia.view.community.component;

public class UserInfoLostType {

    /**
     * 密码设置的guiding message
     */
    public static final int NO_PASSWORD = 1;
    /**
     * 上传头像和起名的guiding message
     */
    public static final int LOST_USER_INFO = 2;
    /**
     * 选择社区的guiding message
     */
    public static final int NO_COMMUNITY = 3;
    /**
     * 社区认证的guiding message
     */
    public static final int NO_VERIFY = 4;
}
