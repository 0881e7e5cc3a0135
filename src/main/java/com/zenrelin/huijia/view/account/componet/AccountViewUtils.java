/*
 * Static helpers that open account-related screens and show two tip dialogs, all on behalf of a
 * calling BaseActivity. Every screen launcher except toFeedbackActivity uses
 * startActivityForResult with the caller's request code and sends the caller's pageID under
 * "KEY_LAST_PAGT_ID"; toFeedbackActivity uses startActivity and sends neither. Shorter overloads
 * delegate to fuller ones, passing null values or fixed flags.
 */
package com.zenrelin.huijia.view.account.componet;

import android.content.Intent;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.AlertDialogManager;
import com.zenrelin.huijia.activity.msg.FeedBackActivity;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.component.entity.WechatToken;
import com.zenrelin.huijia.view.account.ApplyVerificationActivity;
import com.zenrelin.huijia.view.account.InvitationCodeActivity;
import com.zenrelin.huijia.view.account.MobileLoginActivity;
import com.zenrelin.huijia.view.account.PasswordLoginActivity;
import com.zenrelin.huijia.view.account.RegisterActivity;
import com.zenrelin.huijia.view.account.ResetPasswordActivity;
import com.zenrelin.huijia.view.account.SelectCommunityActivity;
import com.zenrelin.huijia.view.account.SetPasswordActivity;
import com.zenrelin.huijia.view.account.VerificationAddressActivity;

public class AccountViewUtils {

    /**
     * Forum variant: asks the selection screen to update user info and not to show the city.
     */
    public static void toSelectCommunityForForum(BaseActivity activity, int requestCode){
        toSelectCommunity(activity, true, false, requestCode);
    }

    /**
     * The result reaches the caller's onActivityResult under requestCode;
     * VerificationAddressActivity calls this with both flags false.
     */
    public static void toSelectCommunity(BaseActivity activity, Boolean isUpdateUserInfo, Boolean isShowCity, int requestCode){
        Intent intent = new Intent(activity, SelectCommunityActivity.class);
        intent.putExtra("intentIsUpdateUserInfo", isUpdateUserInfo);
        intent.putExtra("intentIsShowCity", isShowCity);
        intent.putExtra("KEY_LAST_PAGT_ID", activity.pageID);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * No result comes back, since this uses startActivity rather than startActivityForResult.
     */
    public static void toFeedbackActivity(BaseActivity activity, String feedType){
        Intent intent = new Intent(activity, FeedBackActivity.class);
        intent.putExtra("intentFeedbackType", feedType);
        activity.startActivity(intent);
    }

    /**
     * Both listener methods are empty, so the dialog only informs the user.
     */
    public static void showNoSMSDialog(BaseActivity activity){
        AlertDialogManager.getInstance().showTipDialog(activity, "提示", "请联系我们客服人员：\nQQ客服：10000000", new AlertDialogManager.AlertDialogListener() {
            @Override
            public void onClickConfirm() {
            }
            @Override
            public void onClickCancel() {
            }
        }, false);
    }

    /**
     * Confirm opens the address verification screen with its skip button shown and forwards
     * requestCode; cancel does nothing.
     */
    public static void showVerifyDialog(final BaseActivity activity, final int requestCode){
        AlertDialogManager.getInstance().showTipDialog(activity, "提示", "必须是认证的住户才能使用这个功能哦~", new AlertDialogManager.AlertDialogListener() {
            @Override
            public void onClickCancel() {}
            @Override
            public void onClickConfirm() {
                AccountViewUtils.toVerificationAddressActivity(activity, requestCode);
            }
        }, true, "去认证", "先逛逛");
    }

    /**
     * Always shows the skip button, since it passes true.
     */
    public static void toVerificationAddressActivity(BaseActivity activity, int requestCode) {
        toVerificationAddressActivityForUpdateAddress(activity, true, requestCode);
    }

    /**
     * Passing false hides the skip button on the verification screen, which reads this flag with a
     * default of true.
     */
    public static void toVerificationAddressActivityForUpdateAddress(BaseActivity activity, Boolean isShowNoVerificationButton, int requestCode){
        Intent intent = new Intent(activity, VerificationAddressActivity.class);
        intent.putExtra(VerificationAddressActivity.INTENT_IS_SHOW_NO_VERIFICATION_BUTTON, isShowNoVerificationButton);
        intent.putExtra("KEY_LAST_PAGT_ID", activity.pageID);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toInviteCodeActivity(BaseActivity activity, int requestCode){
        Intent intent = new Intent(activity, InvitationCodeActivity.class);
        intent.putExtra("KEY_LAST_PAGT_ID", activity.pageID);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toSetPasswordActivity(BaseActivity activity, int requestCode){
        Intent intent = new Intent(activity, SetPasswordActivity.class);
        intent.putExtra("KEY_LAST_PAGT_ID", activity.pageID);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toPasswordLoginActivity(BaseActivity activity, int requestCode){
        // Delegates with a null mobile, so the login screen gets no number.
        toPasswordLoginActivity(activity, null, requestCode);
    }

    public static void toPasswordLoginActivity(BaseActivity activity, String mobile, int requestCode){
        Intent intent = new Intent(activity, PasswordLoginActivity.class);
        intent.putExtra("KEY_LAST_PAGT_ID", activity.pageID);
        // mobile may be null, which the no-mobile overload relies on.
        intent.putExtra("intentMobile", mobile);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toMobileLoginActivity(BaseActivity activity, int requestCode){
        // Passes null for both mobile and wechatToken.
        toMobileLoginActivity(activity, null, null, requestCode);
    }

    public static void toMobileLoginActivity(BaseActivity activity, String mobile, WechatToken wechatToken, int requestCode){
        Intent intent = new Intent(activity, MobileLoginActivity.class);
        intent.putExtra("intentMobile", mobile);
        intent.putExtra("intentWechat", wechatToken);
        intent.putExtra("KEY_LAST_PAGT_ID", activity.pageID);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Forwards the mobile, verification code and WeChat token unchanged to the registration
     * screen.
     */
    public static void toRegisterActivity(BaseActivity activity, String mobile, String verificationCode, WechatToken wechatToken, int requestCode){
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("intentMobile", mobile);
        intent.putExtra("intentVerificationCode", verificationCode);
        intent.putExtra("intentWechat", wechatToken);
        intent.putExtra("KEY_LAST_PAGT_ID", activity.pageID);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * actionType is passed through unchanged for the reset screen to interpret.
     */
    public static void toResetPasswordActivity(BaseActivity activity, String actionType, int requestCode){
        Intent intent = new Intent(activity, ResetPasswordActivity.class);
        intent.putExtra("intentActionType", actionType);
        intent.putExtra("KEY_LAST_PAGT_ID", activity.pageID);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toApplyVerificationActivity(BaseActivity activity, int requestCode){
        Intent intent = new Intent(activity, ApplyVerificationActivity.class);
        intent.putExtra("KEY_LAST_PAGT_ID", activity.pageID);
        activity.startActivityForResult(intent, requestCode);
        // Called right after the start so that this transition animation applies to the activity
        // just launched.
        activity.overridePendingTransition(R.anim.push_up_up, R.anim.default_anim);
    }

}
