/*
 * Covers resetting a forgotten password with an SMS code and setting a password for a logged-in
 * user. Both screens check their input in a fixed order: mobile format, then the code, then the
 * 6-16 letters-or-digits password rule. Only input that passes all of these reaches the server.
 * The tests assert each toast right after the click, because these checks run before any request.
 * Only the server's answers need waitFor.
 */
package com.zenrelin.huijia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenrelin.huijia.AppTest;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.view.account.PasswordLoginActivity;
import com.zenrelin.huijia.view.account.ResetPasswordActivity;
import com.zenrelin.huijia.view.account.SetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reset a forgotten password, set a password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AppTest {

    /**
     * The reset screen is reached the way a user reaches it, through the forgot link on the login
     * screen. That is why it shows the forgot-password title.
     */
    private static ResetPasswordActivity openForgotPassword() throws Exception {
        PasswordLoginActivity login = start(PasswordLoginActivity.class, new Intent());
        click(login, R.id.tv_password_login_forget);
        return next(login);
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
        ResetPasswordActivity screen = openForgotPassword();
        assertEquals("忘记密码", text(screen, R.id.tv_title_text));
        type(screen, R.id.et_update_password_mobile, "13800000001");
        AccountHelpers.requestCode(screen, R.id.tv_update_password_verfication_code);
        type(screen, R.id.et_update_password_verfication_code, server.lastSmsCode("13800000001"));
        type(screen, R.id.et_update_password_password, "newpass9");
        click(screen, R.id.btn_update_password_commit);
        waitFor("reset", screen::isFinishing);

        // A successful reset also logs the user in: the token is saved and user 1 is loaded.
        assertEquals("修改成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("newpass9", server.user("13800000001").password);
        assertEquals(server.user("13800000001").token, AccountHelpers.prefs().getString("password5", null));
        assertEquals("1", EHomeApplication.getInstance().getNewUser().user_id);
    }

    @Test
    public void resetPasswordChecksInputAndTheCode() throws Exception {
        ResetPasswordActivity screen = openForgotPassword();
        // A letter in an otherwise 11-character number fails the format check.
        type(screen, R.id.et_update_password_mobile, "1380000000a");
        click(screen, R.id.tv_update_password_verfication_code);
        assertEquals("请输入正确的手机号", toast());
        type(screen, R.id.et_update_password_mobile, "13800000001");
        click(screen, R.id.btn_update_password_commit);
        assertEquals("请输入验证码", toast());
        type(screen, R.id.et_update_password_verfication_code, "000000");
        // The space makes this 6-character password fail, because only letters and digits are
        // accepted.
        type(screen, R.id.et_update_password_password, "abc 12");
        click(screen, R.id.btn_update_password_commit);
        assertEquals("请输入6-16位字母或数字密码", toast());
        type(screen, R.id.et_update_password_password, "newpass9");
        click(screen, R.id.btn_update_password_commit);
        // "000000" passes the local checks but the server rejects it as a wrong code, so the
        // stored password stays abc123.
        waitFor("server answer", () -> "验证码错误".equals(toast()));
        assertFalse(screen.isFinishing());
        assertEquals("abc123", server.user("13800000001").password);
    }

    @Test
    public void passwordIsSetForTheLoggedInUser() {
        login("13800000001", "abc123");
        String token = server.user("13800000001").token;
        SetPasswordActivity screen = start(SetPasswordActivity.class, new Intent());
        // Three characters is below the six-character minimum.
        type(screen, R.id.et_set_password_password, "abc");
        click(screen, R.id.btn_set_password_commit);
        assertEquals("请输入6-16位字母或数字密码", toast());
        type(screen, R.id.et_set_password_password, "secret77");
        click(screen, R.id.btn_set_password_commit);
        waitFor("set password", screen::isFinishing);

        assertEquals("设置成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("secret77", server.user("13800000001").password);
        // Setting a password keeps the token from the earlier login.
        assertEquals(token, AccountHelpers.prefs().getString("password5", null));
        // The default passed here is false, so reading true proves the flag was stored.
        assertTrue(AccountHelpers.prefs().getBoolean("hasPassword5", false));
    }
}
