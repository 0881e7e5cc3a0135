/*
 * Drives the personal-detail screen through the app and checks each edit twice: once in the text
 * the screen shows, and once in the record the server keeps for the seed user. Each flow test
 * reaches the profile through openHome and the user card. A sub-screen is reached by taking the
 * next intent started from the profile's shadow and opening it. Its result then goes back to the
 * profile with returnResult. The last two tests start the edit screens directly to check the
 * messages their input checks give.
 */
package com.zenrelin.huijia.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.zenrelin.huijia.Gallery;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.MainActivity;
import com.zenrelin.huijia.stubserver.State;
import com.zenrelin.huijia.view.account.VerificationAddressActivity;
import com.zenrelin.huijia.view.me.EditNameActivity;
import com.zenrelin.huijia.view.me.PersonalDetailActivity;
import com.zenrelin.huijia.view.me.UpdateAddressActivity;
import com.zenrelin.huijia.view.me.UpdateMobileActivity;

import java.io.File;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My profile (avatar, name, gender, birthday), mobile number, WeChat, address. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends MeTest {

    /** The user card of the "我的家" tab opens PersonalDetailActivity. */
    private static PersonalDetailActivity openProfile() throws Exception {
        // openHome returns only once the points label reads "120", so the profile opens with the
        // user's details already loaded.
        MainActivity main = openHome();
        click(main, R.id.ll_me_personal_detail);
        return next(main);
    }

    @Test
    public void editAvatarNameGenderAndBirthday() throws Exception {
        PersonalDetailActivity detail = openProfile();
        // me is the server-side record of the logged-in user; reading it after each save shows
        // what the app actually sent, not only what it displays.
        State.User me = server.user(MOBILE);
        // avatar: gallery picture → crop ≤200 px → upload → saved as the bucket's address + key
        click(detail, R.id.ll_personal_detail_avatar);
        // The album option must start an ACTION_PICK intent; its answer is then supplied by hand
        // as a file URI of a generated picture.
        tapText(detail, "从相册选择");
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The source is 400 by 300, so a stored 200 by 200 result can only come from the square
        // crop and downscale.
        File photo = new File(Gallery.photo("photo.jpg", 400, 300, 0xff336699));
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropIntent = shadowOf(detail).getNextStartedActivity();
        // The crop intent is opened and run as a real screen and its result handed back, so the
        // app's own crop step produces the uploaded bytes.
        returnResult(detail, cropIntent, open(cropIntent));
        waitFor("avatar saved", () -> "修改成功".equals(toast()));
        // The server saves the avatar as its base URL, "/files/" and a key beginning "img_"; the
        // next line strips the base URL and "/files/" to get that key back and read the stored
        // bytes.
        assertTrue(me.get("avatar").startsWith(server.baseUrl() + "/files/img_"));
        byte[] stored = server.file(me.get("avatar").substring((server.baseUrl() + "/files/").length())).bytes;
        Bitmap avatar = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(200, avatar.getWidth());
        assertEquals(200, avatar.getHeight());
        // name
        click(detail, R.id.ll_personal_detail_name);
        Intent nameIntent = shadowOf(detail).getNextStartedActivity();
        // The editor is prefilled with the current name taken from the user detail.
        EditNameActivity edit = open(nameIntent);
        assertEquals("张阿姨", text(edit, R.id.et_edit_name));
        type(edit, R.id.et_edit_name, "张阿姨家");
        click(edit, R.id.ib_title_right);
        // The result is handed back only after the screen has finished, i.e. once the save answer
        // came back, the same order as on a device.
        waitFor("name saved", edit::isFinishing);
        returnResult(detail, nameIntent, edit);
        assertEquals("张阿姨家", me.get("name"));
        assertEquals("张阿姨家", text(detail, R.id.tv_personal_detail_name));
        // gender
        click(detail, R.id.ll_personal_detail_gender);
        tapText(detail, "男");
        waitFor("gender saved", () -> "男".equals(text(detail, R.id.tv_personal_detail_gender)));
        // The label "男" is stored on the server as gender "1".
        assertEquals("1", me.get("gender"));
        // birthday, sent as y-M-d
        click(detail, R.id.ll_personal_detail_age);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (2000, 0, 1) is the first of January 2000; the
        // server receives "2000-1-1" without zero padding. The label is the current year minus
        // 2000 followed by "岁", so it depends on the year only.
        picker.updateDate(2000, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("birthday saved", () -> ((LocalDate.now().getYear() - 2000) + "岁").equals(text(detail, R.id.tv_personal_detail_age)));
        assertEquals("2000-1-1", me.get("birthday"));
        // The phone row keeps the first three and last four digits: 13800000001 becomes
        // 138****0001.
        assertEquals("138****0001", text(detail, R.id.tv_personal_detail_phone));
    }

    @Test
    public void changeMobileWithACodeSentToTheNewNumber() throws Exception {
        PersonalDetailActivity detail = openProfile();
        click(detail, R.id.ll_personal_detail_phone);
        // The option sits in the dialog's own window, so it is searched in the dialog's decor view
        // rather than in the activity.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修改手机号");
        Intent intent = shadowOf(detail).getNextStartedActivity();
        UpdateMobileActivity update = open(intent);
        // The current number must equal the logged-in mobile for the request to proceed.
        type(update, R.id.et_update_mobile_old_mobile, MOBILE);
        type(update, R.id.et_update_mobile_new_mobile, "13900000009");
        click(update, R.id.tv_update_mobile_vcode);
        // After the code is requested the button counts down from "59秒后再取" and stays disabled
        // while it counts.
        waitFor("code sent", () -> "59秒后再取".equals(text(update, R.id.tv_update_mobile_vcode)));
        assertFalse(update.findViewById(R.id.tv_update_mobile_vcode).isEnabled());
        // The code is read from what the server recorded for 13900000009, which proves it went to
        // the new number and not to the old one.
        type(update, R.id.et_update_mobile_vcode, server.lastSmsCode("13900000009"));
        click(update, R.id.btn_update_mobile_commit);
        waitFor("mobile changed", update::isFinishing);
        assertEquals("修改成功", toast());
        // The new number now maps to user id "1": the same account changed its mobile, no new user
        // was made.
        assertEquals("1", server.user("13900000009").id());
        returnResult(detail, intent, update);
        // The profile shows the new number masked in the same way.
        assertEquals("139****0009", text(detail, R.id.tv_personal_detail_phone));
    }

    @Test
    public void bindWechatAsksToInstallWechat() throws Exception {
        PersonalDetailActivity detail = openProfile();
        assertEquals("立即绑定", text(detail, R.id.tv_personal_detail_wechat));
        click(detail, R.id.ll_personal_detail_wechat);
        // With no WeChat client in the test environment, tapping bind shows only the install hint.
        assertEquals("请先安装最新版微信", toast());
    }

    @Test
    public void setHomeAddressThenSwitchCommunity() throws Exception {
        // With the address emptied first, the field starts editable; the second half checks the
        // locked state once an address is saved.
        server.user(MOBILE).info.put("family_address", "");
        PersonalDetailActivity detail = openProfile();
        click(detail, R.id.ll_personal_detail_address);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        UpdateAddressActivity update = open(intent);
        // The community comes from the user's data, and its row is disabled here.
        assertEquals("阳光花园", text(update, R.id.tv_update_address_community));
        assertFalse(update.findViewById(R.id.ll_update_address_community).isEnabled());
        // The surrounding spaces are trimmed before saving, as the server value below shows.
        type(update, R.id.et_update_address_address, " 7号楼1201室 ");
        click(update, R.id.ib_title_right);
        waitFor("address saved", update::isFinishing);
        // RESULT_UPDATE_ADDRESS is the code the address screen sets after saving.
        assertEquals(UpdateAddressActivity.RESULT_UPDATE_ADDRESS, shadowOf(update).getResultCode());
        assertEquals("7号楼1201室", server.user(MOBILE).get("family_address"));
        // with an address the field is locked; switching community needs a new verification
        update = open(intent);
        assertEquals(View.INVISIBLE, update.findViewById(R.id.ib_title_right).getVisibility());
        assertEquals("7号楼1201室", text(update, R.id.et_update_address_address));
        click(update, R.id.tv_update_address_select_community);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Intent verify = shadowOf(update).getNextStartedActivity();
        assertEquals(VerificationAddressActivity.class.getName(), verify.getComponent().getClassName());
        // The extra's default here is true, so false proves the screen set it explicitly: the
        // skip-verification button is hidden.
        assertFalse(verify.getBooleanExtra(VerificationAddressActivity.INTENT_IS_SHOW_NO_VERIFICATION_BUTTON, true));
        // the verification answers OK: the address screen and the profile close
        shadowOf(update).receiveResult(verify, Activity.RESULT_OK, null);
        assertEquals(UpdateAddressActivity.RESULT_SWITCH_COMMUNITY, shadowOf(update).getResultCode());
        returnResult(detail, intent, update);
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void editNameRejectsAnEmptyName() {
        // No login is done: the empty-name check answers at once with a toast and the screen stays
        // open.
        EditNameActivity edit = start(EditNameActivity.class, new Intent());
        type(edit, R.id.et_edit_name, "");
        click(edit, R.id.ib_title_right);
        assertEquals("请输入姓名", toast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void updateMobileChecksBothNumbersAndTheCode() {
        // The screen is started directly, so the seed user is logged in first.
        login(MOBILE, "abc123");
        UpdateMobileActivity update = start(UpdateMobileActivity.class, new Intent());
        // Ten digits fail the current-number check.
        type(update, R.id.et_update_mobile_old_mobile, "1380000000");
        click(update, R.id.btn_update_mobile_commit);
        assertEquals("请输入正确的当前手机号", toast());
        type(update, R.id.et_update_mobile_old_mobile, MOBILE);
        // Eleven digits beginning with 2 fail the new-number check; the checks run in the order
        // current number, new number, code, and each failure stops the submit there.
        type(update, R.id.et_update_mobile_new_mobile, "23900000009");
        click(update, R.id.btn_update_mobile_commit);
        assertEquals("请输入正确的新手机号", toast());
        type(update, R.id.et_update_mobile_new_mobile, "13900000009");
        click(update, R.id.btn_update_mobile_commit);
        assertEquals("请输入验证码", toast());
        // the server's answer to a wrong code is shown
        type(update, R.id.et_update_mobile_vcode, "000000");
        click(update, R.id.btn_update_mobile_commit);
        waitFor("server answer", () -> "验证码错误".equals(toast()));
        assertEquals(MOBILE, server.user(MOBILE).get("mobile"));
    }
}
