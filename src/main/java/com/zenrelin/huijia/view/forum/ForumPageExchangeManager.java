/*
 * Static navigation helpers for the forum. Each builds an Intent for a target page and starts it.
 * Every one tags the intent with KEY_LAST_PAGT_ID read from the caller's BaseActivity.pageID, so
 * the activity passed in must be a BaseActivity. Most return early when the activity is null or
 * finishing. Several helpers first send the target page's request through ForumExecutor. They
 * register the returned key with ExcutorResult and hand it over as SERVICE_KEY, so loading begins
 * before the page opens. The requestCode decides between startActivityForResult and startActivity,
 * but the meaning of the no-result code differs between helpers, as noted at each one.
 */
package com.zenrelin.huijia.view.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.ExcutorResult;
import com.zenrelin.huijia.business.ForumExecutor;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.business.forum.ThumbUserListGetRequest;
import com.zenrelin.huijia.net.business.forum.UserFeedsGetRequest;
import com.zenrelin.huijia.net.business.model.PicDataModel;
import com.zenrelin.huijia.third.chooseimages.bean.Photo;
import com.zenrelin.huijia.view.active.ProfileActivity;
import com.zenrelin.huijia.view.forum.component.PostFeedEntryModel;
import com.zenrelin.huijia.view.home.ViewPagerActivity;
import com.zenrelin.huijia.view.me.PersonalDetailActivity;
import com.zenrelin.huijia.view.message.ChatActivity;
import com.zenrelin.huijia.view.message.MessageCache;
import com.zenrelin.huijia.view.message.UserMessageListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛跳转
 * */
public class ForumPageExchangeManager {
	/**
	 * 发表动态
	 * */
	public static void jumpToPostFeed(Activity activity, int requestCode) {
		// Type 1 is the only value these shorthand overloads set; ref_title is added only by the
		// second overload.
		PostFeedEntryModel mEntryModel = new PostFeedEntryModel();
		mEntryModel.type = 1;
		jumpToPostFeed(activity, mEntryModel, requestCode);
	}

	/**
	 * 发表动态，带标题
	 * */
	public static void jumpToPostFeed(Activity activity, String ref_title, int requestCode) {
		PostFeedEntryModel mEntryModel = new PostFeedEntryModel();
		mEntryModel.type = 1;
		mEntryModel.ref_title = ref_title;
		jumpToPostFeed(activity, mEntryModel, requestCode);
	}

	/**
	 * 发表动态
	 * */
	public static void jumpToPostFeed(Activity activity, PostFeedEntryModel mEntryModel, int requestCode) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		Intent mIntent = new Intent(activity, PostFeedActivity.class);
		Bundle mBundle = new Bundle();
		// The entry model travels as a Serializable under INTENT_DATA_KEY. Its ref_id is also
		// passed as a string under KEY_REF_DATA_ID, with data type 4.
		mBundle.putSerializable("INTENT_DATA_KEY", mEntryModel);
		mIntent.putExtra("KEY_LAST_PAGT_ID", ((BaseActivity) activity).pageID);
		mIntent.putExtra("KEY_REF_DATA_TYPE", 4);
		mIntent.putExtra("KEY_REF_DATA_ID", "" + mEntryModel.ref_id);
		mIntent.putExtras(mBundle);
		activity.startActivityForResult(mIntent, requestCode);
	}

	/**
	 * 进入动态详情
	 */
	public static void exchangeFeedDetail(Activity activity, String feed_id, int requestCode) {
		exchangeFeedDetail(activity, feed_id, false, requestCode);
	}

	/**
	 * 进入动态详情，无回调
	 * */
	public static void exchangeFeedDetail(Activity activity, String feed_id) {
		// -1 is the value the four-argument overload treats as "no result wanted".
		exchangeFeedDetail(activity, feed_id, false, -1);
	}

	/**
	 * 进入动态详情
	 * */
	public static void exchangeFeedDetail(Activity activity, String feed_id, boolean isByComment, int requestCode) {
		if (activity != null) {
			// The detail request is sent before the page starts. Its key is registered and passed
			// as SERVICE_KEY so FeedDetailActivity can pick up that request.
			String key = ForumExecutor.sendGetFeedDetail(feed_id, null);
			ExcutorResult.registWaitingKeyList(key);
			Intent mIntent = new Intent(activity, FeedDetailActivity.class);
			mIntent.putExtra("SERVICE_KEY", key);
			mIntent.putExtra("FEED_DETAIL_FEED_ID", feed_id);
			mIntent.putExtra("KEY_LAST_PAGT_ID", ((BaseActivity) activity).pageID);
			mIntent.putExtra("KEY_REF_DATA_TYPE", 4);
			mIntent.putExtra("KEY_REF_DATA_ID", "" + feed_id);
			// isByComment is encoded as 1 or 0 under FEED_DETAIL_SERVICE_KEY.
			mIntent.putExtra("FEED_DETAIL_SERVICE_KEY", isByComment ? 1 : 0);
			// Only -1 means a plain start; any other code, including 0, starts for a result.
			if (requestCode != -1) {
				activity.startActivityForResult(mIntent, requestCode);
			} else {
				activity.startActivity(mIntent);
			}
		}
	}

	/**
	 * 进入话题墙
	 * FROM默认为3
	 * */
	public static void exchangeTopicFeedActivity(Activity activity, int ref_id, int feed_type, int requestCode) {
		// Defaults topic_from to 3, which routes every feed type to TopicOtherActivity.
		exchangeTopicFeedActivity(activity, ref_id, feed_type, 3, requestCode);
	}

	/**
	 * 进入话题墙
	 * */
	public static void exchangeTopicFeedActivity(Activity activity, int ref_id, int feed_type, int topic_from, int requestCode) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		Class<?> topicClass = null;
		// Only feed types 9 and 11 combined with topic_from 2 open TopicBannerActivity. Every
		// other combination opens TopicOtherActivity; for example, feed type 9 from 3 and feed
		// type 1 from 2 both go there.
		switch (feed_type) {
			case 1:
				topicClass = TopicOtherActivity.class;
				break;
			case 5:
			case 8:
			case 10:
				topicClass = TopicOtherActivity.class;
				break;
			case 9:
			case 11:
				switch (topic_from) {
					case 1:
					case 4:
						topicClass = TopicOtherActivity.class;
						break;
					case 2:
						topicClass = TopicBannerActivity.class;
						break;
					case 3:
						topicClass = TopicOtherActivity.class;
						break;
					default:
						topicClass = TopicOtherActivity.class;
						break;
				}
				break;
			default:
				topicClass = TopicOtherActivity.class;
				break;
		}
		Intent mIntent = new Intent(activity, topicClass);
		mIntent.putExtra("ENTRY_KEY_FEED_REF_ID", ref_id);
		mIntent.putExtra("ENTRY_KEY_FEED_TYPE", feed_type);
		mIntent.putExtra("ENTRY_KEY_FROM", topic_from);
		mIntent.putExtra("KEY_LAST_PAGT_ID", ((BaseActivity) activity).pageID);
		mIntent.putExtra("KEY_REF_DATA_TYPE", 3);
		mIntent.putExtra("KEY_REF_DATA_ID", "" + ref_id);
		// No request is sent in advance for topic pages, so SERVICE_KEY carries no key.
		mIntent.putExtra("SERVICE_KEY", "");
		if (requestCode != -1) {
			activity.startActivityForResult(mIntent, requestCode);
		} else {
			activity.startActivity(mIntent);
		}
	}

	/**
	 * 进入消息列表
	 * */
	public static void exchangeMessageList(Activity activity, int msg_type, int unread_num, String title) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		Intent messageIntent = new Intent(activity, UserMessageListActivity.class);
		messageIntent.putExtra("intentActionType", msg_type);
		messageIntent.putExtra("INTENT_TITLE", title);
		messageIntent.putExtra("INTENT_UNREAD", unread_num);
		messageIntent.putExtra("KEY_LAST_PAGT_ID", ((BaseActivity) activity).pageID);
		activity.startActivity(messageIntent);
	}

	/**
	 * 进入未读消息列表
	 * */
	public static void exchangeUnReadMessageList(Activity activity, int cate_type) {
		// Opens the list with an unread count of 1 and the title MessageCache gives for this
		// category.
		exchangeMessageList(activity, cate_type, 1, MessageCache.getTitleByType(cate_type));
	}

	/**
	 * 进入系统消息列表
	 * */
	public static void echangeSystemMessageList(Activity activity) {
		// The system message list is category 5 of the unread message list.
		exchangeUnReadMessageList(activity, 5);
	}

	/**
	 * 进入聊天
	 * */
	public static void jumpToCommunityChat(Activity activity, String userID, String groupID, String groupName, int chatType) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		Intent chatIntent = new Intent(activity, ChatActivity.class);
		// chatType 为 0 时按 1 处理
		chatIntent.putExtra("chatType", chatType == 0 ? 1 : chatType);
		chatIntent.putExtra("GRUOP_ID", groupID); // 分组id
		chatIntent.putExtra("GROUP_NAME", groupName); // 分组名称
		chatIntent.putExtra("userId", userID);
		chatIntent.putExtra("KEY_LAST_PAGT_ID", ((BaseActivity) activity).pageID);
		activity.startActivity(chatIntent);

	}

	/**
	 * 跳转资源点赞人
	 */
	public static void jumpToThumbUserList(Activity activity, String feedID) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		ThumbUserListGetRequest mRequest = new ThumbUserListGetRequest();
		// Prefetches the first 20 users who liked the feed, keyed like the other prefetching
		// helpers.
		mRequest.limit = 20;
		String key = ForumExecutor.sendGetThumbUserList(feedID, mRequest, null, null);
		ExcutorResult.registWaitingKeyList(key);
		Intent mIntent = new Intent(activity, ThumbUserListActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("SERVICE_KEY", key);
		mBundle.putString("KEY_FEEDID", feedID);
		mIntent.putExtra("KEY_LAST_PAGT_ID", ((BaseActivity) activity).pageID);
		mIntent.putExtras(mBundle);
		activity.startActivity(mIntent);
	}

	/**
	 * 跳转个人详情页
	 */
	public static void jumpToUserDetail(Activity activity, String userID) {
		jumpToUserDetail(activity, userID, -1);
	}

	/**
	 * 跳转个人详情页requestCode > 0 ,需要回调结果
	 */
	public static void jumpToUserDetail(Activity activity, String userID, int requestCode) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// The user id is compared with the logged-in user's id, so userID must not be null. The
		// logged-in user goes to their own account page; anyone else goes to the public profile.
		if (userID.equals(EHomeApplication.getInstance().getNewUser().user_id)) {
			jumpToUserAccount(activity, requestCode);
		} else {
			jumpToUserCustomer(activity, userID, requestCode);
		}
	}

	/**
	 * 跳转用户详情界面
	 * */
	public static void jumpToUserCustomer(Activity activity, String userID, int requestCode) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		Intent mIntent = new Intent(activity, ProfileActivity.class);
		mIntent.putExtra("intentUserId", userID);
		mIntent.putExtra("KEY_LAST_PAGT_ID", ((BaseActivity) activity).pageID);
		// Unlike the feed and topic helpers, only a positive code starts for a result here; 0 and
		// -1 both do a plain start.
		if (requestCode > 0) {
			activity.startActivityForResult(mIntent, requestCode);
		} else {
			activity.startActivity(mIntent);
		}
	}

	/**
	 * 跳转账户信息
	 */
	public static void jumpToUserAccount(Activity activity, int requestCode) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		Intent mIntent = new Intent(activity, PersonalDetailActivity.class);
		mIntent.putExtra("KEY_LAST_PAGT_ID", ((BaseActivity) activity).pageID);
		if (requestCode > 0) {
			activity.startActivityForResult(mIntent, requestCode);
		} else {
			activity.startActivity(mIntent);
		}
	}

	/**
	 * 进入论坛--用户模式
	 */
	public static void jumpToForumMainAsUser(Activity activity, String userID) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// Prefetches up to 20 feeds of this user. ForumMainActivity copies INTENT_ACTION_TYPE,
		// INTENT_CREATE_USER_ID and SERVICE_KEY into its fragment's arguments.
		UserFeedsGetRequest mRequest = new UserFeedsGetRequest();
		mRequest.cursor = "";
		mRequest.limit = 20;
		mRequest.user_id = userID;
		String key = ForumExecutor.sendGetUserFeedList(mRequest, null);
		ExcutorResult.registWaitingKeyList(key);
		// 以用户模式打开论坛页面
		Intent mIntent = new Intent(activity, ForumMainActivity.class);
		mIntent.putExtra(ForumMainActivity.INTENT_ACTION_TYPE, ForumMainActivity.TYPE_USER);
		mIntent.putExtra(ForumMainActivity.INTENT_CREATE_USER_ID, userID);
		mIntent.putExtra("SERVICE_KEY", key);
		mIntent.putExtra("KEY_LAST_PAGT_ID", ((BaseActivity) activity).pageID);
		activity.startActivity(mIntent);

	}

	/**
	 * 跳转到图片浏览界面
	 * */
	public static void toViewPagerActivity(BaseActivity activity, List<PicDataModel> images, int position, String dynamicContent) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// Each picture keeps only its URL, stored as the Photo's imgPath. The list is built as an
		// ArrayList, so the cast below holds.
		List<Photo> photos = new ArrayList<>();
		for (PicDataModel pic : images) {
			Photo photo = new Photo();
			photo.imgPath = pic.pic_url;
			photos.add(photo);
		}
		Intent mIntent = new Intent(activity, ViewPagerActivity.class);
		mIntent.putExtra("list_data", (ArrayList<Photo>) photos);
		mIntent.putExtra("text_data", dynamicContent);
		// select_position is the index within images of the picture shown first.
		mIntent.putExtra("select_position", position);
		mIntent.putExtra("KEY_LAST_PAGT_ID", activity.pageID);
		activity.startActivity(mIntent);
	}
}
