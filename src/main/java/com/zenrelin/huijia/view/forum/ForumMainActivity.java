/*
 * Hosts a single ForumMainFragment in the dynamic_wrapper layout and passes the launching intent's
 * extras to it. On first creation the fragment gets the creator id, action type (TYPE_MAIN or
 * TYPE_USER) and SERVICE_KEY as arguments. After recreation, the fragment restored by the fragment
 * manager is reused. Activity results are forwarded to the fragment.
 */
package com.zenrelin.huijia.view.forum;

import android.content.Intent;
import android.os.Bundle;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;

public class ForumMainActivity extends BaseActivity {

	public final static String INTENT_ACTION_TYPE = "intentActionType";
	public final static String INTENT_ACTIVE_ID = "intentActiveId";
	public final static String INTENT_CREATE_USER_ID = "intentCreateUserId";

	public final static String TYPE_MAIN = "TYPE_MAIN";
	public final static String TYPE_USER = "TYPE_USER";

	private ForumMainFragment mForumMainFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place while the base class's
		// onCreate runs.
		pageID = 1029;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamic_wrapper);
		Intent intent = getIntent();
		mForumMainFragment = (ForumMainFragment) getSupportFragmentManager().findFragmentById(R.id.ll_dynamic_wrapper);
		boolean restored = mForumMainFragment != null;
		if (!restored) {
			mForumMainFragment = new ForumMainFragment();
		}
		// The active id goes through a setter rather than through the arguments, so it is applied
		// again on every onCreate, including after recreation.
		mForumMainFragment.setActiveId(intent.getStringExtra(INTENT_ACTIVE_ID));
		if (restored) {
			return;
		}
		Bundle data = new Bundle();
		data.putString(INTENT_CREATE_USER_ID, intent.getStringExtra(INTENT_CREATE_USER_ID));
		data.putString(INTENT_ACTION_TYPE, intent.getStringExtra(INTENT_ACTION_TYPE));
		data.putString("SERVICE_KEY", intent.getStringExtra("SERVICE_KEY"));
		mForumMainFragment.setArguments(data);
		// The fragment is added only on first creation; after recreation the restored one is reused.
		getSupportFragmentManager().beginTransaction().add(R.id.ll_dynamic_wrapper, mForumMainFragment).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result, whatever its request code, is handed to the fragment.
		mForumMainFragment.onActivityResult(requestCode, resultCode, data);
	}
}
