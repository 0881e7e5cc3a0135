/*
 * Shows one forum feed with its thumbs and comments, and lets the user thumb it, comment or reply,
 * share it, report it or delete it. onCreate first fills the screen from the ForumCache entry for
 * the feed id, then fetches fresh data; every fetch result goes through feedDetailServiceCallback,
 * which calls refreshView. refreshView rebuilds the list headers and replaces the adapter's
 * comment rows from the shared information model. Thumb and comment callbacks change that same
 * model and then redraw. The flag needRefresh and the header counters decide the result that
 * back() hands to the calling screen.
 */
package com.zenrelin.huijia.view.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.WebActivity;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.CommunityExecutor;
import com.zenrelin.huijia.business.ExcutorResult;
import com.zenrelin.huijia.business.ForumExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.business.ShareExecutor;
import com.zenrelin.huijia.component.IExecuteResultListener;
import com.zenrelin.huijia.component.KeyboardManager;
import com.zenrelin.huijia.component.adapter.CommonAdapter;
import com.zenrelin.huijia.component.adapter.ViewHolder;
import com.zenrelin.huijia.component.listener.DisplayAvatarListener;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.forum.FeedAddCommentPostResponse;
import com.zenrelin.huijia.net.business.forum.FeedsFeedIdGetResponse;
import com.zenrelin.huijia.net.business.forum.model.FeedListCommentModel;
import com.zenrelin.huijia.net.business.forum.model.FeedListDataModel;
import com.zenrelin.huijia.net.business.forum.model.FeedListThumbupModel;
import com.zenrelin.huijia.net.business.model.PicDataModel;
import com.zenrelin.huijia.net.business.share.FeedShareRequest;
import com.zenrelin.huijia.third.view.ActionSheet;
import com.zenrelin.huijia.third.view.XListView;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.DateUtil;
import com.zenrelin.huijia.util.DeviceUtil;
import com.zenrelin.huijia.util.PictureUtil;
import com.zenrelin.huijia.util.ShareUtil;
import com.zenrelin.huijia.util.StringUtil;
import com.zenrelin.huijia.util.expression.ExpressionRelativeLayout;
import com.zenrelin.huijia.util.expression.SendMessageListener;
import com.zenrelin.huijia.util.expression.TextAutoLink;
import com.zenrelin.huijia.view.forum.component.ForumCache;
import com.zenrelin.huijia.view.forum.component.ForumViewUtils;
import com.zenrelin.huijia.widget.TitleBar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class FeedDetailActivity extends BaseActivity {

	/**
	 * Result code set by deleteDynamic after a successful delete; the intent carries the feed id
	 * and page extras.
	 */
	public static final int RESULT_DELETE_DYNAMIC = 53;
	/**
	 * Result code used by back() when a thumb or comment was sent; otherwise back() returns
	 * RESULT_OK.
	 */
	public static final int RESULT_THUMB_OR_COMMENT = 52;
	/**
	 * Intent int extra; when it is 1, the keyboard opens as soon as the feed detail loads.
	 */
	public static final String FEED_DETAIL_IS_BY_COMMENT = "FEED_DETAIL_SERVICE_KEY";
	public static final String FEED_DETAIL_FEED_ID = "FEED_DETAIL_FEED_ID";
	public static final String DATA_THUMB = "dataThumb";
	public static final String DATA_COMMENT = "dataComment";
	public static final String DATA_INFORMATION = "dataFeedListDataModel";
	public static final int FEED_LINE_IMAGES_COUNT = 3;

	private String content = "";
	/**
	 * Model shown on screen. onCreate replaces a null cache hit with an empty model, so later code
	 * can read its fields.
	 */
	private FeedListDataModel information = new FeedListDataModel();
	private ForumCache mForumCache;
	private TextView tvThumb, tvCommentCount;

	private String mFeed_ID;
	private EditText etComment;
	private CommonAdapter<FeedListCommentModel> adapter;
	private List<FeedListCommentModel> datas = new ArrayList<FeedListCommentModel>();
	private XListView lvList;

	private LinearLayout listHeaderView;
	private RelativeLayout thumbIconList;
	private ExpressionRelativeLayout expressionRelativeLayout;
	private int selectionEnd;
	private int selectionStart;
	/**
	 * Stays empty for a top-level comment; an item click stores the target user's id here, and
	 * checkEnter turns it into an int, 0 when empty.
	 */
	private String replyId = "";//给哪个用户回复

	private Integer feedImageSize,feedImageMargin;
	private Integer thumbAvatarSize;
	private Integer thumbWrapperWidth;
	private DisplayAvatarListener displayAvatarListener;

	private double singleFeedImageSize;

	private String[] reports;

	/**
	 * Set by a thumb tap or a comment send; back() then reports RESULT_THUMB_OR_COMMENT.
	 */
	boolean needRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageID = 515;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_detail);
		mForumCache = EHomeApplication.getInstance().getForumCache();
		displayAvatarListener = new DisplayAvatarListener(this, 360);
		feedImageSize = getFeedImageSize();
		thumbWrapperWidth = getThumbWrapperWidth();
		thumbAvatarSize = DeviceUtil.getPixelFromDip(25);
		reports = getResources().getStringArray(R.array.report_arrays);
		initView();
		startLoading();
		lvList.setOnScrollListener(new XListView.OnXScrollListener() {

			@Override
			public void onXScrolling(View view) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				KeyboardManager.hideSoftInput(etComment);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		// A missing id becomes "", so the cache lookup and the request both get a non-null id.
		mFeed_ID = getIntent().getStringExtra(FEED_DETAIL_FEED_ID);
		if (mFeed_ID == null) {
			mFeed_ID = "";
		}
		String serviceKey = getIntent().getStringExtra("SERVICE_KEY");
		if (mFeed_ID != null) {
			information = mForumCache.getFeedByID(mFeed_ID);
		}

		// A cached copy is drawn at once, so the feed shows before the network reply arrives.
		if (information != null) {
			refreshView();
		} else {
			information = new FeedListDataModel();
		}

		// With a service key, feedDetailServiceCallback is registered with ExcutorResult under
		// that key and no new request is sent here; without one, loadData fetches the feed.
		if (!TextUtils.isEmpty(serviceKey)) {
			ExcutorResult.registWaitingQueue(serviceKey, feedDetailServiceCallback);
		} else {
			loadData();
		}

	}

	//页面退出时释放缓存引用
	@Override
	protected void onDestroy() {
		mForumCache = null;
		super.onDestroy();
	}

	private void initView() {
		TitleBar titleBar = ((TitleBar) findViewById(R.id.feed_detail_title));
		titleBar.setOnTitleClickListener(titleClick);
		expressionRelativeLayout = (ExpressionRelativeLayout) findViewById(R.id.send_message);
		expressionRelativeLayout.setContainerActivity(this);
		expressionRelativeLayout.setSendMessageListener(new SendMessageListener() {
			@Override
			public void onClickTakePosition() {
			}

			@Override
			public void onClickTakePicture() {
			}

			@Override
			public void onClickTakePhoto() {
			}

			@Override
			public void getAndSendMessage(String str) {
				checkEnter();
			}
		});
		etComment = expressionRelativeLayout.getEditText();
		// Only the IME send action sends the comment; returning true consumes it, and other
		// actions fall through to the default handling.
		etComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					checkEnter();
					handled = true;
				}
				return handled;
			}
		});
		etComment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps a copy of the full text so afterTextChanged can measure it.
				content = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = etComment.getSelectionStart();
				selectionEnd = etComment.getSelectionEnd();
				try {
					// GBK stores each Chinese character in 2 bytes, so 400 bytes is 200 Chinese
					// characters. Typing a 201st gives 402 bytes: a toast shows, one character
					// before the cursor is deleted, and the cursor is put back at its old place.
					if (content.getBytes("GBK").length > 400) {
						showToast("长度不能超过200个字");
						s.delete(selectionStart - 1, selectionEnd);
						int tempSelection = selectionStart;
						etComment.setText(s);
						etComment.setSelection(tempSelection);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});

		initListView();
	}

	@Override
	protected void onPause() {
		KeyboardManager.hideSoftInput(etComment);
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void initListView() {
		lvList = (XListView) findViewById(R.id.lv_dynamic_detail_list);
		// Pull-to-refresh reloads the whole feed with its comments; load-more stays off because
		// all comments come in one response.
		lvList.setPullRefreshEnable(true);
		lvList.setPullLoadEnable(false);
		adapter = new CommonAdapter<FeedListCommentModel>(this, datas, R.layout.forum_feed_common_list_item) {
			@Override
			public void convert(ViewHolder viewHolder, FeedListCommentModel data,Integer position) {
				// Only the first comment row shows the comment icon. Other rows use INVISIBLE, not
				// GONE, so they keep the icon's space and the text stays aligned.
				if(position==0){
					viewHolder.getView(R.id.im_comment_logo).setVisibility(View.VISIBLE);
				}else{
					viewHolder.getView(R.id.im_comment_logo).setVisibility(View.INVISIBLE);
				}
				viewHolder.setText(R.id.tv_dynamic_detail_lv_item_name, data.post_name);
				viewHolder.setText(R.id.tv_dynamic_detail_lv_item_time, DateUtil.getTimeString(data.created_at));
				ImageView ivAvatar = viewHolder.getView(R.id.iv_dynamic_detail_lv_item_avatar);
				PictureUtil.displayRound(ivAvatar, data.avatar_url, R.drawable.user_logo2);
				ForumViewUtils.iconClick(FeedDetailActivity.this, ivAvatar, data.user_id);
				StringBuilder commentContent = new StringBuilder();
				// A reply_user_id that is empty or "0" marks a top-level comment; any other value
				// adds the "回复@name：" prefix in front of the content.
				if (!TextUtils.isEmpty(data.reply_user_id) && !"0".equals(data.reply_user_id)) {
					commentContent.append("回复@" + data.reply_to_name + "：");
				}
				commentContent.append(data.content);
				TextAutoLink.parseString(FeedDetailActivity.this, (TextView) viewHolder.getView(R.id.tv_dynamic_detail_lv_item_content), new SpannableString(commentContent.toString()), new FeedListDataModel());
			}
		};

		listHeaderView = (LinearLayout) getLayoutInflater().inflate(R.layout.feed_info_item, null);
		listHeaderView.setClickable(false);
		// The thumb avatar row is inflated once here and added to or removed from the list headers
		// by refreshView, depending on whether there are thumbs.
		thumbIconList = (RelativeLayout)getLayoutInflater().inflate(R.layout.feed_info_thumb_iconlist, null);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, DeviceUtil.getPixelFromDip(50));
		thumbIconList.setLayoutParams(lp);
		thumbIconList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customLog(6);
				ForumPageExchangeManager.jumpToThumbUserList(FeedDetailActivity.this,information.feed_id);
			}
		});

		lvList.addHeaderView(listHeaderView);
		// A 10dp spacer in the background colour sits between the feed header and the comments.
		ImageView emptyView = new ImageView(this);
		emptyView.setImageResource(R.color.bg_color);
		lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, DeviceUtil.getPixelFromDip(10));
		emptyView.setLayoutParams(lp);
		lvList.addHeaderView(emptyView);
		lvList.setAdapter(adapter);
		lvList.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				loadData();
			}

			@Override
			public void onLoadMore() {
			}
		});

		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				customLog(3);
				// getItemAtPosition counts the header rows; headers added without data give null,
				// so the null check lets a tap on a header do nothing here.
				FeedListCommentModel comment = (FeedListCommentModel) parent.getItemAtPosition(position);
				if (comment != null) {
					// Tapping a comment makes the next send a reply to its author; the hint shows
					// the name and any typed text is cleared.
					replyId = comment.user_id;
					etComment.setHint("回复：" + comment.post_name);
					etComment.setText("");
				}
			}
		});

	}

	private Integer getFeedImageSize() {
		singleFeedImageSize =  DeviceUtil.getPixelFromDip(200);
		/**
		 * 传递三个参数：
		 * 1：图片左侧外边距
		 * 2：image之间的左右外边距
		 * 3：图片右侧外边距，（图片宽度 = （屏幕宽度 - 1 - 3 - 2） / 3）
		 */
		Integer margin_10 = (int)getResources().getDimension(R.dimen.margin_10);
		Integer margin_60 = CommonUtil.dip2px(this, 60);
		feedImageMargin = (int)getResources().getDimension(R.dimen.margin_5);
		// Width of one of three images in a row: screen width minus the left margin, a 60dp offset
		// and two inner gaps, divided by 3. With a 1080px screen, margin_10 = 30, 60dp = 180 and
		// margin_5 = 15, that is (1080 − 30 − 180 − 30) / 3 = 280px.
		return (screenWidth - margin_10 - margin_60 - feedImageMargin * 2)/3;
	}

	private void customLog(int action){
		// Every action is logged with category 4 and the current feed id, so the id in information
		// must be set before this runs.
		logAction(action, 4, "" + information.feed_id, "");
	}

	/**
	 * 生成页面信息类
	 */
	private void refreshView() {
		((TextView) listHeaderView.findViewById(R.id.tv_home_lv_item_name)).setText(information.post_user_info.name);
		((TextView) listHeaderView.findViewById(R.id.tv_home_lv_item_date)).setText(DateUtil.getTimeString(information.created_at));
		// Empty post text hides the content view, leaving only the images and other rows.
		TextView tvContent = (TextView) listHeaderView.findViewById(R.id.tv_home_lv_item_content);
		if (TextUtils.isEmpty(information.content)) {
			tvContent.setVisibility(View.GONE);
		} else {
			tvContent.setVisibility(View.VISIBLE);
			TextAutoLink.parseString(FeedDetailActivity.this, tvContent, new SpannableString(information.content), information);
		}
		ImageView ivAvatar = (ImageView) listHeaderView.findViewById(R.id.iv_home_lv_item_avatar);
		PictureUtil.displayRound(ivAvatar, information.post_user_info.avatar, R.drawable.user_logo2);

		ForumViewUtils.setTalentIcon((ImageView)listHeaderView.findViewById(R.id.iv_home_lv_item_volunteer),
				information.post_user_info.verify_type);

		ForumViewUtils.iconClick(FeedDetailActivity.this, ivAvatar, information.post_user_info.user_id);

		// The content is passed with the pics, so the image grid helper can take the text into
		// account when it lays out the pictures.
		ForumViewUtils.createFeedImagesCubic(this, information.pics, (LinearLayout) listHeaderView.findViewById(R.id.ll_feed_item_images_wrapper), information.content);

		tvThumb = (TextView) listHeaderView.findViewById(R.id.tv_dynamic_lv_item_thumb);
		tvCommentCount = (TextView) listHeaderView.findViewById(R.id.tv_dynamic_lv_item_comment);
		// Zero comments shows the "评论" label instead of the number; commentBack later writes plain
		// numbers into the same view.
		tvCommentCount.setText(information.comment_count == 0 ? "评论" : "" + information.comment_count);
		LinearLayout ll = (LinearLayout) listHeaderView.findViewById(R.id.ll_feed_item_thumb_container);
		// The model is stored as the view's tag; thumbClick reads it back to learn whether the
		// feed is already thumbed.
		ll.setTag(information);
		ll.setOnClickListener(thumbClick);
		ForumViewUtils.setThumbedStatus(this,ll,information.already_thumbup == 1,information.thumbup_count);
		listHeaderView.findViewById(R.id.tv_dynamic_lv_item_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Makes the input focusable before requesting focus, so the keyboard can open on
				// it.
				etComment.setFocusable(true);
				etComment.setFocusableInTouchMode(true);
				etComment.requestFocus();
				InputMethodManager inputManager = (InputMethodManager)etComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(etComment, 0);
			}
		});

		listHeaderView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardManager.hideSoftInput(etComment);
				// Tapping the feed header goes back to a top-level comment: the reply target is
				// cleared and the default hint comes back.
				replyId = "";
				etComment.setText("");
				etComment.setHint("请输入评论内容");
			}
		});

		listHeaderView.findViewById(R.id.ll_dynamic_lv_item_thumb_big_wrapper);
		// The thumb header is only in the list while there are thumbs; removing it before adding
		// avoids registering it twice on repeated refreshes.
		if (information.thumbup_list == null || information.thumbup_list.isEmpty()) {
			lvList.removeHeaderView(thumbIconList);
		} else {
			TextView tv_thumb_num = (TextView) thumbIconList.findViewById(R.id.tv_thumb_num);
			// The count label uses the size of the thumb list, which thumbExcute changes locally,
			// so it updates before any reload.
			tv_thumb_num.setText(information.thumbup_list.size() + getString(R.string.person) + getString(R.string.already_thumbups));
			createThumbList((LinearLayout) thumbIconList.findViewById(R.id.ll_dynamic_lv_item_thumb_wrapper), information.thumbup_list);
			lvList.removeHeaderView(thumbIconList);
			lvList.addHeaderView(thumbIconList);
		}

		View ll_feed_tag = listHeaderView.findViewById(R.id.ll_feed_tag);
		// Up to three tag views are filled, one for each array index that exists; a null array
		// leaves them as they were.
		if(information.tags!=null)
		{
			TextView tag0 = (TextView) ll_feed_tag.findViewById(R.id.tag_0);
			TextView tag1 = (TextView) ll_feed_tag.findViewById(R.id.tag_1);
			TextView tag2 = (TextView) ll_feed_tag.findViewById(R.id.tag_2);

			if (information.tags.length>0) {
				tag0.setText(information.tags[0]);
				tag0.setVisibility(View.VISIBLE);
			}
			else
			{
				tag0.setVisibility(View.GONE);
			}

			if (information.tags.length>1) {
				tag1.setText(information.tags[1]);
				tag1.setVisibility(View.VISIBLE);
			}
			else
			{
				tag1.setVisibility(View.GONE);
			}

			if (information.tags.length>2) {
				tag2.setText(information.tags[2]);
				tag2.setVisibility(View.VISIBLE);
			}
			else
			{
				tag2.setVisibility(View.GONE);
			}

		}

		// Comment rows are rebuilt from the model each time, so the local changes in commentBack
		// and the server data both go through comment_list.
		datas.clear();
		datas.addAll(information.comment_list);
		adapter.notifyDataSetInvalidated();
	}

	/**
	 * 点击赞的回调
	 */
	private View.OnClickListener thumbClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//已赞则记录用户取消，否则记录用户点赞
			Object tag = v.getTag();
			// A tap only works when the tag holds the feed model that refreshView set.
			if(tag!=null && tag instanceof FeedListDataModel){
				FeedListDataModel data = (FeedListDataModel) tag;
				// Action 2 is logged when the feed was already thumbed, so the tap undoes it;
				// action 1 is logged for a new thumb.
				if(data.already_thumbup==1){
					customLog(2);
				}else{
					customLog(1);
				}
				needRefresh = true;
				// The thumb request and the thumb-state toggle are handed to ForumViewUtils, which
				// reports the outcome through thumbExcute.
				ForumViewUtils.listenThumb(FeedDetailActivity.this,v,(FeedListDataModel)tag,thumbExcute);
			}
		}
	};

	private IExecuteResultListener thumbExcute = new IExecuteResultListener() {
		@Override
		public void execute(boolean result) {
			// On a thumb the current user is appended to the thumb list; on an unthumb the current
			// user's entry is dropped.
			if(result){
				if(EHomeApplication.getInstance().getNewUser()!=null){
					FeedListThumbupModel thumbup = new FeedListThumbupModel();
					thumbup.user_id = EHomeApplication.getInstance().getNewUser().user_id;
					thumbup.avatar = EHomeApplication.getInstance().getNewUser().avatar;
					information.thumbup_list.add(thumbup);
				}
			}else{
				if(information.thumbup_list!=null && EHomeApplication.getInstance().getNewUser()!=null){
					String userId = EHomeApplication.getInstance().getNewUser().user_id;
					// Walking backwards lets remove(i) delete all matching entries without
					// skipping the element that moves down into slot i.
					for(int i=information.thumbup_list.size()-1;i>=0;i--){
						if(userId.equals(information.thumbup_list.get(i).user_id)){
							information.thumbup_list.remove(i);
						}
					}
				}
			}
			// Redraws the whole header so the thumb count label and the avatar row match the
			// changed list.
			refreshView();
		}
	};

	/**
	 * 回复
	 */
	private IExecutorCallback commentBack = new IExecutorCallback() {
		@Override
		public void success(ResponseData responseData) {
			closeProgress();
			KeyboardManager.hideSoftInput(etComment);
			// Only a FeedAddCommentPostResponse is used; another bean type closes the dialog and
			// changes nothing else.
			if (responseData.responseBean != null && responseData.responseBean instanceof FeedAddCommentPostResponse) {
				FeedAddCommentPostResponse response = (FeedAddCommentPostResponse) responseData.responseBean;
				// The new comment is added to both the adapter rows and the model, so a later
				// refreshView still has it without a reload.
				datas.add(response.data);
				adapter.notifyDataSetChanged();
				information.comment_count = information.comment_count+1;
				tvCommentCount.setText(String.valueOf(information.comment_count));
				information.comment_list.add(response.data);

				etComment.setText("");
				etComment.setHint("请输入评论内容");
				replyId = "";
				// Scrolls to the new comment at the end of the list.
				lvList.setSelection(datas.size() - 1);
			}
		}

		@Override
		public boolean fail(ResponseData responseData) {
			closeProgress();
			return false;
		}
	};

	private IExecutorCallback feedDetailServiceCallback = new IExecutorCallback() {
		@Override
		public void success(ResponseData responseData) {
			stopLoading();
			lvList.stopRefresh();
			// A caller that opened this screen in order to comment gets the keyboard once the feed
			// arrives, on every successful load or refresh.
			if (getIntent() != null && getIntent().getIntExtra(FEED_DETAIL_IS_BY_COMMENT, 0) == 1) {
				KeyboardManager.showSoftInput(etComment);
			}
			if (responseData.responseBean != null && responseData.responseBean instanceof FeedsFeedIdGetResponse) {
				FeedsFeedIdGetResponse responseBean = (FeedsFeedIdGetResponse) responseData.responseBean;
				information = responseBean.data;
				refreshView();
			}
		}

		@Override
		public boolean fail(ResponseData response) {
			String errorMsg = response.resultMessage;
			// Result 1002, or a message containing "删除", means the feed is gone. The screen shows
			// a fixed message with no retry, and the menu button and input bar are hidden so no
			// action can target it.
			if (response.result == 1002) {
				((TitleBar) findViewById(R.id.feed_detail_title)).set_Visible_Right_0(false);
				stopLoading(response.resultMessage, 0, null, null);
				expressionRelativeLayout.setVisibility(View.GONE);
			}else if(errorMsg.contains("删除")){
				((TitleBar) findViewById(R.id.feed_detail_title)).set_Visible_Right_0(false);
				stopLoading("该话题已被删除",0,null,null);
				expressionRelativeLayout.setVisibility(View.GONE);
			}else if (information != null && !TextUtils.isEmpty(information.feed_id) && !"0".equals(information.feed_id)) {
				lvList.stopRefresh();
				showToast(errorMsg);
			} else {
				// With nothing to show, a full error page offers "重新加载", which restarts the
				// loading state and sends the request again.
				stopLoading(errorMsg, R.drawable.common_loading_icon_network_error, "重新加载", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startLoading();
						loadData();
					}
				});
			}
			// Returning true means this callback has fully handled the failure.
			return true;
		}
	};

	/** 标题栏点击事件 */
	private TitleBar.OnSimpleTitleClickListener titleClick = new TitleBar.OnSimpleTitleClickListener() {

		@Override
		public void onTitleClick() {

		}

		@Override
		public void onLeftClick() {
			onLeftTitleImageButtonClick();
		}

		@Override
		public void onRightClick() {
			showMoreDialog();
		}
	};

	private void loadData() {
		ForumExecutor.sendGetFeedDetail(mFeed_ID, feedDetailServiceCallback);
	}

	/**
	 * 生成缩略图头像列表
	 */
	private void createThumbList(LinearLayout wrapper, List<FeedListThumbupModel> thumbups){
		wrapper.removeAllViews();
		Integer margin = CommonUtil.dip2px(this, 2);
		// Number of avatars that fit in one row. For example, a 900px width with 75px avatars and
		// 6px gaps gives 900 / 81 = 11.
		Integer lineCount = thumbWrapperWidth / (thumbAvatarSize + margin);
		ImageView imageView;
		LinearLayout.LayoutParams imageViewParams;
		int j = thumbups.size();
		for(int i = 0 ; i < j ; i++){
			// When there are more thumbs than fit, the loop stops at index lineCount and also
			// removes the avatar it added last. With 11 slots and 15 thumbs, 10 avatars stay
			// shown.
			if(lineCount.equals(i)){
				wrapper.removeViewAt(i-1);
				break;
			}
			imageViewParams =
					new LinearLayout.LayoutParams(
							thumbAvatarSize, thumbAvatarSize);
			// Only avatars after the first get a left gap, so the row starts flush with the
			// wrapper.
			if(i!=0){
				imageViewParams.leftMargin = margin;
			}
			imageView = new ImageView(this);
			imageView.setLayoutParams(imageViewParams);
			EHomeApplication.getInstance().getBitmapUtils(R.drawable.user_logo).display(imageView, thumbups.get(i).avatar, displayAvatarListener);
			wrapper.addView(imageView);
		}
	}

	private Integer getThumbWrapperWidth(){
		// Space left for the avatar row: screen width minus two activity margins, 20dp and a
		// further 7dp.
		return screenWidth - ((int) getResources().getDimension(R.dimen.activity_margin) * 2 + DeviceUtil.getPixelFromDip(20)) - DeviceUtil.getPixelFromDip(7);
	}

	/** 动态回复信息检查 */
	private void checkEnter() {
		String commentContent = etComment.getText().toString().trim();
		if (TextUtils.isEmpty(commentContent)) {
			showToast("请输入回复内容");
		} else {
			showProgressDialog();
			int replyUserID = 0;
			if (!TextUtils.isEmpty(replyId)) {
				// A replyId that can't be parsed falls back to 0, which sends a top-level comment.
				replyUserID = StringUtil.toInt(replyId, 0);
			}
			//每次回复都是有变化，所以需要刷新
			needRefresh = true;
			// commentBack gets the response; it adds the comment to the list and resets the reply
			// state.
			CommunityExecutor.sendAddComment(commentContent, replyUserID, information.feed_id, commentBack);
		}
	}

	/** 举报动态对话框 */
	private void showDynamicReportDialog(final FeedListDataModel information) {
		ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles(reports).setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
			@Override
			public void onOtherButtonClick(ActionSheet actionSheet, int index) {
				showProgressDialog();
				// The chosen reason text, not its index, is sent with the report; only the success
				// path closes the progress dialog here.
				ForumExecutor.sendReportFeed(information.feed_id, reports[index], getBaseExcutorCallback(new IExecutorCallback() {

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

			@Override
			public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

			}
		}).show();
	}

	/** 显示更多菜单 */
	private void showMoreDialog() {

		final String[] ss;
		// The poster sees "删除" as the second option; anyone else sees "举报" instead.
		if (EHomeApplication.getInstance().getNewUser().user_id.equals(information.post_user_info.user_id)) {
			ss = new String[]{"分享", "删除"};
		} else {
			ss = new String[]{"分享", "举报"};
		}

		ActionSheet.createBuilder(FeedDetailActivity.this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles(ss).setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {

			@Override
			public void onOtherButtonClick(ActionSheet actionSheet, int index) {
				// The choice is decided by the label, not the index, so "分享" is whatever matches
				// neither delete nor report.
				if ("删除".equals(ss[index])) {//删除动态
					showProgressDialog();
					deleteDynamic(information);
				} else if ("举报".equals(ss[index])) {
					showDynamicReportDialog(information);
				} else {
					showShareDialog();
				}

			}

			@Override
			public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

			}
		}).show();

	}

	/**
	 * 显示分享对话框
	 */
	private void showShareDialog() {
		String title = "回家么邻里圈";
		String description = information.content;
		// An empty post falls back to a fixed description, and the first picture, if there is one,
		// becomes the share image.
		if(TextUtils.isEmpty(description)){
			description = "邻居们交流、分享、互相帮助";
		}
		String imgPath = null;
		List<PicDataModel> pics = information.pics;
		if(pics!=null && pics.size()>0){
			imgPath = pics.get(0).pic_url;
		}

		String url = information.share_url;
		String[] shareTypes = new String[]{"微信好友","朋友圈"};
		ShareUtil shareUtil = new ShareUtil(
				this,
				description,
				title,
				url,
				imgPath,
				shareTypes
		);
		shareUtil.setShareSuccessCallBack(new ShareUtil.IShareSuccessCallBack() {
			@Override
			public void onSuccess() {
				// After a successful share, the feed id and the device symbol are reported, with
				// no callback for the result.
				FeedShareRequest feedShareRequest=new FeedShareRequest();
				feedShareRequest.vid=EHomeApplication.getInstance().getHardwareSymbol();
				feedShareRequest.feedId=information.feed_id;
				ShareExecutor.executeFeedShare(feedShareRequest,null);
			}
		});
		shareUtil.showShareDialog("分享给好友");
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open emoji panel and only leaves the screen when the panel is
		// already hidden.
		if (expressionRelativeLayout.getLl_face_container().getVisibility() == View.VISIBLE) {
			expressionRelativeLayout.getLl_face_container().setVisibility(View.GONE);
		} else {
			back();
		}
	}

	@Override
	protected void onLeftTitleImageButtonClick() {
		back();
	}

	private void back() {
		// tvThumb is set only in refreshView, so if no feed was ever drawn, the screen finishes
		// without setting any result.
		if (tvThumb != null) {
			Intent data = new Intent();
			data.putExtra(DATA_INFORMATION, information.feed_id);
			data.putExtra(DATA_THUMB, tvThumb.getText().toString());
			data.putExtra(DATA_COMMENT, tvCommentCount.getText().toString());


			if (needRefresh) {
				setResult(RESULT_THUMB_OR_COMMENT, data);
			} else {
				setResult(RESULT_OK, data);
			}

		}

		finish();
	}

	/** 跳转到WebView */
	private void toWebActivity(String url) {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", getString(R.string.common_app_name));
		startActivity(intent);
	}

	/** 删除动态 */
	private void deleteDynamic(final FeedListDataModel information) {
		ForumExecutor.sendDeleteFeed(information.feed_id,getBaseExcutorCallback(new IExecutorCallback() {
			@Override
			public void success(ResponseData response) {
				closeProgress();

				Bundle bundle = new Bundle();

				// The feed id and page key go into the intent both directly and through the
				// bundle; the refresh flag goes only through the bundle.
				bundle.putString(DATA_INFORMATION, information.feed_id);
				bundle.putInt("INTENT_PAGE_KEY",pageID);
				//用于刷新整个话题列表
				bundle.putInt("INTENT_REFRESH_KEY", 1);

				Intent data = new Intent();
				data.putExtra("INTENT_PAGE_KEY",pageID);
				data.putExtra(DATA_INFORMATION, information.feed_id);
				data.putExtras(bundle);

				// The result is set before finish() so the calling screen receives it.
				setResult(RESULT_DELETE_DYNAMIC, data);
				finish();
				showToast("删除成功");

			}

			@Override
			public boolean fail(ResponseData response) {
				return false;
			}
		}));
	}
}
