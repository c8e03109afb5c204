/*
 * Walks the home tab of MainActivity against the shop server. The banner, four category shortcuts,
 * the hot recommendations and the possible-like list each start the expected screen, and the
 * search box opens the search screen. A pull at the top reloads the page with a new adapter.
 * started() takes the next recorded start from Robolectric, so every tap is checked in order.
 */
package com.ixtazo.gdshopping.gdshoping.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.ShopTestCase;
import com.ixtazo.gdshopping.gdshoping.activity.MainActivity;
import com.ixtazo.gdshopping.gdshoping.activity.classify.ClassifySelectActivity;
import com.ixtazo.gdshopping.gdshoping.activity.home.GoodDetailedActivity;
import com.ixtazo.gdshopping.gdshoping.activity.home.SearchActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends ShopTestCase {

    @Test
    public void homeLeadsToCategoriesGoodsAndSearchAndReloadsOnPull() throws Exception {
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        final RecyclerView home = main.findViewById(R.id.rv_home_search);
        waitFor(() -> home.getAdapter() != null && main.findViewById(R.id.rv_item_hot_recommend) != null);
        assertEquals(3, ((Banner) main.findViewById(R.id.home_img_banner)).getChildCount());

        // The shortcuts read 家用电器, 手机数码, 电脑办公, 居家生活: categories 1 to 4.
        int[] shortcuts = {R.id.tv_item_home_banner_electric_appliance, R.id.iv_item_home_banner_phone_num,
                R.id.tv_item_home_banner_computer_office, R.id.iv_item_home_banner_living_home};
        for (int i = 0; i < shortcuts.length; i++) {
            main.findViewById(shortcuts[i]).performClick();
            // i counts from 0, so shortcut i must carry id i + 1: the first gives "1" and the last
            // gives "4".
            Intent list = started(main, ClassifySelectActivity.class);
            assertEquals("fenlei", list.getStringExtra("fromWhere"));
            assertEquals(String.valueOf(i + 1), list.getStringExtra("id"));
        }

        RecyclerView hot = main.findViewById(R.id.rv_item_hot_recommend);
        assertEquals(4, hot.getAdapter().getItemCount());
        TextView hotPrice = hot.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_hot_recommend_child_price);
        assertEquals("￥3999.00", hotPrice.getText().toString());
        // The price text itself is tappable and opens goods 5.
        hotPrice.performClick();
        assertEquals("5", started(main, GoodDetailedActivity.class).getStringExtra("id"));

        // The possible-like grid sits further down and exists only once its row is laid out, so
        // the list is scrolled to it before the lookup.
        home.scrollToPosition(2);
        waitFor(() -> main.findViewById(R.id.rv_item_possible_like) != null);
        RecyclerView like = main.findViewById(R.id.rv_item_possible_like);
        assertEquals(14, like.getAdapter().getItemCount());
        TextView likeName = like.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_possible_child_name);
        // Goods 3 is expected at position 2.
        assertEquals("格力落地电风扇", likeName.getText().toString());
        likeName.performClick();
        assertEquals("3", started(main, GoodDetailedActivity.class).getStringExtra("id"));

        main.findViewById(R.id.tv_home_search).performClick();
        assertEquals("home", started(main, SearchActivity.class).getStringExtra("search"));

        // The drag starts only once the list cannot scroll up, so it reaches the refresh layout
        // instead of scrolling the list. The reload is recognised by a new adapter holding three
        // rows.
        home.scrollToPosition(0);
        waitFor(() -> !home.canScrollVertically(-1));
        final RecyclerView.Adapter before = home.getAdapter();
        drag(main.findViewById(R.id.refreshLayout_home), 20, 400);
        waitFor(() -> home.getAdapter() != before && home.getAdapter().getItemCount() == 3);
    }

    private static Intent started(MainActivity main, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each call checks the start that
        // follows the previous one.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
