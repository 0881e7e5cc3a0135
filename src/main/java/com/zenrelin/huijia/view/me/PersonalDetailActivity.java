/*
 * Shows the signed-in user's profile (avatar, name, gender, age, phone, community, WeChat binding,
 * password) and lets each item be edited, mostly by starting another screen for a result or by
 * sending a partial update to the server. Everything shown comes from the user object held by the
 * application; each successful edit saves the returned user data, reloads that object and calls
 * setData to redraw the page. Avatar changes go camera or gallery, then crop, then upload token,
 * then file upload, then profile update. WeChat binding goes login request, then a broadcast
 * carrying a code, then the handler, then token exchange, then bind request. The broadcast
 * receiver is registered in onCreate and must be unregistered in onDestroy.
 */
package com.zenrelin.huijia.view.me;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiniu.auth.Authorizer;
import com.qiniu.io.IO;
import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.PutExtra;
import com.qiniu.rs.UploadCallRet;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.AlertDialogManager;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.AccountExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.component.entity.UploadBucket;
import com.zenrelin.huijia.component.entity.User;
import com.zenrelin.huijia.component.entity.WechatToken;
import com.zenrelin.huijia.component.listener.DisplayAvatarListener;
import com.zenrelin.huijia.component.receiver.MyWechatRequestCodeReceiver;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.account.BindWechatRequest;
import com.zenrelin.huijia.net.business.account.BindWechatResponse;
import com.zenrelin.huijia.net.business.account.GetWechatTokenResponse;
import com.zenrelin.huijia.net.business.account.UpdateUserInfoRequest;
import com.zenrelin.huijia.net.business.account.UpdateUserInfoResponse;
import com.zenrelin.huijia.net.business.common.UploadTokenResponse;
import com.zenrelin.huijia.third.crop.Crop;
import com.zenrelin.huijia.third.view.ActionSheet;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.DateUtil;
import com.zenrelin.huijia.util.SdcardManager;
import com.zenrelin.huijia.view.account.componet.AccountViewUtils;
import com.zenrelin.huijia.view.active2.ActiveFragment;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class PersonalDetailActivity extends BaseActivity{
	
	/**
	 * Request codes for the screens started with startActivityForResult. They must all differ so
	 * onActivityResult can tell the results apart.
	 */
	private static final int REQUEST_PHOTO_GALLERY = 44;
	private static final int REQUEST_PHOTO_CUT = 55;
	private static final int REQUEST_PHOTO_CAMERA = 33;
	private static final int REQUEST_EDIT_NAME = 1;
	private static final int REQUEST_SET_PASSWORD = 2;
	private static final int REQUEST_UPDATE_MOBILE = 3;
	private static final int REQUEST_RESET_PASSWORD = 4;
	private static final int REQUEST_APPLY_VERIFICATION = 5;
	private static final int REQUEST_UPDATE_ADDRESS = 6;
	/**
	 * Crop output file, set by toCrop. It is uploaded as the new avatar and deleted in onDestroy
	 * if it exists.
	 */
	private File photoFile;
	/**
	 * File the camera wrote to, rebuilt from photoFileName when the camera result arrives.
	 */
	private File tempFile;
	private static final String PHOTO_FILE_SUFFIX = "ehome_avatar.jpg";
	/**
	 * Name of the camera output file: a millisecond timestamp followed by PHOTO_FILE_SUFFIX. It is
	 * kept in the saved instance state so the camera result can still find the file if the
	 * activity is recreated.
	 */
	private String photoFileName;
	private ImageView ivAvatar;
	private TextView tvName;
	private TextView tvGender;
	private TextView tvAge;
	private TextView tvPhone;
	private TextView tvAddress;
	private TextView tvWechat;
	private TextView tvPassword;
	private String[] genders;
	private MyWechatRequestCodeReceiver wechatRequestCodeReceiver;
	private IWXAPI iwxapi;
	/**
	 * Replaced in onCreate by the application's current user. After that it is refreshed only from
	 * the application, never edited in place.
	 */
	private User user = new User();

	/**
	 * Handles messages from the upload callback and from the WeChat broadcast receiver, which is
	 * given this handler in onCreate. Messages arriving while the page is finishing are dropped
	 * instead of acted on.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Clears every pending message so nothing queued is delivered to a closing page.
			if (isFinishing()){
				removeCallbacksAndMessages(null);
			}else{
				switch (msg.what) {
				// Code -1 reports a failed avatar upload. Code 20 passes msg.obj as a string to
				// getWechatToken, so any message with this code must carry a non-null obj.
				case -1:
					closeProgress();
					break;
				case 20:
					showProgressDialog();
					getWechatToken(msg.obj.toString());
					break;

				default:
					break;
				}
			}
		};
	};
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageID = 1026;
		super.onCreate(savedInstanceState);
		// Restores the camera file name when the activity is recreated; without it, the camera
		// result could not find the captured photo.
		if (savedInstanceState != null) {
			photoFileName = savedInstanceState.getString("photoFileName");
		}
		setContentView(R.layout.personal_detail);
		user = EHomeApplication.getInstance().getNewUser();
		registerToWechat();
		// The receiver gets this activity's handler so a code it receives can reach handleMessage
		// as message 20.
		wechatRequestCodeReceiver = new MyWechatRequestCodeReceiver(handler);
		// Only broadcasts with this action, sent by holders of the receiver's permission, are
		// delivered.
		registerReceiver(wechatRequestCodeReceiver, new IntentFilter("com.zenrelin.huijia.component.receiver.MyWechatRequestCodeReceiver.ACTION_NAME"), MyWechatRequestCodeReceiver.PERMISSION, null);
		initView();
		setData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoFileName", photoFileName);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate. Only the crop output is removed here.
		unregisterReceiver(wechatRequestCodeReceiver);
		if(photoFile != null && photoFile.exists())
			photoFile.delete();
	    super.onDestroy();
	}

	@Override
	protected void onLeftTitleImageButtonClick() {
		back();
	}

	@Override
	public void onBackPressed() {
		back();
	}
	
	/**
	 * Always reports RESULT_OK to the caller, whether the user used the title button or the back
	 * key.
	 */
	private void back(){
		setResult(RESULT_OK);
		finish();
	}

	private void initView() {
		initTitleView(true, false, "基本信息");
		ivAvatar = (ImageView) findViewById(R.id.iv_personal_detail_avatar);
		tvName = (TextView) findViewById(R.id.tv_personal_detail_name);
		tvGender = (TextView) findViewById(R.id.tv_personal_detail_gender);
		tvAge = (TextView) findViewById(R.id.tv_personal_detail_age);
		tvPhone = (TextView) findViewById(R.id.tv_personal_detail_phone);
		tvAddress = (TextView) findViewById(R.id.tv_personal_detail_address);
		tvWechat = (TextView) findViewById(R.id.tv_personal_detail_wechat);
		tvPassword = (TextView) findViewById(R.id.tv_personal_detail_update_password);
		genders = getResources().getStringArray(R.array.gender);

		findViewById(R.id.ll_personal_detail_age).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAgeDialog();
			}
		});
		findViewById(R.id.ll_personal_detail_avatar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPictureDialog();
			}
		});
		findViewById(R.id.ll_personal_detail_gender).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showGenderDialog();
			}
		});

		findViewById(R.id.ll_personal_detail_wechat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logAction(3);
				bindWechat();
			}
		});
		
		findViewById(R.id.ll_personal_detail_name).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toEditNameActivity();
			}
		});

		findViewById(R.id.ll_personal_detail_phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logAction(2);
				showUpdateMobileDialog();
			}
		});

		findViewById(R.id.ll_setting_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logAction(5);
				showLogoutDialog();
			}
		});
		findViewById(R.id.ll_personal_detail_update_password).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logAction(4);
				// When no password flag is stored, hasPassword reports true, so the reset screen
				// is opened instead of the set-password screen.
				if(hasPassword()){
					toResetPasswordActivity();
				}else{
					AccountViewUtils.toSetPasswordActivity(PersonalDetailActivity.this, REQUEST_SET_PASSWORD);
				}
			}
		});
		
		findViewById(R.id.ll_personal_detail_address).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// login status 2: user not yet verified
				if(EHomeApplication.getInstance().getUserLoginStatus() == 2){
					toApplyVerificationActivity();
				}else{
					logAction(1);
					toUpdateAddressActivity();
				}
			}
		});
	}

	/**
	 * Redraws every field from the current user. It is called after each change, so it must set
	 * both branches of each label and not leave old text behind.
	 */
	private void setData() {
		EHomeApplication.getInstance().getBitmapUtils(R.drawable.user_logo).display(ivAvatar, user.avatar, new DisplayAvatarListener(this, 360));
		tvName.setText(user.name);
		if("1".equals(user.gender)){
			tvGender.setText("男");
		}else if("0".equals(user.gender)){
			tvGender.setText("女");
		}else{
			tvGender.setText("保密");
		}
		// Masks the middle of the number, e.g. 13812345678 becomes 138****5678. Any non-empty
		// mobile must have at least 7 characters, or substring throws.
		if(!TextUtils.isEmpty(user.mobile))
			tvPhone.setText(user.mobile.substring(0, 3) + "****" + user.mobile.substring(7));
		
		// The label gets the age plus the "years old" suffix only when formatBirthday gives a
		// non-empty result; otherwise the previous text stays.
		String age = DateUtil.formatBirthday(user.birthday);
		if(!TextUtils.isEmpty(age))
			tvAge.setText(age + "岁");
		
		// Verification status takes priority over the empty-community hint. The hint shows only
		// while the community name set below is empty.
		if (EHomeApplication.getInstance().getUserLoginStatus() == 2) {
			tvAddress.setHint("立即认证，赚取积分");
		} else if(TextUtils.isEmpty(user.community_id) || "0".equals(user.community_id)){
			tvAddress.setHint("请选择小区");
		}
		tvAddress.setText(user.community_name);
		
		if("1".equals(user.wechat_binded)){
			tvWechat.setText("已绑定");
		}else{
			tvWechat.setText("立即绑定");
		}
		
		if(hasPassword()){
			tvPassword.setText("修改密码");
		}else{
			tvPassword.setText("设置密码");
		}

	}

	/**
	 * Reads a stored flag that defaults to true when missing. It drives both the password label
	 * and the screen opened on click.
	 */
	private Boolean hasPassword() {
		return EHomeApplication.getInstance().getSharedPreferences().getBoolean("hasPassword5", true);
	}

	private void showAgeDialog() {
		Calendar c = Calendar.getInstance();
		// With no stored birthday the picker opens on today's date.
		if (!TextUtils.isEmpty(user.birthday)) {
			Date date = DateUtil.string2Date(user.birthday);
			c.setTime(date);
		}
		new DatePickerDialog(PersonalDetailActivity.this, R.style.Dialog_Theme, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				showProgressDialog();
				// A fresh User holds only the changed field; the others keep User's "" defaults.
				User user = new User();
				// DatePicker months are zero-based, so one is added and nothing is zero-padded:
				// year 1990, monthOfYear 0, day 5 gives "1990-1-5".
				user.birthday = ((Integer) year).toString() + "-" + ((Integer) (monthOfYear + 1)).toString() + "-" + ((Integer) dayOfMonth).toString();
				updateUserInfo(user);
			}
		},
		c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void showPictureDialog() {
		ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles(getResources().getStringArray(R.array.select_photo_items))
				.setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
					@Override
					public void onOtherButtonClick(ActionSheet actionSheet, int index) {
						// Index 0 opens the camera and index 1 opens the gallery. Any other index
						// does nothing.
						if (index == 0) {
							toTakePhoto();
						} else if (index == 1) {
							toAlbum();
						}
					}

					@Override
					public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
					}
				}).show();
	}

	private void showGenderDialog() {
		ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles(genders).setCancelableOnTouchOutside(true)
				.setListener(new ActionSheet.ActionSheetListener() {
					@Override
					public void onOtherButtonClick(ActionSheet actionSheet, int index) {
						showProgressDialog();
						User user = new User();
						// Maps the chosen label to the server code: the male label to "1", the
						// female label to "0", anything else to "2". setData maps these back,
						// showing the secrecy label for any code other than "1" or "0".
						if(genders[index].equals("男")){
							user.gender = "1";
						}else if(genders[index].equals("女")){
							user.gender = "0";
						}else{
							user.gender = "2";
						}
						updateUserInfo(user);
					}

					@Override
					public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
					}
				}).show();
	}
	
	/**
	 * Does nothing when the account is already bound. Otherwise the request goes to the WeChat
	 * app, and the result comes back through the broadcast receiver and message 20.
	 */
	private void bindWechat(){
		if(!"1".equals(user.wechat_binded)){
			if (iwxapi.isWXAppInstalled()) {
				sendWechatLoginRequest();
			} else {
				showToast("请先安装最新版微信");
			}
		}
	}

	private void toTakePhoto() {
		// A fresh timestamped name for each capture keeps a new photo from reusing an earlier
		// capture's file.
		photoFileName = System.currentTimeMillis() + PHOTO_FILE_SUFFIX;
		Intent cameraintent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The camera writes the full image to this file instead of returning it in the result
		// intent.
		cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(SdcardManager.getPhotoFilePath(), photoFileName)));
		startActivityForResult(cameraintent, REQUEST_PHOTO_CAMERA);
	}

	private void toAlbum() {
		Intent photoIntent = new Intent(Intent.ACTION_PICK);
		photoIntent.setType("image/*");
		startActivityForResult(photoIntent, REQUEST_PHOTO_GALLERY);
	}

	private void toCrop(Uri sourceUri) {
		// Every crop writes to the same fixed file name, so a new crop replaces the previous one.
		// The result comes back as REQUEST_PHOTO_CUT.
		photoFile = new File(SdcardManager.getPhotoFilePath(), PHOTO_FILE_SUFFIX);
		Uri outputUri = Uri.fromFile(photoFile);
		// Output is square and at most 200 by 200 pixels.
		new Crop(sourceUri).output(outputUri).asSquare().withMaxSize(200, 200).start(this, REQUEST_PHOTO_CUT);
	}

	private void getUploadToken() {
		AccountExecutor.executeUploadToken(getBaseExcutorCallback(new IExecutorCallback<UploadTokenResponse>() {
			@Override
			public void success(ResponseData<UploadTokenResponse> responseData) {
				// The token and the site prefix for the avatar bucket are both taken from the
				// response; uploadAvatar needs both.
				final UploadBucket data = responseData.responseBean.data.bucket_avatar;
				uploadAvatar(data);
			}
			@Override
			public boolean fail(ResponseData<UploadTokenResponse> responseData) {
				return false;
			}
		}));
	}

	/**
	 * Uploads photoFile under a new key with the bucket's token. On success the avatar URL is the
	 * bucket's website prefix joined directly to the returned key, with no separator added. That
	 * URL is then sent through updateUserInfo.
	 */
	private void uploadAvatar(final UploadBucket uploadBucket) {
		Authorizer authorizer = new Authorizer();
		authorizer.setUploadToken(uploadBucket.uptoken);
		PutExtra extra = new PutExtra();
		extra.params = new HashMap<String, String>();
		extra.params.put("x:a", "头像");
		String key = "img_" + DateUtil.getTimeSuffix();
		IO.putFile(authorizer, key, photoFile, extra, new CallBack() {
			@Override
			public void onProcess(long current, long total) {
			}

			@Override
			public void onSuccess(UploadCallRet ret) {
				User user = new User();
				user.avatar = uploadBucket.website + ret.getKey();
				updateUserInfo(user);
			}

			@Override
			public void onFailure(CallRet ret) {
				// Failure only closes the progress dialog through message -1. The response text is
				// attached but the handler does not read it.
				handler.sendMessage(handler.obtainMessage(-1, ret.getResponse()));
			}
		});
	}

	/**
	 * 设置并保存user的一些属性,当user有值,其他属性没值时有用
	 */
	private void updateUserInfo(User user) {
		// Fields left unset on the passed User go into the request as "" (User's defaults). Only
		// avatar, birthday, gender and name are copied.
		UpdateUserInfoRequest updateUserInfoRequest = new UpdateUserInfoRequest();
		updateUserInfoRequest.avatar = user.avatar;
		updateUserInfoRequest.birthday = user.birthday;
		updateUserInfoRequest.gender = user.gender;
		updateUserInfoRequest.name = user.name;
		// On success the returned user data is saved first, then the page's user is reloaded from
		// the application and redrawn. The page therefore shows what the server returned, not the
		// partial User passed in.
		AccountExecutor.executeUpdateUserInfo(updateUserInfoRequest, getBaseExcutorCallback(new IExecutorCallback<UpdateUserInfoResponse>() {
			@Override
			public void success(ResponseData<UpdateUserInfoResponse> responseData) {
				showToast("修改成功");
				saveUserJson(responseData.responseBean.data.user_info);
				PersonalDetailActivity.this.user = EHomeApplication.getInstance().getNewUser();
				closeProgress();
				setData();
			}
			@Override
			public boolean fail(ResponseData<UpdateUserInfoResponse> responseData) {
				return false;
			}
		}));
	}

	private void toEditNameActivity() {
		Intent intent = new Intent(this, EditNameActivity.class);
		startActivityForResult(intent, REQUEST_EDIT_NAME);
	}
	
	private void toResetPasswordActivity() {
		AccountViewUtils.toResetPasswordActivity(this, "typeModify", REQUEST_RESET_PASSWORD);
	}

	private void showUpdateMobileDialog() {
		AlertDialogManager.getInstance().showTipDialog(this, "提示", "您已绑定此手机号，可通过手机+密码的方式登录回家么", new AlertDialogManager.AlertDialogListener() {
			@Override
			public void onClickCancel() {}
			@Override
			public void onClickConfirm() {
				toUpdateMobileActivity();
			}
		}, true, "修改手机号", "我知道了");
	}
	
	/**
	 * Asks WeChat for both the user-info and base scopes in one request.
	 */
	private void sendWechatLoginRequest() {
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo,snsapi_base";
		iwxapi.sendReq(req);
	}
	
	/**
	 * Exchanges the code from WeChat for an access token and open id, then sends them to
	 * sendBindWechat. Each path that stops here closes the progress dialog opened by message 20
	 * itself.
	 */
	private void getWechatToken(String code) {
		AccountExecutor.sendGetWechatToken(code, new IExecutorCallback() {
			@Override
			public void success(ResponseData responseData) {
				
				// A response that is missing or of another type is treated as a failure with a
				// generic busy message, and no bind request is sent.
				if(responseData.responseBean != null && responseData.responseBean instanceof GetWechatTokenResponse){
					final GetWechatTokenResponse weChatTokenResponse = (GetWechatTokenResponse) responseData.responseBean;
					WechatToken wechatToken = new WechatToken();
					wechatToken.accessToken = weChatTokenResponse.access_token;
					wechatToken.openId = weChatTokenResponse.openid;
					sendBindWechat(wechatToken);
				}else{
					closeProgress();
					CommonUtil.showToast("系统繁忙,请稍后(250)");
				}
			}
			@Override
			public boolean fail(ResponseData responseData) {
				closeProgress();
				CommonUtil.showToast(responseData.resultMessage);
				return false;
			}
		});
	}
	
	private void sendBindWechat(WechatToken wechatToken) {
		// A null token sends nothing and leaves the progress dialog open; getWechatToken always
		// passes a new, non-null token.
		if(wechatToken != null){
			BindWechatRequest bindWechatRequest = new BindWechatRequest();
			bindWechatRequest.access_token = wechatToken.getAccessToken();
			bindWechatRequest.open_id = wechatToken.getOpenId();
			bindWechatRequest.user_id = user.user_id;
			AccountExecutor.executeBindWechat(bindWechatRequest, getBaseExcutorCallback(new IExecutorCallback<BindWechatResponse>() {
				@Override
				public void success(ResponseData<BindWechatResponse> responseData) {
					closeProgress();
					showToast("绑定成功");
					saveUserJson(responseData.responseBean.data.user_info);
					PersonalDetailActivity.this.user = EHomeApplication.getInstance().getNewUser();
					setData();
				}

				@Override
				public boolean fail(ResponseData<BindWechatResponse> responseData) {
					closeProgress();
					CommonUtil.showToast(responseData.resultMessage);
					return false;
				}		
			}));
		}
	}
	
	/**
	 * Must run before bindWechat, which calls isWXAppInstalled and sendReq on iwxapi; onCreate
	 * calls it before initView sets up the click listeners.
	 */
	private void registerToWechat() {
		iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		iwxapi.registerApp("YOUR_WECHAT_APP_ID");
	}

	private void showLogoutDialog() {
		AlertDialogManager.getInstance().showTipDialog(this, "退出登录", "确定退出当前账号?",
			new AlertDialogManager.AlertDialogListener() {
				@Override
				public void onClickCancel() {}
				@Override
				public void onClickConfirm() {
					// Marks the activity list to be refreshed before logging out. RESULT_OK is
					// then returned like a normal back.
					ActiveFragment.isRefreshActiveList = true;
					EHomeApplication.getInstance().logOut();
					setResult(RESULT_OK);
					finish();
				}
			}, true);
	}

	private void toUpdateMobileActivity() {
		Intent intent = new Intent(this, UpdateMobileActivity.class);
		startActivityForResult(intent, REQUEST_UPDATE_MOBILE);
	}
	
	private void toApplyVerificationActivity(){
		AccountViewUtils.toApplyVerificationActivity(this, REQUEST_APPLY_VERIFICATION);
	}
	
	private void toUpdateAddressActivity(){
		Intent intent = new Intent(this, UpdateAddressActivity.class);
		startActivityForResult(intent, REQUEST_UPDATE_ADDRESS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Handled before the RESULT_OK check because the address screen answers with its own codes
		// 10 and 11, not RESULT_OK.
		if(requestCode == REQUEST_UPDATE_ADDRESS){
			// 10: address updated, 11: leave this page
			switch (resultCode) {
				case 10:
					user = EHomeApplication.getInstance().getNewUser();
					setData();
					break;
				case 11:
					back();
					break;
				default:
					break;
			}
		}
		
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PHOTO_GALLERY:
				if (data != null) {
					Uri sourceUri = data.getData();
					toCrop(sourceUri);
				}
				break;
			case REQUEST_PHOTO_CAMERA:
				// Uses photoFileName, which may have been restored from the saved state, to find
				// the photo the camera wrote.
				tempFile = new File(SdcardManager.getPhotoFilePath(), photoFileName);
				Uri sourceUri = Uri.fromFile(tempFile);
				toCrop(sourceUri);
				break;
			case REQUEST_PHOTO_CUT:
				// Cropping finished: photoFile now holds the square image. The progress dialog
				// stays until the upload fails or the profile update succeeds.
				try {
					showProgressDialog();
					getUploadToken();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// These screens change the stored user themselves, so the page only reloads and
			// redraws.
			case REQUEST_EDIT_NAME:
			case REQUEST_UPDATE_MOBILE:
			case REQUEST_SET_PASSWORD:	
			case REQUEST_RESET_PASSWORD:
			case REQUEST_APPLY_VERIFICATION:
				user = EHomeApplication.getInstance().getNewUser();
				setData();
				break;
			}
		}
	}
}
