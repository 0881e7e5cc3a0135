/*
 * Opens the account screen that matches a numeric user-status guide code, for a result on the
 * given activity.
 */
package com.zenrelin.huijia.view.account.util;

import android.app.Activity;

import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.view.account.componet.AccountViewUtils;

public class UserStatusGuideForwardUtil {

    /**
     * Code 1 opens password login and code 2 opens toApplyVerificationActivity; any other code
     * does nothing. The activity is cast to BaseActivity, so it must be one.
     */
    public static void forwardForResult(int statusGuide, Activity activity, int requestCode){
        switch (statusGuide) {
            case 1://需要进行登录验证
                AccountViewUtils.toPasswordLoginActivity((BaseActivity) activity, requestCode);
                break;
            case 2: //需要手机号登录应用
                AccountViewUtils.toApplyVerificationActivity((BaseActivity) activity, requestCode);
                break;
        }
    }
}
