/*
 * Shows a list of community activities with a banner header, loading it page by page from the
 * server using a cursor. onActivityCreated picks the community from the logged-in user or from
 * local storage, builds the views and calls getActiveListData. onRefresh clears the cursor before
 * calling that loader and onLoadMore keeps it; the loader's callbacks fill listData and notify the
 * shared adapter. The adapter's convert chooses one of three row layouts and hands picture pagers,
 * sign-up avatars and linked purchase rows to helper methods. Opening a row records its index, so
 * onActivityResult can put the updated item from the detail screen back in its place.
 */
package com.zenrelin.huijia.view.active2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.base.BaseFragment;
import com.zenrelin.huijia.business.ActiveExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.component.adapter.CommonAdapter;
import com.zenrelin.huijia.component.adapter.ViewHolder;
import com.zenrelin.huijia.component.listener.DisplayAvatarListener;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.active.ActivitiesRequest;
import com.zenrelin.huijia.net.business.active.ActivitiesResponse;
import com.zenrelin.huijia.net.business.active.model.ActivitiesDataApplyModel;
import com.zenrelin.huijia.net.business.active.model.ActivitiesDataFeedModel;
import com.zenrelin.huijia.net.business.active.model.ActivitiesDataModel;
import com.zenrelin.huijia.net.business.active.model.ActivitiesDataPicModel;
import com.zenrelin.huijia.net.business.active.model.ActivitiesDataPurchaseModel;
import com.zenrelin.huijia.third.view.XListView;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.view.account.componet.AccountViewUtils;
import com.zenrelin.huijia.view.account.util.UserStatusGuideForwardUtil;
import com.zenrelin.huijia.view.active2.componet.ActiveViewUtils;
import com.zenrelin.huijia.view.active2.componet.BannerProcessor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own XListView listener. onRefresh and onLoadMore detach the listener before each
 * request, and both callbacks reattach it, so a pull gesture cannot start a second load while one
 * is running.
 */
public class ActiveFragment extends BaseFragment implements XListView.IXListViewListener {
	/**
	 * Request code for the detail screen; onActivityResult only acts on results that carry it.
	 */
	private static final int REQUEST_ACTIVE_DETAIL = 2001;
	/**
	 * Page size, sent as the request limit and compared with the returned count to detect the last
	 * page.
	 */
	private static final Integer PAGE_COUNT = 10;
	/**
	 * Public and static, so it can be set from outside this instance. When it is true at resume or
	 * unhide, processorCommunity reloads from the first page. Only a successful load sets it back
	 * to false.
	 */
	public static Boolean isRefreshActiveList = false;//是否刷新集合
	/**
	 * Paging token taken from the last successful response. An empty value means the next request
	 * fetches the first page and replaces the list.
	 */
	private String cursor = "";
	private String communityId = "";//社区ID
	private String communityName = "";//社区名称
	private View contentView;
	private BaseActivity parentActivity;
	private List<ActivitiesDataModel> listData;//数据集合
	private CommonAdapter<ActivitiesDataModel> activeAdapter;
	private XListView lvActiveList;
	private TextView tvTitleText;
	private LinearLayout llFooterViewWrapper;//底部布局
	/**
	 * Set in initPictureSize: the width spans the screen minus two margins, and the height is half
	 * the width. Both size the row images and the image URLs.
	 */
	private Integer pictureWidth;
	private Integer pictureHeight;
	private LinearLayout llCommunityGuide;
	private LinearLayout llVerificationGuide;
	private BannerProcessor bannerProcessor;
	private DisplayAvatarListener displayAvatarListener;//头像监听
	private Integer applyAvatarSize;//报名列表头像尺寸
	private Integer reviewFeedAvatarSize;//活动回顾中精彩瞬间评论的头像尺寸
	private Integer applyAvatarWrapperWidth;//报名列表头像布局宽度
	private Integer applyAvatarMargin;//报名列表头像右边距
	/**
	 * Index into listData, not into the ListView; it stays null until a row, picture page or
	 * purchase row is opened.
	 */
	private Integer clickListPosition;//当前点击活动的位置
	/**
	 * 标题栏点击次数
	 */
	private int titleBarClickCount = 0;
	/**
	 * 标题栏第一次点击的时间
	 */
	private long titleBarFirstClick = 0;
	/**
	 * Time of the second ACTION_DOWN in a double-tap check; reset to 0 after each pair of taps.
	 */
	private long titleBarLastClick = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		contentView = inflater.inflate(R.layout.active, container, false);
		return contentView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The owning activity gets this value in onHiddenChanged whenever the fragment becomes
		// visible.
		pageID = 257;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		parentActivity = (BaseActivity) getActivity();
		displayAvatarListener = new DisplayAvatarListener(parentActivity, 360);
		communityId = EHomeApplication.getInstance().getNewUser().community_id;
		communityName = EHomeApplication.getInstance().getNewUser().community_name;
		// If the user's community id is empty or "0", the locally stored community is used;
		// otherwise the user's community is saved through the activity.
		if (TextUtils.isEmpty(communityId) || "0".equals(communityId)) {//是否获取到社区信息
			communityId = EHomeApplication.getInstance().getLocalCommunityId();
			communityName = EHomeApplication.getInstance().getLocalCommunityName();
		} else {
			parentActivity.saveCommunityInfo(communityId, communityName);
		}
		initView();
		// The loading state shown here is ended by stopLoading in the success or fail callback of
		// getActiveListData.
		parentActivity.startLoading(contentView);
		getActiveListData();
	}
	//隐藏或显示
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The activity's page id is cleared on every change and restored below only when the
		// fragment is shown.
		if (mOwnerActivity != null) {
			mOwnerActivity.pageID = 0;
		}
		if (!hidden) {
			mOwnerActivity.pageID = pageID;
			// Re-runs the community check whenever the fragment becomes visible, so the title, the
			// guide bars and a pending reload are brought up to date.
			processorCommunity();
		}
	}
	//恢复
	@Override
	public void onResume() {
		super.onResume();
		if (bannerProcessor != null) {
			bannerProcessor.resumeBanner();//重置banner循环任务
		}
		processorCommunity();
	}
	//社区认证处理器
	private void processorCommunity() {
		// Login status 3 hides both guide bars and may use the user's community; every other
		// status uses only the local community and shows one guide bar.
		if (EHomeApplication.getInstance().getUserLoginStatus() == 3) {
			llCommunityGuide.setVisibility(View.GONE);
			llVerificationGuide.setVisibility(View.GONE);
			// && binds tighter than ||, so the local community is taken when the current id is set
			// (not empty and not "0") or when a local city exists. Otherwise the user's community
			// is used.
			if (!TextUtils.isEmpty(communityId) && !"0".equals(communityId) || !TextUtils.isEmpty(EHomeApplication.getInstance().getLocalCity())) {
				communityId = EHomeApplication.getInstance().getLocalCommunityId();
				communityName = EHomeApplication.getInstance().getLocalCommunityName();
			} else {
				communityId = EHomeApplication.getInstance().getNewUser().community_id;
				communityName = EHomeApplication.getInstance().getNewUser().community_name;
			}
			// Whichever source was chosen above, an id that is still empty or "0" falls back to
			// the local community.
			if (TextUtils.isEmpty(communityId) || "0".equals(communityId)) {
				communityId = EHomeApplication.getInstance().getLocalCommunityId();
				communityName = EHomeApplication.getInstance().getLocalCommunityName();
			}
			tvTitleText.setText(communityName);
			// With no usable community id, the title shows the local city instead of a community
			// name.
			if (TextUtils.isEmpty(communityId) || "0".equals(communityId)) {
				tvTitleText.setText(EHomeApplication.getInstance().getLocalCity());
			}
		} else {
			// Only local values are used here. The community guide appears when no community is
			// set, and the verification guide appears when one is.
			communityId = EHomeApplication.getInstance().getLocalCommunityId();
			communityName = EHomeApplication.getInstance().getLocalCommunityName();
			if (TextUtils.isEmpty(communityId) || "0".equals(communityId)) {//是否没有社区
				llCommunityGuide.setVisibility(View.VISIBLE);
				llVerificationGuide.setVisibility(View.GONE);
				tvTitleText.setText(EHomeApplication.getInstance().getLocalCity());
			} else {//已有社区
				llCommunityGuide.setVisibility(View.GONE);
				llVerificationGuide.setVisibility(View.VISIBLE);
				tvTitleText.setText(communityName);
			}
		}
		// Resets the cursor so that success clears listData before adding the new first page.
		if (isRefreshActiveList) {//是否刷新
			parentActivity.startLoading(contentView);
			cursor = "";
			getActiveListData();
		}
	}
	//暂停
	@Override
	public void onPause() {
		super.onPause();
		if (bannerProcessor != null) {
			bannerProcessor.stopBanner();//停止循环任务
		}
	}
	//提供布局的初始化接口
	private void initView() {
		llCommunityGuide = (LinearLayout) contentView.findViewById(R.id.ll_active_community_guide);
		llVerificationGuide = (LinearLayout) contentView.findViewById(R.id.ll_active_verification_guide);
		llCommunityGuide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens community selection; the same call is made when the title text is tapped.
				AccountViewUtils.toSelectCommunity(parentActivity, false, true, -1);
			}
		});
		llVerificationGuide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logAction(3);
				// The current login status is passed, so the forward target depends on it.
				UserStatusGuideForwardUtil.forwardForResult(EHomeApplication.getInstance().getUserLoginStatus(), parentActivity, -1);
			}
		});
		initTitleView();
		initListView();
		initPictureSize();
	}
	//提供顶部布局初始化接口
	private void initTitleView() {
		tvTitleText = (TextView) contentView.findViewById(R.id.tv_title_text);
		// Puts an icon to the right of the title text, with 5dp-resource padding between them.
		tvTitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.active_bottom_jt_icon, 0);
		tvTitleText.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.margin_5));
		tvTitleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logAction(2);
				AccountViewUtils.toSelectCommunity(parentActivity, false, true, -1);
			}
		});
        //双击标题栏回到列表顶部
        contentView.findViewById(R.id.rl_title_bar).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Counts presses that fall within 500 ms of each other. Example: a down at 1000 ms
                // sets the count to 1 and the first time to 1000; a down at 1300 ms gives a gap of
                // 300, so the list scrolls to the top and all state resets.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // If the first press was more than 500 ms ago, counting starts over, so this
                    // press becomes a new first press. Example: a second down at 1700 ms after one
                    // at 1000 ms.
                    if (titleBarFirstClick != 0 && System.currentTimeMillis() - titleBarFirstClick > 500L) {
                        titleBarClickCount = 0;
                    }
                    titleBarClickCount++;
                    if (titleBarClickCount == 1) {
                        titleBarFirstClick = System.currentTimeMillis();
                    } else if (titleBarClickCount == 2) {
                        titleBarLastClick = System.currentTimeMillis();
                        if (titleBarLastClick - titleBarFirstClick < 500L) {
                            lvActiveList.smoothScrollToPosition(0);
                        }
                        titleBarClickCount = 0;
                        titleBarFirstClick = 0;
                        titleBarLastClick = 0;
                    }
                }
                // Returning true consumes every touch on the title bar.
                return true;
            }
        });
	}
	//初始化尺寸
	private void initPictureSize() {
        // Example: with screenWidth 1080 and margin_10 at 30px, the width is 1020 and the height
        // is 510. The division is by integers, so an odd width drops its remainder.
        pictureWidth = (int) (parentActivity.screenWidth - getResources().getDimension(R.dimen.margin_10) * 2);//内容图片宽度
        pictureHeight = pictureWidth / 2;//内容图片高度
        applyAvatarMargin = CommonUtil.dip2px(parentActivity, 3.0F);
        applyAvatarSize = (int) getResources().getDimension(R.dimen.active_apply_avatar_size);
        reviewFeedAvatarSize = (int) getResources().getDimension(R.dimen.active_review_feed_avatar_size);
        Integer applyMoreTextWrapperWidth = (int) getResources().getDimension(R.dimen.active_apply_more_text_width);
        // Space left for the avatar row: the screen minus four margins and the "N people signed
        // up" text area. createApplyAvatars divides it to decide how many avatars fit.
        applyAvatarWrapperWidth = (int) (parentActivity.screenWidth - getResources().getDimension(R.dimen.margin_10) * 4 - applyMoreTextWrapperWidth);
    }
	//提供列表布局的初始化
	private void initListView() {
		listData = new ArrayList<ActivitiesDataModel>();
		// The footer holds a link that opens the manual-creation screen.
		View listFooterView = parentActivity.getLayoutInflater().inflate(R.layout.active_lv_footer, null, false);
		llFooterViewWrapper = (LinearLayout) listFooterView.findViewById(R.id.ll_active_lv_footer_wrapper);
		listFooterView.findViewById(R.id.tv_active_lv_footer_establish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logAction(10);
				toEstablishActivity();
			}
		});
		lvActiveList = (XListView) contentView.findViewById(R.id.lv_active_list);
		// The footer is added as not selectable, so taps on it do not reach onItemClick. Its
		// wrapper is shown only after the last page has loaded.
		lvActiveList.addFooterView(listFooterView, null, false);
		// Loading more stays off until the first successful page shows there may be more.
		lvActiveList.setPullLoadEnable(false);
		lvActiveList.setPullRefreshEnable(true);
		lvActiveList.setXListViewListener(this);
		bannerProcessor = new BannerProcessor((BaseActivity) getActivity());
		// The banner becomes a list header only when BannerProcessor supplies a view. Either way,
		// onItemClick subtracts all header views.
		if (bannerProcessor.getBannerView() != null) {
			lvActiveList.addHeaderView(bannerProcessor.getBannerView());
		}
		activeAdapter = new CommonAdapter<ActivitiesDataModel>(parentActivity, listData, R.layout.active_lv_item) {
			@Override
			public void convert(ViewHolder viewHolder, final ActivitiesDataModel data, final Integer position) {
				// Category "2" uses the purchase layout; all other categories use the normal or
				// review layout, plus avatars and linked purchases.
				if ("2".equals(data.category)) {//判断活动是否为团购
					viewHolder.getView(R.id.rl_active_lv_item_purchases).setVisibility(View.VISIBLE);
					viewHolder.getView(R.id.ll_active_lv_item_no_purchases).setVisibility(View.GONE);
					viewHolder.setText(R.id.tv_active_lv_item_purchases_real_title, data.activity_title);
					viewHolder.setText(R.id.tv_active_lv_item_purchases_real_summary, data.selling_points);
					viewHolder.setText(R.id.tv_active_lv_item_purchases_real_sales, "已售" + data.last_30days_apply + "份");
					// activity_price must be a numeric string for parseDouble. Zero or a negative
					// value shows the free label.
					if (Double.parseDouble(data.activity_price) <= 0) {//价格设置
						viewHolder.setText(R.id.tv_active_lv_item_purchases_real_price, "免费");
					} else {
						viewHolder.setText(R.id.tv_active_lv_item_purchases_real_price, "￥" + data.activity_price);
					}
					// The row position is passed along, so tapping a picture page still records
					// which row was opened.
					createPurchasesImages((ViewPager) viewHolder.getView(R.id.vp_active_lv_item_purcharses_images), (LinearLayout) viewHolder.getView(R.id.ll_active_lv_item_purcharses_slide_index_wrapper), (LinearLayout) viewHolder.getView(R.id.ll_active_lv_item_purcharses_slide_index_root_wrapper), data.activity_id, data.pics, position);//团购图片处理
					// In the purchase layout, status 2 shows the end marker image.
					if (data.activity_status == 2) {//是否结束了
						viewHolder.getView(R.id.iv_active_lv_item_purchases_end).setVisibility(View.VISIBLE);
					} else {
						viewHolder.getView(R.id.iv_active_lv_item_purchases_end).setVisibility(View.GONE);
					}
				} else {
					viewHolder.getView(R.id.rl_active_lv_item_purchases).setVisibility(View.GONE);
					viewHolder.getView(R.id.ll_active_lv_item_no_purchases).setVisibility(View.VISIBLE);
					// Status 1 (signing up) and status 2 (closed) use the normal card; any other
					// status uses the review card with moments.
					if (data.activity_status == 1 || data.activity_status == 2) {//是否报名中或报名截止
						viewHolder.getView(R.id.ll_active_lv_item_normal_content).setVisibility(View.VISIBLE);
						viewHolder.getView(R.id.ll_active_lv_item_review_content).setVisibility(View.GONE);
						viewHolder.setText(R.id.tv_active_lv_item_normal_title, data.activity_title);
						viewHolder.setText(R.id.tv_active_lv_item_normal_date, data.activity_date_range);
						viewHolder.setText(R.id.tv_active_lv_item_normal_summary, data.selling_points);
						if (TextUtils.isEmpty(data.reward)) {//是否有无报酬
							viewHolder.getView(R.id.tv_active_lv_item_normal_reward).setVisibility(View.GONE);
						} else {
							viewHolder.setText(R.id.tv_active_lv_item_normal_reward, data.reward);
							viewHolder.getView(R.id.tv_active_lv_item_normal_reward).setVisibility(View.VISIBLE);
						}
						if (Double.parseDouble(data.activity_price) <= 0) {//是否免费
							viewHolder.setText(R.id.tv_active_lv_item_normal_price, "免费");
						} else {
							viewHolder.setText(R.id.tv_active_lv_item_normal_price, "￥" + data.activity_price);
						}
						// The picture frame height is set on every bind to match pictureHeight,
						// the same size requested in the image URL.
						viewHolder.getView(R.id.fl_active_lv_item_picture).getLayoutParams().height = pictureHeight;
						// pics must not be null here; an empty list shows the default image.
						if (!data.pics.isEmpty()) {//是否有图片
							EHomeApplication.getInstance().getBitmapUtils(R.drawable.default_img_big).display(viewHolder.getView(R.id.iv_active_lv_item_picture), EHomeApplication.getQiniuUrl(data.pics.get(0).pic_url, pictureWidth, pictureHeight));
						} else {
							viewHolder.setImage(R.id.iv_active_lv_item_picture, R.drawable.default_img_big);
						}
						TextView tvActiveStatus = viewHolder.getView(R.id.tv_active_lv_item_normal_status);
						if (data.activity_status == 1) {//是否火热报名中
							tvActiveStatus.setText("火热报名中");
							tvActiveStatus.setBackgroundResource(R.drawable.active_apply_status_bg);
						} else {
							tvActiveStatus.setText("报名截止");
							tvActiveStatus.setBackgroundResource(R.drawable.active_end_status_bg);
						}
					} else {
						viewHolder.getView(R.id.ll_active_lv_item_normal_content).setVisibility(View.GONE);
						viewHolder.getView(R.id.ll_active_lv_item_review_content).setVisibility(View.VISIBLE);
						viewHolder.setText(R.id.tv_active_lv_item_review_moment_count, "已有" + data.feed_total + "条精彩瞬间");
						viewHolder.setText(R.id.tv_active_lv_item_review_title, data.activity_title + "（活动已结束）");
						try {
							Calendar activityTimeCalendar = Calendar.getInstance();
							// The time must match yyyy-MM-dd HH:mm:ss. If parsing fails, the stack
							// trace is printed and the date text is not set on this bind.
							activityTimeCalendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(data.activity_time));
							// Calendar.MONTH counts from 0, so 1 is added. The two ints are summed
							// before any string joins, because evaluation runs left to right; a
							// March time gives 2 + 1 = 3.
							viewHolder.setText(R.id.tv_active_lv_item_review_date, activityTimeCalendar.get(Calendar.MONTH) + 1 + "月" + activityTimeCalendar.get(Calendar.DAY_OF_MONTH) + "日精彩回顾");
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// Review pages come from feed pictures first, then from activity pictures.
						createReviewImages((ViewPager) viewHolder.getView(R.id.vp_active_lv_item_review_images), (LinearLayout) viewHolder.getView(R.id.ll_active_lv_item_review_slide_index_wrapper), (LinearLayout) viewHolder.getView(R.id.ll_active_lv_item_review_slide_index_root_wrapper), data.activity_id, data.feed_list, data.pics, position);
					}
					// The avatar row is hidden when apply_count is 0 or less. A count of exactly 1
					// shows the plain "signed up" text without a number.
					if (data.apply_count <= 0) {
						viewHolder.getView(R.id.ll_active_lv_item_apply_avatar_root_wrapper).setVisibility(View.GONE);
					} else {
						viewHolder.getView(R.id.ll_active_lv_item_apply_avatar_root_wrapper).setVisibility(View.VISIBLE);
						if (data.apply_count > 1) {
							viewHolder.setText(R.id.tv_active_lv_item_apply_more_text, data.apply_count + "人已报名");
						} else {
							viewHolder.setText(R.id.tv_active_lv_item_apply_more_text, "已报名");
						}
						createApplyAvatars((LinearLayout) viewHolder.getView(R.id.ll_active_lv_item_apply_avatar_wrapper), data.apply_list);
					}
					// Linked purchases appear only for non-purchase rows, and only when the list
					// is not null and not empty.
					if (data.purchases != null && !data.purchases.isEmpty()) {
						viewHolder.getView(R.id.ll_active_lv_item_purchases_wrapper).setVisibility(View.VISIBLE);
						createPurchases((LinearLayout) viewHolder.getView(R.id.ll_active_lv_item_purchases_wrapper), data.purchases, position);
					} else {
						viewHolder.getView(R.id.ll_active_lv_item_purchases_wrapper).setVisibility(View.GONE);
					}
				}
			}
		};
		lvActiveList.setAdapter(activeAdapter);
		lvActiveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The ListView position includes header views; getItemAtPosition resolves it to
				// the data item.
				ActivitiesDataModel activitiesDataModel = (ActivitiesDataModel) parent.getItemAtPosition(position);
				if ("2".equals(activitiesDataModel.category)) {
					logAction(8, 2, activitiesDataModel.activity_id);
				} else {
					logAction(8, 1, activitiesDataModel.activity_id);
					if (activitiesDataModel.activity_status == 1 || activitiesDataModel.activity_status == 2) {
						logAction(6);
					} else {
						logAction(9);
					}
				}
				// Subtracting the header count turns the ListView position into the listData index
				// that onActivityResult replaces.
				toActiveDetailActivity(activitiesDataModel.activity_id, position - lvActiveList.getHeaderViewsCount());//跳转活动详情
			}
		});
	}
	//获取活动集合数据
	private void getActiveListData() {
		ActivitiesRequest activitiesRequest = new ActivitiesRequest();
		// The next request uses the current cursor, community id and local city; the cursor
		// decides whether this is a first page or a later one.
		activitiesRequest.limit = PAGE_COUNT.toString();
		activitiesRequest.cursor = cursor;
		activitiesRequest.community_id = communityId;
		activitiesRequest.city_name = EHomeApplication.getInstance().getLocalCity();
		ActiveExecutor.executeActiveList(activitiesRequest, new IExecutorCallback() {
			@Override
			public void success(ResponseData response) {
				// Any success clears the static refresh flag, including an empty result.
				isRefreshActiveList = false;
				ActivitiesResponse activitiesResponse = (ActivitiesResponse) response.responseBean;
				List<ActivitiesDataModel> resultData = activitiesResponse.data;
				// Reattaches the listener that onRefresh or onLoadMore detached.
				lvActiveList.setXListViewListener(ActiveFragment.this);
				lvActiveList.stopLoadMore();//停止加载更多
				lvActiveList.stopRefresh();//停止刷新
				parentActivity.stopLoading(contentView);
				// An empty cursor marks a first-page request, so earlier rows are dropped before
				// the new results are added.
				if (TextUtils.isEmpty(cursor)) {
					listData.clear();//刷新清空列表
				}
				// The empty-data screen appears only when nothing is loaded at all. Both pull
				// directions are then disabled, so a retry comes from resume or unhide while the
				// refresh flag is set.
				if (resultData.isEmpty() && listData.isEmpty()) {
					parentActivity.stopLoading(contentView, "暂无数据", R.drawable.common_loading_icon_data_empty, null, null);
					lvActiveList.setPullLoadEnable(false);//禁止加载更多
					lvActiveList.setPullRefreshEnable(false);//禁止刷新
				} else {
					lvActiveList.setPullLoadEnable(true);
					lvActiveList.setPullRefreshEnable(true);
					llFooterViewWrapper.setVisibility(View.GONE);//隐藏底部布局
					// The server's cursor is stored for the next onLoadMore.
					cursor = activitiesResponse.cursor;
					// A short page means there is no more data. Example: 7 results, fewer than 10,
					// turn off load-more and show the creation footer; exactly 10 keep load-more
					// on.
					if (resultData.size() < PAGE_COUNT) {
						lvActiveList.setPullLoadEnable(false);
						llFooterViewWrapper.setVisibility(View.VISIBLE);//显示底部布局
					}
					listData.addAll(resultData);
					// The banner is refreshed only when some data exists.
					bannerProcessor.updateBanner(activitiesResponse.banner);
				}
				activeAdapter.notifyDataSetChanged();
			}

			@Override
			public boolean fail(ResponseData response) {
				// Failure also reattaches the listener and stops both pull indicators, so the list
				// can be pulled again.
				lvActiveList.setXListViewListener(ActiveFragment.this);
				lvActiveList.stopLoadMore();
				lvActiveList.stopRefresh();
				// With nothing loaded, the error screen offers a reload that repeats the request
				// with the same cursor. Otherwise the rows stay visible and only a toast appears.
				if (listData.isEmpty()) {
					parentActivity.stopLoading(contentView, response.resultMessage, R.drawable.common_loading_icon_network_error, "重新加载", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							parentActivity.startLoading(contentView);
							getActiveListData();
						}
					});
				} else {
					parentActivity.stopLoading(contentView);
					parentActivity.showToast(response.resultMessage);
				}
				return true;
			}
		});
	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		logAction(1);
		// Detaching prevents a second request until a callback reattaches the listener.
		lvActiveList.setXListViewListener(null);
		cursor = "";
		getActiveListData();
	}
	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// The cursor is kept, so success appends the next page instead of replacing the list.
		lvActiveList.setXListViewListener(null);
		getActiveListData();
	}
	/**
	 * 创建活动回顾图片集
	 * @param viewPager
	 * @param slideIndexWrapper
	 * @param slideIndexRootWrapper
	 * @param activeId
	 * @param feedList
	 * @param activePicList
	 * @param clickListPosition
	 */
	private void createReviewImages(ViewPager viewPager, final LinearLayout slideIndexWrapper, LinearLayout slideIndexRootWrapper, final String activeId, final List<ActivitiesDataFeedModel> feedList, List<ActivitiesDataPicModel> activePicList, final int clickListPosition) {
		// Each bind builds a fresh page list and adapter. Old dots are removed first so they do
		// not pile up when this row view is bound again.
		viewPager.getLayoutParams().height = pictureHeight;
		slideIndexWrapper.removeAllViews();//清空布局
		final List<View> viewList = new ArrayList<View>();//图片布局集合
		final List<ImageView> slidePointList = new ArrayList<ImageView>();//滑动点集合
		// Feed entries take priority; activity pictures are used only when the feed list is null
		// or empty.
		if (feedList != null && !feedList.isEmpty()) {//是否有瞬间图片
			int size = feedList.size();
			for (int i = 0; i < size; i++) {
				ActivitiesDataFeedModel feedModel = feedList.get(i);
				if (feedModel.pics != null && !feedModel.pics.isEmpty()) {
					// Only a feed entry with at least one picture becomes a page, and only its
					// first picture is shown, with the poster's avatar and text.
					viewList.add(createReviewViewPagerItemView(feedModel.pics.get(0).pic_url, true, feedModel.post_user_info.name, feedModel.post_user_info.avatar, feedModel.content, activeId, clickListPosition));//创建图片布局
				}
				// Dots appear only when the source list has more than one entry; the first dot
				// starts selected.
				if (size > 1) {//是否创建图片滑动点
					ImageView ivSlidePoint = createSlidePoint(i);
					slideIndexWrapper.addView(ivSlidePoint);
					slidePointList.add(ivSlidePoint);
					slideIndexRootWrapper.setVisibility(View.VISIBLE);
				} else {
					slideIndexRootWrapper.setVisibility(View.GONE);
				}
			}
		} else if (activePicList != null && !activePicList.isEmpty()) {
			int size = activePicList.size();
			for (int i = 0; i < size; i++) {
				viewList.add(createReviewViewPagerItemView(activePicList.get(i).pic_url, false, null, null, null, activeId, clickListPosition));
				if (size > 1) {
					ImageView ivSlidePoint = createSlidePoint(i);
					slideIndexWrapper.addView(ivSlidePoint);
					slidePointList.add(ivSlidePoint);
					slideIndexRootWrapper.setVisibility(View.VISIBLE);
				} else {
					slideIndexRootWrapper.setVisibility(View.GONE);
				}
			}
		}
		// Pages are views built in advance. instantiateItem returns the view itself, which is why
		// isViewFromObject compares by identity.
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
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
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// All dots are reset to normal, then the dot at the selected index is marked.
				for (ImageView view : slidePointList) {
					view.setImageResource(R.drawable.active_detail_slide_index_normal);
				}
				slidePointList.get(position).setImageResource(R.drawable.active_detail_slide_index_select);
			}
		});
	}
	/**
	 * 滑动点创建
	 * @param index
	 * @return
	 */
	private ImageView createSlidePoint(int index) {
		ImageView slideIndexImageView = new ImageView(parentActivity);
		LinearLayout.LayoutParams slideIndexImageViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//ImageView布局参数
		// The first dot starts selected with no left margin; every later dot starts normal, with a
		// 5dp-resource gap on its left.
		if (index != 0) {
			slideIndexImageViewLayoutParams.leftMargin = (int) getResources().getDimension(R.dimen.margin_5);//设置非首位左边距
			slideIndexImageView.setImageResource(R.drawable.active_detail_slide_index_normal);
		} else {
			slideIndexImageView.setImageResource(R.drawable.active_detail_slide_index_select);
		}
		slideIndexImageView.setLayoutParams(slideIndexImageViewLayoutParams);
		return slideIndexImageView;
	}
	/**
	 * 图片布局创建
	 * @param pictureUrl
	 * @param isShowFeedContent
	 * @param name
	 * @param avatar
	 * @param content
	 * @param activeId
	 * @param clickListPosition
	 * @return
	 */
	private View createReviewViewPagerItemView(String pictureUrl, Boolean isShowFeedContent, String name, String avatar, String content, final String activeId, final int clickListPosition) {
		View itemView = parentActivity.getLayoutInflater().inflate(R.layout.active_lv_item_review_view_pager_item, null, false);
		// The picture is requested at pictureWidth by pictureHeight, the same size as the pager.
		EHomeApplication.getInstance().getBitmapUtils(R.drawable.default_img_big).display(itemView.findViewById(R.id.iv_active_lv_item_review_view_pager_item_picture), EHomeApplication.getQiniuUrl(pictureUrl, pictureWidth, pictureHeight));
		// The feed overlay with the avatar and the "name：content" text appears only for feed
		// pages; activity or purchase pictures hide it.
		if (isShowFeedContent) {
			itemView.findViewById(R.id.fl_active_lv_item_review_view_pager_item_feed_wrapper).setVisibility(View.VISIBLE);
			EHomeApplication.getInstance().getBitmapUtils(R.drawable.user_logo).display((ImageView) itemView.findViewById(R.id.iv_active_lv_item_review_view_pager_item_avatar), EHomeApplication.getQiniuUrl(avatar, reviewFeedAvatarSize, reviewFeedAvatarSize), displayAvatarListener);
			((TextView) itemView.findViewById(R.id.tv_active_lv_item_review_view_pager_item_content)).setText(name + "：" + content);
		} else {
			itemView.findViewById(R.id.fl_active_lv_item_review_view_pager_item_feed_wrapper).setVisibility(View.GONE);
		}
		// Every page opens the detail screen with the row position, so the result replaces that
		// row.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toActiveDetailActivity(activeId, clickListPosition);
			}
		});
		return itemView;
	}
	/**
	 * 团购图片处理
	 * @param viewPager
	 * @param slideIndexWrapper
	 * @param slideIndexRootWrapper
	 * @param activeId
	 * @param pics
	 * @param clickListPosition
	 */
	private void createPurchasesImages(ViewPager viewPager, LinearLayout slideIndexWrapper, LinearLayout slideIndexRootWrapper, final String activeId, List<ActivitiesDataPicModel> pics, final int clickListPosition) {
		viewPager.getLayoutParams().height = pictureHeight;
		slideIndexWrapper.removeAllViews();
		final List<View> viewList = new ArrayList<View>();
		final List<ImageView> slidePointList = new ArrayList<ImageView>();
		// pics must not be null. With a single picture, the dot bar is hidden and no dots are
		// made.
		int size = pics.size();
		for (int i = 0; i < size; i++) {
			viewList.add(createReviewViewPagerItemView(pics.get(i).pic_url, false, null, null, null, activeId, clickListPosition));//创建图片布局
			if (size > 1) {
				ImageView ivSlidePoint = createSlidePoint(i);
				slideIndexWrapper.addView(ivSlidePoint);
				slidePointList.add(ivSlidePoint);
				slideIndexRootWrapper.setVisibility(View.VISIBLE);
			} else {
				slideIndexRootWrapper.setVisibility(View.GONE);
			}
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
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
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				for (ImageView view : slidePointList) {
					view.setImageResource(R.drawable.active_detail_slide_index_normal);
				}
				slidePointList.get(position).setImageResource(R.drawable.active_detail_slide_index_select);
			}
		});
	}
	/**
	 * 报名头像创建
	 * @param wrapper
	 * @param applyList
	 */
	private void createApplyAvatars(LinearLayout wrapper, List<ActivitiesDataApplyModel> applyList) {
		wrapper.removeAllViews();
		// Example: an 800px wrapper with 90px avatars and a 9px margin fits 800 / 99 = 8 avatars.
		// Entries from index 8 on are skipped.
		Integer lineCount = applyAvatarWrapperWidth / (applyAvatarSize + applyAvatarMargin);//当前宽度下一行可显示的头像数
		ImageView imageView;
		int size = applyList.size();
		for (int i = 0; i < size; i++) {
			if (i < lineCount) {
				LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(applyAvatarSize, applyAvatarSize);
				imageViewParams.rightMargin = applyAvatarMargin;
				imageView = new ImageView(parentActivity);
				imageView.setLayoutParams(imageViewParams);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Avatar URLs are used as given, unlike feed avatars, which go through getQiniuUrl
				// with a size.
				EHomeApplication.getInstance().getBitmapUtils(R.drawable.user_logo).display(imageView, applyList.get(i).avatar, displayAvatarListener);
				wrapper.addView(imageView);
			}//一行放不下的头像直接舍弃
		}
	}
	/**
	 * 团购处理
	 * @param wrapper
	 * @param purchasesList
	 * @param clickListPosition
	 */
	private void createPurchases(LinearLayout wrapper, List<ActivitiesDataPurchaseModel> purchasesList, final int clickListPosition) {
		// Clears rows from the previous bind before adding one row per purchase.
		wrapper.removeAllViews();
		int size = purchasesList.size();
		for (int i = 0; i < size; i++) {
			final ActivitiesDataPurchaseModel purchaseModel = purchasesList.get(i);
			View purchasesView = parentActivity.getLayoutInflater().inflate(R.layout.active_lv_item_purchases, null);
			TextView tvTitle = (TextView) purchasesView.findViewById(R.id.tv_active_lv_item_purchases_title);
			TextView tvPrice = (TextView) purchasesView.findViewById(R.id.tv_active_lv_item_purchases_price);
			// Status 2 greys the title and price and shows the sold-out text in place of the
			// price. Any other status shows the price, or the free label at zero or less.
			if (purchaseModel.activity_status == 2) {
				tvTitle.setText(purchaseModel.activity_title);
				tvTitle.setTextColor(getResources().getColor(R.color.light_gray));
				tvPrice.setTextColor(getResources().getColor(R.color.light_gray));
				tvPrice.setText("售罄");
			} else {
				tvTitle.setText(purchaseModel.activity_title);
				tvTitle.setTextColor(getResources().getColor(R.color.drak_gray));
				tvPrice.setTextColor(getResources().getColor(R.color.drak_gray));
				if (Double.parseDouble(purchaseModel.activity_price) <= 0) {
					tvPrice.setText("免费");
				} else {
					tvPrice.setText("￥" + purchaseModel.activity_price);
				}
			}
			purchasesView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tap is logged as category 2, then the detail screen opens for the
					// purchase's own activity id, using the parent row's position.
					logAction(7, 2, purchaseModel.activity_id);
					toActiveDetailActivity(purchaseModel.activity_id, clickListPosition);//进入活动详情
				}
			});
			wrapper.addView(purchasesView);
		}
	}

	/**
	 * 跳转活动详情页
	 * @param activeId
	 * @param clickListPosition
	 */
	private void toActiveDetailActivity(String activeId, int clickListPosition) {
		// Stored so that onActivityResult knows which listData entry to replace.
		this.clickListPosition = clickListPosition;
		ActiveViewUtils.toActiveDetailActivity(parentActivity, activeId, REQUEST_ACTIVE_DETAIL);
	}
	//跳转手动创建页
	private void toEstablishActivity() {
		// Started without a request code, so its result never reaches onActivityResult.
		startActivity(new Intent(parentActivity, EstablishActivity.class));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is used only when it is OK, carries the detail request code, and a row
		// position was stored.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ACTIVE_DETAIL && clickListPosition != null) {
			// The updated item is inserted at the stored index, which pushes the old item to index
			// + 1. The sum is an int, so remove works by index and drops the old item. Example: at
			// position 3, the new item goes to 3 and the old one is removed from 4.
			listData.add(clickListPosition, (ActivitiesDataModel) data.getSerializableExtra("dataActive"));
			listData.remove(clickListPosition + 1);
			activeAdapter.notifyDataSetChanged();
		}
	}
}
