/*
 * Tests the in-app web screen through the "HJM" JavaScript interface, calling its methods directly
 * as a page script would. Each bridge call is checked by the screen it starts, the dialog it
 * shows, the URL it loads or the result it sets. The second test opens the share dialog from an
 * activity detail screen, checks the SMS and WeChat paths and counts the server's share records
 * under the state's lock. Several steps depend on order: the page URL given to onPageStarted
 * decides whether userInfo returns credentials, and the back procedure needs a history entry made
 * first.
 */
package com.zenrelin.huijia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenrelin.huijia.AppTest;
import com.zenrelin.huijia.Gallery;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.WebActivity;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.view.account.ApplyVerificationActivity;
import com.zenrelin.huijia.view.account.PasswordLoginActivity;
import com.zenrelin.huijia.view.active.OrderDetailActivity;
import com.zenrelin.huijia.view.active.ProfileActivity;
import com.zenrelin.huijia.view.active2.ActiveDetailActivity;
import com.zenrelin.huijia.view.forum.PostFeedActivity;
import com.zenrelin.huijia.view.forum.TopicOtherActivity;
import com.zenrelin.huijia.view.me.PersonalDetailActivity;
import com.zenrelin.huijia.view.message.ChatActivity;
import com.zenrelin.huijia.view.pay.PaySuccessActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The in-app web pages with their HJM bridge, and sharing. */
@RunWith(RobolectricTestRunner.class)
public class WebShareTest extends AppTest {

    @Test
    public void webPageBridgeCallsReachTheirScreensAndUpload() throws Exception {
        login("13800000001", "abc123");
        String page = server.baseUrl() + "/h5/guide.html";
        WebActivity web = start(WebActivity.class, new Intent().putExtra(WebActivity.INTENT_URL, page).putExtra(WebActivity.INTENT_TITLE, "指南"));
        WebView view = (WebView) web.findViewById(R.id.webview);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        // The bridge object is fetched from the WebView's shadow under the name pages use.
        WebActivity.AndroidForJs hjm = (WebActivity.AndroidForJs) shadowOf(view).getJavascriptInterface("HJM");
        // a page on another host gets no credentials; the app's own page gets them
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://pages.other.example/x.html", null);
        assertEquals("{}", hjm.userInfo());
        shadowOf(view).getWebViewClient().onPageStarted(view, page, null);

        JSONObject info = JSON.parseObject(hjm.userInfo());
        String username = EHomeApplication.getInstance().getUsername();
        assertEquals(username, info.getString("username"));
        assertEquals("1", info.getJSONObject("user_info").getString("user_id"));
        String auth = username + ":" + EHomeApplication.getInstance().getPassword();
        // basicAuth is "username:password" encoded as URL-safe Base64 without line breaks.
        assertEquals(Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE), info.getString("basicAuth"));

        hjm.showChat("hx2", "李先生", "你好");
        ChatActivity chat = next(web);
        assertEquals("hx2", chat.getIntent().getStringExtra(ChatActivity.USER_ID));
        assertEquals("你好", chat.getIntent().getStringExtra(ChatActivity.DEFAULT_MESSAGE));
        // The logged-in user's own id "1" opens PersonalDetailActivity; any other id opens
        // ProfileActivity with that id.
        hjm.showUserInfo("1");
        assertEquals(PersonalDetailActivity.class, next(web).getClass());
        hjm.showUserInfo("2");
        ProfileActivity profile = next(web);
        assertEquals("2", profile.getIntent().getStringExtra("intentUserId"));
        hjm.showActivityDetail("201");
        ActiveDetailActivity detail = next(web);
        assertEquals("201", detail.getIntent().getStringExtra(ActiveDetailActivity.INTENT_ACTIVE_ID));
        hjm.topicDetailPage(3);
        TopicOtherActivity topic = next(web);
        assertEquals(3, topic.getIntent().getIntExtra("ENTRY_KEY_FEED_REF_ID", 0));
        hjm.postFeedPage("#晒晒#");
        assertEquals(PostFeedActivity.class, next(web).getClass());
        hjm.showVerify();
        assertEquals(ApplyVerificationActivity.class, next(web).getClass());
        hjm.showLogin();
        assertEquals(PasswordLoginActivity.class, next(web).getClass());
        // A page share request opens the share dialog titled "邀请邻居", with the SMS channel hidden.
        hjm.sharePage("{\"isShare\":1,\"imageUrl\":\"\",\"content\":\"c\",\"title\":\"t\",\"pageUrl\":\"" + page + "\"}");
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("邀请邻居", ((TextView) share.findViewById(R.id.tv_share_dialog_title)).getText().toString());
        assertEquals(View.GONE, share.findViewById(R.id.ll_share_dialog_sms).getVisibility());
        share.dismiss();
        // applyVolunteer sets verify_type to "5" on the app's user object.
        hjm.applyVolunteer();
        assertEquals("5", EHomeApplication.getInstance().getNewUser().verify_type);

        // an order paid from its detail screen reloads the page and shows the payment success
        hjm.showOrderDetail("9");
        OrderDetailActivity order = next(web);
        assertEquals("actionTypeWeb", order.getIntent().getStringExtra("intentActionType"));
        // The order screen's result is supplied with the order id and body; the web screen then
        // starts PaySuccessActivity for that order.
        shadowOf(web).receiveResult(order.getIntent(), 11, new Intent().putExtra("dataOrderId", "9").putExtra("dataOrderBody", "烘焙课"));
        PaySuccessActivity paid = next(web);
        assertEquals("9", paid.getIntent().getStringExtra("intentOrderId"));

        // the page's back procedure: skip the pages it names and go to its url
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, page + "#step2");
        hjm.setBackProcedure(1, page + "#done");
        web.onBackPressed();
        assertEquals(page + "#done", shadowOf(view).getLastLoadedUrl());

        // a photo from the album, cropped, uploaded, handed to the page
        hjm.onTakePhoto();
        // settle gives the photo option dialog time to appear before its album button is tapped.
        settle(200);
        web.getWindow().getDecorView().findViewById(102).performClick(); // "从相册选择"
        Intent album = shadowOf(web).getNextStartedActivityForResult().intent;
        File photo = new File(Gallery.photo("album.jpg", 80, 80, 0xffe76f51));
        shadowOf(web).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(web).getNextStartedActivityForResult().intent;
        // the system's crop screen writes its output where asked
        Files.copy(photo.toPath(), Paths.get(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), StandardCopyOption.REPLACE_EXISTING);
        // After the crop result arrives, the picture is uploaded and the page gets its URL through
        // a javascript:uploadImage('...') call.
        shadowOf(web).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitFor("upload", () -> shadowOf(view).getLastLoadedUrl().startsWith("javascript:uploadImage("));
        // The key is the text between the first pair of single quotes, with the image host
        // removed; the server must hold non-empty bytes under it.
        String key = shadowOf(view).getLastLoadedUrl().split("'")[1].replace("http://avatar.homeapp.example/", "");
        assertTrue(server.file(key).bytes.length > 0);

        // useCoupon finishes the screen with RESULT_OK and returns the coupon id and the price as
        // strings, so price 5 comes back as "5".
        hjm.useCoupon("{\"coupon_id\":\"c1\",\"title\":\"满减券\",\"price\":5}");
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertEquals("c1", shadowOf(web).getResultIntent().getStringExtra(WebActivity.DATA_COUPON_ID));
        assertEquals("5", shadowOf(web).getResultIntent().getStringExtra(WebActivity.DATA_COUPON_PRICE));
        assertTrue(web.isFinishing());
    }

    @Test
    public void shareDialogOffersTheRequestedChannelsAndSendsBySmsOrWechat() throws Exception {
        login("13800000001", "abc123");
        ActiveDetailActivity detail = start(ActiveDetailActivity.class, new Intent().putExtra(ActiveDetailActivity.INTENT_ACTIVE_ID, "201"));
        waitFor("activity", () -> "亲子烘焙课".contentEquals(((TextView) detail.findViewById(R.id.tv_title_text)).getText()));
        click(detail, R.id.ib_title_right);
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("分享给好友，邀请一起参加活动", ((TextView) share.findViewById(R.id.tv_share_dialog_title)).getText().toString());
        // For an activity share all four channels are visible: WeChat, WeChat moments, SMS and
        // neighbours.
        for (int id : new int[]{R.id.ll_share_dialog_wechat, R.id.ll_share_dialog_wechat_linetime, R.id.ll_share_dialog_sms, R.id.ll_share_dialog_neighbor}) {
            assertEquals(View.VISIBLE, share.findViewById(id).getVisibility());
        }
        share.findViewById(R.id.ll_share_dialog_sms).performClick();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        String body = sms.getStringExtra("sms_body");
        assertTrue(body, body.startsWith("【回家么】亲子烘焙课，"));
        // The SMS body begins with "【回家么】" and the activity title and ends with the server's share
        // page for type activity and id 201.
        assertTrue(body, body.endsWith("链接地址:" + server.baseUrl() + "/huijia/share.html?type=activity&id=201"));
        // Choosing a channel closes the dialog.
        assertFalse(share.isShowing());
        // Each share is recorded by the server, so the count rises by one per channel chosen.
        waitFor("share counted", () -> shares() == 1);

        // WeChat: the thumbnail is fetched, then the request goes to WeChat (not installed here)
        click(detail, R.id.ib_title_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_dialog_wechat).performClick();
        // Choosing WeChat first shows a progress dialog while the thumbnail is fetched; it closes
        // when the fetch is done.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor("thumbnail", () -> !progress.isShowing());
        waitFor("share counted", () -> shares() == 2);
    }

    private int shares() {
        // shares is read under the state's lock because the server adds to it while requests run.
        synchronized (server.state()) {
            return server.state().shares.size();
        }
    }
}
