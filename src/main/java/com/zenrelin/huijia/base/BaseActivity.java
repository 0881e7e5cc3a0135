/*
 * Shared base for the app's activities. onCreate reads referral extras from the launching intent,
 * records the screen size, registers the activity with ActivityStackManager and tints the status
 * bar; onDestroy unregisters it. Resume and pause each send an action record through logAction,
 * which stamps every event with pageID and last_pageID, so subclasses should set pageID before
 * onResume runs. Helpers wire a title bar, switch between loading and error layouts, show toasts
 * and progress, and wrap network callbacks with default failure handling. Back presses go first to
 * the fragment on top of the back stack, and login data is saved to the application's shared
 * preferences as JSON.
 */
package com.zenrelin.huijia.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.ActivityStackManager;
import com.zenrelin.huijia.activity.LaunchActivity;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.component.OnKeyBackListener;
import com.zenrelin.huijia.component.actionlog.ActionLogUtil;
import com.zenrelin.huijia.component.entity.Community3;
import com.zenrelin.huijia.component.entity.User;
import com.zenrelin.huijia.component.listener.DisplayAvatarListener;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.account.model.UserDataModel;
import com.zenrelin.huijia.net.business.log.model.LogEventModel;
import com.zenrelin.huijia.third.view.SystemBarTintManager;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.DeviceUtil;
import com.zenrelin.huijia.util.HXLoginUtil;
import com.zenrelin.huijia.view.account.SearchCommunityActivity;
import com.zenrelin.huijia.view.active2.ActiveFragment;
import com.zenrelin.huijia.view.home.ViewPagerActivity;
import com.zenrelin.huijia.widget.TitleBar;
import com.zenrelin.huijia.widget.progress.ProgressManager;

@SuppressLint({"NewApi", "ResourceAsColor"})
public class BaseActivity extends FragmentActivity {
    // Created lazily by setTheme on API 19 and up; it stays null on older devices and in
    // activities that skip setTheme.
    SystemBarTintManager tintManager;

    public static final String SERVICE_KEY = "SERVICE_KEY";
    public static final String INTENT_REFRESH_KEY = "INTENT_REFRESH_KEY";
    public static final String INTENT_PAGE_KEY = "INTENT_PAGE_KEY";
    // Extra keys read by getLog: putting KEY_LAST_PAGT_ID, KEY_REF_DATA_ID and KEY_REF_DATA_TYPE
    // into the next activity's intent fills its last_pageID, ref_data_id and ref_data_type.
    public static final String KEY_LAST_PAGT_ID = "KEY_LAST_PAGT_ID";
    public static final String KEY_REF_DATA_ID = "KEY_REF_DATA_ID";
    public static final String KEY_REF_DATA_TYPE = "KEY_REF_DATA_TYPE";
    public int imageMaxWidth = 750, imageMaxHeight = 750;
    // Set only by initTitleViewByText when the right text button is shown; it is the same view id
    // as ibTitleRight, but cast to Button.
    protected Button tvTitleRight;

    /**
     * 屏幕分辨率
     */
    public Integer screenWidth;
    public Integer screenHeight;

    /**
     * 日志记录相关
     */
    public int pageID = 0;
    // ref_data_type and ref_data_id are sent with the action-100 event in onResume; getLog
    // overwrites them from the intent, and getStringExtra yields null when KEY_REF_DATA_ID is
    // absent, replacing the empty-string default.
    public int ref_data_type = 0;
    public String ref_data_id = "";
    public int last_pageID = 0;
    // Wall-clock time of onCreate in ms; onPause reports the whole seconds since then, so the
    // value grows across repeated resume/pause cycles instead of restarting.
    private long pageCreateTime = 0l;
    protected void onCreate(Bundle savedInstanceState) {
        // Captured before super.onCreate so the duration reported in onPause also covers the base
        // setup below.
        pageCreateTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        getLog();
        initScreen();
        // Each pushed activity is popped again in onDestroy; subclasses overriding either method
        // must call super to keep the stack balanced.
        ActivityStackManager.getInstance().pushActivity(this);
        // LaunchActivity and ViewPagerActivity keep the default system bar; every other subclass
        // gets the tint from setTheme.
        if (!(this instanceof LaunchActivity) && !(this instanceof ViewPagerActivity))
            setTheme();
    }

    // Reads the three referral extras; the int extras fall back to 0 when missing.
    private void getLog() {
        Intent intent = getIntent();
        if (intent != null) {
            ref_data_id = intent.getStringExtra(KEY_REF_DATA_ID);
            ref_data_type = intent.getIntExtra(KEY_REF_DATA_TYPE, 0);
            last_pageID = intent.getIntExtra(KEY_LAST_PAGT_ID, 0);
        }
    }

    @SuppressLint("NewApi")
    public void setTheme() {
        // The tint manager is only set up from API 19, so on older devices this block changes
        // nothing.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            // The null check lets this public method be called again to recolor the bar without
            // creating a second manager.
            if (tintManager == null) {
                tintManager = new SystemBarTintManager(this);
                // 激活状态栏控制
                tintManager.setStatusBarTintEnabled(true);
            }
            // SearchCommunityActivity gets a fixed grey tint; every other activity uses the
            // title_shape drawable.
            if (this instanceof SearchCommunityActivity) {
                // 搜索小区界面
                int color = Color.parseColor("#C9C9CE");
                tintManager.setTintColor(color);
            } else
                tintManager.setStatusBarTintResource(R.drawable.title_shape);// 通知栏所需颜色
        }
        //魅族无实体菜单键的机型处理虚拟键
        if (android.os.Build.VERSION.SDK_INT >= 19 && "meizu".equalsIgnoreCase(android.os.Build.BRAND) && !ViewConfiguration.get(this).hasPermanentMenuKey()) {
            // Applied only on API 19+ devices whose brand matches Meizu case-insensitively and
            // that have no hardware menu key.
            getWindow().addFlags(134217728);
        }
    }

    protected void onResume() {
        // StatService.onResume and onPause are paired here, so subclasses get statistics reporting
        // just by calling super.
        StatService.onResume(this);
        // Action 100 carries the referral type and id received from the intent.
        logAction(100, ref_data_type, ref_data_id);
        super.onResume();
    }

    protected void onPause() {
        StatService.onPause(this);
        // Action 101 sends the whole seconds since onCreate as a string: created at 10,000 ms and
        // paused at 73,500 ms gives 63,500 / 1000 = 63, sent as "63".
        logAction(101, 101, "" + (System.currentTimeMillis() - pageCreateTime) / 1000L);
        super.onPause();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onDestroy() {
        // DisplayAvatarListener.release() runs on every activity destruction, not only in
        // activities that used it.
        DisplayAvatarListener.release();
        ActivityStackManager.getInstance().popActivity(this);
        super.onDestroy();
    }

    public ImageButton ibTitleLeft;
    public TextView tvTitleText;
    public ImageButton ibTitleRight;

    // Resolves the string resource and delegates to the String overload.
    public void initTitleView(Boolean isShowLeftImageButton, Boolean isShowRightImageButton, Integer titleTextId) {
        initTitleView(isShowLeftImageButton, isShowRightImageButton, getString(titleTextId));
    }

    // The layout must contain tv_title_text; the left and right buttons are wired only when their
    // flag is true, and both Boolean flags are unboxed, so passing null throws.
    public void initTitleView(Boolean isShowLeftImageButton, Boolean isShowRightImageButton, String titleText) {
        initLeftTitleImageButton(isShowLeftImageButton);
        initTitleText(titleText);

        // Looked up even when the flag is false, so ibTitleRight is non-null after this call
        // whenever the layout has ib_title_right.
        ibTitleRight = (ImageButton) findViewById(R.id.ib_title_right);
        if (isShowRightImageButton) {
            ibTitleRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onRightTitleImageButtonClick is empty by default; subclasses override it to
                    // react to the right button.
                    onRightTitleImageButtonClick();
                }
            });
            ibTitleRight.setVisibility(View.VISIBLE);
        }
    }

    // Variant where the right slot shows text: in layouts using it the view with id ib_title_right
    // must be a Button, and str replaces its text only when non-empty.
    public void initTitleViewByText(Boolean isShowLeftImageButton, Boolean isShowRightTextView, String titleText, String str) {
        initLeftTitleImageButton(isShowLeftImageButton);
        initTitleText(titleText);

        if (isShowRightTextView) {
            tvTitleRight = (Button) findViewById(R.id.ib_title_right);
            if (!TextUtils.isEmpty(str))
                tvTitleRight.setText(str);
            tvTitleRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightTitleImageButtonClick();
                }
            });
            tvTitleRight.setVisibility(View.VISIBLE);
        }
    }

    protected void initTitleViewByText(Boolean isShowLeftImageButton, Boolean isShowRightTextView, Integer titleTextId, String str) {
        initTitleViewByText(isShowLeftImageButton, isShowRightTextView, getString(titleTextId), str);
    }

    // ibTitleLeft stays null when the flag is false, because the view is never looked up.
    private void initLeftTitleImageButton(Boolean isShowLeftImageButton) {
        if (isShowLeftImageButton) {
            ibTitleLeft = (ImageButton) findViewById(R.id.ib_title_left);
            ibTitleLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftTitleImageButtonClick();
                }
            });
            ibTitleLeft.setVisibility(View.VISIBLE);
        }
    }

    private void initTitleText(String titleText) {
        tvTitleText = (TextView) findViewById(R.id.tv_title_text);
        tvTitleText.setText(titleText);
    }

    // Logs action 102 before finishing, so an override that skips super loses both the log and the
    // close.
    protected void onLeftTitleImageButtonClick() {
        logAction(102);
        finish();
    }

    protected void onRightTitleImageButtonClick() {

    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public void showToast(int textId) {
        showToast(getString(textId));
    }

    public void showProgressDialog() {
        showProgressDialog(R.string.common_loading1);
    }

    public void showProgressDialog(int messageId) {
        showProgressDialog(getString(messageId));
    }

    // Progress dialogs are keyed by the concrete class name, so closeProgress called from the same
    // subclass closes the one shown here.
    public void showProgressDialog(String message) {
        ProgressManager.showProgress(this, getClass().getName(), message);
    }

    public void closeProgress() {
        ProgressManager.closeProgress(this, getClass().getName());
    }
    // Listener for TitleBar widgets: only the left click is forwarded, so it acts like the left
    // button of initTitleView; title and right clicks do nothing.
    public TitleBar.OnSimpleTitleClickListener baseTitleClick = new TitleBar.OnSimpleTitleClickListener() {
        @Override
        public void onTitleClick() {

        }

        @Override
        public void onLeftClick() {
            onLeftTitleImageButtonClick();
        }

        @Override
        public void onRightClick() {

        }
    };
    // Runs in onCreate, so screenWidth and screenHeight are null before that.
    private void initScreen() {
        DisplayMetrics metric = DeviceUtil.getScreenMetrics(this);
        screenWidth = metric.widthPixels; // 宽度（PX）
        screenHeight = metric.heightPixels; // 高度（PX）
    }

    /**
     * 显示等待框
     */
    public void startLoading() {
        // Both lookups are null-checked, so on layouts without a loading or error view this does
        // nothing.
        View errorLayout = findViewById(R.id.error_layout);
        if (errorLayout != null)
            errorLayout.setVisibility(View.GONE);
        View loadingLayout = findViewById(R.id.loadingLayout);
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 停止显示等待框
     */
    public void stopLoading() {

        // Hides both the loading and the error view, leaving the content visible.
        View loadingLayout = findViewById(R.id.loadingLayout);
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.GONE);
        View errorLayout = findViewById(R.id.error_layout);
        if (errorLayout != null)
            errorLayout.setVisibility(View.GONE);
    }

    // Scoped to a given view such as a fragment root; the error view is optional, but
    // loadingLayout must exist inside view.
    public void startLoading(View view) {
        View errorLayout = view.findViewById(R.id.error_layout);
        if (errorLayout != null)
            errorLayout.setVisibility(View.GONE);

        View loadingLayout = view.findViewById(R.id.loadingLayout);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 停止显示等待框
     */
    public void stopLoading(View view) {
        View loadingLayout = view.findViewById(R.id.loadingLayout);
        loadingLayout.setVisibility(View.GONE);

        View errorLayout = view.findViewById(R.id.error_layout);
        if (errorLayout != null)
            errorLayout.setVisibility(View.GONE);
    }

    /**
     * 停止显示等待框
     */
    public void stopLoading(String errorMsg, int resourceID, String buttonText, View.OnClickListener clickListener) {
        // Switches from loading to the error state: error_layout is optional, while loadingLayout,
        // error_message, error_image and button must exist in the layout.
        View errorLayout = findViewById(R.id.error_layout);
        if (errorLayout != null)
            errorLayout.setVisibility(View.VISIBLE);

        View loadingLayout = findViewById(R.id.loadingLayout);
        loadingLayout.setVisibility(View.GONE);
        TextView errorInfo = (TextView) findViewById(R.id.error_message);
        errorInfo.setText(errorMsg);
        ImageView image = (ImageView) findViewById(R.id.error_image);
        // A resourceID of 0 keeps whatever image the error view already had.
        if (resourceID != 0) {
            image.setBackgroundResource(resourceID);
        }
        Button button = (Button) findViewById(R.id.button);
        // The button is shown only when a listener is given; buttonText is ignored when
        // clickListener is null.
        if (clickListener != null) {
            button.setVisibility(View.VISIBLE);
            button.setText(buttonText);
            button.setOnClickListener(clickListener);
        } else
            button.setVisibility(View.GONE);
    }

    /**
     * 停止显示等待框
     */
    public void stopLoading(View view, String errorMsg, int resourceID, String buttonText, View.OnClickListener clickListener) {
        // Same steps as the activity-wide version, but every lookup is scoped to view.
        View errorLayout = view.findViewById(R.id.error_layout);
        if (errorLayout != null)
            errorLayout.setVisibility(View.VISIBLE);

        View loadingLayout = view.findViewById(R.id.loadingLayout);
        loadingLayout.setVisibility(View.GONE);
        TextView errorInfo = (TextView) view.findViewById(R.id.error_message);
        errorInfo.setText(errorMsg);
        ImageView image = (ImageView) view.findViewById(R.id.error_image);
        if (resourceID != 0) {
            image.setBackgroundResource(resourceID);
        }
        Button button = (Button) view.findViewById(R.id.button);
        if (clickListener != null) {
            button.setVisibility(View.VISIBLE);
            button.setText(buttonText);
            button.setOnClickListener(clickListener);
        } else
            button.setVisibility(View.GONE);
    }

    /**
     * 隐藏键盘
     */
    protected void closeKeyBoard() {
        try {
            // Skipped unless the window has focus; if no view holds focus, getCurrentFocus()
            // returns null, the resulting exception is swallowed and nothing happens.
            if (hasWindowFocus())
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    protected void openKeyBoard() {
        try {
            // Mirrors closeKeyBoard: SHOW_IMPLICIT asks the input method to show for the focused
            // view, and any failure is ignored.
            if (hasWindowFocus())
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(getCurrentFocus(),
                        InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
        }
    }

    public void logPage() {
    }

    // One wrapper per activity, built on first request and reused afterwards.
    private IExecutorCallback mIExecutorCallback;
    private IExecutorCallback mSonCallback;

    // Returns the shared wrapper and makes callback its delegate; since each call replaces
    // mSonCallback, results reaching the wrapper go to the callback passed most recently, even for
    // an earlier request. With a null callback, successes are dropped and failures only toast.
    public IExecutorCallback getBaseExcutorCallback(IExecutorCallback callback) {
        mSonCallback = callback;
        if (mIExecutorCallback == null) {
            mIExecutorCallback = new IExecutorCallback() {
                @Override
                public void success(ResponseData responseData) {
                    if (mSonCallback != null)
                        mSonCallback.success(responseData);
                }

                @Override
                public boolean fail(ResponseData responseData) {
                    // The progress dialog is closed here on failure only; on success the delegate
                    // has to close it.
                    closeProgress();
                    boolean isProcess = false;
                    if (mSonCallback != null)
                        isProcess = mSonCallback.fail(responseData);
                    // The delegate returns true to say it handled the failure itself; otherwise
                    // resultMessage is shown as a toast.
                    if (!isProcess) {
                        CommonUtil.showToast(responseData.resultMessage);
                    }
                    // Always reports the failure as handled to the caller.
                    return true;
                }
            };
        }
        return mIExecutorCallback;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 判断fragmentmanager里面是否有fragment，如果有则执行fragment的处理
            int fragmentCount = getSupportFragmentManager().getBackStackEntryCount();
            if (fragmentCount > 0) {
                FragmentManager.BackStackEntry bse = getSupportFragmentManager().getBackStackEntryAt(fragmentCount - 1);
                Fragment fg = getSupportFragmentManager().findFragmentByTag(bse.getName());
                if (fg != null && fg.isResumed() && fg.isVisible()) {
                    // 判断fragment是否实现了自定义onkeyback方法
                    if (fg instanceof OnKeyBackListener) {
                        consumed = ((OnKeyBackListener) fg).onKeyBack();
                        if (!consumed) {
                            // A listener that returns false, as BaseFragment does by default,
                            // hands the key to FragmentActivity's default handling.
                            consumed = super.onKeyDown(keyCode, event);
                        }
                    } else {
                        // Pops synchronously, so the fragment is gone before the key is reported
                        // as consumed.
                        getSupportFragmentManager().popBackStackImmediate();
                        consumed = true;
                    }
                } else {
                    // fragmentmanager中添加的fragment为空处理
                    consumed = super.onKeyDown(keyCode, event);
                }
            } else {
                // fragmentmanager中没有fragment处理
                consumed = super.onKeyDown(keyCode, event);
            }
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }

        return consumed;
    }

    @Override
    public void onBackPressed() {
        // 判断fragmentmanager里面是否有fragment，如果有则执行fragment的处理
        int fragmentCount = getSupportFragmentManager().getBackStackEntryCount();
        if (fragmentCount > 0) {
            FragmentManager.BackStackEntry bse = getSupportFragmentManager().getBackStackEntryAt(fragmentCount - 1);
            Fragment fg = getSupportFragmentManager().findFragmentByTag(bse.getName());
            if (fg != null && fg.isResumed() && fg.isVisible()) {
                // 判断fragment是否实现了自定义onkeyback方法
                if (fg instanceof OnKeyBackListener) {
                    boolean consumed = ((OnKeyBackListener) fg).onKeyBack();
                    if (!consumed) {
                        super.onBackPressed();
                    }
                } else {
                    getSupportFragmentManager().popBackStackImmediate();
                }
            } else {
                // fragmentmanager中添加的fragment为空处理
                super.onBackPressed();
            }
        } else {
            // fragmentmanager中没有fragment处理
            super.onBackPressed();
        }
    }

    // Serializes data to JSON with fastjson and stores it under key; commit() writes synchronously
    // and blocks the calling thread until the write is done.
    public <T> void writeLocalData(String key, T data) {
        EHomeApplication.getInstance().getSharedPreferences().edit().putString(key, JSON.toJSONString(data)).commit();
    }


    // Post-login step: flags the active list for refresh, saves the account, then logs into the IM
    // server with the hx_user and hx_pass from the response.
    protected void logged(UserDataModel data) {
        ActiveFragment.isRefreshActiveList = true;
        saveUserJson(data);
        // 重新登录环信服务器
        EHomeApplication.getInstance().getHxsdkHelper().setHXId(data.user_info.hx_user);
        EHomeApplication.getInstance().getHxsdkHelper().setPassword(data.user_info.hx_pass);
        new HXLoginUtil(this).loginIM();
    }

    // The user JSON is saved first, so the getNewUser() check below runs after the stored user was
    // cleared and rewritten.
    protected void saveUserJson(UserDataModel data) {
        saveUserJson(data.user_info);
        if (!TextUtils.isEmpty(data.username)) {
            // Credentials are replaced only when the response carries a username; without one, the
            // previously stored username5/password5 pair stays.
            EHomeApplication.getInstance().clearUsernameAndPassword();
            EHomeApplication.getInstance().getSharedPreferences().edit().putString("username5", data.username).putString("password5", data.password).commit();
        }
        // A community id of "0" skips this, keeping the previously selected community; any other
        // value, null included, saves the id and name from data.user_info.
        if (!"0".equals(EHomeApplication.getInstance().getNewUser().community_id)) {
            saveCommunityInfo(data.user_info.community_id, data.user_info.community_name);
        }
    }

    protected void saveUserJson(User user) {
        EHomeApplication.getInstance().clearUser();
        EHomeApplication.getInstance().getSharedPreferences().edit().putString("userJsonNew5", JSON.toJSONString(user)).commit();
    }

    public void saveCommunityInfo(Community3 data) {
        saveCommunityInfo(data.community_id, data.name);
    }

    // Updates the in-memory community state and resets customSelectCity to an empty string, then
    // saves the id and name under communityId5 and communityName5.
    public void saveCommunityInfo(String community_id, String name) {
        EHomeApplication.getInstance().setLocalCommunityId(community_id);
        EHomeApplication.getInstance().setLocalCommunityName(name);
        EHomeApplication.getInstance().customSelectCity = "";
        EHomeApplication.getInstance().customSelectCommunityID = community_id;
        EHomeApplication.getInstance().getSharedPreferences().edit().putString("communityId5", community_id).putString("communityName5", name).commit();
    }

    /**
     * 记录页面操作
     *
     * @param action 行为
     */
    public void logAction(int action) {
        // All overloads end in the four-argument logAction, with type defaulting to 0 and the
        // values to empty strings.
        logAction(action, 0, "", "");
    }

    /**
     * 记录页面操作
     *
     * @param action 行为
     * @param type   类型
     */
    public void logAction(int action, int type, String val) {
        logAction(action, type, val, "");
    }

    /**
     * 记录页面操作
     *
     * @param action 行为
     * @param type   类型
     * @param val    值1
     * @param val2   值2
     */
    public void logAction(int action, int type, String val, String val2) {
        // Each event is stamped with this activity's pageID as pid and last_pageID as p_pid before
        // it goes to ActionLogUtil.
        LogEventModel eventModel = new LogEventModel();
        eventModel.pid = pageID;
        eventModel.p_pid = last_pageID;
        eventModel.action = action;
        eventModel.type = type;
        eventModel.val = val;
        eventModel.ext = val2;
        ActionLogUtil.logAction(this, eventModel);
    }

}
