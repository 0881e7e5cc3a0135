/*
 * Runs the shared topic feed screen, setting pageID to 518 before its onCreate setup.
 */
package com.zenrelin.huijia.view.forum;

import android.os.Bundle;

/**
 * 社区其他话题
 *
 */
public class TopicOtherActivity extends TopicFeedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageID = 518;
        super.onCreate(savedInstanceState);
    }
}
