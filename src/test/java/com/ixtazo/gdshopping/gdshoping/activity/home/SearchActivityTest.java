/*
 * Drives the search screen opened from the Home search bar: a history entry and a typed word each
 * open the goods list with a known row count, the typed word is saved before the older entry, and
 * the clear row empties the history on screen and on the server. Before the screen opens, the test
 * records 小米 through orderGoods so the history holds one entry. The row count given to open
 * includes the clear row after the entries, so one entry means 2 rows and two entries 3.
 */
package com.ixtazo.gdshopping.gdshoping.activity.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.ShopTestCase;
import com.ixtazo.gdshopping.gdshoping.activity.MainActivity;
import com.ixtazo.gdshopping.gdshoping.activity.classify.ClassifySelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends ShopTestCase {

    @Test
    public void historyLeadsToGoodsListsKeepsNewWordsAndClears() throws Exception {
        // The call below records 小米 in this user's history; the word is URL-encoded because it is
        // not ASCII.
        String token = logIn();
        get(API + "orderGoods?token=" + token + "&searchFrom=" + URLEncoder.encode("小米", "UTF-8"));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        // Two rows: the 小米 entry and the clear row.
        SearchActivity search = open(main, 2);
        TextView entry = row(search, 0).findViewById(R.id.tv_search_history_content);
        assertEquals("小米", entry.getText().toString());
        entry.performClick();
        // Picking an entry closes the search screen as it opens the goods list.
        assertTrue(search.isFinishing());
        // 小米 matches 2 goods.
        assertEquals(2, listed(next(search, ClassifySelectActivity.class)));

        search = open(main, 2);
        EditText word = search.findViewById(R.id.et_search_history_search);
        word.setText("手机");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(4, listed(next(search, ClassifySelectActivity.class)));
        // The server lists the newest word first.
        assertEquals("[{\"content\":\"手机\"},{\"content\":\"小米\"}]", history(token));

        // Three rows: 手机, 小米 and the clear row at position 2.
        search = open(main, 3);
        row(search, 2).findViewById(R.id.tv_search_history_delete).performClick();
        waitForToast("搜索记录已清空");
        // After clearing, the adapter has no rows at all, the clear row included.
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rv_search_history)).getAdapter().getItemCount());
        assertEquals("[]", history(token));
    }

    /** Opens Search from the Home search bar and waits for its rows (history entries and the clear row). */
    private static SearchActivity open(MainActivity main, final int rows) throws Exception {
        // Each call clicks the Home search bar again, so each opens a new SearchActivity.
        main.findViewById(R.id.tv_home_search).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        final RecyclerView list = search.findViewById(R.id.rv_search_history);
        // Waits for the count of laid-out rows, not just the adapter, because row() reads views at
        // adapter positions.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == rows);
        return search;
    }

    private static View row(SearchActivity search, int position) {
        return ((RecyclerView) search.findViewById(R.id.rv_search_history)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the goods list and answers its row count. */
    private static int listed(ClassifySelectActivity goods) throws Exception {
        final RecyclerView list = goods.findViewById(R.id.rv_classify_select);
        waitFor(() -> list.getAdapter() != null);
        return list.getAdapter().getItemCount();
    }

    private static String history(String token) throws Exception {
        // Returns the searchList array as JSON text, so the caller's comparison depends on entry
        // order and field layout.
        return JSON.parseObject(get(API + "getSearchHistory?token=" + token)).getJSONObject("data").getString("searchList");
    }
}
