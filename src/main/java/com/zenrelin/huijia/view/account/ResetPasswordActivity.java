/*
 * Lets the user reset or change a password by mobile number, with an intent extra choosing the
 * screen title and the verification-code type. Tapping the code label validates the number and
 * requests an SMS code. A successful send starts a 60-second countdown run by the handler. The
 * commit button validates mobile, code and password before sending the reset request; on success
 * the returned user data is saved, RESULT_OK is set and the activity finishes. The countdown lives
 * in sendVerificationCodeTime: onResume resets it to 60 and cancels pending ticks, and the handler
 * decrements it once a second.
 */
package com.zenrelin.huijia.view.account;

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
import com.zenrelin.huijia.net.business.account.ResetPasswordRequest;
import com.zenrelin.huijia.net.business.account.ResetPasswordResponse;
import com.zenrelin.huijia.net.business.account.VerificationCodeRequest;
import com.zenrelin.huijia.util.CheckEnter;
import com.zenrelin.huijia.view.account.componet.AccountViewUtils;

public class ResetPasswordActivity extends BaseActivity {

    /**
     * Intent extra key whose value is TYPE_FORGET or TYPE_MODIFY; any other value, or no extra at
     * all, gets the same title and code type as TYPE_MODIFY.
     */
    public final static String INTENT_ACTION_TYPE = "intentActionType";

    public final static String TYPE_FORGET = "typeForget";             //忘记密码
    public final static String TYPE_MODIFY = "typeModify";             //修改密码

    private final static int MESSAGE_SEND_VERIFICATOIN_CODE_AGAIN = 1;             //发送验证码

    /**
     * Each tick decrements the counter, shows the seconds left and reposts itself one second
     * later. Once the counter drops below 1, the label is re-enabled and the counter is reset to
     * 60. Example: the first tick after a send goes from 60 to 59 and shows "59秒后再取"; the 60th
     * tick reaches 0, restores "获取验证码" and stops reposting. If the activity is finishing, all
     * queued messages are dropped instead.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                removeCallbacksAndMessages(null);
            } else {
                switch (msg.what) {
                    case MESSAGE_SEND_VERIFICATOIN_CODE_AGAIN:        //重新发送验证码
                        sendVerificationCodeTime--;
                        tvVerificationCode.setText(String.valueOf(sendVerificationCodeTime) + "秒后再取");
                        if (sendVerificationCodeTime < 1) {
                            tvVerificationCode.setText("获取验证码");
                            tvVerificationCode.setEnabled(true);
                            sendVerificationCodeTime = 60;
                        } else {
                            handler.sendEmptyMessageDelayed(MESSAGE_SEND_VERIFICATOIN_CODE_AGAIN, 1000);
                            // The label stays disabled while ticks remain, so another code cannot
                            // be requested during the countdown.
                            tvVerificationCode.setEnabled(false);
                        }
                        break;
                }
            }
        }
    };

    private EditText etMobile;
    private EditText etVerificationCode;
    private EditText etPassword;
    private TextView tvVerificationCode;
    private String actionType;
    /**
     * Boxed counter first set in onResume and afterwards changed only by the handler and by
     * onResume.
     */
    private Integer sendVerificationCodeTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_password);
        pageID = 6;
        actionType = getIntent().getStringExtra(INTENT_ACTION_TYPE);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvVerificationCode.setText("获取验证码");
        tvVerificationCode.setEnabled(true);
        sendVerificationCodeTime = 60;
        // Every resume resets the label and counter and removes queued ticks, so a countdown
        // started before the activity was paused does not carry on when it comes back.
        handler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        initTitleView(true, false, TYPE_FORGET.equals(actionType) ? "忘记密码" : "修改密码");
        etMobile = (EditText) findViewById(R.id.et_update_password_mobile);
        etVerificationCode = (EditText) findViewById(R.id.et_update_password_verfication_code);
        tvVerificationCode = (TextView) findViewById(R.id.tv_update_password_verfication_code);
        etPassword = (EditText) findViewById(R.id.et_update_password_password);
        tvVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkEnterMobile();
            }
        });
        findViewById(R.id.btn_update_password_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkEnterForCommit();
            }
        });
        findViewById(R.id.tv_update_password_nothing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountViewUtils.showNoSMSDialog(ResetPasswordActivity.this);
            }
        });
    }

    /**
     * An invalid number only shows a toast; a valid one shows progress and then requests a code.
     */
    private void checkEnterMobile() {
        String mobile = etMobile.getText().toString();
        if (!CheckEnter.checkMobile(mobile)) {
            showToast("请输入正确的手机号");
        } else {
            showProgressDialog();
            getVerificationCode(mobile);
        }
    }

    /**
     * The request carries the mobile number and a type picked from actionType. On success it
     * closes progress, shows a toast and posts one tick at once, which starts the countdown. fail
     * does no work of its own and returns false.
     */
    private void getVerificationCode(String mobile) {
        VerificationCodeRequest verificationCodeRequest = new VerificationCodeRequest();
        verificationCodeRequest.mobile = mobile;
        verificationCodeRequest.type = TYPE_FORGET.equals(actionType) ? "3" : "4";
        AccountExecutor.executeVerificationCode(verificationCodeRequest, getBaseExcutorCallback(new IExecutorCallback() {
            @Override
            public void success(ResponseData data) {
                closeProgress();
                //发送验证码成功
                showToast("验证码发送成功，请注意查收");
                //重新计时
                handler.sendEmptyMessage(MESSAGE_SEND_VERIFICATOIN_CODE_AGAIN);
            }

            @Override
            public boolean fail(ResponseData data) {
                return false;
            }
        }));
    }

    /**
     * Checks run in order: mobile, then a non-empty code, then the password through
     * CheckEnter.checkPassword. The first failure shows its toast and stops, so each tap gives at
     * most one message, and the request is sent only when all three pass.
     */
    private void checkEnterForCommit() {
        String mobile = etMobile.getText().toString();
        if (!CheckEnter.checkMobile(mobile)) {
            showToast("请输入正确的手机号");
        } else {
            String verificationCode = etVerificationCode.getText().toString();
            if (TextUtils.isEmpty(verificationCode)) {
                showToast("请输入验证码");
            } else {
                String password = etPassword.getText().toString();
                if (!CheckEnter.checkPassword(password)) {
                    showToast("请输入6-16位字母或数字密码");
                } else {
                    showProgressDialog();
                    doResetPassword(verificationCode, mobile, password);
                }
            }
        }
    }

    /**
     * On success the response bean is cast to ResetPasswordResponse and its data is passed to
     * saveUserJson before RESULT_OK goes back to the caller and the screen closes.
     */
    private void doResetPassword(String verificationCode, String mobile, String password) {
        ResetPasswordRequest resetPasswordRequest = new ResetPasswordRequest();
        resetPasswordRequest.code = verificationCode;
        resetPasswordRequest.mobile = mobile;
        resetPasswordRequest.password = password;
        AccountExecutor.executeResetPassword(resetPasswordRequest, getBaseExcutorCallback(new IExecutorCallback() {
            @Override
            public void success(ResponseData responseData) {
                closeProgress();
                ResetPasswordResponse resetPasswordResponse = (ResetPasswordResponse) responseData.responseBean;
                saveUserJson(resetPasswordResponse.data);
                showToast("修改成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public boolean fail(ResponseData responseData) {
                return false;
            }
        }));
    }
}
