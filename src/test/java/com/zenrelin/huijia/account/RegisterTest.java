/*
 * Covers registration with a mobile number and SMS code, and the register screen's checks. These
 * run in a fixed order: number format, then code, then the password rule, then the agreement tick.
 * Each is asserted by its toast before the server is involved. A number the server already knows
 * is refused when a code is requested. A dialog then sends the user to password login with that
 * number, while the register screen stays open. The agreement link is checked through to the URL
 * the web screen loads.
 */
package com.zenrelin.huijia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.zenrelin.huijia.AppTest;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.WebActivity;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.stubserver.State;
import com.zenrelin.huijia.view.account.PasswordLoginActivity;
import com.zenrelin.huijia.view.account.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Register with mobile and SMS code, and the register screen's checks. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTest {

    @Test
    public void newUserRegistersAndIsLoggedInUnverified() throws Exception {
        PasswordLoginActivity login = start(PasswordLoginActivity.class, new Intent());
        // The title's right button on the login screen opens registration.
        login.findViewById(R.id.ib_title_right).performClick();
        RegisterActivity screen = next(login);
        type(screen, R.id.et_register_mobile, "13900000005");
        AccountHelpers.requestCode(screen, R.id.tv_register_verification_code);
        type(screen, R.id.et_register_verification_code, server.lastSmsCode("13900000005"));
        type(screen, R.id.et_register_password, "pass1234");
        click(screen, R.id.btn_register_commit);
        waitFor("register", screen::isFinishing);

        assertEquals("注册成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        State.User u = server.user("13900000005");
        assertEquals("pass1234", u.password);
        assertEquals(u.id(), EHomeApplication.getInstance().getNewUser().user_id);
        // A new account is logged in at once but unverified, which gives status 2.
        assertEquals(2, EHomeApplication.getInstance().getUserLoginStatus());
        assertEquals(u.token, AccountHelpers.prefs().getString("password5", null));
    }

    @Test
    public void registerChecksInputTakenNumbersAndAgreement() throws Exception {
        RegisterActivity screen = start(RegisterActivity.class, new Intent());
        // Six digits fails the format check both for requesting a code and for committing.
        type(screen, R.id.et_register_mobile, "138000");
        click(screen, R.id.tv_register_verification_code);
        assertEquals("请输入正确的手机号", toast());
        click(screen, R.id.btn_register_commit);
        assertEquals("请输入正确的手机号", toast());
        type(screen, R.id.et_register_mobile, "13900000006");
        click(screen, R.id.btn_register_commit);
        assertEquals("请输入验证码", toast());
        type(screen, R.id.et_register_verification_code, "123456");
        // Five characters is too short.
        type(screen, R.id.et_register_password, "abc12");
        click(screen, R.id.btn_register_commit);
        assertEquals("请输入6-16位字母或数字密码", toast());
        // Seven characters, but the underscore breaks the letters-or-digits rule.
        type(screen, R.id.et_register_password, "abc12_x");
        click(screen, R.id.btn_register_commit);
        assertEquals("请输入6-16位字母或数字密码", toast());
        type(screen, R.id.et_register_password, "abc123");
        // One tap on the agreement tick leaves it unticked, so the commit stops at the agreement
        // check.
        click(screen, R.id.iv_register_user_agreement);
        click(screen, R.id.btn_register_commit);
        assertEquals("请先选择同意服务协议", toast());
        // None of the refused attempts created an account on the server.
        assertNull(server.user("13900000006"));

        // the agreement opens on the H5 host
        click(screen, R.id.tv_register_user_agreement);
        Intent agreement = shadowOf(screen).getNextStartedActivity();
        // The agreement page is built on the stub server's base URL and passed in the "url" extra.
        assertEquals(server.baseUrl() + "/agreement.html", agreement.getStringExtra("url"));
        WebActivity web = open(agreement);
        assertEquals(server.baseUrl() + "/agreement.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // a registered number: code 1003, then the dialog leads to password login with the number
        type(screen, R.id.et_register_mobile, "13800000001");
        // For a registered number the server answers the code request with 1003. The screen shows
        // this dialog, and no SMS is recorded.
        click(screen, R.id.tv_register_verification_code);
        assertEquals("该手机已经注册过了哟，请直接登录\n如果忘记密码，可以从登录界面的忘记密码找回", tipDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_confirm).performClick();
        assertNull(server.lastSmsCode("13800000001"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PasswordLoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is started with the registered number already in its mobile extra.
        assertEquals("13800000001", next.getStringExtra(PasswordLoginActivity.INTENT_MOBILE));
        assertFalse(screen.isFinishing());
    }
}
