/*
 * Shows a login screen with three ways in: mobile number plus password, WeChat authorization, and
 * links to register, SMS login and password reset. The WeChat path runs in steps: a click sends an
 * auth request through iwxapi, the broadcast receiver registered in onCreate gets the handler, and
 * a what=20 message starts getWechatToken. That step feeds doWechatLogin, which either logs in or
 * opens registration carrying the token. Both login paths end in logged, which closes this screen
 * with RESULT_OK. Child screens started with the request codes below close it the same way when
 * they return OK.
 */
package com.zenrelin.huijia.view.account;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.AccountExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.component.entity.WechatToken;
import com.zenrelin.huijia.component.receiver.MyWechatRequestCodeReceiver;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.account.GetWechatTokenResponse;
import com.zenrelin.huijia.net.business.account.PasswordLoginRequest;
import com.zenrelin.huijia.net.business.account.PasswordLoginResponse;
import com.zenrelin.huijia.net.business.account.WechatLoginRequest;
import com.zenrelin.huijia.net.business.account.WechatLoginResponse;
import com.zenrelin.huijia.net.business.account.model.UserDataModel;
import com.zenrelin.huijia.util.CheckEnter;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.view.account.componet.AccountViewUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 密码登录
 */
public class PasswordLoginActivity extends BaseActivity{

    /**
     * Extra key read in initView to prefill the mobile field. A missing extra gives null, so the
     * field stays empty.
     */
    public static final String INTENT_MOBILE = "intentMobile";

    /**
     * onActivityResult treats all three codes alike: an OK result from any of these screens
     * finishes this one with RESULT_OK.
     */
    private static final int REQUEST_REGISTER = 1;
    private static final int REQUEST_MOBILE_LOGIN = 2;
    private static final int REQUEST_RESET_PASSWORD = 3;

    /**
     * Built during construction, so it runs on the thread that creates the activity. onCreate
     * hands it to the WeChat receiver.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Once the screen is closing, pending messages are dropped so no dialog or request
            // starts on a dying activity.
            if(isFinishing()){
                removeCallbacksAndMessages(null);
                return;
            }
            switch(msg.what){
                // obj must be non-null here, since toString is called on it. Its text is passed on
                // as the authorization code.
                case 20:
                    showProgressDialog();
                    getWechatToken(msg.obj.toString());
                    break;
                // obj holds text to show. Any open progress dialog is closed first.
                case -1:
                    closeProgress();
                    showToast(msg.obj.toString());
                    break;
            }
        }
    };

    private IWXAPI iwxapi;
    private MyWechatRequestCodeReceiver wechatRequestCodeReceiver;
    private EditText etMobile;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_login);
        pageID = 2;
        initView();
        // iwxapi must exist before the WeChat click handler runs, because that handler calls
        // isWXAppInstalled on it.
        registerToWechat();
        wechatRequestCodeReceiver = new MyWechatRequestCodeReceiver(handler);
        // Only senders holding MyWechatRequestCodeReceiver.PERMISSION can deliver to this
        // receiver. A null scheduler means onReceive runs on the main thread.
        registerReceiver(wechatRequestCodeReceiver, new IntentFilter("com.zenrelin.huijia.component.receiver.MyWechatRequestCodeReceiver.ACTION_NAME"), MyWechatRequestCodeReceiver.PERMISSION, null);
    }

    @Override
    protected void onLeftTitleImageButtonClick() {
        // Logs action 102 before the base class handles the left title button.
        logAction(102);
        super.onLeftTitleImageButtonClick();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the title-button path so both exits log the same action.
        onLeftTitleImageButtonClick();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wechatRequestCodeReceiver);
        super.onDestroy();
    }

    private void initView() {
        initTitleViewByText(true, true, "登录", "我是新用户");
        etMobile = (EditText) findViewById(R.id.et_password_login_mobile);
        etPassword = (EditText) findViewById(R.id.et_password_login_password);
        findViewById(R.id.ll_password_login_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logAction(4);
                // The request is only sent when the WeChat app is installed; otherwise a toast
                // asks the user to install it.
                if(iwxapi.isWXAppInstalled()){
                    sendWechatLoginRequest();
                }else{
                    showToast("请先安装最新版微信");
                }
            }
        });
        findViewById(R.id.ll_password_login_vcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMobileLoginActivity();
                logAction(5);
            }
        });
        findViewById(R.id.btn_password_login_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkEnterForPasswordLogin();
            }
        });
        findViewById(R.id.tv_password_login_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toResetPasswordActivity();
                logAction(3);
            }
        });
        // Prefills the mobile number from INTENT_MOBILE.
        etMobile.setText(getIntent().getStringExtra(INTENT_MOBILE));
    }

    @Override
    public void initTitleViewByText(Boolean isShowLeftImageButton, Boolean isShowRightTextView, String titleText, String rightTitleText) {
        super.initTitleViewByText(isShowLeftImageButton, isShowRightTextView, titleText, rightTitleText);
        // Runs after the base setup, so this close icon is the last image assigned to the left
        // button.
        ibTitleLeft.setImageResource(R.drawable.web_close_icon);
    }

    @Override
    protected void onRightTitleImageButtonClick() {
        // The right title text ("我是新用户") leads to registration with no WeChat token.
        toRegisterActivity(null);
        logAction(2);
    }

    private void toRegisterActivity(WechatToken wechatToken) {
        // A null token means plain registration. doWechatLogin passes a real token when the server
        // answers 2002.
        AccountViewUtils.toRegisterActivity(this, null, null, wechatToken, REQUEST_REGISTER);
    }

    private void toMobileLoginActivity() {
        AccountViewUtils.toMobileLoginActivity(this, REQUEST_MOBILE_LOGIN);
    }

    private void toApplyVerificationActivity() {
        AccountViewUtils.toApplyVerificationActivity(this, -1);
    }

    private void toResetPasswordActivity() {
        AccountViewUtils.toResetPasswordActivity(this, "typeForget", REQUEST_RESET_PASSWORD);
    }

    /**
     * 注册微信
     */
    private void registerToWechat() {
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 发送微信登录请求
     */
    private void sendWechatLoginRequest() {
        SendAuth.Req loginRequest = new SendAuth.Req();
        // Requests both the user-info and base scopes in one auth call.
        loginRequest.scope = "snsapi_userinfo,snsapi_base";
        iwxapi.sendReq(loginRequest);
    }

    /**
     * 用授权码换取微信令牌
     */
    private void getWechatToken(String requestCode){
        AccountExecutor.sendGetWechatToken(requestCode, new IExecutorCallback() {

            @Override
            public void success(ResponseData responseData) {
                // On a valid response the progress dialog stays open: doWechatLogin takes over and
                // closes it on its own outcomes.
                if(responseData.responseBean == null || !(responseData.responseBean instanceof GetWechatTokenResponse)){//服务器没有返回正确的响应
                    closeProgress();
                    CommonUtil.showToast("系统繁忙,请稍后(250)");
                }else{
                    GetWechatTokenResponse response = (GetWechatTokenResponse) responseData.responseBean;
                    WechatToken wechatToken = new WechatToken();
                    // Copies only access_token and openid, the two fields doWechatLogin sends to
                    // the server.
                    wechatToken.accessToken = response.access_token;
                    wechatToken.openId = response.openid;
                    doWechatLogin(wechatToken);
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

    /**
     * 微信登录
     */
    private void doWechatLogin(final WechatToken wechatToken) {
        WechatLoginRequest wechatLoginRequest = new WechatLoginRequest();
        wechatLoginRequest.access_token = wechatToken.getAccessToken();
        wechatLoginRequest.open_id = wechatToken.getOpenId();
        // The inner callback is wrapped by getBaseExcutorCallback. Its fail handles only code
        // 2002, and every other failure returns false to the wrapper.
        AccountExecutor.executeWechatLogin(wechatLoginRequest, getBaseExcutorCallback(new IExecutorCallback() {

            @Override
            public void success(ResponseData response) {
                closeProgress();
                // Assumes a successful response carries a WechatLoginResponse.
                WechatLoginResponse wechatLoginResponse = (WechatLoginResponse) response.responseBean;
                logged(wechatLoginResponse.data);
            }

            @Override
            public boolean fail(ResponseData response) {
                // For 2002, the user is sent to registration with the same token, so the new
                // account can be bound to WeChat.
                if(response.responseBean != null && response.responseBean.code == 2002){//返回2002时带着微信令牌去注册
                    closeProgress();
                    toRegisterActivity(wechatToken);
                    return true;
                }
                return false;
            }
        }));
    }

    /**
     * 验证密码登录
     */
    private void checkEnterForPasswordLogin() {
        String mobile = etMobile.getText().toString();
        // The mobile number is checked first, so the empty-password toast only appears once the
        // number passes CheckEnter.checkMobile.
        if(!CheckEnter.checkMobile(mobile)){
            showToast("请输入正确的手机号");
            return;
        }
        String password = etPassword.getText().toString();
        if(TextUtils.isEmpty(password)){
            showToast("请输入密码");
            return;
        }
        // The dialog opens before the request and is closed in the success branch.
        showProgressDialog();
        doPasswordLogin(mobile, password);
    }

    /**
     * 密码登录
     */
    private void doPasswordLogin(String mobile, String password){
        PasswordLoginRequest passwordLoginRequest = new PasswordLoginRequest();
        passwordLoginRequest.mobile = mobile;
        passwordLoginRequest.password = password;
        AccountExecutor.executePasswordLogin(passwordLoginRequest, getBaseExcutorCallback(new IExecutorCallback() {
            @Override
            public void success(ResponseData response) {
                closeProgress();
                // Assumes a successful response carries a PasswordLoginResponse.
                PasswordLoginResponse passwordLoginResponse = (PasswordLoginResponse) response.responseBean;
                logged(passwordLoginResponse.data);
            }

            @Override
            public boolean fail(ResponseData response) {
                // All failures return false to the wrapping callback from getBaseExcutorCallback.
                return false;
            }
        }));
    }

    @Override
    protected void logged(UserDataModel userDataModel) {
        // The base handling of the user data runs first, so the login status read below comes
        // after it.
        super.logged(userDataModel);
        if(EHomeApplication.getInstance().getUserLoginStatus() == 2){//未认证
            // The verification screen is opened, but this screen still finishes with RESULT_OK
            // right after.
            toApplyVerificationActivity();
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so the user stays on this screen.
        if(resultCode == RESULT_OK){
            switch(requestCode){
                case REQUEST_REGISTER:
                case REQUEST_MOBILE_LOGIN:
                case REQUEST_RESET_PASSWORD:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }
}
