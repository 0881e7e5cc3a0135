/*
 * Sends the invitation code the user typed through AccountExecutor and, on success, stores the
 * returned user data and picks the next screen from the application's login status. Empty input
 * stops with a toast before any request is made. On success, a login status of 3 combined with a
 * new user whose community_id is "0" opens community selection, and status 2 opens address
 * verification. In every success case the screen then sets RESULT_OK and finishes. Failures are
 * only logged, and everything else is left to the callback wrapper from getBaseExcutorCallback.
 */
package com.zenrelin.huijia.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.AccountExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.account.InviteCodeRequest;
import com.zenrelin.huijia.net.business.account.InviteCodeResponse;
import com.zenrelin.huijia.net.business.account.model.InviteCodeDataModel;
import com.zenrelin.huijia.view.account.componet.AccountViewUtils;

import java.util.ArrayList;

public class InvitationCodeActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell the community-selection result from the
     * address-verification result.
     */
    private static final int REQUEST_SELECT_COMMUNITY = 1;
    private static final int REQUEST_VERIFICATION_ADDRESS = 2;
    private EditText etInvitationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitation_code);
        StatService.onEvent(this, "Log_ver_invite_1.6", "邀请码认证", 1);
        pageID = 8;
        initView();
    }

    @Override
    protected void onLeftTitleImageButtonClick() {
        logAction(102);
        super.onLeftTitleImageButtonClick();
    }

    private void initView() {
        initTitleView(true, false, "开门邀请码");

        etInvitationCode = (EditText) findViewById(R.id.et_invitation_code);
        findViewById(R.id.btn_invitation_code_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyBoard();
                checkEnter();
            }
        });
    }

    /**
     * The raw text is not trimmed, so input made only of spaces passes the emptiness check and is
     * sent as the code.
     */
    private void checkEnter() {
        String invitationCode = etInvitationCode.getText().toString();
        if (TextUtils.isEmpty(invitationCode)) {
            showToast("请输入开门邀请码");
            return;
        }
        // The attempt is logged as action 10 with the entered code. The outcome is logged later as
        // action 10 with "1" for success or "0" for failure.
        logAction(10, 103, invitationCode);
        showProgressDialog();
        InviteCodeRequest inviteCodeRequest = new InviteCodeRequest();
        inviteCodeRequest.invite_code = invitationCode;
        AccountExecutor.executeInviteCode(inviteCodeRequest, getBaseExcutorCallback(new IExecutorCallback() {
            @Override
            public void success(ResponseData responseData) {
                logAction(10, 101, "1");
                closeProgress();
                // The cast assumes the executor delivers an InviteCodeResponse for this request.
                InviteCodeDataModel inviteCodeDataModel = ((InviteCodeResponse) responseData.responseBean).data;
                // The user data is saved before the login status and the new user's community are
                // read below.
                saveUserJson(inviteCodeDataModel.user_info);
                // Example: status 3 with community_id "0" opens community selection; status 2
                // opens address verification; status 3 with any other community_id, or any other
                // status, opens nothing.
                if (EHomeApplication.getInstance().getUserLoginStatus() == 3 && "0".equals(EHomeApplication.getInstance().getNewUser().community_id)) {
                    toSelectCommunityActivity(inviteCodeDataModel.community_names, inviteCodeDataModel.city);
                } else if (EHomeApplication.getInstance().getUserLoginStatus() == 2) {
                    AccountViewUtils.toVerificationAddressActivity(InvitationCodeActivity.this, REQUEST_VERIFICATION_ADDRESS);
                }
                // Reached on every success path, including right after a child screen has been
                // started.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public boolean fail(ResponseData responseData) {
                logAction(10, 101, "0");
                return false;
            }
        }));
    }

    private void toSelectCommunityActivity(ArrayList<String> communityNames, String cityName) {
        Intent intent = new Intent(this, SelectCommunityActivity.class);
        intent.putExtra("intentIsUpdateUserInfo", true);
        startActivityForResult(intent, REQUEST_SELECT_COMMUNITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A successful community selection is accepted with no further action, while a
                // successful address verification is forwarded to the caller and closes this
                // screen.
                case REQUEST_SELECT_COMMUNITY:
                    break;
                case REQUEST_VERIFICATION_ADDRESS:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }
}
