/*
 * Robolectric tests of a feed's page, each opened by tapping its row on the forum tab of
 * MainActivity and waiting until the loading layout is gone. They cover commenting and replying,
 * the likers list and its paging, deleting, reporting, sharing, the comment input checks and a
 * deleted feed, and they compare the page with the stub server's state. main and opened keep the
 * tab and the intent it started, so a page's result can be returned to the tab and the tab's list
 * checked afterwards. Edits to server.state() are made inside synchronized blocks on that object.
 */
package com.zenrelin.huijia.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.MainActivity;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.business.forum.model.ThumbUserItemModel;
import com.zenrelin.huijia.stubserver.State;
import com.zenrelin.huijia.view.active.ProfileActivity;
import com.zenrelin.huijia.view.forum.FeedDetailActivity;
import com.zenrelin.huijia.view.forum.ThumbUserListActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A feed's page, opened from the feed tab. */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailTest extends ForumTestBase {
    /**
     * Set by openFeed, or by a test before it calls tapFeed; tapFeed and the list-refresh checks
     * read it.
     */
    private MainActivity main;
    /**
     * The intent the tab last started, which returnResult needs to deliver the page's result to
     * the tab.
     */
    private Intent opened;

    /** Logs in as user 1 (author of feed 301) and opens the feed's page from its row on the feed tab. */
    private FeedDetailActivity openFeed(String feedId) throws Exception {
        login("13800000001", "abc123");
        main = openForumTab();
        return loaded(tapFeed(feedId));
    }

    /** Taps the feed's row on the feed tab and opens the page it starts. */
    private FeedDetailActivity tapFeed(String feedId) throws Exception {
        // Finds the feed's row by id in the tab's list and taps it, which makes the tab start the
        // detail page.
        tapRow(feedList(main), feed(feedList(main), feedId));
        opened = shadowOf(main).getNextStartedActivity();
        return open(opened);
    }

    private static FeedDetailActivity loaded(FeedDetailActivity detail) {
        // The loading layout goes GONE once the feed has loaded, which is the only readiness
        // signal used here.
        waitFor("feed", () -> detail.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
        return detail;
    }

    private static List<Object> comments(FeedDetailActivity detail) {
        return rows((ListView) detail.findViewById(R.id.lv_dynamic_detail_list));
    }

    private static String commentText(FeedDetailActivity detail, int index) {
        ListView list = (ListView) detail.findViewById(R.id.lv_dynamic_detail_list);
        // Builds the row view for the comment at this index so its content text can be read.
        View row = rowView(list, comments(detail).get(index));
        return text(row, R.id.tv_dynamic_detail_lv_item_content);
    }

    private State.Feed serverFeed(String id) {
        // Returns the server's live feed, so its comments, thumbs and deleted flag reflect what
        // the page has sent.
        return server.state().feeds.get(id);
    }

    private void send(FeedDetailActivity detail, String text) {
        EditText box = (EditText) detail.findViewById(R.id.et_sendmessage);
        // Typing at the cursor goes through the box's input handling, so the length limit applies
        // as it would for a user.
        typeAtCursor(box, text);
        detail.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void commentOnAFeedThenReplyToANeighbour() throws Exception {
        login("13800000001", "abc123");
        main = openForumTab();
        FeedDetailActivity detail;
        synchronized (server.state()) { // the server answers nothing yet: the page shows the tab's copy at once
            detail = tapFeed("301");
            assertEquals("今天烤了蛋糕，欢迎邻居们来尝尝~", text(detail, R.id.tv_home_lv_item_content));
        }
        loaded(detail);
        // Feed 301 starts with this one comment; the size checks below count from it.
        assertEquals("谢谢张阿姨！", commentText(detail, 0));

        send(detail, "蛋糕还有吗");
        waitFor("comment", () -> comments(detail).size() == 2);
        JSONObject stored = serverFeed("301").comments.get(1);
        assertEquals("蛋糕还有吗", stored.getString("content"));
        // A top-level comment is stored with reply_user_id "0".
        assertEquals("0", stored.getString("reply_user_id"));

        ListView list = (ListView) detail.findViewById(R.id.lv_dynamic_detail_list);
        // Tapping a comment makes its author the reply target: the hint names them, and the reply
        // is stored with their id "2".
        tapRow(list, comments(detail).get(0));
        assertEquals("回复：李先生", ((EditText) detail.findViewById(R.id.et_sendmessage)).getHint().toString());
        send(detail, "明天再烤");
        waitFor("reply", () -> comments(detail).size() == 3);
        assertEquals("2", serverFeed("301").comments.get(2).getString("reply_user_id"));
        assertEquals("回复@李先生：明天再烤", commentText(detail, 2));
        // The page's own comment counter now reads 3.
        assertEquals("3", text(detail, R.id.tv_dynamic_lv_item_comment));

        // Leaving the page returns its result to the tab, which then reloads and shows the new
        // comment count.
        detail.onBackPressed();
        returnResult(main, opened, detail);
        waitFor("list refresh", () -> feed(feedList(main), "301").comment_count == 3);
    }

    @Test
    public void seeWhoLikedAFeed() throws Exception {
        synchronized (server.state()) { // 21 more neighbours like it after 李先生: two pages, newest first
            // Adds users 901 to 921, named 邻居1 to 邻居21, as likers of 301 with thumb values t1 to
            // t21.
            for (int i = 1; i <= 21; i++) {
                State.User u = new State.User();
                u.info.fluentPut("user_id", String.valueOf(900 + i)).fluentPut("name", "邻居" + i);
                server.state().users.put(u.id(), u);
                serverFeed("301").thumbs.put(u.id(), "t" + i);
            }
        }
        FeedDetailActivity detail = openFeed("301");
        TextView strip = (TextView) detail.findViewById(R.id.tv_thumb_num);
        // 22 likers: the 21 added above plus 李先生.
        assertEquals("22人赞过", strip.getText().toString());
        ((View) strip.getParent()).performClick();
        ThumbUserListActivity likers = next(detail);
        ListView list = (ListView) likers.findViewById(R.id.lv_thubm_user_list);
        // The first page shows 20 likers, and the footer loads the other 2.
        waitFor("likers", () -> rows(list).size() == 20);
        // Pending requests are finished before the footer is clicked.
        finishRequests();
        list.findViewById(R.id.xlistview_footer_content).performClick(); // 查看更多
        waitFor("more likers", () -> rows(list).size() == 22);
        // With the newest first, 李先生 is last at index 21, and the profile he opens carries user id
        // "2".
        assertEquals("李先生", ((ThumbUserItemModel) rows(list).get(21)).post_user_info.name);
        tapRow(list, rows(list).get(21));
        Intent profile = shadowOf(likers).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("intentUserId"));
    }

    @Test
    public void deleteMyOwnFeed() throws Exception {
        FeedDetailActivity detail = openFeed("301");
        // The "更多" menu offers delete for user 1's own feed.
        tapText(detail, "更多");
        tapText(detail, "删除");
        waitFor("deleted", () -> detail.isFinishing());
        assertEquals("删除成功", toast());
        assertTrue(serverFeed("301").deleted);
        // The page finishes with RESULT_DELETE_DYNAMIC, and after the result is returned the tab's
        // list no longer has feed 301.
        assertEquals(FeedDetailActivity.RESULT_DELETE_DYNAMIC, shadowOf(detail).getResultCode());
        returnResult(main, opened, detail);
        waitFor("list refresh", () -> feed(feedList(main), "301") == null);
    }

    @Test
    public void reportSomeoneElsesFeed() throws Exception {
        // Feed 302 is not user 1's, so the menu offers report instead of delete.
        FeedDetailActivity detail = openFeed("302");
        tapText(detail, "更多");
        tapText(detail, "举报");
        tapText(detail, "虚假信息");
        waitFor("reported", () -> "举报成功".equals(toast()));
        JSONObject report = server.state().reports.get(0);
        assertEquals("302", report.getString("target"));
        assertEquals("虚假信息", report.getString("reason"));
    }

    @Test
    public void shareAFeedToWechatFriends() throws Exception {
        FeedDetailActivity detail = openFeed("301");
        tapText(detail, "更多");
        tapText(detail, "分享");
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_dialog_wechat).performClick();
        waitFor("share recorded", () -> !server.state().shares.isEmpty());
        JSONObject share = server.state().shares.get(0);
        assertEquals("301", share.getString("id"));
        // The share recorded by the server carries the feed id and this device's hardware symbol
        // as vid.
        assertEquals(EHomeApplication.getInstance().getHardwareSymbol(), share.getString("vid"));
    }

    @Test
    public void commentInputChecksAndADeletedFeed() throws Exception {
        FeedDetailActivity detail = openFeed("301");
        // Input made of spaces alone is refused with a toast.
        send(detail, "   ");
        assertEquals("请输入回复内容", toast());

        EditText box = (EditText) detail.findViewById(R.id.et_sendmessage);
        box.setText("");
        // Typing 201 characters keeps only 200 and shows the length toast; no comment reaches the
        // server, which still holds one.
        typeAtCursor(box, new String(new char[201]).replace('\0', '好'));
        assertEquals("长度不能超过200个字", toast());
        assertEquals(200, box.getText().length());
        finishRequests();
        assertEquals(1, serverFeed("301").comments.size());

        // Feed 302 is deleted on the server only, so the tab still lists it.
        synchronized (server.state()) {
            serverFeed("302").deleted = true;
        }
        detail.finish();
        tapRow(feedList(main), feed(feedList(main), "302"));
        FeedDetailActivity gone = next(main);
        waitFor("deleted notice", () -> findText(gone.getWindow().getDecorView(), "该话题已被删除") != null);
        // A deleted feed shows a notice and hides the send bar.
        assertEquals(View.GONE, gone.findViewById(R.id.send_message).getVisibility());
    }
}
