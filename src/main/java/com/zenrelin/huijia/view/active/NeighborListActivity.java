/*
 * Shows the current user's community neighbours as a searchable list, with talent entries grouped
 * ahead of ordinary residents. onCreate starts the loading view and requests neighbours, and
 * serviceCallback fills three shared lists, then builds the list view. The header's search box
 * filters into searchList, which is the list the adapter draws. Section labels are placeholder
 * entries with user_id "-1", drawn as short grey rows. The title's right button opens an invite
 * page, either from a stored URL or by fetching an invite code first.
 */
package com.zenrelin.huijia.view.active;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.AccountExecutor;
import com.zenrelin.huijia.business.CommunityExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.component.adapter.CommonAdapter;
import com.zenrelin.huijia.component.adapter.ViewHolder;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.account.InviteCodeGetResponse;
import com.zenrelin.huijia.net.business.community.CommunityNeighborsGetResponse;
import com.zenrelin.huijia.net.business.community.model.CommunityNeighborsUserModel;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.DeviceUtil;
import com.zenrelin.huijia.util.PictureUtil;
import com.zenrelin.huijia.util.WebUtil;
import com.zenrelin.huijia.view.forum.ForumPageExchangeManager;
import com.zenrelin.huijia.view.forum.component.ForumViewUtils;
import com.zenrelin.huijia.view.me.InviteNeighborActivity;

import java.util.ArrayList;
import java.util.List;

public class NeighborListActivity extends BaseActivity {
    /**
     * Created in initListView around searchList itself, so edits to searchList appear once
     * notifyDataSetChanged is called; it stays null until the first successful load.
     */
    private CommonAdapter<CommunityNeighborsUserModel> adapter;

    /**
     * Kept so a later rebuild can remove the old header before adding a new one, leaving only one
     * search box on the list.
     */
    private View listHeaderView;
    /**
     * Rows the adapter shows: all of neighborList, or the subset that matches the current keyword.
     */
    private List<CommunityNeighborsUserModel> searchList = new ArrayList<>();
    /**
     * Full list including label rows, copied back into searchList when the keyword is cleared.
     */
    private List<CommunityNeighborsUserModel> neighborList = new ArrayList<>();
    /**
     * Holds the same entries as neighborList; the keyword filter scans this list.
     */
    private List<CommunityNeighborsUserModel> originLsit = new ArrayList<>();

    /**
     * Starts as the user's community_id and is replaced by the response's group_id; the chat entry
     * passes it on.
     */
    private String groupId;
    private String groupName;
    /**
     * Passed to ForumViewUtils.verifyProxy and matched in onActivityResult to resume the invite
     * flow.
     */
    public static final int REUQEST_VERIFY = 136;

    // 获取达人和社区邻居信息
    private IExecutorCallback serviceCallback = new IExecutorCallback() {
        @Override
        public void success(ResponseData responseData) {
            // A missing or foreign response bean returns early, so the loading state is left as it
            // was.
            if (responseData.responseBean == null || !(responseData.responseBean instanceof CommunityNeighborsGetResponse)) {
                return;
            }
            CommunityNeighborsGetResponse response = (CommunityNeighborsGetResponse) responseData.responseBean;
            List<CommunityNeighborsUserModel> talentList = response.data.talent_list;
            List<CommunityNeighborsUserModel> normalList = response.data.user_list;
            // Labels are added only when talents exist, and the neighbour label only when both
            // lists are non-empty. Example: 2 talents and 5 users give 9 rows (label, 2 talents,
            // label, 5 users); 0 talents and 5 users give just the 5 users, with no label.
            if (talentList.size() > 0) {
                CommunityNeighborsUserModel indexTalent = new CommunityNeighborsUserModel();
                indexTalent.user_id = "-1";
                indexTalent.name = "社区达人";
                talentList.add(0,indexTalent);
                if (normalList.size() > 0) {
                    CommunityNeighborsUserModel indexNormal = new CommunityNeighborsUserModel();
                    indexNormal.user_id = "-1";
                    indexNormal.name = "小区邻居";
                    normalList.add(0,indexNormal);
                }
            }
            // Clearing first makes a retry or reload replace the data instead of appending to it.
            searchList.clear();
            neighborList.clear();
            originLsit.clear();
            originLsit.addAll(talentList);
            originLsit.addAll(normalList);
            neighborList.addAll(talentList);
            neighborList.addAll(normalList);
            searchList.addAll(neighborList);
            groupId = response.data.group_id;
            groupName = EHomeApplication.getInstance().getNewUser().community_name;
            // With no group id the chat entry is hidden, since its click needs groupId.
            if(TextUtils.isEmpty(groupId)){
                findViewById(R.id.tv_neighbor_list_message).setVisibility(View.GONE);
            }
            // Labels are only added to non-empty lists, so this is empty only when the server
            // returned no users at all.
            if (originLsit.isEmpty()) {
                stopLoading("暂无邻居",0,null,null);
            } else {
                // Runs on every successful load and rebuilds the header, adapter and click
                // listener each time.
                initListView();
                stopLoading();
            }

        }

        @Override
        public boolean fail(ResponseData responseData) {
            // Shows the server message with a retry button that restarts the loading view and
            // sends the same request again.
            stopLoading(responseData.resultMessage, R.drawable.common_loading_icon_network_error, "重新加载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoading();
                    getNeighborListData();
                }
            });
            return false;
        }
    };

    private IExecutorCallback getInviteCodeCallback = new IExecutorCallback() {
        @Override
        public void success(ResponseData responseData) {
            // Closes the dialog opened in onRightTitleImageButtonClick before any other step; the
            // fail path does the same.
            closeProgress();
            if (responseData.responseBean != null && responseData.responseBean instanceof InviteCodeGetResponse) {
                InviteCodeGetResponse response = (InviteCodeGetResponse) responseData.responseBean;
                Intent intent = new Intent(NeighborListActivity.this, InviteNeighborActivity.class);
                // Without data the invite screen still opens, just with no code extras.
                if (response.data != null) {
                    intent.putExtra("INTENT_INVITE_CODE_ID", response.data.invitation_id);
                    intent.putExtra("INTENT_INVITE_CODE", response.data.invite_code);
                }
                startActivity(intent);
            }
        }

        @Override
        public boolean fail(ResponseData responseData) {
            closeProgress();
            CommonUtil.showToast(responseData.resultMessage);
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageID = 1030;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neighbor_list);
        StatService.onEvent(this,"Neighbour_list_1.4","邻居列表",1);
        // Preset here so groupId has a value before the response arrives to replace it.
        groupId = EHomeApplication.getInstance().getNewUser().community_id;
        initView();
        startLoading();
        getNeighborListData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        // The right title button reads "邀请", and its clicks arrive in
        // onRightTitleImageButtonClick.
        initTitleViewByText(true, true, "小区邻居", "邀请");
        findViewById(R.id.tv_neighbor_list_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logAction(3);
                // Uses groupId and groupName as they are at click time; groupName is only set once
                // a load succeeds.
                ForumPageExchangeManager.jumpToCommunityChat(NeighborListActivity.this, "", groupId, groupName,2);
            }
        });
    }
    @Override
    protected void onRightTitleImageButtonClick() {
        logAction(1);
        // Goes on only when verifyProxy returns false; REUQEST_VERIFY is passed along so that a
        // verification result comes back through onActivityResult.
        if (!ForumViewUtils.verifyProxy(this, REUQEST_VERIFY)) {
            // A stored invite URL takes precedence over fetching a code; a missing stored title
            // falls back to "邀请邻居".
            String url = EHomeApplication.getInstance().getSharedPreferences().getString("INVITE_CODE5", null);
            String title = EHomeApplication.getInstance().getSharedPreferences().getString("INVITE_CODE_TITLE5", null);
            if(TextUtils.isEmpty(title)){
                title = "邀请邻居";
            }
            if (!TextUtils.isEmpty(url)) {
                WebUtil.loadURL(this,url,title);
            } else {
                showProgressDialog();
                // The progress dialog stays up until getInviteCodeCallback closes it on either
                // success or failure.
                AccountExecutor.sendGetInviteCode(getBaseExcutorCallback(getInviteCodeCallback));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for REUQEST_VERIFY re-enters the invite handler, which then runs its
        // checks again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REUQEST_VERIFY:
                    onRightTitleImageButtonClick();
                    break;
                default:

                    break;
            }
        }
    }

    private void initListView() {
        ListView lvList = (ListView) findViewById(R.id.lv_neighbor_list);

        // Removes the header from an earlier load; on the first call listHeaderView has not been
        // inflated yet.
        lvList.removeHeaderView(listHeaderView);
        listHeaderView = getLayoutInflater().inflate(R.layout.neighbor_list_header, null);

        ((EditText) listHeaderView.findViewById(R.id.et_neighbor_list_header_keyword)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds searchList on every keystroke. An empty keyword restores the full list
                // with its labels; otherwise each entry of originLsit whose search_keyword
                // contains the text as a case-sensitive substring is kept, in order. Example:
                // typing "王" keeps only the entries whose search_keyword holds "王".
                searchList.clear();
                if (TextUtils.isEmpty(s)) {
                    searchList.addAll(neighborList);
                } else {
                    for (CommunityNeighborsUserModel neighbor : originLsit) {
                        if(neighbor.search_keyword.contains(s)){
                            searchList.add(neighbor);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Added as not selectable, so taps on the search box do not reach the item click listener.
        lvList.addHeaderView(listHeaderView, null, false);
        adapter = new CommonAdapter<CommunityNeighborsUserModel>(this, searchList, R.layout.community_neighbor_talent_item) {
            @Override
            public void convert(ViewHolder viewHolder, CommunityNeighborsUserModel data, Integer position) {

                ImageView user_icon = viewHolder.getView(R.id.iv_neighbor_item_icon);
                TextView user_name = viewHolder.getView(R.id.tv_neighbor_talent_name);
                TextView talent_desc = viewHolder.getView(R.id.tv_neighbor_talent_desc);
                ImageView talent_icon = viewHolder.getView(R.id.iv_neighbor_item_volunteer);

                // Label rows (user_id "-1") hide the icons and description and show only the name.
                if (!"-1".equals(data.user_id)) {
                    user_icon.setVisibility(View.VISIBLE);
                    talent_icon.setVisibility(View.VISIBLE);
                    user_name.setVisibility(View.VISIBLE);
                    ForumViewUtils.setTalentIcon(talent_icon,data.verify_type);
                    PictureUtil.displayRound(user_icon, data.avatar);
                    user_name.setText(data.name);
                    if(ForumViewUtils.isUserTalent(data.verify_type)){
                        talent_desc.setText(data.hobbies);
                        if(!TextUtils.isEmpty(data.hobbies)){
                            talent_desc.setVisibility(View.VISIBLE);
                        }else{
                            talent_desc.setVisibility(View.GONE);
                        }
                    }else{
                        talent_desc.setVisibility(View.GONE);
                    }
                    // Background and height are set on both branches because recycled row views
                    // can switch between label and user rows: 65dp for users, 40dp for labels.
                    viewHolder.getConvertView().setBackgroundResource(R.drawable.common_white_bg_selector);
                    viewHolder.getConvertView().getLayoutParams().height = DeviceUtil.getPixelFromDip(65);
                } else {
                    user_icon.setVisibility(View.GONE);
                    talent_icon.setVisibility(View.GONE);
                    talent_desc.setVisibility(View.GONE);
                    user_name.setText(data.name);
                    user_name.setVisibility(View.VISIBLE);

                    viewHolder.getConvertView().setBackgroundResource(R.color.bg_color);
                    viewHolder.getConvertView().getLayoutParams().height = DeviceUtil.getPixelFromDip(40);
                }

            }

        };
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                logAction(2);
                // getItemAtPosition allows for the header offset, so position maps to the right
                // entry in searchList.
                Object ob = parent.getItemAtPosition(position);
                if (ob != null && ob instanceof CommunityNeighborsUserModel) {
                    ForumPageExchangeManager.jumpToUserDetail(NeighborListActivity.this, ((CommunityNeighborsUserModel) ob).user_id);
                }
            }
        });
    }

    private void getNeighborListData() {
        // Always requests by the user's community_id, not by groupId, and passes serviceCallback
        // unwrapped.
        CommunityExecutor.sendGetNeighbors(EHomeApplication.getInstance().getNewUser().community_id, serviceCallback);
    }
}
