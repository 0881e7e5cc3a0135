package com.zenrelin.huijia.forum;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenrelin.huijia.AppTest;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.MainActivity;
import com.zenrelin.huijia.net.business.forum.model.FeedListDataModel;
import com.zenrelin.huijia.stubserver.State;

/** Helpers of the neighbourhood feed tests: the feed tab, its rows and gestures, a neighbour's post. */
abstract class ForumTestBase extends AppTest {

    /**
     * MainActivity as LaunchActivity opens it, switched to the feed tab once its list (or status panel)
     * is up and all its loads have answered, so no older list replaces a later change.
     */
    static MainActivity openForumTab() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.btn2).performClick();
        // The list's count takes in its header and footer, so more than 2 means rows have arrived.
        waitFor("feed tab", () -> feedList(main).getCount() > 2 || statusPanel(main).getVisibility() == View.VISIBLE);
        // The tab switch can start more loads; they all answer before the test goes on.
        settle(500);
        waitForRequests();
        return main;
    }

    static View forumView(MainActivity main) {
        // The feed tab is the fragment added under the tag "forum".
        return main.getSupportFragmentManager().findFragmentByTag("forum").getView();
    }

    static ListView feedList(MainActivity main) {
        return (ListView) forumView(main).findViewById(R.id.lv_feed_list);
    }

    static View statusPanel(MainActivity main) {
        return forumView(main).findViewById(R.id.forum_user_status_layout);
    }

    static FeedListDataModel feed(ListView list, String feedId) {
        for (Object row : rows(list)) {
            if (row instanceof FeedListDataModel && ((FeedListDataModel) row).feed_id.equals(feedId)) {
                return (FeedListDataModel) row;
            }
        }
        // Null when no row of the loaded pages has this id.
        return null;
    }

    /** The row view of an item, as the list draws it. */
    static View rowView(ListView list, Object item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compared by identity, so an item from an earlier load matches no row.
            if (list.getAdapter().getItem(i) == item) {
                // A fresh row view, bound by the adapter, so its clicks act on this item.
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    /** Drags the list down from its top and lets go, as a user pulls to refresh. */
    static void pullDown(ListView list) {
        long t = SystemClock.uptimeMillis();
        // The gesture starts near the top so the list reads it as a pull, not a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        // It moves in 40-pixel steps from 60 to 420, with times that keep rising.
        for (int y = 60; y <= 420; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 420, 0));
    }

    /** Types at the cursor, as the keyboard does. */
    static void typeAtCursor(EditText edit, String text) {
        // getSelectionStart is -1 when the field has no cursor; the text then goes at the start.
        edit.getText().insert(Math.max(edit.getSelectionStart(), 0), text);
    }

    /** What a neighbour (user 2, same community) posted since: a plain feed, newer than the seed ones. */
    void neighbourPosts(String content, String createdAt) {
        State s = server.state();
        synchronized (s) {
            State.Feed f = new State.Feed();
            // The new id is taken under the same lock as the put, so two posts never share one.
            f.id = s.nextId();
            f.userId = "2";
            f.communityId = "1";
            f.content = content;
            f.feedType = 1;
            // The list is ordered by this time, so a later value puts the post above the seed
            // feeds.
            f.createdAt = createdAt;
            s.feeds.put(f.id, f);
        }
    }
}
