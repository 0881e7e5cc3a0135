/*
 * Shows another user's profile, fetched by the user id in the intent: avatar, name, community,
 * topic count and, for talents, a badge and hobbies. The user field, set once the request
 * succeeds, is shared by the topic link, the chat button and reporting. The title's more button
 * opens an action sheet whose single entry leads to a second sheet of report reasons. Choosing a
 * reason sends the report while a progress dialog is shown.
 */
package com.zenrelin.huijia.view.active;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.CommunityExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.community.UsersUserIdGetResponse;
import com.zenrelin.huijia.net.business.community.model.UsersUserIdDataModel;
import com.zenrelin.huijia.third.view.ActionSheet;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.PictureUtil;
import com.zenrelin.huijia.view.forum.ForumPageExchangeManager;
import com.zenrelin.huijia.view.message.ChatActivity;

public class ProfileActivity extends BaseActivity{
	
	public static final String  INTENT_USER_ID = "intentUserId";
	private View contentView;
	private UsersUserIdDataModel user;
	private String[] reports;
	/**
	 * One listener serves all four clickable views and dispatches on the view id.
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.profile_title_left:
				finish();
				break;
			case R.id.profile_title_right:
				showMoreDialog();
				break;
				
			case R.id.ll_profile2_topic:
				// user stays null until loading succeeds, so this tap does nothing before the
				// profile has loaded.
				if (user == null) {
					break;
				}
				// With no topics, a toast is shown instead of opening that user's topic page.
				if (user.topic_num > 0) {
					// 跳转到该用户的发帖主页
					ForumPageExchangeManager.jumpToForumMainAsUser(ProfileActivity.this, user.user_info.user_id);
				}else{
					CommonUtil.showToast(getString(R.string.he_has_no_topic));
				}
				break;
			case R.id.btn_profile2_message:
				toChatActivity();
				break;
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageID = 1032;
		super.onCreate(savedInstanceState);
		contentView = getLayoutInflater().inflate(R.layout.profile, null);
		setContentView(contentView);
		// Loaded once. The index chosen in the report sheet is looked up in this same array, so
		// the button titles and the reason sent stay in step.
		reports = getResources().getStringArray(R.array.report_arrays3);
		findViewById(R.id.ll_profile2_topic).setOnClickListener(click);
		findViewById(R.id.btn_profile2_message).setOnClickListener(click);
		contentView.findViewById(R.id.profile_title_right).setOnClickListener(click);
		contentView.findViewById(R.id.profile_title_left).setOnClickListener(click);
		startLoading();
		getUserInfo();
	}

	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void toChatActivity(){
		// Does nothing until the profile has loaded. The chat is addressed by hx_user rather than
		// user_id, and the name is passed under GROUP_NAME.
		if (user != null) {
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("userId", user.user_info.hx_user);
			intent.putExtra("GROUP_NAME", user.user_info.name);
			startActivity(intent);
		}

	}
	
	private void getUserInfo(){
		CommunityExecutor.sendGetUserInfo(getIntent().getStringExtra(INTENT_USER_ID), 
				new IExecutorCallback() {
					
					@Override
					public void success(ResponseData responseData) {
						stopLoading();
						// user is replaced only when the bean is the expected response type.
						if (responseData.responseBean != null && responseData.responseBean instanceof UsersUserIdGetResponse) {
							user = ((UsersUserIdGetResponse) responseData.responseBean).data;
						}
						setUserData();
					}
					
					@Override
					public boolean fail(ResponseData responseData) {
						stopLoading(responseData.resultMessage, R.drawable.common_loading_icon_network_error, "重新加载",
								new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										startLoading();
										getUserInfo();
									}
								});
						return false;
					}
				});
	}
	
	private void setUserData(){
		TextView tvCommunity = (TextView) contentView.findViewById(R.id.tv_profile2_community);
		TextView tvName = (TextView) contentView.findViewById(R.id.tv_user_name);
		ImageView ivAvatar = (ImageView) contentView.findViewById(R.id.iv_me_avatar);
		TextView tv_profile2_topic_num=(TextView) findViewById(R.id.tv_profile2_topic_num);
		TextView tv_user_status=(TextView) contentView.findViewById(R.id.tv_user_status);
		LinearLayout profile_talent_container = (LinearLayout) contentView.findViewById(R.id.profile_talent_container);
		
		PictureUtil.displayRound(ivAvatar, user.user_info.avatar);
		tvName.setText(user.user_info.name);
		tvCommunity.setText(user.user_info.community_name);
		tv_profile2_topic_num.setText(user.topic_num+"个");//发帖数量
		
		// Verify type "7" marks a talent. The badge text gets the text_12_a0ecff appearance over
		// its whole length, and the hobbies panel shows only when hobbies is non-empty.
		if("7".equals(user.user_info.verify_type)){//进行了达人审核
			String content = getText(R.string.user_status_tanlent).toString();
			Spannable spannableString = new SpannableString(content);  
			spannableString.setSpan(new TextAppearanceSpan(this, R.style.text_12_a0ecff), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_user_status.setVisibility(View.VISIBLE);
			tv_user_status.setText(spannableString);
			tv_user_status.setBackgroundResource(R.drawable.common_label_blue_bg);
			
			if(!TextUtils.isEmpty(user.user_info.hobbies)){//显示达人，兴趣爱好
				TextView talent_desc = (TextView) profile_talent_container.findViewById(R.id.talent_desc);
				talent_desc.setText(user.user_info.hobbies);
				profile_talent_container.setVisibility(View.VISIBLE);
			}else{
				profile_talent_container.setVisibility(View.GONE);
			}
		}else{//隐藏达人试图
			// Users who are not talents get both the badge and the hobbies panel hidden.
			profile_talent_container.setVisibility(View.GONE);
			tv_user_status.setVisibility(View.GONE);
		}
	}
	
	private void showMoreDialog(){
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("举报")
				.setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
					
					@Override
					public void onOtherButtonClick(ActionSheet actionSheet, int index) {
						showReportDialog();
					}
					
					@Override
					public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
					}
				}).show();
	}
	
	private void showReportDialog(){
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles(reports)
				.setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
					
					@Override
					public void onOtherButtonClick(ActionSheet actionSheet, int index) {
						// The progress dialog opened here is closed inside sendReportUser, both
						// when no profile is loaded and after a successful report.
						showProgressDialog();
						sendReportUser(reports[index]);
					}
					
					@Override
					public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
					}
				}).show();
	}
	
	private void sendReportUser(String reason){
		// Without a loaded profile there is no user id to report, so the caller's dialog is closed
		// and nothing is sent.
		if (user == null) {
			closeProgress();
			return;
		}
		CommunityExecutor.sendReportUser(user.user_info.user_id, reason, getBaseExcutorCallback(new IExecutorCallback() {
			
			@Override
			public void success(ResponseData responseData) {
				closeProgress();
				showToast("举报成功");
			}
			
			@Override
			public boolean fail(ResponseData responseData) {
				return false;
			}
		}));
	}
}
