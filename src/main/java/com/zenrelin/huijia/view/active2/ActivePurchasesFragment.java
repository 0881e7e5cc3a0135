/*
 * Shows a purchase-type activity's detail page inside ActiveDetailActivity. onCreateView inflates
 * the layout. onActivityCreated then hooks the scroll view and title bar into the host activity,
 * reads the serialized ActivitiesDataModel from the "dataActive" argument and fills the page
 * through setViewData. Most actions are delegated to the host activity: the picture pager, the
 * explanation rows, the comment feed, reminders, the apply and post screens and permission
 * prompts. The apply button's label and hint come from setButtonText, which reads the activity
 * status and the app-wide login status. A return under request code 500 runs it again so the
 * button matches the new status.
 */
package com.zenrelin.huijia.view.active2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseFragment;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.business.active.model.ActivitiesDataModel;
import com.zenrelin.huijia.view.account.componet.AccountViewUtils;
import com.zenrelin.huijia.view.account.util.UserStatusGuideForwardUtil;
import com.zenrelin.huijia.view.active2.componet.MyScrollView;

public class ActivePurchasesFragment extends BaseFragment{

	private View contentView;
	private Button btnApply;
	private TextView tvHint;
	/**
	 * Host activity cast from getActivity() in onActivityCreated; setViewData and every click
	 * handler here use it, so they depend on that call having run first.
	 */
	private ActiveDetailActivity parentActivity;
	
	//数据
	private ActivitiesDataModel activitiesDataModel;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		contentView = inflater.inflate(R.layout.active_detail_purchases_fragment, container, false);
		
		return contentView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fixed page id, copied to the host's pageID in onActivityCreated so the host carries this
		// fragment's id.
		pageID  = 259;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: the host, the argument model and contentView from onCreateView must all
		// be set before setViewData reads them.
		parentActivity = (ActiveDetailActivity) getActivity();
		parentActivity.pageID = pageID;
		parentActivity.initScrollView((MyScrollView) contentView.findViewById(R.id.scrollview), (RelativeLayout) contentView.findViewById(R.id.rl_active_detail_purchases_fragment_title_bar));
		activitiesDataModel = (ActivitiesDataModel) getArguments().getSerializable("dataActive");
		setViewData();
	}
	
	/**
	 * Both price strings go through Double.parseDouble, so a value that is not a number throws
	 * NumberFormatException; a current price of zero or less shows 免费 instead of an amount.
	 */
	private void setViewData(){
		((TextView)contentView.findViewById(R.id.tv_active_detail_purchases_fragment_title)).setText(activitiesDataModel.activity_title);
		((TextView)contentView.findViewById(R.id.tv_active_detail_purchases_fragment_summary)).setText(activitiesDataModel.selling_points);
		((TextView)contentView.findViewById(R.id.tv_active_detail_purchases_fragment_sales)).setText("已售"+activitiesDataModel.last_30days_apply+"份");
		
		//设置价格
		if(Double.parseDouble(activitiesDataModel.activity_price) <= 0){
			((TextView)contentView.findViewById(R.id.tv_active_detail_purchases_fragment_price)).setText("免费");
		}else{
			((TextView)contentView.findViewById(R.id.tv_active_detail_purchases_fragment_price)).setText("￥"+activitiesDataModel.activity_price);
		}
		// The original price is hidden when it parses to zero or less; otherwise it shows as the
		// amount plus "/" plus the price label, struck through by the paint flag set below.
		if(Double.parseDouble(activitiesDataModel.activity_orig_price) <= 0){
			contentView.findViewById(R.id.tv_active_detail_purchases_fragment_orig_price).setVisibility(View.GONE);
		}else{
			contentView.findViewById(R.id.tv_active_detail_purchases_fragment_orig_price).setVisibility(View.VISIBLE);
			((TextView)contentView.findViewById(R.id.tv_active_detail_purchases_fragment_orig_price)).setText("￥"+activitiesDataModel.activity_orig_price+"/"+activitiesDataModel.activity_price_label);
		}
		((TextView)contentView.findViewById(R.id.tv_active_detail_purchases_fragment_orig_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		//设置滚动图片
		if(activitiesDataModel.pics != null && !activitiesDataModel.pics.isEmpty()){
			// Only a non-empty picture list builds the pager and its index dots; otherwise the
			// pager views stay as inflated.
			parentActivity.initViewPager((ViewPager) contentView.findViewById(R.id.vp_active_detail_purchases_fragment_picture_viewpager), 
					(LinearLayout) contentView.findViewById(R.id.ll_active_detail_purchases_fragment_slide_index_wrapper), 
					(LinearLayout) contentView.findViewById(R.id.ll_active_detail_purchases_fragment_slide_index_root_wrapper),
					activitiesDataModel.pics);
		}
		
		
		//设置按钮和提示
		btnApply = (Button) contentView.findViewById(R.id.btn_active_detail_purchases_button);
		tvHint = (TextView) contentView.findViewById(R.id.tv_active_detail_purchases_fragment_hint);
		
		//设置状态点
		TextView tvActiveStatus = ((TextView)contentView.findViewById(R.id.tv_active_detail_purchases_fragment_status));
		// Only status 1 counts as open; any other value is treated as ended, and only in that case
		// does the next-notify view get a click handler.
		if(activitiesDataModel.activity_status == 1){
			tvActiveStatus.setText("抢购中");
			tvActiveStatus.setBackgroundResource(R.drawable.active_apply_icon);
			contentView.findViewById(R.id.tv_active_purchases_fragment_next_notify).setVisibility(View.GONE);
		}else{
			tvActiveStatus.setText("抢购截止");
			tvActiveStatus.setBackgroundResource(R.drawable.active_end_icon);
			contentView.findViewById(R.id.tv_active_purchases_fragment_next_notify).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					logAction(19, 2, activitiesDataModel.activity_id);
					// Login status 1 gets a toast and the login flow under request code 500, the
					// code onActivityResult handles; any other status goes straight to the host's
					// reminder.
					if(EHomeApplication.getInstance().getUserLoginStatus() == 1){
						parentActivity.showToast("请先登录哦");
						UserStatusGuideForwardUtil.forwardForResult(EHomeApplication.getInstance().getUserLoginStatus(), parentActivity, 500);
						return;
					}
					parentActivity.activeRemind();
				}
			});
		}
		
		// The handler re-reads the login status on each tap, while the label set by setButtonText
		// changes only when that method runs again.
		btnApply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(activitiesDataModel.activity_status != 1){ //截止
					logAction(21, 2, activitiesDataModel.activity_id);
					// An ended activity returns result code 50 to the caller of the host and
					// closes the host.
					parentActivity.setResult(50);
					parentActivity.finish();
				}else{
					logAction(13, 2, activitiesDataModel.activity_id);
					if(EHomeApplication.getInstance().getUserLoginStatus() == 1){
						UserStatusGuideForwardUtil.forwardForResult(EHomeApplication.getInstance().getUserLoginStatus(), parentActivity, 500);
					}else if("1".equals(activitiesDataModel.apply_verifiy)){ //需要完成认证
						// When verification is required, only status 3 may apply, and then only if
						// the host grants permission; other statuses go to the forward utility
						// with request code 500.
						if(EHomeApplication.getInstance().getUserLoginStatus() == 3){
							if(parentActivity.hasPermission()){
								parentActivity.toActiveApplyActivity("typePurchases");
							}else{
								parentActivity.NoPermission();
							}
						}else{
							UserStatusGuideForwardUtil.forwardForResult(EHomeApplication.getInstance().getUserLoginStatus(), parentActivity, 500);
						}
					}else{
						// Without the verification flag, any status other than 1 goes straight to
						// the apply screen.
						parentActivity.toActiveApplyActivity("typePurchases");
					}
				}
			}
		});
		
		// Must run after btnApply and tvHint are looked up, because it writes to both.
		setButtonText();
		
		
		//活动说明
		if(activitiesDataModel.contents != null && !activitiesDataModel.contents.isEmpty()){
			parentActivity.createExplain((LinearLayout) contentView.findViewById(R.id.ll_active_detail_purchases_fragment_explain_wrapper), activitiesDataModel.contents);
		}else{
			contentView.findViewById(R.id.ll_active_detail_purchases_fragment_explain_root_wrapper).setVisibility(View.GONE);
		}
		
		//发表动态
		if(EHomeApplication.getInstance().getUserLoginStatus() == 3 
			&& ((TextUtils.isEmpty(EHomeApplication.getInstance().getLocalCommunityId()) || "0".equals(EHomeApplication.getInstance().getLocalCommunityId())) 
					&& !TextUtils.isEmpty(EHomeApplication.getInstance().getNewUser().community_id) && !"0".equals(EHomeApplication.getInstance().getNewUser().community_id)
					|| EHomeApplication.getInstance().getNewUser().community_id != null && EHomeApplication.getInstance().getNewUser().community_id.equals(EHomeApplication.getInstance().getLocalCommunityId()))){
			// The post-feed entry is shown only to status 3 users whose community fits the local
			// one: either no local community is set (empty or "0") and the user has a real
			// community_id, or the two ids are equal. For example, local "0" with user "12" shows
			// it, and local "12" with user "15" hides it.
			contentView.findViewById(R.id.tv_active_detail_purchases_fragment_post_feed).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					logAction(14, 2, activitiesDataModel.activity_id);
					// The tap checks again for host permission and a community_id other than "0".
					if(parentActivity.hasPermission() && !"0".equals(EHomeApplication.getInstance().getNewUser().community_id)){
						parentActivity.toPostFeedActivity(8);
					}else{
						parentActivity.NoPermission();
					}
				}
			});
			contentView.findViewById(R.id.ll_active_detail_purchases_fragment_feed_root_wrapper).setVisibility(View.VISIBLE);
		}else{
			contentView.findViewById(R.id.ll_active_detail_purchases_fragment_feed_root_wrapper).setVisibility(View.GONE);
		}
		
		//点评列表
		if(activitiesDataModel.comment_list != null && !activitiesDataModel.comment_list.isEmpty()){
			// With no comments, only the empty-state text is made visible and the wrapper is left
			// empty.
			parentActivity.createFeed((LinearLayout) contentView.findViewById(R.id.ll_active_detail_purchases_fragment_feed_wrapper), activitiesDataModel.comment_list, false);
		}else{
			contentView.findViewById(R.id.tv_active_detail_purchases_fragment_no_feed).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Picks the button label and hint for three cases: ended; login or verification needed (status
	 * 2 only); and purchasable.
	 */
	private void setButtonText(){
		if(activitiesDataModel.activity_status != 1){ //截止
			tvHint.setText("团购结束咯");
			btnApply.setText("看看其他活动");
		}else{
			if(EHomeApplication.getInstance().getUserLoginStatus() == 1){ //没有登录
				btnApply.setText("立即登录");
				tvHint.setText("");
			}else if("1".equals(activitiesDataModel.apply_verifiy) 
					&& EHomeApplication.getInstance().getUserLoginStatus() == 2){ // 需要身份认证
				tvHint.setText("完成认证即可报名");
				btnApply.setText("立即认证");
			}else{
				btnApply.setText("立即购买");
				tvHint.setText("");
				// The remaining-count hint appears once the places left fall to a quarter of
				// people_num, rounded up. With people_num 10 the limit is ceil(2.5) = 3: 8
				// applicants leave 2 and show 最后2 plus the price label, while 6 leave 4 and show
				// nothing. The double division matters, since integer 10/4 gives 2.
				if((activitiesDataModel.people_num -  activitiesDataModel.apply_count) <= Math.ceil(activitiesDataModel.people_num/(double)4)){
					tvHint.setText("最后"+(activitiesDataModel.people_num -  activitiesDataModel.apply_count)+activitiesDataModel.activity_price_label);
				}
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 500 is handled; it is the code used by every forward call and verify
		// dialog in this fragment.
		switch (requestCode) {
		case 500: //登录回来回调
			setButtonText();
			int userStatus = EHomeApplication.getInstance().getUserLoginStatus();
			// A status 3 user whose real community is not among those the activity targets gets a
			// dialog pointing to their own community. Any other status gets the verification
			// dialog, again under code 500, so the next return comes back here.
			if(userStatus == 3){
				if(!TextUtils.isEmpty(EHomeApplication.getInstance().getNewUser().community_id) 
						&& !"0".equals(EHomeApplication.getInstance().getNewUser().community_id)
						&& !ActiveDetailActivity.isContainMyCommunity(EHomeApplication.getInstance().getNewUser().community_id, activitiesDataModel.target_type, activitiesDataModel.communities)){
					parentActivity.showNoMyCommunityDialog("这个团购不能配送到您的小区哦~\n去看看您的小区有什么精彩活动吧！");
				}
			}else{
				AccountViewUtils.showVerifyDialog(parentActivity, 500);
			}
			break;
		default:
			break;
		}
	}
}
