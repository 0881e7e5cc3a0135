/*
 * Runs the community settings screen, which has a push-notification switch and rows for the about
 * page, the app market, feedback and a version check. It also offers static version helpers that
 * take any BaseActivity. The switch's shown state lives in its ImageView tag ("1" or "0"), seeded
 * from the "pushStatus5" preference. A tap sets the chat SDK notification flag at once and then
 * sends a device update; only a successful reply flips the tag and icon and stores the returned
 * status. The version check compares the server version with the installed versionCode and may
 * open an update dialog.
 */
package com.zenrelin.huijia.view.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.AlertDialogManager;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.business.SettingExecutor;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.UpdateDeviceRequest;
import com.zenrelin.huijia.net.business.UpdateDeviceResponse;
import com.zenrelin.huijia.net.business.common.AppVersionResponse;
import com.zenrelin.huijia.net.business.common.model.AppVersionDataModel;
import com.zenrelin.huijia.third.easemob.applib.controller.HXSDKHelper;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.StringUtil;
import com.zenrelin.huijia.view.account.componet.AccountViewUtils;
import com.zenrelin.huijia.view.me.AboutActivity;
import com.zenrelin.huijia.view.me.DevelopmentActivity;
import com.zenrelin.huijia.widget.TitleBar;

/**
 * @description 社区设置
 */
public class SettingActivity extends BaseActivity {
	private ImageView ivPushSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageID = 1027;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		initView();
	}
	
	private void initView() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.setting_title);
		titleBar.setOnTitleClickListener(baseTitleClick);
		ivPushSwitch = (ImageView) findViewById(R.id.iv_setting_push_switch);
		// With no stored preference the switch starts open, because isOpenPushSwitch falls back to
		// "1".
		if(isOpenPushSwitch()) {
			ivPushSwitch.setImageResource(R.drawable.setting_push_open_icon);
			ivPushSwitch.setTag("1");
		} else {
			ivPushSwitch.setImageResource(R.drawable.setting_push_close_icon);
			ivPushSwitch.setTag("0");
		}
		ivPushSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The progress dialog shown here is closed in the success branch of the device
				// update callback.
				showProgressDialog();
				doPushSwitch();
			}
		});
		findViewById(R.id.ll_setting_about).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toAboutActivity();
			}
		});
		findViewById(R.id.ll_setting_market).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toMarket();
			}
		});
		findViewById(R.id.ll_setting_feedback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AccountViewUtils.toFeedbackActivity(SettingActivity.this, "1");
			}
		});
		findViewById(R.id.ll_setting_update_version).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgressDialog();
				// Passing true makes an up-to-date result show a toast; a caller passing false
				// gets no feedback in that case.
				checkVersion(SettingActivity.this, true);
			}
		});
		findViewById(R.id.ll_setting_development).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toDevelopmentActivity();
			}
		});
		findViewById(R.id.ll_setting_development_wrapper).setVisibility(View.GONE);
	}
	
	/**
	 * Sends the version request through the activity's base callback. On success it closes the
	 * progress dialog, and if the reply is an AppVersionResponse it shows the update dialog when
	 * hasNewVersion reports a higher server version.
	 */
	public static void checkVersion(final BaseActivity activity, final boolean showSuccessToast) {
		SettingExecutor.sendCheckAppVersion(activity.getBaseExcutorCallback(new IExecutorCallback() {
			@Override
			public void success(ResponseData message) {
				activity.closeProgress();
				if(message.responseBean != null && message.responseBean instanceof AppVersionResponse) {
					AppVersionResponse response = (AppVersionResponse) message.responseBean;
					// Example: installed versionCode 12 with server version "13" opens the dialog;
					// "12" does not, and at most the toast appears.
					if (hasNewVersion(activity, StringUtil.toInt(response.data.version))) {
						showUpdateVersionDialog(activity, response.data);
					} else if(showSuccessToast){
						CommonUtil.showToast("当前已是最新版本");
					}
				}
			}

			@Override
			public boolean fail(ResponseData message) {
				return false;
			}
		}));
	}

	/**
	 * Any stored string other than "1" counts as off, and a missing key reads as "1".
	 */
	private Boolean isOpenPushSwitch() {
		if("1".equals(EHomeApplication.getInstance().getSharedPreferences().getString("pushStatus5", "1"))) {
			return true;
		} else {
			return false;
		}
	}
	
	private void doPushSwitch() {
		String pushstatus = "1";
		// Tag "1" means currently on, so the request asks for "0" and chat notifications are
		// turned off before the server answers; otherwise the reverse.
		if("1".equals(ivPushSwitch.getTag())) {
			pushstatus = "0";

			setChatNotification(false);
		}else{

			setChatNotification(true);
		}
		UpdateDeviceRequest updateDeviceRequest = new UpdateDeviceRequest();
		updateDeviceRequest.pushstatus = pushstatus;
		// The tag is not touched until the reply arrives, so a second tap before then computes and
		// sends the same pushstatus again.
		SettingExecutor.executeUpdateDevice(updateDeviceRequest, getBaseExcutorCallback(new IExecutorCallback() {
			@Override
			public void success(ResponseData message) {
				closeProgress();
				if("1".equals(ivPushSwitch.getTag())) {
					ivPushSwitch.setTag("0");
					ivPushSwitch.setImageResource(R.drawable.setting_push_close_icon);

				}else {
					ivPushSwitch.setTag("1");
					ivPushSwitch.setImageResource(R.drawable.setting_push_open_icon);

				}
				// The preference takes the pushstatus returned by the server, not the locally
				// computed one, and isOpenPushSwitch reads it on the next visit.
				EHomeApplication.getInstance().getSharedPreferences().edit().putString("pushStatus5", ((UpdateDeviceResponse) message.responseBean).data.pushstatus).commit();
					
			}
			
			@Override
			public boolean fail(ResponseData message) {
				// The switch keeps its state, so the chat flag goes back to match it.
				setChatNotification("1".equals(ivPushSwitch.getTag()));
				return false;
			}
		}));
	}

	/**
	 * Keeps the chat SDK options and the HXSDKHelper model setting in step by giving both the same
	 * flag.
	 */
	private void setChatNotification(boolean enabled) {
		EMChatManager.getInstance().getChatOptions()
				.setNotificationEnable(enabled);
		HXSDKHelper.getInstance()
				.getModel().setSettingMsgNotification(enabled);
	}
	
	private void toAboutActivity() {
		startActivity(new Intent(this, AboutActivity.class));
	}

	private void toDevelopmentActivity() {
		startActivity(new Intent(this, DevelopmentActivity.class));
	}

	private void toMarket() {
		try {
			// Opens this app's own listing through the market: scheme; when no app handles it,
			// startActivity throws and the toast is shown instead.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}catch(Exception e) {
			showToast("您未安装应用市场");
		}
	}

	/**
	 * 判断是否有新版本
	 */
	public static boolean hasNewVersion(Activity context, int serverVersion) {
		// Only a strictly higher server version counts, and if the package info lookup fails the
		// result stays false.
		boolean hasNewVersion = false;
		try {
			int currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			if(currentVersion < serverVersion) {
				hasNewVersion = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return hasNewVersion;
	}
	
	public static void showUpdateVersionDialog(final Activity context, AppVersionDataModel appVersion) {
		Boolean isShowCancelButton = true;
		// A nonzero force_update hides the cancel button; for example "1" hides it and "0" keeps
		// it.
		if (StringUtil.toInt(appVersion.force_update, 0) != 0) {
			isShowCancelButton = false;
		}
		final AppVersionDataModel updateAppVersion = appVersion;
		Dialog dialog = AlertDialogManager.getInstance().showTipDialog(context, "软件更新", appVersion.content, new AlertDialogManager.AlertDialogListener() {

			@Override
			public void onClickConfirm() {
				if(context != null){
					context.startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse(updateAppVersion.update_url)));
				}
			}
			
			@Override
			public void onClickCancel() {
				
			}
			
		}, isShowCancelButton);
		// A forced update also stops the back key from dismissing the dialog, so the only way out
		// is confirming.
		if(!isShowCancelButton) {
			dialog.setCancelable(false);
		}
	}
}
