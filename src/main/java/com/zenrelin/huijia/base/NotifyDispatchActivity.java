/*
 * Opens the page a notification points to. On first resume it parses the JSON message from the
 * intent and starts the activity matching its type field, or LaunchActivity when the login status
 * is 1 or the type is unknown. After a dispatch that succeeds, the next resume, when the user
 * comes back, finishes this activity, first starting MainActivity if the app was not in the
 * foreground when the notification arrived.
 */
package com.zenrelin.huijia.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenrelin.huijia.activity.LaunchActivity;
import com.zenrelin.huijia.activity.MainActivity;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.util.WebUtil;
import com.zenrelin.huijia.view.active2.componet.ActiveViewUtils;
import com.zenrelin.huijia.view.forum.ForumPageExchangeManager;

import org.json.JSONObject;

/**
 * 解析通知栏下发消息，弹出对应页面。
 */
public class NotifyDispatchActivity extends BaseActivity {
	public static final String INTENT_MESSAGE = "intentMessage";
	public static final String INTENT_IS_APP_ON_FOREGROUND = "intentIsAppOnForeground";
	/**
	 * Set only after dispatch finishes without an exception; a failed parse leaves it false, so
	 * the next resume tries dispatch again.
	 */
	private Boolean hasBack = false;
	private Boolean isAppOnForeground = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isAppOnForeground = getIntent().getBooleanExtra(INTENT_IS_APP_ON_FOREGROUND, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!hasBack) {
			dispatch();
		} else {
			if (!isAppOnForeground) {
				startActivity(new Intent(this, MainActivity.class));
			}
			finish();
		}
	}
	private void dispatch() {
		try {
			String message = getIntent().getStringExtra(INTENT_MESSAGE);
			// The message must hold a "type" string and a "param" string that is itself JSON;
			// param is parsed before type is checked, so even types that ignore it need it, and a
			// missing key or malformed text throws JSONException, caught below, so nothing opens.
			JSONObject jsonObject = new JSONObject(message);
			JSONObject wayNewInfo = new JSONObject(jsonObject.getString("param"));
			String type = jsonObject.getString("type");

			// A login status of 1 sends the user to LaunchActivity whatever the type.
			if (EHomeApplication.getInstance().getUserLoginStatus() == 1) {
				startActivity(new Intent(this, LaunchActivity.class));
			} else if ("32".equals(type) || "33".equals(type) || "34".equals(type) || "35".equals(type)) {
				//类型为32: 邻居互动（成功通过审核），跳转去树洞
				//类型为33: 未处理的主题浏览（打开主题详情页面）
				//类型为34: 未处理的主题回复
				//类型为35: 树洞普通消息
				ForumPageExchangeManager.exchangeUnReadMessageList(this, wayNewInfo.getInt("cate_type"));
			} else if ("37".equals(type)) {
				//类型为37: 物业订单结果
				String orderId = wayNewInfo.getString("order_id");
				if (TextUtils.isEmpty(orderId)) {
					//为空跳转到订单列表
					ActiveViewUtils.toMyOrderActivity(this, -1);
				} else {
					//不为空跳转到订单详情页面
					ActiveViewUtils.toOrderDetailActivity(this, -1, orderId);
				}
			} else if ("38".equals(type)) {
				//类型为38: 树洞公共消息
				ForumPageExchangeManager.exchangeTopicFeedActivity(this, wayNewInfo.getInt("topic_id"), 9, -1);
			} else if ("40".equals(type)) {
				//类型为40: 兑换结果通知
				String url = wayNewInfo.getString("url");
				WebUtil.loadURLForJifen(this, url, "积分商城");
			} else if ("41".equals(type)) {
				//类型为41: 赠送优惠券
				String url = wayNewInfo.getString("url");
				WebUtil.loadURLForJifen(this, url, "优惠券");
			} else if ("42".equals(type)) {
				//类型为42: 活动分享
				String url = wayNewInfo.getString("url");
				WebUtil.loadURLForJifen(this, url, "回家么");
			}else if ("36".equals(type)) {// 类型为36: 系统通知
				// Type 36 opens the system message list when url is absent or empty; otherwise it
				// loads url with a null title.
				if(wayNewInfo.has("url")){
					String url=wayNewInfo.getString("url");
					if(TextUtils.isEmpty(url))
						ForumPageExchangeManager.echangeSystemMessageList(this);
					else
						WebUtil.loadURLForJifen(this, url, null);
				}else
					ForumPageExchangeManager.echangeSystemMessageList(this);
			} else {// 其他类型
				startActivity(new Intent(this, LaunchActivity.class));
			}
			hasBack = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
