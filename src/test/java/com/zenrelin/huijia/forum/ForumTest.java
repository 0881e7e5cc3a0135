/*
 * Drives the neighbourhood feed tab, and the screens it opens, under Robolectric against the stub
 * server in `server`, then checks both the app's views and what the server recorded. Each test
 * seeds or changes server data first, through neighbourPosts, setUser or the state map, so that
 * the app's next load or login picks it up. Rows are checked through the list adapter's items
 * (rows, feed, rowView), not through what is on screen. waitFor polls until an asynchronous load
 * has answered. Server state is read and written inside synchronized blocks on server.state().
 */
package com.zenrelin.huijia.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.MainActivity;
import com.zenrelin.huijia.net.business.forum.model.FeedListActivityTopicModel;
import com.zenrelin.huijia.net.business.forum.model.FeedListDataModel;
import com.zenrelin.huijia.view.account.InvitationCodeActivity;
import com.zenrelin.huijia.view.account.PasswordLoginActivity;
import com.zenrelin.huijia.view.account.SelectCommunityActivity;
import com.zenrelin.huijia.view.account.VerificationAddressActivity;
import com.zenrelin.huijia.view.forum.FeedDetailActivity;
import com.zenrelin.huijia.view.forum.ForumMainActivity;
import com.zenrelin.huijia.view.forum.ForumPageExchangeManager;
import com.zenrelin.huijia.view.forum.PostFeedActivity;
import com.zenrelin.huijia.view.forum.TopicBannerActivity;
import com.zenrelin.huijia.view.forum.TopicFeedActivity;
import com.zenrelin.huijia.view.home.ViewPagerActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The feed tab and its status panels, likes, topics, one user's feeds, photos. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest extends ForumTestBase {

    @Test
    public void communityFeedShowsBannersTopicCardAndPagesByPullAndLoadMore() throws Exception {
        // Twenty posts, created at minutes 01 to 20, fill a first page; the newest, "第20条" at
        // 10:20, must head the list.
        for (int i = 1; i <= 20; i++) {
            neighbourPosts("第" + i + "条", String.format("2024-06-01 10:%02d:00", i));
        }
        // Login comes after the seeding, so the tab's first load already contains these posts.
        login("13800000001", "abc123");
        MainActivity main = openForumTab();
        ListView list = feedList(main);

        assertEquals("阳光花园", ((TextView) forumView(main).findViewById(R.id.tv_title_text)).getText().toString());
        // The banner pager must hold exactly two banners.
        assertEquals(2, ((ViewPager) forumView(main).findViewById(R.id.vp)).getAdapter().getCount());
        List<Object> rows = rows(list);
        // 21 rows are the 20 feeds plus one activity card, which sits at index 2 according to the
        // check below.
        assertEquals(21, rows.size()); // first page of 20 feeds, the activity card from index 2
        assertEquals("第20条", ((FeedListDataModel) rows.get(0)).content);
        assertEquals("亲子烘焙课", ((FeedListActivityTopicModel) rows.get(2)).title);

        finishRequests(); // a load still running would swallow the tap
        // Tapping the list footer loads the next page, which is appended; the count must reach 25.
        list.findViewById(R.id.xlistview_footer_content).performClick();
        waitFor("next page", () -> rows(list).size() == 25);
        // Once that page has come back, the footer is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_content).getVisibility());

        // A post newer than any loaded one; only a refresh can bring it into the list.
        neighbourPosts("刚刚发的", "2024-06-02 08:00:00");
        // Simulates a drag from the top of the list; the refresh is done once the new post is row
        // 0.
        pullDown(list);
        waitFor("refresh", () -> "刚刚发的".equals(((FeedListDataModel) rows(list).get(0)).content));
        // A refresh replaces the list with the first page instead of appending to it, so the count
        // is 21 again.
        assertEquals(21, rows(list).size()); // the first page again
    }

    @Test
    public void feedTabGuidesGuestsUnverifiedAndHomelessUsersAndWarnsVisitorsOnce() throws Exception {
        // No one is logged in yet, so the status panel offers the login button.
        MainActivity main = openForumTab();
        main.findViewById(R.id.forum_login_button).performClick();
        // The tap started the password login screen.
        assertEquals(PasswordLoginActivity.class, next(main).getClass());

        // setUser only changes the stub server's copy of the user, so the app sees the change only
        // after the login is repeated.
        setUser("is_verify", "0");
        login("13800000001", "abc123");
        main = openForumTab();
        main.findViewById(R.id.forum_verify_button).performClick();
        assertEquals(VerificationAddressActivity.class, next(main).getClass());
        main.findViewById(R.id.forum_have_invite_code).performClick();
        assertEquals(InvitationCodeActivity.class, next(main).getClass());

        // The user is verified but has no community (id "0"), so the panel offers the button that
        // leads to choosing a community.
        setUser("is_verify", "1");
        setUser("community_id", "0");
        login("13800000001", "abc123");
        main = openForumTab();
        main.findViewById(R.id.forum_back_button).performClick();
        assertEquals(SelectCommunityActivity.class, next(main).getClass());

        // With community 1, nothing blocks the feed and the status panel is hidden.
        setUser("community_id", "1");
        login("13800000001", "abc123");
        main = openForumTab();
        assertEquals(View.GONE, statusPanel(main).getVisibility());
        // Saves a different community, so leaving the feed tab and coming back (btn1, then btn2)
        // brings up the different-community tip.
        main.saveCommunityInfo("2", "翠湖苑"); // what picking another community on the activity tab does
        main.findViewById(R.id.btn1).performClick();
        main.findViewById(R.id.btn2).performClick();
        // Lets the dialog come up before it is looked up.
        settle(300);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(findText(tip.getWindow().getDecorView(), main.getString(R.string.forum_different_community)));
        // A second round trip between the tabs must show no new dialog: the latest dialog is still
        // the first one, so the warning appears once.
        main.findViewById(R.id.btn1).performClick();
        main.findViewById(R.id.btn2).performClick();
        settle(300);
        assertSame(tip, ShadowDialog.getLatestDialog());
    }

    @Test
    public void myFeedsOpenFromTheHomeTabWithOnlyMyPosts() throws Exception {
        login("13800000001", "abc123");
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.btn4).performClick();
        // Waits until the home tab shows the count of my posts, which matches the two feeds listed
        // below.
        waitFor("my counts", () -> "2".equals(text(main, R.id.tv_my_topic)));
        main.findViewById(R.id.ll_my_topic_container).performClick();
        ForumMainActivity mine = next(main);
        ListView list = (ListView) mine.findViewById(R.id.lv_feed_list);
        // Only my posts are listed, with no activity card among them.
        waitFor("my feeds", () -> rows(list).size() == 2);

        assertEquals("我的邻里圈", text(mine, R.id.tv_title_text));
        // My own feeds, 301 and then 303, in this order.
        assertEquals("301", ((FeedListDataModel) rows(list).get(0)).feed_id);
        assertEquals("303", ((FeedListDataModel) rows(list).get(1)).feed_id);
        // This list shows neither the button to post nor the banner pager.
        assertEquals(View.GONE, mine.findViewById(R.id.forum_jumptocreatepost_button).getVisibility());
        assertNull(mine.findViewById(R.id.vp));
    }

    @Test
    public void likeAndUnlikeAFeedFromItsRow() throws Exception {
        login("13800000001", "abc123");
        MainActivity main = openForumTab();
        ListView list = feedList(main);
        // the row is looked up again each time: a reload of the list brings new items
        rowView(list, feed(list, "302")).findViewById(R.id.ll_feed_item_thumb_container).performClick();
        // liked reads the server's record, not the row, so the wait ends only when the request has
        // been handled.
        waitFor("liked", () -> liked("302"));
        // The row shows the like count when there are likes, and the placeholder text "赞" when
        // there are none.
        assertEquals("1", thumbText(list, feed(list, "302")));
        rowView(list, feed(list, "302")).findViewById(R.id.ll_feed_item_thumb_container).performClick();
        waitFor("unliked", () -> !liked("302"));
        assertEquals("赞", thumbText(list, feed(list, "302")));

        // on the feed's page, liked by a neighbour too after me: unliking drops my avatar, not theirs
        tapRow(list, feed(list, "302"));
        // Opens the detail page of feed 302; it has loaded once its loading layout is hidden.
        FeedDetailActivity detail = next(main);
        waitFor("feed", () -> detail.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
        detail.findViewById(R.id.ll_feed_item_thumb_container).performClick();
        waitFor("liked", () -> liked("302"));
        // A second liker, user "2", is written straight into the server state under its lock; the
        // detail page sees it only after the pull-to-refresh below.
        synchronized (server.state()) {
            server.state().feeds.get("302").thumbs.put("2", "t2");
        }
        pullDown((ListView) detail.findViewById(R.id.lv_dynamic_detail_list));
        waitFor("two likers", () -> "2人赞过".equals(text(detail, R.id.tv_thumb_num)));
        detail.findViewById(R.id.ll_feed_item_thumb_container).performClick();
        waitFor("unliked", () -> !liked("302"));
        assertEquals("1人赞过", text(detail, R.id.tv_thumb_num));
        // Reads the private field by reflection: the first remaining entry in thumbup_list must be
        // user "2", not me.
        Field shown = FeedDetailActivity.class.getDeclaredField("information"); // the avatars are drawn from it
        shown.setAccessible(true);
        assertEquals("2", ((FeedListDataModel) shown.get(detail)).thumbup_list.get(0).user_id);
    }

    /**
     * Writes one field of the test user's info on the stub server, under the state lock.
     */
    private void setUser(String field, String value) {
        synchronized (server.state()) {
            server.user("13800000001").info.put(field, value);
        }
    }

    /**
     * Whether user "1" is among the likers of the feed on the server; the feed must exist there,
     * or the lookup fails with a NullPointerException.
     */
    private boolean liked(String feedId) {
        synchronized (server.state()) {
            return server.state().feeds.get(feedId).thumbs.containsKey("1");
        }
    }

    /**
     * Builds the row view afresh from the adapter, so the text reflects the item's current data.
     */
    private static String thumbText(ListView list, FeedListDataModel feed) {
        return ((TextView) rowView(list, feed).findViewById(R.id.tv_dynamic_lv_item_thumb)).getText().toString();
    }

    @Test
    public void topicFromABannerIsSharedAndJoined() throws Exception {
        login("13800000001", "abc123");
        MainActivity main = openForumTab();
        ViewPager banners = (ViewPager) forumView(main).findViewById(R.id.vp);
        // Taps the first banner.
        banners.getChildAt(0).performClick(); // "晒晒我家的阳台"
        TopicFeedActivity topic = next(main);
        // The banner opens a TopicBannerActivity, which is a TopicFeedActivity; the join button
        // becoming visible shows the topic has loaded.
        assertEquals(TopicBannerActivity.class, topic.getClass());
        waitFor("topic", () -> topic.findViewById(R.id.forum_jumptojoin_button).getVisibility() == View.VISIBLE);
        assertEquals("晒晒我家的阳台", text(topic, R.id.tv_operate_title));
        // Nobody has posted to the topic yet.
        assertEquals("0人正在讨论", text(topic, R.id.tv_operate_personnum));

        // The title's right button opens the share dialog; tapping the WeChat entry makes the
        // server record a share of type "topic" with id 101.
        topic.findViewById(R.id.ib_title_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_dialog_wechat).performClick();
        waitFor("share recorded", () -> !server.state().shares.isEmpty());
        assertEquals("topic", server.state().shares.get(0).getString("type"));
        assertEquals("101", server.state().shares.get(0).getString("id"));

        topic.findViewById(R.id.forum_jumptojoin_button).performClick();
        // The intent is kept so that returnResult can later deliver the post screen's result to
        // the topic page.
        Intent toPost = shadowOf(topic).getNextStartedActivity();
        PostFeedActivity post = open(toPost);
        EditText edit = (EditText) post.findViewById(R.id.editText);
        // The post screen opens already holding the topic's tag; typeAtCursor adds the text after
        // it.
        assertEquals("#晒图#", edit.getText().toString());
        typeAtCursor(edit, "我家的月季开了");
        post.findViewById(R.id.ib_title_right).performClick();
        // The post screen finishing is the sign that the post succeeded.
        waitFor("posted", () -> post.isFinishing());
        // Hands the finished post screen's result back to the topic page, which then reloads its
        // list.
        returnResult(topic, toPost, post);
        ListView list = (ListView) topic.findViewById(R.id.lv_topic_feed_list);
        waitFor("topic refresh", () -> rows(list).size() == 1);
        assertEquals("#晒图#我家的月季开了", ((FeedListDataModel) rows(list).get(0)).content);
        // The new feed is the first in server.feeds(), tied to the topic by refId 101 and feedType
        // 9.
        assertEquals(101, server.feeds().get(0).refId);
        assertEquals(9, server.feeds().get(0).feedType);

        // the activity card's discussion lists the activity's posts it counts
        tapRow(feedList(main), rows(feedList(main)).stream().filter(r -> r instanceof FeedListActivityTopicModel).findFirst().get());
        // The activity card's discussion counts and lists one post, feed 304.
        TopicFeedActivity card = next(main);
        ListView cardFeeds = (ListView) card.findViewById(R.id.lv_topic_feed_list);
        waitFor("card feeds", () -> rows(cardFeeds).size() == 1);
        assertEquals("1人正在讨论", text(card, R.id.tv_operate_personnum));
        assertEquals("304", ((FeedListDataModel) rows(cardFeeds).get(0)).feed_id);

        // an activity's discussion, as the activity page's "查看全部" opens it
        ForumPageExchangeManager.exchangeTopicFeedActivity(main, 201, 10, -1);
        // The screen the manager started for the given ids shows the activity's title and the same
        // feed 304.
        TopicFeedActivity activityTopic = next(main);
        ListView feeds = (ListView) activityTopic.findViewById(R.id.lv_topic_feed_list);
        waitFor("activity feeds", () -> rows(feeds).size() == 1);
        assertEquals("亲子烘焙课", text(activityTopic, R.id.tv_operate_title));
        assertEquals("304", ((FeedListDataModel) rows(feeds).get(0)).feed_id);
    }

    @Test
    public void viewAFeedPhotoFullScreenAndSaveIt() throws Exception {
        // External storage has to report itself mounted for saving to go ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a storage card is in
        login("13800000001", "abc123");
        MainActivity main = openForumTab();
        ListView list = feedList(main);
        FeedListDataModel feed = feed(list, "301");
        ViewGroup images = (ViewGroup) rowView(list, feed).findViewById(R.id.ll_feed_item_images_wrapper);
        ((ViewGroup) images.getChildAt(0)).getChildAt(0).performClick();
        // Tapping the first image of feed 301 opens the full-screen viewer.
        ViewPagerActivity viewer = next(main);
        // The title "1/1" shows the feed has a single photo, and the caption is the feed's text.
        assertEquals("1/1", text(viewer, R.id.tv_title_text));
        assertEquals(feed.content, text(viewer, R.id.text));
        // The photo view becomes visible once the image has loaded.
        waitFor("photo", () -> viewer.findViewById(R.id.photoView).getVisibility() == View.VISIBLE);

        viewer.findViewById(R.id.ib_title_right).performClick(); // 保存
        // Saving shows a success toast and records one insert in the shadow content resolver.
        assertTrue(toast().startsWith("保存成功!"));
        assertEquals(1, shadowOf(viewer.getContentResolver()).getInsertStatements().size());
    }

}
