/*
 * Builds the message tab's list from two sources: the message categories held in the application's
 * MessageCache, then the chat conversations from EMChatManager. The conversations are kept only if
 * they have messages and are ordered newest first. load shows the cached data at once and
 * registers countCallback with MessageProcessor, and a successful count answer rebuilds the list.
 * A click opens a category's message list or the chat of the tapped conversation.
 */
package com.zenrelin.huijia.view.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseFragment;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.message.model.MessageCountDataModel;
import com.zenrelin.huijia.view.forum.ForumPageExchangeManager;
import com.zenrelin.huijia.view.message.component.MsgListItemAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The message tab of MainActivity: message categories with their unread counts (MessageCache,
 * filled by MessageProcessor) followed by the chat conversations.
 */
public class MsgListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * Holds both MessageCountDataModel and EMConversation entries. The list is handed to the
	 * adapter and refilled in place, and onItemClick tells the entries apart with instanceof.
	 */
	private final List<Object> items = new ArrayList<Object>();
	private MsgListItemAdapter adapter;

	/**
	 * On success the list is rebuilt from the cache, which MessageProcessor has already updated by
	 * then.
	 */
	private final IExecutorCallback countCallback = new IExecutorCallback() {
		@Override
		public void success(ResponseData responseData) {
			refresh();
		}

		@Override
		public boolean fail(ResponseData responseData) {
			return true;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.msg_list, container, false);
		ListView listView = (ListView) view.findViewById(R.id.message_list);
		adapter = new MsgListItemAdapter(getActivity(), items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	/**
	 * A tab fragment can be shown without being resumed, so a reload happens both here and in
	 * onResume, each only while the fragment is visible.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			load();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isHidden()) {
			load();
		}
	}

	private void load() {
		// The list is refreshed from the cache first, so the old counts show while the new request
		// is pending.
		refresh();
		MessageProcessor.getInstance().registLiteners(countCallback, EHomeApplication.getInstance().getMessageCache());
	}

	private void refresh() {
		// The list is cleared first, so each refresh rebuilds it fully and no entry appears twice.
		items.clear();
		items.addAll(EHomeApplication.getInstance().getMessageCache().data);
		// conversations with messages, the latest first
		List<EMConversation> conversations = new ArrayList<EMConversation>();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			if (conversation.getMsgCount() > 0) {
				conversations.add(conversation);
			}
		}
		Collections.sort(conversations, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				long timeA = a.getLastMessage().getMsgTime();
				long timeB = b.getLastMessage().getMsgTime();
				// Gives a descending order: last messages at 200 and 100 put the 200 one first.
				// Comparing the values instead of subtracting them keeps the long result from
				// having to be cast to int.
				return timeB < timeA ? -1 : (timeB == timeA ? 0 : 1);
			}
		});
		items.addAll(conversations);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes items directly, with categories first and then conversations, matching
		// the order refresh builds.
		Object item = items.get(position);
		if (item instanceof MessageCountDataModel) {
			MessageCountDataModel category = (MessageCountDataModel) item;
			ForumPageExchangeManager.exchangeMessageList(getActivity(), category.cate_type, category.unread, category.name);
		} else if (item instanceof EMConversation) {
			EMConversation conversation = (EMConversation) item;
			if (conversation.getType() == EMConversationType.GroupChat) {
				// Group chats pass the conversation name as the second argument and the user's
				// community name as the title, with 2 as the last argument.
				ForumPageExchangeManager.jumpToCommunityChat(getActivity(), null, conversation.getUserName(), EHomeApplication.getInstance().getNewUser().community_name, 2);
			} else {
				// A one-to-one chat passes the conversation name first and takes its title from
				// the name TextView of the clicked row, with 1 as the last argument.
				ForumPageExchangeManager.jumpToCommunityChat(getActivity(), conversation.getUserName(), null, ((TextView) view.findViewById(R.id.name)).getText().toString(), 1);
			}
		}
	}
}
