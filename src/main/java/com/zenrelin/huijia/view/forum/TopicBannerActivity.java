/*
 * Topic feed screen that sets pageID to 515 before the parent's onCreate runs.
 */
package com.zenrelin.huijia.view.forum;

import android.os.Bundle;

public class TopicBannerActivity extends TopicFeedActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageID = 515;
        super.onCreate(savedInstanceState);
    }
}
