/*
 * Shows an activity's review page inside ActiveDetailActivity: title, summary, an optional reward,
 * the first picture, applicant avatars, purchase entries, comments and the moment feed. As on the
 * purchase page, onActivityCreated hooks the scroll view and title bar into the host, reads the
 * ActivitiesDataModel from the "dataActive" argument and then runs setViewData, so the host and
 * model are set before any view is filled. Rendering and navigation are mostly delegated to the
 * host. This class builds the explanation dialog itself and sizes it from the host's screen
 * dimensions.
 */
package com.zenrelin.huijia.view.active2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseFragment;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.business.active.model.ActivitiesDataContentModel;
import com.zenrelin.huijia.net.business.active.model.ActivitiesDataModel;
import com.zenrelin.huijia.view.active2.componet.MyScrollView;

import java.util.List;

public class ActiveReviewFragment extends BaseFragment{

	private View contentView;
	/**
	 * Set in onActivityCreated; setViewData, the dialog and every click handler use it, so that
	 * call must have run first.
	 */
	private ActiveDetailActivity parentActivity;
	
	//数据
	private ActivitiesDataModel activitiesDataModel;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		contentView = inflater.inflate(R.layout.active_detail_review_fragment, container, false);
		
		return contentView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fixed page id, copied to the host's pageID in onActivityCreated.
		pageID  = 258;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		parentActivity = (ActiveDetailActivity) getActivity();
		parentActivity.pageID = pageID;
		parentActivity.initScrollView((MyScrollView) contentView.findViewById(R.id.scrollview), (RelativeLayout) contentView.findViewById(R.id.rl_active_detail_review_fragment_title_bar));
		activitiesDataModel = (ActivitiesDataModel) getArguments().getSerializable("dataActive");
		setViewData();
	}
	
	private void setViewData(){
		((TextView)contentView.findViewById(R.id.tv_active_detail_review_fragment_title)).setText(activitiesDataModel.activity_title);
		((TextView)contentView.findViewById(R.id.tv_active_detail_review_fragment_summary)).setText(activitiesDataModel.selling_points);
		// A null or empty reward hides the whole reward row.
		if(TextUtils.isEmpty(activitiesDataModel.reward)){
			contentView.findViewById(R.id.ll_active_detail_review_fragment_reward).setVisibility(View.GONE);
		}else{
			((TextView)contentView.findViewById(R.id.tv_active_detail_review_fragment_reward)).setText(activitiesDataModel.reward);
			contentView.findViewById(R.id.ll_active_detail_review_fragment_reward).setVisibility(View.VISIBLE);
		}
		
		// The frame height is written into its existing layout params, so the frame keeps the
		// host's picture height even when there is no picture. Only the first entry of pics is
		// loaded, with a default drawable and a URL sized to the host's picture width and height.
		contentView.findViewById(R.id.fl_active_detail_review_fragment_picture_wrapper).getLayoutParams().height = parentActivity.getPictureHeight();
		if(activitiesDataModel.pics != null && !activitiesDataModel.pics.isEmpty()){
			EHomeApplication.getInstance().getBitmapUtils(R.drawable.default_img_small).display(
					contentView.findViewById(R.id.iv_active_detail_review_fragment_picture), 
					EHomeApplication.getQiniuUrl(activitiesDataModel.pics.get(0).pic_url, parentActivity.getPictureWidth(), parentActivity.getPictureHeight()));
		}
		// The applicant count picks the wording: 0 or less hides the avatar section, 1 shows 已报名
		// alone, and 5 shows 5人已报名. The avatars themselves come from apply_list, not from the
		// count.
		if(activitiesDataModel.apply_count <= 0){
			contentView.findViewById(R.id.ll_active_detail_review_fragment_apply_avatar_root_wrapper).setVisibility(View.GONE);
		}else{
			contentView.findViewById(R.id.ll_active_detail_review_fragment_apply_avatar_root_wrapper).setVisibility(View.VISIBLE);
			if(activitiesDataModel.apply_count > 1){
				((TextView)contentView.findViewById(R.id.tv_active_detail_review_fragment_apply_more_text)).setText(activitiesDataModel.apply_count+"人已报名");
			}else{
				((TextView)contentView.findViewById(R.id.tv_active_detail_review_fragment_apply_more_text)).setText("已报名");
			}
			parentActivity.createApplyAvatars((LinearLayout) contentView.findViewById(R.id.ll_active_detail_review_fragment_apply_avatar_wrapper), activitiesDataModel.apply_list);
		}
		
		// An empty purchases list hides the wrapper itself, unlike the comments below, where an
		// empty-state text is shown instead.
		if(activitiesDataModel.purchases != null && !activitiesDataModel.purchases.isEmpty()){
			parentActivity.createPurchases((LinearLayout) contentView.findViewById(R.id.ll_active_detail_review_fragment_purchases_wrapper), activitiesDataModel.purchases);
		}else{
			contentView.findViewById(R.id.ll_active_detail_review_fragment_purchases_wrapper).setVisibility(View.GONE);
		}
		
		// Posting a feed needs host permission and a community_id other than "0"; the second
		// logAction argument is 1 on this page and 2 on the purchase page.
		contentView.findViewById(R.id.tv_active_detail_review_fragment_post_feed).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logAction(14, 1, activitiesDataModel.activity_id);
				if(parentActivity.hasPermission() && !"0".equals(EHomeApplication.getInstance().getNewUser().community_id)){
					parentActivity.toPostFeedActivity(8);
				}else{
					parentActivity.NoPermission();
				}
			}
		});
		
		//点评列表
		if(activitiesDataModel.comment_list != null && !activitiesDataModel.comment_list.isEmpty()){
			parentActivity.createFeed((LinearLayout) contentView.findViewById(R.id.ll_active_detail_review_fragment_feed_wrapper), activitiesDataModel.comment_list, false);
		}else{
			contentView.findViewById(R.id.tv_active_detail_review_fragment_no_feed).setVisibility(View.VISIBLE);
		}
		
		//动态列表
		if(activitiesDataModel.feed_list != null && !activitiesDataModel.feed_list.isEmpty()){
			// Moments are built by a static host method, which gets the host, its inflater, the
			// activity id and feed_total along with the list.
			ActiveDetailActivity.createMoment(parentActivity, parentActivity.getLayoutInflater(), (LinearLayout) contentView.findViewById(R.id.ll_active_detail_review_fragment_moment_wrapper), 
					activitiesDataModel.feed_list,activitiesDataModel.activity_id, activitiesDataModel.feed_total);
		}else{
			contentView.findViewById(R.id.ll_active_detail_review_fragment_moment_root_wrapper).setVisibility(View.GONE);
		}
		
		contentView.findViewById(R.id.ll_active_detail_review_fragment_apply_avatar_root_wrapper).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				parentActivity.showApplyList();
			}
		});
		
		// Posting a moment passes 5 rather than the 8 used for feeds. It flags the host with
		// setHasUploadMoment(true) right after starting the post screen and, unlike the feed
		// button, does not check community_id.
		contentView.findViewById(R.id.btn_active_detail_review_fragment_post).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logAction(16, 1, activitiesDataModel.activity_id);
				if(parentActivity.hasPermission()){
					parentActivity.toPostFeedActivity(5);
					parentActivity.setHasUploadMoment(true);
				}else{
					parentActivity.NoPermission();
				}
			}
		});
		
		// There is no login check here: the reminder goes straight to the host, while the purchase
		// page sends status 1 users to login first.
		contentView.findViewById(R.id.tv_active_detail_review_fragment_next_notify).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logAction(19, 1, activitiesDataModel.activity_id);
				parentActivity.activeRemind();
			}
		});
		
		//活动说明
		contentView.findViewById(R.id.ll_active_detail_review_fragment_explain).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logAction(18, 1, activitiesDataModel.activity_id);
				showExplainDialog(activitiesDataModel.contents);
			}
		});
	}
	
	/**
	 * Builds a new dialog on each tap, so nothing carries over between opens; the close button
	 * dismisses it and the host fills the explanation rows.
	 */
	private void showExplainDialog(List<ActivitiesDataContentModel> explainList){
		final Dialog explainDialog = new Dialog(getActivity(), R.style.no_title_dialog_theme);
		View dialogView = getActivity().getLayoutInflater().inflate(R.layout.active_detail_review_explain_dialog, null);  
		explainDialog.setContentView(dialogView); 


		final Window dialogWindow = explainDialog.getWindow();

		dialogView.findViewById(R.id.ib_active_detail_review_explain_dialog_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				explainDialog.dismiss();
			}
		});
		((TextView)dialogView.findViewById(R.id.tv_active_detail_review_explain_dialog_title)).setText(activitiesDataModel.activity_title);

		parentActivity.createExplain((LinearLayout) dialogView.findViewById(R.id.ll_active_detail_review_explain_dialog_wrapper), explainList);

		
		dialogWindow.setGravity(Gravity.CENTER);
		
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// The width leaves one activity_margin on each side. The height keeps two thirds of the
		// screen with integer division: a 1920 px screen gives 1920 - 640 = 1280.
		p.width = (int) (parentActivity.screenWidth - getResources().getDimension(R.dimen.activity_margin) * 2);
		p.height = parentActivity.screenHeight - parentActivity.screenHeight / 3;
		dialogWindow.setAttributes(p);
		
		explainDialog.show();
	}
}
