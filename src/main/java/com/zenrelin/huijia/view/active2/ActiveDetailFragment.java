/*
 * Fills an activity detail page from an ActivitiesDataModel passed in the fragment arguments, and
 * hands the building of sections such as the picture pager, applicant avatars, purchases,
 * explanation and feed to the hosting ActiveDetailActivity. onActivityCreated gets the host,
 * shares the page id and scroll view with it, reads the model and calls setViewData, which fills
 * texts, shows or hides sections and attaches click handlers. The apply button's label and action
 * depend on activity_status, pay_status and the app-wide login status. When request 500 returns,
 * onActivityResult runs setButtonText again, using the hint and button fields that setViewData
 * stored.
 */
package com.zenrelin.huijia.view.active2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseFragment;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.business.active.model.ActivitiesDataModel;
import com.zenrelin.huijia.util.StringUtil;
import com.zenrelin.huijia.view.account.componet.AccountViewUtils;
import com.zenrelin.huijia.view.account.util.UserStatusGuideForwardUtil;
import com.zenrelin.huijia.view.active2.componet.MyScrollView;
import com.zenrelin.huijia.view.forum.ForumPageExchangeManager;

public class ActiveDetailFragment extends BaseFragment {
    /**
     * Root of the inflated layout; every findViewById in this class goes through it, so
     * onCreateView must run before onActivityCreated.
     */
    private View contentView;

    /**
     * Assigned by a cast in onActivityCreated, so this fragment only works inside an
     * ActiveDetailActivity; any other host throws ClassCastException.
     */
    private ActiveDetailActivity parentActivity;
    private ActivitiesDataModel activitiesDataModel;
    /**
     * Kept as fields, unlike the other views, so setButtonText can relabel them again after
     * onActivityResult.
     */
    private TextView tvHint;
    private Button btnApply;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        contentView = inflater.inflate(R.layout.active_detail_fragment, container, false);
        return contentView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set on attach so the id already exists when onActivityCreated copies it to the host.
        this.pageID = 258;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        parentActivity = (ActiveDetailActivity) getActivity();
        parentActivity.pageID = pageID;

        // Passes the scroll view and title bar to the host before any data is bound.
        parentActivity.initScrollView((MyScrollView) contentView.findViewById(R.id.scrollview), (RelativeLayout) contentView.findViewById(R.id.rl_active_detail_fragment_title_bar));
        // The arguments must hold the model under "dataActive"; a missing bundle or key makes this
        // line or setViewData throw a NullPointerException.
        activitiesDataModel = (ActivitiesDataModel) getArguments().getSerializable("dataActive");

        setViewData();
    }

    private void setViewData() {
        ((TextView) contentView.findViewById(R.id.tv_active_detail_fragment_title)).setText(activitiesDataModel.activity_title);

        ((TextView) contentView.findViewById(R.id.tv_active_detail_fragment_date)).setText("活动时间：" + activitiesDataModel.activity_date_range);
        ((TextView) contentView.findViewById(R.id.tv_active_detail_fragment_summary)).setText(activitiesDataModel.selling_points);
        ((TextView) contentView.findViewById(R.id.tv_active_detail_fragment_address)).setText("活动地点：" + activitiesDataModel.activity_addr);
        // A null or empty reward hides the whole reward row, not just its text.
        if (TextUtils.isEmpty(activitiesDataModel.reward)) {
            contentView.findViewById(R.id.ll_active_detail_fragment_reward).setVisibility(View.GONE);
        } else {
            ((TextView) contentView.findViewById(R.id.tv_active_detail_fragment_reward)).setText(activitiesDataModel.reward);
            contentView.findViewById(R.id.ll_active_detail_fragment_reward).setVisibility(View.VISIBLE);
        }

        // parseDouble throws on a null or non-numeric price; "0.00" gives 0 and shows the free
        // label, while "25" shows ￥25 with the string unchanged.
        if (Double.parseDouble(activitiesDataModel.activity_price) <= 0) {
            ((TextView) contentView.findViewById(R.id.tv_active_detail_fragment_price)).setText("免费");
        } else {
            ((TextView) contentView.findViewById(R.id.tv_active_detail_fragment_price)).setText("￥" + activitiesDataModel.activity_price);
        }

        // The pager is only set up when pictures exist; otherwise its views are left as the layout
        // defines them.
        if (activitiesDataModel.pics != null && !activitiesDataModel.pics.isEmpty()) {
            parentActivity.initViewPager((ViewPager) contentView.findViewById(R.id.vp_active_detail_fragment_picture_viewpager),
                    (LinearLayout) contentView.findViewById(R.id.ll_active_detail_fragment_slide_index_wrapper),
                    (LinearLayout) contentView.findViewById(R.id.ll_active_detail_fragment_slide_index_root_wrapper),
                    activitiesDataModel.pics);
        }

        // These fields must be assigned before setButtonText is called further down, because it
        // writes to both.
        tvHint = (TextView) contentView.findViewById(R.id.tv_active_detail_fragment_hint);
        btnApply = (Button) contentView.findViewById(R.id.btn_active_detail_fragment_button);

        TextView tvActiveStatus = (TextView) contentView.findViewById(R.id.tv_active_detail_fragment_status);
        // Only status 1 counts as open; every other value takes the closed branch, which keeps the
        // next-notify view and gives it a click handler.
        if (activitiesDataModel.activity_status == 1) {
            tvActiveStatus.setText("火热报名中");
            tvActiveStatus.setBackgroundResource(R.drawable.active_apply_icon);
            contentView.findViewById(R.id.tv_active_detail_fragment_next_notify).setVisibility(View.GONE);
        } else {
            tvActiveStatus.setText("报名截止");
            tvActiveStatus.setBackgroundResource(R.drawable.active_end_icon);
            contentView.findViewById(R.id.tv_active_detail_fragment_next_notify).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logAction(19, 1, activitiesDataModel.activity_id);
                    // Login status 1 shows a toast and starts the guide flow with request code
                    // 500, the code onActivityResult handles; any other status asks the host for a
                    // reminder directly.
                    if (EHomeApplication.getInstance().getUserLoginStatus() == 1) {
                        parentActivity.showToast("请先登录哦");
                        UserStatusGuideForwardUtil.forwardForResult(EHomeApplication.getInstance().getUserLoginStatus(), parentActivity, 500);
                    } else {//登录状态直接进行预约提醒
                        parentActivity.activeRemind();
                    }
                }
            });
        }

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a closed activity the host returns result code 50 and finishes instead of
                // opening any page.
                if (activitiesDataModel.activity_status != 1) {
                    logAction(21, 1, activitiesDataModel.activity_id);
                    parentActivity.setResult(50);
                    parentActivity.finish();
                } else {
                    logAction(13, 1, activitiesDataModel.activity_id);

                    // pay_status is checked before login status here: 1 opens the order page with
                    // order_id as a string, 2 opens the topic feed with activity_id converted to
                    // int. Only when neither matches does login status decide, with 3 going to the
                    // apply page if the host grants permission and every other status going to the
                    // guide flow.
                    if (activitiesDataModel.pay_status == 1) {
                        //如果未支付 跳订单页支付
                        parentActivity.toOrderDetailActivity(String.valueOf(activitiesDataModel.order_id), null);
                    } else if (activitiesDataModel.pay_status == 2) {
                        //如果已支付 参与讨论
                        ForumPageExchangeManager.exchangeTopicFeedActivity(parentActivity, StringUtil.toInt(activitiesDataModel.activity_id), 10, -1);
                    } else if (EHomeApplication.getInstance().getUserLoginStatus() == 1) {
                        UserStatusGuideForwardUtil.forwardForResult(EHomeApplication.getInstance().getUserLoginStatus(), parentActivity, 500);
                    } else if (EHomeApplication.getInstance().getUserLoginStatus() == 3) {
                        if (parentActivity.hasPermission()) {
                            parentActivity.toActiveApplyActivity("typeActive");
                        } else {
                            parentActivity.NoPermission();
                        }
                    } else {
                        UserStatusGuideForwardUtil.forwardForResult(EHomeApplication.getInstance().getUserLoginStatus(), parentActivity, 500);
                    }
                }
            }
        });

        setButtonText();

        // A count of 0 or less hides the avatar block; 1 shows "已报名", and for example 5 shows
        // "5人已报名".
        if (activitiesDataModel.apply_count <= 0) {//如果报名人数为0，报名头像布局隐藏
            contentView.findViewById(R.id.ll_active_detail_fragment_apply_avatar_root_wrapper).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.ll_active_detail_fragment_apply_avatar_root_wrapper).setVisibility(View.VISIBLE);
            if (activitiesDataModel.apply_count > 1) {
                ((TextView) contentView.findViewById(R.id.tv_active_detail_fragment_apply_more_text)).setText(activitiesDataModel.apply_count + "人已报名");
            } else {
                ((TextView) contentView.findViewById(R.id.tv_active_detail_fragment_apply_more_text)).setText("已报名");
            }
            parentActivity.createApplyAvatars((LinearLayout) contentView.findViewById(R.id.ll_active_detail_fragment_apply_avatar_wrapper), activitiesDataModel.apply_list);
        }

        // With no purchases only the wrapper itself is hidden, while the explanation section below
        // hides its outer root wrapper.
        if (activitiesDataModel.purchases != null && !activitiesDataModel.purchases.isEmpty()) {
            parentActivity.createPurchases((LinearLayout) contentView.findViewById(R.id.ll_active_detail_fragment_purchases_wrapper), activitiesDataModel.purchases);
        } else {
            contentView.findViewById(R.id.ll_active_detail_fragment_purchases_wrapper).setVisibility(View.GONE);
        }

        if (activitiesDataModel.contents != null && !activitiesDataModel.contents.isEmpty()) {
            parentActivity.createExplain((LinearLayout) contentView.findViewById(R.id.ll_active_detail_fragment_explain_wrapper), activitiesDataModel.contents);
        } else {
            contentView.findViewById(R.id.ll_active_detail_fragment_explain_root_wrapper).setVisibility(View.GONE);
        }

        // && binds tighter than ||, so this is status 3 AND either (local community id empty or
        // "0" and user community id "0") or user community id equal to the local one. For example
        // local "" with user "0" shows the feed section, local "12" with user "12" shows it, and
        // local "12" with user "7" hides it.
        if (EHomeApplication.getInstance().getUserLoginStatus() == 3 &&
                (
                        (TextUtils.isEmpty(EHomeApplication.getInstance().getLocalCommunityId()) || "0".equals(EHomeApplication.getInstance().getLocalCommunityId())) &&
                                !TextUtils.isEmpty(EHomeApplication.getInstance().getNewUser().community_id) && "0".equals(EHomeApplication.getInstance().getNewUser().community_id) ||
                                EHomeApplication.getInstance().getNewUser().community_id != null && EHomeApplication.getInstance().getNewUser().community_id.equals(EHomeApplication.getInstance().getLocalCommunityId()))
                ) {//查看活动的该小区居住权用户才能发帖
            contentView.findViewById(R.id.tv_active_detail_fragment_post_feed).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logAction(14, 1, activitiesDataModel.activity_id);

                    // The section can be visible for a user whose community id is "0", but such a
                    // click always ends in NoPermission; posting needs both the host permission
                    // and a non-"0" community id.
                    if (parentActivity.hasPermission() && !"0".equals(EHomeApplication.getInstance().getNewUser().community_id)) {
                        parentActivity.toPostFeedActivity(8);
                    } else {
                        parentActivity.NoPermission();
                    }
                }
            });
            contentView.findViewById(R.id.ll_active_detail_fragment_feed_root_wrapper).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.ll_active_detail_fragment_feed_root_wrapper).setVisibility(View.GONE);
        }

        // With no comments the no-feed text is shown, and the feed wrapper is left as it is.
        if (activitiesDataModel.comment_list != null && !activitiesDataModel.comment_list.isEmpty()) {
            parentActivity.createFeed((LinearLayout) contentView.findViewById(R.id.ll_active_detail_fragment_feed_wrapper), activitiesDataModel.comment_list, false);
        } else {
            contentView.findViewById(R.id.tv_active_detail_fragment_no_feed).setVisibility(View.VISIBLE);
        }

        // The click handler is attached even when the avatar block was hidden above.
        contentView.findViewById(R.id.ll_active_detail_fragment_apply_avatar_root_wrapper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentActivity.showApplyList();
            }
        });
    }

    /**
     * Checked in priority order: closed activity first, then login status 1 and 2, and only after
     * that pay_status, which is a different order from the click handler's.
     */
    private void setButtonText() {
        if (activitiesDataModel.activity_status != 1) {
            tvHint.setText("报名结束咯");
            btnApply.setText("看看其他活动");
        } else if (EHomeApplication.getInstance().getUserLoginStatus() == 1) {
            tvHint.setText("");
            btnApply.setText("立即登录");
        } else if (EHomeApplication.getInstance().getUserLoginStatus() == 2) {
            tvHint.setText("完成认证即可报名");
            btnApply.setText("立即认证");
        } else if (activitiesDataModel.pay_status == 1) {
            tvHint.setText("");
            btnApply.setText("待支付");
        } else if (activitiesDataModel.pay_status == 2) {
            tvHint.setText("");
            btnApply.setText("参与讨论");
        } else {
            tvHint.setText("");
            btnApply.setText("我要参加");
            // Remaining places are people_num minus apply_count. The hint appears when that is at
            // most a quarter of people_num, rounded up; dividing by 4.0 keeps the fraction, so 10
            // places give a limit of 3, not 2. With 20 places and 16 applied, 4 ≤ 5 shows the
            // hint; with 10 applied, 10 > 5 shows none.
            if ((activitiesDataModel.people_num - activitiesDataModel.apply_count) <= Math.ceil(activitiesDataModel.people_num / 4.0)) {
                // activity_price_label is placed between the remaining count and "名额".
                tvHint.setText("最后" + (activitiesDataModel.people_num - activitiesDataModel.apply_count) + activitiesDataModel.activity_price_label + "名额");
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 500 is handled, and resultCode is never read, so the flow runs the same on
        // success or cancel.
        switch (requestCode) {
            case 500:
                // Login status may have changed in the started flow, so the button and hint are
                // recomputed first.
                setButtonText();
                if (EHomeApplication.getInstance().getUserLoginStatus() == 3) {//用户已认证已登录
                    // The dialog shows only for a user whose community id is non-empty and not "0"
                    // and whom the host reports as outside the activity's target communities.
                    if (!TextUtils.isEmpty(EHomeApplication.getInstance().getNewUser().community_id) && !"0".equals(EHomeApplication.getInstance().getNewUser().community_id)//居住权用户
                            && !parentActivity.isContainMyCommunity(EHomeApplication.getInstance().getNewUser().community_id, activitiesDataModel.target_type, activitiesDataModel.communities)) {//非我的小区活动
                        parentActivity.showNoMyCommunityDialog("这个小区不在您的小区举办哦~\n去看看您的小区有什么精彩活动吧！");
                    }
                } else {
                    // Any status other than 3 opens the verify dialog with request 500 again, so
                    // this handler can run repeatedly.
                    AccountViewUtils.showVerifyDialog(parentActivity, 500);
                }
                break;
            default:
                break;
        }
    }
}
