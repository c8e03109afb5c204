/*
 * Checks the classify tab of MainActivity against the shop server. The tab has a left list of
 * categories and a right pane built from sections: an ad banner, a brand grid and a goods grid.
 * The first test reads what categories 1 and 4 show, then follows a brand tile and a goods tile to
 * the screens they start. The second taps one category, lets its answers arrive one looper task at
 * a time, and taps another in between, expecting the pane to end up showing only the second. names
 * and child read tile texts out of the nested grids.
 */
package com.ixtazo.gdshopping.gdshoping.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.ShopTestCase;
import com.ixtazo.gdshopping.gdshoping.activity.MainActivity;
import com.ixtazo.gdshopping.gdshoping.activity.classify.ClassifySelectActivity;
import com.ixtazo.gdshopping.gdshoping.activity.home.GoodDetailedActivity;
import com.youth.banner.Banner;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassifyFragmentTest extends ShopTestCase {

    @Test
    public void categoryShowsItsAdBrandsAndGoodsWhichLeadOn() throws Exception {
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_classify_linearLayout).performClick();
        // The goods grid is the last part to appear, so its presence marks the first category's
        // pane as complete.
        waitFor(() -> main.findViewById(R.id.rv_classify_right_body_two_item) != null);
        final RecyclerView left = main.findViewById(R.id.rv_classify_left);
        final RecyclerView right = main.findViewById(R.id.rv_classify_right);
        assertEquals(4, left.getAdapter().getItemCount());
        assertTrue(left.findViewHolderForAdapterPosition(0).itemView.isSelected());
        // Category 1's banner holds one child.
        assertEquals(1, ((Banner) right.findViewById(R.id.banner_classify_right_top)).getChildCount());
        assertEquals("美的 海尔 格力 ", names(right, R.id.rv_classify_right_body_item));
        assertEquals("美的变频空调 1.5匹 海尔滚筒洗衣机 10公斤 格力落地电风扇 美的电饭煲 ", names(right, R.id.rv_classify_right_body_two_item));

        // 家居生活 (category 4) has no ad: the shop answers 112 and the pane shows brands and goods only.
        final RecyclerView.Adapter before = right.getAdapter();
        left.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_classify_left_text).performClick();
        // A new adapter on the right pane, not just new rows, marks the switch. Waiting on the
        // goods grid as well makes sure that part has arrived.
        waitFor(() -> right.getAdapter() != before && right.findViewById(R.id.rv_classify_right_body_two_item) != null);
        assertTrue(left.findViewHolderForAdapterPosition(3).itemView.isSelected());
        // There are two sections here, brands and goods, against three when an ad is present, as
        // the second test checks for its category.
        assertEquals(2, right.getAdapter().getItemCount());
        assertNull(right.findViewById(R.id.banner_classify_right_top));
        assertEquals("宜家 无印良品 ", names(right, R.id.rv_classify_right_body_item));
        assertEquals("宜家 北欧布艺沙发 无印良品 香薰机 宜家 实木书桌 ", names(right, R.id.rv_classify_right_body_two_item));

        // The second brand tile starts the brand list with id 10 and fromWhere "brand". The third
        // goods tile starts the detail page for goods 14.
        child(right, R.id.rv_classify_right_body_item, 1).performClick();
        Intent brand = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassifySelectActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("brand", brand.getStringExtra("fromWhere"));
        assertEquals("10", brand.getStringExtra("id"));
        child(right, R.id.rv_classify_right_body_two_item, 2).performClick();
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodDetailedActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("14", goods.getStringExtra("id"));
    }

    @Test
    public void tapsOnOtherCategoriesWhileThePaneLoadsShowOnlyTheLastOne() throws Exception {
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_classify_linearLayout).performClick();
        waitFor(() -> main.findViewById(R.id.rv_classify_right_body_two_item) != null);
        final RecyclerView left = main.findViewById(R.id.rv_classify_left);
        final RecyclerView right = main.findViewById(R.id.rv_classify_right);
        final RecyclerView.Adapter before = right.getAdapter();
        // 手机数码 tapped, the pane scrolled while it loads, and 电脑办公 tapped once its ad has come
        left.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_classify_left_text).performClick();
        right.scrollBy(0, 500);
        right.scrollBy(0, -500);
        // Reads the fragment's private rightList by reflection. Renaming that field makes
        // getDeclaredField throw, and findFirst().get() throws if no ClassifyFragment is attached.
        Field loaded = ClassifyFragment.class.getDeclaredField("rightList");
        loaded.setAccessible(true);
        Object fragment = main.getSupportFragmentManager().getFragments().stream()
                .filter(ClassifyFragment.class::isInstance).findFirst().get();
        // Runs up to 500 steps and stops once rightList holds exactly one entry. When the looper
        // is idle it sleeps 20 ms, so idle waiting alone can take about 10 s. If the count never
        // reaches one, the loop simply ends and the tap below happens anyway.
        for (int i = 0; i < 500 && ((List<?>) loaded.get(fragment)).size() != 1; i++) {
            // one task at a time, so the ad's answer is caught before the brands' answer comes
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // Category 3 is tapped while category 2's remaining answers are still due. The wait passes
        // only once the brand names are category 3's own.
        left.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_classify_left_text).performClick();
        waitFor(() -> right.getAdapter() != before && right.findViewById(R.id.rv_classify_right_body_two_item) != null
                && "联想 戴尔 ".equals(names(right, R.id.rv_classify_right_body_item)));
        assertEquals(3, right.getAdapter().getItemCount());
    }

    private static View child(RecyclerView right, int grid, int position) {
        RecyclerView list = right.findViewById(grid);
        // Assumes the tile at that position is laid out. Otherwise
        // findViewHolderForAdapterPosition gives null and this line throws.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_classify_right_body_child);
    }

    private static String names(RecyclerView right, int grid) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < ((RecyclerView) right.findViewById(grid)).getAdapter().getItemCount(); i++) {
            // Each name is followed by one space, so the expected strings end with a trailing
            // space.
            names.append(((TextView) child(right, grid, i)).getText()).append(' ');
        }
        return names.toString();
    }
}
