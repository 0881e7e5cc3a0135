/*
 * Drives the account registration screen: the user enters a mobile number, requests an SMS code,
 * then types the code, a password and an optional invite code, ticks the agreement and submits
 * through AccountExecutor. Intent extras may carry a WeChat token, which is attached to the
 * register request, and a mobile and code used to prefill the form. A Handler counts down sixty
 * seconds after a code is sent and keeps the code button disabled meanwhile; onResume resets that
 * countdown. Registration ends with RESULT_OK, as does a successful return from the login screens
 * opened when the number is already registered.
 */
package com.zenrelin.huijia.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.AlertDialogManager;
import com.zenrelin.huijia.activity.WebActivity;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.AccountExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.component.entity.WechatToken;
import com.zenrelin.huijia.framework.Config;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.account.RegisterRequest;
import com.zenrelin.huijia.net.business.account.RegisterResponse;
import com.zenrelin.huijia.net.business.account.VerificationCodeRequest;
import com.zenrelin.huijia.util.CheckEnter;
import com.zenrelin.huijia.view.account.componet.AccountViewUtils;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity{

    /**
     * Extra keys read by initIntentValue; the WeChat extra must be a Serializable WechatToken.
     */
    public static final String INTENT_WECHAT = "intentWechat";
    public static final String INTENT_MOBILE = "intentMobile";
    public static final String INTENT_VERIFICATION_CODE = "intentVerificationCode";

    /**
     * Request codes for the login screens opened from the already-registered dialog;
     * onActivityResult treats both alike.
     */
    private static final int REQUEST_MOBILE_LOGIN = 1;
    private static final int REQUEST_PASSWORD_LOGIN = 2;

    /**
     * Runs the resend countdown on the main thread: each MESSAGE_SEND_VERIFICATOIN_CODE_AGAIN
     * lowers the counter and posts the next message one second later. Starting from 60, the first
     * message, sent without delay, shows 59. After sixty messages the counter reaches 0, the
     * button is re-enabled and the counter goes back to 60.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Once the activity is finishing, pending ticks are dropped so the countdown stops
            // updating views.
            if(isFinishing()){
                removeCallbacksAndMessages(null);
                return;
            }
            switch(msg.what){
                case MESSAGE_SEND_VERIFICATOIN_CODE_AGAIN:
                    sendVerificationCodeTime--;
                    tvVerificationCode.setText(sendVerificationCodeTime + "秒后再取");
                    // A count below 1 means the wait is over; otherwise the chain continues and
                    // the button stays disabled.
                    if(sendVerificationCodeTime < 1){
                        tvVerificationCode.setText("获取验证码");
                        tvVerificationCode.setEnabled(true);
                        sendVerificationCodeTime = 60;
                    }else{
                        handler.sendEmptyMessageDelayed(MESSAGE_SEND_VERIFICATOIN_CODE_AGAIN, 1000);
                        tvVerificationCode.setEnabled(false);
                    }
                    break;
                }
            }
        };

    private EditText etMobile;
    private EditText etPassword;
    private EditText etVerificationCode;
    private EditText etInviteCode;
    private TextView tvVerificationCode;
    private Button btnCommit;
    private ImageView ivUserAgreement;

    private WechatToken wechatToken;
    private String mobile;
    private String verificationCode;
    /**
     * Seconds left before another code can be requested. It is set only in onResume and the
     * handler, and the handler unboxes it, so it must be set before the first tick.
     */
    private Integer sendVerificationCodeTime;
    private static final int MESSAGE_SEND_VERIFICATOIN_CODE_AGAIN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        pageID = 4;
        // Extras are read before initView because initView uses mobile and verificationCode to
        // decide whether to prefill.
        initIntentValue();
        initView();
    }

    @Override
    protected void onLeftTitleImageButtonClick() {
        super.onLeftTitleImageButtonClick();
        logAction(102);
    }

    /**
     * 初始化一些值
     */
    private void initIntentValue(){
        Intent intent = getIntent();
        wechatToken = (WechatToken) intent.getSerializableExtra(INTENT_WECHAT);
        mobile = intent.getStringExtra(INTENT_MOBILE);
        verificationCode = intent.getStringExtra(INTENT_VERIFICATION_CODE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen cancels any running countdown and re-enables the code button,
        // so a code can be requested again at once.
        tvVerificationCode.setText("获取验证码");
        tvVerificationCode.setEnabled(true);
        sendVerificationCodeTime = 60;
        handler.removeCallbacksAndMessages(null);
    }

    private void initView(){
        initTitleView(true, false, "注册");
        etMobile = (EditText) findViewById(R.id.et_register_mobile);
        etVerificationCode = (EditText) findViewById(R.id.et_register_verification_code);
        etPassword = (EditText) findViewById(R.id.et_register_password);
        etInviteCode = (EditText) findViewById(R.id.et_register_invite_code);
        tvVerificationCode = (TextView) findViewById(R.id.tv_register_verification_code);
        btnCommit = (Button) findViewById(R.id.btn_register_commit);
        tvVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkEnterMobile();
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkEnterForRegister();
            }
        });
        ivUserAgreement = (ImageView) findViewById(R.id.iv_register_user_agreement);
        findViewById(R.id.tv_register_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserAgreementActivity();
            }
        });
        ivUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image's String tag records the agreement state, "1" after a tick and "0"
                // otherwise; checkEnterForRegister refuses to submit while it is "0".
                if(ivUserAgreement.getTag().equals("0")){
                    ivUserAgreement.setImageResource(R.drawable.select_focus);
                    ivUserAgreement.setTag("1");
                }else{
                    ivUserAgreement.setImageResource(R.drawable.select_default);
                    ivUserAgreement.setTag("0");
                }
            }
        });
        if(!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(verificationCode)){//引导用户到注册的开始做注册
            AlertDialogManager.getInstance().showTipDialog(this, "提示", "呀，你好像还没注册过，先注册一下吧",
                    new AlertDialogManager.AlertDialogListener() {
                        @Override
                        public void onClickConfirm() {
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    }, false);
            // Prefilling both fields leaves only the password and the agreement for the user to
            // fill in.
            etMobile.setText(mobile);
            etVerificationCode.setText(verificationCode);
        }
        findViewById(R.id.tv_register_nothing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountViewUtils.showNoSMSDialog(RegisterActivity.this);
            }
        });
    }

    /**
     * 验证手机号码
     */
    private void checkEnterMobile(){
        String mobile = etMobile.getText().toString();
        if(!CheckEnter.checkMobile(mobile)){
            showToast("请输入正确的手机号");
            return;
        }
        // The progress dialog shown here is closed by the success callback or by the code 1003
        // branch of fail.
        showProgressDialog();
        getVerificationCode(mobile);
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode(String mobile) {
        VerificationCodeRequest verificationCodeRequest = new VerificationCodeRequest();
        verificationCodeRequest.mobile = mobile;
        verificationCodeRequest.type = "1";
        AccountExecutor.executeVerificationCode(verificationCodeRequest, getBaseExcutorCallback(new IExecutorCallback() {
            @Override
            public void success(ResponseData response) {
                closeProgress();
                showToast("验证码发送成功，请注意查收");
                // Starts the countdown immediately; the handler disables the button on its first
                // tick.
                handler.sendEmptyMessage(MESSAGE_SEND_VERIFICATOIN_CODE_AGAIN);
            }

            @Override
            public boolean fail(ResponseData response) {
                // Code 1003 gets its own dialog and returns true. Any other failure returns false,
                // and this callback does not close the progress dialog for it.
                if(response.responseBean != null && response.responseBean.code == 1003){
                    closeProgress();
                    AlertDialogManager.getInstance().showTipDialog(RegisterActivity.this, "提示", "该手机已经注册过了哟，请直接登录\n如果忘记密码，可以从登录界面的忘记密码找回", new AlertDialogManager.AlertDialogListener() {
                        @Override
                        public void onClickConfirm() {
                            // With a WeChat token the user goes to mobile login carrying the
                            // token, otherwise to password login; either screen may report back
                            // through onActivityResult.
                            if (wechatToken != null) {
                                toMobileLoginActivity(etMobile.getText().toString(), wechatToken);
                            } else {
                                toPasswordLoginActivity(etMobile.getText().toString());
                            }
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    }, false);
                    return true;
                }
                return false;
            }
        }));
    }

    /**
     * 验证注册输入
     */
    private void checkEnterForRegister() {
        // Checks run in the order mobile, code, password, agreement, and the first failure shows a
        // toast and stops. Only a fully valid form opens the progress dialog and submits.
        String mobile = etMobile.getText().toString();
        if(!CheckEnter.checkMobile(mobile)){
            showToast("请输入正确的手机号");
            return;
        }
        String verificationCode = etVerificationCode.getText().toString();
        if(TextUtils.isEmpty(verificationCode)){
            showToast("请输入验证码");
            return;
        }
        String password = etPassword.getText().toString();
        if(!CheckEnter.checkPassword(password)){
            showToast("请输入6-16位字母或数字密码");
            return;
        }
        if(ivUserAgreement.getTag().equals("0")){
            showToast("请先选择同意服务协议");
            return;
        }
        showProgressDialog();
        doRegister(verificationCode, mobile, password);
    }

    /**
     * 执行注册操作
     */
    private void doRegister(String verificationCode, String mobile, String password){
        RegisterRequest registerRequest = new RegisterRequest();
        // The WeChat access token and open id are sent only when the screen was opened with a
        // token.
        if(wechatToken != null){
            registerRequest.access_token = wechatToken.getAccessToken();
            registerRequest.open_id = wechatToken.getOpenId();
        }
        registerRequest.code = verificationCode;
        // The invite code is sent as typed, which is an empty string if the field is left blank.
        registerRequest.invite_code = etInviteCode.getText().toString();
        registerRequest.mobile = mobile;
        registerRequest.password = password;
        AccountExecutor.executeRegister(registerRequest, getBaseExcutorCallback(new IExecutorCallback() {
            @Override
            public void success(ResponseData response) {
                logAction(6, 101, "1");
                closeProgress();
                // The bean is cast to RegisterResponse and its data passed to logged before the
                // screen closes with RESULT_OK.
                RegisterResponse RegisterResponse = (RegisterResponse) response.responseBean;
                logged(RegisterResponse.data);
                showToast("注册成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public boolean fail(ResponseData response) {
                // Failure is only logged and returns false; the progress dialog is not closed in
                // this callback.
                logAction(6, 101, "0");
                return false;
            }
        }));
    }

    private void toPasswordLoginActivity(String mobile) {
        AccountViewUtils.toPasswordLoginActivity(this, mobile, REQUEST_PASSWORD_LOGIN);
    }

    private void toMobileLoginActivity(String mobile, WechatToken wechatToken) {
        AccountViewUtils.toMobileLoginActivity(this, mobile, wechatToken, REQUEST_MOBILE_LOGIN);
    }

    private void toUserAgreementActivity() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", "用户协议");
        // The agreement page URL is the configured H5 host plus a fixed path.
        intent.putExtra("url", Config.getH5HOSTS() + "/agreement.html");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful login from either login screen also ends registration with RESULT_OK, so
        // the caller sees a single success result; any other result keeps this screen open.
        if(resultCode == RESULT_OK){
            switch(requestCode){
                case REQUEST_MOBILE_LOGIN:
                case REQUEST_PASSWORD_LOGIN:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }
}
