/*
 * Lets the user choose between verifying an address, entering an invitation code, or declining,
 * and logs each choice with its own action number through logAction. Both verification routes open
 * a child screen for a result. When either child reports RESULT_OK, this screen passes RESULT_OK
 * back to its own caller and closes, so a completed verification unwinds the whole chain. Back and
 * the title's left button leave the same way, logging action 102 and using the push_up_down exit
 * animation.
 */
package com.zenrelin.huijia.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.view.account.componet.AccountViewUtils;

public class ApplyVerificationActivity extends BaseActivity {

    /**
     * These request codes only need to differ from each other so that onActivityResult can tell
     * which child returned.
     */
    private static final int REQUEST_VERIFICATION_ADDRESS = 1;
    private static final int REQUEST_INVITATION_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_verification);
        pageID = 7;
        initView();
    }

    private void initView() {
        findViewById(R.id.btn_apply_verification_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logAction(8);
                finish();
            }
        });
        findViewById(R.id.forum_verify_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logAction(7);
                AccountViewUtils.toVerificationAddressActivity(ApplyVerificationActivity.this, REQUEST_VERIFICATION_ADDRESS);
            }
        });
        findViewById(R.id.forum_have_invite_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logAction(9);
                AccountViewUtils.toInviteCodeActivity(ApplyVerificationActivity.this, REQUEST_INVITATION_CODE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes through the title-button handler so that both exits log the same action and
        // play the same animation.
        onLeftTitleImageButtonClick();
    }

    @Override
    protected void onLeftTitleImageButtonClick() {
        logAction(102);
        finish();
        overridePendingTransition(R.anim.default_anim, R.anim.push_up_down);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled child leaves this screen open, so the user can still pick the other route or
        // decline.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_VERIFICATION_ADDRESS:
                case REQUEST_INVITATION_CODE:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }
}
