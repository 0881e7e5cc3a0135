/*
 * Builds a user and community summary screen: a header that swaps between a login prompt and a
 * user status panel, a tip strip, and info bars for community, neighbours, library and a gift
 * entry. All displayed data comes from a UserInfoCache kept on the application object, together
 * with the current user and login status. businessServicesData sends one user-detail request at a
 * time; its callback copies the response into the cache and, when the fragment is visible,
 * processUserStatus redraws everything from the cache. Redraws also happen on view creation,
 * resume, unhide and each activity result, and onClick opens cached web pages or gated screens.
 */
package com.zenrelin.huijia.view.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.MainActivity;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.base.BaseFragment;
import com.zenrelin.huijia.business.CommunityExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.component.entity.User;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.community.UsersDetailGetRequest;
import com.zenrelin.huijia.net.business.community.UsersDetailGetRespones;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.LogUtil;
import com.zenrelin.huijia.util.PictureUtil;
import com.zenrelin.huijia.util.StringUtil;
import com.zenrelin.huijia.util.TelManager;
import com.zenrelin.huijia.util.WebUtil;
import com.zenrelin.huijia.view.account.componet.AccountViewUtils;
import com.zenrelin.huijia.view.account.util.UserStatusGuideForwardUtil;
import com.zenrelin.huijia.view.active.NeighborListActivity;
import com.zenrelin.huijia.view.active2.componet.ActiveViewUtils;
import com.zenrelin.huijia.view.community.component.CommunityUtils;
import com.zenrelin.huijia.view.forum.ForumPageExchangeManager;
import com.zenrelin.huijia.view.forum.component.ForumViewUtils;
import com.zenrelin.huijia.widget.InfoBar;

public class CommunityMainFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Request codes resolve to 136, 135 and 137. They must stay distinct from each other and from
	 * the literal 10 used for the order screen, because onActivityResult dispatches on them.
	 */
	private static final int REQUEST_COMMUNITY_LOGIN = 134 + 2;
	private static final int REQUEST_SETTING_LOGOUT = 134 + 1;
	private static final int REQUEST_REFRESH_USER_VIEW = 134 + 3;

	private View contentView;
	private FrameLayout my_community_user_container;
	private View user_login_view;
	private View user_status_view;
	/**
	 * Shared through the application object, so fetched data outlives this fragment; onAttach
	 * guarantees it is non-null before any view code runs.
	 */
	private UserInfoCache mCache;

	/**
	 * Starts as an empty User so onHiddenChanged has something to compare against; each render
	 * replaces it with a clone of the current user.
	 */
	private User lastUser = new User();
	private View user_tip_view;

	/**
	 * Set just before a request is sent and cleared by both success and fail, so overlapping
	 * triggers such as resume plus unhide send at most one request; while it stays true,
	 * businessServicesData does nothing.
	 */
	private boolean isSending = false;
	private IExecutorCallback serviceGetUserCommunityInfo = new IExecutorCallback() {

		public void success(ResponseData responseData) {
			// A null or differently typed response leaves the cache untouched, but the screen is
			// still redrawn below.
			if (responseData.responseBean != null
					&& responseData.responseBean instanceof UsersDetailGetRespones) {
				UsersDetailGetRespones response = (UsersDetailGetRespones) responseData.responseBean;
				// Each field is overwritten from the response, so a field missing from the
				// response replaces any earlier cached value with whatever the response holds.
				mCache.user_info = new User();
				mCache.activity_num = response.data.activity_num;
				mCache.topic_num = response.data.topic_num;
				mCache.credit_info = response.data.credit_info;
				mCache.coupon_info = response.data.coupon_info;
				mCache.community_info = response.data.community_info;
				mCache.talent_info = response.data.talent_info;
				mCache.book_info = response.data.book_info;
				mCache.gift_info = response.data.gift_info;
				// The invite url and title are saved to shared preferences only when the gift url
				// is non-empty; apply writes them asynchronously.
				if (null != mCache.gift_info && !TextUtils.isEmpty(mCache.gift_info.url)) {
					SharedPreferences.Editor edito = EHomeApplication.getInstance().getSharedPreferences().edit();
					edito.putString("INVITE_CODE5", mCache.gift_info.url);
					if (!TextUtils.isEmpty(mCache.gift_info.url))
						edito.putString("INVITE_CODE_TITLE5", mCache.gift_info.title);
					edito.apply();
				}
				mCache.community_site = response.data.community_site;
			}
			// isVisible is false while hidden or detached, so views are left alone; the next
			// onResume or onHiddenChanged redraws from the updated cache.
			if (isVisible()) {
				processUserStatus();
			}
			isSending = false;
		}

		// Clears the in-flight flag and redraws with the existing cache, so a login-status change
		// still shows even when the fetch fails.
		public boolean fail(ResponseData responseData) {
			isSending = false;

			if (isVisible()) {
				processUserStatus();
			}
			return false;
		}
	};

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Stored on the fragment and copied into the owning activity each time the fragment is
		// shown again.
		pageID = 1025;
		mCache = EHomeApplication.getInstance().getUserInfoCache();
		// Creates and registers the cache only when none exists, so every later use of mCache can
		// assume it is present.
		if (mCache == null) {
			mCache = new UserInfoCache();
			EHomeApplication.getInstance().setUserInfoCache(mCache);
		}
	}

	/**
	 * initView must run before buildView because processUserStatus writes into the views it finds
	 * and inflates.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.community_main, container,
				false);
		initView(contentView);
		buildView();
		businessServicesData();
		// Records the user this first render was drawn for, for the comparison in onHiddenChanged.
		lastUser = EHomeApplication.getInstance().getNewUser().clone();
		return contentView;
	}

	private void initView(View view) {
		my_community_user_container = (FrameLayout) view
				.findViewById(R.id.my_community_user_container);
		InfoBar rl_my_community = (InfoBar) view.findViewById(R.id.community_my_infobar);
		InfoBar rl_community_neighbour = (InfoBar) view.findViewById(R.id.community_neighbour_infobar);
		InfoBar rl_community_library = (InfoBar) view.findViewById(R.id.community_library_infobar);
		InfoBar rl_community_friendactive = (InfoBar) view.findViewById(R.id.community_friendactive_infobar);
		rl_my_community.setOnClickListener(this);
		rl_community_neighbour.setOnClickListener(this);
		rl_community_library.setOnClickListener(this);
		rl_community_friendactive.setOnClickListener(this);

		// Both header panels are inflated without a parent and kept; processUserStatus swaps them
		// into the container, so the listeners attached here survive every swap.
		user_login_view = View.inflate(getActivity(),
				R.layout.community_user_login_layout, null);

		user_status_view = View.inflate(getActivity(),
				R.layout.community_user_status_layout, null);

		contentView.findViewById(R.id.ll_me_setting).setOnClickListener(this);

		user_login_view.findViewById(R.id.community_login_button)
				.setOnClickListener(this);
		user_status_view.findViewById(R.id.ll_my_coupon_container)
				.setOnClickListener(this);
		user_status_view.findViewById(R.id.ll_my_jifen_container)
				.setOnClickListener(this);
		user_status_view.findViewById(R.id.ll_my_play_container)
				.setOnClickListener(this);
		user_status_view.findViewById(R.id.ll_my_topic_container)
				.setOnClickListener(this);
		user_status_view.setOnClickListener(this);

		// refreshUserView stores a status code in this view's tag; onClick reads it to choose the
		// action.
		user_tip_view = view.findViewById(R.id.ll_user_info_tips_container);
		user_tip_view.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The analytics event fires on a fresh start, or when the saved state does not carry a
		// true "isConflict" flag.
		if (savedInstanceState == null
				|| !savedInstanceState.getBoolean("isConflict", false)) {
			StatService.onEvent(getActivity(), "Home_1.6",
					"\u6211\u7684\u5bb6", 1);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraw and fetch only when shown; a hidden fragment is refreshed later by
		// onHiddenChanged.
		if (isVisible()) {
			processUserStatus();
			businessServicesData();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && isVisible()) {
			mOwnerActivity.pageID = pageID;
			// The header is redrawn only if the current user differs from the one last rendered,
			// but the fetch is attempted on every show.
			if (!lastUser.equals(EHomeApplication.getInstance().getNewUser())) {
				processUserStatus();
			}
			businessServicesData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_me_setting:
			logAction(4);
			toSettingActivity();
			break;
		case R.id.ll_user_info_tips_container:
			// The tag is status.first from CommunityUtils.userStatusVerifyUtil; codes 1 to 4 each
			// open a different screen, and any other value does nothing.
			if (v.getTag() != null && v.getTag() instanceof Integer) {
				int status = (Integer) v.getTag();
				switch (status) {
				case 1:
					AccountViewUtils.toSetPasswordActivity(
							(BaseActivity) getActivity(),
							REQUEST_REFRESH_USER_VIEW);
					break;
				case 2:
					ForumPageExchangeManager.jumpToUserAccount(getActivity(),
							REQUEST_SETTING_LOGOUT);
					break;
				case 3:
					AccountViewUtils.toSelectCommunityForForum(
							(BaseActivity) getActivity(),
							REQUEST_REFRESH_USER_VIEW);
					break;
				case 4:
					logAction(2);
					UserStatusGuideForwardUtil.forwardForResult(
							EHomeApplication.getInstance().getUserLoginStatus(),
							(BaseActivity) getActivity(),
							REQUEST_REFRESH_USER_VIEW);
					break;
				}
			}
			break;
		case R.id.community_my_infobar:
			logAction(9);
			// The page opens only when verifyProxy returns false and the cache holds a non-empty
			// url; as in the other web entries, url_title is used as the page title and title is
			// the fallback when it is empty.
			if (!ForumViewUtils.verifyProxy(getActivity(), REQUEST_COMMUNITY_LOGIN) && mCache != null && mCache.community_info != null
					&& !TextUtils.isEmpty(mCache.community_info.url)) {
				String title = mCache.community_info.url_title;
				if(TextUtils.isEmpty(title))
					title = mCache.community_info.title;
				WebUtil.loadURL(getActivity(), mCache.community_info.url, title);
			}
			break;
		case R.id.community_neighbour_infobar:
		// The talent list container gets this fragment as its listener in updateNeighbour, so
		// tapping it behaves like the neighbour bar.
		case R.id.neighbor_talent_list:
			logAction(12);
			if(!ForumViewUtils.verifyProxy(getActivity(), REQUEST_COMMUNITY_LOGIN))
				startActivity(new Intent(getActivity(), NeighborListActivity.class));
			break;
		case R.id.community_friendactive_infobar:
			logAction(13);
			// Gated by loginProxy rather than verifyProxy, as are the personal detail entries
			// below.
			if(!ForumViewUtils.loginProxy(getActivity(), REQUEST_COMMUNITY_LOGIN) && mCache != null && mCache.gift_info != null
					&& !TextUtils.isEmpty(mCache.gift_info.url)) {
				String title = mCache.gift_info.url_title;
				if(TextUtils.isEmpty(title))
					title = mCache.gift_info.title;
				WebUtil.loadURL(getActivity(), mCache.gift_info.url, title);
			}
			break;
		case R.id.community_library_infobar:
			logAction(14);
			if (!ForumViewUtils.verifyProxy(getActivity(), REQUEST_COMMUNITY_LOGIN) && mCache != null && mCache.book_info != null
					&& !TextUtils.isEmpty(mCache.book_info.url)) {
				String title = mCache.book_info.url_title;
				if(TextUtils.isEmpty(title))
					title = mCache.book_info.title;
				WebUtil.loadURL(getActivity(), mCache.book_info.url, title);
			}
			break;
		case R.id.community_utility_phone:
			logAction(10);
			// The tag holds the management phone number that updateCommunity puts on this bar.
			if (v.getTag() != null && v.getTag() instanceof String) {
				TelManager.callThisNum(getActivity(), (String) v.getTag());
			}
			break;
		case R.id.community_around_info:
			logAction(11);
			// Unlike the other community entries, this page is not gated by a proxy check.
			if (mCache != null && mCache.community_site != null
					&& !TextUtils.isEmpty(mCache.community_site.url)) {
				String title = mCache.community_site.url_title;
				if(TextUtils.isEmpty(title))
					title = mCache.community_site.title;
				WebUtil.loadURL(getActivity(), mCache.community_site.url, title);
			}
			break;
		case R.id.community_login_button:
			logAction(1);
			// The result comes back as 136, which makes onActivityResult redraw and fetch again.
			UserStatusGuideForwardUtil.forwardForResult(EHomeApplication
							.getInstance().getUserLoginStatus(),
					(BaseActivity) getActivity(), REQUEST_COMMUNITY_LOGIN);
			break;
		case R.id.ll_me_personal_detail:
		case R.id.tv_user_name:
			logAction(3);
			if (!ForumViewUtils.loginProxy(getActivity(),
					REQUEST_COMMUNITY_LOGIN)) {
				ForumPageExchangeManager.jumpToUserAccount(getActivity(),
						REQUEST_SETTING_LOGOUT);
			}
			break;
		case R.id.ll_my_play_container:
			logAction(5);
			// Counts come from the last fetch; at 0 a toast is shown instead. The order screen
			// uses request code 10, whose OK result makes MainActivity switch to view 0.
			if (mCache.activity_num > 0) {
				ActiveViewUtils.toMyOrderActivity((BaseActivity)getActivity(),
						10);
			} else {
				CommonUtil.showToast(getString(R.string.community_no_activity));
			}
			break;
		case R.id.ll_my_topic_container:
			logAction(6);
			// Opens the forum filtered to the current user's id.
			if (mCache.topic_num > 0) {
				ForumPageExchangeManager.jumpToForumMainAsUser(getActivity(),
						EHomeApplication.getInstance().getNewUser().user_id);
			} else {
				CommonUtil.showToast(getString(R.string.community_no_feed));
			}
			break;
		case R.id.ll_my_jifen_container:
			logAction(7);
			if (mCache != null && mCache.credit_info != null
					&& !TextUtils.isEmpty(mCache.credit_info.url)) {
				String title = mCache.credit_info.url_title;
				if(TextUtils.isEmpty(title))
					title = mCache.credit_info.title;
				// Credit pages go through loadURLForJifen instead of the plain loadURL used
				// elsewhere.
				WebUtil.loadURLForJifen(getActivity(), mCache.credit_info.url, title);
			}
			break;
		case R.id.ll_my_coupon_container:
			logAction(8);
			if (mCache != null && mCache.coupon_info != null
					&& !TextUtils.isEmpty(mCache.coupon_info.url)) {
				String title = mCache.coupon_info.url_title;
				if(TextUtils.isEmpty(title))
					title = mCache.coupon_info.title;
				WebUtil.loadURL(getActivity(), mCache.coupon_info.url, title);
			}
			break;
		}

	}

	private void buildView() {
		initCommonView();
		processUserStatus();
	}

	private void initCommonView() {
	}

	/**
	 * Clones the user first so onHiddenChanged can detect a later change. Status 1 shows the login
	 * prompt, 2 and 3 show the status panel, and any other value leaves the header as it was; the
	 * item bars are refreshed in every case.
	 */
	private void processUserStatus() {
		lastUser = EHomeApplication.getInstance().getNewUser().clone();
		int loginStatus = EHomeApplication.getInstance().getUserLoginStatus();
		switch (loginStatus) {
		case 1:
			refreshUserViewWithOutLogin();
			break;
		case 2:
		case 3:
			refreshUserView();
			break;
		default:
			break;
		}
		refreshItemInfo();
	}

	private void refreshUserViewWithOutLogin() {
		// Removing first is needed because addView throws IllegalStateException for a child that
		// still has a parent, and the same panel is re-added on each render.
		my_community_user_container.removeAllViews();
		my_community_user_container.addView(user_login_view);
		// The tip strip is hidden whenever the login prompt is shown.
		user_tip_view.setVisibility(View.GONE);
	}

	private void refreshUserView() {
		my_community_user_container.removeAllViews();
		my_community_user_container.addView(user_status_view);
		TextView tv_my_play = (TextView) user_status_view
				.findViewById(R.id.tv_my_play);
		TextView tv_my_topic = (TextView) user_status_view
				.findViewById(R.id.tv_my_topic);
		TextView tv_my_jifen = (TextView) user_status_view
				.findViewById(R.id.tv_my_jifen);
		TextView tv_my_copon = (TextView) user_status_view
				.findViewById(R.id.tv_my_coupon);
		TextView tv_user_status = (TextView) user_status_view
				.findViewById(R.id.tv_user_status);
		ImageView ivAvatar = (ImageView) user_status_view
				.findViewById(R.id.iv_me_avatar);
		TextView tvName = (TextView) user_status_view
				.findViewById(R.id.tv_user_name);

		tv_my_play.setText(String.valueOf(mCache.activity_num));
		tv_my_topic.setText(String.valueOf(mCache.topic_num));
		// Without credit or coupon data the count shows "0" and the title keeps its current text.
		if (mCache.credit_info != null) {
			if (!TextUtils.isEmpty(mCache.credit_info.title))
				((TextView) user_status_view.findViewById(R.id.title_my_jifen))
						.setText(mCache.credit_info.title);
			tv_my_jifen.setText(String.valueOf(mCache.credit_info.credit_score));
		} else {
			tv_my_jifen.setText("0");
		}
		if (mCache.coupon_info != null) {
			if (!TextUtils.isEmpty(mCache.coupon_info.title))
				((TextView) user_status_view.findViewById(R.id.title_my_coupon))
						.setText(mCache.coupon_info.title);
			tv_my_copon.setText(String.valueOf(mCache.coupon_info.coupon_num));
		} else {
			tv_my_copon.setText("0");
		}

		User user = EHomeApplication.getInstance().getNewUser();

		// Avatar, name and status badge are updated only when the application returns a user.
		if (user != null) {
			PictureUtil.displayRound(ivAvatar, user.avatar,
					R.drawable.user_logo);
			tvName.setText(user.name);
			int userStatus = EHomeApplication.getInstance().getUserLoginStatus();

			// A value of 0 means no badge background; for statuses other than 2 and 3 the old
			// background stays and the text is cleared by the null SpannableString.
			int drawable = 0;

			SpannableString spannableString = null;

			String content;
			switch (userStatus) {
			case 2:
				content = getText(R.string.user_status_not_verify).toString();
				spannableString = new SpannableString(content);
				// The style spans the whole string, from 0 to its length.
				spannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_12_fff99e),
						0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				drawable = R.drawable.common_label_gold_bg;
				break;
			case 3:
				// At status 3 the badge text depends on whether the user is a talent: one string
				// for talents, another for other verified users.
				if (EHomeApplication.getInstance().getUserIsTalent()) {
					content = getText(R.string.user_status_tanlent).toString();
				} else {
					content = getText(R.string.user_status_verified).toString();
				}
				spannableString = new SpannableString(content);
				spannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_12_a0ecff),
						0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				drawable = R.drawable.common_label_blue_bg;
				break;
			}
			tv_user_status.setText(spannableString);

			if (drawable != 0) {
				tv_user_status.setBackgroundResource(drawable);
			}
		}

		Pair<Integer, String> status = CommunityUtils.userStatusVerifyUtil();
		// A null pair hides the tip; otherwise first picks the action label, with now_get_up kept
		// for codes outside 1 to 4, and second is the tip text.
		if (status != null) {
			TextView tv_tips = (TextView) user_tip_view
					.findViewById(R.id.tv_tips);
			TextView tv_tips_action = (TextView) user_tip_view
					.findViewById(R.id.tv_tips_action);
			String action = getString(R.string.now_get_up);

			switch (status.first) {
			case 1:
				action = getString(R.string.now_set);
				break;
			case 2:
				action = getString(R.string.now_complete);
				break;
			case 3:
				action = getString(R.string.now_select);
				break;
			case 4:
				action = getString(R.string.now_verify);
				break;
			}

			tv_tips_action.setText(action);
			tv_tips.setText(status.second);

			// Read back by onClick to decide which screen the tip opens.
			user_tip_view.setTag(status.first);
			user_tip_view.setVisibility(View.VISIBLE);
		} else {
			user_tip_view.setVisibility(View.GONE);
		}

	}

	/**
	 * Each helper reads mCache and the current user directly, so the order here does not matter.
	 */
	private void refreshItemInfo() {
		updateCommunity();
		updateNeighbour();
		updateFriendActive();
		updateLibrary();
	}

	private void updateCommunity() {
		View view = contentView.findViewById(R.id.community_my_include);
		String communityName = EHomeApplication.getInstance().getNewUser().community_name;
		InfoBar my_community_item = (InfoBar) contentView.findViewById(R.id.community_my_infobar);
		
		// With a community name, the label shows the name and the value shows the cached title or
		// a default string; without one, a generic label and an empty value are shown.
		if (!TextUtils.isEmpty(communityName)) {
			my_community_item.setLabelText(communityName);
			if (mCache != null && mCache.community_info != null && !TextUtils.isEmpty(mCache.community_info.title)) {
				my_community_item.setValueText(mCache.community_info.title);
			}else{
				my_community_item.setValueText(getString(R.string.community_price_trends));
			}
		} else {
			my_community_item.setLabelText(getString(R.string.community_item_desc));
			my_community_item.setValueText("");
		}
		
		// Label style is text_18 only when the login status is not 1 and a community name is set;
		// otherwise text_15.
		if (EHomeApplication.getInstance().getUserLoginStatus() == 1)
			my_community_item.setLabelStyle(R.style.text_15_333333);
		else if(!TextUtils.isEmpty(communityName))
			my_community_item.setLabelStyle(R.style.text_18_333333);
		else
			my_community_item.setLabelStyle(R.style.text_15_333333);
		
		// The extra community block is visible only at status 3 with cached community info and a
		// community name; otherwise it is hidden.
		if (EHomeApplication.getInstance().getUserLoginStatus() != 3) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			if (mCache != null && mCache.community_info != null &&
					!TextUtils.isEmpty(communityName)) {
				RelativeLayout layout = (RelativeLayout) contentView.findViewById(R.id.community_price);
				InfoBar community_around_info = (InfoBar) view.findViewById(R.id.community_around_info);
				InfoBar community_utility_phone = (InfoBar) view.findViewById(R.id.community_utility_phone);
				View community_utility_phone_line = view.findViewById(R.id.community_utility_phone_line);
				TextView tv_current_price = (TextView) view.findViewById(R.id.current_price);
				TextView than_lastmont = (TextView) view.findViewById(R.id.than_lastmont);
				
				if (mCache.community_site != null && !TextUtils.isEmpty(mCache.community_info.title))
					community_around_info.setLabelText(mCache.community_site.title);
				
				if (mCache.community_site != null && !TextUtils.isEmpty(mCache.community_info.desc))
					community_around_info.setValueText(mCache.community_site.desc);
				
				// Clicks are wired only when the community url is non-empty; otherwise the
				// listener is removed and the tag set to "".
				if (!TextUtils.isEmpty(mCache.community_info.url))
					community_around_info.setOnClickListener(this);
				else {
					community_around_info.setTag("");
					community_around_info.setOnClickListener(null);
				}

				// The phone row and its divider appear only with a number; the number is also
				// stored as the tag that onClick dials.
				if (!TextUtils.isEmpty(mCache.community_info.management_tel)) {
					community_utility_phone.setValueText(mCache.community_info.management_tel);
					community_utility_phone.setVisibility(View.VISIBLE);
					community_utility_phone_line.setVisibility(View.VISIBLE);
					community_utility_phone.setTag(mCache.community_info.management_tel);
					community_utility_phone.setOnClickListener(this);
				} else {
					community_utility_phone_line.setVisibility(View.GONE);
					community_utility_phone.setVisibility(View.GONE);
				}
				
				// An empty price is written back into the cache as "0", so it renders as the none
				// text.
				if(TextUtils.isEmpty(mCache.community_info.current_price))
					mCache.community_info.current_price = "0";

				String none = getString(R.string.none);
				SpannableString noPrice = new SpannableString(none);
				noPrice.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_15_999999),
						0, none.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// For example "5230.5" parses above 0 and is shown with the price suffix; "0" or
				// "-3" shows none; a value such as "abc" makes Double.valueOf throw, the exception
				// is caught and logged, and none is shown.
				try {
					if (Double.valueOf(mCache.community_info.current_price) > 0) {
						StringUtil.setConvexAmountShow(getActivity(), tv_current_price, "", 
								mCache.community_info.current_price,
								" " + getString(R.string.community_price_subfix), 0, R.style.text_15_ff765f, R.style.text_12_999999);
					} else {
						tv_current_price.setText(noPrice);
					}
				} catch (Exception e) {
					LogUtil.logError("", e);
					tv_current_price.setText(noPrice);
				}

				if (!TextUtils.isEmpty(mCache.community_info.increase_price)) {
					try {
						String increaceSymble;
						int increaseStyle;
						// For example "2.5" gets a "+" prefix and style text_15_ff765f, while
						// "-1.2" keeps its own minus sign with no prefix and style text_15_0f990f,
						// the same style used for "0".
						double increacePrice = Double.valueOf(mCache.community_info.increase_price);
						if (increacePrice > 0) {
							increaceSymble = "+";
							increaseStyle = R.style.text_15_ff765f;
						} else if (increacePrice == 0) {
							increaceSymble = "";
							increaseStyle = R.style.text_15_0f990f;
						} else {
							increaceSymble ="";
							increaseStyle = R.style.text_15_0f990f;
						}
						StringUtil.setConvexAmountShow(getActivity(), than_lastmont, increaceSymble,
								mCache.community_info.increase_price, " %", increaseStyle, increaseStyle, increaseStyle);
					} catch (Exception e) {
						LogUtil.logError("", e);
						than_lastmont.setText(noPrice);
					}
				} else {
					than_lastmont.setText(noPrice);
				}

			} else {
				view.setVisibility(View.GONE);
			}
		}
	}

	private void updateNeighbour() {

		InfoBar my_community_neighbour_desc = (InfoBar) contentView.findViewById(R.id.community_neighbour_infobar);

		// For example 7 neighbours show as "7" followed by the person unit string; 0 clears the
		// value.
		if (mCache.talent_info.neighbour_num > 0) {
			String count = mCache.talent_info.neighbour_num + getString(R.string.person);
			my_community_neighbour_desc.setValueText(count);
		} else {
			my_community_neighbour_desc.setValueText("");
		}
		
		LinearLayout neigortanlentContainer = (LinearLayout) contentView.findViewById(R.id.neighbor_talent_list);
		// The container is its own click target; the item views get no listeners here.
		neigortanlentContainer.setOnClickListener(this);
		
		// Clearing first keeps repeated renders from stacking duplicate items.
		neigortanlentContainer.removeAllViews();
		if (mCache.talent_info.talent_list != null && mCache.talent_info.talent_list.size() > 0) {
			for (User temp : mCache.talent_info.talent_list) {
				View tanlentItem = View.inflate(getActivity(), R.layout.community_neighbor_talent_item, null);
				ImageView user_icon = (ImageView) tanlentItem.findViewById(R.id.iv_neighbor_item_icon);
				TextView user_name = (TextView) tanlentItem
						.findViewById(R.id.tv_neighbor_talent_name);
				TextView talent_desc = (TextView) tanlentItem
						.findViewById(R.id.tv_neighbor_talent_desc);
				ImageView talent_icon = (ImageView) tanlentItem
						.findViewById(R.id.iv_neighbor_item_volunteer);
				ForumViewUtils.setTalentIcon(talent_icon, temp.verify_type);
				PictureUtil.displayRound(user_icon, temp.avatar);
				user_name.setText(temp.name);
				talent_desc.setText(temp.hobbies);
				if(!TextUtils.isEmpty(temp.hobbies))
					talent_desc.setVisibility(View.VISIBLE);
				else
					talent_desc.setVisibility(View.GONE);
				// Each item's tag holds that user's id.
				tanlentItem.setTag(temp.user_id);
				// one-pixel divider above each talent item
				View line = new View(getActivity());
				line.setBackgroundResource(R.color.line_color2);
				// Width -1 is MATCH_PARENT and height is 1 pixel.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, 1);
				neigortanlentContainer.addView(line, lp);
				neigortanlentContainer.addView(tanlentItem);
			}
			neigortanlentContainer.setVisibility(View.VISIBLE);
		} else {
			neigortanlentContainer.setVisibility(View.GONE);
		}
	}

	private void updateLibrary() {
		InfoBar my_community_library_num = (InfoBar) contentView.findViewById(R.id.community_library_infobar);
		// The library bar is shown only when book_info is present and is_show equals 1; otherwise
		// it is hidden.
		if(mCache != null && mCache.book_info != null && mCache.book_info.is_show == 1){
			if(!TextUtils.isEmpty(mCache.book_info.title))
				my_community_library_num.setLabelText(mCache.book_info.title);
			// toInt falls back to 0, so "12" shows "12" plus the book unit, while "0" or a
			// non-number shows desc instead.
			if(!TextUtils.isEmpty(mCache.book_info.book_num) && StringUtil.toInt(mCache.book_info.book_num, 0) > 0){
				String count = mCache.book_info.book_num + getString(R.string.book_unit);
				my_community_library_num.setValueText(count);
			}else{
				my_community_library_num.setValueText(mCache.book_info.desc);
			}
			my_community_library_num.setVisibility(View.VISIBLE);
		} else {
			my_community_library_num.setVisibility(View.GONE);
		}
	}

	private void updateFriendActive() {
		InfoBar community_friends_infobar = (InfoBar) contentView.findViewById(R.id.community_friendactive_infobar);
		
		// At status 1 only a fixed description is shown and the label stays as it is.
		if(EHomeApplication.getInstance().getUserLoginStatus() == 1)
			community_friends_infobar.setValueText(getString(R.string.community_item_active_desc));
		else{
			String title = "";
			String desc = "";
			if (mCache != null && mCache.gift_info != null){
				if (!TextUtils.isEmpty(mCache.gift_info.title))
					title = mCache.gift_info.title;
				if (!TextUtils.isEmpty(mCache.gift_info.desc))
					desc = mCache.gift_info.desc;
			}
			if(!TextUtils.isEmpty(title))
				community_friends_infobar.setLabelText(title);
			// desc defaults to "", which clears the value when the gift info has no description.
			community_friends_infobar.setValueText(desc);
		}
	}

	private void businessServicesData() {
		// Skipped at login status 1 and while a request is in flight.
		if (!isSending
				&& EHomeApplication.getInstance().getUserLoginStatus() != 1) {
			isSending = true;
			UsersDetailGetRequest request = new UsersDetailGetRequest();
			// Requests exactly the fields that the success callback copies into the cache.
			request.scope = "activity_num,topic_num,credit_info,coupon_info,community_info,talent_info,book_info,gift_info,community_site";
			CommunityExecutor.sendGetUserDetail(
					request, serviceGetUserCommunityInfo);
		}
	}

	public void toSettingActivity() {
		getActivity().startActivity(new Intent(getActivity(), SettingActivity.class));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result that is not RESULT_OK still triggers a redraw.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 10:
				((MainActivity) getActivity()).replaceView(0);
				break;
			case REQUEST_SETTING_LOGOUT:
				// When the user came back logged out (status 1), the cache is reset with init
				// before redrawing, so stale counts and links are not shown.
				if (EHomeApplication.getInstance().getUserLoginStatus() == 1) {
					mCache.init();
					processUserStatus();
				}else
					processUserStatus();
				break;
			// After a login attempt the screen is redrawn and fresh data is requested.
			case REQUEST_COMMUNITY_LOGIN:
				processUserStatus();
				businessServicesData();
				break;
			default:
				processUserStatus();
				break;
			}
		}else
			processUserStatus();
	}
}
