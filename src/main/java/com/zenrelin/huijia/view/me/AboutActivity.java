/*
 * Shows the About screen: a title made of a fixed label and the app name, and the installed
 * version read from EHomeApplication.
 */
package com.zenrelin.huijia.view.me;

import android.os.Bundle;
import android.widget.TextView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.framework.EHomeApplication;

/**
 * About screen opened from the settings: the app name and its installed version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        initTitleView(true, false, "关于" + getString(R.string.common_app_name));
        TextView tvVersion = (TextView) findViewById(R.id.tv_about_version);
        // The version text is the value of getVersion after a fixed label.
        tvVersion.setText("版本 " + EHomeApplication.getInstance().getVersion());
    }
}
