/*
 * Changes the account's mobile number from the current number, a new number and an SMS code sent
 * to the new number. Tapping the code label validates the new number and requests a code. On
 * success, a Handler runs a one-second countdown that keeps the label disabled. onResume resets
 * that countdown, so it sets the counter before any tap can start a tick. Submitting validates all
 * three inputs, sends them through AccountExecutor, stores the returned user data and finishes
 * with RESULT_OK.
 */
package com.zenrelin.huijia.view.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.AccountExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.account.UpdateMobileRequest;
import com.zenrelin.huijia.net.business.account.UpdateMobileResponse;
import com.zenrelin.huijia.net.business.account.VerificationCodeRequest;
import com.zenrelin.huijia.util.CheckEnter;
import com.zenrelin.huijia.view.account.componet.AccountViewUtils;

public class UpdateMobileActivity extends BaseActivity {

	private static final int MESSAGE_SEND_VERIFICATOIN_CODE_AGAIN = 1;
	private TextView tvGetCode;
	private EditText etOldMobile;
	private EditText etNewMobile;
	private EditText etVerificationCode;
	/** 发送验证码剩余时间 */
	private Integer sendVerificationCodeTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_mobile);
		initView();
	};

	@Override
	protected void onResume() {
		// Each return to the screen cancels a running countdown: the label is re-enabled, the
		// counter goes back to 60 and queued ticks are removed.
		tvGetCode.setText("获取验证码");
		tvGetCode.setEnabled(true);
		sendVerificationCodeTime = 60;
		handler.removeCallbacksAndMessages(null);
		super.onResume();
	}

	private void initView() {
		this.initTitleView(true, false, "修改手机号");

		etOldMobile = (EditText) findViewById(R.id.et_update_mobile_old_mobile);
		etNewMobile = (EditText) findViewById(R.id.et_update_mobile_new_mobile);
		etVerificationCode = (EditText) findViewById(R.id.et_update_mobile_vcode);
		tvGetCode = (TextView) findViewById(R.id.tv_update_mobile_vcode);
		tvGetCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Focuses the code field first; the request itself goes out only if the new number
				// passes validation.
				etVerificationCode.setFocusable(true); // 设置输入框可聚集
				etVerificationCode.setFocusableInTouchMode(true);// 设置输入框可触摸
				etVerificationCode.requestFocus(); // 请求焦点
				checkEnterPhone();
			}
		});
		findViewById(R.id.btn_update_mobile_commit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doCommit();
			}
		});

		this.findViewById(R.id.tv_update_mobile_nothing).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AccountViewUtils.showNoSMSDialog(UpdateMobileActivity.this);
			}
		});
	}

	/**
	 * Checks the old number, the new number and a non-empty code in that order; the first failure
	 * shows a toast and returns before any progress dialog or request.
	 */
	private void doCommit() {
		String oldMobile = etOldMobile.getText().toString();
		if (!CheckEnter.checkMobile(oldMobile)) {
			showToast("请输入正确的当前手机号");
			return;
		}
		String newMobile = etNewMobile.getText().toString();
		if (!CheckEnter.checkMobile(newMobile)) {
			showToast("请输入正确的新手机号");
			return;
		}
		String vcode = etVerificationCode.getText().toString();
		if (TextUtils.isEmpty(vcode)) {
			showToast("请输入验证码");
			return;
		}
		showProgressDialog();
		UpdateMobileRequest updateMobileRequest = new UpdateMobileRequest();
		updateMobileRequest.old_mobile = oldMobile;
		updateMobileRequest.mobile = newMobile;
		updateMobileRequest.code = vcode;

		AccountExecutor.executeUpdateMobile(updateMobileRequest, getBaseExcutorCallback(new IExecutorCallback() {
			@Override
			public void success(ResponseData responseData) {
				UpdateMobileActivity.this.closeProgress();
				UpdateMobileActivity.this.showToast("修改成功");
				saveUserJson(((UpdateMobileResponse) responseData.responseBean).data);
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public boolean fail(ResponseData responseData) {
				return false;
			}
		}));
	}

	/**
	 * Only the new number is checked because the code is sent to it; the progress dialog opened
	 * here is closed in getVerificationCode's success callback.
	 */
	private void checkEnterPhone() {
		String phone = etNewMobile.getText().toString();
		if (!CheckEnter.checkMobile(phone)) {
			showToast("请输入正确的新手机号");
			return;
		}
		showProgressDialog();
		getVerificationCode(phone);
	}

	private void getVerificationCode(String mobile) {
		VerificationCodeRequest verificationCodeRequest = new VerificationCodeRequest();
		verificationCodeRequest.mobile = mobile;
		verificationCodeRequest.type = "4";
		AccountExecutor.executeVerificationCode(verificationCodeRequest, getBaseExcutorCallback(new IExecutorCallback() {
			@Override
			public void success(ResponseData response) {
				UpdateMobileActivity.this.closeProgress();
				UpdateMobileActivity.this.showToast("验证码发送成功，请注意查收");
				// An immediate first tick starts the countdown; that tick disables the label and
				// schedules the next one.
				handler.sendEmptyMessage(MESSAGE_SEND_VERIFICATOIN_CODE_AGAIN);
			}

			@Override
			public boolean fail(ResponseData response) {
				return false;
			}
		}));
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Once the activity is finishing, queued ticks are dropped so the label is not touched
			// after the screen closes.
			if (isFinishing()) {
				removeCallbacksAndMessages(null);
				return;
			}
			switch (msg.what) {
			case MESSAGE_SEND_VERIFICATOIN_CODE_AGAIN:
				// Trace: from 60, the first tick shows 59, and then one tick runs each second; the
				// tick that reaches 0 restores the label, enables it and resets the counter to 60,
				// about 59 seconds after the code was sent.
				sendVerificationCodeTime--;
				tvGetCode.setText(sendVerificationCodeTime + "秒后再取");
				if (sendVerificationCodeTime < 1) {
					tvGetCode.setText("获取验证码");
					tvGetCode.setEnabled(true);
					sendVerificationCodeTime = 60;
				} else {
					handler.sendEmptyMessageDelayed(MESSAGE_SEND_VERIFICATOIN_CODE_AGAIN, 1000);
					tvGetCode.setEnabled(false);
				}
				break;

			default:
				break;
			}
		};
	};

}
