/*
 * Logs a user in with a mobile number and an SMS code, and can optionally carry a WechatToken
 * passed in through INTENT_WECHAT. Tapping the get-code label validates the number and requests a
 * code. If that request succeeds, a Handler runs a 60-second countdown that keeps the label
 * disabled. Commit validates both fields and sends the login request. On success it records the
 * login, stores whether the account has a password under "hasPassword5", and returns RESULT_OK. If
 * the server answers code 2002, the screen opens registration with the entered number and code
 * instead, and a successful registration is forwarded to the caller as RESULT_OK.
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
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.AccountExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.component.entity.WechatToken;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.account.MobileLoginRequest;
import com.zenrelin.huijia.net.business.account.MobileLoginResponse;
import com.zenrelin.huijia.net.business.account.VerificationCodeRequest;
import com.zenrelin.huijia.net.business.account.model.UserDataModel;
import com.zenrelin.huijia.util.CheckEnter;
import com.zenrelin.huijia.view.account.componet.AccountViewUtils;

public class MobileLoginActivity extends BaseActivity {
    /**
     * The only message the countdown Handler acts on, with one message for each one-second tick.
     */
    private static final int MESSAGE_SEND_VERIFICATOIN_CODE_AGAIN = 1;
    /**
     * An optional number used to prefill the mobile field, read once in initIntentValue.
     */
    public static final String INTENT_MOBILE = "intentMobile";
    @Deprecated
    public static final String INTENT_TYPE = "intentType";
    @Deprecated
    public static final String TYPE_REBIND = "typeRebind";
    @Deprecated
    public static final String TYPE_LOGIN = "typeLogin";
    public static final String INTENT_WECHAT = "intentWechat";
    private static final int REQUEST_REGISTER = 2;

    private EditText etMobile;
    private TextView tvGetCode;
    private EditText etVerificationCode;
    private WechatToken wechatToken;
    private String defaultMobile;
    /**
     * Seconds left in the countdown. onResume sets it to 60 before the user can tap anything, and
     * the Handler counts it down.
     */
    private Integer sendVerificationCodeTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_login);
        pageID = 3;
        StatService.onEvent(this, "Log_ver_mob_1.6", "验证手机页面", 1);
        initIntentValue();
        initView();
    }

    private void initIntentValue() {
        Intent intent = getIntent();
        defaultMobile = intent.getStringExtra(INTENT_MOBILE);
        wechatToken = ((WechatToken) intent.getSerializableExtra(INTENT_WECHAT));
    }

    @Override
    protected void onResume() {
        // Coming back to the screen cancels any running countdown and re-enables the label at 60
        // seconds, so a code can be requested again at once.
        tvGetCode.setText("获取验证码");
        tvGetCode.setEnabled(true);
        sendVerificationCodeTime = 60;
        handler.removeCallbacksAndMessages(null);
        super.onResume();
    }

    private void initView() {
        initTitleView(true, false, "动态码登录");

        etMobile = (EditText) findViewById(R.id.et_mobile_login_mobile);
        tvGetCode = (TextView) findViewById(R.id.tv_mobile_login_vcode);
        etVerificationCode = (EditText) findViewById(R.id.et_mobile_login_vcode);
        Button btnCommit = (Button) findViewById(R.id.btn_mobile_login_commit);

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyBoard();
                checkEnter();
            }
        });
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code field takes focus before the number is validated, so focus moves even
                // when the number is rejected.
                etVerificationCode.setFocusable(true);
                etVerificationCode.setFocusableInTouchMode(true);
                etVerificationCode.requestFocus(); //获取焦点
                checkEnterPhone();
            }
        });
        findViewById(R.id.tv_mobile_login_nothing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountViewUtils.showNoSMSDialog(MobileLoginActivity.this);
            }
        });
        etMobile.setText(defaultMobile);
    }

    private void checkEnterPhone() {
        String mobile = etMobile.getText().toString();
        if (!CheckEnter.checkMobile(mobile)) {
            showToast("请输入正确的手机号");
            return;
        }
        showProgressDialog();
        getVerificationCode(mobile);
    }

    private void getVerificationCode(String mobile) {
        VerificationCodeRequest verificationCodeRequest = new VerificationCodeRequest();
        verificationCodeRequest.mobile = mobile;
        verificationCodeRequest.type = "2";
        AccountExecutor.executeVerificationCode(verificationCodeRequest, getBaseExcutorCallback(new IExecutorCallback() {
            @Override
            public void success(ResponseData responseData) {
                closeProgress();
                showToast("验证码发送成功，请注意查收");
                // The first tick is sent immediately, so the label shows "59秒后再取" without a
                // one-second wait.
                handler.sendEmptyMessage(MESSAGE_SEND_VERIFICATOIN_CODE_AGAIN);
            }

            @Override
            public boolean fail(ResponseData responseData) {
                return false;
            }
        }));
    }

    /**
     * Countdown example: starting at 60, each tick decrements the value, shows it, disables the
     * label and schedules the next tick 1000 ms later. The tick that brings the value from 1 to 0
     * restores the label text, re-enables it, resets the value to 60 and schedules nothing, so the
     * countdown lasts about 60 seconds.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A finishing activity drops all queued ticks, so delayed messages stop touching its
            // views.
            if (isFinishing()) {
                removeCallbacksAndMessages(null);
            } else {
                switch (msg.what) {
                    case MESSAGE_SEND_VERIFICATOIN_CODE_AGAIN:
                        sendVerificationCodeTime--;
                        // At 0 this countdown text is replaced at once by the reset text below.
                        tvGetCode.setText(String.valueOf(sendVerificationCodeTime) + "秒后再取");
                        if (sendVerificationCodeTime < 1) {
                            tvGetCode.setText("获取验证码");
                            tvGetCode.setEnabled(true);
                            sendVerificationCodeTime = 60;
                        } else {
                            handler.sendEmptyMessageDelayed(MESSAGE_SEND_VERIFICATOIN_CODE_AGAIN, 1000);
                            tvGetCode.setEnabled(false);
                        }
                        break;
                }
            }
        }
    };

    /**
     * The number is checked before the code, and only the first failing field gets a toast.
     */
    private void checkEnter() {
        String mobile = etMobile.getText().toString();
        if (!CheckEnter.checkMobile(mobile)) {
            showToast("请输入正确的手机号");
            return;
        }
        String verificationCode = etVerificationCode.getText().toString();
        if (TextUtils.isEmpty(verificationCode)) {
            showToast("请输入验证码");
            return;
        }
        showProgressDialog();
        doLogin(mobile, verificationCode);
    }

    private void doLogin(String mobile, String verificationCode) {
        MobileLoginRequest mobileLoginRequest = new MobileLoginRequest();
        mobileLoginRequest.code = verificationCode;
        mobileLoginRequest.mobile = mobile;
        // Without a token the request carries only the mobile number and the code. With one, the
        // token's access_token and open_id are sent as well.
        if (wechatToken != null) {
            mobileLoginRequest.access_token = wechatToken.getAccessToken();
            mobileLoginRequest.open_id = wechatToken.getOpenId();
        }
        AccountExecutor.executeMobileLogin(mobileLoginRequest, getBaseExcutorCallback(new IExecutorCallback() {
            @Override
            public void success(ResponseData responseData) {
                closeProgress();
                MobileLoginResponse loginResponse = (MobileLoginResponse) responseData.responseBean;
                UserDataModel dataModel = loginResponse.data;
                // The login is recorded before the password flag is written and before any
                // follow-up screen opens.
                logged(dataModel);

                // When is_old_pwd is "1", hasPassword5 is stored as false and the set-password
                // screen opens. Any other value stores true. commit() writes the preference
                // synchronously.
                if ("1".equals(dataModel.is_old_pwd)) {
                    EHomeApplication.getInstance().getSharedPreferences().edit().putBoolean("hasPassword5", false).commit();
                    AccountViewUtils.toSetPasswordActivity(MobileLoginActivity.this, -1);
                } else {
                    EHomeApplication.getInstance().getSharedPreferences().edit().putBoolean("hasPassword5", true).commit();
                }

                // This screen reports success and closes even when the set-password screen has
                // just been started.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public boolean fail(ResponseData responseData) {
                // 2002: the mobile number is not registered yet
                if (responseData.responseBean != null && responseData.responseBean.code == 2002) {
                    // The null check covers failures that have no parsed body. Returning true
                    // marks 2002 as handled here, while every other failure returns false.
                    closeProgress();
                    // The number and code are read again from the fields, not taken from the
                    // arguments given to doLogin.
                    toRegisterActivity(etMobile.getText().toString(), etVerificationCode.getText().toString());
                    return true;
                } else {
                    return false;
                }
            }
        }));
    }

    private void toRegisterActivity(String mobile, String verificationCode) {
        AccountViewUtils.toRegisterActivity(this, mobile, verificationCode, null, REQUEST_REGISTER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only a successful registration is passed up. A cancelled registration leaves
                // this screen open for another attempt.
                case REQUEST_REGISTER:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }
}
