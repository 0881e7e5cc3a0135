/*
 * Builds a picture banner: an inflated layout holding a ViewPager with one ImageView per picture
 * and a row of index dots. Pictures arrive through updateBanner, which rebuilds the views and
 * installs a fresh adapter and page listener. A single-thread scheduled executor runs ScrollTask,
 * which advances currentItem and posts to InnerHandler. The handler then moves the pager on the
 * looper of the thread that built this object, and the page listener keeps the dots and
 * currentItem in step with the visible page. stopBanner and resumeBanner shut down and recreate
 * that executor.
 */
package com.zenrelin.huijia.view.active2.componet;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.WebActivity;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.business.active.model.ActivitiesDataPicModel;
import com.zenrelin.huijia.util.BitmapHelper;
import com.zenrelin.huijia.util.DeviceUtil;
import com.zenrelin.huijia.widget.BannerViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BannerProcessor {
    
    private View mBannerView;
    private BannerViewPager adViewPager;
    private ScheduledExecutorService scheduledExecutorService;
    private Integer pictureWidth;
    private List<ActivitiesDataPicModel> adList;
    private WeakReference<BaseActivity> mActivity;

    public BannerProcessor(BaseActivity mAct) {
        super();
        mActivity = new WeakReference<BaseActivity>(mAct);
        // The pictures fill the screen width less a margin_10 on each side. For example, a 1080px
        // screen with a 30px margin gives 1080 - 60 = 1020px.
        pictureWidth = (int) (mAct.screenWidth - mActivity.get().getResources().getDimension(R.dimen.margin_10) * 2);
        init();
    }

    private LinearLayout slideIndexWrapper;
    private LinearLayout slideIndexRootWrapper;
    private FrameLayout flContentWrapper;
    /**
     * The order matters: the layout must be inflated before initAdData looks up the pager in it,
     * and the executor must exist before initPoll schedules work on it.
     */
    private void init() {
        adList = new ArrayList<ActivitiesDataPicModel>();
        if(mActivity != null && mActivity.get() != null){
            mBannerView = mActivity.get().getLayoutInflater().inflate(R.layout.active_banner, null);
            flContentWrapper = (FrameLayout) mBannerView.findViewById(R.id.fl_active_banner_content_wrapper);
            slideIndexWrapper = (LinearLayout)mBannerView.findViewById(R.id.ll_active_banner_slide_index_wrapper);
            slideIndexRootWrapper = (LinearLayout)mBannerView.findViewById(R.id.ll_active_banner_slide_index_root_wrapper);
        }
        
        initAdData(mBannerView);
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        initPoll();
    }

    private void initAdData(View bannerView){
        imageViews = new ArrayList<ImageView>();
        mAdapter = new MyAdapter(adList);

        
        adViewPager = (BannerViewPager) bannerView.findViewById(R.id.vp_active_banner);
        adViewPager.setAdapter(mAdapter);
        mPageChangeListener = new MyPageChangeListener();
        adViewPager.setOnPageChangeListener(mPageChangeListener);
        addDynamicView();
    }

    private List<ImageView> slidePointList;
    /**
     * Rebuilds imageViews and the dots from adList, after clearing old dots from the wrapper. On
     * an empty list nothing is built and the wrapper height is left unchanged.
     */
    private void addDynamicView() {
        imageViews = new ArrayList<>();
        slidePointList = new ArrayList<>();
        slideIndexWrapper.removeAllViews();
        Integer pictureHeight = null;
        for (int i = 0; i < adList.size(); i++) {
            if(mActivity == null || mActivity.get() == null){
                continue;
            }

            final ActivitiesDataPicModel activitiesDataPicModel = adList.get(i);
            ImageView imageView = new ImageView(mActivity.get());
            String url = "";
            if( adList != null && !adList.isEmpty()){
                url = activitiesDataPicModel.pic_url;
            }
            // The height is computed once, from the first picture's pic_height and pic_width
            // scaled to pictureWidth by BitmapHelper.geometricScaling. The same height is applied
            // to the content wrapper and reused for every later image.
            if(pictureHeight == null){
                pictureHeight = BitmapHelper.geometricScaling(activitiesDataPicModel.pic_height, activitiesDataPicModel.pic_width, pictureWidth);
                flContentWrapper.getLayoutParams().height = pictureHeight;
            }
            if(!TextUtils.isEmpty(url)){
                EHomeApplication.getInstance().getBitmapUtils().display(imageView, EHomeApplication.getQiniuUrl(url, pictureWidth, pictureHeight));
            }
            imageView.setLayoutParams(new ViewGroup.LayoutParams(pictureWidth, pictureHeight));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(imageView);
            imageView.setTag(adList.get(i));
            // A tap logs action 3 and opens WebActivity on the picture's pic_jump_url.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.get().logAction(3);
                    Intent intent = new Intent(mActivity.get(), WebActivity.class);
                    intent.putExtra("url", activitiesDataPicModel.pic_jump_url);
                    mActivity.get().startActivity(intent);
                }
            });

            // Dots are shown only when there are two or more pictures. With a single picture the
            // whole index row is hidden.
            if(adList.size() > 1) {
                ImageView ivSlidePoint = createSlidePoint(i);
                slideIndexWrapper.addView(ivSlidePoint);
                slidePointList.add(ivSlidePoint);
                slideIndexRootWrapper.setVisibility(View.VISIBLE);
            }else{
                slideIndexRootWrapper.setVisibility(View.GONE);
            }
        }
    }
    

    /**
     * Makes a 5dp square dot with banner_dot_normal as its background and 1.5dp margins on each
     * side. It picks the drawable and background APIs that match the device's SDK level.
     */
    private View buildDotItem(Context context) {
        View dotView = new ImageView(mActivity.get());
        Drawable mDrawable;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mDrawable = context.getResources().getDrawable(R.drawable.banner_dot_normal, null);
        }else{
            mDrawable = context.getResources().getDrawable(R.drawable.banner_dot_normal);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            dotView.setBackground(mDrawable);
        }else{
            dotView.setBackgroundDrawable(mDrawable);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DeviceUtil.getPixelFromDip(5), DeviceUtil.getPixelFromDip(5));
        lp.setMargins(DeviceUtil.getPixelFromDip(1.5f), 0, DeviceUtil.getPixelFromDip(1.5f), 0);
        dotView.setLayoutParams(lp);
        
        return dotView;
    }
    
    private void initPoll() {
        if(scheduledExecutorService != null){
            // The first scroll comes 2 seconds after scheduling, then one every 3 seconds, for as
            // long as the executor lives.
            scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 2, 3, TimeUnit.SECONDS);
        }
    }

    public View getBannerView(){
        return mBannerView;
    }

    /**
     * A null or empty list only hides the content wrapper and keeps the previous pictures.
     * Otherwise the views are rebuilt before the new adapter is set, because the adapter takes its
     * pages from imageViews by position.
     */
    public void updateBanner(List<ActivitiesDataPicModel> bannerList){
        if(bannerList != null && bannerList.size() > 0) {
            adList = bannerList;
            addDynamicView();
            adViewPager.setAdapter(new MyAdapter(adList));
            adViewPager.setOnPageChangeListener(new MyPageChangeListener());
            flContentWrapper.setVisibility(View.VISIBLE);
        }else{
            flContentWrapper.setVisibility(View.GONE);
        }
    }
    
    
    /**
     * Only the first dot starts as selected. Each later dot gets a margin_5 left gap to separate
     * it from the one before.
     */
    private ImageView createSlidePoint(int i) {
        ImageView slideIndexImageView = new ImageView(mActivity.get());
        LinearLayout.LayoutParams slideIndexImageViewLayoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (i != 0) {
            slideIndexImageViewLayoutParams.leftMargin = (int) mActivity.get().getResources().getDimension(R.dimen.margin_5);
            slideIndexImageView.setImageResource(R.drawable.active_detail_slide_index_normal);
        } else {
            slideIndexImageView.setImageResource(R.drawable.active_detail_slide_index_select);
        }
        slideIndexImageView.setLayoutParams(slideIndexImageViewLayoutParams);
        return slideIndexImageView;
    }

    /**
     * shutdownNow stops the polling. Clearing the field is what lets resumeBanner tell that it
     * must create and schedule a new executor.
     */
    public void stopBanner(){
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
        
    }
    
    public void resumeBanner(){
        if (scheduledExecutorService == null) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            initPoll();
        }
        
    }


    private MyAdapter mAdapter;
    private List<ImageView> imageViews;
    private void refreshContent(int position){
        ActivitiesDataPicModel model = adList.get(position);
        
    }

    // Advances the banner to the next picture, wrapping around at the end.
    private class ScrollTask implements Runnable {
        /**
         * Runs on the executor thread and only updates currentItem there. The pager itself is
         * moved through the handler. For example, with 3 pictures a currentItem of 2 becomes (2 +
         * 1) % 3 = 0.
         */
        public void run() {
                synchronized (adViewPager) {
                        if (imageViews.isEmpty()) {
                                return;
                        }
                        currentItem = (currentItem + 1) % imageViews.size();
                        handler.obtainMessage().sendToTarget();
                }
        }
    
    }

    /**
     * Created with the no-argument Handler constructor during field initialisation, before the
     * constructor body runs. It is bound to the looper of the thread that constructs this
     * BannerProcessor.
     */
    private  InnerHandler handler = new InnerHandler(this);

    /**
     * Holds the processor weakly, so a queued message neither keeps it alive nor acts after it has
     * been collected.
     */
    private static class InnerHandler extends Handler {
        private WeakReference<BannerProcessor> refActivity;

        public InnerHandler(BannerProcessor bp) {
            refActivity = new WeakReference<BannerProcessor>(bp);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (refActivity != null && refActivity.get() != null) {
                refActivity.get().adViewPager.setCurrentItem(refActivity.get().currentItem);
            }
        }
    }

    /**
     * Pages are the prebuilt ImageViews themselves, so the object returned by instantiateItem is
     * the view. That is why isViewFromObject can compare by identity and destroyItem can just
     * remove it.
     */
    private class MyAdapter extends PagerAdapter {

        private List<ActivitiesDataPicModel> mAdList;

        public MyAdapter(List<ActivitiesDataPicModel> adList) {
            mAdList = adList;
        }

        @Override
        public int getCount() {
            return mAdList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = imageViews.get(position);
            refreshContent(position);
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {}

        /**
         * Returning null here, and ignoring restoreState, means no pager state is saved or
         * restored.
         */
        @Override
        public Parcelable saveState() {
                return null;
        }

    }

    private MyPageChangeListener mPageChangeListener;

    private int currentItem = 0;
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        private int oldPosition = 0;

        public MyPageChangeListener() {
            super();
        }

        /**
         * Resets every dot to normal and then marks the selected one. Storing position in
         * currentItem makes auto-scroll continue from a page the user swiped to by hand.
         */
        public void onPageSelected(int position) {
            for(ImageView imageView : slidePointList){
                imageView.setImageResource(R.drawable.active_detail_slide_index_normal);
            }
            slidePointList.get(position).setImageResource(R.drawable.active_detail_slide_index_select);

            currentItem = position;

            refreshContent(position);
            oldPosition = position;
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageScrollStateChanged(int arg0) {

        }
    }

}
