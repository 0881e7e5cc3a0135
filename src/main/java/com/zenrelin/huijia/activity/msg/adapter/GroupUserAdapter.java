/*
 * Adapter that shows group members as avatar-and-name cells, each built from an EaseMemberModel
 * with a round avatar image. Each avatar is sized as a square so that four cells fit across the
 * given screen width with spacing around them.
 */
package com.zenrelin.huijia.activity.msg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.MyBaseAdapter;
import com.zenrelin.huijia.net.business.easemobs.model.EaseMemberModel;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.PictureUtil;

import java.util.List;

public class GroupUserAdapter extends MyBaseAdapter<EaseMemberModel> {

	private int width;

	public GroupUserAdapter(Context context, List<EaseMemberModel> list,
			int screenWidth) {
		super(context, list);
		// Four cells share the width left after five 20dp gaps; for example, if 20dp converts to
		// 60px, a 1080px screen gives (1080 - 300) / 4 = 195px per avatar.
		width = (screenWidth - CommonUtil.dip2px(context, 20.0F) * 5) / 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Recycled rows carry their Holder in the tag, so the child views are looked up only when
		// a row is first inflated.
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(
					R.layout.msg_group_user_item_layout, parent, false);
			convertView.setTag(holder);

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.avatar);
			holder.textView = (TextView) convertView.findViewById(R.id.name);
		} else {
			holder = (Holder) convertView.getTag();
		}

		EaseMemberModel user = getItem(position);

		// New square params are set on every bind, so recycled rows always use the computed width
		// whatever size they had before.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
		holder.imageView.setLayoutParams(params);
		holder.textView.setText(user.name);
		String avatar = user.avatar;

		PictureUtil.displayRound(holder.imageView, avatar);

		return convertView;
	}

	private class Holder {
		public ImageView imageView;
		public TextView textView;
	}

}
