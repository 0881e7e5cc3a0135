/*
 * Lets the user send a feedback message with a contact mobile number, which is prefilled from the
 * current user, through AccountExecutor. The title bar's right button runs checkEnter. It checks
 * both fields, shows a progress dialog and builds a FeedbackRequest tagged with the type passed in
 * the launching intent. On success only the content field is cleared, so the mobile number stays
 * for the next submission.
 */
package com.zenrelin.huijia.activity.msg;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.AccountExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.account.FeedbackRequest;
import com.zenrelin.huijia.widget.TitleBar;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {
	/** 反馈意见 */
	public static final String TYPE_FEEDBACK = "1";
	/** 小区还没有入驻 */
	public static final String TYPE_NO_COMMUNITY = "2";
	/** 界面跳转的时候，传递类型的key */
	public static final String INTENT_FEEDBACK_TYPE = "intentFeedbackType";

	private EditText etContent;
	private EditText etMobile;

	/**
	 * The right button is the only submit trigger, and the left button uses the base back
	 * handling; the title itself does nothing.
	 */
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
			checkEnter();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);

		initView();
	}

	private void initView() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.feedback_title);
		titleBar.setOnTitleClickListener(titleClick);

		etContent = (EditText) findViewById(R.id.et_feedback_content);
		etMobile = (EditText) findViewById(R.id.et_feedback_mobile);

		// 赋予手机号的值
		etMobile.setText(EHomeApplication.getInstance().getNewUser().mobile);
	}

	/**
	 * Content is checked before mobile, so an empty content field is reported first and a mobile
	 * problem shows only once content is filled. Both are trimmed, so whitespace-only input counts
	 * as empty.
	 */
	private void checkEnter() {
		// 提交事件
		String content = etContent.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showToast("请输入您的宝贵建议");
			return;
		}
		String mobile = etMobile.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			showToast("请输入正确的手机号");
			return;
		}

		showProgressDialog();

		FeedbackRequest feedbackRequest = new FeedbackRequest();
		feedbackRequest.mobile = mobile;
		feedbackRequest.content = content;
		// getStringExtra returns null when the launcher passed no type extra, and that null is
		// sent as feedback_type unchanged.
		feedbackRequest.feedback_type = getIntent().getStringExtra(
				INTENT_FEEDBACK_TYPE);

		AccountExecutor.executeFeedback(feedbackRequest,
				getBaseExcutorCallback(new IExecutorCallback() {

					@Override
					public boolean fail(ResponseData response) {
						return false;
					}

					@Override
					public void success(ResponseData response) {
						// The dialog is closed here explicitly, and the mobile field keeps its
						// value.
						closeProgress();
						// 成功之后将输入框重置掉
						etContent.setText("");
						showToast("感谢您的建议~");
					}
				}));
	}

}
