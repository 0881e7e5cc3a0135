package com.zenrelin.huijia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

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

/** J8: choose the city and, through the search, the community; it is saved as the user's community. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest extends AppTest {

    /** Taps the row of the adapter item at index (after the list's headers). */
    private static void tapRow(ListView list, int index) {
        int position = list.getHeaderViewsCount() + index;
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static Community3 row(ListView list, int index) {
        return (Community3) list.getItemAtPosition(list.getHeaderViewsCount() + index);
    }

    @Test
    public void cityAndSearchedCommunityAreSavedForTheUser() throws Exception {
        login("13800000001", "abc123");
        // as AccountViewUtils.toSelectCommunityForForum builds it
        Intent intent = new Intent().putExtra("intentIsUpdateUserInfo", true).putExtra("intentIsShowCity", false);
        SelectCommunityActivity screen = start(SelectCommunityActivity.class, intent);
        ListView communities = (ListView) screen.findViewById(R.id.lv_select_xq_list);
        waitFor("communities", () -> rows(communities) == 2);
        assertEquals("阳光花园", row(communities, 0).name);
        assertEquals("绿地公寓", row(communities, 1).name);

        click(screen, R.id.ib_title_right);
        Intent toCity = shadowOf(screen).getNextStartedActivity();
        assertEquals("上海", toCity.getStringExtra(SelectCityActivity.INTENT_SELECTED_CITY));
        SelectCityActivity cityScreen = open(toCity);
        ListView cities = (ListView) cityScreen.findViewById(R.id.lv_select_city_list);
        waitFor("cities", () -> cities.getAdapter().getCount() == 2);
        assertEquals("昆明", cities.getItemAtPosition(1));
        tapRow(cities, 1);
        shadowOf(screen).receiveResult(toCity, shadowOf(cityScreen).getResultCode(), shadowOf(cityScreen).getResultIntent());
        waitFor("communities of 昆明", () -> "翠湖小区".equals(row(communities, 0).name));
        assertEquals("昆明", ((TextView) screen.findViewById(R.id.ib_title_right)).getText().toString());

        click(screen, R.id.ll_select_xq_search);
        Intent toSearch = shadowOf(screen).getNextStartedActivity();
        SearchCommunityActivity search = open(toSearch);
        ListView found = (ListView) search.findViewById(R.id.lv_search_community_list);
        type(search, R.id.et_search_community_keyword, "翠湖");
        waitFor("search", () -> rows(found) == 1);
        assertEquals("3", row(found, 0).community_id);
        tapRow(found, 0);
        shadowOf(screen).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        Dialog saved = AccountHelpers.tipDialog();
        assertTrue(((TextView) saved.findViewById(R.id.dialog_content)).getText().toString().startsWith("翠湖小区已保存为您的认证小区"));
        saved.findViewById(R.id.dialog_button_confirm).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("3", server.user("13800000001").get("community_id"));
        assertEquals("3", EHomeApplication.getInstance().getNewUser().community_id);
        assertEquals("3", AccountHelpers.prefs().getString("communityId5", null));
    }
}
