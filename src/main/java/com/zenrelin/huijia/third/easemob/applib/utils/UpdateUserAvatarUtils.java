/*
 * Refreshes the stored profiles of all local contacts, at most once per day counted from the last
 * successful refresh. It reads the last refresh time from shared preferences, gathers every
 * contact id from UserDao, joins them with commas and requests their profiles. A non-empty result
 * is saved back through the same UserDao and the time is updated. Any exception thrown during this
 * setup is silently swallowed.
 */
package com.zenrelin.huijia.third.easemob.applib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrelin.huijia.business.EasemobsExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.easemobs.EasemobProfilePostResponse;
import com.zenrelin.huijia.third.easemob.chatuidemo.db.UserDao;

import java.util.List;

public class UpdateUserAvatarUtils {
    /**
     * Preference key holding the time, in milliseconds, of the last successful refresh.
     */
    private static String key = "update_user_db_time";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
     */
    private static long diff = 24 * 60 * 60 * 1000;

    /**
     * 刷新此用户数据库联系人最新信息
     */
    public static void updateDbUsers(final Context context) {
        try {

            final SharedPreferences sharedPreferences = EHomeApplication.getInstance().getSharedPreferences();
            final long currentTime = System.currentTimeMillis();
            // With no saved time (no refresh yet), the first call with contacts refreshes; the time
            // is stored only when a refresh succeeds.
            final long lastTime = sharedPreferences.getLong(key, 0);
            // If the saved time is later than the current clock, the difference is negative and no
            // refresh runs until a full day past the saved time.
            if (currentTime - lastTime >= diff) {
                final UserDao userDao = new UserDao(context);
                final List<String> ids = userDao.getAllContacId();
                if (ids != null && !ids.isEmpty()) {
                    String uploadString = "";
                    for (int i = 0; i < ids.size(); i++) {
                        uploadString = uploadString + ids.get(i) + ",";
                    }
                    // Drops the trailing comma: ids a and b build "a,b," and become "a,b". The
                    // list is non-empty here, so the string always has a comma to remove.
                    uploadString = uploadString.substring(0, uploadString.length() - 1);
                    EasemobsExecutor.sendGetProfile(uploadString, new IExecutorCallback() {
                        @Override
                        public void success(final ResponseData responseData) {
                            if (responseData.responseBean != null && responseData.responseBean instanceof EasemobProfilePostResponse) {
                                final EasemobProfilePostResponse response = (EasemobProfilePostResponse) responseData.responseBean;
                                if (response.data != null && response.data.size() > 0) {
                                    userDao.saveContactList(response.data);
                                    sharedPreferences.edit().putLong(key, System.currentTimeMillis()).commit();
                                }
                            }
                        }

                        // A failed request stores no time, so a later call tries again.
                        @Override
                        public boolean fail(final ResponseData responseData) {
                            return false;
                        }
                    });
                }
            }
        } catch (final Exception ignored) {

        }
    }
}
