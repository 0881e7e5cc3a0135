/*
 * Lets the user pick neighbours from their community and invite them to the current activity.
 * Neighbours are fetched with the user's community id: an empty list shows a notice, a failure
 * shows a retry, and otherwise the adapter fills the list. Row clicks and the select-all icon both
 * change the adapter's selection, and the icon's Boolean tag and image follow whether every row is
 * selected. The invite sends the selected ids with the activity id and closes the page after the
 * user confirms the success dialog.
 */
package com.zenrelin.huijia.view.active;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.AlertDialogManager;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.ActiveExecutor;
import com.zenrelin.huijia.business.CommunityExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.active.ActiveInviteNeighborRequest;
import com.zenrelin.huijia.net.business.active.model.ActivitiesDataModel;
import com.zenrelin.huijia.net.business.community.CommunityNeighborsGetResponse;
import com.zenrelin.huijia.net.business.community.model.CommunityNeighborsDataModel;
import com.zenrelin.huijia.net.business.community.model.CommunityNeighborsUserModel;
import com.zenrelin.huijia.view.active.adapter.ActiveInviteUserAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动邀请邻居加入的Activity
 */
public class ActiveInviteUserActivity extends BaseActivity {

    /**
     * Extra key for the ActivitiesDataModel whose activity_id the invite is sent for.
     */
    public static final String INTENT_ACTIVE = "active";

    private List<CommunityNeighborsUserModel> list = new ArrayList<>();

    private ActivitiesDataModel active;// 当前活动

    private ListView listView;
    private ActiveInviteUserAdapter adapter;

    private View contentView;
    private ImageView ivAllSelect;
    private TextView tvSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatService.onEvent(ActiveInviteUserActivity.this, "Activity_invite_nb_1.4", "活动邀请邻居", 1);
        setContentView(R.layout.active_invite_user_layout);
        active = (ActivitiesDataModel) getIntent().getSerializableExtra(INTENT_ACTIVE);
        initView();
        loadData();
        // The icon's tag records whether all rows are selected. It starts false, and each click
        // flips it and sets the adapter's whole selection to match.
        ivAllSelect.setTag(false);
        ivAllSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ((Boolean) v.getTag()) {
                    adapter.selectAll(false);
                    ivAllSelect.setTag(false);
                    ivAllSelect.setImageResource(R.drawable.select_default);
                } else {
                    adapter.selectAll(true);
                    ivAllSelect.setTag(true);
                    ivAllSelect.setImageResource(R.drawable.select_focus);
                }
                // Refreshes the selected-count label, for example "3人" for three.
                tvSelected.setText(adapter.getSelectedCount() + "人");
            }
        });
    }

    private void initView() {
        initTitleView(true, false, "邀请邻居加入");
        listView = (ListView) findViewById(R.id.mListView);
        contentView = findViewById(R.id.content_layout);
        ivAllSelect = (ImageView) findViewById(R.id.iv_active_invite_user_layout_all_select);
        tvSelected = (TextView) findViewById(R.id.tv_active_invite_user_layout_selected);
    }

    private void loadData() {
        // Hides the list while loading; the retry button calls this method again.
        contentView.setVisibility(View.GONE);
        startLoading();
        CommunityExecutor.sendGetNeighbors(EHomeApplication.getInstance().getNewUser().community_id, new IExecutorCallback() {
            @Override
            public void success(ResponseData responseData) {
                stopLoading();
                CommunityNeighborsDataModel communityNeighborsDataModel = ((CommunityNeighborsGetResponse) responseData.responseBean).data;
                // The fetched list replaces the field, so the all-selected check below compares
                // against the loaded neighbours.
                list = communityNeighborsDataModel.user_list;
                if (list.isEmpty()) {
                    stopLoading("暂无邻居", 0, null, null);
                    return;
                }
                stopLoading();
                contentView.setVisibility(View.VISIBLE);

                adapter = new ActiveInviteUserAdapter(getApplicationContext(), list, screenWidth);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        adapter.check(position);
                        // Keeps the select-all icon in step: it turns on only when the selected
                        // count equals the list size, for example 5 of 5, and turns off otherwise.
                        if (adapter.getSelectedCount().equals(list.size())) {
                            ivAllSelect.setImageResource(R.drawable.select_focus);
                            ivAllSelect.setTag(true);
                        } else {
                            ivAllSelect.setImageResource(R.drawable.select_default);
                            ivAllSelect.setTag(false);
                        }
                        tvSelected.setText(adapter.getSelectedCount() + "人");
                    }
                });
            }

            @Override
            public boolean fail(ResponseData responseData) {
                // Shows the server message with a reload button that restarts loadData.
                stopLoading(responseData.resultMessage, 0, "重新加载", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadData();
                    }
                });
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any activity result makes this page report RESULT_OK and close, whatever the request or
        // result code.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 邀请邻居
     */
    public void onClickInvite(View view) {
        // An empty result means no one is selected. Otherwise its last character is dropped before
        // sending, so a result of "12,34," would go out as "12,34".
        String user_id = adapter.getResult();
        if (TextUtils.isEmpty(user_id)) {
            showToast("至少邀请一位邻居");
            return;
        } else {
            user_id = user_id.substring(0, user_id.length() - 1);
        }
        showProgressDialog();
        ActiveInviteNeighborRequest activeInviteNeighborRequest = new ActiveInviteNeighborRequest();
        activeInviteNeighborRequest.activity_id = active.activity_id;
        activeInviteNeighborRequest.user_id = user_id;
        ActiveExecutor.executeInviteNeighbor(activeInviteNeighborRequest, getBaseExcutorCallback(new IExecutorCallback() {
            @Override
            public void success(ResponseData responseData) {
                closeProgress();
                AlertDialogManager alertDialogManager = AlertDialogManager.getInstance();
                // Confirming the success dialog closes the page; cancel leaves it open.
                alertDialogManager.showTipDialog(ActiveInviteUserActivity.this, "成功邀请", "活动邀请已经成功发送", new AlertDialogManager.AlertDialogListener() {
                    @Override
                    public void onClickConfirm() {
                        finish();
                    }

                    @Override
                    public void onClickCancel() {

                    }
                }, false);
            }

            @Override
            public boolean fail(ResponseData responseData) {
                return false;
            }
        }));
    }
}
