/*
 * Shows the server's city list, marks the city passed in INTENT_SELECTED_CITY with a check icon,
 * and returns the tapped city as a string under DATA_SELECTED_CITY. onCreate builds the list,
 * shows the loading state and then fetches. Success appends the cities and refreshes the adapter.
 * Failure shows an error view whose retry button restarts loading and fetches again.
 */
package com.zenrelin.huijia.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.AccountExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.component.adapter.CommonAdapter;
import com.zenrelin.huijia.component.adapter.ViewHolder;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.account.SelectCityResponse;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity {

    public final static String INTENT_SELECTED_CITY = "intentSelectedCity";
    public final static String DATA_SELECTED_CITY = "dataSelectedCity";

    private CommonAdapter<String> cityListAdapter;
    /**
     * Backing list for the adapter, filled only by the fetch's success callback.
     */
    private List<String> cities = new ArrayList<>();
    /**
     * Compared with item.equals, so a missing extra marks no row.
     */
    private String selectedCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_city);
        selectedCity = getIntent().getStringExtra(INTENT_SELECTED_CITY);
        initView();
        startLoading();
        getCityListData();
    }

    private void initView() {
        initTitleView(true, false, "选择城市");
        ListView lvList = (ListView) findViewById(R.id.lv_select_city_list);
        cityListAdapter = new CommonAdapter<String>(this, cities, R.layout.select_city_lv_item) {
            @Override
            public void convert(ViewHolder holder, String item, Integer position) {
                holder.setText(R.id.tv_select_city_lv_item_name, item);
                // The icon is set in both branches because row views can be reused, and a reused
                // row could otherwise keep another city's check mark.
                if (item.equals(selectedCity)) {
                    holder.getView(R.id.iv_select_city_lv_item_selected).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_select_city_lv_item_selected).setVisibility(View.GONE);
                }
            }
        };
        lvList.setAdapter(cityListAdapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent data = new Intent();
                // The list has no header and its items are Strings, so the position maps directly
                // and toString yields the city name.
                data.putExtra(DATA_SELECTED_CITY, adapterView.getItemAtPosition(position).toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void getCityListData() {
        AccountExecutor.executeSelectCity(new IExecutorCallback() {
            @Override
            public void success(ResponseData responseData) {
                stopLoading();
                cities.addAll(((SelectCityResponse) responseData.responseBean).data);
                cityListAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean fail(ResponseData responseData) {
                // Shows the server's resultMessage with a network-error icon and a retry button.
                // Retry restarts the loading state and calls getCityListData again, whose success
                // appends to cities. Returns true.
                stopLoading(responseData.resultMessage, R.drawable.common_loading_icon_network_error, "重新加载", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startLoading();
                        getCityListData();
                    }
                });
                return true;
            }
        });
    }
}
