/*
 * Collects a sign-up for an activity or group purchase, sends it to the server, then closes with a
 * free or pay result for the caller. The options in the serializable activity model form a
 * single-choice list, and the selected option's price less any chosen coupon sets the shown total.
 * The contact fields and community are prefilled from the current user, and the community may
 * instead come back from the picker. A coupon count fetched at start decides whether the coupon
 * row opens the coupon web page, whose result sets couponId and couponPrice. Commit checks the
 * fields in order before sending.
 */
package com.zenrelin.huijia.view.active;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.WebActivity;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.ActiveExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.component.entity.Community3;
import com.zenrelin.huijia.component.entity.User;
import com.zenrelin.huijia.framework.Config;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.active.ActiveApplyRequest;
import com.zenrelin.huijia.net.business.active.ActiveApplyResponse;
import com.zenrelin.huijia.net.business.active.model.ActiveApplyDataModel;
import com.zenrelin.huijia.net.business.active.model.ActivitiesDataModel;
import com.zenrelin.huijia.net.business.active.model.ActivitiesDataOptionModel;
import com.zenrelin.huijia.net.business.pay.CouponCountRequest;
import com.zenrelin.huijia.net.business.pay.CouponCountResponse;
import com.zenrelin.huijia.util.CheckEnter;
import com.zenrelin.huijia.view.account.componet.AccountViewUtils;
import com.zenrelin.huijia.view.active2.ActiveDetailActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动报名页
 */

public class ActiveApplyActivity extends BaseActivity {

    /**
     * Intent extra keys: INTENT_ACTIVE holds the ActivitiesDataModel and INTENT_ACTION_TYPE holds
     * one of the TYPE_ values below.
     */
    public static final String INTENT_ACTIVE = "intentActive";         //活动model
    public static final String INTENT_ACTION_TYPE = "intentActionType";  //操作类型
    /**
     * TYPE_ACTIVE selects the sign-up title; any other action type, TYPE_PURCHASES included, gets
     * the group-buy order title.
     */
    public static final String TYPE_ACTIVE = "typeActive";
    public static final String TYPE_PURCHASES = "typePurchases";

    /**
     * Result extra carrying the order id, set only together with RESULT_PAY.
     */
    public static final String DATA_ORDER_ID = "dataOrderId";

    /**
     * Result codes for the caller: RESULT_PAY when the server names a next step, RESULT_FREE when
     * it does not.
     */
    public static final int RESULT_PAY = 21;
    public static final int RESULT_FREE = 22;

    /**
     * Request codes that onActivityResult uses to tell the coupon page from the community picker.
     */
    private static final int REQUEST_COUPON = 1;
    private static final int REQUEST_SELECT_COMMUNITY = 2;

    private ActivitiesDataModel activitiesDataModel;//活动详情

    private EditText etName;
    private EditText etMobile;
    private EditText etAddress;

    /**
     * Community the sign-up is sent for. It stays null until it is taken from the user profile or
     * from the picker, and commit refuses to send while it is null.
     */
    private Community3 community;

    private TextView tvCommunity;
    private TextView tvPrice;
    private TextView tvCoupon;

    private LinearLayout llOptionWrapper;
    /**
     * Option whose indicator is shown. It is set to the first option in createOptions and replaced
     * on each option click.
     */
    private ActivitiesDataOptionModel selectedActiveOption;

    /**
     * Coupon state: couponCount comes from the count request, couponId is empty when no coupon is
     * applied, and couponPrice is subtracted from the option price.
     */
    private Integer couponCount = 0;
    private String couponId = "";
    private Float couponPrice = 0f;

    /**
     * Set during commit when the user's stored community or address is missing, so the success
     * handler can tell them the chosen community was saved.
     */
    private Boolean isShowToast = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_apply);
        pageID = 260;
        initIntentValue();
        initView();
        getCouponCountData();
    }

    @Override
    protected void onLeftTitleImageButtonClick() {
        // Logs the back action before leaving; onBackPressed routes here so the hardware back key
        // logs it too.
        logAction(102);
        super.onLeftTitleImageButtonClick();
    }

    @Override
    public void onBackPressed() {
        onLeftTitleImageButtonClick();
    }

    private void initIntentValue() {
        activitiesDataModel = (ActivitiesDataModel) getIntent().getSerializableExtra(INTENT_ACTIVE);
    }

    private void initView() {

        if (TYPE_ACTIVE.equals(getIntent().getStringExtra(INTENT_ACTION_TYPE))) {
            initTitleView(true, false, "报名一起玩");
        } else {
            initTitleView(true, false, "团购订单");
        }
        llOptionWrapper = (LinearLayout) findViewById(R.id.ll_active_apply_option_wrapper);
        tvPrice = (TextView) findViewById(R.id.tv_active_apply_price);
        etName = (EditText) findViewById(R.id.et_active_apply_name);
        etMobile = (EditText) findViewById(R.id.et_active_apply_mobile);
        etAddress = (EditText) findViewById(R.id.et_active_apply_address);

        tvCoupon = (TextView) findViewById(R.id.tv_active_apply_coupon);
        tvCommunity = (TextView) findViewById(R.id.tv_active_apply_community);

        findViewById(R.id.btn_active_apply_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCommit();
            }
        });

        findViewById(R.id.ll_active_apply_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logAction(23);
                onCouponClick();
            }
        });

        findViewById(R.id.ll_active_apply_community).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountViewUtils.toSelectCommunity(ActiveApplyActivity.this, false, false, REQUEST_SELECT_COMMUNITY);
            }
        });

        // Prefills the form from the current user. When the user already has a community name, the
        // community row is disabled and community is built from the stored id and name, so
        // commit's community check passes without the picker.
        User user = EHomeApplication.getInstance().getNewUser();
        etName.setText(user.name);
        etMobile.setText(user.mobile);
        etAddress.setText(user.family_address);
        tvCommunity.setText(user.community_name);
        if(!TextUtils.isEmpty(user.community_name)){
            findViewById(R.id.ll_active_apply_community).setEnabled(false);
            community = new Community3();
            community.community_id = user.community_id;
            community.name = user.community_name;
        }
        createOptions();
    }

    private void createOptions() {
        // Collects each row's selected indicator so one shared click listener can hide all of them
        // before showing the clicked row's, which keeps exactly one row marked.
        final List<View> selectedViews = new ArrayList<>();
        View.OnClickListener onOptionLineViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (View view : selectedViews) {
                    view.setVisibility(View.INVISIBLE);
                }
                v.findViewById(R.id.iv_active_apply_lv_item_selected).setVisibility(View.VISIBLE);
                // The row's tag holds its option model, set when the row was built below.
                selectedActiveOption = (ActivitiesDataOptionModel) v.getTag();
                setTotalPrice();
            }
        };
        for (int i = 0; i < activitiesDataModel.options.size(); i++) {
            ActivitiesDataOptionModel activeOption = activitiesDataModel.options.get(i);
            View optionLineView = getLayoutInflater().inflate(R.layout.active_apply_lv_item, null);
            ((TextView) optionLineView.findViewById(R.id.tv_active_apply_lv_item_title)).setText(activeOption.name);
            // Prices arrive as strings; a value of zero or less shows as free, so "0" gives 免费 and
            // "15" gives ￥15.
            if (Float.parseFloat(activeOption.price) <= 0) {
                ((TextView) optionLineView.findViewById(R.id.tv_active_apply_lv_item_price)).setText("免费");
            } else {
                ((TextView) optionLineView.findViewById(R.id.tv_active_apply_lv_item_price)).setText("￥" + activeOption.price);
            }
            View selectedView = optionLineView.findViewById(R.id.iv_active_apply_lv_item_selected);

            optionLineView.setTag(activeOption);
            selectedViews.add(selectedView);
            optionLineView.setOnClickListener(onOptionLineViewClickListener);
            llOptionWrapper.addView(optionLineView);
            // The first option starts selected and priced. With no options, selectedActiveOption
            // stays null and commit asks the user to choose one.
            if (i == 0) {
                optionLineView.findViewById(R.id.iv_active_apply_lv_item_selected).setVisibility(View.VISIBLE);
                selectedActiveOption = activeOption;
                setTotalPrice();
            }
        }
    }

    private void getCouponCountData() {
        CouponCountRequest couponCountRequest = new CouponCountRequest();
        couponCountRequest.activity_id = activitiesDataModel.activity_id;
        // Asks how many coupons fit this activity; available type "1" matches the value the coupon
        // page URL sends.
        couponCountRequest.available_type = "1";
        ActiveExecutor.executeCouponCount(couponCountRequest, new IExecutorCallback() {
            @Override
            public void success(ResponseData responseData) {
                // A positive count invites the user to pick a coupon. On failure couponCount stays
                // 0, so clicking the coupon row does nothing.
                couponCount = ((CouponCountResponse) responseData.responseBean).count;
                if (couponCount > 0) {
                    tvCoupon.setText("有" + String.valueOf(couponCount) + "张可用的优惠券，去使用");
                    tvCoupon.setTextColor(getResources().getColor(R.color.yellow_color));
                } else {
                    tvCoupon.setText("暂无可用优惠券");
                    tvCoupon.setTextColor(getResources().getColor(R.color.light_gray));
                }
            }

            @Override
            public boolean fail(ResponseData responseData) {
                return true;
            }
        });
    }

    private void doCommit() {
        // The checks run in order and stop at the first failure with a toast: option, name, mobile
        // format, community, address, then whether the community lies within the activity's target
        // range.
        if (selectedActiveOption == null) {
            showToast("请选择品类");
            return;
        }

        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请填写姓名");
            return;
        }
        String mobile = etMobile.getText().toString().trim();
        if (!CheckEnter.checkMobile(mobile)) {
            showToast("请输入正确的手机号");
            return;
        }

        if (community == null) {
            showToast("请选择小区");
            return;
        }

        String address = etAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            showToast("请填写地址");
            return;
        }

        if(!ActiveDetailActivity.isContainMyCommunity(community.community_id, activitiesDataModel.target_type, activitiesDataModel.communities)){
            showToast("您选的小区不在该活动的活动范围内");
            return;
        }

        // A stored community id that is empty or "0", or an empty stored address, counts as having
        // no saved community.
        if (TextUtils.isEmpty(EHomeApplication.getInstance().getNewUser().community_id) || "0".equals(EHomeApplication.getInstance().getNewUser().community_id)
                || TextUtils.isEmpty(EHomeApplication.getInstance().getNewUser().family_address)) {
            isShowToast = true;
        }

        // Logs an action when the typed address differs from the stored one.
        if (!address.equals(EHomeApplication.getInstance().getNewUser().family_address)) {
            logAction(22);
        }

        showProgressDialog();
        ActiveApplyRequest activeApplyRequest = new ActiveApplyRequest();
        activeApplyRequest.activity_id = activitiesDataModel.activity_id;
        activeApplyRequest.address = address;
        // couponId is empty unless a coupon was chosen on the coupon page.
        activeApplyRequest.coupon_id = couponId;
        activeApplyRequest.mobile = mobile;
        activeApplyRequest.name = name;
        activeApplyRequest.option_id = selectedActiveOption.option_id;
        activeApplyRequest.community_id = community.community_id;

        ActiveExecutor.executeActiveApply(activeApplyRequest, getBaseExcutorCallback(new IExecutorCallback() {
            @Override
            public void success(ResponseData responseData) {
                if (isShowToast) {
                    showToast(community.name + "已保存为您的认证小区，可进入“我的小区”修改认证地址");
                }
                ActiveApplyDataModel activeApplyDataModel = ((ActiveApplyResponse) responseData.responseBean).data;
                // An empty next_step means nothing is due, so the caller gets RESULT_FREE;
                // otherwise it gets RESULT_PAY with the order id to pay for.
                if (TextUtils.isEmpty(activeApplyDataModel.next_step)) {
                    setResult(ActiveApplyActivity.RESULT_FREE);
                    finish();
                } else {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra(DATA_ORDER_ID, activeApplyDataModel.order_id);
                    setResult(ActiveApplyActivity.RESULT_PAY, resultIntent);
                    finish();
                }
            }

            @Override
            public boolean fail(ResponseData responseData) {
                return false;
            }
        }));
    }

    /**
     * 跳转优惠券选择
     */
    private void onCouponClick() {
        // Opens the coupon page only when coupons exist; the URL carries the activity id and the
        // current couponId.
        if (couponCount > 0) {
            Intent intent = new Intent(ActiveApplyActivity.this, WebActivity.class);
            intent.putExtra("title", "我的红包");
            intent.putExtra("url", Config.getH5HOSTS() + "/huijia/pay/coupon.html?activity_id=" + activitiesDataModel.activity_id + "&available_type=1&coupon_id=" + couponId);
            startActivityForResult(intent, REQUEST_COUPON);
        }
    }

    private void setTotalPrice() {
        // Shows the option price less the coupon, formatted to at most two decimals with trailing
        // zeros dropped: 30 minus 5.5 shows ￥24.5, and 30 minus 10 shows ￥20. A total at or below
        // zero, such as 30 minus 40, shows a plain 0.
        Float origPrice = Float.parseFloat(selectedActiveOption.price);
        if (origPrice - couponPrice <= 0) {
            tvPrice.setText("0");
        } else {
            tvPrice.setText("￥" + new DecimalFormat("#.##").format((origPrice - couponPrice)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COUPON:
                    String resultCouponId = data.getStringExtra("dataCouponId");
                    // "-1" from the coupon page means no coupon: the id and price are cleared and
                    // the count prompt is restored.
                    if ("-1".equals(resultCouponId)) {
                        couponId = "";
                        couponPrice = 0f;
                        tvCoupon.setText("有" + couponCount + "张可用的优惠券，去使用");
                    } else {
                        // Otherwise the chosen coupon's id and price are kept, and the price is
                        // shown as a deduction.
                        couponId = resultCouponId;
                        couponPrice = Float.parseFloat(data.getStringExtra("dataCouponPrice"));
                        tvCoupon.setText("-￥" + couponPrice);
                    }
                    // Re-prices the selected option with the new coupon state.
                    setTotalPrice();
                    break;

                case REQUEST_SELECT_COMMUNITY:
                    // The picker returns the chosen community, which replaces any prefilled one.
                    community = (Community3) data.getSerializableExtra("dataCommunity");
                    tvCommunity.setText(community.name);
                default:
                    break;
            }
        }
    }
}
