/*
 * Fills a grid of square post-image tiles from a list of photos. A photo with a path shows its
 * image and a close icon. Tapping the icon sends REMOVE_IMAGE with that photo to the caller's
 * handler, which decides what to remove. A photo with an empty path is drawn as the add-image
 * placeholder. Call setParams before the grid is shown; until then the tile side is 0.
 */
package com.zenrelin.huijia.view.home;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.MyBaseAdapter;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.third.chooseimages.bean.Photo;
import com.zenrelin.huijia.util.CommonUtil;

import java.util.List;

public class PostImagesAdapter extends MyBaseAdapter<Photo> {
	private BitmapUtils bitmapUtils;
	private int width;
	/**
	 * Message "what" code sent to the handler, with the tapped Photo as the message object.
	 */
	public static final int REMOVE_IMAGE = 99;
	private Handler handler;

	public PostImagesAdapter(Context context, List<Photo> list, Handler handler) {
		super(context, list);
		bitmapUtils = EHomeApplication.getInstance().getBitmapUtils();
		this.handler = handler;
	}

	/**
	 * Sets the tile side to 77 dp converted to pixels; every tile created afterwards uses it.
	 */
	public void setParams(int width) {
		this.width = CommonUtil.dip2px(mContext, 77);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;

		// 为空开始加载
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.choose_images_item, parent, false);
			holder = new Holder();
			holder.mImageView = (ImageView) convertView.findViewById(R.id.iv);
			holder.mCheckImgaeView = (ImageView) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Size and scale are reapplied on each bind, because a recycled view may come from any
		// position.
		holder.mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
		holder.mImageView.setLayoutParams(params);

		final Photo photo = mList.get(position);
		// An empty path marks the slot used for adding a new image.
		if (!TextUtils.isEmpty(photo.imgPath)) {
			holder.mCheckImgaeView.setImageResource(R.drawable.common_post_close_icon);
			holder.mCheckImgaeView.setVisibility(View.VISIBLE);
			holder.mCheckImgaeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.sendMessage(handler.obtainMessage(REMOVE_IMAGE, photo));
				}
			});
			if(photo.imgPath.startsWith("http")){
				bitmapUtils.display(holder.mImageView, photo.imgPath);
			}else{
				bitmapUtils.display(holder.mImageView, "file:///"+photo.imgPath);
			}
		} else {
			holder.mImageView.setImageResource(R.drawable.post_image_add);
			// The close icon is hidden on the add slot, so a listener left over from a recycled
			// view cannot be tapped.
			holder.mCheckImgaeView.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class Holder {
		public ImageView mImageView;
		public ImageView mCheckImgaeView;
	}
}
