package com.zenrelin.huijia.forum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelin.huijia.AppTest;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.MainActivity;
import com.zenrelin.huijia.net.business.forum.model.FeedListDataModel;
import com.zenrelin.huijia.stubserver.State;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the neighbourhood feed tests: the feed tab, list rows, gestures and returning results. */
abstract class ForumTestBase extends AppTest {

    /** MainActivity as LaunchActivity opens it, switched to the feed tab once its list (or status panel) is up. */
    static MainActivity openForumTab() {
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.btn2).performClick();
        waitFor("feed tab", () -> feedList(main).getCount() > 2 || statusPanel(main).getVisibility() == View.VISIBLE);
        settle(500);
        return main;
    }

    static View forumView(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("forum").getView();
    }

    static ListView feedList(MainActivity main) {
        return (ListView) forumView(main).findViewById(R.id.lv_feed_list);
    }

    static View statusPanel(MainActivity main) {
        return forumView(main).findViewById(R.id.forum_user_status_layout);
    }

    /** The list's items without its header and footer views: feeds and topic cards. */
    static List<Object> rows(ListView list) {
        List<Object> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                rows.add(adapter.getItem(i));
            }
        }
        return rows;
    }

    static FeedListDataModel feed(ListView list, String feedId) {
        for (Object row : rows(list)) {
            if (row instanceof FeedListDataModel && ((FeedListDataModel) row).feed_id.equals(feedId)) {
                return (FeedListDataModel) row;
            }
        }
        return null;
    }

    /** The row view of an item, as the list draws it. */
    static View rowView(ListView list, Object item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == item) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    static void tapRow(ListView list, Object item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == item) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no such row");
    }

    /** Drags the list down from its top and lets go, as a user pulls to refresh. */
    static void pullDown(ListView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 60; y <= 420; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 420, 0));
    }

    /** Types at the cursor, as the keyboard does. */
    static void typeAtCursor(EditText edit, String text) {
        edit.getText().insert(Math.max(edit.getSelectionStart(), 0), text);
    }

    /** The first view under root whose text is exactly text. */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the button of an action sheet (or any view of the screen) showing text. */
    static void tapText(Activity screen, String text) {
        settle(100);
        View v = findText(screen.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("nothing shows " + text);
        }
        v.performClick();
        settle(100);
    }

    /**
     * Hands what a finished screen set as its result back to the screen that started it, copied
     * through a Parcel as between two processes' screens (so the two screens share no objects).
     */
    static void returnResult(Activity caller, Intent started, Activity finished) {
        Intent data = shadowOf(finished).getResultIntent();
        if (data != null) {
            Parcel parcel = Parcel.obtain();
            data.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            data = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            data.setExtrasClassLoader(caller.getClassLoader());
        }
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), data);
        settle(100);
    }

    /** What a neighbour (user 2, same community) posted since: a plain feed, newer than the seed ones. */
    void neighbourPosts(String content, String createdAt) {
        State s = server.state();
        synchronized (s) {
            State.Feed f = new State.Feed();
            f.id = s.nextId();
            f.userId = "2";
            f.communityId = "1";
            f.content = content;
            f.feedType = 1;
            f.createdAt = createdAt;
            s.feeds.put(f.id, f);
        }
    }
}
