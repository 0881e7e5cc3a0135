/*
 * Lets the user set an account password. The input is checked with CheckEnter.checkPassword and
 * sent as a SetPasswordRequest. On success the password returned by the server is stored in shared
 * preferences, and the screen closes with RESULT_OK.
 */
package com.zenrelin.huijia.view.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.AccountExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.account.SetPasswordRequest;
import com.zenrelin.huijia.net.business.account.SetPasswordResponse;
import com.zenrelin.huijia.util.CheckEnter;
import com.zenrelin.huijia.util.LogUtil;

/**
 * 设置密码界面
 */
public class SetPasswordActivity extends BaseActivity {

    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_password);
        pageID = 5;
        initView();
    }
    @Override
    protected void onLeftTitleImageButtonClick() {
        super.onLeftTitleImageButtonClick();
        logAction(102);
    }

    private void initView(){
        initTitleView(Boolean.FALSE, Boolean.FALSE, "设置密码");
        etPassword = (EditText) findViewById(R.id.et_set_password_password);
        findViewById(R.id.btn_set_password_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkEnter();
            }
        });
    }

    private void checkEnter(){
        LogUtil.d(EHomeApplication.getInstance().getUsername());
        String password = etPassword.getText().toString();
        // Invalid input only shows a toast and sends no request. The toast describes 6 to 16
        // letters or digits, but the actual rule lives in CheckEnter.checkPassword.
        if(!CheckEnter.checkPassword(password)){
            showToast("请输入6-16位字母或数字密码");
        }else{
            //发送设置密码请求
            SetPasswordRequest setPasswordRequest = new SetPasswordRequest();
            setPasswordRequest.password = password;
            AccountExecutor.executeSetPassword(setPasswordRequest, getBaseExcutorCallback(
                    new IExecutorCallback() {
                        @Override
                        public void success(ResponseData responseData) {
                            closeProgress();
                            showToast("设置成功");
                            //保存新密码
                            saveNewPassword(((SetPasswordResponse)responseData.responseBean).data.password);
                            setResult(RESULT_OK);
                            finish();
                        }
                        @Override
                        public boolean fail(ResponseData responseData) {
                            return false;
                        }
                    }
            ));
        }
    }

    //保存新密码
    private void saveNewPassword(String password){
        // The old password is cleared first. Then "password5" and the "hasPassword5" flag are
        // written in one commit, which completes before the screen finishes.
        EHomeApplication.getInstance().clearPassword();
        EHomeApplication.getInstance().getSharedPreferences().edit()
                .putString("password5", password)
                .putBoolean("hasPassword5", Boolean.TRUE)
                .commit();
    }


}
