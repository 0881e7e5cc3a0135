/*
 * Checks that choosing a community in update-user-info mode saves it for the user. The test logs
 * in, opens the community picker with Shanghai's two communities, and switches the city to Kunming
 * through the city picker, which reloads the list. It then searches for a Kunming community and
 * picks the result. Each child screen is opened from the intent the picker started, and its result
 * is handed back with returnResult. The saved community id 3 is then checked on the server, on the
 * app's user and in preferences.
 */
package com.zenrelin.huijia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zenrelin.huijia.AppTest;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.component.entity.Community3;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.view.account.SearchCommunityActivity;
import com.zenrelin.huijia.view.account.SelectCityActivity;
import com.zenrelin.huijia.view.account.SelectCommunityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Choose the city and, through the search, the community; it is saved as the user's community. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest extends AppTest {

    /**
     * rows() returns the adapter's items, and the community list's items are Community3 objects.
     */
    private static Community3 row(ListView list, int index) {
        return (Community3) rows(list).get(index);
    }

    @Test
    public void cityAndSearchedCommunityAreSavedForTheUser() throws Exception {
        login("13800000001", "abc123");
        // as AccountViewUtils.toSelectCommunityForForum builds it
        Intent intent = new Intent().putExtra("intentIsUpdateUserInfo", true).putExtra("intentIsShowCity", false);
        SelectCommunityActivity screen = start(SelectCommunityActivity.class, intent);
        ListView communities = (ListView) screen.findViewById(R.id.lv_select_xq_list);
        // The list loads asynchronously, so the test waits for its two rows before reading them.
        waitFor("communities", () -> rows(communities).size() == 2);
        assertEquals("阳光花园", row(communities, 0).name);
        assertEquals("绿地公寓", row(communities, 1).name);

        click(screen, R.id.ib_title_right);
        Intent toCity = shadowOf(screen).getNextStartedActivity();
        // The city picker is started with the currently selected city, Shanghai.
        assertEquals("上海", toCity.getStringExtra(SelectCityActivity.INTENT_SELECTED_CITY));
        SelectCityActivity cityScreen = open(toCity);
        ListView cities = (ListView) cityScreen.findViewById(R.id.lv_select_city_list);
        waitFor("cities", () -> rows(cities).size() == 2);
        assertEquals("昆明", rows(cities).get(1));
        tapRow(cities, rows(cities).get(1));
        // Handing the city screen's result back makes the community screen reload for Kunming. The
        // next wait checks for a Kunming community in the first row.
        returnResult(screen, toCity, cityScreen);
        waitFor("communities of 昆明", () -> "翠湖小区".equals(row(communities, 0).name));
        // The title's right button now shows the chosen city.
        assertEquals("昆明", text(screen, R.id.ib_title_right));

        click(screen, R.id.ll_select_xq_search);
        Intent toSearch = shadowOf(screen).getNextStartedActivity();
        SearchCommunityActivity search = open(toSearch);
        ListView found = (ListView) search.findViewById(R.id.lv_search_community_list);
        type(search, R.id.et_search_community_keyword, "翠湖");
        // The search runs as the keyword is typed, and exactly one community matches.
        waitFor("search", () -> rows(found).size() == 1);
        assertEquals("3", row(found, 0).community_id);
        tapRow(found, rows(found).get(0));
        // Returning the search pick makes the picker save it and show the confirmation dialog.
        // Confirming that dialog finishes the picker with RESULT_OK.
        returnResult(screen, toSearch, search);
        assertTrue(tipDialog().startsWith("翠湖小区已保存为您的认证小区"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_confirm).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The saved id appears in three places: the server's user record, the in-memory user and
        // the "communityId5" preference.
        assertEquals("3", server.user("13800000001").get("community_id"));
        assertEquals("3", EHomeApplication.getInstance().getNewUser().community_id);
        assertEquals("3", AccountHelpers.prefs().getString("communityId5", null));
    }
}
