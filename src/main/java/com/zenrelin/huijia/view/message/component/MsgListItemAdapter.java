/*
 * Renders a mixed message list in which each row is either a push-message summary
 * (MessageCountDataModel) or a chat conversation (EMConversation), and picks the row layout from
 * the item's runtime type. getView chooses the layout, rebuilds the holder when a recycled view
 * was made for the other row kind, then hands the row to buildHJPushMessage or buildConversation.
 * buildConversation fills the unread badge, preview, time and failure icon from the conversation's
 * last message, and uses getMessageDigest to turn non-text messages into bracketed labels. remove
 * only edits the shared backing list, so the list shows the change once the adapter is notified.
 */
package com.zenrelin.huijia.view.message.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.MyBaseAdapter;
import com.zenrelin.huijia.component.adapter.ViewHolder;
import com.zenrelin.huijia.net.business.message.model.MessageCountDataModel;
import com.zenrelin.huijia.third.easemob.applib.utils.UserAvatarUtils;
import com.zenrelin.huijia.util.PictureUtil;

import java.util.Date;
import java.util.List;

public class MsgListItemAdapter extends MyBaseAdapter<Object> {

	public MsgListItemAdapter(Context context, List<Object> list) {
		super(context, list);
	}

	public void remove(EMConversation conversation){
		mList.remove(conversation);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Object item = getItem(position);
		// Items of any other type get no holder, so getView returns null for them.
		if (item instanceof MessageCountDataModel) {
			holder = ViewHolder.getInstance(mContext, convertView, parent, R.layout.msg_list_item_header, position);
			// A recycled convertView may have been inflated for the conversation layout. If the
			// header-only id is missing, the view is the wrong kind, so resetInstance is used
			// instead of reusing it.
			if(holder.getView(R.id.header_msg_count) == null){
				holder = ViewHolder.resetInstance(mContext, convertView, parent, R.layout.msg_list_item_header, position);
			}
			buildHJPushMessage(holder, position);
		}else if(item instanceof EMConversation){
			
			holder = ViewHolder.getInstance(mContext, convertView, parent,R.layout.msg_list_item, position);
			// This is the same check for the conversation layout: msg_count exists only in
			// msg_list_item, so a recycled header row is not reused here.
			if(holder.getView(R.id.msg_count) == null){
				holder = ViewHolder.resetInstance(mContext, convertView, parent, R.layout.msg_list_item, position);
			}
			buildConversation(holder, position);
		}
		return holder != null ? holder.getConvertView() : null;
	}

	private void buildHJPushMessage(ViewHolder holder, int position) {
		MessageCountDataModel temp = (MessageCountDataModel) getItem(position);
		View view = holder.getConvertView();
		if (view != null) {
			TextView tvMsgCount = (TextView) view.findViewById(R.id.header_msg_count);
			TextView tvName = (TextView) view.findViewById(R.id.name);
			ImageView ivIcon = (ImageView) view.findViewById(R.id.icon);
			// The count text is always set, but a zero count hides the badge with INVISIBLE so the
			// row keeps its space. For example, unread 3 shows "3" and unread 0 shows nothing.
			tvMsgCount.setText(""+temp.unread);
			if(temp.unread>0){
				tvMsgCount.setVisibility(View.VISIBLE);
			}else{
				tvMsgCount.setVisibility(View.INVISIBLE);
			}
			tvName.setText(temp.name);
			PictureUtil.displayDefaultUserLogo2(ivIcon, temp.icon);
		}
	}
	
	private void buildConversation(ViewHolder holder, int position) {
		// 获取与此用户/群组的会话
		EMConversation conversation = (EMConversation)getItem(position);
		// 获取用户username或者群组groupid
		String username = conversation.getUserName();
		TextView msgCountTV = holder.getView(R.id.msg_count);
		TextView descTV = holder.getView(R.id.desc);
		TextView timeTV = holder.getView(R.id.time);
		TextView nameTV = holder.getView(R.id.name);
		ImageView iconImageView = holder.getView(R.id.icon);
		
		if (conversation.getUnreadMsgCount() > 0) {
			// 显示与此用户的消息未读数
			msgCountTV.setText(String.valueOf(conversation.getUnreadMsgCount()));
			msgCountTV.setVisibility(View.VISIBLE);				
		} else {
			msgCountTV.setVisibility(View.INVISIBLE);
		}
		String defaultName = null;
		// The preview, time and defaultName are filled only when the conversation holds at least
		// one message; otherwise defaultName stays null.
		if (conversation.getMsgCount() != 0) {
			// 把最后一条消息的内容作为item的message内容
			EMMessage lastMessage = conversation.getLastMessage();
			if(lastMessage.status == Status.FAIL){
				descTV.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.msg_state_fail), null, null, null);
			}else{
				descTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}			
			// Only group chats get a sender prefix, taken from the last message's "nick"
			// attribute. A nick of "Amy" with the text "hi" gives "Amy:hi", while an empty nick
			// adds neither a name nor a colon.
			String sayNick = "";
			if(conversation.getType() == EMConversationType.GroupChat){
				sayNick = lastMessage.getStringAttribute("nick", "");
			}
			sayNick = TextUtils.isEmpty(sayNick) ? sayNick :sayNick + ":";
			descTV.setText(sayNick + getMessageDigest(lastMessage, (mContext)));
			timeTV.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));

			// This is the last message's "nick" attribute, or null if the message has none, and it
			// is passed to setUserInfo as its defaultName.
			defaultName = lastMessage.getStringAttribute("nick", null);
		}
		
		// The placeholder image is set before setUserInfo runs, so a recycled row does not keep
		// the previous row's avatar. Group chats and single chats use different placeholders.
		if(conversation.getType() == EMConversationType.GroupChat){
			iconImageView.setImageResource(R.drawable.group_image);
			UserAvatarUtils.setUserInfo(username, iconImageView, nameTV, R.drawable.group_image, false, defaultName);
		}else{
			iconImageView.setImageResource(R.drawable.user_logo2);
			UserAvatarUtils.setUserInfo(username, iconImageView, nameTV, R.drawable.user_logo2, false, defaultName);
		}
	} 
	
	/**
	 * 根据消息内容和消息类型获取消息内容提示
	 */
	private String getMessageDigest(EMMessage message, Context context) {
		String digest = "";
		// Text messages return their body text, the other listed types return a fixed bracketed
		// label, and any unlisted type falls through to an empty string.
		switch (message.getType()) {
		case LOCATION: // 位置消息
			digest = "[位置]";
			break;
		case IMAGE: // 图片消息
			ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
			digest = "[图片]";
			break;
		case VOICE:// 语音消息
			digest = "[语音]";
			break;
		case VIDEO: // 视频消息
			
			digest = "[视频]";
			break;
		case TXT: // 文本消息
			TextMessageBody txtBody = (TextMessageBody) message.getBody();
			digest = txtBody.getMessage();
			break;
		case FILE: // 普通文件消息
			digest = "[文件]";
			break;
		default:
			break;
		}

		return digest;
	}

}
