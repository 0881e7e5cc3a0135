/*
 * Shows a chat user's avatar in an ImageView and, optionally, the name in a TextView. For the
 * logged-in user's own id it reads the current user's name and avatar. For anyone else it uses the
 * profile cached by the SDK helper, or requests it when no cached profile or no avatar exists, and
 * applies the result once it arrives. Avatars are displayed through PictureUtil, round or plain,
 * with the default icon resource used when there is no avatar URL.
 */
package com.zenrelin.huijia.third.easemob.applib.utils;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelin.huijia.business.EasemobsExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.component.entity.User;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.easemobs.EasemobProfilePostResponse;
import com.zenrelin.huijia.net.business.easemobs.model.EasemobsProfileModel;
import com.zenrelin.huijia.third.huanxin.EHomeHXSDKHelper;
import com.zenrelin.huijia.util.PictureUtil;

public class UserAvatarUtils {

    /**
     * Same as the full overload, with the avatar not rounded.
     */
    public static void setUserInfo(final String easemobsId, final ImageView setUserAvatar, final TextView setUserName, final int defaultIcon, final String defaultName) {
        setUserInfo(easemobsId, setUserAvatar, setUserName, defaultIcon, false, defaultName);
    }

    public static void setUserInfo(final String easemobsId, final ImageView setUserAvatar, final TextView setUserName, final int defaultIcon, final boolean roundAvatar, final String defaultName) {
        final EHomeHXSDKHelper helper = EHomeApplication.getInstance().getHxsdkHelper();
        // A null easemobsId never matches, so it falls into the branch for other users.
        if (helper.getHXId().equals(easemobsId)) {// 如果是本人
            final User user = EHomeApplication.getInstance().getNewUser();
            if (setUserName != null) {
                final String adviserName = user.name;
                // defaultName is used only for the user's own entry; other users' names are set as
                // they come, even when empty.
                if (TextUtils.isEmpty(adviserName)) {
                    setUserName.setText(defaultName);
                } else {
                    setUserName.setText(adviserName);
                }
            }
            final String avatar = user.avatar;
            // Only a null avatar falls back to the default icon; an empty string is still handed
            // to PictureUtil. The avatar view must not be null, unlike the name view.
            if (avatar != null) {
                if (roundAvatar) {
                    PictureUtil.displayRound(setUserAvatar, avatar, defaultIcon);
                } else {
                    PictureUtil.display(setUserAvatar, avatar, defaultIcon);
                }
            } else {
                setUserAvatar.setImageResource(defaultIcon);
            }
        } else {
            final EasemobsProfileModel model = helper.getHxUser(easemobsId);
            // A cached profile without an avatar is ignored completely, so its name is not shown
            // until the request returns.
            if (model == null || TextUtils.isEmpty(model.avatar)) {
                EasemobsExecutor.sendGetProfile(easemobsId, new IExecutorCallback() {
                    @Override
                    public void success(final ResponseData responseData) {
                        if (responseData.responseBean != null && responseData.responseBean instanceof EasemobProfilePostResponse) {
                            final EasemobProfilePostResponse response = (EasemobProfilePostResponse) responseData.responseBean;
                            if (response.data != null && response.data.size() > 0) {
                                // The last entry of the returned list is used, whatever the number
                                // of entries.
                                final EasemobsProfileModel user = response.data.get(response.data.size() - 1);
                                UserAvatarUtils.updateUserInfo(user, setUserName, setUserAvatar, defaultIcon, roundAvatar);
                            }
                        }
                    }

                    // On failure the views keep whatever they showed before.
                    @Override
                    public boolean fail(final ResponseData responseData) {
                        return false;
                    }
                });
            } else {
                updateUserInfo(model, setUserName, setUserAvatar, defaultIcon, roundAvatar);
            }
        }
    }

    /**
     * Does nothing for a null profile; otherwise sets the name even when it is null or empty, and
     * shows the avatar or the default icon.
     */
    private static void updateUserInfo(final EasemobsProfileModel user, final TextView nickTV, final ImageView icon, final int defaultIcon, final boolean roundAvatar) {
        if (user != null) {
            if (nickTV != null) {
                final String adviserName = user.name;
                nickTV.setText(adviserName);
            }
            final String avatar = user.avatar;
            if (avatar != null) {
                if (roundAvatar) {
                    PictureUtil.displayRound(icon, avatar, defaultIcon);
                } else {
                    PictureUtil.display(icon, avatar, defaultIcon);
                }
            } else {
                icon.setImageResource(defaultIcon);
            }
        }
    }
}
