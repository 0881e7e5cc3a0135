package com.zenrelin.huijia.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.MainActivity;
import com.zenrelin.huijia.net.business.forum.model.FeedListActivityTopicModel;
import com.zenrelin.huijia.net.business.forum.model.FeedListDataModel;

import com.zenrelin.huijia.view.account.InvitationCodeActivity;
import com.zenrelin.huijia.view.forum.ForumMainActivity;
import com.zenrelin.huijia.view.account.PasswordLoginActivity;
import com.zenrelin.huijia.view.account.SelectCommunityActivity;
import com.zenrelin.huijia.view.account.VerificationAddressActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J29: the community feed tab; its status panels. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest extends ForumTestBase {

    @Test
    public void communityFeedShowsBannersTopicCardAndPagesByPullAndLoadMore() throws Exception {
        for (int i = 1; i <= 20; i++) {
            neighbourPosts("第" + i + "条", String.format("2024-06-01 10:%02d:00", i));
        }
        login("13800000001", "abc123");
        MainActivity main = openForumTab();
        ListView list = feedList(main);

        assertEquals("阳光花园", ((TextView) forumView(main).findViewById(R.id.tv_title_text)).getText().toString());
        assertEquals(2, ((ViewPager) forumView(main).findViewById(R.id.vp)).getAdapter().getCount());
        List<Object> rows = rows(list);
        assertEquals(21, rows.size()); // first page of 20 feeds, the activity card from index 2
        assertEquals("第20条", ((FeedListDataModel) rows.get(0)).content);
        assertEquals("亲子烘焙课", ((FeedListActivityTopicModel) rows.get(2)).title);

        list.findViewById(R.id.xlistview_footer_content).performClick();
        waitFor("next page", () -> rows(list).size() == 25);
        assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_content).getVisibility());

        neighbourPosts("刚刚发的", "2024-06-02 08:00:00");
        pullDown(list);
        waitFor("refresh", () -> "刚刚发的".equals(((FeedListDataModel) rows(list).get(0)).content));
        assertEquals(21, rows(list).size()); // the first page again
    }

    @Test
    public void feedTabGuidesGuestsUnverifiedAndHomelessUsersAndWarnsVisitorsOnce() throws Exception {
        MainActivity main = openForumTab();
        main.findViewById(R.id.forum_login_button).performClick();
        assertEquals(PasswordLoginActivity.class.getName(), next(main));

        server.user("13800000001").info.put("is_verify", "0");
        login("13800000001", "abc123");
        main = openForumTab();
        main.findViewById(R.id.forum_verify_button).performClick();
        assertEquals(VerificationAddressActivity.class.getName(), next(main));
        main.findViewById(R.id.forum_have_invite_code).performClick();
        assertEquals(InvitationCodeActivity.class.getName(), next(main));

        server.user("13800000001").info.put("is_verify", "1");
        server.user("13800000001").info.put("community_id", "0");
        login("13800000001", "abc123");
        main = openForumTab();
        main.findViewById(R.id.forum_back_button).performClick();
        assertEquals(SelectCommunityActivity.class.getName(), next(main));

        server.user("13800000001").info.put("community_id", "1");
        login("13800000001", "abc123");
        main = openForumTab();
        assertEquals(View.GONE, statusPanel(main).getVisibility());
        main.saveCommunityInfo("2", "翠湖苑"); // what picking another community on the activity tab does
        main.findViewById(R.id.btn1).performClick();
        main.findViewById(R.id.btn2).performClick();
        settle(300);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(findText(tip.getWindow().getDecorView(), main.getString(R.string.forum_different_community)));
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
        waitFor("my counts", () -> "2".equals(((TextView) main.findViewById(R.id.tv_my_topic)).getText().toString()));
        main.findViewById(R.id.ll_my_topic_container).performClick();
        ForumMainActivity mine = open(shadowOf(main).getNextStartedActivity());
        ListView list = (ListView) mine.findViewById(R.id.lv_feed_list);
        waitFor("my feeds", () -> rows(list).size() == 2);

        assertEquals("我的邻里圈", ((TextView) mine.findViewById(R.id.tv_title_text)).getText().toString());
        assertEquals("301", ((FeedListDataModel) rows(list).get(0)).feed_id);
        assertEquals("303", ((FeedListDataModel) rows(list).get(1)).feed_id);
        assertEquals(View.GONE, mine.findViewById(R.id.forum_jumptocreatepost_button).getVisibility());
        assertNull(mine.findViewById(R.id.vp));
    }

    private static String next(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }
}
