/*
 * Exercises the activity tab in MainActivity and the activity detail screen against the stub
 * server's activities. Activity 201 is an event, 202 a group buy and 203 a finished event with a
 * review. The tests cover the tab list, the detail fragments, free and paid applying with a
 * coupon, the apply form's checks, reminders, invitations, questions and moments, and proposing an
 * activity. ActiveDetailActivity puts one fragment into ll_active_detail_fragment_wrapper, and the
 * fragment's class depends on the activity. openDetail waits until that fragment has a view, and
 * fragment() casts it to the class a test expects. Screens here are started separately, so a
 * result reaches its caller only through returnResult. Edits to server state are made under its
 * lock because the server thread reads it.
 */
package com.zenrelin.huijia.active;

import static com.zenrelin.huijia.active.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenrelin.huijia.AppTest;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.MainActivity;
import com.zenrelin.huijia.activity.WebActivity;
import com.zenrelin.huijia.component.entity.Community3;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.business.active.model.ActivitiesDataModel;
import com.zenrelin.huijia.stubserver.State;
import com.zenrelin.huijia.view.active.ActiveApplyActivity;
import com.zenrelin.huijia.view.active.ActiveInviteUserActivity;
import com.zenrelin.huijia.view.active.OrderDetailActivity;
import com.zenrelin.huijia.view.active2.ActiveDetailActivity;
import com.zenrelin.huijia.view.active2.ActiveDetailFragment;
import com.zenrelin.huijia.view.active2.ActivePurchasesFragment;
import com.zenrelin.huijia.view.active2.ActiveReviewFragment;
import com.zenrelin.huijia.view.active2.EstablishActivity;
import com.zenrelin.huijia.view.forum.FeedDetailActivity;
import com.zenrelin.huijia.view.forum.PostFeedActivity;
import com.zenrelin.huijia.view.forum.TopicOtherActivity;
import com.zenrelin.huijia.view.forum.component.PostFeedEntryModel;
import com.zenrelin.huijia.view.me.PersonalDetailActivity;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The activity tab, details, applying, reminders, inviting (sharing: WebShareTest), discussing, proposing. */
@RunWith(RobolectricTestRunner.class)
public class ActiveTest extends AppTest {

    @Test
    public void activityTabListsTheCitysThenMyCommunitysActivities() throws Exception {
        // Activity 204 is a copy of 201 limited to community 2. The list must show it for the city
        // but drop it once the logged-in user's community applies.
        synchronized (server.state()) { // an activity of the city outside my community
            JSONObject other = (JSONObject) server.state().activities.get("201").clone();
            server.state().activities.put("204", other.fluentPut("activity_id", "204").fluentPut("activity_title", "绿地跳蚤市场")
                    .fluentPut("communities", new JSONArray(List.of("2"))));
        }
        // setup takes MainActivity through create, start and resume, and the tab is then found by
        // its fragment tag "active".
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        View tab = main.get().getSupportFragmentManager().findFragmentByTag("active").getView();
        ListView list = (ListView) tab.findViewById(R.id.lv_active_list);
        // Before login the tab lists the city's activities, 204 included.
        waitFor("activities", () -> texts(list).containsAll(List.of("亲子烘焙课", "绿地跳蚤市场")));
        assertEquals("上海", text(tab, R.id.tv_title_text));
        // The community guide shows while no user is logged in.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_active_community_guide).getVisibility());

        login("13800000001", "abc123");
        // Pausing and resuming makes the tab reload for the logged-in user. The title switches to
        // that user's community.
        main.pause().resume();
        assertEquals("阳光花园", text(tab, R.id.tv_title_text));
        waitFor("reload for my community", () -> texts(list).contains("亲子烘焙课") && !texts(list).contains("绿地跳蚤市场"));
        assertEquals(View.GONE, tab.findViewById(R.id.ll_active_community_guide).getVisibility());
        List<String> rows = texts(list);
        // After the reload, activity 201's title appears exactly once, so the new list is not
        // appended to the old one.
        assertEquals(1, rows.stream().filter("亲子烘焙课"::equals).count());
        assertTrue(rows.containsAll(List.of("火热报名中", "￥30", "有机蔬菜团购", "已售0份", "￥39.9",
                "春季踏青（活动已结束）", "4月10日精彩回顾", "已有1条精彩瞬间", "我要组织")));

        ViewGroup banner = (ViewGroup) tab.findViewById(R.id.vp_active_banner);
        // The first banner page opens WebActivity on the stub server's guide page.
        banner.getChildAt(0).performClick();
        Intent web = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/h5/guide.html", web.getStringExtra("url"));

        // Screens.row finds the footer's establish button among the list rows.
        Screens.row(list, R.id.tv_active_lv_footer_establish).performClick();
        assertEquals(EstablishActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // The position is offset by the header count, so it hits the first activity row, 201.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ActiveDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("201", detail.getStringExtra("intentActiveId"));
    }

    @Test
    public void detailShowsActivityWithApplicantsReviewAndGroupBuy() throws Exception {
        login("13800000001", "abc123");
        // An existing order for 201 makes the detail show it as applied and turns the button into
        // a discussion link.
        Orders.place("201", "2");
        ActiveDetailActivity d = openDetail("201");
        View f = fragment(d, ActiveDetailFragment.class).getView();
        assertEquals("活动时间：6月1日 14:00-16:00", text(f, R.id.tv_active_detail_fragment_date));
        assertEquals("活动地点：阳光花园会所", text(f, R.id.tv_active_detail_fragment_address));
        assertEquals("￥30", text(f, R.id.tv_active_detail_fragment_price));
        assertEquals("已报名", text(f, R.id.tv_active_detail_fragment_apply_more_text));
        assertEquals("参与讨论", text(f, R.id.btn_active_detail_fragment_button));
        assertTrue(texts(f).containsAll(List.of("活动介绍", "[超值] 有机蔬菜团购", "来自 李先生 的提问", "回答：不用，材料都准备好了。")));

        // Tapping the avatar strip shows the applicants grid, and tapping an applicant opens their
        // personal page.
        f.findViewById(R.id.ll_active_detail_fragment_apply_avatar_root_wrapper).performClick();
        GridView applicants = (GridView) d.findViewById(R.id.gv_active_detail_apply_list);
        assertEquals(List.of("张阿姨"), texts(applicants));
        applicants.performItemClick(null, 0, 0);
        assertEquals(PersonalDetailActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        f.findViewById(R.id.btn_active_detail_fragment_button).performClick();
        Intent discussion = shadowOf(d).getNextStartedActivity();
        assertEquals(TopicOtherActivity.class.getName(), discussion.getComponent().getClassName());
        // The discussion screen gets activity 201 as its ref id and feed type 10, both as int
        // extras.
        assertEquals(201, discussion.getIntExtra("ENTRY_KEY_FEED_REF_ID", 0));
        assertEquals(10, discussion.getIntExtra("ENTRY_KEY_FEED_TYPE", 0));

        // Activity 203 is shown with the review fragment and 202 with the purchases fragment.
        // fragment() fails with a ClassCastException if the screen picks another one.
        ActiveDetailActivity review = openDetail("203");
        View r = fragment(review, ActiveReviewFragment.class).getView();
        assertEquals("4月10日精彩回顾", review.tvTitleText.getText().toString());
        assertTrue(texts(r).containsAll(List.of("张阿姨", "踏青那天天气真好，孩子们玩得很开心。")));

        ActiveDetailActivity groupBuy = openDetail("202");
        View g = fragment(groupBuy, ActivePurchasesFragment.class).getView();
        assertEquals("立即购买", text(g, R.id.btn_active_detail_purchases_button));
        assertEquals("￥59/元/份", text(g, R.id.tv_active_detail_purchases_fragment_orig_price));
    }

    @Test
    public void freeApplyEndsInTheSuccessDialogAndKeepsTheAddress() throws Exception {
        // The address is blanked on the server so that the address typed in the form is what gets
        // saved.
        server.user("13800000001").info.put("family_address", "");
        login("13800000001", "abc123");
        ActiveDetailActivity d = openDetail("201");
        View f = fragment(d, ActiveDetailFragment.class).getView();
        assertEquals("我要参加", text(f, R.id.btn_active_detail_fragment_button));
        f.findViewById(R.id.btn_active_detail_fragment_button).performClick();
        Intent started = shadowOf(d).getNextStartedActivity();
        ActiveApplyActivity apply = open(started);
        assertEquals("报名一起玩", apply.tvTitleText.getText().toString());
        assertEquals("张阿姨", text(apply, R.id.et_active_apply_name));
        assertEquals("阳光花园", text(apply, R.id.tv_active_apply_community));
        assertEquals("￥30", text(apply, R.id.tv_active_apply_price));
        ((LinearLayout) apply.findViewById(R.id.ll_active_apply_option_wrapper)).getChildAt(1).performClick();
        assertEquals("0", text(apply, R.id.tv_active_apply_price));
        type(apply, R.id.et_active_apply_address, "3号楼502室");
        click(apply, R.id.btn_active_apply_commit);
        waitFor("apply", apply::isFinishing);
        // Applying also saves the community and the typed address to the server's user record.
        assertEquals("阳光花园已保存为您的认证小区，可进入“我的小区”修改认证地址", toast());
        assertEquals("3号楼502室", server.user("13800000001").get("family_address"));

        // A free application ends with RESULT_FREE. Handed back to the detail screen, it brings up
        // the success dialog that points to the group buy.
        assertEquals(ActiveApplyActivity.RESULT_FREE, shadowOf(apply).getResultCode());
        returnResult(d, started, apply);
        assertEquals("报名成功咯！\n参加这个活动的邻居们还买了有机蔬菜团购哦~", tipDialog());
        State.Order order = server.orders("13800000001").get(0);
        assertEquals("旁听", order.optionName);
        // The free order is stored with the chosen option and status "3", unlike the paid order
        // below, which is left at "1".
        assertEquals("3", order.status());
    }

    @Test
    public void groupBuyWithCouponOpensTheUnpaidOrder() throws Exception {
        login("13800000001", "abc123");
        ActiveDetailActivity d = openDetail("202");
        fragment(d, ActivePurchasesFragment.class).getView().findViewById(R.id.btn_active_detail_purchases_button).performClick();
        Intent started = shadowOf(d).getNextStartedActivity();
        ActiveApplyActivity apply = open(started);
        View form = apply.getWindow().getDecorView();
        assertEquals("团购订单", apply.tvTitleText.getText().toString());
        // The coupon count arrives asynchronously, so the test waits for the coupon row's text.
        waitFor("coupons", () -> text(form, R.id.tv_active_apply_coupon).equals("有1张可用的优惠券，去使用"));
        click(apply, R.id.ll_active_apply_coupon);
        Intent couponPage = shadowOf(apply).getNextStartedActivity();
        // The coupon page gets the activity id, available_type 1 and an empty coupon_id, because
        // no coupon is chosen yet.
        assertTrue(couponPage.getStringExtra("url").endsWith("/huijia/pay/coupon.html?activity_id=202&available_type=1&coupon_id="));
        WebActivity page = open(couponPage);
        // The page's "HJM" JavaScript interface is called directly with the coupon JSON, as the
        // page would call it.
        WebActivity.AndroidForJs hjm = (WebActivity.AndroidForJs) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("HJM");
        hjm.useCoupon("{\"coupon_id\":\"501\",\"title\":\"新人立减券\",\"price\":\"10\"}"); // the page's pick()
        returnResult(apply, couponPage, page);
        // 39.9 minus the 10 coupon gives the 29.9 shown and stored on the order.
        assertEquals("-￥10.0", text(form, R.id.tv_active_apply_coupon));
        assertEquals("￥29.9", text(form, R.id.tv_active_apply_price));
        click(apply, R.id.btn_active_apply_commit);
        waitFor("order", apply::isFinishing);

        // A paid application ends with RESULT_PAY. The detail screen then opens the unpaid order
        // with its id and the apply action type.
        assertEquals(ActiveApplyActivity.RESULT_PAY, shadowOf(apply).getResultCode());
        returnResult(d, started, apply);
        Intent orderScreen = shadowOf(d).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), orderScreen.getComponent().getClassName());
        State.Order order = server.orders("13800000001").get(0);
        assertEquals(order.id, orderScreen.getStringExtra("intentOrderId"));
        assertEquals("actionTypeApply", orderScreen.getStringExtra("intentActionType"));
        assertEquals("1", order.status());
        // compareTo is used because BigDecimal.equals also compares scale.
        assertEquals(0, new BigDecimal("29.9").compareTo(order.price));
    }

    @Test
    public void applyFormChecksStopAtTheFirstProblem() throws Exception {
        login("13800000001", "abc123");
        ActiveDetailActivity d = openDetail("201");
        fragment(d, ActiveDetailFragment.class).getView().findViewById(R.id.btn_active_detail_fragment_button).performClick();
        Intent started = shadowOf(d).getNextStartedActivity();
        // The community name is cleared after the intent is built but before the apply screen
        // reads the user, so the form starts with no community.
        EHomeApplication.getInstance().getNewUser().community_name = ""; // a user without a community
        ActiveApplyActivity apply = open(started);
        // A name of only a space counts as missing.
        type(apply, R.id.et_active_apply_name, " ");
        click(apply, R.id.btn_active_apply_commit);
        assertEquals("请填写姓名", toast());
        type(apply, R.id.et_active_apply_name, "张阿姨");
        type(apply, R.id.et_active_apply_mobile, "1380000000");
        click(apply, R.id.btn_active_apply_commit);
        assertEquals("请输入正确的手机号", toast());
        type(apply, R.id.et_active_apply_mobile, "13800000001");
        click(apply, R.id.btn_active_apply_commit);
        assertEquals("请选择小区", toast());

        click(apply, R.id.ll_active_apply_community);
        Intent select = shadowOf(apply).getNextStartedActivity();
        Community3 outside = new Community3();
        outside.community_id = "3";
        outside.name = "翠湖小区";
        // The picker's answer is faked with community 3, which is outside the activity's range.
        shadowOf(apply).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("dataCommunity", outside));
        type(apply, R.id.et_active_apply_address, "");
        click(apply, R.id.btn_active_apply_commit);
        assertEquals("请填写地址", toast());
        type(apply, R.id.et_active_apply_address, "8号楼");
        click(apply, R.id.btn_active_apply_commit);
        // The range check comes last, after the address check.
        assertEquals("您选的小区不在该活动的活动范围内", toast());

        // The activity model is taken from the started intent with its options emptied. A fresh
        // apply screen built from it reaches the category check.
        ActivitiesDataModel noOptions = (ActivitiesDataModel) started.getSerializableExtra("intentActive");
        noOptions.options.clear();
        ActiveApplyActivity empty = start(ActiveApplyActivity.class, new Intent(started).putExtra("intentActive", noOptions));
        click(empty, R.id.btn_active_apply_commit);
        assertEquals("请选择品类", toast());
        // None of the refused attempts placed an order.
        assertTrue(server.orders("13800000001").isEmpty());
    }

    @Test
    public void remindMeOfTheNextSession() throws Exception {
        login("13800000001", "abc123");
        ActiveDetailActivity review = openDetail("203");
        // The review's next-session link records a reminder for user 1 and activity 203, and
        // answers with a tip dialog.
        fragment(review, ActiveReviewFragment.class).getView().findViewById(R.id.tv_active_detail_review_fragment_next_notify).performClick();
        assertEquals("你的心意我们收到啦~\n下次活动之前会有小伙伴通知你哦~\n请注意查收站内信", tipDialog());
        JSONObject remind = server.state().reminds.get(0);
        assertEquals("1", remind.getString("user_id"));
        assertEquals("203", remind.getString("activity_id"));
    }

    @Test
    public void invitationReachesTheChosenNeighbour() throws Exception {
        login("13800000001", "abc123");
        ActiveDetailActivity d = openDetail("201");
        // The title's right button opens the share dialog, and its neighbour entry starts the
        // invite screen.
        d.findViewById(R.id.ib_title_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_dialog_neighbor).performClick();
        ActiveInviteUserActivity invite = next(d);
        ListView neighbours = (ListView) invite.findViewById(R.id.mListView);
        // The neighbour list loads asynchronously, so the test waits until the adapter is set.
        waitFor("neighbours", () -> neighbours.getAdapter() != null);
        // Inviting with nobody selected is refused.
        invite.onClickInvite(null);
        assertEquals("至少邀请一位邻居", toast());
        neighbours.performItemClick(null, 0, 0);
        assertEquals("1人", text(invite, R.id.tv_active_invite_user_layout_selected));
        invite.onClickInvite(null);
        assertEquals("活动邀请已经成功发送", tipDialog());
        // The newest message to 13800000002 is the invitation naming the inviter and the activity.
        State.Message sent = server.messages("13800000002").get(server.messages("13800000002").size() - 1);
        assertEquals("张阿姨邀请你参加「亲子烘焙课」", sent.content);
    }

    @Test
    public void askAQuestionAndUploadAMoment() throws Exception {
        // the activity tab as the app starts, then logged in through (it reloads on return)
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        ListView list = (ListView) main.get().getSupportFragmentManager().findFragmentByTag("active").getView().findViewById(R.id.lv_active_list);
        waitFor("activities", () -> rows(list).size() == 3);
        login("13800000001", "abc123");
        main.pause().resume();
        finishRequests();
        ActiveDetailActivity d = openDetail("201");
        fragment(d, ActiveDetailFragment.class).getView().findViewById(R.id.tv_active_detail_fragment_post_feed).performClick();
        Intent ask = shadowOf(d).getNextStartedActivity();
        PostFeedEntryModel entry = (PostFeedEntryModel) ask.getSerializableExtra("INTENT_DATA_KEY");
        // A question from the detail screen is posted as type 8 with the activity's id as ref id.
        // The review's post button below uses type 5.
        assertEquals(8, entry.type);
        assertEquals(201, entry.ref_id);
        PostFeedActivity post = open(ask);
        ((EditText) post.findViewById(R.id.editText)).append("可以带两个孩子吗？"); // typed: the cursor follows
        click(post, R.id.ib_title_right);
        waitFor("posted", post::isFinishing);
        returnResult(d, ask, post);
        // After the post result comes back, the detail reloads and shows the new question.
        waitFor("question shown", () -> texts(fragment(d, ActiveDetailFragment.class).getView()).contains("来自 张阿姨 的提问"));

        // the review opened from its row on the activity tab, which takes the returned activity back
        List<Object> before = rows(list);
        // The review is opened from its tab row, so the tab expects the activity back as the
        // result.
        tapRow(list, before.stream().filter(a -> "203".equals(((ActivitiesDataModel) a).activity_id)).findFirst().get());
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        ActiveDetailActivity review = openDetail(started);
        View r = fragment(review, ActiveReviewFragment.class).getView();
        r.findViewById(R.id.btn_active_detail_review_fragment_post).performClick();
        assertEquals(5, ((PostFeedEntryModel) shadowOf(review).getNextStartedActivity().getSerializableExtra("INTENT_DATA_KEY")).type);
        ((ViewGroup) r.findViewById(R.id.ll_active_detail_review_fragment_moment_wrapper)).getChildAt(0).performClick();
        Intent moment = shadowOf(review).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), moment.getComponent().getClassName());
        // The moment opens FeedDetailActivity with its feed id as a string extra.
        assertEquals("303", moment.getStringExtra("FEED_DETAIL_FEED_ID"));
        // Pressing back returns RESULT_OK with the activity, which the tab takes when the result
        // is handed back.
        review.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
        returnResult(main.get(), started, review);
        // The list still has three rows in the same order of ids after the returned activity is
        // taken back.
        List<Object> after = rows(list);
        assertEquals(3, after.size());
        for (int i = 0; i < 3; i++) { // the returned copy stands in the tapped row's place
            assertEquals(((ActivitiesDataModel) before.get(i)).activity_id, ((ActivitiesDataModel) after.get(i)).activity_id);
        }
    }

    @Test
    public void proposeAnActivity() throws Exception {
        login("13800000001", "abc123");
        EstablishActivity e = start(EstablishActivity.class, new Intent());
        // An empty title is refused before anything is sent.
        click(e, R.id.btn_establish_commit);
        assertEquals("请输入活动主题", toast());
        type(e, R.id.et_establish_title, "周末亲子读书会");
        type(e, R.id.et_establish_content, "每周六上午在会所");
        click(e, R.id.btn_establish_commit);
        waitFor("submitted", e::isFinishing);
        assertEquals("提交成功~", toast());
        // The stored proposal carries the user's name and mobile as well as the title.
        JSONObject sent = server.state().establishApplies.get(0);
        assertEquals("张阿姨", sent.getString("name"));
        assertEquals("13800000001", sent.getString("mobile"));
        assertEquals("周末亲子读书会", sent.getString("title"));
    }

    /**
     * The id is passed as the "intentActiveId" string extra.
     */
    private static ActiveDetailActivity openDetail(String id) {
        return openDetail(new Intent().putExtra("intentActiveId", id));
    }

    /**
     * The fragment is attached only once the detail has loaded, so this waits for both the
     * fragment and its view before returning the screen.
     */
    private static ActiveDetailActivity openDetail(Intent intent) {
        ActiveDetailActivity d = start(ActiveDetailActivity.class, intent);
        waitFor("detail " + intent.getStringExtra("intentActiveId"), () -> d.getSupportFragmentManager().findFragmentById(R.id.ll_active_detail_fragment_wrapper) != null
                && d.getSupportFragmentManager().findFragmentById(R.id.ll_active_detail_fragment_wrapper).getView() != null);
        return d;
    }

    /**
     * The cast throws if the screen put a different kind of fragment in the wrapper, which makes a
     * wrong choice fail the test.
     */
    private static <T extends Fragment> T fragment(ActiveDetailActivity d, Class<T> cls) {
        return cls.cast(d.getSupportFragmentManager().findFragmentById(R.id.ll_active_detail_fragment_wrapper));
    }
}
