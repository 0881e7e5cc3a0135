/*
 * Runs the splash screen. It caches the screen size, shows a welcome image saved on an earlier
 * launch, refreshes shared public data when needed, and after a delay opens MainActivity. The
 * welcome-image URL fetched now is only saved to preferences; a later launch downloads it to local
 * storage if it differs from the last downloaded URL. The static LOAD_TIME, set in loadImage
 * before the delayed message is posted, decides how long the splash stays up. The skip button
 * replaces that message with an immediate one.
 */
package com.zenrelin.huijia.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.CommonExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.business.SettingExecutor;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.WelcomeImageRequest;
import com.zenrelin.huijia.net.business.WelcomeImageResponse;
import com.zenrelin.huijia.util.DeviceUtil;
import com.zenrelin.huijia.util.LocationUtil;
import com.zenrelin.huijia.util.SdcardManager;

import java.io.File;
import java.util.List;

public class LaunchActivity extends BaseActivity {
	/**
	 * Splash delay in ms; each launch loadImage resets it to 1500, or to 5000 when a cached image
	 * is shown.
	 */
	private static int LOAD_TIME = 2000;
	private static final int MESSAGE_LAUNCH = 10;
	private ImageButton ImageButton;
	private ImageView imageView;
	/**
	 * Once the activity is finishing, all pending messages are dropped, so a late message does not
	 * open MainActivity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (LaunchActivity.this.isFinishing()) {
				removeCallbacksAndMessages(null);
			} else {
				switch (msg.what) {
					case MESSAGE_LAUNCH:
						startActivity(new Intent(LaunchActivity.this,
								MainActivity.class));
						finish();
						break;
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageID = 1;
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			// An intent with KEY_FINISH set to 1 turns the launch into an app exit and skips all
			// splash setup.
			if (1 == intent.getIntExtra(KEY_FINISH, 0)) {
				exit();
				return;
			}
		}
		setContentView(R.layout.launch);
		initMyScreen();
		initView();
		loadImage();
		new LocationUtil(getApplicationContext()).init();
		// Public data is requested when none is stored, when the version code is above the saved
		// one, or when the last fetch is more than 604800000 ms (7 days) old.
		if (!publicDataJsonIsExist() || isNewVersion() || isPublicDataExpired()) {
			CommonExecutor.sendGetPublicData();
		}
		handler.sendEmptyMessageDelayed(MESSAGE_LAUNCH, LOAD_TIME);
		// The version code is saved only after the check above, so isNewVersion is true just on
		// the first launch after an upgrade.
		EHomeApplication.getInstance().getSharedPreferences().edit().putInt("currentVersion5", EHomeApplication.getInstance().getPackageCode()).commit();
	}

	private void initMyScreen() {
		// The size is stored on the application object, so it is available beyond this screen.
		DisplayMetrics metric = DeviceUtil.getScreenMetrics(this);
		EHomeApplication.getInstance().screenWidth = metric.widthPixels;
		EHomeApplication.getInstance().screenHeight = metric.heightPixels;
	}

	private void initView() {
		imageView = (ImageView) findViewById(R.id.image);
		ImageButton = (ImageButton) findViewById(R.id.skip_btn);
		// Skip drops the pending delayed launch and posts an immediate one, so MainActivity is
		// opened once.
		findViewById(R.id.skip_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logAction(1);
				handler.removeCallbacksAndMessages(null);
				handler.sendEmptyMessage(MESSAGE_LAUNCH);
			}
		});

	}

	private void loadImage() {
		// Defaults for the no-image case: a short delay and no skip button.
		LOAD_TIME = 1500;
		ImageButton.setVisibility(View.GONE);
		WelcomeImageRequest welcomeImageRequest = new WelcomeImageRequest();
		welcomeImageRequest.os = "android";
		// A fixed 720x1280 size is requested, whatever the device screen.
		welcomeImageRequest.width = "720";
		welcomeImageRequest.height = "1280";
		SettingExecutor.executeWelcomeImage(welcomeImageRequest, new
				IExecutorCallback() {
					@Override
					public void success(ResponseData responseData) {
						if (responseData.responseBean == null) {
							return;
						}
						if (!(responseData.responseBean instanceof
								WelcomeImageResponse)) {
							return;
						}
						WelcomeImageResponse response = (WelcomeImageResponse)
								responseData.responseBean;
						// Only the URL is stored here; the image itself is fetched by downloadFile
						// on a later pass through loadImage.
						EHomeApplication.getInstance().getSharedPreferences().edit().putString("welcome_image5", response.data.welcome_img).commit();
					}

					@Override
					public boolean fail(ResponseData responseData) {
						return true;
					}
				});
		String lanch = EHomeApplication.getInstance().getSharedPreferences().getString("welcome_image5", null);
		if (!TextUtils.isEmpty(lanch)) {
			// The cached image always lives at this one path, so a new download replaces the file
			// that is shown.
			String sdcard_path = SdcardManager.getPhotoFilePath() + "/lanch";
			File file = new File(sdcard_path);
			if (file.exists()) {
				LOAD_TIME = 5000;
				ImageButton.setVisibility(View.VISIBLE);
				imageView.setImageURI(Uri.fromFile(file));
			}
			// Called whether or not the file exists; downloadFile decides from the recorded URL.
			downloadFile(lanch, sdcard_path);
		}
	}

	private void downloadFile(final String uri, String sdcard_path) {
		// current_welcome_image5 holds the URL of the last successful download. An equal URL means
		// the cached file is current, so nothing is fetched. A different URL deletes the old file
		// first and then downloads to the same path.
		if (!uri.equals(EHomeApplication.getInstance().getSharedPreferences().getString("current_welcome_image5", ""))) {
			File file = new File(sdcard_path);
			if (file.exists()) {
				file.delete();
			}
			HttpUtils http = new HttpUtils();
			http.download(uri, sdcard_path, true, false, new
					RequestCallBack<File>() {
						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							// The URL is recorded only on success, so after a failure the same URL
							// is downloaded again on the next launch.
							EHomeApplication.getInstance().getSharedPreferences().edit().putString("current_welcome_image5", uri).commit();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});
		}
	}

	private Boolean publicDataJsonIsExist() {
		return EHomeApplication.getInstance().getSharedPreferences().getString("publicDataJson5", null) != null;
	}

	private Boolean isNewVersion() {
		// An unset stored version reads as 0, so a first install counts as a new version.
		return EHomeApplication.getInstance().getPackageCode() > EHomeApplication.getInstance().getSharedPreferences().getInt("currentVersion5", 0);
	}

	private Boolean isPublicDataExpired() {
		// 604800000 ms is 7 days; with no stored time the default 0 makes the data count as
		// expired.
		return System.currentTimeMillis() - EHomeApplication.getInstance().getSharedPreferences().getLong("publicDataJsonTime5", 0) > 604800000 ? true : false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	public static final String KEY_FINISH = "KEY_FINISH";

	/**
	 * Finishes this screen, then kills every running process whose name starts with the package
	 * name, except one ending in ":bdservice_v1".
	 */
	private void exit() {
		finish();
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> proList = am.getRunningAppProcesses();
		String packageName = getPackageName();
		for (ActivityManager.RunningAppProcessInfo temp : proList) {
			if (temp.processName.startsWith(packageName) && !temp.processName.endsWith(":bdservice_v1")) {
				android.os.Process.killProcess(temp.pid);
			}
		}
	}
}
