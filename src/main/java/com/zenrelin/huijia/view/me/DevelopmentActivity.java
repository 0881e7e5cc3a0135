/*
 * Developer options screen that toggles a stored manager flag, edits the test host and runs two
 * test actions. The switch image's tag mirrors the flag stored under "developmentIsManager5", and
 * each click flips the image, the tag and the stored value together. The host field is loaded from
 * "developmentHost5" and saved back both to preferences and to Constants.HOST_TEST. Two test
 * buttons show a progress dialog and request a message list.
 */
package com.zenrelin.huijia.view.me;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.business.MessageExecutor;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.message.MessageGetRequest;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.Constants;
import com.zenrelin.huijia.widget.dialog.DialogParamBundle;
import com.zenrelin.huijia.widget.progress.ProgressManager;

/**
 * 开发者选项
 *
 */
public class DevelopmentActivity extends BaseActivity {

    /**
     * Both views stay null until ViewUtils.inject runs in onCreate.
     */
    @ViewInject(R.id.iv_development_manager_switch)
    private ImageView ivManagerSwitch;
    @ViewInject(R.id.et_development_host)
    private EditText etHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.development);

        // Must come after setContentView so the annotated views can be found, and before initView,
        // which uses them.
        ViewUtils.inject(this);
        initView();
    }

    /**
     * 初始化
     */
    private void initView(){
        initTitleView(true, false, "开发者选项");

        // The tag holds the displayed state as a Boolean. The click listener casts it, so it has
        // to be set here before any click can happen.
        if(isManager()){
            ivManagerSwitch.setImageResource(R.drawable.setting_push_open_icon);
            ivManagerSwitch.setTag(true);
        }
        else{
            ivManagerSwitch.setImageResource(R.drawable.setting_push_close_icon);
            ivManagerSwitch.setTag(false);
        }

        ivManagerSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the state read from the tag. For example, tag true sets the close icon,
                // sets the tag to false and stores false; tag false does the reverse.
                if((Boolean)v.getTag()){
                    ivManagerSwitch.setImageResource(R.drawable.setting_push_close_icon);
                    ivManagerSwitch.setTag(false);

                    updateIsManagerToSharedPreferences(false);
                }
                else{
                    ivManagerSwitch.setImageResource(R.drawable.setting_push_open_icon);
                    ivManagerSwitch.setTag(true);

                    updateIsManagerToSharedPreferences(true);
                }
            }
        });

        // Shows the saved host, or Constants.HOST_TEST when nothing has been saved yet.
        etHost.setText(EHomeApplication.getInstance().getSharedPreferences().getString("developmentHost5",Constants.HOST_TEST));

        findViewById(R.id.test_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogParamBundle.Builder mBuilder = new DialogParamBundle.Builder();
                // Because getClass() runs inside the anonymous listener, the progress key is that
                // listener class's name. The dialog has empty loading text and can be cancelled.
                mBuilder.setActivity(DevelopmentActivity.this).setKey(getClass().getName()).setLoadingText("").setCancelable(true);
                ProgressManager.showProgress(mBuilder.build());
            }
        });

        findViewById(R.id.test_button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageGetRequest request = new MessageGetRequest();
                request.cursor = "";
                request.limit = 20;
                request.cate_type = 5;
                // The result is only reported by a toast. fail returns false and leaves further
                // handling to the callback built by getBaseExcutorCallback.
                MessageExecutor.getMessageList(request, getBaseExcutorCallback(new IExecutorCallback() {

                    @Override
                    public void success(ResponseData responseData) {
                        closeProgress();
                        CommonUtil.showToast("getMessageList Success");
                    }

                    @Override
                    public boolean fail(ResponseData responseData) {

                        return false;
                    }
                }));
            }
        });


    }

    /**
     * 是否是管理者
     */
    private Boolean isManager(){
        // Returns false when the key has never been written.
        return EHomeApplication.getInstance().getSharedPreferences().getBoolean("developmentIsManager5", false);
    }

    /**
     * 是否是管理者 写入到SharedPreferences中
     */
    private void updateIsManagerToSharedPreferences(Boolean isManger){
        // The key must match the one isManager reads. commit() writes synchronously, and its
        // boolean result is ignored.
        EHomeApplication.getInstance().getSharedPreferences().edit().putBoolean("developmentIsManager5", isManger).commit();
    }

    /**
     * host修改提交
     */
    @OnClick(R.id.tv_development_host_commit)
    public void onHostCommit(View view){
        // The text is saved as entered, with no check; an empty string is stored and brings back
        // the fixed hosts.
        String newHost = etHost.getText().toString();
        EHomeApplication.getInstance().getSharedPreferences().edit().putString("developmentHost5", newHost).commit();
        // Also sets the static field, so code that reads Constants.HOST_TEST in this process sees
        // the new host without reading preferences again.
        Constants.HOST_TEST = newHost;
        showToast("保存成功");
    }
}
