/*
 * Lets a user compose and publish a forum feed post made of text, up to nine photos, @-mentions of
 * neighbours, emoji and optional tags. The PostFeedEntryModel passed in the launching intent sets
 * the post type and topic, and these decide the title, hint, tag row visibility and any prefilled
 * "#topic#" text. Photos live in imageList, which ends with an empty-path Photo that acts as the
 * "add" cell whenever fewer than nine photos are chosen. Posting checks the text length, builds a
 * FeedListDataModel, compresses photos on a background task, gets an upload token if none is
 * cached and uploads the photos one at a time. serviceCreateFeed then sends the feed and finishes
 * with RESULT_OK.
 */
package com.zenrelin.huijia.view.forum;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiniu.auth.Authorizer;
import com.qiniu.io.IO;
import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.PutExtra;
import com.qiniu.rs.UploadCallRet;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.AccountExecutor;
import com.zenrelin.huijia.business.BusinessExecutor;
import com.zenrelin.huijia.business.ForumExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.component.task.ASyncExcute;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.common.UploadTokenResponse;
import com.zenrelin.huijia.net.business.community.model.CommunityNeighborsUserModel;
import com.zenrelin.huijia.net.business.forum.FeedsPostRequest;
import com.zenrelin.huijia.net.business.forum.model.FeedListAtsModel;
import com.zenrelin.huijia.net.business.forum.model.FeedListDataModel;
import com.zenrelin.huijia.net.business.forum.model.FeedListPicModel;
import com.zenrelin.huijia.net.business.model.PicDataModel;
import com.zenrelin.huijia.third.chooseimages.ImageDirActivity;
import com.zenrelin.huijia.third.chooseimages.bean.Photo;
import com.zenrelin.huijia.third.view.ActionSheet;
import com.zenrelin.huijia.third.view.MyGridView;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.DateUtil;
import com.zenrelin.huijia.util.PictureUtil;
import com.zenrelin.huijia.util.SdcardManager;
import com.zenrelin.huijia.util.StringUtil;
import com.zenrelin.huijia.util.expression.ExpandGridView;
import com.zenrelin.huijia.util.expression.ExpressionAdapter;
import com.zenrelin.huijia.util.expression.ExpressionPagerAdapter;
import com.zenrelin.huijia.view.dynamic.AtNeighborListActivity;
import com.zenrelin.huijia.view.forum.component.PostFeedEntryModel;
import com.zenrelin.huijia.view.home.PostImagesAdapter;
import com.zenrelin.huijia.view.home.ViewPagerActivity;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PostFeedActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate; the same value is returned to the caller as INTENT_PAGE_KEY
		// after a successful post.
		pageID = 514;
		super.onCreate(savedInstanceState);
		View v = getLayoutInflater().inflate(R.layout.post_image_layout, null);
		setContentView(v);
		if (savedInstanceState != null) {
			imageList = savedInstanceState.getParcelableArrayList("imageList");
			// The saved list still holds its trailing empty "add" cell; it is dropped here because
			// initView calls setImageData, which appends a new one, so keeping it would give two
			// add cells.
			if (imageList != null && !imageList.isEmpty() && TextUtils.isEmpty(imageList.get(imageList.size() - 1).imgPath)) {
				imageList.remove(imageList.size() - 1);
			}
			// Restored so a camera shot taken before the activity was recreated can still be found
			// in onActivityResult.
			cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
		}
		View view = v.findViewById(R.id.ib_title_left);
		view.setOnClickListener(click);
		v.findViewById(R.id.ib_title_right).setOnClickListener(click);
		initView(v);
	}

	/**
	 * Key under which the launching intent carries the PostFeedEntryModel read in initView.
	 */
	public static final String INTENT_DATA_KEY = "INTENT_DATA_KEY";
	public static final String DATA_POST_FEED_TYPE = "dataPostFeedType";
	public static final String DATA_POST_ACTIVE_ID = "dataActiveId";
	public static final String DATA_POST_CONTENT = "dataPostContent";
	public static final String DATA_POST_RANGE = "dataPostRange";
	public static final String DATA_POST_CATEGORY="dataPostCategory";
	public static final String DATA_POST_ATS = "dataPostAts";
	public static final String DATA_POST_PHOTOS = "dataPostPhotos";
	public static final int OPTIONS_1 = 1;
	public static final int OPTIONS_2 = 2;
	
	
	private int buz_Ref_ID = 0;
	/**
	 * Normalised in initView to "#title#" form, and buildInformation matches against that exact
	 * form.
	 */
	private String buz_Ref_Title = "";
	private int buz_Topic_From = 0;
	private String category;
	private String[] range;
	private String content;
	private String at;
	private int buz_PostType;
	private EditText editText;
	/**
	 * Holds the chosen photos in order, followed by one empty-path Photo when there are fewer than
	 * nine; grid positions and list indices line up because of this.
	 */
	private ArrayList<Photo> imageList=new ArrayList<Photo>();
	private TextView atTextView, tag_select_help, tag_select_free, tag_select_play;
	private TextView tvTopic;
	private MyGridView mGridView;
	private PostImagesAdapter mAdapter;
	private ArrayList<CommunityNeighborsUserModel> selectedNeighborList = new ArrayList<CommunityNeighborsUserModel>();
	/**
	 * True when the toolbar @ button opened the picker, so the result must insert its own '@';
	 * false when the user typed '@', so only the name is inserted.
	 */
	private Boolean isAppendAt = false;
	
	/**
	 * Reads the entry model, wires the tag, grid, text, emoji and @ controls, and picks the title,
	 * hint and tag visibility from the post type.
	 */
	private void initView(View rootview) {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				PostFeedEntryModel data = (PostFeedEntryModel) (bundle.getSerializable(INTENT_DATA_KEY));
				if (data != null) {
					buz_PostType = data.type;
					buz_Ref_ID = data.ref_id;
					buz_Ref_Title = data.ref_title;
					buz_Topic_From = data.topic_from;
					// Example: a ref title "garden" becomes "#garden#", and "#garden" becomes
					// "#garden#"; an empty title is left empty.
					if (!TextUtils.isEmpty(buz_Ref_Title)) {
						if (!buz_Ref_Title.startsWith("#")) {
							buz_Ref_Title = "#" + buz_Ref_Title;
						}
						if (!buz_Ref_Title.endsWith("#")) {
							buz_Ref_Title = buz_Ref_Title + "#";
						}
					}
				}
			}
		}
		category = "";
		range = getResources().getStringArray(R.array.feed_range);
		tag_select_help = (TextView) rootview.findViewById(R.id.tag_select_help);
		tag_select_free = (TextView) rootview.findViewById(R.id.tag_select_free);
		tag_select_play = (TextView) rootview.findViewById(R.id.tag_select_play);
		// Each tag view stores its selected state as a Boolean tag; tagClick ignores views without
		// one, and buildInformation reads it.
		tag_select_help.setTag(false);
		tag_select_free.setTag(false);
		tag_select_play.setTag(false);
		tag_select_help.setOnClickListener(tagClick);
		tag_select_free.setOnClickListener(tagClick);
		tag_select_play.setOnClickListener(tagClick);
		atTextView = (TextView) rootview.findViewById(R.id.at);
		mGridView = (MyGridView) rootview.findViewById(R.id.post_gridview);
		mGridView.setOnItemClickListener(mOnItemClickListener);
		editText = (EditText) rootview.findViewById(R.id.editText);
		editText.requestFocus();
		LinearLayout keyBoard = new LinearLayout(getApplicationContext());
		keyBoard.setBackgroundColor(Color.GRAY);
		// Runs before the switch so the grid shows its add cell, or the restored photos, on first
		// display.
		setImageData(imageList);
		TextView tv_title = (TextView) rootview.findViewById(R.id.tv_title_text);
		boolean isNeedCategory = true;
		String title = "";
		String hint = "";
		String topicContent = "";
		// Examples: type 8 shows no tag row; types 9 and 11 show it unless topic_from is 3; types
		// 10 and 5 hide it; type 1 and other types show it. Types 1, 9, 10 and 11 also prefill the
		// topic.
		switch (buz_PostType) {
		case 8: // 提问
			title = getString(R.string.asksometing);
			hint = getString(R.string.i_need_ask);
			isNeedCategory = false;
			rootview.findViewById(R.id.post_tag_container).setVisibility(View.GONE);
			break;
		case 9:
		case 11:
			switch (buz_Topic_From) {
			case 2:
				isNeedCategory = true;
				break;
			case 3:
				isNeedCategory = false;
				break;
			default:
				isNeedCategory = true;
				break;
			}
			title = getString(R.string.user_topic);
			hint = getString(R.string.share_communiy_life);
			if (!TextUtils.isEmpty(buz_Ref_Title)) {
				topicContent = buz_Ref_Title;
			}
			break;
		case 10:
			title = getString(R.string.user_topic);
			hint = getString(R.string.share_communiy_life);
			isNeedCategory = false;
			if (!TextUtils.isEmpty(buz_Ref_Title)) {
				topicContent = buz_Ref_Title;
			}
			break;
		case 5: // 精彩瞬间
			title = getString(R.string.excellent_moment);
			isNeedCategory = false;
			hint = getString(R.string.upload_moment);
			rootview.findViewById(R.id.post_tag_container).setVisibility(View.GONE);
			break;
		case 1:
			title = getString(R.string.user_topic);
			hint = getString(R.string.share_communiy_life);
			if (!TextUtils.isEmpty(buz_Ref_Title)) {
				topicContent = buz_Ref_Title;
			}
			break;
		default:
			title = getString(R.string.user_topic);
			hint = getString(R.string.share_communiy_life);
			break;
		}
		// This overrides any visibility set inside the switch, so isNeedCategory alone decides
		// whether the tag row shows.
		if (isNeedCategory) {
			rootview.findViewById(R.id.post_tag_container).setVisibility(View.VISIBLE);
		} else {
			rootview.findViewById(R.id.post_tag_container).setVisibility(View.GONE);
		}
		// The topic is coloured with a span, and the cursor is put after it so typing continues
		// behind "#topic#".
		if (!TextUtils.isEmpty(topicContent)) {
			SpannableString topciSpan = new SpannableString(topicContent);
			topciSpan.setSpan(new TextAppearanceSpan(PostFeedActivity.this, R.color.color_00c393), 0, topicContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			editText.setText(topciSpan);
			editText.setSelection(topicContent.length());
		}
		tv_title.setText(title);
		editText.setHint(hint);
		// Added after the prefill, so setting the topic text does not run the watcher or open the
		// mention picker.
		editText.addTextChangedListener(inputWather);
		ll_face_container = findViewById(R.id.ll_face_container);
		findViewById(R.id.iv_post_image_layout_experssion).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ll_face_container.getVisibility() == View.VISIBLE) {
					ll_face_container.setVisibility(View.GONE);
				} else {
					ll_face_container.setVisibility(View.VISIBLE);
				}
			}
		});
		findViewById(R.id.iv_post_image_layout_at).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker result will then insert "@name " rather than just "name ".
				isAppendAt = true;
				toAtNeighborListActivity();
			}
		});
		expression_gv_index = (ImageView) findViewById(R.id.expression_gv_index);
		expressionViewpager = (ViewPager) findViewById(R.id.view_pager);
		initExpressionGridView();
	}
	
	/**
	 * Flips the Boolean tag and swaps the background and text colour to match: green with white
	 * text when selected, grey with dark text when not.
	 */
	private View.OnClickListener tagClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v instanceof TextView) {
				if (v.getTag() == null || !(v.getTag() instanceof Boolean)) {
					return;
				}
				boolean isSelect = !(Boolean) v.getTag();
				v.setBackgroundResource(isSelect ? R.drawable.label_cubic_green : R.drawable.label_cubic_gray);
				if (isSelect) {
					((TextView) v).setTextColor(PostFeedActivity.this.getResources().getColor(R.color.color_ffffff));
				} else {
					((TextView) v).setTextColor(PostFeedActivity.this.getResources().getColor(R.color.color_333333));
				}
				v.setTag(isSelect);
			}
		}
	};

	private AdapterView.OnItemClickListener mOnItemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			Photo photo = (Photo)parent.getItemAtPosition(position);
			// The empty-path cell is the add button; any other cell opens the full-size viewer.
			if (TextUtils.isEmpty(photo.imgPath)) {
				onClickAddImage();
			} else {
				// The grid position can be used as the index into the filtered list, because the
				// only empty-path Photo is the last cell.
				int mSelectedPosition = position;
	            Intent intent = new Intent(PostFeedActivity.this, ViewPagerActivity.class);
	            intent.putExtra("from", 1);
	            intent.putExtra("select_position", mSelectedPosition);
	            ArrayList<Photo> result = new ArrayList<Photo>();
	            for (int i = 0; i < imageList.size(); i++) {
					Photo cameraPhoto = imageList.get(i);
					if (!TextUtils.isEmpty(cameraPhoto.imgPath)) {
						result.add(cameraPhoto);
					}
				}
	            // Request 101 returns the edited list under "list", and onActivityResult replaces
	            // imageList with it.
	            if (result.size()>0) {
		            intent.putExtra("list_data", result);
		            startActivityForResult(intent, 101);
				}
			}
		}
	};

	private void onClickAddImage() {
		ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles(getResources().getStringArray(R.array.select_photo_items))
				.setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
					@Override
					public void onOtherButtonClick(ActionSheet actionSheet, int index) {
						// Index 0 of select_photo_items starts the camera; index 1 opens the
						// multi-photo picker.
						if (index == 0) {
							onClickTakePhoto();
						} else if (index == 1) {
							onClickTakePicture();
						}
					}

					@Override
					public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
					}
				}).show();
	}

	private View ll_face_container;

	@Override
	public void onBackPressed() {
		// Back first closes an open emoji panel and only leaves the screen when the panel is
		// hidden.
		if (ll_face_container.getVisibility() == View.VISIBLE) {
			ll_face_container.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	private int selectionStart, selectionEnd;
	private TextWatcher inputWather = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Keeps content in step with the text for the length check in afterTextChanged.
			content = s.toString();
			// This only fires on an insertion (nothing replaced) that leaves '@' just before the
			// cursor. Because the user typed the '@', the picker result adds only "name ".
			if (before == 0 && editText.getSelectionStart() > 0 && s.charAt(editText.getSelectionStart() - 1) == '@') {
				isAppendAt = false;
				toAtNeighborListActivity();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Deleting a single space that follows a non-space, where the text after the last '@'
			// is a selected neighbour's name, is taken as deleting the end of an
			// "@name " mention. Everything from the last '@' before the cursor through that space
			// is removed in one step, and the matching neighbour is dropped from the selection.
			if (after == 0 && s.charAt(start) == ' ' && start - 1 >= 0 && s.charAt(start - 1) != ' ') {
				// Example: in "hi @Ann " the space at 7 is deleted; the last '@' is at 3, "Ann" is
				// a selected name, the text becomes "hi " and the cursor goes to 3.
				int lastAtIndex = s.subSequence(0, start).toString().lastIndexOf("@");
				if (lastAtIndex != -1 && findSelectedNeighbor(s.subSequence(lastAtIndex + 1, start).toString()) != null) {
					StringBuffer newText = new StringBuffer();
					newText.append(s.subSequence(0, lastAtIndex));
					newText.append(s.subSequence(start + 1, s.length()));
					editText.setText(newText.toString());
					editText.requestFocus();
					openKeyBoard();
					editText.setSelection(lastAtIndex);
					removeAtNeighborByName(s.subSequence(lastAtIndex + 1, start).toString());
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The limit is 560 GBK bytes, which is 280 two-byte Chinese characters; ASCII counts
			// one byte each. When the limit is passed, the character before the cursor is deleted
			// and the cursor is put back.
			selectionStart = editText.getSelectionStart();
			selectionEnd = editText.getSelectionEnd();
			try {
				if (content.getBytes("GBK").length > 560) {
					showToast("长度不能超过280个字");
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					// setText runs the watcher again with the shortened text, so content and the
					// byte check are redone on it.
					editText.setText(s);
					editText.setSelection(tempSelection);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * PostImagesAdapter gets this handler. Message 99 carries the Photo to remove from the grid,
	 * and messages arriving after the activity starts finishing are dropped.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isFinishing()) {
				return;
			}
			closeProgress();
			switch (msg.what) {
			case 99:
				int maxsize = 0;
				for (Photo photo : imageList) {
					if (!TextUtils.isEmpty(photo.imgPath)) {
						maxsize++;
					}
				}
				// With nine real photos the list has no add cell, so one is appended before the
				// removal. Example: 9 photos, delete one, leaves 8 photos and the add cell.
				if (maxsize == 9) {
					Photo photo = new Photo();
					photo.imgPath = "";
					imageList.add(photo);
				}
				imageList.remove(msg.obj);
				mAdapter.notifyDataSetChanged();
				break;
			case REQUEST_TAKE_PICTURE:
				closeProgress();
				break;
			}
		}
	};

	private ViewPager expressionViewpager;
	private ImageView expression_gv_index;
	private List<String> reslist;

	/**
	 * Builds drawable names from 1 to getSum with three-digit zero padding: 7 gives "f007", 42
	 * gives "f042", 105 gives "f105".
	 */
	public List<String> getExpressionRes(int getSum) {
		List<String> reslist = new ArrayList<String>();
		for (int i = 1; i <= getSum; i++) {
			String filename = "";
			reslist.add(i < 10 ? (filename = "f00" + i) : i < 100 ? (filename = "f0" + i) : (filename = "f" + i));
		}
		return reslist;
	}

	/**
	 * 初始化表情ViewPager的一页
	 * 
	 * @param i 页码，从1开始
	 */
	private View getGridChildView(int i) {
		View view = getLayoutInflater().inflate(R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		if (i == 1) {
			List<String> list1 = reslist.subList(0, 20);
			list.addAll(list1);
		} else if (i == 2) {
			List<String> list2 = reslist.subList(20, 40);
			list.addAll(list2);
		} else if (i == 3) {
			List<String> list2 = reslist.subList(40, reslist.size());
			list.addAll(list2);
		}
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String filename = expressionAdapter.getItem(position);
				if (filename != "delete_expression") {
					// The drawable is found by name, but the text inserted is the matching key
					// from emojMapValue with the image span laid over it, so the post content
					// carries the key. It is appended at the end of the text, not at the cursor.
					int resId = getResources().getIdentifier(filename, "drawable", getPackageName());
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
					ImageSpan imageSpan = new ImageSpan(PostFeedActivity.this, bitmap);
					String key = EHomeApplication.emojMapValue.get(filename);
					SpannableString spannableString = new SpannableString(key);
					spannableString.setSpan(imageSpan, 0, key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					editText.append(spannableString);
				} else {
					if (!TextUtils.isEmpty(editText.getText())) {
						int selectionStart;// 左
						selectionStart = editText.getSelectionStart();// 获取光标的位置
						if (selectionStart > 0) {
							// If the text from the last '[' before the cursor up to the cursor is
							// a known emoji key, the whole key is removed in one step. Otherwise,
							// or when there is no '[', only the single character before the cursor
							// is removed.
							String temstr = editText.getText().toString().substring(0, selectionStart);
							int index = temstr.lastIndexOf("[");
							if (index != -1) {
								CharSequence end = temstr.substring(index, selectionStart);
								if (EHomeApplication.emojMapValue.containsValue(end.toString())) {
									editText.getEditableText().delete(index, selectionStart);
								} else {
									editText.getEditableText().delete(selectionStart - 1, selectionStart);
								}
							} else {
								editText.getEditableText().delete(selectionStart - 1, selectionStart);
							}
						}
					}
				}
			}
		});
		return view;
	}

	/**
	 * 初始化emojView
	 */
	private void initExpressionGridView() {
		// The number of names follows emojMap's size, and getGridChildView splits them into the
		// three pages.
		reslist = getExpressionRes(EHomeApplication.getInstance().emojMap.size());
		List<View> views = new ArrayList<View>();
		View gv1 = getGridChildView(1);
		View gv2 = getGridChildView(2);
		View gv3 = getGridChildView(3);
		views.add(gv1);
		views.add(gv2);
		views.add(gv3);
		expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
		expressionViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Moves the dot indicator to match the page shown (0 to 2).
				switch (arg0) {
				case 0:
					expression_gv_index.setImageResource(R.drawable.f_index1);
					break;
				case 1:
					expression_gv_index.setImageResource(R.drawable.f_index2);
					break;
				case 2:
					expression_gv_index.setImageResource(R.drawable.f_index3);
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	protected void onSaveInstanceState(android.os.Bundle outState) {
		super.onSaveInstanceState(outState);
		// The saved list includes the add cell, which onCreate strips on restore.
		outState.putParcelableArrayList("imageList", imageList);
		outState.putSerializable("cameraFile", cameraFile);
	};

	@Override
	protected void onRightTitleImageButtonClick() {
		super.onRightTitleImageButtonClick();
		onPost();

	}

	protected void onPost() {
		content = editText.getText().toString();
		// A size below 2 means the list holds only the add cell. Example: empty text with one
		// photo gives size 2, so posting goes ahead.
		if (TextUtils.isEmpty(content) && imageList.size()<2) {
			showToast("请随便说点什么吧");
		} else {
			try {
				// Uses the same 560 GBK-byte limit as afterTextChanged, so text that passes while
				// typing also passes here.
				byte[] b = content.getBytes("GBK");
				if (b.length>560) {
					showToast("话题内容不能超过280个字");
					return;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The dialog is closed by the handler, by the fail callbacks, by the upload retry
			// limit, or by the success of serviceCreateFeed.
			showProgressDialog(getString(R.string.posting));
			postNow(buildInformation());
		}
	}

	/**
	 * Returns null rather than an empty list when no one was mentioned; serviceCreateFeed then
	 * leaves request.ats unset.
	 */
	private ArrayList<FeedListAtsModel> getATSList(){
		ArrayList<FeedListAtsModel> result=null;
		if(!selectedNeighborList.isEmpty()){
			result = new ArrayList<FeedListAtsModel>();
			for(CommunityNeighborsUserModel selectedNeighbor : selectedNeighborList){
				FeedListAtsModel temp = new FeedListAtsModel();
				temp.user_id = selectedNeighbor.user_id;
				temp.name = selectedNeighbor.name;
				result.add(temp);
			}
		}
		return result;
	}
	
	/**
	 * Runs on the background task started by postNow. Each real photo is scaled down and saved
	 * under a new local path, and that local path becomes pic_url until uploadImage replaces it.
	 */
	private void publishImage(FeedListDataModel information){
	    information.pics = new ArrayList<PicDataModel>();
	    for (int i = 0; i < imageList.size(); i++) {
	        Photo photo = imageList.get(i);
	        // The add cell is always last, so reaching it means every real photo has been handled.
	        if (TextUtils.isEmpty(photo.imgPath)) {
	            break;
	        }
	        // jpg名字
	        String uploadKey = "img_" + DateUtil.getTimeSuffix();
	        // 文件路径名字
	        String savePath = SdcardManager.getPhotoFilePath() + "/" + uploadKey;
	        Bitmap bm = PictureUtil.getSmallBitmap(photo.imgPath, imageMaxWidth, imageMaxHeight, savePath);
	        FeedListPicModel images = new FeedListPicModel();
	        images.pic_url = savePath;
	        images.pic_height = "" + bm.getHeight();
	        images.pic_width = "" + bm.getWidth();
	        information.pics.add(images);
	    }
	}

	private File cameraFile;
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_CUT = 3;// 裁剪
	private static final int REQUEST_AT_NEIGHBOR_LIST = 19;
	private static final int REQUEST_TAKE_PICTURE = 0x88;

	/**
	 * An empty file is created first and handed to the camera as EXTRA_OUTPUT. The camera writes
	 * the photo there, and onActivityResult reads it back through cameraFile.
	 */
	private void onClickTakePhoto() {
		try {
			cameraFile = new File(SdcardManager.getPhotoFilePath(), System.currentTimeMillis()+ ".jpg");
			if (cameraFile.exists()) {
				cameraFile.delete();
			}
			cameraFile.createNewFile();
			Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			startActivityForResult(cameraintent, PHOTO_REQUEST_TAKEPHOTO);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void onClickTakePicture() {
		Intent intent = new Intent(this, ImageDirActivity.class);
        // The current list, add cell included, is passed so the picker can show what is already
        // chosen. Its result replaces imageList.
        intent.putExtra(ImageDirActivity.RES_PHOTO_LIST, imageList);
        startActivityForResult(intent, REQUEST_TAKE_PICTURE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private FeedListDataModel buildInformation() {
		FeedListDataModel myInformation = new FeedListDataModel();
		myInformation.post_user_info = EHomeApplication.getInstance().getNewUser();
		myInformation.created_at = DateUtil.formate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
		myInformation.content = content;
		myInformation.ats = getATSList();
		myInformation.feed_type = buz_PostType;
		List<String> list = new ArrayList<String>();
		// Selected tags are collected in the fixed order free, help, play, whatever order they
		// were tapped in.
		if (tag_select_free.getTag() != null && tag_select_free.getTag() instanceof Boolean) {
			boolean isSelected =  (Boolean) tag_select_free.getTag();
			if (isSelected) {
				list.add(getString(R.string.free));
			}
		}
		if (tag_select_help.getTag() != null && tag_select_help.getTag() instanceof Boolean) {
			boolean isSelected =  (Boolean) tag_select_help.getTag();
			if (isSelected) {
				list.add(getString(R.string.help));
			}
		}
		if (tag_select_play.getTag() != null && tag_select_play.getTag() instanceof Boolean) {
			boolean isSelected =  (Boolean) tag_select_play.getTag();
			if (isSelected) {
				list.add(getString(R.string.play));
			}
		}
		myInformation.tags = list.toArray(new String[list.size()]);
		// For type 1 posts with topic_from 4, the ref id is kept only if the text still contains
		// the exact "#title#". Example: if the user deleted "#garden#", ref_id becomes 0.
		if (buz_PostType == 1 && buz_Topic_From == 4) {
			if (content.contains(buz_Ref_Title)) {
				myInformation.ref_id = buz_Ref_ID;
			} else {
				myInformation.ref_id = 0;
			}
		} else {
			myInformation.ref_id = buz_Ref_ID;
		}
		return myInformation;
	}
	/**
	 * Cached between posts so later uploads skip the token request; it is cleared when an upload
	 * run gives up.
	 */
	String uploadToken;
	private void sendGetUploadTokenAndUploadImage(final FeedListDataModel information) {
		AccountExecutor.executeUploadToken(new IExecutorCallback() {
			@Override
			public void success(ResponseData responseData) {
				// When the response has no token, the method returns without uploading or creating
				// the feed.
				if (responseData.responseBean == null || !(responseData.responseBean instanceof UploadTokenResponse)) {
					return;
				}
				final UploadTokenResponse response = (UploadTokenResponse) responseData.responseBean;
				if (response.data == null || response.data.bucket_album == null) {
					return;
				}
				uploadToken = response.data.bucket_album.uptoken;
				// Each fresh upload run starts its retry budget from zero at index 0.
				retryCount=0;
				uploadImage(information,0,uploadToken);
			}
			
			@Override
			public boolean fail(ResponseData responseData) {
				closeProgress();
				CommonUtil.showToast(responseData.resultMessage);
				return false;
			}
		});
	}
	
	private void postNow(final FeedListDataModel information) {
		if (information == null) {
			return;
		}
		// The list always holds at least the add cell, so this branch is normally taken. With no
		// real photos, pics ends empty and uploadImage goes straight to serviceCreateFeed once a
		// token is available.
		if (imageList != null && imageList.size()>0) {
			BusinessExecutor.executeAsyncExcute(new ASyncExcute() {
				@Override
				public void excute(Object obj) {
					publishImage(information);
				}
			}, new IExecutorCallback() {
				@Override
				public void success(ResponseData responseData) {
					if (TextUtils.isEmpty(uploadToken)) {
						sendGetUploadTokenAndUploadImage(information);
					} else {
						retryCount=0;
						uploadImage(information,0,uploadToken);
					}
				}
				
				@Override
				public boolean fail(ResponseData responseData) {
					closeProgress();
					CommonUtil.showToast(responseData.resultMessage);
					return false;
				}
			});
		} else {
			serviceCreateFeed(information);
		}
		
	}
	
	/**
	 * Converts the model to a FeedsPostRequest. Mention ids are parsed to int, with 0 when a
	 * user_id is not numeric. On success it returns INTENT_PAGE_KEY and INTENT_REFRESH_KEY=1 to
	 * the caller and closes the screen.
	 */
	private synchronized void serviceCreateFeed(final FeedListDataModel information) {
		FeedsPostRequest request= new FeedsPostRequest();
		request.tags = information.tags;
		if (information.ats != null) {
			request.ats = new int[information.ats.size()];
			for (int i = 0; i < information.ats.size(); i++) {
				request.ats[i]= StringUtil.toInt(information.ats.get(i).user_id, 0);
			}
		}
		request.content = information.content;
		request.feed_type =information.feed_type;
		request.pics_info = information.pics;
		request.ref_id =information.ref_id+"";
		ForumExecutor.sendCreateFeed(request, getBaseExcutorCallback(new IExecutorCallback() {
			
			@Override
			public void success(ResponseData responseData) {
				Bundle bundle = new Bundle();
				bundle.putInt("INTENT_PAGE_KEY", pageID);
				bundle.putInt("INTENT_REFRESH_KEY", 1);
				Intent data = new Intent();
				data.putExtras(bundle);
				setResult(RESULT_OK, data);
				closeProgress();
				finish();
			}
			
			@Override
			public boolean fail(ResponseData responseData) {
				return false;
			}
		}));
	}
	
	private int retryCount=0;
	// 逐张上传图片，全部上传完后发布
	private synchronized void uploadImage(final FeedListDataModel information,final Integer index,final String uploadToken) {

		if(index>=information.pics.size()){
			serviceCreateFeed(information);
			return;
		}
		final PicDataModel images = information.pics.get(index);
		// An entry with no local path stops uploading and posts the feed with the pics handled so
		// far.
		if (TextUtils.isEmpty(images.pic_url)) {
			serviceCreateFeed(information);
			return;
		}
		// retryCount is reset only when an upload run starts, so three failures spread over all
		// photos end the run. The progress dialog is closed then.
		if (retryCount>2) {
			closeProgress();
			this.uploadToken = null;
			CommonUtil.showToast("系统繁忙,请重试(QN)");
			return;
		}
		
	    Authorizer auth = new Authorizer();
	    auth.setUploadToken(uploadToken);
	    PutExtra extra = new PutExtra();
	    extra.params = new HashMap<String, String>();
	    String fileName = "背景";
	  
		extra.params.put("x:a", fileName);
		// jpg名字
		String uploadKey = "img_" + DateUtil.getTimeSuffix();
		// On success pic_url is replaced by the CDN base plus the returned key, and the next index
		// follows. On failure the same index is tried again and retryCount grows.
		IO.putFile(auth, uploadKey, new File(images.pic_url) , extra, new CallBack() {
			  @Override
			  public void onSuccess(UploadCallRet ret) {
				  images.pic_url = "http://album.cdn.example/" + ret.getKey();
				  uploadImage(information,index+1,uploadToken);
			  }
			  @Override
			  public void onFailure(CallRet ret) {
				  retryCount++;
				  uploadImage(information,index,uploadToken);
			  }
			  @Override
			  public void onProcess(long current, long total) {
			  }
			});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_REQUEST_TAKEPHOTO:// 当选择拍照时调用
				if (cameraFile != null&&cameraFile.exists()) {
					// The add cell is removed so the new photo lands after the real photos;
					// setImageData puts the add cell back if there are still fewer than nine.
					if (imageList!=null&&!imageList.isEmpty()) {
						Photo photo = imageList.get(imageList.size()-1);
						if (TextUtils.isEmpty(photo.imgPath)) {
							imageList.remove(photo);
						}
					}
					Photo photo = new Photo();
					photo.imgPath= cameraFile.getAbsolutePath();
					imageList.add(photo);
					setImageData(imageList);
				}
				break;
			case PHOTO_REQUEST_GALLERY:// 当选择从本地获取图片时
				if (data != null) {
					Uri selectedImageUri = data.getData();// 获取系统返回的照片的Uri
					if (selectedImageUri != null) {
						String[] proj = { MediaStore.Images.Media.DATA };
						@SuppressWarnings("deprecation")
						Cursor cursor = managedQuery(selectedImageUri, proj, null, null, null);
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						cursor.getString(column_index);
					}
				}
				break;
			case REQUEST_AT_NEIGHBOR_LIST:
				CommunityNeighborsUserModel selectedNeighbor = (CommunityNeighborsUserModel)data.getSerializableExtra("dataSelectedNeighbor");
				// Recorded before the text is inserted so findSelectedNeighbor can match the name
				// later.
				selectedNeighborList.add(selectedNeighbor);
				Editable editable = editText.getText();
				if (isAppendAt) {
					// The trailing space is what beforeTextChanged treats as the end of a mention
					// when it is deleted.
					editable.insert(editText.getSelectionStart(), "@" + selectedNeighbor.name + " ");
				}else {
					editable.insert(editText.getSelectionStart(), selectedNeighbor.name + " ");
				}
				break;
			case REQUEST_TAKE_PICTURE:
				// The picker's returned list replaces the current one; setImageData gives it a new
				// add cell when it holds fewer than nine.
				imageList = data.getParcelableArrayListExtra(ImageDirActivity.RES_PHOTO_LIST);
				setImageData(imageList);
				break;
			case 101:// 当从大图界面回来时调用
				imageList = data.getParcelableArrayListExtra("list");
				setImageData(imageList);
				break;
			}
		}
	}

	/**
	 * Appends the add cell only when fewer than nine items are present, and builds a new adapter
	 * each time so the grid shows the list it was given. Example: nine photos show no add cell.
	 */
	private void setImageData(List<Photo> imageList) {
		if (imageList == null) {
			imageList = new ArrayList<Photo>();
		};
		mGridView.setVisibility(View.VISIBLE);
		if (imageList.size() < 9) {
			Photo photo = new Photo();
			photo.imgPath = "";
			imageList.add(photo);
		}
		
		// The adapter gets the handler, so deletions inside the grid come back as message 99.
		mAdapter = new PostImagesAdapter(getApplicationContext(), imageList, handler);
		mAdapter.setParams(screenWidth);
		mGridView.setAdapter(mAdapter);
	}
	

	/**
	 * Asks a crop activity for a square 480×480 JPEG written to cameraFile, with the result under
	 * PHOTO_REQUEST_CUT.
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 输出图片格式
		intent.putExtra("outputX", 480);
		intent.putExtra("outputY", 480);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
	
	/**
	 * Exact, case-sensitive match on the stored name; returns null when nobody matches.
	 */
	private CommunityNeighborsUserModel findSelectedNeighbor(String neighborName){
		for(CommunityNeighborsUserModel neighbor : selectedNeighborList){
			// Only the first neighbour with that name is found, so a name picked twice needs two
			// deletions.
			if(neighbor.name.equals(neighborName)){
				return neighbor;
			}
		}
		return null;
	}
	
	/**
	 * Removes only the first neighbour with that name from the selection.
	 */
	private void removeAtNeighborByName(String neighborName){
		CommunityNeighborsUserModel removeNeighbor = findSelectedNeighbor(neighborName);
		if(removeNeighbor != null){
			selectedNeighborList.remove(removeNeighbor);
		}
	}
	
	/**
	 * The picked neighbour comes back under request code 19 as "dataSelectedNeighbor".
	 */
	private void toAtNeighborListActivity(){
		Intent intent = new Intent(this,AtNeighborListActivity.class);
		startActivityForResult(intent, REQUEST_AT_NEIGHBOR_LIST);
	}
	
	private View.OnClickListener click = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			// The left button logs action 102 and leaves without posting; the right button logs
			// action 5 and runs the same posting path as onRightTitleImageButtonClick.
			case R.id.ib_title_left:
				logAction(102);
				finish();
				break;
			case R.id.ib_title_right:
				logAction(5);
				onPost();
				break;

			default:
				break;
			}
		}
	};
}
