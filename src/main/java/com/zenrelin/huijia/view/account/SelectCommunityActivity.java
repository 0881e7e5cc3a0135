/*
 * Shows a paged server list of residential communities for one city and lets the user pick one,
 * either from the list or through the search screen. On creation it reads two intent flags, picks
 * a default city from the located city, builds the list and requests the first page.
 * getCommunityListData sends the shared cursor and the selected city, and its callbacks either
 * replace the rows or append to them, then store the next cursor. Pull gestures are detached while
 * a request runs and reattached in both callbacks. Every pick goes through doSelected, which
 * either returns the community to the caller or uploads it as the user's community first.
 */
package com.zenrelin.huijia.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.AlertDialogManager;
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
import com.zenrelin.huijia.net.business.account.UpdateUserInfoRequest;
import com.zenrelin.huijia.net.business.account.UpdateUserInfoResponse;
import com.zenrelin.huijia.third.view.XListView;
import com.zenrelin.huijia.view.account.componet.AccountViewUtils;
import com.zenrelin.huijia.view.active2.ActiveFragment;

import java.util.ArrayList;
import java.util.List;

public class SelectCommunityActivity extends BaseActivity implements XListView.IXListViewListener {

    private static final int REQUEST_SEARCH_COMMUNITY = 1;//搜索小区
    private static final int REQUEST_SELECT_CITY = 2;//选择城市

    private XListView lvCommunityList;//主控件
    /**
     * Also the city filter for every list request. The city picker result replaces it, and
     * location coordinates are sent only when the located city contains it.
     */
    private String city;//城市，定位到昆明显示昆明，其余显示上海
    private TextView tvCity;//显示城市，在屏幕上显示


    public static final String DATA_COMMUNITY = "dataCommunity";

    //ActionType的枚举
    public static final String INTENT_ACTION_TYPE = "intentActionType";
    @Deprecated
    public static final String ACTION_TYPE_MY_COMMUNITY = "actionTypeMyCommunity";
    @Deprecated
    public static final String ACTION_TYPE_ACTIVE = "actionTypeActive";
    @Deprecated
    public static final String INTENT_IS_SHOW_BACK = "intentIsShowBack";
    public static final String INTENT_IS_SHOW_CITY = "intentIsShowCity";

    //传递参数
    public static final String INTENT_IS_UPDATE_USER_INFO = "intentIsUpdateUserInfo";
    /**
     * Boxed Booleans, so initIntentValue must fill them before initView runs, because
     * initListHeaderView unboxes isShowCity and would throw on null.
     */
    private Boolean isUpdateUserInfo;//开关布尔值
    private Boolean isShowToast;//开关布尔值
    private Boolean isShowCity;//开关布尔值

    /**
     * Paging position. Empty means the next request is for the first page. After each successful
     * load it holds the next cursor the server returned, and an empty value there means no further
     * pages.
     */
    private String cursor = "";
    /**
     * Backing list shared with communityAdapter. It is cleared and appended in place, followed by
     * notifyDataSetChanged, so it must not be reassigned.
     */
    private List<Community3> communities;
    private CommonAdapter<Community3> communityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_xq);
        pageID = 16;

        // Must run before initView. City must also be set first, because the title and the header
        // both read it.
        initIntentValue();

        //根据定位城市判断默认的城市，默认为上海
        if(!TextUtils.isEmpty(EHomeApplication.getInstance().getLocationCity()) && EHomeApplication.getInstance().getLocationCity().contains("昆明")){
            city = "昆明";
        }else{
            city = "上海";
        }
        initView();
        startLoading();
        // An empty keyword asks for the whole city. Every call in this class passes an empty
        // string.
        getCommunityListData("");
    }

    @Override
    protected void onLeftTitleImageButtonClick(){
        logAction(102);
        super.onLeftTitleImageButtonClick();
    }

    private void initIntentValue(){
        //是否需要更新用户信息
        isUpdateUserInfo = getIntent().getBooleanExtra(INTENT_IS_UPDATE_USER_INFO, false);
        //是否在列表头部显示城市
        isShowCity = getIntent().getBooleanExtra(INTENT_IS_SHOW_CITY, false);
    }

    private void initView(){
        initTitleViewByText(Boolean.TRUE, Boolean.TRUE, "选择小区", city);
        //此处设置右上角的城市名字
        tvTitleRight.setText(city);
        tvTitleRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.active_bottom_jt_icon, 0);
        tvTitleRight.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.margin_5));

        initListView();

        //点击搜索框，跳转到搜索小区
        findViewById(R.id.ll_select_xq_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSearchCommunityActivity();
            }
        });
    }

    /**
     * Opens the city picker with the current city. The chosen city comes back under
     * "dataSelectedCity" and is handled in onActivityResult.
     */
    @Override
    protected void onRightTitleImageButtonClick() {
        Intent intent = new Intent(SelectCommunityActivity.this, SelectCityActivity.class);
        intent.putExtra("intentSelectedCity", city);
        startActivityForResult(intent, REQUEST_SELECT_CITY);
    }

    private void initListView(){
        lvCommunityList = (XListView) findViewById(R.id.lv_select_xq_list);
        View footerView = getLayoutInflater().inflate(R.layout.select_xq_lv_footer, null);//加载附加布局
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logAction(12);
                AccountViewUtils.toFeedbackActivity(SelectCommunityActivity.this, "2");
            }
        });
        // The false flags keep the header and footer from being clickable items. Because of this,
        // onItemClick fetches the row through getItemAtPosition, since position i also counts
        // header rows.
        lvCommunityList.addHeaderView(initListHeaderView(),null,false);
        lvCommunityList.addFooterView(footerView, null, false);
        lvCommunityList.setPullLoadEnable(true);
        lvCommunityList.setPullRefreshEnable(true);
        lvCommunityList.setXListViewListener(this);
        lvCommunityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                doSelected((Community3) adapterView.getItemAtPosition(i));
            }
        });
        communities = new ArrayList<>();
        communityAdapter = new CommonAdapter<Community3>(this, communities, R.layout.select_xq_lv_item) {
            @Override
            public void convert(ViewHolder viewHolder, Community3 community3, Integer integer) {
                viewHolder.setText(R.id.tv_select_xq_lv_item_name, community3.name);
                viewHolder.setText(R.id.tv_select_xq_lv_item_address, community3.address);
            }
        };
        lvCommunityList.setAdapter(communityAdapter);
    }

    private View initListHeaderView(){
        View headerView = getLayoutInflater().inflate(R.layout.select_xq_lv_header, null);//加载头部布局
        // When the flag is off, tvCity stays null, which is why onActivityResult null-checks it.
        if(isShowCity){
            tvCity = (TextView) headerView.findViewById(R.id.tv_select_xq_lv_header_city);
            tvCity.setText(city);
            tvCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the header city picks the whole city with no community. It clears
                    // the stored community, records the city with an empty community ID, persists
                    // the city under "city5" and closes without setting a result.
                    ActiveFragment.isRefreshActiveList = true;
                    //清空本地缓存小区
                    EHomeApplication.getInstance().clearLocalCommunity();
                    EHomeApplication.getInstance().customSelectCity = city;
                    EHomeApplication.getInstance().customSelectCommunityID = "";
                    EHomeApplication.getInstance().getSharedPreferences().edit()
                            .putString("city5", city)
                            .commit();
                    finish();
                }
            });
            //城市布局
            headerView.findViewById(R.id.ll_select_xq_lv_header_city_wrapper).setVisibility(View.VISIBLE);
        } else {
            //城市布局
            headerView.findViewById(R.id.ll_select_xq_lv_header_city_wrapper).setVisibility(View.GONE);
        }
        return headerView;
    }

    @Override
    public void onRefresh() {
        // Detaching the listener stops another pull from firing a second request while this one
        // runs. Both callbacks reattach it.
        lvCommunityList.setXListViewListener(null);
        // With the cursor reset, the success callback clears the old rows instead of appending.
        cursor = "";
        getCommunityListData("");
    }
    @Override
    public void onLoadMore() {
        // Keeps the current cursor, so the returned page is appended after the existing rows.
        lvCommunityList.setXListViewListener(null);
        getCommunityListData("");
    }

    private void toSearchCommunityActivity() {
        Intent intent = new Intent(SelectCommunityActivity.this, SearchCommunityActivity.class);
        intent.putExtra("intentCity", city);
        startActivityForResult(intent, REQUEST_SEARCH_COMMUNITY);
    }

    /**
     * District is sent as the search keyword. The current cursor decides whether this is a first
     * page or a following page.
     */
    private void getCommunityListData(String district){
        String latitude = null;
        String longitude = null;
        // Coordinates are attached only when the located city contains the selected city. For
        // example, a location of "昆明市" with city "昆明" sends latitude and longitude, but after
        // picking "上海" both stay null.
        if (!TextUtils.isEmpty(EHomeApplication.getInstance().getLocationCity()) && EHomeApplication.getInstance().getLocationCity().contains(city)) {
            //获取纬度值
            latitude = EHomeApplication.getInstance().getLocationLatitude();
            //获取经度值
            longitude = EHomeApplication.getInstance().getLocationLongitude();
        }
        //定位城市与所选城市一致时，请求中加入用户的位置信息
        SelectCommunityRequest selectCommunityRequest = new SelectCommunityRequest();
        selectCommunityRequest.city = city;
        selectCommunityRequest.keyword = district;
        selectCommunityRequest.lat = latitude;
        selectCommunityRequest.lon = longitude;
        // Page size of 20 rows per request.
        selectCommunityRequest.limit = "20";
        selectCommunityRequest.cursor = cursor;
        AccountExecutor.executeSelectCommunity(selectCommunityRequest, getBaseExcutorCallback(
                new IExecutorCallback() {
                    @Override
                    public void success(ResponseData responseData) {
                        closeProgress();
                        lvCommunityList.setXListViewListener(SelectCommunityActivity.this);
                        SelectCommunityResponse selectCommunityResponse = (SelectCommunityResponse) responseData.responseBean;
                        List<Community3> resultData = selectCommunityResponse.data.community_list;
                        lvCommunityList.stopLoadMore();
                        lvCommunityList.stopRefresh();

                        // Tests the cursor this request was sent with, before it is overwritten
                        // below. An empty cursor means a first page, so the previous rows are
                        // dropped.
                        if(TextUtils.isEmpty(cursor)){
                            communities.clear();
                        }

                        // Nothing stored and nothing returned. The empty state "暂无数据" is shown and
                        // both pull gestures are disabled until another load succeeds.
                        if(communities.isEmpty() && resultData.isEmpty()){
                            communityAdapter.notifyDataSetChanged();
                            lvCommunityList.setPullLoadEnable(false);
                            lvCommunityList.setPullRefreshEnable(false);
                            stopLoading("暂无数据", 0, null, null);
                        }else{
                            stopLoading();
                            lvCommunityList.setPullLoadEnable(true);
                            lvCommunityList.setPullRefreshEnable(true);
                            // The next cursor is stored for onLoadMore. When the server returns an
                            // empty cursor, this is the last page, so pull-to-load is switched
                            // off.
                            cursor = selectCommunityResponse.data.cursor;
                            if(TextUtils.isEmpty(cursor)){
                                lvCommunityList.setPullLoadEnable(false);
                            }
                            communities.addAll(resultData);
                        }
                        communityAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public boolean fail(ResponseData responseData) {
                        closeProgress();
                        lvCommunityList.setXListViewListener(SelectCommunityActivity.this);
                        if(communities.isEmpty()){
                            stopLoading(responseData.resultMessage, R.drawable.common_loading_icon_network_error, "重新加载",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startLoading();
                                            getCommunityListData("");
                                        }
                                    } );
                        }else{
                            showToast(responseData.resultMessage);
                        }
                        lvCommunityList.stopLoadMore();
                        lvCommunityList.stopRefresh();
                        return true;//返回true，错误已在此处理
                    }
                }
        ));
    }
    //网络请求：向服务器更新用户的小区
    private void doUpdateCommunity(final Community3 community){
        //设定request
        UpdateUserInfoRequest updateUserInfoRequest = new UpdateUserInfoRequest();
        updateUserInfoRequest.community_id = community.community_id;
        //真正发送请求，请求向服务器发送需要更新的用户信息
        AccountExecutor.executeUpdateUserInfo(updateUserInfoRequest, getBaseExcutorCallback(
                new IExecutorCallback() {
                    @Override
                    public void success(ResponseData responseData) {
                        closeProgress();
                        AlertDialogManager.getInstance().showTipDialog(SelectCommunityActivity.this,
                                "提示", community.name + "已保存为您的认证小区，可进入“我的小区”修改认证地址", new AlertDialogManager.AlertDialogListener() {
                                    @Override
                                    public void onClickConfirm() {
                                        setResult(RESULT_OK);
                                        finish();
                                    }

                                    @Override
                                    public void onClickCancel() {

                                    }
                                }, Boolean.FALSE);
                        // Runs right after the dialog is shown, so the user data is saved before
                        // the user confirms.
                        saveUserJson(((UpdateUserInfoResponse)responseData.responseBean).data);
                        //setResult(RESULT_OK)仅仅只是保存并返回信息，需要使用finish()真正的跳转
                        setResult(RESULT_OK);
                    }
                    @Override
                    public boolean fail(ResponseData responseData) {
                        return false;
                    }
                }));
    }

    //关键跳转
    private void doSelected(Community3 community){
        //保存当前小区数据
        saveCommunityInfo(community);
        ActiveFragment.isRefreshActiveList = true;
        if(isUpdateUserInfo){
            //已登录且尚未设置小区时需要提示
            if(EHomeApplication.getInstance().getUserLoginStatus() == 3
                    && "0".equals(EHomeApplication.getInstance().getNewUser().community_id)) {
                isShowToast = true;
            }
            showProgressDialog();
            doUpdateCommunity(community);
        }else{
            Intent intent = new Intent();
            // The caller reads this back with getSerializableExtra under DATA_COMMUNITY, the same
            // key the search screen uses.
            intent.putExtra(DATA_COMMUNITY, community);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as backing out of the search or city screen,
        // leaves this screen unchanged.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_SEARCH_COMMUNITY:
                    // The search screen returns its pick under DATA_COMMUNITY, and it then follows
                    // the same doSelected path as a list tap.
                    Community3 community = (Community3) data.getSerializableExtra(DATA_COMMUNITY);
                    doSelected(community);
                    break;
                case REQUEST_SELECT_CITY:
                    city = data.getStringExtra("dataSelectedCity");
                    //头部城市只在显示城市时存在
                    if (tvCity != null) {
                        tvCity.setText(city);
                    }
                    tvTitleRight.setText(city);
                    // After a city change the cursor is reset, so the new city's first page
                    // replaces the old rows rather than being appended.
                    startLoading();
                    cursor = "";
                    getCommunityListData("");
                    break;
            }
        }
    }
}
