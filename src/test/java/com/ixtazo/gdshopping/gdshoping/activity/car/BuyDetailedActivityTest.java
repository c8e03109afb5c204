package com.ixtazo.gdshopping.gdshoping.activity.car;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.ShopTestCase;
import com.ixtazo.gdshopping.gdshoping.activity.LoginActivity;
import com.ixtazo.gdshopping.gdshoping.activity.MainActivity;
import com.ixtazo.gdshopping.gdshoping.activity.home.GoodDetailedActivity;
import com.ixtazo.gdshopping.gdshoping.view.flowLayout.FlowLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuyDetailedActivityTest extends ShopTestCase {

    @Test
    public void chosenSpecAndQuantityGoIntoTheCartAndCartAndBadgeReload() throws Exception {
        String token = logIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_car_linearLayout).performClick();
        // Waiting for the empty-cart toast makes sure the Cart fragment has loaded once before the
        // cart changes, so its later reload can be told apart.
        waitForToast("您的购物车中还没有商品");
        GoodDetailedActivity detail = Robolectric.buildActivity(GoodDetailedActivity.class,
                new Intent().putExtra("id", "4")).setup().get();
        detail.findViewById(R.id.btn_goods_detailed_add_car).performClick();
        BuyDetailedActivity sheet = next(detail, BuyDetailedActivity.class);
        final RecyclerView chips = sheet.findViewById(R.id.rv_buy_goods_type_and_num);
        // Goods 4 offers two specs, one chip each.
        waitFor(() -> chips.getChildCount() == 2);
        assertTrue(chips.getLayoutManager() instanceof FlowLayoutManager);
        // The flow layout puts both chips on one row: they share a top, and the second starts at
        // or to the right of the first one's end.
        assertEquals(chips.getChildAt(0).getTop(), chips.getChildAt(1).getTop());
        assertTrue(chips.getChildAt(1).getLeft() >= chips.getChildAt(0).getRight());
        assertEquals("4L", chip(chips, 0).getText().toString());
        assertTrue(chip(chips, 0).isSelected());
        assertFalse(chip(chips, 1).isSelected());

        chip(chips, 1).performClick();
        // Selecting a chip rebinds the rows, so the first row must be laid out again before it can
        // be read.
        waitFor(() -> chips.findViewHolderForAdapterPosition(0) != null);
        assertFalse(chip(chips, 0).isSelected());
        assertTrue(chip(chips, 1).isSelected());
        assertEquals("5L", ((TextView) sheet.findViewById(R.id.tv_buy_goods_type)).getText().toString());

        // The count starts at 1 and does not go below it: sub keeps 1, add gives 2 and then 3, and
        // sub gives 2. Without that floor the same clicks would end at 1.
        click(sheet, R.id.iv_buy_goods_sub_num, R.id.iv_buy_goods_add_num, R.id.iv_buy_goods_add_num, R.id.iv_buy_goods_sub_num);
        assertEquals("2", ((TextView) sheet.findViewById(R.id.tv_buy_goods_num)).getText().toString());
        sheet.findViewById(R.id.tv_buy_detailed_add_car).performClick();
        waitForToast("加入购物车成功");
        assertTrue(sheet.isFinishing());
        // The first line of the server's cart must carry the chosen goods, spec and quantity.
        JSONObject line = JSON.parseObject(get(API + "getGoodsListFromCar?token=" + token))
                .getJSONObject("data").getJSONArray("goodsList").getJSONObject(0);
        assertEquals("4", line.getString("id"));
        assertEquals("5L", line.getString("specifications"));
        assertEquals("2", line.getString("num"));

        final TextView badge = detail.findViewById(R.id.tv_goods_detailed_car_num);
        // Once the goods page has reloaded, the badge shows the cart quantity, 2.
        waitFor(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("2"));
        final RecyclerView cart = main.findViewById(R.id.rv_car_goods);
        waitFor(() -> cart.getAdapter() != null && cart.getAdapter().getItemCount() == 1);
    }

    @Test
    public void loggedOutTheSheetSendsToLogIn() throws Exception {
        BuyDetailedActivity sheet = Robolectric.buildActivity(BuyDetailedActivity.class,
                new Intent().putExtra("id", "4").putExtra("extra", "car")).setup().get();
        final RecyclerView chips = sheet.findViewById(R.id.rv_buy_goods_type_and_num);
        waitFor(() -> chips.getAdapter() != null);
        sheet.findViewById(R.id.tv_buy_detailed_add_car).performClick();
        // Without a login, adding sends the user to the login screen and leaves the sheet open.
        assertEquals(LoginActivity.class.getName(), shadowOf(sheet).getNextStartedActivity().getComponent().getClassName());
        assertFalse(sheet.isFinishing());
    }

    @Test
    public void goodsTheShopDoesNotHaveEndsTheSpinnerAndTheButtonDoesNothing() throws Exception {
        logIn();
        BuyDetailedActivity sheet = Robolectric.buildActivity(BuyDetailedActivity.class,
                new Intent().putExtra("id", "99").putExtra("extra", "buy")).setup().get();
        waitForToast("加载数据失败");
        // The loading dialog must be dismissed when loading fails, too.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        sheet.findViewById(R.id.tv_buy_detailed_add_car).performClick();
        assertNull(shadowOf(sheet).getNextStartedActivity());
        assertFalse(sheet.isFinishing());
    }

    /**
     * Throws if that position is not laid out, so callers wait for the rows first.
     */
    private static TextView chip(RecyclerView chips, int position) {
        return chips.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_item_buy_goods_type);
    }

    private static void click(BuyDetailedActivity sheet, int... ids) {
        for (int id : ids) {
            sheet.findViewById(id).performClick();
        }
    }
}
