/*
 * Searches communities in the city given by the intent and returns the tapped one as a Community3
 * extra under DATA_COMMUNITY. Every keyword edit, pull-to-refresh and load-more goes through
 * getCommunityListData, which sends the keyword, the city, a page size of 20 and the current
 * cursor. An empty cursor asks for a fresh first page. The response either replaces or extends the
 * communities list behind the adapter, and its cursor is stored for the next load-more. While a
 * request is in flight the list listener is detached; both success and fail re-attach it and stop
 * the pull indicators.
 */
package com.zenrelin.huijia.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.AccountExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.component.adapter.CommonAdapter;
import com.zenrelin.huijia.component.adapter.ViewHolder;
import com.zenrelin.huijia.component.entity.Community3;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.account.SelectCommunityRequest;
import com.zenrelin.huijia.net.business.account.SelectCommunityResponse;
import com.zenrelin.huijia.third.view.XListView;
import com.zenrelin.huijia.view.account.componet.AccountViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchCommunityActivity extends BaseActivity implements XListView.IXListViewListener {

    public final static String DATA_COMMUNITY = "dataCommunity";
    /**
     * Intent extra key for the city name, which is sent in every request and matched against the
     * located city.
     */
    public final static String INTENT_CITY = "intentCity";

    private EditText etKeyword;
    private XListView lvCommunityList;
    private List<Community3> communities;
    private CommonAdapter<Community3> communityAdapter;
    private String city;
    /**
     * Paging token from the server; setting it to "" makes the next response replace the list
     * instead of being appended.
     */
    private String cursor = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_community);
        city = getIntent().getStringExtra(INTENT_CITY);
        initView();
    }

    private void initView() {
        etKeyword = (EditText) findViewById(R.id.et_search_community_keyword);
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change starts a new first-page search with the whole current text,
                // including an empty one.
                cursor = "";
                getCommunityListData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        findViewById(R.id.tv_search_community_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Asks for the soft keyboard to be shown when the window takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        initListView();
    }
    /**
     * The header reuses the community picker layout with its city section hidden, and tapping the
     * footer opens feedback with "2". Both are added as non-selectable and before setAdapter, as
     * ListView requires on older platform versions.
     */
    private void initListView() {
        lvCommunityList = (XListView) findViewById(R.id.lv_search_community_list);
        View headerView = getLayoutInflater().inflate(R.layout.select_xq_lv_header, null);
        headerView.findViewById(R.id.ll_select_xq_lv_header_city_wrapper).setVisibility(View.GONE);
        View footerView = getLayoutInflater().inflate(R.layout.select_xq_lv_footer, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountViewUtils.toFeedbackActivity(SearchCommunityActivity.this, "2");
            }
        });
        lvCommunityList.addHeaderView(headerView, null, false);
        lvCommunityList.addFooterView(footerView, null, false);
        lvCommunityList.setPullLoadEnable(true);
        lvCommunityList.setPullRefreshEnable(true);
        lvCommunityList.setXListViewListener(this);
        lvCommunityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent data = new Intent();
                // getItemAtPosition goes through the ListView's header-aware adapter, so the
                // header offset is already accounted for and the position maps to the right
                // Community3.
                data.putExtra(SearchCommunityActivity.DATA_COMMUNITY, (Community3) adapterView.getItemAtPosition(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // This list is shared with the adapter; changes appear only after notifyDataSetChanged.
        communities = new ArrayList<>();
        communityAdapter = new CommonAdapter<Community3>(this, communities, R.layout.select_xq_lv_item) {
            @Override
            public void convert(ViewHolder holder, Community3 item, Integer position) {
                holder.setText(R.id.tv_select_xq_lv_item_name, item.name);
                holder.setText(R.id.tv_select_xq_lv_item_address, item.address);
            }
        };
        lvCommunityList.setAdapter(communityAdapter);
    }

    @Override
    public void onRefresh() {
        // Detaching the listener stops further pulls from firing another request until the current
        // one returns. Refresh clears the cursor so page one is fetched again.
        lvCommunityList.setXListViewListener(null);
        cursor = "";
        getCommunityListData(etKeyword.getText().toString());
    }

    @Override
    public void onLoadMore() {
        // Load-more keeps the cursor, so the server returns the page after the last one loaded.
        lvCommunityList.setXListViewListener(null);
        getCommunityListData(etKeyword.getText().toString());
    }

    private void getCommunityListData(String keyword) {
        String latitude = null;
        String longitude = null;
        // Coordinates are sent only when the app's located city is non-empty and contains the
        // requested city name, for example a located "X City" with city "X". Otherwise lat and lon
        // stay null.
        if (!TextUtils.isEmpty(EHomeApplication.getInstance().getLocationCity()) && EHomeApplication.getInstance().getLocationCity().contains(city)) {
            latitude = EHomeApplication.getInstance().getLocationLatitude();
            longitude = EHomeApplication.getInstance().getLocationLongitude();
        }
        SelectCommunityRequest selectCommunityRequest = new SelectCommunityRequest();
        selectCommunityRequest.city = city;
        selectCommunityRequest.keyword = keyword;
        selectCommunityRequest.lat = latitude;
        selectCommunityRequest.lon = longitude;
        selectCommunityRequest.limit = "20";
        selectCommunityRequest.cursor = cursor;
        AccountExecutor.executeSelectCommunity(selectCommunityRequest, getBaseExcutorCallback(new IExecutorCallback() {
            @Override
            public void success(ResponseData responseData) {
                closeProgress();
                lvCommunityList.setXListViewListener(SearchCommunityActivity.this);
                SelectCommunityResponse selectCommunityResponse = (SelectCommunityResponse) responseData.responseBean;
                List<Community3> resultData = selectCommunityResponse.data.community_list;
                lvCommunityList.stopLoadMore();
                lvCommunityList.stopRefresh();
                // An empty cursor at response time marks a first-page request, so the old rows are
                // dropped before the new ones are added.
                if (TextUtils.isEmpty(cursor)) {
                    communities.clear();
                }
                // The list is hidden only when nothing was loaded before and nothing came back; in
                // that case the cursor is left unchanged.
                if (communities.isEmpty() && resultData.isEmpty()) {
                    lvCommunityList.setVisibility(View.GONE);
                } else {
                    lvCommunityList.setVisibility(View.VISIBLE);
                    // Both pulls are re-enabled before the size check, so a full page of 20 turns
                    // load-more back on after an earlier short page had turned it off.
                    lvCommunityList.setPullLoadEnable(true);
                    lvCommunityList.setPullRefreshEnable(true);
                    cursor = selectCommunityResponse.data.cursor;
                    if (resultData.size() < 20) {
                        // 如果当前返回结果集的大小小于请求数，证明再上拉的时候就不应该再请求了
                        lvCommunityList.setPullLoadEnable(false);
                    }
                    communities.addAll(resultData);
                }
                communityAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean fail(ResponseData responseData) {
                // Restores the listener and stops both indicators, leaving the rows and the cursor
                // as they were, then returns true.
                closeProgress();
                lvCommunityList.setXListViewListener(SearchCommunityActivity.this);
                lvCommunityList.stopLoadMore();
                lvCommunityList.stopRefresh();
                return true;
            }
        }));
    }
}
