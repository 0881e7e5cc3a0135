/*
 * Posts to the neighbourhood feed through PostFeedActivity and the screens it opens (mention
 * picker, emoji panel, tag choice, gallery, photo viewer), returning each screen's result by hand
 * with returnResult. It then checks the feed as the stub server stored it, and the uploaded photo
 * file. The second test checks the empty-text and length rules, and that deleting the prefilled
 * topic tag leaves the post with refId 0.
 */
package com.zenrelin.huijia.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.qiniu.conf.Conf;
import com.zenrelin.huijia.Gallery;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.MainActivity;
import com.zenrelin.huijia.net.business.community.model.CommunityNeighborsUserModel;
import com.zenrelin.huijia.net.business.forum.model.FeedListDataModel;
import com.zenrelin.huijia.stubserver.State;
import com.zenrelin.huijia.third.chooseimages.ImageDirActivity;
import com.zenrelin.huijia.view.dynamic.AtNeighborListActivity;
import com.zenrelin.huijia.view.forum.PostFeedActivity;
import com.zenrelin.huijia.view.home.ViewPagerActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Posting to the neighbourhood feed from the feed tab, and the post screen's checks. */
@RunWith(RobolectricTestRunner.class)
public class PostFeedTest extends ForumTestBase {

    @Test
    public void postTextPhotoMentionEmojiAndTagToTheHotTopic() throws Exception {
        // Two photos in the gallery: park.jpg at 1000x500 and cake.jpg at 400x400.
        Gallery.show(Gallery.photo("park.jpg", 1000, 500, 0xff33aa55), Gallery.photo("cake.jpg", 400, 400, 0xffaa5533));
        login("13800000001", "abc123");
        MainActivity main = openForumTab();
        main.findViewById(R.id.forum_jumptocreatepost_button).performClick();
        // The intent is kept so that the post's result can be handed back to the main screen at
        // the end.
        Intent toPost = shadowOf(main).getNextStartedActivity();
        PostFeedActivity post = open(toPost);
        EditText text = (EditText) post.findViewById(R.id.editText);
        assertEquals("#约玩#", text.getText().toString()); // the hot topic's tag

        typeAtCursor(text, "周末去公园吗");
        post.findViewById(R.id.iv_post_image_layout_at).performClick();
        Intent toAt = shadowOf(post).getNextStartedActivity();
        AtNeighborListActivity at = open(toAt);
        ListView neighbours = (ListView) at.findViewById(R.id.lv_neighbor_list);
        // Waits for the neighbour list, then taps the row named "李先生".
        waitFor("neighbours", () -> rows(neighbours).size() > 0);
        for (Object n : rows(neighbours)) {
            if ("李先生".equals(((CommunityNeighborsUserModel) n).name)) {
                tapRow(neighbours, n);
            }
        }
        // Returning the pick inserts "@李先生 " at the cursor.
        returnResult(post, toAt, at);
        post.findViewById(R.id.iv_post_image_layout_experssion).performClick();
        // Lets the emoji panel show; its first cell inserts "[微笑]".
        settle(100);
        GridView faces = (GridView) post.findViewById(R.id.gridview);
        faces.performItemClick(null, 0, 0);
        // The free tag changes nothing in the text and is sent with the post as "免费".
        post.findViewById(R.id.tag_select_free).performClick();
        assertEquals("#约玩#周末去公园吗@李先生 [微笑]", text.getText().toString());

        GridView grid = (GridView) post.findViewById(R.id.post_gridview);
        grid.performItemClick(null, 0, 0); // the add cell
        tapText(post, "从相册选择");
        Intent toDir = shadowOf(post).getNextStartedActivity();
        ImageDirActivity dir = open(toDir);
        GridView photos = (GridView) dir.findViewById(R.id.gv_image_dir_photos);
        // Both gallery photos are listed; both are picked, then confirmed with the title's right
        // button.
        waitFor("gallery", () -> photos.getCount() == 2);
        photos.performItemClick(null, 0, 0);
        photos.performItemClick(null, 1, 1);
        dir.findViewById(R.id.ib_title_right).performClick();
        returnResult(post, toDir, dir);
        assertEquals(3, grid.getAdapter().getCount()); // two photos and the add cell

        grid.performItemClick(null, 1, 1); // the cake photo: drop it
        Intent toView = shadowOf(post).getNextStartedActivity();
        ViewPagerActivity viewer = open(toView);
        // The viewer's right button deletes the photo shown, which leaves "1/1"; going back
        // returns the shorter list.
        viewer.findViewById(R.id.ib_title_right).performClick();
        assertEquals("1/1", text(viewer, R.id.tv_title_text));
        viewer.onBackPressed();
        returnResult(post, toView, viewer);
        assertEquals(2, grid.getAdapter().getCount());

        // the upload host does not answer: after three tries the screen is free to post again
        String uploadHost = Conf.UP_HOST;
        // Points uploads at a port where nothing answers, so each upload try fails.
        Conf.UP_HOST = "https://localhost:1";
        post.findViewById(R.id.ib_title_right).performClick();
        // Once the tries are given up, the failure toast shows and the progress dialog is no
        // longer showing.
        waitFor("upload given up", () -> "系统繁忙,请重试(QN)".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The real host must be restored before the retry, or the second post would fail the same
        // way.
        Conf.UP_HOST = uploadHost;
        post.findViewById(R.id.ib_title_right).performClick();
        waitFor("posted", () -> post.isFinishing());
        State.Feed feed = server.feeds().get(0);
        assertEquals("#约玩#周末去公园吗@李先生 [微笑]", feed.content);
        assertEquals(1, feed.feedType);
        // The post is still tied to the hot topic, because its tag was kept at the start of the
        // text.
        assertEquals(103, feed.refId);
        // The mention is stored as user id "2".
        assertEquals(Arrays.asList("2"), feed.ats);
        assertEquals(Arrays.asList("免费"), new ArrayList<Object>(feed.tags));
        JSONObject pic = feed.pics.getJSONObject(0);
        assertEquals(1, feed.pics.size());
        // Only park.jpg is left; 1000x500 is stored as 750x375, which keeps its 2:1 shape.
        assertEquals("750", pic.getString("pic_width"));
        assertEquals("375", pic.getString("pic_height"));
        // The file key is the URL after the CDN prefix, and the stub server must hold bytes under
        // it.
        String key = pic.getString("pic_url").substring("http://album.cdn.example/".length());
        assertTrue(server.file(key).bytes.length > 0);

        // Handing the result to the main screen refreshes the feed tab, with the new feed on top.
        returnResult(main, toPost, post);
        waitFor("feed tab refresh", () -> feed.id.equals(((FeedListDataModel) rows(feedList(main)).get(0)).feed_id));
    }

    @Test
    public void postRefusesEmptyAndTrimsOverlongTextAndDropsTheTopicWhoseTitleWasDeleted() throws Exception {
        login("13800000001", "abc123");
        MainActivity main = openForumTab();
        main.findViewById(R.id.forum_jumptocreatepost_button).performClick();
        PostFeedActivity post = next(main);
        EditText text = (EditText) post.findViewById(R.id.editText);

        // Clearing the text also deletes the prefilled topic tag; an empty post is refused with a
        // toast.
        text.setText("");
        post.findViewById(R.id.ib_title_right).performClick();
        assertEquals("请随便说点什么吧", toast());

        // Typing 281 characters is cut to 280 and answered with the length toast.
        typeAtCursor(text, new String(new char[281]).replace('\0', '好'));
        assertEquals("长度不能超过280个字", toast());
        assertEquals(280, text.getText().length());

        text.setText("");
        typeAtCursor(text, "楼下的猫又来了");
        post.findViewById(R.id.ib_title_right).performClick();
        waitFor("posted", () -> post.isFinishing());
        State.Feed feed = server.feeds().get(0);
        assertEquals("楼下的猫又来了", feed.content);
        assertEquals(0, feed.refId); // the "#约玩#" title was deleted, so the post is not tied to the hot topic
    }
}
