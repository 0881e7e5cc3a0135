/*
 * Drives the login, SMS-code, WeChat and logout screens under Robolectric against the stub server,
 * then checks what each flow leaves behind: the user held by EHomeApplication, its login status,
 * the token and community saved in shared preferences, and the chat user. Each test starts a
 * screen with an empty intent, types into fields by id, clicks, and then waits for the screen to
 * finish or for a toast, because server answers arrive asynchronously. Input errors are asserted
 * right after the click, since those checks toast before any request is sent. The tests rely on
 * the stub server's accounts: 13800000001 logs in with abc123 and has a password, 13800000002 has
 * no password, and the 139 numbers used here are unknown to it.
 */
package com.zenrelin.huijia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.zenrelin.huijia.AppTest;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.view.account.MobileLoginActivity;
import com.zenrelin.huijia.view.account.PasswordLoginActivity;
import com.zenrelin.huijia.view.account.RegisterActivity;
import com.zenrelin.huijia.view.account.SetPasswordActivity;
import com.zenrelin.huijia.view.me.PersonalDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Password login, SMS-code login, WeChat login, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    @Test
    public void passwordLoginStoresTheUserAndLogsIntoChat() {
        // An empty intent means the screen starts with no mobile filled in.
        PasswordLoginActivity screen = start(PasswordLoginActivity.class, new Intent());
        type(screen, R.id.et_password_login_mobile, "13800000001");
        type(screen, R.id.et_password_login_password, "abc123");
        click(screen, R.id.btn_password_login_commit);
        // The screen finishes only after a successful login, so waiting for that keeps the
        // assertions below from running before the login chain completes.
        waitFor("login", screen::isFinishing);

        // The login screen reports success to whoever started it through RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("1", EHomeApplication.getInstance().getNewUser().user_id);
        // A full login of this verified account gives status 3. Registration gives 2, and a failed
        // login or a logout leaves 1.
        assertEquals(3, EHomeApplication.getInstance().getUserLoginStatus());
        // The "password5" preference holds the server's token for the user, not the typed
        // password.
        assertEquals(server.user("13800000001").token, AccountHelpers.prefs().getString("password5", null));
        assertEquals("阳光花园", AccountHelpers.prefs().getString("communityName5", null));
        // The chat login uses the account's chat id "hx1", not its user id or its mobile number.
        assertEquals("hx1", EMChatManager.getInstance().getCurrentUser());
    }

    @Test
    public void passwordLoginRejectsBadInput() {
        PasswordLoginActivity screen = start(PasswordLoginActivity.class, new Intent());
        // Ten digits fails the format check locally, so the toast can be asserted without waiting.
        type(screen, R.id.et_password_login_mobile, "1380000000");
        click(screen, R.id.btn_password_login_commit);
        assertEquals("请输入正确的手机号", toast());
        type(screen, R.id.et_password_login_mobile, "13800000001");
        click(screen, R.id.btn_password_login_commit);
        assertEquals("请输入密码", toast());
        // A well-formed but wrong password has to reach the server, so this step waits for the
        // server's error toast instead of asserting at once.
        type(screen, R.id.et_password_login_password, "wrong1");
        click(screen, R.id.btn_password_login_commit);
        waitFor("server answer", () -> "手机号或密码错误".equals(toast()));
        // A rejected login leaves the screen open and the status at 1.
        assertFalse(screen.isFinishing());
        assertEquals(1, EHomeApplication.getInstance().getUserLoginStatus());
    }

    @Test
    public void smsLoginOfAnAccountWithoutPasswordAsksToSetOne() throws Exception {
        PasswordLoginActivity login = start(PasswordLoginActivity.class, new Intent());
        // The SMS-code row on the password screen starts MobileLoginActivity, and next() picks
        // that started screen up.
        click(login, R.id.ll_password_login_vcode);
        MobileLoginActivity screen = next(login);
        type(screen, R.id.et_mobile_login_mobile, "13800000002");
        AccountHelpers.requestCode(screen, R.id.tv_mobile_login_vcode);
        // The code is read back from the stub server's record of the last SMS sent to the number,
        // so the test never has to know it in advance.
        type(screen, R.id.et_mobile_login_vcode, server.lastSmsCode("13800000002"));
        click(screen, R.id.btn_mobile_login_commit);
        waitFor("login", screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("2", EHomeApplication.getInstance().getNewUser().user_id);
        // The default passed here is true, so reading false proves the app actually stored false
        // for this account.
        assertFalse(AccountHelpers.prefs().getBoolean("hasPassword5", true));
        // After finishing, the screen also starts SetPasswordActivity, because the account has no
        // password.
        assertEquals(SetPasswordActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void smsLoginChecksInputAndSendsNewNumbersToRegister() throws Exception {
        MobileLoginActivity screen = start(MobileLoginActivity.class, new Intent());
        // A number starting with 2 fails the format check before any code is requested.
        type(screen, R.id.et_mobile_login_mobile, "23800000009");
        click(screen, R.id.tv_mobile_login_vcode);
        assertEquals("请输入正确的手机号", toast());
        type(screen, R.id.et_mobile_login_mobile, "13900000009");
        // A missing code is caught before any request, even though the number is now valid.
        click(screen, R.id.btn_mobile_login_commit);
        assertEquals("请输入验证码", toast());

        AccountHelpers.requestCode(screen, R.id.tv_mobile_login_vcode);
        String code = server.lastSmsCode("13900000009");
        type(screen, R.id.et_mobile_login_vcode, code);
        click(screen, R.id.btn_mobile_login_commit);
        // For an unknown number the server answers with code 2002, and the screen starts
        // registration instead of finishing. The waitFor polls for that start.
        waitFor("2002 answer", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000009", next.getStringExtra(RegisterActivity.INTENT_MOBILE));
        assertEquals(code, next.getStringExtra(RegisterActivity.INTENT_VERIFICATION_CODE));
        // No login has happened, so the status is still 1.
        assertEquals(1, EHomeApplication.getInstance().getUserLoginStatus());
        // the register screen takes over the same code
        assertEquals(code, text(open(next), R.id.et_register_verification_code));
    }

    /**
     * WeChat is not installed in the test environment, so the screen only toasts and starts
     * nothing.
     */
    @Test
    public void wechatLoginAsksToInstallWechat() {
        PasswordLoginActivity screen = start(PasswordLoginActivity.class, new Intent());
        click(screen, R.id.ll_password_login_wechat);
        assertEquals("请先安装最新版微信", toast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void logoutForgetsTheUserAndLeavesChat() {
        // an account without a password logs in by SMS code
        MobileLoginActivity sms = start(MobileLoginActivity.class, new Intent());
        // The logout is done from an SMS login of the account without a password. The check at the
        // end then shows that its hasPassword value does not carry over to the next user.
        type(sms, R.id.et_mobile_login_mobile, "13800000002");
        AccountHelpers.requestCode(sms, R.id.tv_mobile_login_vcode);
        type(sms, R.id.et_mobile_login_vcode, server.lastSmsCode("13800000002"));
        click(sms, R.id.btn_mobile_login_commit);
        waitFor("login", sms::isFinishing);
        PersonalDetailActivity screen = start(PersonalDetailActivity.class, new Intent());
        click(screen, R.id.ll_setting_logout);
        // Logging out first asks for confirmation in a tip dialog, and only the confirm button
        // goes on with it.
        assertEquals("确定退出当前账号?", tipDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_confirm).performClick();
        // settle gives the logout work time to run before its effects are checked.
        settle(100);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, EHomeApplication.getInstance().getUserLoginStatus());
        // Logout clears the saved user name along with the chat session below.
        assertNull(AccountHelpers.prefs().getString("username5", null));
        assertNull(EMChatManager.getInstance().getCurrentUser());

        // the next user on the phone has a password and is not asked to set one
        login("13800000001", "abc123");
        // The password row reads "change password" because it follows the new user, who has a
        // password, not the false value stored for the previous one.
        assertEquals("修改密码", text(start(PersonalDetailActivity.class, new Intent()), R.id.tv_personal_detail_update_password));
    }
}
