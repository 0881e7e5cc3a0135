/*
 * Covers the two ways an unverified user proves residence: an address photo with a community and
 * address, or an invitation code. loginUnverified first edits the stub server's seeded user to be
 * unverified with community "0". After login, the app opens the verification chooser. The photo
 * path goes through the action sheet, a faked gallery result and the crop screen. It checks the
 * stored application and the uploaded image's size. Both paths end with status 3, and returning
 * the child screen's result finishes the chooser.
 */
package com.zenrelin.huijia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zenrelin.huijia.AppTest;
import com.zenrelin.huijia.Gallery;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.stubserver.State;
import com.zenrelin.huijia.view.account.ApplyVerificationActivity;
import com.zenrelin.huijia.view.account.InvitationCodeActivity;
import com.zenrelin.huijia.view.account.PasswordLoginActivity;
import com.zenrelin.huijia.view.account.VerificationAddressActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Verify residence with an address photo, verify with an invitation code. */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest extends AppTest {

    /** Logs in as a registered user who is not verified and has no community: the app opens the verification chooser. */
    private ApplyVerificationActivity loginUnverified() throws Exception {
        // The server thread reads this state too, so the seeded user is changed under the state's
        // lock before the app asks for it.
        synchronized (server.state()) {
            server.user("13800000001").info.fluentPut("is_verify", "0").fluentPut("community_id", "0");
        }
        PasswordLoginActivity login = login("13800000001", "abc123");
        // An unverified login gives status 2, and the login screen then starts
        // ApplyVerificationActivity, which next() returns.
        assertEquals(2, EHomeApplication.getInstance().getUserLoginStatus());
        return next(login);
    }

    @Test
    public void addressPhotoVerifiesTheUser() throws Exception {
        ApplyVerificationActivity apply = loginUnverified();
        click(apply, R.id.forum_verify_button);
        Intent toAddress = shadowOf(apply).getNextStartedActivity();
        VerificationAddressActivity screen = open(toAddress);
        // Committing with no photo is refused first.
        click(screen, R.id.btn_verification_address2_commit);
        assertEquals("请选择验证照片", toast());

        // photo: action sheet → gallery → crop
        click(screen, R.id.ll_verification_address2_image);
        // Choosing the album entry starts an ACTION_GET_CONTENT request, so the gallery result can
        // be faked below.
        tapText(screen, "从相册选择");
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Gallery.photo writes a 1000 by 800 blue picture and returns its path.
        File picture = new File(Gallery.photo("door.jpg", 1000, 800, Color.BLUE));
        // The gallery's answer is delivered straight to the screen with the file's Uri, and the
        // screen then starts the crop screen.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent toCrop = shadowOf(screen).getNextStartedActivity();
        // The crop screen is opened and its result handed back, which gives the address screen its
        // photo.
        returnResult(screen, toCrop, open(toCrop));
        click(screen, R.id.btn_verification_address2_commit);
        assertEquals("请选择小区", toast());

        // community: picked from the list, not saved to the profile
        click(screen, R.id.ll_verification_address_community);
        Intent toCommunity = shadowOf(screen).getNextStartedActivity();
        Activity select = open(toCommunity);
        ListView list = (ListView) select.findViewById(R.id.lv_select_xq_list);
        waitFor("communities", () -> !rows(list).isEmpty());
        tapRow(list, rows(list).get(1));
        returnResult(screen, toCommunity, select);
        // In this flow the picked community is only used for the application; the profile's
        // community id stays "0".
        assertEquals("0", server.user("13800000001").get("community_id"));

        type(screen, R.id.et_verification_address_address, "8号楼301室");
        click(screen, R.id.btn_verification_address2_commit);
        waitFor("verification", screen::isFinishing);

        assertEquals("申请成功", toast());
        // The first application the stub server recorded.
        JSONObject applied = server.state().verifyApplies.get(0);
        assertEquals("2", applied.getString("community_id"));
        assertEquals("8号楼301室", applied.getString("family_address"));
        String url = applied.getString("address_image");
        // The photo was uploaded to the stub server, since StubHostApplication points the upload
        // host there. The stored URL therefore starts with its /files/img_ path.
        assertTrue(url, url.startsWith(server.baseUrl() + "/files/img_"));
        // Stripping the base URL and /files/ leaves the key under which the server kept the
        // upload.
        State.Upload photo = server.file(url.substring((server.baseUrl() + "/files/").length()));
        assertNotNull(photo);
        Bitmap uploaded = android.graphics.BitmapFactory.decodeByteArray(photo.bytes, 0, photo.bytes.length);
        // The picture was 1000 by 800 but arrives 750 by 750, so it is made square at that size
        // before upload.
        assertEquals(750, uploaded.getWidth());
        assertEquals(750, uploaded.getHeight());
        // After the application the user counts as fully logged in, with the picked community 2.
        assertEquals(3, EHomeApplication.getInstance().getUserLoginStatus());
        assertEquals("2", EHomeApplication.getInstance().getNewUser().community_id);
        // Returning the address screen's result finishes the chooser.
        returnResult(apply, toAddress, screen);
        assertTrue(apply.isFinishing());
    }

    @Test
    public void invitationCodeVerifiesTheUser() throws Exception {
        ApplyVerificationActivity apply = loginUnverified();
        click(apply, R.id.forum_have_invite_code);
        Intent toCode = shadowOf(apply).getNextStartedActivity();
        InvitationCodeActivity screen = open(toCode);
        click(screen, R.id.btn_invitation_code_commit);
        // An empty code is refused locally.
        assertEquals("请输入开门邀请码", toast());
        type(screen, R.id.et_invitation_code, "NOPE00");
        click(screen, R.id.btn_invitation_code_commit);
        // An unknown code has to be refused by the server, so the test waits for its toast.
        waitFor("server answer", () -> "邀请码无效".equals(toast()));

        // SUN888 is a valid code. It verifies the user on the server and sets the community shown
        // below.
        type(screen, R.id.et_invitation_code, "SUN888");
        click(screen, R.id.btn_invitation_code_commit);
        waitFor("join", screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("1", server.user("13800000001").get("is_verify"));
        assertEquals(3, EHomeApplication.getInstance().getUserLoginStatus());
        assertEquals("阳光花园", EHomeApplication.getInstance().getNewUser().community_name);
        returnResult(apply, toCode, screen);
        assertTrue(apply.isFinishing());
    }
}
