/*
 * Loads one event or group-buy record by the id passed in the intent, then shows it through one of
 * three fragments picked by category and status. The fragments call back into public builders here
 * that fill their containers with avatars, pictures, rich text, question feeds, moments and
 * related purchases, so they share the screen-derived sizes computed once at start. The fetched
 * model is the shared state: sharing, back navigation, the apply list, permission checks and
 * result handling all read it. Results from apply, order and post screens trigger a fresh fetch,
 * and each fetch replaces the current fragment.
 */
package com.zenrelin.huijia.view.active2;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.AlertDialogManager;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.ActiveExecutor;
import com.zenrelin.huijia.business.CommunityExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.business.ShareExecutor;
import com.zenrelin.huijia.component.adapter.CommonAdapter;
import com.zenrelin.huijia.component.adapter.ViewHolder;
import com.zenrelin.huijia.component.entity.Community3;
import com.zenrelin.huijia.component.listener.DisplayAvatarListener;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.active.ActiveDetailRequest;
import com.zenrelin.huijia.net.business.active.ActiveDetailResponse;
import com.zenrelin.huijia.net.business.active.model.ActivitiesDataApplyModel;
import com.zenrelin.huijia.net.business.active.model.ActivitiesDataContentModel;
import com.zenrelin.huijia.net.business.active.model.ActivitiesDataFeedModel;
import com.zenrelin.huijia.net.business.active.model.ActivitiesDataModel;
import com.zenrelin.huijia.net.business.active.model.ActivitiesDataPicModel;
import com.zenrelin.huijia.net.business.active.model.ActivitiesDataPurchaseModel;
import com.zenrelin.huijia.net.business.community.UsersDetailGetRequest;
import com.zenrelin.huijia.net.business.community.UsersDetailGetRespones;
import com.zenrelin.huijia.net.business.model.PicDataModel;
import com.zenrelin.huijia.net.business.share.ActiveShareRequest;
import com.zenrelin.huijia.util.BitmapHelper;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.DateUtil;
import com.zenrelin.huijia.util.ShareUtil;
import com.zenrelin.huijia.util.StringUtil;
import com.zenrelin.huijia.util.expression.TextAutoLink;
import com.zenrelin.huijia.view.account.componet.AccountViewUtils;
import com.zenrelin.huijia.view.account.util.UserStatusGuideForwardUtil;
import com.zenrelin.huijia.view.active.ActiveInviteUserActivity;
import com.zenrelin.huijia.view.active.ProfileActivity;
import com.zenrelin.huijia.view.active2.componet.ActiveViewUtils;
import com.zenrelin.huijia.view.active2.componet.MyScrollView;
import com.zenrelin.huijia.view.forum.ForumPageExchangeManager;
import com.zenrelin.huijia.view.forum.component.PostFeedEntryModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActiveDetailActivity extends BaseActivity {

    /**
     * Request code passed to the login/verification guide when an apply-list avatar is tapped by a
     * user whose login status is not 3.
     */
    public static final int REQUEST_VERIFY = 500;
    public static final int RESULT_SEE_OTHER = 50;
    /**
     * Extra key used both for the fragment arguments and for the result intent returned in onBack.
     */
    public static final String DATA_ACTIVE = "dataActive";
    /**
     * Extra key read by getActiveDetailData for the id to request; a relaunch after a failed load
     * reads the same intent again.
     */
    public static final String INTENT_ACTIVE_ID = "intentActiveId";
    private static final int REQUEST_POST_FEED = 2001;
    private static final int REQUEST_ACTIVE_APPLY = 2002;
    private static final int REQUEST_ORDER_DETAIL = 2003;
    private DisplayAvatarListener displayAvatarListener;
    /**
     * Null until the first successful fetch; share, back handling and every builder that logs or
     * navigates depend on it being set.
     */
    private ActivitiesDataModel activitiesDataModel;
    private Fragment fragment;
    private RelativeLayout rlTitileBar;
    private LinearLayout llApplyListWrapper;
    /**
     * The size fields below are filled once by initPictureSize and read by the builder methods the
     * fragments call.
     */
    private Integer applyAvatarSize;
    private Integer applyAvatarMargin;
    private Integer applyAvatarWrapperWidth;
    private Integer pictureWidth;
    private Integer pictureHeight;
    private Integer reviewFeedAvatarSize;
    private Integer purchasesPictureSize;
    /**
     * Double-tap detection state for the title bar; reset to zero after every second tap or after
     * a first tap older than 500 ms.
     */
    private int titleBarClickCount = 0;
    private long titleBarFirstClick = 0;
    private long titleBarLastClick = 0;
    /**
     * When set through setHasUploadMoment, onBack returns the model with RESULT_OK so the caller
     * can refresh.
     */
    private Boolean hasUploadMoment = false;
    /**
     * Indicator dots of the picture pager, in page order; rebuilt by initViewPager and indexed by
     * setSlideSelectPoint.
     */
    private List<ImageView> slideIndexImageViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view must be set before initView looks up the title bar, and loading starts before
        // the request so the placeholder covers the screen until success or failure.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_detail);
        displayAvatarListener = new DisplayAvatarListener(this, 360);
        initView();
        startLoading();
        getActiveDetailData();
    }

    private void initView() {
        // Sizes come first so the fragments, created only after the fetch, find them ready.
        initTitleView(true, true, "结伴详情");
        initPictureSize();
        ibTitleRight.setImageResource(R.drawable.common_share_icon);
        rlTitileBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        // Starts fully transparent; initScrollView fades the bar in as content scrolls.
        rlTitileBar.setAlpha(0f);
    }

    @Override
    protected void onRightTitleImageButtonClick() {
        // Sharing needs the loaded model for title, url and picture, so taps before the fetch
        // completes do nothing.
        if(activitiesDataModel != null) {
            showShareDialog();
        }
    }


    @Override
    protected void onLeftTitleImageButtonClick() {
        onBack();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Shared by the title back button and the system back key so both log and return results the
     * same way.
     */
    private void onBack(){
        if(activitiesDataModel!=null){
            // Category "2" is logged as type 2, any other category as type 1, a split repeated by
            // the other logging calls in this class.
            if ("2".equals(activitiesDataModel.category)) {
                logAction(102, 2, activitiesDataModel.activity_id);
            } else {
                logAction(102, 1, activitiesDataModel.activity_id);
            }
            logAction(102);
            // A result is only set after a moment upload; otherwise the caller sees the default
            // cancelled result.
            if(hasUploadMoment){
                Intent resultData = new Intent();
                resultData.putExtra(ActiveDetailActivity.DATA_ACTIVE, activitiesDataModel);
                setResult(RESULT_OK, resultData);
            }
        }
        finish();
    }

    /**
     * Called by a fragment with its scroll view and its own title bar; the activity's bar fades in
     * while the fragment's bar is shown only at the very top.
     */
    public void initScrollView(MyScrollView scrollView, final RelativeLayout curstomRlTitleBar){
        final float titleBarHeight = CommonUtil.dip2px(this, 48);
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                float realScrollY = scrollY;
                // Simplifies to scrollY / (2 * titleBarHeight): with a 144 px bar, scrollY 0 gives
                // alpha 0, 144 gives 0.5 and 288 gives 1, so the bar becomes opaque after
                // scrolling twice its height.
                float alpha = 1 - (titleBarHeight - realScrollY / 2) / titleBarHeight;
                rlTitileBar.setAlpha(alpha);
                // Only at scrollY 0 or less is alpha at most zero, so the fragment's own title bar
                // appears only at the top.
                if(alpha <= 0){
                    curstomRlTitleBar.setVisibility(View.VISIBLE);
                }else{
                    curstomRlTitleBar.setVisibility(View.GONE);
                }
            }
        });
        rlTitileBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Counts presses only; two presses within 500 ms scroll back to the top and
                // restore the top-of-page title state.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A first press older than 500 ms is discarded so a slow second press starts a
                    // new count instead of completing a double tap.
                    if(titleBarFirstClick != 0 && System.currentTimeMillis() - titleBarFirstClick > 500) {
                        titleBarClickCount = 0;
                    }
                    titleBarClickCount++;
                    if (titleBarClickCount == 1) {
                        titleBarFirstClick = System.currentTimeMillis();
                    } else if (titleBarClickCount == 2) {
                        titleBarLastClick = System.currentTimeMillis();
                        if (titleBarLastClick - titleBarFirstClick < 500) {
                            scrollView.smoothScrollTo(0, 0);
                            rlTitileBar.setAlpha(0);
                            curstomRlTitleBar.setVisibility(View.VISIBLE);
                        }
                        titleBarClickCount = 0;
                        titleBarFirstClick = 0;
                        titleBarLastClick = 0;
                    }
                }
                // Returning true consumes every touch on the bar, so the bar's own touch handling
                // never runs.
                return true;
            }
        });
    }

    /**
     * Runs after each successful fetch, binding the full applicant grid that showApplyList slides
     * in and closeApplyList hides.
     */
    private void initApplyList() {
        llApplyListWrapper = (LinearLayout) findViewById(R.id.ll_active_detail_apply_list_wrapper);
        // A count of one or less shows only the plain label without a number.
        if (activitiesDataModel.apply_count > 1) {
            ((TextView) findViewById(R.id.tv_active_detail_apply_list_count)).setText(activitiesDataModel.apply_count + "人已报名");
        } else {
            ((TextView) findViewById(R.id.tv_active_detail_apply_list_count)).setText("已报名");
        }
        findViewById(R.id.tv_active_detail_apply_list_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeApplyList();
            }
        });
        GridView gvApplyList = (GridView) findViewById(R.id.gv_active_detail_apply_list);
        gvApplyList.setAdapter(new CommonAdapter<ActivitiesDataApplyModel>(this, activitiesDataModel.apply_list, R.layout.active_detail_apply_gv_item) {
            @Override
            public void convert(ViewHolder viewHolder, ActivitiesDataApplyModel data, Integer position) {
                EHomeApplication.getInstance().getBitmapUtils(R.drawable.user_logo).display(
                        (ImageView) viewHolder.getView(R.id.iv_active_detail_apply_gv_item_avatar), EHomeApplication.getQiniuUrl(data.avatar, reviewFeedAvatarSize, reviewFeedAvatarSize), displayAvatarListener);
                viewHolder.setText(R.id.tv_active_detail_apply_gv_item_username, data.name);
            }
        });
        gvApplyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checks run in order: any login status other than 3 goes to the guide flow, a
                // user with community "0" is asked to pick one, a user whose community matches the
                // local one opens their own account or the tapped profile, and anyone else gets a
                // toast.
                if (EHomeApplication.getInstance().getUserLoginStatus() != 3) {
                    UserStatusGuideForwardUtil.forwardForResult(EHomeApplication.getInstance().getUserLoginStatus(), ActiveDetailActivity.this, REQUEST_VERIFY);
                } else if ("0".equals(EHomeApplication.getInstance().getNewUser().community_id)) {
                    AlertDialogManager.getInstance().showTipDialog(ActiveDetailActivity.this, "提示", "选择小区后可查看其他用户信息",
                            new AlertDialogManager.AlertDialogListener() {
                                @Override
                                public void onClickCancel() {

                                }

                                @Override
                                public void onClickConfirm() {
                                    AccountViewUtils.toSelectCommunity(ActiveDetailActivity.this, true, false, -1);
                                }
                            }, true, "选择小区", "再逛逛");
                } else if (EHomeApplication.getInstance().getLocalCommunityId().equals(EHomeApplication.getInstance().getNewUser().community_id)) {
                    if(((ActivitiesDataApplyModel)parent.getItemAtPosition(position)).user_id.equals(EHomeApplication.getInstance().getNewUser().user_id)){
                        ForumPageExchangeManager.jumpToUserAccount(ActiveDetailActivity.this, -1);
                    } else {
                        toProfileActivity(((ActivitiesDataApplyModel) parent.getItemAtPosition(position)).user_id);
                    }
                } else {
                    showToast("这位是其他小区的住户，回自己小区找邻居吧~");
                }
            }
        });
    }

    /**
     * Category "1" with activity_status 3 uses the review fragment, other category "1" states use
     * the detail fragment, and every other category uses the purchases fragment.
     */
    private void initFragment(ActivitiesDataModel activitiesDataModel) {
        if ("1".equals(activitiesDataModel.category)) {
            if (activitiesDataModel.activity_status == 3) {
                //活动已经结束显示 回顾
                fragment = new ActiveReviewFragment();

                try {
                    Calendar activityTimeCalendar = Calendar.getInstance();
                    // activity_time must match this pattern; on a parse error the stack trace is
                    // printed and the title keeps its previous text.
                    activityTimeCalendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(activitiesDataModel.activity_time));
                    // Calendar.MONTH is zero-based, hence the +1; a time in March yields a title
                    // starting with 3.
                    tvTitleText.setText(activityTimeCalendar.get(Calendar.MONTH) + 1 + "月" + activityTimeCalendar.get(Calendar.DAY_OF_MONTH) + "日精彩回顾");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                fragment = new ActiveDetailFragment();
                tvTitleText.setText(activitiesDataModel.activity_title);
            }
        } else {
            // The title is set twice and the second call wins, so the purchases screen shows the
            // item title.
            fragment = new ActivePurchasesFragment();
            tvTitleText.setText("团购详情");
            tvTitleText.setText(activitiesDataModel.activity_title);
        }
        // The fragment receives the model through its arguments rather than reading the activity
        // field.
        Bundle args = new Bundle();
        args.putSerializable(DATA_ACTIVE, activitiesDataModel);
        fragment.setArguments(args);

        // The first load adds the fragment; later reloads after apply, order or post results
        // replace it so only one fragment sits in the wrapper.
        if (getSupportFragmentManager().findFragmentById(R.id.ll_active_detail_fragment_wrapper) == null) {
            // Allowing state loss lets the commit run when the network callback arrives after the
            // activity state has been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.ll_active_detail_fragment_wrapper, fragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.ll_active_detail_fragment_wrapper, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Sends the intent's id with the local community id; on success the model is stored before
     * initFragment and initApplyList run because both read it.
     */
    private void getActiveDetailData() {
        ActiveDetailRequest activeDetailRequest = new ActiveDetailRequest();
        activeDetailRequest.active_id = getIntent().getStringExtra(INTENT_ACTIVE_ID);
        activeDetailRequest.community_id = EHomeApplication.getInstance().getLocalCommunityId();
        ActiveExecutor.executeActiveDetail(activeDetailRequest, new IExecutorCallback() {
            @Override
            public void success(ResponseData responseData) {
                closeProgress();
                stopLoading();
                activitiesDataModel = ((ActiveDetailResponse) responseData.responseBean).data;

                if ("2".equals(activitiesDataModel.category)) {
                    // ref_data_type is an inherited field; category "2" maps to 2, anything else
                    // to 1.
                    ref_data_type = 2;
                } else {
                    ref_data_type = 1;
                }

                initFragment(activitiesDataModel);
                initApplyList();
            }

            @Override
            public boolean fail(ResponseData responseData) {
                closeProgress();
                // The error placeholder offers a retry that restarts loading and repeats this same
                // request.
                stopLoading(responseData.resultMessage, R.drawable.common_loading_icon_network_error, "重新加载",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startLoading();
                                getActiveDetailData();
                            }
                        });
                return true;
            }
        });
    }

    /**
     * Widths derive from screenWidth, so pictures span the screen at a 2:1 ratio; with a 1080 px
     * screen the picture is 1080 by 540.
     */
    private void initPictureSize() {
        pictureWidth = screenWidth;
        pictureHeight = pictureWidth / 2;
        applyAvatarMargin = CommonUtil.dip2px(this, 3);
        applyAvatarSize = (int)getResources().getDimension(R.dimen.active_apply_avatar_size);
        reviewFeedAvatarSize = (int)getResources().getDimension(R.dimen.active_review_feed_avatar_size);
        Integer applyMoreTextWrapperWidth = (int)getResources().getDimension(R.dimen.active_apply_more_text_width);
        // Space left for the avatar row: screen width minus both side margins and the width
        // reserved for the "more" label.
        applyAvatarWrapperWidth = (int)(screenWidth - getResources().getDimension(R.dimen.activity_margin) * 2 - applyMoreTextWrapperWidth);
        purchasesPictureSize = (int)getResources().getDimension(R.dimen.active_detail_purchases_picture_size);
    }

    public Integer getPictureHeight() {
        return pictureHeight;
    }

    public Integer getPictureWidth() {
        return pictureWidth;
    }

    /**
     * Fits as many avatars as one row allows and drops the rest.
     */
    public void createApplyAvatars(final LinearLayout wrapper, final List<ActivitiesDataApplyModel> applyList) {
        wrapper.removeAllViews();
        //计算单行显示的头像数
        Integer lineCount = applyAvatarWrapperWidth / (applyAvatarSize + applyAvatarMargin);

        for (int i = 0, j = applyList.size(); i < j; i++) {
            // The loop keeps running past the limit but adds nothing for those items, so an empty
            // list leaves the wrapper empty.
            if (i >= lineCount) {//如果单行显示头像数超过最大数量，则不显示
                continue;
            }
            LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(applyAvatarSize, applyAvatarSize);
            imageViewParams.rightMargin = applyAvatarMargin;
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(imageViewParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            EHomeApplication.getInstance().getBitmapUtils(R.drawable.user_logo).display(imageView, applyList.get(i).avatar, displayAvatarListener);
            wrapper.addView(imageView);
        }
    }

    /**
     * Each purchase becomes one inflated row; a divider is always appended last, even when the
     * list is empty.
     */
    public void createPurchases(final LinearLayout wrapper, final List<ActivitiesDataPurchaseModel> purchasesList) {
        wrapper.removeAllViews();
        for (int i = 0, j = purchasesList.size(); i < j; i++) {
            final ActivitiesDataPurchaseModel purchaseModel = purchasesList.get(i);
            View purchasesView = getLayoutInflater().inflate(R.layout.active_detail_purchases, null, false);
            // Only the first picture is used, requested at the square thumbnail size; with no
            // pictures the default image is shown directly.
            if (purchaseModel.pics != null && !purchaseModel.pics.isEmpty()) {
                EHomeApplication.getInstance().getBitmapUtils(R.drawable.default_img_small).display(purchasesView.findViewById(R.id.iv_active_detail_purchases_picture),
                        EHomeApplication.getQiniuUrl(purchaseModel.pics.get(0).pic_url, purchasesPictureSize, purchasesPictureSize));
            } else {
                ((ImageView) purchasesView.findViewById(R.id.iv_active_detail_purchases_picture)).setImageResource(R.drawable.default_img_small);
            }
            ((TextView) purchasesView.findViewById(R.id.tv_active_detail_purchases_content)).setText(purchaseModel.selling_points);
            // activity_price must parse as a number, or Double.parseDouble throws
            // NumberFormatException; zero or negative shows the free label.
            if (Double.parseDouble(purchaseModel.activity_price) <= 0) {
                ((TextView) purchasesView.findViewById(R.id.tv_active_detail_purchases_price)).setText("免费");
            } else {
                ((TextView) purchasesView.findViewById(R.id.tv_active_detail_purchases_price)).setText("￥" + purchaseModel.activity_price);
            }
            TextView tvPurchasesTitle = (TextView) purchasesView.findViewById(R.id.tv_active_detail_purchases_title);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("[超值] " + purchaseModel.activity_title);
            // Colours characters 0 to 4, which covers exactly the four-character bracketed tag
            // prepended on the line above.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_color)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPurchasesTitle.setText(spannableStringBuilder);
            TextView tvOrigPrice = (TextView) purchasesView.findViewById(R.id.tv_active_detail_purchases_orig_price);
            tvOrigPrice.setText("￥" + purchaseModel.activity_orig_price);
            tvOrigPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            purchasesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs against the current activity's id but opens a new detail screen for the
                    // purchase's own id.
                    logAction(7, 1, activitiesDataModel.activity_id);
                    toActiveDetailActivity(purchaseModel.activity_id);
                }
            });
            // Status 2 shows the ended badge on that row; every other status hides it.
            if (purchaseModel.activity_status == 2) {
                purchasesView.findViewById(R.id.iv_active_detail_purchases_end).setVisibility(View.VISIBLE);
            } else {
                purchasesView.findViewById(R.id.iv_active_detail_purchases_end).setVisibility(View.GONE);
            }
            wrapper.addView(purchasesView);
        }
        //线条
        View lineView = new View(this);
        lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        lineView.setBackgroundColor(getResources().getColor(R.color.line_color));
        wrapper.addView(lineView);
    }

    /**
     * For each content block, its pictures are added first, each a full-width image whose height
     * is scaled from the picture's stored height and width, then a styled text view follows.
     */
    public void createExplain(LinearLayout wrapper, List<ActivitiesDataContentModel> explainList) {
        // Picture width is the screen minus both side margins, matching the MATCH_PARENT width
        // inside the padded wrapper.
        Integer explainPictureWidth = (int) (screenWidth - getResources().getDimension(R.dimen.activity_margin) * 2);
        Integer viewTopMargin = (int) getResources().getDimension(R.dimen.margin_10);
        wrapper.removeAllViews();
        for(ActivitiesDataContentModel activitiesDataContentModel : explainList){
            for(ActivitiesDataPicModel activitiesDataPicModel : activitiesDataContentModel.pics){
                Integer explainPictureHeight = BitmapHelper.geometricScaling(activitiesDataPicModel.pic_height, activitiesDataPicModel.pic_width, explainPictureWidth);
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, explainPictureHeight);
                imageViewParams.topMargin = viewTopMargin;
                imageView.setLayoutParams(imageViewParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                EHomeApplication.getInstance().getBitmapUtils(R.drawable.default_img_big).display(imageView,
                        EHomeApplication.getQiniuUrl(activitiesDataPicModel.pic_url, explainPictureWidth, explainPictureHeight));
                wrapper.addView(imageView);
            }
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.topMargin = viewTopMargin;
            textView.setLayoutParams(textParams);
            textView.setText(activitiesDataContentModel.content);
            // An empty colour falls back to light gray; a non-empty one goes through
            // Color.parseColor, which throws IllegalArgumentException for strings it cannot parse.
            if(TextUtils.isEmpty(activitiesDataContentModel.font_color)) {
                textView.setTextColor(getResources().getColor(R.color.light_gray));
            }else{
                textView.setTextColor(Color.parseColor(activitiesDataContentModel.font_color));
            }
            // "large" and "medium" map to their own sizes, any other non-empty value to a small
            // size, and an empty value to a fourth default size.
            if(!TextUtils.isEmpty(activitiesDataContentModel.font_size)) {
                float textSize = 0f;
                if ("large".equals(activitiesDataContentModel.font_size)) {
                    textSize = getResources().getDimension(R.dimen.font_size_18sp);
                } else if ("medium".equals(activitiesDataContentModel.font_size)) {
                    textSize = getResources().getDimension(R.dimen.font_size1);
                } else{
                    textSize = getResources().getDimension(R.dimen.font_size3);
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }else{
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size2));
            }
            // Values other than 1, 2 or 3 leave the TextView's default gravity.
            if ("1".equals(activitiesDataContentModel.font_align)) {// 1 左对齐
                textView.setGravity(Gravity.LEFT);
            } else if ("2".equals(activitiesDataContentModel.font_align)) {// 2 居中对齐
                textView.setGravity(Gravity.CENTER);
            } else if("3".equals(activitiesDataContentModel.font_align)){// 3 右对齐
                textView.setGravity(Gravity.RIGHT);
            }
            if("1".equals(activitiesDataContentModel.font_bold)){// 1 加粗
                textView.getPaint().setFakeBoldText(true);
            }
            if("1".equals(activitiesDataContentModel.font_ita)){// 1 斜体
                // The span replaces the plain text set earlier with the same content styled bold
                // italic over its full length.
                SpannableString spannableString = new SpannableString(activitiesDataContentModel.content);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, activitiesDataContentModel.content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                textView.setText(spannableString);
            }
            wrapper.addView(textView);
        }
    }

    /**
     * Lists question feeds; with more than three, the collapsed view shows three then a "show all
     * N" link, and the expanded view shows all with a collapse link at the end.
     */
    public void createFeed(final LinearLayout wrapper, final List<ActivitiesDataFeedModel> feedList, Boolean isShowAll) {
        wrapper.removeAllViews();
        Integer feedPictureSize = CommonUtil.dip2px(this, 60);
        Integer feedImageViewRightMargin = (int) getResources().getDimension(R.dimen.margin_5);

        for (int i = 0, j = feedList.size(); i < j; i++) {
            final ActivitiesDataFeedModel activitiesDataFeedModel = feedList.get(i);
            View feedView = getLayoutInflater().inflate(R.layout.active_detail_feed, null, false);
            //用户头像
            EHomeApplication.getInstance().getBitmapUtils(R.drawable.user_logo).display((ImageView) feedView.findViewById(R.id.iv_active_detail_feed_avatar),
                    EHomeApplication.getQiniuUrl(activitiesDataFeedModel.post_user_info.avatar, applyAvatarSize, applyAvatarSize), displayAvatarListener);
            //用户昵称
            ((TextView) feedView.findViewById(R.id.tv_active_detail_feed_username)).setText("来自 " + activitiesDataFeedModel.post_user_info.name + " 的提问");
            //提问内容
            if (TextUtils.isEmpty(activitiesDataFeedModel.content)) {
                feedView.findViewById(R.id.tv_active_detail_feed_question).setVisibility(View.GONE);
            } else {
                // Non-empty content is passed through TextAutoLink, which receives the whole feed
                // model along with the text.
                TextAutoLink.parseString(this, (TextView) feedView.findViewById(R.id.tv_active_detail_feed_question), new SpannableString(activitiesDataFeedModel.content), activitiesDataFeedModel, false);
            }
            //只显示一条回答
            if (activitiesDataFeedModel.comment_list != null && !activitiesDataFeedModel.comment_list.isEmpty()) {
                ((TextView) feedView.findViewById(R.id.tv_active_detail_feed_answer)).setText("回答：" + activitiesDataFeedModel.comment_list.get(0).content);
            } else {
                feedView.findViewById(R.id.tv_active_detail_feed_answer).setVisibility(View.GONE);
            }
            //添加图片
            if (activitiesDataFeedModel.pics != null && !activitiesDataFeedModel.pics.isEmpty()) {
                LinearLayout llFeedPictureWrapper = (LinearLayout) feedView.findViewById(R.id.ll_active_detail_feed_picture_wrapper);
                for (int x = 0, z = activitiesDataFeedModel.pics.size(); x < z; x++) {
                    PicDataModel activitiesDataFeedPicModel = activitiesDataFeedModel.pics.get(x);
                    ImageView feedImageView = new ImageView(this);
                    LinearLayout.LayoutParams feedImageViewParams = new LinearLayout.LayoutParams(feedPictureSize, feedPictureSize);
                    feedImageViewParams.rightMargin = feedImageViewRightMargin;
                    feedImageView.setLayoutParams(feedImageViewParams);
                    feedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The index tag tells the shared click handler which picture to open first in
                    // the viewer.
                    feedImageView.setTag(x);
                    EHomeApplication.getInstance().getBitmapUtils(R.drawable.default_img_big).display(feedImageView,
                            EHomeApplication.getQiniuUrl(activitiesDataFeedPicModel.pic_url, feedPictureSize, feedPictureSize));
                    feedImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ForumPageExchangeManager.toViewPagerActivity(ActiveDetailActivity.this, activitiesDataFeedModel.pics, (Integer) v.getTag(), activitiesDataFeedModel.content);
                        }
                    });
                    llFeedPictureWrapper.addView(feedImageView);
                }
            } else {
                feedView.findViewById(R.id.hsv_active_detail_feed_picture_root_wrapper).setVisibility(View.GONE);
            }

            wrapper.addView(feedView);

            //查看更多
            if (i >= 2 && j > 3) {
                //线条
                View lineView = new View(this);
                lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                lineView.setBackgroundColor(getResources().getColor(R.color.line_color));
                wrapper.addView(lineView);
                //文字
                TextView textView = new TextView(this);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                textView.setPadding(0, (int) getResources().getDimension(R.dimen.margin_10), 0, (int) getResources().getDimension(R.dimen.margin_10));
                textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size2));
                textView.setTextColor(getResources().getColor(R.color.main_color));
                if (!isShowAll) {
                    wrapper.addView(textView);
                    textView.setText("查看全部" + feedList.size() + "条");
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("2".equals(activitiesDataModel.category)) {
                                logAction(15, 2, activitiesDataModel.activity_id);
                            } else {
                                logAction(15, 1, activitiesDataModel.activity_id);
                            }
                            // Rebuilds the same wrapper in expanded mode; the collapse link
                            // rebuilds it again in collapsed mode.
                            createFeed(wrapper, feedList, true);
                        }
                    });
                    break;
                } else if (i == j - 1) {
                    textView.setText("收起");
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            createFeed(wrapper, feedList, false);
                        }
                    });
                    wrapper.addView(textView);
                }
            }
        }
    }

    /**
     * Static so a fragment can build moments with any inflater; it creates its own avatar listener
     * and sizes instead of using the instance fields.
     */
    public static void createMoment(final ActiveDetailActivity activity, LayoutInflater inflater, final LinearLayout wrapper, final List<ActivitiesDataFeedModel> feedList, final String activeId, int feedCount) {
        wrapper.removeAllViews();
        DisplayAvatarListener displayAvatarListener = new DisplayAvatarListener(activity, 360);
        Integer reviewFeedAvatarSize = CommonUtil.dip2px(activity, 50);
        Integer feedPictureSize = CommonUtil.dip2px(activity, 70);
        Integer feedImageViewRightMargin = (int) activity.getResources().getDimension(R.dimen.margin_5);

        for (int i = 0, j = feedList.size(); i < j; i++) {
            final ActivitiesDataFeedModel activitiesDataFeedModel = feedList.get(i);
            View momentView = inflater.inflate(R.layout.active_detail_moment, null, false);
            //用户头像
            EHomeApplication.getInstance().getBitmapUtils(R.drawable.user_logo).display(
                    (ImageView) momentView.findViewById(R.id.iv_active_detail_moment_avatar),
                    EHomeApplication.getQiniuUrl(activitiesDataFeedModel.post_user_info.avatar, reviewFeedAvatarSize, reviewFeedAvatarSize),
                    displayAvatarListener);
            //用户昵称
            ((TextView) momentView.findViewById(R.id.tv_active_detail_moment_username)).setText(activitiesDataFeedModel.post_user_info.name);
            //时间
            ((TextView) momentView.findViewById(R.id.tv_active_detail_moment_date)).setText(DateUtil.getTimeString(activitiesDataFeedModel.created_at));
            //点赞
            ((TextView) momentView.findViewById(R.id.tv_active_detail_moment_thumb)).setText(
                    "0".equals(activitiesDataFeedModel.thumbup_count) ? "赞" : activitiesDataFeedModel.thumbup_count);
            //评论
            ((TextView) momentView.findViewById(R.id.tv_active_detail_moment_comment)).setText(
                    "0".equals(activitiesDataFeedModel.comment_count) ? "评论" : activitiesDataFeedModel.comment_count);
            //内容
            if (TextUtils.isEmpty(activitiesDataFeedModel.content)) {
                momentView.findViewById(R.id.tv_active_detail_moment_content).setVisibility(View.GONE);
            } else {
                TextAutoLink.parseString(activity, (TextView) momentView.findViewById(R.id.tv_active_detail_moment_content), new SpannableString(activitiesDataFeedModel.content), activitiesDataFeedModel, false);
            }
            //添加图片
            if (activitiesDataFeedModel.pics != null && !activitiesDataFeedModel.pics.isEmpty()) {
                LinearLayout llFeedPictureWrapper = (LinearLayout) momentView.findViewById(R.id.ll_active_detail_moment_picture_wrapper);
                for (int x = 0, z = activitiesDataFeedModel.pics.size(); x < z; x++) {
                    PicDataModel activitiesDataFeedPicModel = activitiesDataFeedModel.pics.get(x);
                    ImageView feedImageView = new ImageView(activity);
                    LinearLayout.LayoutParams feedImageViewParams = new LinearLayout.LayoutParams(feedPictureSize, feedPictureSize);
                    feedImageViewParams.rightMargin = feedImageViewRightMargin;
                    feedImageView.setLayoutParams(feedImageViewParams);
                    feedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    feedImageView.setTag(x);
                    EHomeApplication.getInstance().getBitmapUtils(R.drawable.default_img_small).display(feedImageView,
                            EHomeApplication.getQiniuUrl(activitiesDataFeedPicModel.pic_url, feedPictureSize, feedPictureSize));
                    feedImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ForumPageExchangeManager.toViewPagerActivity(activity, activitiesDataFeedModel.pics, (Integer) v.getTag(), activitiesDataFeedModel.content);
                        }
                    });
                    llFeedPictureWrapper.addView(feedImageView);
                }
            } else {
                momentView.findViewById(R.id.hsv_active_detail_moment_picture_root_wrapper).setVisibility(View.GONE);
            }

            momentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening a moment requires hasPermission; otherwise NoPermission guides the
                    // user to log in or to their own community.
                    if (activity.hasPermission()) {
                        toFeedDetailActivity(activity, activitiesDataFeedModel.feed_id);
                    } else {
                        activity.NoPermission();
                    }
                }
            });

            wrapper.addView(momentView);

            // feedCount is the total passed by the caller, not the list size: with feedCount 12
            // and eight moments in the list, five are shown, then the "show all 12" link and a
            // divider.
            if (i >= 4 && feedCount > 5) {
                TextView textView = new TextView(activity);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                textView.setPadding((int) activity.getResources().getDimension(R.dimen.activity_margin),
                        (int) activity.getResources().getDimension(R.dimen.margin_10),
                        (int) activity.getResources().getDimension(R.dimen.activity_margin),
                        (int) activity.getResources().getDimension(R.dimen.margin_10));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.font_size2));
                textView.setTextColor(activity.getResources().getColor(R.color.drak_gray));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.common_gray_right_jt_icon), null);
                textView.setText("查看全部" + feedCount + "条");
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.logAction(17);
                        if (activity.hasPermission()) {
                            toForumFeedActivity(activity, activeId);
                        } else {
                            activity.NoPermission();
                        }
                    }
                });
                wrapper.addView(textView);

                View lineView = new View(activity);
                lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                lineView.setBackgroundColor(activity.getResources().getColor(R.color.line_color));
                wrapper.addView(lineView);

                break;
            }
        }
    }

    /**
     * Builds one pre-loaded image per picture; the pager is fixed at half the screen width in
     * height, and indicator dots appear only when there are two or more pictures.
     */
    public void initViewPager(ViewPager viewPager, final LinearLayout slideIndexWrapper, final LinearLayout slideIndexRootWrapper, final List<ActivitiesDataPicModel> pics) {
        slideIndexWrapper.removeAllViews();
        // Clearing the shared dot list keeps setSlideSelectPoint indexes in step with the pictures
        // of this call.
        slideIndexImageViews.clear();
        int w = screenWidth;
        int h = w / 2;
        viewPager.getLayoutParams().height = h;
        final List<View> viewList = new ArrayList<View>();
        for (int i = 0, j = pics.size(); i < j; i++) {
            ActivitiesDataPicModel activitiesDataPicModel = pics.get(i);
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            EHomeApplication.getInstance().getBitmapUtils(R.drawable.default_img_big).display(imageView, EHomeApplication.getQiniuUrl(activitiesDataPicModel.pic_url, w, h));
            viewList.add(imageView);
            // With exactly one picture the indicator area is hidden and no dot is created.
            if (j > 1) {
                ImageView slideIndexImageView = new ImageView(this);
                LinearLayout.LayoutParams slideIndexImageViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The first dot starts selected and has no left margin; later dots are spaced by a
                // small margin.
                if (i != 0) {
                    slideIndexImageViewLayoutParams.leftMargin = (int) getResources().getDimension(R.dimen.margin_5);
                    slideIndexImageView.setImageResource(R.drawable.active_detail_slide_index_normal);
                } else {
                    slideIndexImageView.setImageResource(R.drawable.active_detail_slide_index_select);
                }
                slideIndexImageView.setLayoutParams(slideIndexImageViewLayoutParams);
                slideIndexWrapper.addView(slideIndexImageView);
                slideIndexImageViews.add(slideIndexImageView);
                slideIndexRootWrapper.setVisibility(View.VISIBLE);
            } else {
                slideIndexRootWrapper.setVisibility(View.GONE);
            }
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // All views are built up front, so the adapter only attaches and detaches the
                // stored view for each position.
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(viewList.get(position));
            }

            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                setSlideSelectPoint(position);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Resets every dot to normal then marks the selected position, relying on dots existing for
     * every page.
     */
    private void setSlideSelectPoint(int selectPosition) {
        for (ImageView view : slideIndexImageViews) {
            view.setImageResource(R.drawable.active_detail_slide_index_normal);
        }
        slideIndexImageViews.get(selectPosition).setImageResource(R.drawable.active_detail_slide_index_select);
    }

    /**
     * Requires the loaded model for its id; shows a progress dialog and on success a notice that a
     * reminder will arrive.
     */
    public void activeRemind() {
        showProgressDialog(null);
        ActiveExecutor.executeActiveRemind(activitiesDataModel.activity_id, getBaseExcutorCallback(new IExecutorCallback() {
            @Override
            public void success(ResponseData responseData) {
                closeProgress();
                AlertDialogManager.getInstance().showTipDialog(ActiveDetailActivity.this, "提示", "你的心意我们收到啦~\n下次活动之前会有小伙伴通知你哦~\n请注意查收站内信",
                        new AlertDialogManager.AlertDialogListener() {
                            @Override
                            public void onClickCancel() {

                            }

                            @Override
                            public void onClickConfirm() {
                            }
                        }, false, "知道了", null);
            }

            @Override
            public boolean fail(ResponseData responseData) {
                return false;
            }
        }));
    }

    public void toPostFeedActivity(Integer type) {
        PostFeedEntryModel entryModel = new PostFeedEntryModel();
        entryModel.type = type;
        // A non-numeric activity id becomes 0; the result of the post screen comes back under
        // REQUEST_POST_FEED and reloads the page.
        entryModel.ref_id = StringUtil.toInt(activitiesDataModel.activity_id, 0);
        entryModel.ref_title = activitiesDataModel.activity_title;
        ForumPageExchangeManager.jumpToPostFeed(this, entryModel, REQUEST_POST_FEED);
    }

    public void toActiveDetailActivity(String activeId) {
        ActiveViewUtils.toActiveDetailActivity(this, activeId);
    }

    private static void toForumFeedActivity(BaseActivity activity, String activeId) {
        // StringUtil.toInt here is called without a default, unlike toPostFeedActivity.
        ForumPageExchangeManager.exchangeTopicFeedActivity(activity, StringUtil.toInt(activeId), 10, -1);
    }

    private static void toFeedDetailActivity(BaseActivity activity, String feedId) {
        ForumPageExchangeManager.exchangeFeedDetail(activity, feedId);
    }

    public void toActiveApplyActivity(String actionType) {
        ActiveViewUtils.toActiveApplyActivity(this, activitiesDataModel, actionType, REQUEST_ACTIVE_APPLY);
    }

    public void toOrderDetailActivity(String orderId, String actionType) {
        ActiveViewUtils.toOrderDetailActivity(this, REQUEST_ORDER_DETAIL, orderId, actionType);
    }

    private void toProfileActivity(String userId) {
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("intentUserId", userId);
        startActivity(intent);
    }

    /**
     * Confirming saves the user's own community as the current one, flags the activity list for
     * refresh and closes this screen.
     */
    public void showNoMyCommunityDialog(String message) {
        AlertDialogManager.getInstance().showTipDialog(this, "提示", message,
                new AlertDialogManager.AlertDialogListener() {
                    @Override
                    public void onClickCancel() {
                    }

                    @Override
                    public void onClickConfirm() {
                        saveCommunityInfo(EHomeApplication.getInstance().getNewUser().community_id, EHomeApplication.getInstance().getNewUser().community_name);
                        ActiveFragment.isRefreshActiveList = true;
                        finish();
                    }
                }, false, "马上去看看", null);
    }
    /**
     * 报名或抢购成功后弹出提示
     */
    private void showApplySuccessDialog() {
        // Four cases by category and whether the user's family address is empty; the list refresh
        // flag is set only when the address is empty.
        if ("1".equals(activitiesDataModel.category)) {
            if (TextUtils.isEmpty(EHomeApplication.getInstance().getNewUser().family_address)) {
                ActiveFragment.isRefreshActiveList = true;
                // When the event has related purchases, the message names the first one and
                // confirming opens its detail page.
                if (activitiesDataModel.purchases != null && !activitiesDataModel.purchases.isEmpty()) {
                    AlertDialogManager.getInstance().showTipDialog(this, "提示", "报名成功咯！\n参加这个活动的邻居们还买了" + activitiesDataModel.purchases.get(0).activity_title + "哦~",
                            new AlertDialogManager.AlertDialogListener() {
                                @Override
                                public void onClickCancel() {

                                }

                                @Override
                                public void onClickConfirm() {
                                    toActiveDetailActivity(activitiesDataModel.purchases.get(0).activity_id);
                                }
                            }, false, "马上去看看", null);
                } else {
                    AlertDialogManager.getInstance().showTipDialog(this, "提示", "报名成功咯！",
                            new AlertDialogManager.AlertDialogListener() {
                                @Override
                                public void onClickCancel() {

                                }

                                @Override
                                public void onClickConfirm() {
                                }
                            }, false);
                }
            } else {
                if (activitiesDataModel.purchases != null && !activitiesDataModel.purchases.isEmpty()) {
                    AlertDialogManager.getInstance().showTipDialog(this, "提示", "报名成功咯！\n参加这个活动的邻居们还买了" + activitiesDataModel.purchases.get(0).activity_title + "哦~",
                            new AlertDialogManager.AlertDialogListener() {
                                @Override
                                public void onClickCancel() {

                                }

                                @Override
                                public void onClickConfirm() {
                                    toActiveDetailActivity(activitiesDataModel.purchases.get(0).activity_id);
                                }
                            }, false, "马上去看看", null);
                } else {
                    AlertDialogManager.getInstance().showTipDialog(this, "提示", "报名成功咯！",
                            new AlertDialogManager.AlertDialogListener() {
                                @Override
                                public void onClickCancel() {

                                }

                                @Override
                                public void onClickConfirm() {
                                }
                            }, false);
                }
            }
        } else {
            if (TextUtils.isEmpty(EHomeApplication.getInstance().getNewUser().family_address)) {
                ActiveFragment.isRefreshActiveList = true;
                AlertDialogManager.getInstance().showTipDialog(this, "提示", "抢购成功咯！",
                        new AlertDialogManager.AlertDialogListener() {
                            @Override
                            public void onClickCancel() {

                            }

                            @Override
                            public void onClickConfirm() {
                            }
                        }, false);
            } else {
                AlertDialogManager.getInstance().showTipDialog(this, "提示", "抢购成功咯！",
                        new AlertDialogManager.AlertDialogListener() {
                            @Override
                            public void onClickCancel() {

                            }

                            @Override
                            public void onClickConfirm() {
                            }
                        }, false);
            }
        }
    }

    /**
     * Needs initApplyList to have run, since it animates the wrapper found there.
     */
    public void showApplyList() {
       if ("2".equals(activitiesDataModel.category)) {
            logAction(20, 2, activitiesDataModel.activity_id);
        } else {
            logAction(20, 1, activitiesDataModel.activity_id);
        }
        llApplyListWrapper.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_up));
        llApplyListWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * The slide-down animation starts before the view is hidden, so it plays while the wrapper
     * goes GONE.
     */
    private void closeApplyList() {
        llApplyListWrapper.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_down));
        llApplyListWrapper.setVisibility(View.GONE);
    }

    /**
     * True when the local community equals the user's community, or when the user has login status
     * 3 with community "0"; false in every other case.
     */
    public Boolean hasPermission() {
        return !EHomeApplication.getInstance().getLocalCommunityId().equals(EHomeApplication.getInstance().getNewUser().community_id)
                && (EHomeApplication.getInstance().getUserLoginStatus() != 3 || !"0".equals(EHomeApplication.getInstance().getNewUser().community_id)) ? false : true;
    }

    /**
     * An empty or "0" community always returns false. Category "2" returns true; category "1"
     * returns true only if some partner community matches. Any other category returns true only if
     * no partner community matches.
     */
    public static Boolean isContainMyCommunity(String myCommunityId, String activityCategory, List<Community3> activePartnerList){
        if (TextUtils.isEmpty(myCommunityId) || "0".equals(myCommunityId)) {
            return false;
        }
        if("2".equals(activityCategory)){
            return true;
        }else if("1".equals(activityCategory)){
            Boolean isContain = false;
            for(Community3 activePartnerModel : activePartnerList){
                if(activePartnerModel.community_id.equals(myCommunityId)){
                    isContain = true;
                }
            }
            if(isContain){
                return true;
            }else{
                return false;
            }
        }else{
            Boolean notContain = false;
            for(Community3 activePartnerModel : activePartnerList){
                if(activePartnerModel.community_id.equals(myCommunityId)){
                    notContain = true;
                }
            }
            if(notContain){
                return false;
            }else{
                return true;
            }
        }
    }

    /**
     * A user with a login status other than 3 goes to the guide flow; a user with status 3 and a
     * real community gets the dialog; with community "0" nothing happens.
     */
    public void NoPermission() {
        if (EHomeApplication.getInstance().getUserLoginStatus() != 3) {
            UserStatusGuideForwardUtil.forwardForResult(EHomeApplication.getInstance().getUserLoginStatus(), this, -1);
        } else if (!"0".equals(EHomeApplication.getInstance().getNewUser().community_id)) {
            showNoMyCommunityDialog("这个活动不在您的小区举办哦~\n看看您的小区有什么精彩活动吧！");
        }
    }

    /**
     * Refreshes the stored user after an apply result; failures are not handled here.
     */
    private void getUserInfo() {
        CommunityExecutor.sendGetUserDetail(new UsersDetailGetRequest(), new IExecutorCallback() {
            @Override
            public void success(ResponseData responseData) {
                saveUserJson(((UsersDetailGetRespones) responseData.responseBean).data.user_info);
            }

            @Override
            public boolean fail(ResponseData responseData) {
                return false;
            }
        });
    }

    public void setHasUploadMoment(Boolean hasUploadMoment) {
        this.hasUploadMoment = hasUploadMoment;
    }

    private void showShareDialog(){
        String description;
        if ("2".equals(activitiesDataModel.category)) {
            logAction(11, 2, activitiesDataModel.activity_id);
            // Group-buys (category "2") and events use different share text, each formatted with
            // the current user's name.
            description = String.format(EHomeApplication.getInstance().getPurchasesShareTextContent(), EHomeApplication.getInstance().getNewUser().name);
        } else {
            logAction(11, 1, activitiesDataModel.activity_id);
            description = String.format(EHomeApplication.getInstance().getActiveShareTextContent(), EHomeApplication.getInstance().getNewUser().name);
        }
        String title = String.format(EHomeApplication.getInstance().getActiveShareTextTitle(), activitiesDataModel.activity_title);
        String imgPath = null;
        List<ActivitiesDataPicModel> pics = activitiesDataModel.pics;
        // The first picture, if any, is the share image; otherwise imgPath stays null.
        if (pics != null && pics.size() > 0) {
            imgPath = pics.get(0).pic_url;
        }
        String url = activitiesDataModel.share_url;
        String[] shareTypes = null;
        // The neighbour option is offered only when hasPermission holds and the user's community
        // is not "0".
        if(hasPermission() && !"0".equals(EHomeApplication.getInstance().getNewUser().community_id)){
            shareTypes = new String[]{"短消息", "微信好友", "朋友圈", "小区邻居"};
        }else{
            shareTypes = new String[]{"短消息", "微信好友", "朋友圈"};
        }
        ShareUtil shareUtil = new ShareUtil(this, title, description, url, imgPath, shareTypes);
        shareUtil.setNeighborInvitationCallBack(new ShareUtil.INeighborInvitationCallBack() {
            @Override
            public void callBack() {
                Intent intent = new Intent(ActiveDetailActivity.this, ActiveInviteUserActivity.class);
                intent.putExtra("active", activitiesDataModel);
                startActivity(intent);
            }
        });
        shareUtil.setShareSuccessCallBack(new ShareUtil.IShareSuccessCallBack() {
            @Override
            public void onSuccess() {
                // A successful share is reported with the device identifier and activity id,
                // passing no callback for the response.
                ActiveShareRequest activeShareRequest = new ActiveShareRequest();
                activeShareRequest.vid = EHomeApplication.getInstance().getHardwareSymbol();
                activeShareRequest.activeId = activitiesDataModel.activity_id;
                ShareExecutor.executeActiveShare(activeShareRequest, null);
            }
        });
        shareUtil.showShareDialog("分享给好友，邀请一起参加活动");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Apply results: code 21 reloads user and page then opens the order detail with the
        // returned order id, code 22 reloads and shows the success dialog.
        if(requestCode == REQUEST_ACTIVE_APPLY){
            switch (resultCode) {
                case 21:
                    showProgressDialog();
                    getUserInfo();
                    getActiveDetailData();
                    // Reads dataOrderId from the returned intent, so code 21 needs a non-null data
                    // intent.
                    toOrderDetailActivity(data.getStringExtra("dataOrderId"), "actionTypeApply");
                    break;
                case 22:
                    showProgressDialog();
                    getUserInfo();
                    getActiveDetailData();
                    showApplySuccessDialog();
                    break;
            }
        }

        // Order results: code 11 reloads and shows the success dialog, code 12 only reloads.
        if(requestCode == REQUEST_ORDER_DETAIL){
            switch (resultCode) {
                case 11://购买成功
                    showProgressDialog();
                    getActiveDetailData();
                    showApplySuccessDialog();
                    break;
                case 12://购买失败
                    showProgressDialog();
                    getActiveDetailData();
                    break;
            }
        }

        // Checked independently of the blocks above, so a RESULT_OK for any request also reaches
        // the current fragment.
        if(resultCode == RESULT_OK) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }

            switch (requestCode) {
                case REQUEST_POST_FEED:
                    // After a new post the loading placeholder covers the page while the fetch
                    // replaces the fragment.
                    startLoading();
                    getActiveDetailData();
                    break;
            }
        }
    }

}
