/*
 * Base fragment that mirrors BaseActivity's action logging: it records its attach time, sends
 * action 100 on resume and action 101 with elapsed seconds on pause, and passes local storage on
 * to the owning activity. Its onKeyBack returns false, so BaseActivity falls back to default back
 * handling for fragments that do not override it.
 */
package com.zenrelin.huijia.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zenrelin.huijia.component.OnKeyBackListener;
import com.zenrelin.huijia.component.actionlog.ActionLogUtil;
import com.zenrelin.huijia.framework.FragmentController;
import com.zenrelin.huijia.net.business.log.model.LogEventModel;

public class BaseFragment extends Fragment implements OnKeyBackListener {
	/**
	 * 所属的Activity
	 */
	public BaseActivity mOwnerActivity;

	public void logPage() {
	}

	/**
	 * 日志记录
	 */
	public int pageID = 0;
	public int last_pageID = 0;
	private long pageCreateTime = 0;
	public int ref_data_type = 0;
	public String ref_data_id = "";

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The timer starts at attach, so the reported duration counts from attach, not from view
		// creation.
		pageCreateTime = System.currentTimeMillis();
		// The host must be a BaseActivity; any other host makes this cast throw
		// ClassCastException.
		mOwnerActivity = (BaseActivity) getActivity();
	}

	@Override
	public void onPause() {
		super.onPause();
		logAction(101, 101, "" + (System.currentTimeMillis() - pageCreateTime) / 1000L);
	}

	@Override
	public void onResume() {
		super.onResume();
		logAction(100, ref_data_type, ref_data_id);
	}

	@Override
	public boolean onKeyBack() {
		return false;
	}

	public void dismissSelf() {
		FragmentController.removeFragment(getFragmentManager(), this);
	}
	public <T> void writeLocalData(String key, T data) {
		mOwnerActivity.writeLocalData(key, data);
	}
	/**
	 * 记录页面操作
	 * @param action 行为
	 * @param type 类型
	 */
	public void logAction(int action, int type, String val) {
		logAction(action, type, val, "");
	}
	/**
	 * 记录页面操作
	 * @param action 行为
	 */
	public void logAction(int action) {
		logAction(action, 0, "", "");
	}
	/**
	 * 记录页面操作
	 * @param action 行为
	 * @param type 类型
	 * @param val 值1
	 * @param val2 值2
	 */
	public void logAction(int action, int type, String val, String val2) {
		LogEventModel eventModel = new LogEventModel();
		eventModel.pid = pageID;
		eventModel.p_pid = last_pageID;
		eventModel.action = action;
		eventModel.type = type;
		eventModel.val = val;
		eventModel.ext = val2;
		// Events go through getActivity(), which is null while the fragment is detached.
		ActionLogUtil.logAction(getActivity(), eventModel);
	}
}
