/*
 * Runs the shared topic feed screen, setting pageID to 516 before its onCreate setup.
 */
package com.zenrelin.huijia.view.forum;

import android.os.Bundle;

/**
 * 运营话题
 */
public class TopicOperateActivity extends TopicFeedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageID = 516;
        super.onCreate(savedInstanceState);
    }
}
