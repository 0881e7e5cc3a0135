/*
 * Shows a group's details: its name, a grid of members and a switch for that group's push
 * notifications. onCreate reads the group id and name from the intent, sets the switch icon from
 * the SDK's list of groups with notifications disabled, then loadData fetches the members through
 * EasemobsExecutor. The callback fills the grid and member counts, or shows a retry button that
 * calls loadData again. Tapping a member opens either the current user's detail screen or that
 * member's profile.
 */
package com.zenrelin.huijia.view.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.msg.adapter.GroupUserAdapter;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.EasemobsExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.easemobs.EasemobsMembListGetRespose;
import com.zenrelin.huijia.net.business.easemobs.model.EaseMemberModel;
import com.zenrelin.huijia.third.view.MyGridView;
import com.zenrelin.huijia.view.active.ProfileActivity;
import com.zenrelin.huijia.view.me.PersonalDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupActivity extends BaseActivity{

	public static final String GROUP_ID = "group_id";
	public static final String GROUP_NAME = "group_name";
	private MyGridView gridView;
	/**
	 * Member list from the last successful load; grid clicks index into it by position.
	 */
	private List<EaseMemberModel> list;
	private EMGroup group;
	private String groupId;
	private View content_layout;
	private TextView group_nameTv, group_sizeTv;
	private ImageView push_switchImage;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatService.onEvent(this, "Msg_group_1.6", "\u7fa4\u8be6\u60c5\u9875\u9762", 1);
		View contentView = getLayoutInflater().inflate(R.layout.msg_group_layout, null);
		setContentView(contentView);
		push_switchImage = (ImageView)contentView.findViewById(R.id.push_switch);
		gridView = (MyGridView) contentView.findViewById(R.id.gridview);
		content_layout = contentView.findViewById(R.id.content_layout);
		group_nameTv = (TextView) contentView.findViewById(R.id.group_name);
		group_sizeTv = (TextView) contentView.findViewById(R.id.group_size);
		initTitleView(Boolean.valueOf(true), Boolean.valueOf(false), getIntent().getStringExtra(GROUP_NAME));
		groupId = getIntent().getStringExtra(GROUP_ID);
		group = EMGroupManager.getInstance().getGroup(groupId);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				EaseMemberModel user = list.get(position);
				toProfileActivity(user);
			}
		});
		group_nameTv.setText(getIntent().getStringExtra(GROUP_NAME));
		// The SDK list can be null, in which case an empty list stands in and the group shows as
		// enabled.
		List<String> groups = EMChatManager.getInstance().getChatOptions().getGroupsOfNotificationDisabled();
		if(groups == null) {
			groups = new ArrayList<String>();
		}
		if(groups.contains(groupId)) {
			push_switchImage.setImageResource(R.drawable.setting_push_close_icon);
		} else {
			push_switchImage.setImageResource(R.drawable.setting_push_open_icon);
		}
		loadData();
	}
	
	private void toProfileActivity(EaseMemberModel user) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The current user's own id opens PersonalDetailActivity; any other member opens
		// ProfileActivity with the intentUserId extra.
		if(user.user_id.equals(EHomeApplication.getInstance().getNewUser().user_id)) {
			intent.setClass(this,  PersonalDetailActivity.class);
		} else {
			intent.setClass(this,  ProfileActivity.class);
			intent.putExtra("intentUserId", user.user_id);
		}
		startActivity(intent);
	}
	
	private void loadData() {
		// Content stays hidden until members arrive, so a retry after a failure hides it again.
		content_layout.setVisibility(View.GONE);
		startLoading();
		EasemobsExecutor.sendGetMemeberList(groupId, getServiceCallback);
	}
	
	
	
	private IExecutorCallback getServiceCallback = new IExecutorCallback() {
		
		@Override
		public void success(ResponseData responseData) {
			stopLoading();
			// Any response that is not a member list only stops the loading view and leaves the
			// content hidden.
			if(responseData.responseBean != null && responseData.responseBean instanceof EasemobsMembListGetRespose) {
				EasemobsMembListGetRespose getRespose = (EasemobsMembListGetRespose)responseData.responseBean;
				list = getRespose.data.member_list;
				GroupUserAdapter gridAdapter = new GroupUserAdapter(getApplicationContext(), list, screenWidth);				
				gridView.setAdapter(gridAdapter);
				content_layout.setVisibility(View.VISIBLE);
				// The title becomes the group name followed by the member count in brackets, the
				// count being list.size().
				tvTitleText.setText(getIntent().getStringExtra(GROUP_NAME) + "(" + list.size() + "\u4eba)");
				group_sizeTv.setText(list.size() +"\u4eba");
			}
		}
		
		@Override
		public boolean fail(ResponseData responseData) {
			// The retry button reruns loadData, which hides the content and starts loading again.
			stopLoading(responseData.resultMessage, 0, "\u91cd\u65b0\u52a0\u8f7d", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadData();
				}
			});
			return false;
		}
	};

	
	public void onClickPushSwitch(View v)
	{
		List<String> groups = EMChatManager.getInstance().getChatOptions().getGroupsOfNotificationDisabled();
		if(groups == null)
		{
			groups = new ArrayList<String>();
		}
		// Toggles the group id in the disabled list and writes the whole list back; for example, a
		// group not yet in the list gets the close icon and is added, turning its notifications
		// off.
		if(groups.contains(groupId))
		{
			push_switchImage.setImageResource(R.drawable.setting_push_open_icon);
			groups.remove(groupId);
		}
		else
		{
			push_switchImage.setImageResource(R.drawable.setting_push_close_icon);
			groups.add(groupId);
		}
		EMChatManager.getInstance().getChatOptions().setGroupsOfNotificationDisabled(groups);
	}
}
