/*
 * Shows a payment-success screen driven by two Intent extras: the order title goes into the hint
 * text, and the order id is forwarded when opening OrderDetailActivity. The share button only
 * returns RESULT_OK to the caller and closes. View injection must run after setContentView so that
 * tvHint exists before initView writes to it.
 */
package com.zenrelin.huijia.view.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.view.active.OrderDetailActivity;

/**
 * @ClassName: PaySuccessActivity 
 * @Package com.zenrelin.huijia.view.pay 
 * @Description: (废弃)
 */
@Deprecated
public class PaySuccessActivity extends BaseActivity {

	public static final String INTENT_ORDER_ID = "intentOrderId";
	public static final String INTENT_ORDER_TITLE = "intentOrderTitle";
	
	@ViewInject(R.id.tv_pay_success_hint)
	private TextView tvHint;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_success);
		// Binds the @ViewInject field and the @OnClick handlers from the layout set just above, so
		// initView can use tvHint.
		ViewUtils.inject(this);
		
		initView();
	}

	@OnClick(R.id.btn_order_detail_return)
	public void toOrderDetailActivity(View view) {
		Intent intent = new Intent(PaySuccessActivity.this, OrderDetailActivity.class);
		// Forwards the id under the same INTENT_ORDER_ID key, unchanged from the Intent that
		// started this screen.
		intent.putExtra(INTENT_ORDER_ID, getIntent().getStringExtra(INTENT_ORDER_ID));
		startActivity(intent);
	}
	
	@OnClick(R.id.btn_share)
	public void doShare(View view) {
		// The starting activity receives RESULT_OK; what happens next is up to that caller.
		setResult(Activity.RESULT_OK);
		finish();
	}
	
	private void initView() {
		initTitleView(true, false, "支付成功");
		tvHint.setText("你已经成功报名" + getIntent().getStringExtra(INTENT_ORDER_TITLE) + "，你还可以邀请朋友一起加入。");
	}
	
}
