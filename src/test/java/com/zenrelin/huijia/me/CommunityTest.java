/*
 * Each test opens the home tab through openHome, or logs in and starts a screen directly, then
 * checks its views and the intents it starts. Where the app acts on the server, such as an
 * invitation or a report, the test reads the record out of server.state().
 */
package com.zenrelin.huijia.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.MainActivity;
import com.zenrelin.huijia.activity.WebActivity;
import com.zenrelin.huijia.net.business.community.model.CommunityNeighborsUserModel;
import com.zenrelin.huijia.view.active.NeighborListActivity;
import com.zenrelin.huijia.view.active.ProfileActivity;
import com.zenrelin.huijia.view.me.InviteNeighborActivity;
import com.zenrelin.huijia.view.me.PersonalDetailActivity;
import com.zenrelin.huijia.widget.InfoBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "我的家" tab, its web rows and phone, neighbours, invitations, a neighbour's profile. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest extends MeTest {

    /**
     * The value text of an InfoBar, as opposed to its label text.
     */
    private static String value(MainActivity main, int infoBar) {
        return ((InfoBar) main.findViewById(infoBar)).getmValueText().getText().toString();
    }

    @Test
    public void dashboardShowsMyDetailsAndTheTipLeadsToMyProfile() throws Exception {
        // The avatar is cleared before the tab opens, so the tip asks for the profile to be
        // completed.
        server.user(MOBILE).info.put("avatar", "");
        MainActivity main = openHome();
        assertEquals("张阿姨", text(main, R.id.tv_user_name));
        assertEquals("达人", text(main, R.id.tv_user_status));
        // Counts of my posts and my coupons.
        assertEquals("2", text(main, R.id.tv_my_topic));
        assertEquals("1", text(main, R.id.tv_my_coupon));
        assertEquals("阳光花园", ((InfoBar) main.findViewById(R.id.community_my_infobar)).getmLabelText().getText().toString());
        // The service phone; the same number is dialled in the next test.
        assertEquals("021-50000001", value(main, R.id.community_utility_phone));
        assertEquals("2人", value(main, R.id.community_neighbour_infobar));
        // no avatar: the tip asks to complete the profile and opens it
        assertEquals("完善个人资料，让邻居更了解你", text(main, R.id.tv_tips));
        assertEquals("立即完善", text(main, R.id.tv_tips_action));
        // The tip opens PersonalDetailActivity.
        click(main, R.id.ll_user_info_tips_container);
        assertEquals(PersonalDetailActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // no activity joined yet
        click(main, R.id.ll_my_play_container);
        // With no activity joined, tapping the row only shows a toast.
        assertEquals("您还没有参加过活动", toast());
    }

    @Test
    public void serviceRowsOpenTheirPagesAndThePhoneDialsTheOffice() throws Exception {
        MainActivity main = openHome();
        click(main, R.id.community_my_infobar);
        Intent page = shadowOf(main).getNextStartedActivity();
        // The community row opens a web page for community id 1, with its title.
        assertEquals(server.baseUrl() + "/h5/community.html?id=1", page.getStringExtra(WebActivity.INTENT_URL));
        assertEquals("小区详情", page.getStringExtra(WebActivity.INTENT_TITLE));
        // The phone row starts ACTION_DIAL with a tel: URI built from the displayed number.
        click(main, R.id.community_utility_phone);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-50000001", dial.getDataString());
        // The points row opens a WebActivity whose title's right button is visible and shows the
        // rules label.
        click(main, R.id.ll_my_jifen_container);
        WebActivity mall = next(main);
        assertEquals("积分商城", mall.tvTitleText.getText().toString());
        assertEquals("积分规则", text(mall, R.id.ib_title_right));
        assertEquals(View.VISIBLE, mall.findViewById(R.id.ib_title_right).getVisibility());
    }

    @Test
    public void neighbourListGroupsTalentsAndSearches() throws Exception {
        MainActivity main = openHome();
        click(main, R.id.community_neighbour_infobar);
        NeighborListActivity list = next(main);
        ListView lv = (ListView) list.findViewById(R.id.lv_neighbor_list);
        // The adapter is only set once the neighbours have loaded.
        waitFor("neighbours", () -> lv.getAdapter() != null);
        // Group rows and people come back in list order; names casts every row, so group rows are
        // also CommunityNeighborsUserModel.
        assertEquals("[社区达人, 张阿姨, 小区邻居, 李先生]", names(lv));
        // The keyword filters the list; settle gives the filter time to apply.
        type(list, R.id.et_neighbor_list_header_keyword, "跑步");
        settle(100);
        assertEquals("[李先生]", names(lv));
        // Position 1 opens the profile of user "2", 李先生.
        lv.performItemClick(null, 1, 0);
        Intent profile = shadowOf(list).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra(ProfileActivity.INTENT_USER_ID));
        // the home tab cached my invitation page: "邀请" opens it
        click(list, R.id.ib_title_right);
        // With the link cached, the invite button opens a WebActivity on the invite page.
        Intent invite = shadowOf(list).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), invite.getComponent().getClassName());
        assertTrue(invite.getStringExtra(WebActivity.INTENT_URL).startsWith(server.baseUrl() + "/huijia/inviteneighbor.html?id="));
    }

    /**
     * Joins the rows' names in list order, in the same form as List.toString.
     */
    private static String names(ListView lv) {
        StringBuilder s = new StringBuilder();
        for (Object n : rows(lv)) {
            s.append(s.length() == 0 ? "" : ", ").append(((CommunityNeighborsUserModel) n).name);
        }
        return "[" + s + "]";
    }

    @Test
    public void inviteShowsMyCodeAndSharesTheLinkBySms() throws Exception {
        login(MOBILE, "abc123");
        // the home tab was not loaded: no invitation link is cached, so the code is fetched
        NeighborListActivity list = start(NeighborListActivity.class, new Intent());
        click(list, R.id.ib_title_right);
        // The button first fetches the invitation code, so the test waits until some activity has
        // been started.
        waitFor("invite code", () -> shadowOf(list).peekNextStartedActivity() != null);
        InviteNeighborActivity invite = next(list);
        // Looks up user 1's invitation on the server to learn the expected code and id.
        String code = null;
        String id = null;
        for (com.alibaba.fastjson.JSONObject inv : server.state().invitations.values()) {
            if ("1".equals(inv.getString("user_id"))) {
                code = inv.getString("invite_code");
                id = inv.getString("invitation_id");
            }
        }
        // The code shown must be the one the server issued, and the text names the user's
        // community.
        assertEquals("开门邀请码：" + code, text(invite, R.id.tv_invite_neighbor_code));
        assertEquals("该邀请码仅适用于阳光花园", text(invite, R.id.tv_invite_neighbor_text));
        // Sharing by SMS uses ACTION_SENDTO with "smsto:" and no recipient; the body ends with the
        // invite link for that id.
        click(invite, R.id.btn_invite_neighbor_message_share);
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        // no public data yet (the app was not started from LaunchActivity): the built-in share text
        assertEquals("世界那么大，远亲还是不如近邻吧，中国好邻居1邀请你加入咱们的社区阳光花园。链接地址:"
                + server.baseUrl() + "/huijia/inviteneighbor.html?id=" + id, sms.getStringExtra("sms_body"));
    }

    @Test
    public void neighbourProfileShowsThemAndReportsThem() throws Exception {
        login(MOBILE, "abc123");
        // Opens the profile of user "2" directly.
        Intent intent = new Intent().putExtra(ProfileActivity.INTENT_USER_ID, "2");
        ProfileActivity profile = start(ProfileActivity.class, intent);
        waitFor("profile", () -> "李先生".equals(text(profile, R.id.tv_user_name)));
        assertEquals("阳光花园", text(profile, R.id.tv_profile2_community));
        // The profile shows the neighbour's community and post count.
        assertEquals("2个", text(profile, R.id.tv_profile2_topic_num));
        // Opens the menu, chooses to report, then picks a reason.
        click(profile, R.id.profile_title_right);
        tapText(profile, "举报");
        tapText(profile, "骚扰他人");
        // The server records the report with the target "2" and the chosen reason.
        waitFor("report", () -> "举报成功".equals(toast()));
        assertEquals("2", server.state().reports.get(0).getString("target"));
        assertEquals("骚扰他人", server.state().reports.get(0).getString("reason"));
    }
}
