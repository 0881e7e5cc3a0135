/*
 * Static helpers that build and update forum feed views and check the user's login state before an
 * action. Thumb-up handling flips the like flag and count on the feed model, redraws the icon and
 * label, sends the add or delete request, then tells an optional listener the new state. Two image
 * layouts fill a wrapper LinearLayout: one horizontally scrolling row of fixed 60dp squares, and
 * one grid with rows of three. In both layouts each image stores its index as its view tag, so a
 * tap opens the pager activity at that image. verifyProxy and loginProxy start a guide screen for
 * result and return true when the caller should stop its action.
 */
package com.zenrelin.huijia.view.forum.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.ForumExecutor;
import com.zenrelin.huijia.component.IExecuteResultListener;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.business.forum.model.FeedListDataModel;
import com.zenrelin.huijia.net.business.model.PicDataModel;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.DeviceUtil;
import com.zenrelin.huijia.util.LogUtil;
import com.zenrelin.huijia.util.PictureUtil;
import com.zenrelin.huijia.view.account.componet.AccountViewUtils;
import com.zenrelin.huijia.view.account.util.UserStatusGuideForwardUtil;
import com.zenrelin.huijia.view.forum.ForumPageExchangeManager;

import java.util.List;

public class ForumViewUtils {
	
	//根据data数据设置点赞的状态
	public static void setThumbedStatus(Context context,View view,boolean if_thumb_status,int mCount) {
		//未点赞图片，点赞数量
		int drawableID;
		if(if_thumb_status)
			drawableID = R.drawable.forum_thumb_icon_select;
		else 
			drawableID = R.drawable.forum_thumb_icon_normal;
		ImageView iv_thumb_icon = ((ImageView)view.findViewById(R.id.iv_thumbup_icon));
		TextView tv_thumb = ((TextView)view.findViewById(R.id.tv_dynamic_lv_item_thumb));
		iv_thumb_icon.setImageResource(drawableID);
		// Only a positive count is shown as a number, so a count of 3 shows "3"; zero or a
		// negative count shows the thumb-up string instead.
		tv_thumb.setText(mCount > 0?"" + mCount:"" + context.getText(R.string.thumbup));
	}
	
	
	/**
	 * From Lollipop on, the overload with a theme is called with a null theme; any failure is
	 * logged and null is returned, so callers must handle null.
	 */
	@SuppressWarnings("deprecation")
	public static Drawable getDrawable(Context context, int drawableID) {
		Drawable drawable = null;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				drawable = context.getResources().getDrawable(drawableID, null);
			} else {
				drawable = context.getResources().getDrawable(drawableID);
			}
		} catch (Exception e) {
			LogUtil.logError("", e);
		}
		return drawable;
	}
	
	//设置点赞按钮的点击时间
	public static void listenThumb(final Activity activity, View view, final FeedListDataModel data, final IExecuteResultListener executeListener){
		// Any value other than 1 counts as not liked, so 0 with a count of 4 becomes 1 with a
		// count of 5. The model is changed before the request is sent, and no callback is passed,
		// so nothing here restores the old values.
		if(data.already_thumbup == 1){//点赞
			data.already_thumbup = 0;
			data.thumbup_count--;
		}
		else{
			data.already_thumbup = 1;//已经点赞
			data.thumbup_count++;
		}
		// Redraws from the already toggled model, so the view and the request agree on the new
		// state.
		ForumViewUtils.setThumbedStatus(activity,view, data.already_thumbup == 1,data.thumbup_count);
		sendThumbService(data.feed_id,data.already_thumbup == 1);
		if(executeListener != null){
			executeListener.execute(data.already_thumbup == 1);
		}
	}
	
	//点赞的请求
	private static void sendThumbService(String feed_id, boolean thumbUP) {
		// True sends an add request and false sends a delete request, both with no result
		// listener.
		if(thumbUP)
			ForumExecutor.sendAddThumbUps(feed_id, null);
		else
			ForumExecutor.sendDeleteThumbUps(feed_id, null);
	}
	
	
	//点击头像
	public static void iconClick(final Activity activity,ImageView iv_detail_user_cover, final String userID){
		// The user id is captured when the listener is set, so later taps open that profile even
		// if the view is rebound without calling this again.
		iv_detail_user_cover.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ForumPageExchangeManager.jumpToUserDetail(activity, userID);
			}
		});
	}
	
	//水平滚动，显示图片
	public static void createFeedImageHorizontalScrollView(final BaseActivity activity,final List<PicDataModel> images,final LinearLayout llImagesWrapper, final String title){
		// With a null activity or a null or empty list, the wrapper is only hidden and its
		// existing children are not removed.
		if(activity != null && images != null && !images.isEmpty()){
			//新建滚动view
			Integer feedPictureSize = DeviceUtil.getPixelFromDip(60.0F);
			Integer feedImageViewRightMargin = DeviceUtil.getPixelFromDip(5.0F);
			// Clearing first keeps a rebound wrapper from stacking a second scroll view next to
			// the old one.
			llImagesWrapper.removeAllViews();
			HorizontalScrollView scrollView = new HorizontalScrollView(activity);
			scrollView.setScrollbarFadingEnabled(true);
			scrollView.setHorizontalScrollBarEnabled(false);
			scrollView.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_ALWAYS);
			LinearLayout layoutSon  = new LinearLayout(activity);
			LinearLayout.LayoutParams lpson =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutSon.setOrientation(LinearLayout.HORIZONTAL);
			layoutSon.setLayoutParams(lpson);
			scrollView.addView(layoutSon);
			//点击图片监听
			View.OnClickListener imageClick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						ForumPageExchangeManager.toViewPagerActivity(activity, images, (Integer) v.getTag(), title);
				}
			};
			
			for(int i = 0 ; i< images.size() ; i++){
				ImageView feedImageView = new ImageView(activity);
				LinearLayout.LayoutParams feedImageViewParams = new LinearLayout.LayoutParams(feedPictureSize, feedPictureSize);
				feedImageViewParams.rightMargin = feedImageViewRightMargin;
				feedImageView.setLayoutParams(feedImageViewParams);
				feedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Requests the picture scaled to the same pixel square the view uses.
				String qinNiuUrl = EHomeApplication.getQiniuUrl(images.get(i).pic_url, feedPictureSize, feedPictureSize);
				PictureUtil.display(feedImageView,qinNiuUrl , R.drawable.default_img_small);
				feedImageView.setTag(i);
				feedImageView.setOnClickListener(imageClick);
				layoutSon.addView(feedImageView);
			}
			llImagesWrapper.addView(scrollView);
			llImagesWrapper.setVisibility(View.VISIBLE);
		}else{
			llImagesWrapper.setVisibility(View.GONE);
		}
	}
	
	
	//显示帖子中的图片
	public static void createFeedImagesCubic(final BaseActivity activity,final List<PicDataModel> images, final LinearLayout llImagesWrapper, final String dynamicContent){
		//两图及以上的属性
		double singleFeedImageSize = CommonUtil.dip2px(activity, 200.0F);
		// The grid cell side comes from the screen width minus five 10 margins, the avatar and two
		// 5 gaps, divided by 3; at 1080px with margins of 30 and 15 and an avatar of 105, that is
		// (1080-150-105-30)/3 = 265.
		Integer margin_10 = (int) activity.getResources().getDimension(R.dimen.margin_10);
		int feedImageMargin = (int) activity.getResources().getDimension(R.dimen.margin_5);
		Integer userAvatarSize = CommonUtil.dip2px(activity, 35.0F);
		int feedImageSize = (activity.screenWidth - margin_10*5 - userAvatarSize - feedImageMargin*2)/3;//设置图片的边长
				
		
		// Clearing happens before the empty check, so a hidden wrapper holds no old images.
		llImagesWrapper.removeAllViews();
		//判断是否有图片
		if(images == null || images.isEmpty()){
			llImagesWrapper.setVisibility(View.GONE);
			return;
		}
		llImagesWrapper.setVisibility(View.VISIBLE);
		LinearLayout llLineLayout = null ;
		LinearLayout.LayoutParams lineLayoutParams  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lineLayoutParams.bottomMargin = feedImageMargin;
		PicDataModel image;
		LinearLayout.LayoutParams feedImageLayoutParams;
		int j = images.size();
		for(int i= 0; i < j; i++){
			image = images.get(i);
			// Two or more images all use square cells. A single image keeps its aspect ratio, with
			// the long side set to 200dp and the short side raised to at least the cell size.
			if(j > 1 ){
				feedImageLayoutParams  = new LinearLayout.LayoutParams(feedImageSize, feedImageSize);					
			}
			else {
				double width = Double.valueOf(image.pic_width);
				double height = Double.valueOf(image.pic_height);
				if(width > height){
					// With a 600px long side, a 1200x800 image becomes 600x400, while 1200x300
					// gives 150, which is raised to the 265 cell.
					double feedImageHeight = height / (width / singleFeedImageSize);
					if(feedImageHeight < feedImageSize)
						feedImageHeight = feedImageSize;
					feedImageLayoutParams  = new LinearLayout.LayoutParams((int)singleFeedImageSize , (int)feedImageHeight);
				}else if(height > width){
					double feedImageWidth = width / (height / singleFeedImageSize);
					if(feedImageWidth < feedImageSize)
						feedImageWidth = feedImageSize;
					feedImageLayoutParams  = new LinearLayout.LayoutParams((int)feedImageWidth , (int)singleFeedImageSize);
				}else {//宽等于高
					// A square image smaller than a cell grows to the cell, one larger than 200dp
					// shrinks to 200dp, and any other keeps its own size.
					if(width < feedImageSize)
						feedImageLayoutParams  = new LinearLayout.LayoutParams(feedImageSize, feedImageSize);		
					else if(width > singleFeedImageSize )
						feedImageLayoutParams  = new LinearLayout.LayoutParams((int)singleFeedImageSize, (int)singleFeedImageSize);
					else
						feedImageLayoutParams  = new LinearLayout.LayoutParams((int)width, (int)width);						
				}				
			}
			// Images 0, 3 and 6 start new rows with no left margin; the rest get a 5 margin gap.
			// All rows share one params object with a bottom margin.
			if(i % 3 == 0){
				llLineLayout = new LinearLayout(activity);
				llLineLayout.setLayoutParams(lineLayoutParams);
				llLineLayout.setOrientation(LinearLayout.HORIZONTAL);
				llImagesWrapper.addView(llLineLayout);
				feedImageLayoutParams.leftMargin = 0;
			}else{
				feedImageLayoutParams.leftMargin = feedImageMargin;	
			}
			
			ImageView ivFeedImage = new ImageView(activity);
			ivFeedImage.setLayoutParams(feedImageLayoutParams);
			ivFeedImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ivFeedImage.setImageResource(R.drawable.default_img_small);
			ivFeedImage.setTag(i);
			ivFeedImage.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					ForumPageExchangeManager.toViewPagerActivity(activity, images, (Integer) v.getTag(), dynamicContent);
				}
			});
			if(llLineLayout != null)
				llLineLayout.addView(ivFeedImage);
			// The loader shows the placeholder and asks for the picture at the cell's pixel size.
			EHomeApplication.getInstance().getBitmapUtils(R.drawable.default_img_small).display(ivFeedImage, EHomeApplication.getQiniuUrl(image.pic_url, feedImageLayoutParams.width, feedImageLayoutParams.height));	
		}
	}
	
	//验证是否登录，用户状态和小区
	public static boolean verifyProxy(Activity activity, int requestCode){
		// Status 3 passes only with a community id set; any other status is sent to the guide
		// screen, and an id that is empty or "0" is sent to community selection. A null or
		// finishing activity returns false. The activity must be a BaseActivity because of the
		// casts.
		int loginStatus = EHomeApplication.getInstance().getUserLoginStatus();
		boolean breakToLogin = false; 
		if (activity != null && !activity.isFinishing()) {
			if (loginStatus != 3){ // 非业主,验证码登录
				UserStatusGuideForwardUtil.forwardForResult(loginStatus, (BaseActivity)activity, requestCode);
				breakToLogin = true;
			}
			else{ //业主
				String communityID = EHomeApplication.getInstance().getNewUser().community_id;
				if(TextUtils.isEmpty(communityID) || "0".equals(communityID)){
					AccountViewUtils.toSelectCommunityForForum((BaseActivity)activity,requestCode);
					breakToLogin = true;
				}
			}
		}
		return breakToLogin;
	}
	
	//验证码登录
	public static boolean loginProxy(Activity activity, int requestCode){
		// Only status 1 is redirected; every other status, like a null or finishing activity,
		// returns false.
		int loginStatus = EHomeApplication.getInstance().getUserLoginStatus();
		boolean breakToLogin = false; 
		if (activity != null && !activity.isFinishing()) {
			if (loginStatus == 1){ // 非业主,验证码登录
				UserStatusGuideForwardUtil.forwardForResult(loginStatus, (BaseActivity)activity, requestCode);
				breakToLogin = true;
			}
		}
		return breakToLogin;
	}
	
	
	//头像判断，是否显示彩色的方块
	public static void setTalentIcon(ImageView imageView, String verify_type){
		// INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift.
		if(isUserTalent(verify_type)){
			imageView.setImageResource(R.drawable.verify_icon);
			imageView.setVisibility(View.VISIBLE);
		}else
			imageView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Calling equals on the literal makes a null type return false.
	 */
	public static boolean isUserTalent(String verifyType){
		//7为达人
		return "7".equals(verifyType);
	}
	
}
