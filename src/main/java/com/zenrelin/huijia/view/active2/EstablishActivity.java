/*
 * Collects a name, mobile number, activity title and free-text content from the user and submits
 * them as an EstablishRequest through ActiveExecutor. initView wires the form and pre-fills name
 * and mobile from the application's current user. checkEnter runs when the commit button is
 * tapped, validates the fields in order and only then sends the request.
 */
package com.zenrelin.huijia.view.active2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.ActiveExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.active.EstablishRequest;
import com.zenrelin.huijia.util.CheckEnter;

public class EstablishActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.establish);
        initView();
    }

    private EditText etUsername;
    private EditText etMobile;
    private EditText etTitle;
    private EditText etContent;

    private void initView() {
        initTitleView(true, false, "我要组织");
        etUsername = (EditText) findViewById(R.id.et_establish_username);
        etMobile = (EditText)findViewById(R.id.et_establish_mobile);
        etTitle = (EditText)findViewById(R.id.et_establish_title);
        etContent = (EditText)findViewById(R.id.et_establish_content);
        findViewById(R.id.btn_establish_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkEnter();
            }
        });
        // Pre-filling uses EHomeApplication.getInstance().getNewUser(), so the user can submit
        // without retyping details that are already known.
        etUsername.setText(EHomeApplication.getInstance().getNewUser().name);
        etMobile.setText(EHomeApplication.getInstance().getNewUser().mobile);
    }

    /**
     * Checks stop at the first failure with a toast and no request: an empty trimmed name, then a
     * mobile rejected by CheckEnter.checkMobile, then an empty trimmed title. For example, a name
     * of only spaces trims to "" and stops here.
     */
    private void checkEnter(){
        String username = etUsername.getText().toString().trim();
        if(TextUtils.isEmpty(username)){
            showToast("请输入您的姓名");
            return;
        }
        String phone = etMobile.getText().toString().trim();
        if(!CheckEnter.checkMobile(phone)){
            showToast("请输入正确的手机号");
            return;
        }
        String title = etTitle.getText().toString().trim();
        if(TextUtils.isEmpty(title)){
            showToast("请输入活动主题");
            return;
        }
        // The progress dialog opens only after every check has passed, and the success callback
        // closes it.
        showProgressDialog();
        EstablishRequest request = new EstablishRequest();
        // Content is neither trimmed nor checked, so an empty body is still sent. The other fields
        // carry the trimmed values that were checked above.
        request.content = etContent.getText().toString();
        request.mobile = phone;
        request.name = username;
        request.title = title;
        // The callback is wrapped by getBaseExcutorCallback. On success the dialog closes, a toast
        // confirms, and the activity finishes so the user returns to the previous screen.
        ActiveExecutor.executeEstablish(request, getBaseExcutorCallback(new IExecutorCallback() {
            @Override
            public void success(ResponseData responseData) {
                closeProgress();
                showToast("提交成功~");
                finish();
            }

            @Override
            public boolean fail(ResponseData responseData) {
                return false;
            }
        }));

    }
}
