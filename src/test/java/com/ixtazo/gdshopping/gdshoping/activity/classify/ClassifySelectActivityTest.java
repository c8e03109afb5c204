/*
 * Drives the goods list screen in Robolectric against fixed shop data: it opens the list for a
 * category or a brand, reads the row names, clicks the sort tabs, the sort popup and a row, and
 * checks order, paging and the detail intent. Each action that reloads the list is treated as done
 * once the RecyclerView holds a different adapter object, so the helpers remember the old adapter
 * and wait for a new one before reading rows. The expected names assume four goods in category 2,
 * two in brand 5 and fourteen in all.
 */
package com.ixtazo.gdshopping.gdshoping.activity.classify;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.ShopTestCase;
import com.ixtazo.gdshopping.gdshoping.activity.home.GoodDetailedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassifySelectActivityTest extends ShopTestCase {

    @Test
    public void categoryListSortsAndOpensTheDetail() throws Exception {
        ClassifySelectActivity list = open("fenlei", "2");
        RecyclerView rows = list.findViewById(R.id.rv_classify_select);
        // Order as first served, before any sort tab is used; names() ends every name with a
        // comma.
        assertEquals("华为 Mate 20 手机,小米 9 手机,苹果 iPhone XR 手机,小米手环 3,", names(rows));

        // sort() clicks the tab and returns the names only after the reload has replaced the
        // adapter.
        assertEquals("小米手环 3,小米 9 手机,华为 Mate 20 手机,苹果 iPhone XR 手机,", sort(list, R.id.et_classify_select_sales_volume_search));
        assertEquals("小米手环 3,小米 9 手机,华为 Mate 20 手机,苹果 iPhone XR 手机,", sort(list, R.id.et_classify_select_price_search));
        // A second click on the price tab gives exactly the reverse of the first click's order,
        // and the tab stays selected afterwards.
        assertEquals("苹果 iPhone XR 手机,华为 Mate 20 手机,小米 9 手机,小米手环 3,", sort(list, R.id.et_classify_select_price_search));
        assertTrue(list.findViewById(R.id.et_classify_select_price_search).isSelected());

        // Kept so the wait below can tell when the popup choice has reloaded the list.
        final RecyclerView.Adapter before = rows.getAdapter();
        list.findViewById(R.id.et_classify_select_synthesize_search).performClick();
        // The popup is not reachable from the activity's views, so it is taken from the
        // application shadow as the most recent popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.pop_sort_by_new).performClick();
        assertFalse(popup.isShowing());
        waitFor(() -> rows.getAdapter() != before);
        assertEquals("华为 Mate 20 手机,小米 9 手机,苹果 iPhone XR 手机,小米手环 3,", names(rows));

        // In the new order, position 2 is 苹果 iPhone XR 手机, whose goods id 7 must reach the detail
        // screen as the string extra "id".
        name(rows, 2).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(GoodDetailedActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7", detail.getStringExtra("id"));
    }

    @Test
    public void brandListSearchedAgainLoadsMorePagesToTheEndAfterEachSort() throws Exception {
        // Brand 5 opens with its two goods before any search.
        ClassifySelectActivity list = open("brand", "5");
        final RecyclerView rows = list.findViewById(R.id.rv_classify_select);
        assertEquals("小米 9 手机,小米手环 3,", names(rows));

        // An empty word finds all 14 goods, served in pages of 10.
        final RecyclerView.Adapter before = rows.getAdapter();
        search(list, "");
        waitFor(() -> rows.getAdapter() != before);
        assertEquals(10, rows.getAdapter().getItemCount());
        // The first pull-up after a page of 10 loads the remaining 4, for 14 rows.
        pullUp(list, rows);
        waitFor(() -> rows.getAdapter().getItemCount() == 14);
        pullUp(list, rows);
        // A further pull once all 14 are shown loads nothing and shows this toast instead.
        waitForToast("该分类无更多商品");

        // A new sort starts again from its first page.
        sort(list, R.id.et_classify_select_price_search);
        // Sorting after paging shows only the first page of 10 again, so the next pull must fetch
        // the second page anew.
        assertEquals(10, rows.getAdapter().getItemCount());
        pullUp(list, rows);
        waitFor(() -> rows.getAdapter().getItemCount() == 14);
        // The last of the 14 rows after one price click is the iPhone XR, as at the end of the
        // first price click in the other test.
        assertEquals("苹果 iPhone XR 手机", name(rows, 13).getText().toString());

        search(list, "不存在的商品");
        waitForToast("该分类无数据");
    }

    /**
     * Both extras are read by the screen: "fromWhere" picks category or brand mode and "id" the
     * category or brand; setup() runs the activity up to resumed, and the rows load afterwards,
     * hence the wait for a first adapter.
     */
    private static ClassifySelectActivity open(String fromWhere, String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassifySelectActivity.class);
        ClassifySelectActivity list = Robolectric.buildActivity(ClassifySelectActivity.class,
                intent.putExtra("fromWhere", fromWhere).putExtra("id", id)).setup().get();
        final RecyclerView rows = list.findViewById(R.id.rv_classify_select);
        waitFor(() -> rows.getAdapter() != null);
        return list;
    }

    private static String sort(ClassifySelectActivity list, int tab) throws Exception {
        final RecyclerView rows = list.findViewById(R.id.rv_classify_select);
        final RecyclerView.Adapter before = rows.getAdapter();
        list.findViewById(tab).performClick();
        waitFor(() -> rows.getAdapter() != before);
        return names(rows);
    }

    /**
     * Does not wait for the result; the callers wait for a new adapter or a toast.
     */
    private static void search(ClassifySelectActivity list, String word) {
        EditText field = list.findViewById(R.id.et_classify_select_search);
        field.setText(word);
        // Simulates the keyboard's search key, which is what triggers the search rather than the
        // text change.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Scrolls to the last row and drags the list upwards. */
    private static void pullUp(ClassifySelectActivity list, final RecyclerView rows) throws Exception {
        // For 14 rows this scrolls to position 13.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        // The drag must start with the list already at its bottom edge; otherwise it would only
        // scroll the list instead of pulling the refresh layout.
        waitFor(() -> !rows.canScrollVertically(1));
        // Drags from y 300 to y 0, 300 px upwards, the mirror of pull() in the order test.
        drag(list.findViewById(R.id.refreshLayout), 300, 0);
    }

    private static TextView name(RecyclerView rows, int position) throws Exception {
        return (TextView) row(rows, position).findViewById(R.id.tv_item_classify_select_name);
    }

    /**
     * Returns "" for an empty list; four rows give four names, each followed by a comma.
     */
    private static String names(RecyclerView rows) throws Exception {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            names.append(name(rows, i).getText()).append(',');
        }
        return names.toString();
    }
}
