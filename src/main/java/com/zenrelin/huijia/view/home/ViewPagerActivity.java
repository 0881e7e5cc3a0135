/*
 * Shows a swipeable preview of photos passed in the intent, starting at a chosen page and titling
 * each page "index/total". The "from" extra decides what the right-hand button does. With 1 it
 * deletes the current photo. With 2 it also deletes, unless an ID extra is present, in which case
 * it opens a save sheet. Any other value saves the current image to the media store. The
 * page-change listener keeps photo1 and selectPosition in step with the pager over the list it
 * shares with the adapter. In mode 1, finishing hands the edited list back to the caller.
 */
package com.zenrelin.huijia.view.home;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.third.chooseimages.bean.Photo;
import com.zenrelin.huijia.third.photoview.PhotoView;
import com.zenrelin.huijia.third.view.ActionSheet;
import com.zenrelin.huijia.third.view.HackyViewPager;
import com.zenrelin.huijia.util.SdcardManager;

import java.io.File;
import java.util.ArrayList;

/**
 * 多图预览界面
 * 
 */
public class ViewPagerActivity extends BaseActivity {
	private ViewPager mViewPager;
	/**
	 * The photo on the current page; the delete action removes this object from the list.
	 */
	private Photo photo1;
	private int from = 1;
	private ArrayList<Photo> list = new ArrayList<Photo>();
	private int selectPosition;

	public static final String LIST_DATA = "list_data";
	public static final String SELECT_POSITION = "select_position";
	public static final String FROM = "from";
	public static final String ID= "id";
	public static final String TEXT= "text_data";
	TextView titleTv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pager);
		Intent intent = getIntent();
		list = intent.getParcelableArrayListExtra(LIST_DATA);
		selectPosition = intent.getIntExtra(SELECT_POSITION, 0);
		// When the extra is absent, this yields 0, not the field's initial 1, so the activity
		// opens in save mode.
		from = intent.getIntExtra(FROM, 0);

		titleTv = (TextView) findViewById(R.id.tv_title_text);
		titleTv.setText("预览");
		ImageButton backBtn = (ImageButton) findViewById(R.id.ib_title_left);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView finishBtn = (TextView) findViewById(R.id.ib_title_right);
		if(from==1||from==2){
			finishBtn.setVisibility(View.VISIBLE);
			if(from==1){
				finishBtn.setText("删除");
			}else{
				finishBtn.setText("更多");
			}
			finishBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no ID, the button acts as a local delete. With an ID, it offers the
					// save sheet instead.
					String id = getIntent().getStringExtra(ID);
					if(TextUtils.isEmpty(id)){
						list.remove(photo1);
						if (list.isEmpty()) {
							finish();
						} else {
							// A new adapter rebuilds all pages over the shortened list, and the
							// view returns to the first page. For example, deleting page 2 of 3
							// shows "1/2".
							mViewPager.setAdapter(new SamplePagerAdapter(ViewPagerActivity.this, list));
							photo1 = list.get(0);
							mViewPager.setCurrentItem(0);
							selectPosition=0;
							titleTv.setText(selectPosition+1 + "/" + list.size());
						}
					}else{
						showSaveDialog(selectPosition);
					}
				}
			});
		}else{
			finishBtn.setVisibility(View.VISIBLE);
			finishBtn.setText("保存");
			finishBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					save(selectPosition);
				}
			});
		}
		mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
		mViewPager.setAdapter(new SamplePagerAdapter(this, list));
		// the initially shown page is selectPosition, not necessarily the first one
		photo1 = (selectPosition >= 0 && selectPosition < list.size()) ? list.get(selectPosition) : list.get(0);
		// The title is 1-based, so position 0 of 3 reads "1/3".
		mViewPager.setCurrentItem(selectPosition);
		titleTv.setText(selectPosition+1 + "/" + list.size());
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				photo1 = list.get(position);
				selectPosition = position;
				titleTv.setText(selectPosition+1 + "/" + list.size());
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		String text_data = getIntent().getStringExtra(TEXT);
		if(!TextUtils.isEmpty(text_data)){
			TextView tv = (TextView) findViewById(R.id.text);
			tv.setVisibility(View.VISIBLE);
			tv.setText(text_data);
		}

	}

	@Override
	public void finish() {
		// Only mode 1 sets RESULT_OK, with the possibly shortened list under "list", even when
		// nothing was deleted.
		if(from == 1){
			Intent intent = new Intent();
			intent.putExtra("list", list);
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}
	@Override
	public void onBackPressed() {
		// Back goes through finish so that the mode 1 result is always set.
		this.finish();
	}

	static class SamplePagerAdapter extends PagerAdapter {
		private Activity activity;
		private BitmapUtils bitmapUtils;
		private ArrayList<Photo> list;

		public SamplePagerAdapter(Activity activity, ArrayList<Photo> list) {
			this.activity = activity;
			this.bitmapUtils = EHomeApplication.getInstance().getBitmapUtils();
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Inflated without a parent; the container then adds the view with match-parent size.
			View view = activity.getLayoutInflater().inflate(R.layout.activity_view_pager_item, null);
			final PhotoView photoView = (PhotoView) view.findViewById(R.id.photoView);
			final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
			Photo photo = list.get(position);
			String image_url = photo.imgPath;
			if(!TextUtils.isEmpty(image_url)&&!image_url.startsWith("http")){
				image_url = "file:///"+image_url;
			}
			// The photo stays hidden behind the progress bar until loading completes. The failure
			// callback changes nothing, so a failed load leaves the bar showing.
			photoView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			bitmapUtils.display(photoView, image_url, new BitmapLoadCallBack<View>() {

				@Override
				public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
					
				}

				@Override
				public void onLoadCompleted(View arg0, String arg1, Bitmap arg2, BitmapDisplayConfig arg3,
						BitmapLoadFrom arg4) {
					photoView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					photoView.setImageBitmap(arg2);
				}
			});
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by the view itself, because instantiateItem returns the inflated
			// view.
			return view == object;
		}

	}

	/**
	 * Receives the position at the moment the sheet opens; later page swipes do not change what
	 * gets saved.
	 */
	private void showSaveDialog(final int selectPosition) {
		String[] items = { "保存", "删除"};
		ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles(items)
				.setCancelableOnTouchOutside(true).setListener(new com.zenrelin.huijia.third.view.ActionSheet.ActionSheetListener() {
					@Override
					public void onOtherButtonClick(com.zenrelin.huijia.third.view.ActionSheet actionSheet, int index) {
						// Index 0 is the first of the other buttons, "保存", and saves that
						// position's image.
						if(index == 0){
							save(selectPosition);
						}
					}

					@Override
					public void onDismiss(com.zenrelin.huijia.third.view.ActionSheet actionSheet, boolean isCancel) {
					}
				}).show();
	}

	private void save(int selectPosition) {
		if (SdcardManager.isExitsSdcard()) {
			try {
				Photo photo = list.get(selectPosition);
				String imagePath = photo.imgPath;
				// Looks the image up in the bitmap disk cache by the photo's raw path. A null
				// result means it is not cached, and saving fails.
				File imageFile = EHomeApplication.getInstance().getBitmapUtils().getBitmapFileFromDiskCache(imagePath);
				if (null == imageFile) {
					Toast.makeText(this, "保存失败!", Toast.LENGTH_LONG).show();
				} else {
					ContentResolver cr = getContentResolver();
					// Copies the cached file into the system image store under the title "img".
					// The returned URL string is appended to the success toast.
					String url = MediaStore.Images.Media.insertImage(cr, imageFile.getAbsolutePath(), "img", "回家么");
					Toast.makeText(this, "保存成功!" + url, Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				Toast.makeText(this, "保存失败!  没有图片", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "保存失败!  请插入存储卡", Toast.LENGTH_LONG).show();
		}
	}
}
