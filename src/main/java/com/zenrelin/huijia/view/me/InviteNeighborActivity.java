/*
 * Screen for sharing a door invite code with neighbours. The invite id and code come from intent
 * extras. The code and the current user's community name are shown as text. A ShareUtil is built
 * once in onCreate with a title, content formatted from the community, and a link that carries the
 * invite id. The two buttons share that link through WeChat or a text message.
 */
package com.zenrelin.huijia.view.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.component.entity.User;
import com.zenrelin.huijia.framework.Config;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.util.ShareUtil;

public class InviteNeighborActivity extends BaseActivity {

    //邀请码ID
    public static final String INTENT_INVITE_CODE_ID = "INTENT_INVITE_CODE_ID";
    //邀请码
    public static final String INTENT_INVITE_CODE    = "INTENT_INVITE_CODE";

    private TextView tvInviteCode;
    private TextView tvInviteText;

    /**
     * The empty defaults remain only when there is no intent. If the intent is present but lacks
     * an extra, the field becomes null.
     */
    private String invite_id = "";
    private String invite_code = "";

    private ShareUtil shareUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.invite_neighbor, null);
        setContentView(root);
        tvInviteCode = (TextView) root.findViewById(R.id.tv_invite_neighbor_code);
        tvInviteText = (TextView) root.findViewById(R.id.tv_invite_neighbor_text);

        // onClick is a field initializer, so it is already assigned by the time onCreate runs and
        // passes it here.
        root.findViewById(R.id.btn_invite_neighbor_wechat_share).setOnClickListener(onClick);
        root.findViewById(R.id.btn_invite_neighbor_message_share).setOnClickListener(onClick);
        ViewUtils.inject(this);
        // The extras must be read before shareUtil is built, because the link embeds invite_id.
        final Intent intent = getIntent();
        if (intent != null) {
            invite_id = intent.getStringExtra(INTENT_INVITE_CODE_ID);
            invite_code = intent.getStringExtra(INTENT_INVITE_CODE);
        }
        EHomeApplication eHomeApplication = EHomeApplication.getInstance();
        User user = eHomeApplication.getNewUser();
        // The content template is formatted with community_id first and then community_name, so
        // its placeholders must expect them in that order.
        shareUtil = new ShareUtil(this,
                eHomeApplication.getNeighborShareTextTitle(),
                String.format(eHomeApplication.getNeighborShareTextContent(),user.community_id,user.community_name),
                Config.getH5HOSTS() + "/huijia/inviteneighbor.html?id="+invite_id, null);

        initView();
    }

    private void initView(){
        initTitleView(true, false, "邀请邻居");

        tvInviteCode.setText("开门邀请码："+invite_code);

        String community_name = EHomeApplication.getInstance().getNewUser().community_name;
        tvInviteText.setText("该邀请码仅适用于"+community_name);
    }

    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks on any other view id do nothing.
            switch (v.getId()){
                case R.id.btn_invite_neighbor_wechat_share:
                    shareUtil.doWechatShare(0);
                    break;
                case R.id.btn_invite_neighbor_message_share:
                    shareUtil.doMessageShare();
                    break;
            }
        }
    };
}
