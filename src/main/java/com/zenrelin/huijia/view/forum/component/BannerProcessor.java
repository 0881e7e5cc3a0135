/*
 * Builds an auto-scrolling image banner for a forum page. The constructor inflates the banner
 * layout, wires a ViewPager with an adapter and a page listener, and starts a single-thread
 * scheduler. After a two-second delay and then every three seconds, ScrollTask advances
 * currentItem, wrapping round the image count, and posts a message so that InnerHandler moves the
 * pager on the handler's thread. updateBanner rebuilds the image and dot views from new topic
 * models, or hides the banner when the list or its first item's pictures are empty. stopBanner and
 * resumeBanner shut down and recreate the scheduler. Image clicks go to the listener set by
 * setBannerClick, and each image carries its model as a tag.
 */
package com.zenrelin.huijia.view.forum.component;

import android.content.Context;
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
import android.widget.TextView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.component.IExecuteResultListener;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.business.forum.model.FeedListActivityTopicModel;
import com.zenrelin.huijia.util.BitmapHelper;
import com.zenrelin.huijia.util.DeviceUtil;
import com.zenrelin.huijia.util.PictureUtil;
import com.zenrelin.huijia.widget.BannerViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BannerProcessor {

    private View mBannerView;

    private ScheduledExecutorService scheduledExecutorService;

    private BannerViewPager adViewPager;
    private LinearLayout dotsContainerView;

    private List<ImageView> imageViews;

    private List<FeedListActivityTopicModel> adList;

    private List<View> dots;
    private int currentItem = 0;
    private MyAdapter mAdapter;
    /**
     * Held weakly so the banner does not keep the activity alive; view building is skipped once
     * the reference is cleared.
     */
    private WeakReference<BaseActivity> mActivity;
    private MyPageChangeListener mPageChangeListener;
    private TextView tv_pre;
    private TextView tv_title;
    /**
     * Created with the processor, so it is bound to the looper of the thread that builds the
     * banner.
     */
    private InnerHandler handler = new InnerHandler(this);
    private FrameLayout flRootWrapper;

    /**
     * This fixed listener is attached to each image and reads bannerClick at click time, so
     * setBannerClick works even after the images are built.
     */
    private View.OnClickListener adClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (bannerClick != null) {
                bannerClick.onClick(v);
            }
        }

    };

    private View.OnClickListener bannerClick = null;

    public BannerProcessor(BaseActivity activity) {
        mActivity = new WeakReference<>(activity);
        // The image width is the screen width less margin_10 on each side. Example: 1080 px screen
        // and a 30 px margin give 1020 px.
        pictureWidth = (int)(activity.screenWidth - activity.getResources().getDimension(R.dimen.margin_10) * 2);
        init();
    }

    /**
     * adList must exist before initAdData, because the first adapter wraps that same list
     * instance.
     */
    private void init() {
        adList = new ArrayList<>();
        if (mActivity != null && mActivity.get() != null) {
            mBannerView = mActivity.get().getLayoutInflater().inflate(R.layout.forum_banner, null);
            dotsContainerView = (LinearLayout) mBannerView.findViewById(R.id.banner_dot_container);
            flRootWrapper = (FrameLayout)mBannerView.findViewById(R.id.fl_forum_banner_wrapper);
        }
        initAdData(mBannerView);
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        initPoll();
    }

    private void initAdData(View view) {
        imageViews = new ArrayList<ImageView>();
        dots = new ArrayList<View>();

        tv_pre = (TextView) view.findViewById(R.id.tv_pre);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        mAdapter = new MyAdapter(adList);
        adViewPager = (BannerViewPager) view.findViewById(R.id.vp);
        adViewPager.setAdapter(mAdapter);
        mPageChangeListener = new MyPageChangeListener();
        adViewPager.setOnPageChangeListener(mPageChangeListener);
        addDynamicView();

    }

    /**
     * Builds one ImageView and one dot per model. Lists are recreated on each call, and
     * instantiateItem reads imageViews by position, so imageViews must match the adapter's list in
     * size.
     */
    private void addDynamicView() {
        imageViews = new ArrayList<ImageView>();
        dots = new ArrayList<View>();
        dots.clear();
        Integer pictureHeight = 0;
        for (int i = 0; i < adList.size(); i++) {
            if (mActivity != null && mActivity.get() != null) {
                ImageView imageView = new ImageView(mActivity.get());
                String url = "";
                if (adList.get(i) != null) {
                    if (adList.get(i).pics != null && adList.get(i).pics.size() > 0) {
                        url = adList.get(i).pics.get(0).pic_url;
                    }
                }
                if(pictureHeight == null){
                    if(adList.get(0).pics != null && !adList.get(0).pics.isEmpty()){
                        String origHeight = adList.get(0).pics.get(0).pic_height;
                        String origWidth = adList.get(0).pics.get(0).pic_width;
                        if(!TextUtils.isEmpty(origHeight) && !TextUtils.isEmpty(origWidth)){
                            pictureHeight = BitmapHelper.geometricScaling(Double.parseDouble(origHeight), Double.parseDouble(origWidth), pictureWidth);
                            adViewPager.getLayoutParams().height = pictureHeight;
                        }
                    }
                }
                if (!TextUtils.isEmpty(url)) {
                    // Requests the image scaled to the banner size through the application's URL
                    // builder, with a placeholder shown until it loads; items without a picture
                    // URL stay blank.
                    PictureUtil.display(imageView, EHomeApplication.getQiniuUrl(url, pictureWidth, pictureHeight), R.drawable.default_img_big);
                }
                imageView.setLayoutParams(new ViewGroup.LayoutParams(pictureWidth, pictureHeight));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageViews.add(imageView);

                View dotView = buildDotItem(mActivity.get());
                dots.add(dotView);

                // The model is stored on the view so the click listener can recover it with
                // getTag.
                imageView.setTag(adList.get(i));
                imageView.setOnClickListener(adClick);
            }
        }
        // Old dots are removed before new ones are added; a single banner shows no dots at all.
        dotsContainerView.removeAllViews();
        if (adList.size() > 1) {
            for (View temp : dots) {
                dotsContainerView.addView(temp);
            }
        }
    }

    public void setBannerClick(View.OnClickListener bannerClick) {
        this.bannerClick = bannerClick;
    }

    /**
     * Each dot is a 5 dp square with 1.5 dp on each side. The drawable lookup and the background
     * setter switch on API level (21 and 16) to use the newer methods where they exist.
     */
    private View buildDotItem(Context context) {
        View dotView = new ImageView(mActivity.get());
        Drawable mDrawable;
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            mDrawable = context.getResources().getDrawable(R.drawable.banner_dot_normal,
                    null);
        } else {
            mDrawable = context.getResources().getDrawable(R.drawable.banner_dot_normal);
        }
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            dotView.setBackground(mDrawable);
        } else {
            dotView.setBackgroundDrawable(mDrawable);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                DeviceUtil.getPixelFromDip(5), DeviceUtil.getPixelFromDip(5));
        lp.setMargins(DeviceUtil.getPixelFromDip(1.5f), 0, DeviceUtil.getPixelFromDip(1.5f), 0);
        dotView.setLayoutParams(lp);

        return dotView;
    }

    /**
     * Fixed rate: first tick after 2 seconds, then one every 3 seconds.
     */
    private void initPoll() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 2, 3, TimeUnit.SECONDS);
        }
    }

    private class ScrollTask implements Runnable {

        public void run() {
            synchronized (adViewPager) {
                // an exception here would cancel all later runs of this periodic task
                if (imageViews.isEmpty()) {
                    return;
                }
                // Example: with 3 images and currentItem at 2, the next value is 0, so the banner
                // wraps back to the first image.
                currentItem = (currentItem + 1) % imageViews.size();
                // The pager is only moved from the handler, not from the scheduler thread.
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    public View getBannerView() {
        return mBannerView;
    }

    /**
     * Only the first item's pictures decide visibility; later items without pictures still get a
     * page.
     */
    public void updateBanner(List<FeedListActivityTopicModel> bannerList) {
        if (bannerList != null && bannerList.size() > 0 && bannerList.get(0).pics != null && !bannerList.get(0).pics.isEmpty()) {

            adList = bannerList;
            addDynamicView();
            // A fresh adapter and listener are installed, so the listener's remembered dot
            // position restarts at 0 to match the new dots.
            adViewPager.setAdapter(new MyAdapter(adList));
            adViewPager.setOnPageChangeListener(new MyPageChangeListener());
            flRootWrapper.setVisibility(View.VISIBLE);
            adViewPager.setVisibility(View.VISIBLE);
        } else {
            flRootWrapper.setVisibility(View.GONE);
            adViewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Nulling the executor is what lets resumeBanner tell that it must start a new one.
     */
    public void stopBanner() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
    }

    /**
     * Does nothing while a scheduler is still running, so repeated calls do not stack up scroll
     * tasks.
     */
    public void resumeBanner() {
        if (scheduledExecutorService == null) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            initPoll();
        }
    }

    /**
     * Counts pages from its own model list but takes views from the outer imageViews, so the two
     * lists must stay the same size.
     */
    private class MyAdapter extends PagerAdapter {
        private List<FeedListActivityTopicModel> mAdList;

        public MyAdapter(List<FeedListActivityTopicModel> adList) {
            super();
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
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
            arg0.removeView((View) arg2);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The prebuilt ImageView itself is returned as the page key, which is why
            // isViewFromObject can compare by identity.
            ImageView iv = imageViews.get(position);
            refreshContent(position);
            container.addView(iv);
            return iv;
        }
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        private int oldPosition = 0;

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // State 1 is the pager's dragging state, so the listener is told only when the user
            // starts a drag.
            if (arg0 == 1 && dragByUserNotify != null) {
                dragByUserNotify.execute(true);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Syncing currentItem makes auto-scroll carry on from the page the user chose.
            currentItem = position;
            refreshContent(currentItem);
            // The previous dot goes back to normal before the new one is marked focused.
            dots.get(oldPosition).setBackgroundResource(R.drawable.banner_dot_normal);
            dots.get(position).setBackgroundResource(R.drawable.banner_dot_focused);
            oldPosition = position;
        }

    }


    /**
     * Static with a weak reference, so pending messages do not keep the banner processor alive.
     */
    private static class InnerHandler extends Handler {

        private WeakReference<BannerProcessor> refActivity;

        public InnerHandler(BannerProcessor cls) {
            this.refActivity = new WeakReference<BannerProcessor>(cls);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (refActivity != null && refActivity.get() != null) {
                refActivity.get().adViewPager.setCurrentItem(refActivity.get().currentItem);
            }
        }

    }

    private void refreshContent(int position) {
    }

    private IExecuteResultListener dragByUserNotify = null;

    public void setDragByUserNotify(IExecuteResultListener dragByUserNotify) {
        this.dragByUserNotify = dragByUserNotify;
    }

    /**
     * Set once in the constructor before init runs, and then used for every image's size and URL.
     */
    private Integer pictureWidth;
}
