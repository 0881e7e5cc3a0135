/*
 * Lets the user pick one neighbor from their community and returns that neighbor to the calling
 * page as the activity result. onCreate shows a loading state and asks CommunityExecutor for the
 * community's neighbors. serviceCallback then fills two shared lists: neighborList keeps the full
 * result, and displayList is the filtered copy the adapter renders. Typing in the list header's
 * search box rebuilds displayList from neighborList. Tapping a row puts that neighbor in the
 * result intent and finishes the activity.
 */
package com.zenrelin.huijia.view.dynamic;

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

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.CommunityExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.component.adapter.CommonAdapter;
import com.zenrelin.huijia.component.adapter.ViewHolder;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.community.CommunityNeighborsGetResponse;
import com.zenrelin.huijia.net.business.community.model.CommunityNeighborsUserModel;
import com.zenrelin.huijia.util.PictureUtil;
import com.zenrelin.huijia.view.active.ProfileActivity;

import java.util.ArrayList;
import java.util.List;

public class AtNeighborListActivity extends BaseActivity {

    /**
     * Extra key under which the chosen CommunityNeighborsUserModel is returned in the result
     * intent.
     */
    public static final String DATA_SELECTED_NEIGHBOR = "dataSelectedNeighbor";

    /**
     * The adapter is built on displayList itself, so filtering and reloading must change this list
     * in place; assigning a new list would leave the adapter showing stale data.
     */
    private List<CommunityNeighborsUserModel> displayList = new ArrayList<>(), neighborList = new ArrayList<>();

    private CommonAdapter<CommunityNeighborsUserModel> adapter;

    private IExecutorCallback serviceCallback = new IExecutorCallback() {

        @Override
        public void success(ResponseData responseData) {
            closeProgress();
            // Only a CommunityNeighborsGetResponse updates the lists; any other response just
            // closes the progress dialog.
            if (responseData != null && responseData.responseBean instanceof CommunityNeighborsGetResponse) {
                CommunityNeighborsGetResponse response = (CommunityNeighborsGetResponse) responseData.responseBean;
                List<CommunityNeighborsUserModel> user_list = response.data.user_list;
                // Both lists are cleared and refilled from the same result, so a reload replaces
                // the old data and any filtering starts again from the full list.
                displayList.clear();
                neighborList.clear();
                neighborList.addAll(user_list);
                displayList.addAll(user_list);
                // With no neighbors, a placeholder text is shown instead of the list, and no retry
                // action is offered.
                if (displayList.isEmpty()) {
                    stopLoading("暂无邻居", 0, null, null);
                } else {
                    stopLoading();
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public boolean fail(ResponseData responseData) {
            closeProgress();
            // On failure, the server message is shown with a retry button; reloadClick runs the
            // same startLoading and getNeighborListData pair that onCreate uses.
            stopLoading(responseData.resultMessage, R.drawable.common_loading_icon_network_error, "重新加载", reloadClick);
            return false;
        }
    };

    private View.OnClickListener reloadClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            startLoading();
            getNeighborListData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at_neighbor_list);
        initView();
        startLoading();
        getNeighborListData();
    }

    private void initView() {
        initTitleViewByText(true, false, "需要提醒的人", "确定");
        initListView();
    }

    private void initListView() {
        ListView lvList = (ListView) findViewById(R.id.lv_neighbor_list);
        View listHeaderView = getLayoutInflater().inflate(R.layout.at_neighbor_list_header, null);
        ((EditText) listHeaderView.findViewById(R.id.et_neighbor_list_header_keyword)).addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds displayList on every keystroke with a case-sensitive substring match on
                // the name. For example, neighbors 王明, 李明 and 张三 with the keyword 明 leave 王明 and
                // 李明; clearing the box restores all three.
                displayList.clear();
                if (TextUtils.isEmpty(s)) {
                    displayList.addAll(neighborList);
                } else {
                    for (CommunityNeighborsUserModel neighbor : neighborList) {
                        if (neighbor.name.contains(s)) {
                            displayList.add(neighbor);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The header is added before setAdapter, so the list wraps the adapter together with the
        // header. Passing false makes the header row unclickable, and row positions then count the
        // header as position 0.
        lvList.addHeaderView(listHeaderView, null, false);
        adapter = new CommonAdapter<CommunityNeighborsUserModel>(this, displayList, R.layout.at_neighbor_list_item) {

            @Override
            public void convert(ViewHolder viewHolder, final CommunityNeighborsUserModel data, Integer position) {
                PictureUtil.displayRound((ImageView) viewHolder.getView(R.id.iv_neighbor_list_item_avatar), data.avatar);
                EHomeApplication.getInstance().setVerifyIcon(data, (ImageView) viewHolder.getView(R.id.iv_neighbor_list_item_volunteer));
                viewHolder.setText(R.id.tv_neighbor_list_item_name, data.name);
            }
        };
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent resultData = new Intent();
                // getItemAtPosition goes through the header-wrapping adapter, so a position that
                // counts the header still maps to the right neighbor. Indexing displayList with
                // arg2 would be off by one.
                resultData.putExtra(DATA_SELECTED_NEIGHBOR, (CommunityNeighborsUserModel) arg0.getItemAtPosition(arg2));
                setResult(RESULT_OK, resultData);
                finish();
            }
        });
    }

    private void getNeighborListData() {
        // Requests the neighbors of the logged-in user's community; the result arrives in
        // serviceCallback.
        CommunityExecutor.sendGetNeighbors(EHomeApplication.getInstance().getNewUser().community_id, serviceCallback);
    }

    /**
     * Opens ProfileActivity for the given user id, passed under the intentUserId extra.
     */
    private void toProfileActivity(String userId) {
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("intentUserId", userId);
        startActivity(intent);
    }
}
