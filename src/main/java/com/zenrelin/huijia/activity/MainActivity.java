package com.zenrelin.huijia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.view.active2.ActiveFragment;
import com.zenrelin.huijia.view.community.CommunityMainFragment;
import com.zenrelin.huijia.view.community.SettingActivity;
import com.zenrelin.huijia.view.forum.ForumMainFragment;
import com.zenrelin.huijia.view.message.MsgListFragment;

/**
 * Home screen: four tabs (activities, neighbourhood feed, messages, my home) switched by show/hide.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	public static final String ENTRY_KEY_USER_CONFLICT = "ENTRY_KEY_USER_CONFLICT";

	private final Fragment[] fragments = new Fragment[4];
	private final Button[] tabs = new Button[4];
	/**
	 * Stays -1 until the first replaceView, so that first call hides nothing.
	 */
	private int currentIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		int[] ids = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4};
		String[] tags = {"active", "forum", "message", "community"};
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < 4; i++) {
			tabs[i] = (Button) findViewById(ids[i]);
			tabs[i].setOnClickListener(this);
			// After a process restart the fragment manager restores the tabs under these tags.
			// Looking them up first keeps a second copy of each tab from being added.
			fragments[i] = getSupportFragmentManager().findFragmentByTag(tags[i]);
			if (fragments[i] == null) {
				fragments[i] = i == 0 ? new ActiveFragment() : i == 1 ? new ForumMainFragment()
						: i == 2 ? new MsgListFragment() : new CommunityMainFragment();
				ft.add(R.id.fragment_container, fragments[i], tags[i]);
			}
			// Every tab starts hidden, and replaceView(0) then shows the first one.
			ft.hide(fragments[i]);
		}
		// This transaction is committed before replaceView's, and the two run in that order, so
		// the hide comes before the show.
		ft.commit();
		replaceView(0);
		handleConflict(getIntent());
		// the silent update check: a dialog only when the server has a newer version
		SettingActivity.checkVersion(this, false);
		// bind to the push service: its answer reaches MyPushMessageReceiver.onBind, which registers the device
		PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, "YOUR_BAIDU_PUSH_API_KEY");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes later getIntent() calls return the newest intent, not the one that first created
		// the activity.
		setIntent(intent);
		handleConflict(intent);
	}

	private void handleConflict(Intent intent) {
		// A missing extra reads as 0, so only an explicit 1 switches tabs.
		if (intent != null && intent.getIntExtra(ENTRY_KEY_USER_CONFLICT, 0) == 1) {
			// the user is logged out now: show the tabs again in their logged-out state
			replaceView(3);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < 4; i++) {
			if (tabs[i] == v) {
				replaceView(i);
			}
		}
	}

	/** Shows the tab at index (0 activities, 1 feed, 2 messages, 3 my home) and hides the others. */
	public void replaceView(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < 4; i++) {
			if (i == index) {
				ft.show(fragments[i]);
			} else if (i == currentIndex) {
				ft.hide(fragments[i]);
			}
			tabs[i].setSelected(i == index);
		}
		currentIndex = index;
		// Unlike commit, this does not throw when it runs after the activity's state was saved,
		// for example from onNewIntent.
		ft.commitAllowingStateLoss();
	}

	public void jumpToActiveFragment() {
		replaceView(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The shown tab started the screen that answers: hand the result to it.
		fragments[currentIndex].onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Leaving the home screen exits the app through LaunchActivity's KEY_FINISH path.
		Intent intent = new Intent(this, LaunchActivity.class);
		intent.putExtra(LaunchActivity.KEY_FINISH, 1);
		// If a LaunchActivity is already in the task, the activities above it are finished and it
		// receives the intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
