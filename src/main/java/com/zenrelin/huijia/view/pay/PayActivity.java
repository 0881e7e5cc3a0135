/*
 * Checkout screen that shows the order price passed in the intent and lets the user pay by Alipay
 * or WeChat. Each payment button first asks the server, through ActiveExecutor, for payment
 * parameters for order_id. Alipay's order string is paid on a background thread whose result is
 * posted to mHandler, while WeChat's parameters are copied into a PayReq and sent through msgApi.
 * Alipay success is detected in the handler and WeChat success through the public static
 * isPaySuccess flag checked in onResume; either path sets RESULT_OK and finishes.
 */
package com.zenrelin.huijia.view.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.ActiveExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.pay.AliPayResponse;
import com.zenrelin.huijia.net.business.pay.model.WechatPayDataModel;
import com.zenrelin.huijia.net.business.pay.model.WechatPayResponse;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PayActivity extends BaseActivity {

	/**
	 * These values of Message.what tell mHandler which kind of result it received.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	private TextView total_fee;
	private View alipay_layout;
	private View weixin_layout;
	
	public static Boolean isPaySuccess = false;//微信支付返回，标识是否支付成功

	private String order_id;
	private String orderTitle;

	public static final String INTENT_ORDER_ID = "intentOrderId";
	public static final String INTENT_ORDER_TITLE = "intentOrderTitle";
	public static final String INTENT_DISPLAY_PRICE = "intentDisplayPrice";
	public static final String INTENT_ACTION_TYPE = "intentActionType";
	public static final String ACTION_TYPE_WEB = "actionTypeWeb";
	public static final String ACTION_TYPE_NATIVE = "actionTypeNative";
	private String actionType;
	

	/*************** 微信支付 : 开始 ***************/
	PayReq req;
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

	/*************** 微信支付 : 结束 ***************/
	

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult splits the raw string returned by PayTask.pay into its status and
				// result parts.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					logAction(24);
					setResult(RESULT_OK);
					finish();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					logAction(25, 101, resultInfo);
					// Any status other than "9000" leaves the activity open, so the user can pick
					// a payment method again. Only "8000" also shows a toast.
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(PayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatService.onEvent(this, "Pay_view_1.6", "支付页面", 1);
		setContentView(R.layout.pay);
		pageID = 261;
		initTitleView(true, false, "收银台");
		total_fee = (TextView) findViewById(R.id.total_fee);
		alipay_layout = findViewById(R.id.alipay_layout);
		weixin_layout = findViewById(R.id.weixin_layout);
		Intent intent = getIntent();

		order_id = intent.getStringExtra(INTENT_ORDER_ID);
		orderTitle = intent.getStringExtra(INTENT_ORDER_TITLE);
		// The price extra is shown as given, with a yuan sign in front. A missing extra would
		// display as "￥null".
		total_fee.setText("￥" + intent.getStringExtra(INTENT_DISPLAY_PRICE));
		actionType = intent.getStringExtra(INTENT_ACTION_TYPE);
		
		weixin_layout.setVisibility(View.VISIBLE);
		alipay_layout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onLeftTitleImageButtonClick() {
		showToast("订单尚未完成支付，可进入“我的小区”一起玩订单列表中继续支付。");
		logAction(102);
		super.onLeftTitleImageButtonClick();
	}

	@Override
	public void onBackPressed() {
		// The system back key goes through the same path, so both ways out show the reminder.
		onLeftTitleImageButtonClick();
	}
	
	@Override
    protected void onResume() {	    
		super.onResume();
		// This runs on every resume, including the return from the WeChat app. A true flag is
		// treated as a completed WeChat payment.
		if(isPaySuccess){
			logAction(24);//统计微信 支付成功
			setResult(RESULT_OK);
			finish();			
		}
    }

	private void loadWechatPayInfo() {
		showProgressDialog();
		ActiveExecutor.executeWechatPay(order_id, getBaseExcutorCallback(new IExecutorCallback() {			
			@Override
			public void success(ResponseData responseData) {
				closeProgress();
				// The server's WeChat parameters go straight into genPayReq, which builds the
				// PayReq and sends it.
				genPayReq(((WechatPayResponse)responseData.responseBean).data);
			}
			
			@Override
			public boolean fail(ResponseData responseData) {
				return false;
			}
		}));
	}
	
	public void onClickWXPay(View view){
		loadWechatPayInfo();
	}
	
	private void loadAliPayInfo() {
		showProgressDialog();
		ActiveExecutor.executeAliPay(order_id, getBaseExcutorCallback(new IExecutorCallback() {			
			@Override
			public void success(ResponseData responseData) {
				closeProgress();
				aliPay(((AliPayResponse)responseData.responseBean).data.order_string);
			}
			
			@Override
			public boolean fail(ResponseData responseData) {
				return false;
			}
		}));
	}
	
	public void onClickAliPay(View view){
		loadAliPayInfo();
	}
	
	private void aliPay(final String payInfo) {

		// PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread, and the
		// result string is handed back through mHandler.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				// mHandler was created with the activity on the main thread, so handleMessage runs
				// there, where Toast, setResult and finish are allowed.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 生成微信支付参数
	 */
	private void genPayReq(WechatPayDataModel wechatPayDataModel) {
		try {
			// Every PayReq field is copied unchanged from the server response, including the sign,
			// which is computed over these values.
			req = new PayReq();
			msgApi.registerApp("WECHAT_APP_ID");
			req.appId = wechatPayDataModel.appid;
			req.partnerId = wechatPayDataModel.partnerid;
			req.prepayId = wechatPayDataModel.prepayid;
			req.packageValue = wechatPayDataModel._package;
			req.nonceStr = wechatPayDataModel.noncestr;
			req.timeStamp = wechatPayDataModel.timestamp;
			req.sign = wechatPayDataModel.sign;
			sendPayReq();
		} catch (Exception e) {

		}
	}
	
	/**
	 * This sends the req field, so it only works after genPayReq has filled that field.
	 */
	private void sendPayReq() {
		msgApi.registerApp("WECHAT_APP_ID");
		msgApi.sendReq(req);

	}

}
