/*
 * Lets the user change their name. The field is filled from the current user, and the title's
 * right button sends the new name to the server. On success the returned user data is saved,
 * RESULT_OK is set and the screen closes, so a caller that started it for a result can refresh. An
 * empty entry is rejected locally with a toast and sends nothing.
 */
package com.zenrelin.huijia.view.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.AccountExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.account.UpdateUserInfoRequest;
import com.zenrelin.huijia.net.business.account.UpdateUserInfoResponse;

public class EditNameActivity extends BaseActivity{

    private EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_name);
        initView();
    }

    private void initView(){
        initTitleViewByText(true, true,  "编辑姓名", "保存");
        etName = (EditText) findViewById(R.id.et_edit_name);
        etName.setText(EHomeApplication.getInstance().getNewUser().name);
        // Puts the cursor after the prefilled text so typing appends to it.
        etName.setSelection(etName.getText().length());
    }

    /**
     * The right title button, labelled 保存, is the save action.
     */
    @Override
    protected void onRightTitleImageButtonClick() {
        checkEnter();
    }

    private void checkEnter(){
        String name = etName.getText().toString();

        // isEmpty catches null and zero length only, so a name made only of spaces passes and is
        // sent.
        if(TextUtils.isEmpty(name)){
            showToast("请输入姓名");
        }
        else{
            // Progress is closed only in success. fail returns false without closing it here.
            showProgressDialog();

            UpdateUserInfoRequest updateUserInfoRequest = new UpdateUserInfoRequest();
            updateUserInfoRequest.name = name;
            AccountExecutor.executeUpdateUserInfo(updateUserInfoRequest, getBaseExcutorCallback(new IExecutorCallback() {
                @Override
                public void success(ResponseData responseData) {
                    closeProgress();
                    showToast("修改成功");
                    // The user data returned by the server is saved locally before the result is
                    // set and the screen closes.
                    saveUserJson(((UpdateUserInfoResponse) responseData.responseBean).data);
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
}
