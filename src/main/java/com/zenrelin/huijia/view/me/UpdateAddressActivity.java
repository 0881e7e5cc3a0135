/*
 * Shows the current user's community and family address, lets the user save a first address and
 * offers two ways to change community. It reads every shown value from the user held by
 * EHomeApplication. Saving sends the trimmed address through AccountExecutor, stores the returned
 * user data and finishes with RESULT_UPDATE_ADDRESS. Changing community either ends this screen
 * with RESULT_SWITCH_COMMUNITY after address verification or rebuilds the views after the picker
 * returns.
 */
package com.zenrelin.huijia.view.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.AlertDialogManager;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.AccountExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.account.UpdateUserInfoRequest;
import com.zenrelin.huijia.net.business.account.UpdateUserInfoResponse;
import com.zenrelin.huijia.view.account.componet.AccountViewUtils;

public class UpdateAddressActivity extends BaseActivity {

	/** 切换小区,地址界面,需要重新验证 */
	public static final int RESULT_SWITCH_COMMUNITY = 11;
	/** 更新地址 */
	public static final int RESULT_UPDATE_ADDRESS = 10;

	private TextView tvCommunity;
	private EditText etAddress;
	/**
	 * Request codes matched in onActivityResult; only a RESULT_OK return from either screen is
	 * acted on.
	 */
	private static final int REQUEST_VERIFICATION_ADDRESS = 1;
	private static final int REQUEST_SELECT_COMMUNITY = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_adderss);
		initView();
	}

	/**
	 * Reads community and address from the current user each time it runs, so calling it again
	 * after a community is picked shows those values again; it also re-registers both click
	 * listeners.
	 */
	private void initView() {
		this.initTitleViewByText(true, true, "地址信息", "保存");
		tvCommunity = (TextView) findViewById(R.id.tv_update_address_community);
		etAddress = (EditText) findViewById(R.id.et_update_address_address);
		tvCommunity.setText(EHomeApplication.getInstance().getNewUser().community_name);
		if (!TextUtils.isEmpty(EHomeApplication.getInstance().getNewUser().family_address)) {
			// 已有地址时，隐藏保存按钮，地址不可再编辑
			tvTitleRight.setVisibility(View.INVISIBLE);
			etAddress.setEnabled(false);
			etAddress.setText(EHomeApplication.getInstance().getNewUser().family_address);
		}

		findViewById(R.id.tv_update_address_select_community).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSelectCommunityDialog();
			}
		});
		findViewById(R.id.ll_update_address_community).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AccountViewUtils.toSelectCommunity(UpdateAddressActivity.this, true, false, REQUEST_SELECT_COMMUNITY);
			}
		});

		// The community row opens the picker only when the user has no community yet, meaning an
		// empty id or the id "0"; any other id disables the row, so the dialog link is then the
		// way to switch.
		if (!TextUtils.isEmpty(EHomeApplication.getInstance().getNewUser().community_id)
				&& !"0".equals(EHomeApplication.getInstance().getNewUser().community_id)) {
			findViewById(R.id.ll_update_address_community).setEnabled(false);
		} else {
			findViewById(R.id.ll_update_address_community).setEnabled(true);
		}
	}

	@Override
	protected void onRightTitleImageButtonClick() {
		this.showProgressDialog();
		UpdateUserInfoRequest updateUserInfoRequest = new UpdateUserInfoRequest();
		updateUserInfoRequest.family_address = etAddress.getText().toString().trim();

		AccountExecutor.executeUpdateUserInfo(updateUserInfoRequest, getBaseExcutorCallback(new IExecutorCallback() {
			@Override
			public void success(ResponseData responseData) {
				UpdateAddressActivity.this.closeProgress();
				UpdateAddressActivity.this.showToast("修改成功");
				saveUserJson(((UpdateUserInfoResponse) responseData.responseBean).data);
				setResult(RESULT_UPDATE_ADDRESS);
				finish();
			}

			@Override
			public boolean fail(ResponseData responseData) {
				return false;
			}
		}));
	}

	/**
	 * Asks for confirmation because switching community needs re-verification; cancelling does
	 * nothing, and confirming opens the verification screen under REQUEST_VERIFICATION_ADDRESS.
	 */
	private void showSelectCommunityDialog() {
		AlertDialogManager.getInstance().showTipDialog(this, "提示", "选择小区后需重新认证，确定重新选择小区吗？", new AlertDialogManager.AlertDialogListener() {
			@Override
			public void onClickConfirm() {
				AccountViewUtils.toVerificationAddressActivityForUpdateAddress(UpdateAddressActivity.this, false,
						REQUEST_VERIFICATION_ADDRESS);
			}
			@Override
			public void onClickCancel() {}
		}, true);
	}

	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// A completed verification means the community changed, so the screen closes and
			// reports RESULT_SWITCH_COMMUNITY without saving the address.
			case REQUEST_VERIFICATION_ADDRESS:
				setResult(RESULT_SWITCH_COMMUNITY);
				finish();
				break;
			case REQUEST_SELECT_COMMUNITY:
				// Re-reads the community name and the row's enabled state from the current user.
				initView();
				break;
			default:
				break;
			}
		}
	}
}
