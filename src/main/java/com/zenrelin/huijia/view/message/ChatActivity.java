/*
 * Shows one chat conversation, single or group, and lets the user send text and images to it.
 * Launch extras pick the chat type and target id, and intData then opens the matching conversation
 * from the chat SDK's manager, loads up to a page of history and binds a MessageAdapter to the
 * pull-to-refresh list. Each send builds an EMMessage, adds it to the conversation and refreshes
 * the list. onResume registers this activity for new-message events, and onStop or the back button
 * unregisters it. Pulling down loads earlier messages from the database one page at a time.
 */
package com.zenrelin.huijia.view.message;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMEventListener;
import com.easemob.EMGroupChangeListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.msg.adapter.MessageAdapter;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.EasemobsExecutor;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.third.chooseimages.ImageDirActivity;
import com.zenrelin.huijia.third.chooseimages.bean.Photo;
import com.zenrelin.huijia.third.easemob.applib.controller.HXSDKHelper;
import com.zenrelin.huijia.third.huanxin.EHomeHXSDKHelper;
import com.zenrelin.huijia.third.view.XListView;
import com.zenrelin.huijia.util.SdcardManager;
import com.zenrelin.huijia.util.expression.ExpressionRelativeLayout;
import com.zenrelin.huijia.util.expression.SendMessageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Chat Activity for single and group conversations.
 */
public class ChatActivity extends BaseActivity implements XListView.IXListViewListener,
		EMEventListener{

	// Constant of Chat Message type
	public static final int CHATTYPE_SINGLE = 1;

	/**
	 * Read from the CHAT_TYPE extra, where a missing value means single chat; group chats use the
	 * GRUOP_ID extra as the conversation id and show the group button in the title.
	 */
	public static final int CHATTYPE_GROUP = 2;
	
	/**
	 * Intent extra keys read in onCreate and intData; onRightTitleImageButtonClick forwards the
	 * GRUOP_ID and GROUP_NAME values to GroupActivity under that activity's own keys.
	 */
	public static final String CHAT_TYPE = "chatType";

	public static final String USER_ID = "userId";

	public static final String GRUOP_ID = "GRUOP_ID";

	public static final String GROUP_NAME = "GROUP_NAME";
	
	/**
	 * Optional text placed in the input box when the screen opens; it is sent only after the user
	 * sends it.
	 */
	public static final String DEFAULT_MESSAGE = "msg_content";

	
	/**
	 * Request codes compared in onActivityResult: the camera result is read back through
	 * cameraFile, and the picker result arrives as a Photo list.
	 */
	private int REQUEST_CODE_CAMERA = 1;
	private int REQUEST_CODE_PICTURE = 2;
	
	private TextView titleTextView;
    private EditText contentEditText;
    private ExpressionRelativeLayout expressionRelativeLayout;

	private MessageAdapter adapter;
	private XListView xListView;
	/**
	 * Page size for history loads; onRefresh also treats any page shorter than this as the last
	 * one.
	 */
	private final int pagesize = 10;
	
	private EMConversation conversation;
	public EMGroup group;
	private int chatType;
	/**
	 * Conversation id: the peer's user id for single chats or the group id for group chats;
	 * incoming message events are matched against it.
	 */
	private String toChatUsername;
	
	/**
	 * Target file of the latest camera capture, set before the camera opens and checked again in
	 * onActivityResult.
	 */
	private File cameraFile;

	/**
	 * Set only for group chats; onDestroy removes it from the group manager when it is not null.
	 */
	private GroupListener groupListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageID = 770;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_chat_layout);

		// Provisional value; intData overwrites it from USER_ID or GRUOP_ID depending on the chat
		// type.
		toChatUsername = getIntent().getStringExtra(USER_ID);
		// For group chats intData calls initTitleView again with the second flag true and then
		// sets the group button image.
		initTitleView(Boolean.valueOf(true), Boolean.valueOf(false), getIntent().getStringExtra(GROUP_NAME));
		titleTextView = (TextView)findViewById(R.id.tv_title_text);
		expressionRelativeLayout = (ExpressionRelativeLayout) findViewById(R.id.send_message);
		expressionRelativeLayout.setContainerActivity(this);
		expressionRelativeLayout.setSuportImage(true);
		contentEditText = expressionRelativeLayout.getEditText();
		expressionRelativeLayout.setSendMessageListener(new SendMessageListener() {

			@Override
			public void onClickTakePosition() {
			}

			@Override
			public void onClickTakePicture() {
				// The picker returns its selection under ImageDirActivity.RES_PHOTO_LIST, which
				// onActivityResult sends on a background thread.
				Intent intent = new Intent(ChatActivity.this, ImageDirActivity.class);
				startActivityForResult(intent, REQUEST_CODE_PICTURE);
			}

			@Override
			public void onClickTakePhoto() {
				try {
					// The timestamp in the name gives each capture a new file under the SD card
					// root; if building the path or opening the camera throws, the error is only
					// printed and nothing is sent.
					cameraFile = new File(SdcardManager.getRootFilePath(), "huijia_" + System.currentTimeMillis() + ".jpg");
					expressionRelativeLayout.selectPicFromCamera(cameraFile, REQUEST_CODE_CAMERA);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void getAndSendMessage(String content) {
				// Shares checkInput with the keyboard's send action, so both paths reject empty
				// text the same way.
				checkInput(content);
			}
		});
		xListView = (XListView) findViewById(R.id.mListView);
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
		xListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				expressionRelativeLayout.hideKeyboardAndExpression();
				// Returning false leaves the touch to the list, so scrolling still works while the
				// keyboard and expression panel close.
				return false;
			}

		});
		String defualt_msg = getIntent().getStringExtra(DEFAULT_MESSAGE);
		if (!TextUtils.isEmpty(defualt_msg)) {
			contentEditText.setText(defualt_msg);
		}
		contentEditText.requestFocus();
		contentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the IME send action is consumed; every other action returns false and keeps
				// its default handling.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					// send Text Message.
					checkInput(v.getText().toString());
					return true;
				}
				return false;
			}
		});

		// Runs after all views are bound, because it uses the title button and xListView.
		intData();
	}

	public XListView getListView() {
		return xListView;
	}
	/**
	 * Once initialise the activity, the data will be processed in
	 * 
	 * 1. Get data from Bundle. 
	 * 2. Determine the conversation is from single
	 * or group chats. Show the group button in the title for group chats.
	 * 3. Init the conversation and the list view.
	 */
	private void intData() {

		chatType = getIntent().getIntExtra(CHAT_TYPE, CHATTYPE_SINGLE);
		if (chatType == CHATTYPE_SINGLE) {
			toChatUsername = getIntent().getStringExtra(USER_ID);
			} else {
				toChatUsername = getIntent().getStringExtra(GRUOP_ID);
			if (chatType == CHATTYPE_GROUP) {
					// The group change listener is registered only when the type is
					// CHATTYPE_GROUP.
					onGroupViewCreation();
				}
			initTitleView(Boolean.valueOf(true), Boolean.valueOf(true), getIntent().getStringExtra(GROUP_NAME));
			ibTitleRight.setImageResource(R.drawable.group_btn);
			
		}
		
		// onConversationInit fills the conversation's in-memory messages before onListViewCreation
		// builds the adapter and selects the last item.
		onConversationInit();
		onListViewCreation();
	}

	/**
	 * 1. Mark all the messages as read.
	 * 2. Get All messages in this conversation
	 * 3. Loads more messages
	 * 
	 */
	protected void onConversationInit() {
		// The conversation type passed to the SDK must match the chat type, so the same id can be
		// opened as a single or a group conversation.
		if (chatType == CHATTYPE_SINGLE) {
			conversation = EMChatManager.getInstance().getConversationByType(
					toChatUsername, EMConversation.EMConversationType.Chat);
		} else if (chatType == CHATTYPE_GROUP) {
			conversation = EMChatManager.getInstance().getConversationByType(
					toChatUsername, EMConversation.EMConversationType.GroupChat);
		}

		// 把此会话的未读数置为0
		conversation.markAllMessagesAsRead();
		// 已加载的消息数少于一页时，就多加载一些

		final List<EMMessage> msgs = conversation.getAllMessages();
		int msgCount = msgs != null ? msgs.size() : 0;

		// A greeting goes out only for a single chat with no loaded messages.
		if(chatType == CHATTYPE_SINGLE && msgCount == 0) {
			// 没有聊天记录时，为这个用户发送问候
			pushUserInfo();
		}

		// Loads one more page only when the store holds more messages than are in memory and less
		// than a page is loaded; for example 3 loaded of 40 stored loads 10 older ones, while 12
		// loaded skips the load.
		if (msgCount < conversation.getAllMsgCount()
				&& msgCount < pagesize) {
			// msgId stays null when nothing is loaded yet, and the load then starts from the
			// newest stored message.
			String msgId = null;
			if (msgs != null && msgs.size() > 0) {
				msgId = msgs.get(0).getMsgId();
			}
			if (chatType == CHATTYPE_SINGLE) {
				conversation.loadMoreMsgFromDB(msgId, pagesize);
			} else {
				conversation.loadMoreGroupMsgFromDB(msgId, pagesize);
			}
		}
	}
	
	private void pushUserInfo() {
		// Uses the USER_ID extra directly and skips the greeting when it is empty.
		String hxUID = getIntent().getStringExtra(USER_ID);
		if(!TextUtils.isEmpty(hxUID)) {
			EasemobsExecutor.sendHXHello(hxUID, null);
		}
	}
	
	/**
	 * 1. Set up the adapter for ListView. 2. Select the last message.
	 * 3. Keyboard and expressions will hide once touching the listView.
	 */
	protected void onListViewCreation() {

		adapter = new MessageAdapter(this, toChatUsername, chatType);
		// 显示消息
		xListView.setAdapter(adapter);
		// refreshSelectLast redraws the list and moves it to the newest message.
		adapter.refreshSelectLast();
		xListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				expressionRelativeLayout.hideKeyboardAndExpression();
				return false;
			}

		});
	}

	@Override
	protected void onRightTitleImageButtonClick() {
		super.onRightTitleImageButtonClick();
		Intent intent = new Intent(ChatActivity.this, GroupActivity.class);
		// GroupActivity receives this screen's GRUOP_ID value under its own GROUP_ID key.
		intent.putExtra(GroupActivity.GROUP_ID, getIntent().getStringExtra(GRUOP_ID));
		intent.putExtra(GroupActivity.GROUP_NAME, getIntent().getStringExtra(GROUP_NAME));
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Single chats never create the listener, hence the null check.
		if (groupListener != null) {
			EMGroupManager.getInstance().removeGroupChangeListener(
					groupListener);
		}
	}


	/**
	 * Add the group change listener.
	 */
	protected void onGroupViewCreation() {

		groupListener = new GroupListener();
		EMGroupManager.getInstance().addGroupChangeListener(
				groupListener);

	}

	/**
	 * New Intent data in.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// 保证只有一个聊天页面
		String username = intent.getStringExtra(USER_ID);
		// An intent for the same USER_ID goes to the base class; any other id finishes this screen
		// and starts a new one with the intent, so only one chat page stays open.
		if (toChatUsername.equals(username))
			super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored; images are sent only on RESULT_OK.
		if (resultCode == RESULT_OK) {
			expressionRelativeLayout.hideKeyboardAndExpression();
			if (requestCode == REQUEST_CODE_PICTURE) {
				if (data != null) {
					ArrayList<Photo> imageList = data.getParcelableArrayListExtra(ImageDirActivity.RES_PHOTO_LIST);
					sendPictureByThread(imageList);
				}
			} else if(requestCode == REQUEST_CODE_CAMERA) { // 发送照片
				// Nothing is sent if the camera returned OK without writing the file.
				if (cameraFile != null && cameraFile.exists())
					sendPicture(cameraFile.getAbsolutePath());
			} else if (requestCode == 3) {
				data.getStringExtra("position_id");
			}

		}
	}
	
	/**
	 * Check if input text is empty.
	 * 
	 * @param content
	 */
	private void checkInput(String content) {

		// Empty or null text only shows a toast and leaves the input unchanged.
		if (TextUtils.isEmpty(content)) {
			showToast("\u8bf7\u8f93\u5165\u6d88\u606f\u5185\u5bb9");
		} else {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			// Group messages must carry the GroupChat type; every other chat type is sent as a
			// single chat.
			if (chatType == CHATTYPE_GROUP)
				message.setChatType(EMMessage.ChatType.GroupChat);
			else
				message.setChatType(EMMessage.ChatType.Chat);

			TextMessageBody txtBody = new TextMessageBody(content);
			// 设置消息body
			message.addBody(txtBody);
			// 设置发送消息的名字
			message.setAttribute("nick", EHomeApplication.getInstance().getNewUser().name);

			// 设置要发给谁,用户username或者群聊groupid
			message.setReceipt(toChatUsername);
			// 把messgage加到conversation中

			conversation.addMessage(message);
			// 刷新ui
			adapter.refreshSelectLast();

			// Clearing the input only after the message is added keeps the text if an earlier step
			// throws; RESULT_OK tells a caller started for a result that something was sent.
			contentEditText.setText("");
			setResult(RESULT_OK);
		}
	}

	/**
	 * Listen pull to refresh.
	 */
	@Override
	public void onRefresh() {
		// Detaching the listener blocks a second pull until the delayed task or the error path
		// reattaches it.
		xListView.setXListViewListener(null);
		List<EMMessage> messages;
		try {
			// get(0) throws when no message is loaded, and any load error also lands in the catch,
			// which just ends the refresh.
			EMMessage firstMsg = conversation.getAllMessages().get(0);
			if (chatType == CHATTYPE_SINGLE)
				messages = conversation.loadMoreMsgFromDB(firstMsg.getMsgId(),
						pagesize);
			else
				messages = conversation.loadMoreGroupMsgFromDB(
						firstMsg.getMsgId(), pagesize);
		} catch (Exception e1) {
			xListView.stopRefresh();
			xListView.setXListViewListener(this);
			return;
		}

		final List<EMMessage> list = messages;
		// After a 1000 ms delay the list seeks to the last loaded item; for example 10 loaded
		// seeks to index 9 and keeps pull-to-refresh on, while 4 loaded seeks to 3 and turns it
		// off because no older page remains.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (list != null && !list.isEmpty()) {
					if (list.size() > 0) {
						adapter.refreshSeekTo(list.size() - 1);
					}
					if (list.size() != pagesize)
						xListView.setPullRefreshEnable(false);
				} else {
					xListView.setPullRefreshEnable(false);
				}
				xListView.stopRefresh();
				xListView.setXListViewListener(ChatActivity.this);
			}
		}, 1000);
	}

	/**
	 * Listen the load more view clicking event.
	 */
	@Override
	public void onLoadMore() {
		
	}


	/**
	 * Activity is on.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Activity is on resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// track conversation
		EHomeHXSDKHelper sdkHelper = (EHomeHXSDKHelper) EHomeHXSDKHelper.getInstance();
		// Tracks this activity in the helper while it is visible; onStop pops it.
		sdkHelper.pushActivity(this);
		// Only these three events are delivered to onEvent while the screen is visible.
		EMChatManager.getInstance().registerEventListener(
				this,
				new EMNotifierEvent.Event[] {
						EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventOfflineMessage,
						EMNotifierEvent.Event.EventConversationListChanged });
		// 有未读消息时刷新一下列表
		if (conversation != null && conversation.getUnreadMsgCount() > 0) {
			// Picks up messages that arrived while this screen was not listening.
			refreshUIWithNewMessage();
		}
	}

	/**
	 * Activity is sleeping.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		EHomeHXSDKHelper sdkHelper = (EHomeHXSDKHelper) EHomeHXSDKHelper.getInstance();
		sdkHelper.pushActivity(this);
	}

	/**
	 * Activity is stopped.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// remove activity
		EMChatManager.getInstance().unregisterEventListener(this);
		EHomeHXSDKHelper sdkHelper = (EHomeHXSDKHelper) EHomeHXSDKHelper.getInstance();
		// Stops event delivery and removes this activity from the helper's stack entered in
		// onResume.
		sdkHelper.popActivity(this);
	}
	
	/**
	 * Back event.
	 */
	@Override
	public void onBackPressed() {
		// Back goes through the left title button so the event listener is unregistered before
		// leaving.
		onLeftTitleImageButtonClick();
	}
	@Override
	protected void onLeftTitleImageButtonClick() {
		EMChatManager.getInstance().unregisterEventListener(this);
		super.onLeftTitleImageButtonClick();
	}


	/**
	 * Send picture by selecting image file.
	 * @param selectedImage
	 */
	@SuppressWarnings("deprecation")
	private void sendPicByUri(Uri selectedImage) {
		// Resolves a content Uri to a file path through its _data column, or treats the Uri as a
		// file path when the query returns no cursor; a missing path or file shows a centered
		// toast and sends nothing.
		Cursor cursor = getContentResolver().query(selectedImage, null, null,
				null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			int column_index = cursor.getColumnIndex("_data");
			String picturePath = cursor.getString(column_index);
			cursor.close();
			// The literal text null counts as a missing path, just like a null value.
			if (picturePath == null || picturePath.equals("null")) {
				Toast toast = Toast.makeText(this, "\u627e\u4e0d\u5230\u56fe\u7247", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			sendPicture(picturePath);
		} else {
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(this, "\u627e\u4e0d\u5230\u56fe\u7247", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;

			}
			sendPicture(file.getAbsolutePath());
		}

	}

	private void sendPictureByThread(final ArrayList<Photo> imageList) {
		new Thread() {
			public void run() {
				// Each photo becomes its own image message, with a 500 ms pause between them; an
				// interrupted pause is printed and the loop goes on with the next photo.
				if(imageList != null && imageList.size() > 0) {
					for(int i = 0; i < imageList.size(); i++) {
						try {
							Photo photo = imageList.get(i);
							String to = toChatUsername;
							// create a new message for sending picture.
							final EMMessage message = EMMessage
									.createSendMessage(EMMessage.Type.IMAGE);
							// set flag for group chat or not.
							if (chatType == CHATTYPE_GROUP)
								message.setChatType(EMMessage.ChatType.GroupChat);
							message.setAttribute("nick", EHomeApplication.getInstance().getNewUser().name);
							message.setReceipt(to);
							ImageMessageBody body = new ImageMessageBody(new File(photo.imgPath));
							// set the raw message body
							message.addBody(body);
							conversation.addMessage(message);
							adapter.refreshSelectLast();
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			};
		}.start();
		// RESULT_OK is set at once, before the thread has added any message.
		setResult(RESULT_OK);
	}
	
	/**
	 * Send picture from the given file path.
	 * @param filePath
	 */
	private void sendPicture(final String filePath) {
		String to = toChatUsername;
		// create a new message for sending picture.
		final EMMessage message = EMMessage
				.createSendMessage(EMMessage.Type.IMAGE);
		// set flag for group chat or not.
		if (chatType == CHATTYPE_GROUP)
			message.setChatType(EMMessage.ChatType.GroupChat);
		message.setAttribute("nick", EHomeApplication.getInstance().getNewUser().name);
		message.setReceipt(to);
		ImageMessageBody body = new ImageMessageBody(
				new File(filePath));
		// set the raw message body
		message.addBody(body);
		// Adding the message and then calling refreshSelectLast shows it at the bottom of the list
		// right away.
		conversation.addMessage(message);
		adapter.refreshSelectLast();
		setResult(RESULT_OK);
	}
	
	/**
	 * Receive message. The message is as the source.
	 * 
	 * @param event
	 */
	@Override
	public void onEvent(EMNotifierEvent event) {
		// Events arrive only while registered in onResume; EventConversationListChanged falls to
		// default and is ignored.
		switch (event.getEvent()) {
		case EventNewMessage: { // 获取到新消息
			EMMessage message = (EMMessage) event.getData();
			String username = null;
			// 群组消息
			if (message.getChatType() == EMMessage.ChatType.GroupChat) {
				// Group messages are matched on their recipient group id and single messages on
				// their sender; a message for any other conversation goes to the SDK notifier
				// instead of this list.
				username = message.getTo();
			} else {
				// 单聊消息
				username = message.getFrom();
			}
			// 如果是当前会话的消息，刷新聊天页面
			if (username.equals(toChatUsername)) {
				refreshUIWithNewMessage();
			} else {
				// 如果消息不是和当前聊天ID的消息
				HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
			}
			break;
		}
		case EventDeliveryAck: { // 获取到已发送回执
			EMMessage message = (EMMessage) event.getData();
			refreshUI();
			break;
		}

		case EventReadAck: { // 获取到已读回执
			EMMessage message = (EMMessage) event.getData();
			refreshUI();
			break;
		}
		case EventOfflineMessage:
			refreshUI();
			break;
		default:
			break;
		}

	}

	private void refreshUIWithNewMessage() {
		// Nothing happens before onListViewCreation has built the adapter.
		if (adapter == null) {
			return;
		}

		// Posting to the UI thread lets this be called from any thread.
		runOnUiThread(new Runnable() {
			public void run() {
				adapter.refreshSelectLast();
			}
		});
	}

	private void refreshUI() {
		if (adapter == null) {
			return;
		}
		runOnUiThread(new Runnable() {
			public void run() {
				// Unlike refreshSelectLast, refresh redraws the list without moving to the newest
				// message.
				adapter.refresh();
			}
		});
	}

	/**
	 * Simple implementation for Group Listener.
	 * 
	 */
	class GroupListener implements EMGroupChangeListener {

		@Override
		public void onInvitationReceived(String groupId, String groupName,
				String inviter, String reason) {

			
		}


		@Override
		public void onApplicationReceived(String groupId, String groupName,
				String applyer, String reason) {
		}

		@Override
		public void onApplicationAccept(String groupId, String groupName,
				String accepter) {
		}

		@Override
		public void onApplicationDeclined(String groupId, String groupName,
				String decliner, String reason) {
		}
		
		@Override
		public void onInvitationAccpted(String groupId, String inviter,
				String reason) {

				}

		@Override
		public void onInvitationDeclined(String groupId, String invitee,
				String reason) {

			}

		@Override
		public void onUserRemoved(String groupId, String groupName) {
			
		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {

			// 群被解散
		}

	}

}
