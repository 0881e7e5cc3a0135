/*
 * Shows one order's details. onResume fetches the order by the id in the intent, then fetches its
 * activity by the order's product_id, and fills the views only after both requests succeed. While
 * the order awaits payment, a Timer thread posts a message every second to the main-thread
 * handler. The handler redraws the remaining time, and once formatOrderExpiredTime has marked the
 * order as status "4", it hides the pay controls and stops the timer. Cancel asks for confirmation
 * and finishes with RESULT_CANCEL. Pay opens the payment screen, and a RESULT_OK from it finishes
 * this screen with RESULT_SUCCESS.
 */
package com.zenrelin.huijia.view.active;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.AlertDialogManager;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.ActiveExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.active.ActiveDetailRequest;
import com.zenrelin.huijia.net.business.active.ActiveDetailResponse;
import com.zenrelin.huijia.net.business.active.model.ActivitiesDataModel;
import com.zenrelin.huijia.net.business.pay.OrderDetailResponse;
import com.zenrelin.huijia.net.business.pay.model.OrderDetailDataModel;
import com.zenrelin.huijia.view.active.data.OrderItem;
import com.zenrelin.huijia.view.active2.componet.ActiveViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 订单详情
 * */
public class OrderDetailActivity extends BaseActivity {
	public static final String INTENT_ORDER_ID = "intentOrderId";//订单id
	public static final String ACTION_TYPE_WEB = "actionTypeWeb";//从网页链接进入
	public static final String ACTION_TYPE_NATIVE = "actionTypeNative";//从原生界面进入
	public static final String ACTION_TYPE_APPLY = "actionTypeApply";//从报名进入
	public static final String INTENT_ACTION_TYPE = "intentActionType";//前一个界面的来源
	public static final String DATA_ORDER_ID = "dataOrderId";//订单id
	public static final String DATA_ORDER_BODY = "dataOrderBody";//订单内容主体
	/**
	 * Result codes handed back to the caller through setResult. RESULT_SUCCESS comes with the
	 * DATA_ORDER_ID and DATA_ORDER_BODY extras.
	 */
	public static final int RESULT_SUCCESS = 11;//支付成功
	public static final int RESULT_CANCEL = 12;//取消订单
	
	private static final int REQUEST_PAY = 1;//支付
	private static final int MESSAGE_ORDER_TIMER = 6;//订单计时
	
	private TextView tvActiveAddress;//活动地址
	private TextView tvActiveTime;//活动时间
	private TextView tvActiveTitle;//活动标题
	private TextView tvContactAddress;//联系人地址
	private TextView tvContactName;//联系人姓名
	private TextView tvContactPhone;// 联系人电话
	private TextView tvNo;//订单号
	private TextView tvPrice;//订单价格
	private TextView tvExpiredTime;//订单过期时间
	private LinearLayout llOptionWrapper;//选项Ui容器
	private TextView tvStatus;//订单状态
	
	private ActivitiesDataModel activitiesDataModel;//活动数据
	private OrderDetailDataModel orderDetailDataModel;//订单数据
	private Timer orderExpiredTimer;//订单过期，刷新计时器
	/**
	 * Epoch milliseconds parsed from expired_at. It stays null until a non-empty, parsable value
	 * arrives, and the timer tick skips the countdown while it is null.
	 */
	private Long orderExpiredTime;//订单过期时间
	/**
	 * Built on the main thread, so ticks sent from the Timer's background thread are handled here,
	 * where views may be touched. Messages that arrive once the activity is finishing are dropped,
	 * and the queue is cleared.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (isFinishing()) {
				removeCallbacksAndMessages(null);
				return;
			}
			closeProgress();
			switch (msg.what) {
			case MESSAGE_ORDER_TIMER:
				// Status "4" is written by formatOrderExpiredTime once the deadline passes, so the
				// following tick switches the screen to expired and stops the timer.
				if ("4".equals(orderDetailDataModel.order_status)) {
					HideOrderOperation();
					tvStatus.setText("订单过期");
					if (orderExpiredTimer != null) {
						orderExpiredTimer.cancel();
					}
				} else {
					if (orderExpiredTime != null) {
						tvExpiredTime.setText(formatOrderExpiredTime(orderExpiredTime));
					}
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		initView();
	}
	
	@Override
	protected void onDestroy() {
		if (orderExpiredTimer != null) {
			orderExpiredTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the payment screen, so the shown status
		// is reloaded each time.
		startLoading();
		getOrderDetailData();
	}

	/**
	 * 初始化界面 
	 * */
	private void initView() {
		initTitleViewByText(true, true, "订单详情", "客服");
		
		tvActiveAddress = (TextView) findViewById(R.id.tv_order_detail_active_address);
		tvActiveTime = (TextView) findViewById(R.id.tv_order_detail_active_time);
		tvActiveTitle = (TextView) findViewById(R.id.tv_order_detail_active_title);
		tvContactAddress = (TextView) findViewById(R.id.tv_order_detail_contact_address);
		tvContactName = (TextView) findViewById(R.id.tv_order_detail_contact_name);
		tvContactPhone = (TextView) findViewById(R.id.tv_order_detail_contact_phone);
		tvNo = (TextView) findViewById(R.id.tv_order_detail_no);
		tvPrice = (TextView) findViewById(R.id.tv_order_detail_price);
		tvExpiredTime = (TextView) findViewById(R.id.tv_order_detail_expired_time);
		llOptionWrapper = (LinearLayout) findViewById(R.id.ll_order_detail_option_wrapper);
		tvStatus = (TextView) findViewById(R.id.tv_order_detail_status);
		findViewById(R.id.tv_order_detail_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancelOrder();
			}
		});
		findViewById(R.id.btn_order_detail_pay).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toPayActivity();
			}
		});
		
		String actionType = getIntent().getStringExtra(INTENT_ACTION_TYPE);
		// Orders reached from the apply flow never show the countdown row.
		if (ACTION_TYPE_APPLY.equals(actionType)) {
			findViewById(R.id.ll_order_detail_expired_time).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onRightTitleImageButtonClick() {
		// The service number comes from the loaded order, so this button does nothing until the
		// first load succeeds.
		if (orderDetailDataModel == null) {
			return;
		}
		AlertDialogManager.getInstance().showTipDialog(this, "客服", orderDetailDataModel.service_mobile, new AlertDialogManager.AlertDialogListener() {

			@Override
			public void onClickConfirm() {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderDetailDataModel.service_mobile));
				startActivity(intent);
			}

			@Override
			public void onClickCancel() {
			}
		}, true);
	}
	
	/**
	 * 隐藏订单的操作视图
	 * */
	private void HideOrderOperation() {
		findViewById(R.id.ll_order_detail_expired_time).setVisibility(View.GONE);
		findViewById(R.id.ll_order_detail_pay).setVisibility(View.GONE);
	}

	/**
	 * 联网获取订单详情
	 * */
	private void getOrderDetailData() {
		String orderId = getIntent().getStringExtra(INTENT_ORDER_ID);
		ActiveExecutor.executeOrderDetail(orderId, new IExecutorCallback() {

			@Override
			public void success(ResponseData responseData) {
				orderDetailDataModel = ((OrderDetailResponse) responseData.responseBean).data;
				// The activity request needs product_id from this order, so the two requests run
				// strictly one after the other.
				getActiveDetailData();
			}

			@Override
			public boolean fail(ResponseData responseData) {
				stopLoading(responseData.resultMessage, R.drawable.common_loading_icon_network_error, "重新加载",
						new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Retry restarts the whole chain from the order request.
								startLoading();
								getOrderDetailData();
							}
						});
				return true;
			}
		});
	}

	/**
	 * 联网获取活动数据详情
	 * */
	private void getActiveDetailData() {
		ActiveDetailRequest detailRequest = new ActiveDetailRequest();
		detailRequest.active_id = orderDetailDataModel.product_id;
		ActiveExecutor.executeActiveDetail(detailRequest, new IExecutorCallback() {
			
			@Override
			public void success(ResponseData responseData) {
				activitiesDataModel = ((ActiveDetailResponse) responseData.responseBean).data;
				stopLoading();
				setOrderData();
			}
			
			@Override
			public boolean fail(ResponseData responseData) {
				stopLoading(responseData.resultMessage, R.drawable.common_loading_icon_network_error, "重新加载",
						new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Retry repeats only the activity request and reuses the order
								// already stored.
								startLoading();
								getActiveDetailData();
							}
						});
				return true;
			}
		});
	}

	/**
	 * 设置视图数据
	 * */
	private void setOrderData() {
		tvActiveAddress.setText("活动地址：" + orderDetailDataModel.extend_info.activity_addr);
		tvActiveTime.setText("活动时间：" + orderDetailDataModel.extend_info.activity_time);
		tvActiveTitle.setText(orderDetailDataModel.order_title);
		tvContactAddress.setText(orderDetailDataModel.contact_address);
		tvContactName.setText(orderDetailDataModel.contact_name);
		tvContactPhone.setText(orderDetailDataModel.contact_mobile);
		tvNo.setText("订单号：" + orderDetailDataModel.order_no);
		tvPrice.setText("￥" + orderDetailDataModel.order_price);
		
		// Statuses "0" and "1" both mean awaiting payment. At most one timer runs at a time, so
		// repeated reloads from onResume do not stack tickers; it first fires immediately, then
		// every 1000 ms, and it is stopped once the order leaves that state.
		boolean awaitingPay = "0".equals(orderDetailDataModel.order_status) || "1".equals(orderDetailDataModel.order_status);
		// handler.removeMessages also drops ticks that the cancelled timer has already queued, so
		// a stale countdown cannot redraw after the status changes.
		if (!awaitingPay && orderExpiredTimer != null) {
			orderExpiredTimer.cancel();
			orderExpiredTimer = null;
			handler.removeMessages(MESSAGE_ORDER_TIMER);
		}
		if (awaitingPay) {//等待支付
			tvStatus.setText("等待支付");
			if (orderExpiredTimer == null) {
				orderExpiredTimer = new Timer();
				orderExpiredTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						handler.sendEmptyMessage(MESSAGE_ORDER_TIMER);
					}
				}, 0, 1000);
			}
		} else if ("2".equals(orderDetailDataModel.order_status)) {//取消支付
			tvStatus.setText("取消支付");
			HideOrderOperation();
		} else if ("3".equals(orderDetailDataModel.order_status)) {//支付成功
			tvStatus.setText("支付成功");
			findViewById(R.id.tv_order_detail_cancel_hint).setVisibility(View.VISIBLE);
			HideOrderOperation();
		} else if ("4".equals(orderDetailDataModel.order_status)) {//订单过期
			tvStatus.setText("订单过期");
			HideOrderOperation();
		}
		createOptions(orderDetailDataModel.item_list);
		// expired_at is read as "yyyy-MM-dd HH:mm:ss" in the device's default time zone. An empty
		// or unparsable value keeps whatever orderExpiredTime held before.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			if (!TextUtils.isEmpty(orderDetailDataModel.expired_at)) {
				orderExpiredTime = sdf.parse(orderDetailDataModel.expired_at).getTime();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Category "2" hides the activity address and time block. Any other value shows it.
		if ("2".equals(activitiesDataModel.category)) {
			findViewById(R.id.ll_order_detail_active_info).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_order_detail_active_info).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 格式化订单剩余过期时间
	 * */
	private String formatOrderExpiredTime(long endTime) {
		// Worked example: a diff of 3,723,000 ms gives hour 1, min 2 and sec 3, which reads
		// "1小时2分钟3秒". Whole days are dropped by % nd, so 25 hours left shows as 1 hour.
		long nowTime = System.currentTimeMillis();
		long diff = endTime - nowTime;
		// Past the deadline the model is marked expired ("4"), and the next timer tick acts on
		// that.
		if (diff < 0) {
			orderDetailDataModel.order_status = "4";
		}
		long nd = 1000 * 24 * 60 * 60;
		long nh = 1000 * 60 * 60;
		long nm = 1000 * 60;
		long ns = 1000;
		long hour = diff % nd / nh;
		long min = diff % nd % nh / nm;
		long sec = diff % nd % nh % nm / ns;
		return new StringBuilder().append(hour).append("小时").append(min).append("分钟").append(sec).append("秒").toString();
	}

	/**
	 * 创建选项
	 * */
	private void createOptions(List<OrderItem> items) {
		// Cleared first because setOrderData runs on every resume. Without this, the rows would be
		// appended again on each reload.
		llOptionWrapper.removeAllViews();
		for (OrderItem item : items) {
			View optionLineView = getLayoutInflater().inflate(R.layout.active_apply_lv_item, null);
			((TextView) optionLineView.findViewById(R.id.tv_active_apply_lv_item_title)).setText(item.getName());
			// The price is text parsed as a double, so it must be numeric. "0", or any value at or
			// below zero, shows as free.
			if (Double.parseDouble(item.getPrice()) <= 0) {
				((TextView) optionLineView.findViewById(R.id.tv_active_apply_lv_item_price)).setText("免费");
			} else {
				((TextView) optionLineView.findViewById(R.id.tv_active_apply_lv_item_price)).setText("￥" + item.getPrice());
			}
			// Every row shows the selected mark, since these are the options already in the order.
			optionLineView.findViewById(R.id.iv_active_apply_lv_item_selected).setVisibility(View.VISIBLE);
			llOptionWrapper.addView(optionLineView);
		}
	}
	
	/**
	 * 取消订单
	 * */
	private void cancelOrder() {
		AlertDialogManager.getInstance().showTipDialog(this, "提示", "确定取消该订单吗？", new AlertDialogManager.AlertDialogListener() {
			
			@Override
			public void onClickConfirm() {
				showProgressDialog();
				ActiveExecutor.executeOrderCancel(orderDetailDataModel.order_id, getBaseExcutorCallback(new IExecutorCallback() {
					
					@Override
					public void success(ResponseData responseData) {
						// On success the caller receives RESULT_CANCEL and this screen closes.
						showToast("取消成功");
						setResult(RESULT_CANCEL);
						finish();
					}
					
					@Override
					public boolean fail(ResponseData responseData) {
						return false;
					}
				}));
			}
			
			@Override
			public void onClickCancel() {
			}
		}, true);
	}

	/**
	 * 打开支付界面
	 * */
	private void toPayActivity() {
		String actionType = getIntent().getStringExtra(INTENT_ACTION_TYPE);
		// Only a web entry is passed on as web. Native, apply or a missing type are all passed as
		// native.
		actionType = ACTION_TYPE_WEB.equals(actionType) ? ACTION_TYPE_WEB : ACTION_TYPE_NATIVE;
		ActiveViewUtils.toPayActivity(this, actionType, orderDetailDataModel.order_id, orderDetailDataModel.order_price, REQUEST_PAY);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the pay request is handled. Any other result leaves the
		// screen open, and onResume then reloads it.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PAY:
				Intent resultData = new Intent();
				resultData.putExtra(DATA_ORDER_ID, orderDetailDataModel.order_id);
				resultData.putExtra(DATA_ORDER_BODY, orderDetailDataModel.order_body);
				setResult(RESULT_SUCCESS, resultData);
				finish();
				break;
			}
		}
	}

}
