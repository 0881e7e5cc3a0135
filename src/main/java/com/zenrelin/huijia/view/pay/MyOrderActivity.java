/*
 * Shows the user's orders under three status tabs, using the status codes "1", "3" and "2" both as
 * view tags and as keys of orderTabViews, and loads each tab in cursor-based pages into an
 * XListView. onCreate first fetches order counts to choose the opening tab, then loads its first
 * page. Tab clicks, pull-to-load-more, and a return from the order detail screen with result 11 or
 * 12 all go through getOrderListData. cursor and currentOrderStatus are the shared state: an empty
 * cursor makes the next response replace the list, while a non-empty one appends to it.
 */
package com.zenrelin.huijia.view.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.business.PayExecutor;
import com.zenrelin.huijia.component.adapter.CommonAdapter;
import com.zenrelin.huijia.component.adapter.ViewHolder;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.pay.MyOrderRequest;
import com.zenrelin.huijia.net.business.pay.MyOrderResponse;
import com.zenrelin.huijia.net.business.pay.OrderCountResponse;
import com.zenrelin.huijia.net.business.pay.model.OrderCountDataModel;
import com.zenrelin.huijia.net.business.pay.model.OrderDetailDataModel;
import com.zenrelin.huijia.third.view.XListView;
import com.zenrelin.huijia.view.active2.componet.ActiveViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView lvOrderList;

    private CommonAdapter<OrderDetailDataModel> orderAdapter;

    private List<OrderDetailDataModel> orderList;

    private Map<String, TextView> orderTabViews;

    /**
     * An empty string means the next request starts from the first page. After each response it
     * holds the server's cursor for the following page.
     */
    private String cursor = ""; //分页请求起始位置

    //我的订单状态 1:待付款，2:已取消，3:已付款
    private String currentOrderStatus = "1";

    /**
     * This request code starts the order detail screen, and onActivityResult matches on it.
     */
    public static final int REQUEST_ORDER_DETAIL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order);
        initView();
        startLoading();
        getOrderCount();
    }

    private void initView() {
        initTitleView(true, false, "一起玩");
        initTabViews();
        initListView();
    }

    /**
     * Each tab's tag is its status code, and the map uses the same codes as keys, so a clicked
     * tab's tag can be used directly as currentOrderStatus and as the lookup key in
     * changeOrderTab.
     */
    private void initTabViews() {
        orderTabViews = new HashMap<String, TextView>();
        TextView tvTabPay = (TextView) findViewById(R.id.tv_my_order_tab_pay);
        TextView tvTabSuccess = (TextView) findViewById(R.id.tv_my_order_tab_success);
        TextView tvTabCancel = (TextView) findViewById(R.id.tv_my_order_tab_cancel);
        tvTabPay.setTag("1");
        tvTabSuccess.setTag("3");
        tvTabCancel.setTag("2");

        View.OnClickListener tabOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching tabs resets the cursor, so the response replaces the previous tab's
                // rows instead of being appended to them.
                currentOrderStatus = v.getTag().toString();
                changeOrderTab();
                cursor = "";
                startLoading();
                getOrderListData();
            }
        };

        tvTabPay.setOnClickListener(tabOnClickListener);
        tvTabSuccess.setOnClickListener(tabOnClickListener);
        tvTabCancel.setOnClickListener(tabOnClickListener);

        orderTabViews.put("1", tvTabPay);
        orderTabViews.put("3", tvTabSuccess);
        orderTabViews.put("2", tvTabCancel);

    }

    /**
     * This resets every tab to the unselected colors, then inverts the colors of the current one.
     * currentOrderStatus must be one of the three map keys, because get returns null for any other
     * value.
     */
    private void changeOrderTab() {
        for (Map.Entry<String, TextView> entry : orderTabViews.entrySet()) {
            entry.getValue().setTextColor(getResources().getColor(R.color.main_color));
            entry.getValue().setBackgroundColor(getResources().getColor(android.R.color.white));
        }
        TextView currentTabView = orderTabViews.get(currentOrderStatus);
        currentTabView.setTextColor(getResources().getColor(android.R.color.white));
        currentTabView.setBackgroundColor(getResources().getColor(R.color.main_color));
    }

    private void initListView() {
        lvOrderList = (XListView) findViewById(R.id.lv_my_order_list);
        lvOrderList.setPullLoadEnable(true);
        // Pull-to-refresh is disabled. Fresh first-page loads come from tab clicks,
        // onActivityResult or onRefresh instead.
        lvOrderList.setPullRefreshEnable(false);
        lvOrderList.setXListViewListener(this);
        orderList = new ArrayList<OrderDetailDataModel>();
        orderAdapter = new CommonAdapter<OrderDetailDataModel>(this, orderList, R.layout.my_order_lv_item) {
            @Override
            public void convert(ViewHolder viewHolder, OrderDetailDataModel data, Integer position) {
                viewHolder.setText(R.id.tv_my_order_lv_item_no, "订单编号：" + data.order_no); //订单编号

                // Status "1" shows as unpaid, "3" as paid and "2" as cancelled. These are the same
                // codes the tabs use.
                if ("1".equals(data.order_status)) {//待支付
                    viewHolder.setText(R.id.tv_my_order_lv_item_status, "待支付");
                } else if ("3".equals(data.order_status)) {//已完成
                    viewHolder.setText(R.id.tv_my_order_lv_item_status, "已支付");
                } else if ("2".equals(data.order_status)) {//已取消
                    viewHolder.setText(R.id.tv_my_order_lv_item_status, "已取消");
                }
                viewHolder.setText(R.id.tv_my_order_lv_item_title, data.order_title); //标题
                viewHolder.setText(R.id.tv_my_order_lv_item_content, data.order_body); //描述
                viewHolder.setText(R.id.tv_my_order_lv_item_date, data.order_time); //时间
            }
        };

        lvOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderDetailDataModel orderDetailDataModel = (OrderDetailDataModel) parent.getItemAtPosition(position);
                // The null check skips clicks on positions that resolve to no order item.
                if(orderDetailDataModel != null) {
                    toOrderDetailActivity(orderDetailDataModel.order_id);
                }
            }
        });
        lvOrderList.setAdapter(orderAdapter);
    }

    private void getOrderCount() {
        PayExecutor.executeOrderCount(new IExecutorCallback() {
            @Override
            public void success(ResponseData responseData) {
                OrderCountDataModel orderCountDataModel = ((OrderCountResponse) responseData.responseBean).data;
                // The opening tab is chosen by priority: unpaid orders first, then completed,
                // otherwise cancelled. For example, unpaid_count 0 with complete_count 2 selects
                // "3".
                if (orderCountDataModel.unpaid_count > 0) {
                    currentOrderStatus = "1";
                } else if (orderCountDataModel.complete_count > 0) {
                    currentOrderStatus = "3";
                } else {
                    currentOrderStatus = "2";
                }
                getOrderListData();
            }

            @Override
            public boolean fail(ResponseData responseData) {
                // On failure the loading view shows the server message and a retry button, which
                // runs the count request again rather than the list request.
                stopLoading(responseData.resultMessage, R.drawable.common_loading_icon_network_error, "重新加载", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startLoading();
                        getOrderCount();
                    }
                });
                return true;
            }
        });
    }

    private void getOrderListData() {
        MyOrderRequest myOrderRequest = new MyOrderRequest();
        myOrderRequest.cursor = cursor;
        // Pages hold 20 orders each.
        myOrderRequest.limit = "20";
        myOrderRequest.status = currentOrderStatus;

        PayExecutor.executeMyOrder(myOrderRequest, new IExecutorCallback() {
            @Override
            public void success(ResponseData responseData) {
                lvOrderList.setXListViewListener(MyOrderActivity.this);
                MyOrderResponse myOrderResponse = (MyOrderResponse) responseData.responseBean;
                List<OrderDetailDataModel> resultData = myOrderResponse.data;
                lvOrderList.stopLoadMore();
                lvOrderList.stopRefresh();
                // The cursor is checked when the response arrives. An empty cursor means this was
                // a first-page load, so the old rows are dropped before the new ones are added.
                if (TextUtils.isEmpty(cursor)) {//代表为刷新操作，清空原数据
                    orderList.clear();
                }
                changeOrderTab();
                // If the list and the response are both empty, the empty-data state is shown and
                // load-more is turned off.
                if (orderList.isEmpty() && resultData.isEmpty()) {
                    orderAdapter.notifyDataSetChanged();
                    lvOrderList.setPullLoadEnable(false);
                    stopLoading("暂无数据", R.drawable.common_loading_icon_data_empty, null, null);
                } else {
                    stopLoading();
                    lvOrderList.setPullLoadEnable(true);
                    // The server's cursor is stored for the next onLoadMore. An empty cursor means
                    // there are no more pages. For example, a first page returning cursor "abc"
                    // makes the next load send "abc", and a page returning "" turns load-more off.
                    cursor = myOrderResponse.cursor;
                    if (TextUtils.isEmpty(cursor)) {
                        lvOrderList.setPullLoadEnable(false);
                    }
                    orderList.addAll(resultData);
                }
                orderAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean fail(ResponseData responseData) {
                stopLoading(responseData.resultMessage, R.drawable.common_loading_icon_network_error, "重新加载", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startLoading();
                        getOrderListData();
                    }
                });
                return true;
            }
        });
    }

    @Override
    public void onRefresh() {
        // The list listener is removed while a request runs, so another pull cannot start an
        // overlapping request. The success callback sets it again.
        lvOrderList.setXListViewListener(null);
        cursor = "";
        getOrderListData();
    }

    @Override
    public void onLoadMore() {
        lvOrderList.setXListViewListener(null);
        getOrderListData();
    }

    private void toOrderDetailActivity(String orderId) {
        ActiveViewUtils.toOrderDetailActivity(this, REQUEST_ORDER_DETAIL, orderId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ORDER_DETAIL) {
            // Results 11 and 12 from the detail screen reload the current tab from its first page.
            // Any other result leaves the list as it is.
            switch (resultCode) {
                case 11:
                case 12:
                    startLoading();
                    cursor = "";
                    getOrderListData();
                    break;
                default:
                    break;
            }
        }
    }
}
