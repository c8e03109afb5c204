/*
 * Exercises the cart tab of MainActivity against the shop server, which the tests fill through
 * addGoodsCar and read back through cart(). Each step taps the UI and then polls either the list
 * rows (waitForText) or the bottom bar (waitForTotal) until the screen catches up. Where a change
 * must reach the server, the server's cart is compared as well, with row positions matched one to
 * one against the server's goodsList order. The three tests cover the logged-in edit and settle
 * flow, the logged-out prompt followed by a login event, and an empty cart.
 */
package com.ixtazo.gdshopping.gdshoping.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.ShopTestCase;
import com.ixtazo.gdshopping.gdshoping.activity.LoginActivity;
import com.ixtazo.gdshopping.gdshoping.activity.MainActivity;
import com.ixtazo.gdshopping.gdshoping.activity.classify.AffirmOrderActivity;
import com.ixtazo.gdshopping.gdshoping.activity.home.GoodDetailedActivity;
import com.ixtazo.gdshopping.gdshoping.bean.AffirmOrderChildBean;
import com.ixtazo.gdshopping.gdshoping.utils.CommonEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarFragmentTest extends ShopTestCase {

    @Test
    public void linesTickQuantityDeleteSettleRefreshAndOpen() throws Exception {
        // The two adds below put goods 4 (one piece) and goods 3 (two pieces) in the cart. The
        // totals later show them at 359 and 299 each, so 359 + 2 × 299 = 957 for 3 pieces.
        final String token = logIn();
        get(API + "addGoodsCar?token=" + token + "&goodsId=4&num=1");
        get(API + "addGoodsCar?token=" + token + "&goodsId=3&num=2");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_car_linearLayout).performClick();
        waitFor(() -> true);
        RecyclerView list = main.findViewById(R.id.rv_car_goods);
        waitForText(list, 0, R.id.car_name_tv, "美的电饭煲");
        waitForText(list, 1, R.id.car_num_no_tv, "x2");
        assertTotal(main, "￥957.00", "结算(3)");

        row(list, 0).findViewById(R.id.car_select_check_box).performClick();
        waitForTotal(main, "￥598.00", "结算(2)");
        assertEquals("0", cart(token).getJSONObject(0).getString("select"));
        // Tick-all restores both lines, on screen and on the server.
        main.findViewById(R.id.ck_car_bottom_settlement_all).performClick();
        waitForTotal(main, "￥957.00", "结算(3)");
        assertEquals("1", cart(token).getJSONObject(0).getString("select"));

        // The quantity buttons are used only after the line's edit toggle has switched its label
        // to the done text.
        row(list, 0).findViewById(R.id.tv_car_item_edit).performClick();
        waitForText(list, 0, R.id.tv_car_item_edit, "完成");
        tapQuantity(token, list, 0, R.id.car_add_iv, "2");
        assertTotal(main, "￥1316.00", "结算(4)");
        tapQuantity(token, list, 0, R.id.car_subtract_iv, "1");
        row(list, 0).findViewById(R.id.tv_car_item_edit).performClick();
        waitForText(list, 0, R.id.tv_car_item_edit, "编辑");
        row(list, 1).findViewById(R.id.tv_car_item_edit).performClick();
        waitForText(list, 1, R.id.tv_car_item_edit, "完成");
        tapQuantity(token, list, 1, R.id.car_add_iv, "3");
        assertTotal(main, "￥1256.00", "结算(4)");
        tapQuantity(token, list, 1, R.id.car_subtract_iv, "2");
        row(list, 0).findViewById(R.id.tv_car_item_edit).performClick();
        waitForText(list, 0, R.id.tv_car_item_edit, "完成");
        tapQuantity(token, list, 0, R.id.car_add_iv, "2");

        // The delete first asks for confirmation, and only the dialog's OK sends it. Afterwards
        // the server keeps one line, and goods 3 moves up to row 0.
        row(list, 0).findViewById(R.id.car_delete_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_ok_textView).performClick();
        waitForTotal(main, "￥598.00", "结算(2)");
        assertEquals(1, cart(token).size());
        assertEquals("格力落地电风扇", text(row(list, 0), R.id.car_name_tv));

        // Settling passes the ticked lines to AffirmOrderActivity as a serialized list, with
        // onlyOrMore set to "more". The single remaining line carries its two pieces.
        main.findViewById(R.id.tv_car_bottom_settlement).performClick();
        Intent affirm = shadowOf(main).getNextStartedActivity();
        assertEquals(AffirmOrderActivity.class.getName(), affirm.getComponent().getClassName());
        assertEquals("more", affirm.getStringExtra("onlyOrMore"));
        List<AffirmOrderChildBean.goodsListBean> lines =
                (List<AffirmOrderChildBean.goodsListBean>) affirm.getSerializableExtra("carList");
        assertEquals(1, lines.size());
        assertEquals("格力落地电风扇", lines.get(0).name);
        assertEquals("2", lines.get(0).goodsNum);

        get(API + "addGoodsCar?token=" + token + "&goodsId=8&num=1");
        // Goods 8 is added on the server only, so just the pull-to-refresh drag brings it onto the
        // screen. The new total gives 767 − 598 = 169 for it, and tapping its name opens the
        // detail page with id 8.
        drag(main.findViewById(R.id.refreshLayout_car), 10, 410);
        waitForText(list, 1, R.id.car_name_tv, "小米手环 3");
        assertTotal(main, "￥767.00", "结算(3)");
        row(list, 1).findViewById(R.id.car_name_tv).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodDetailedActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("8", detail.getStringExtra("id"));
    }

    @Test
    public void loggedOutPromptsAndAfterLogInTickAllReachesTheServer() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_car_linearLayout).performClick();
        waitFor(() -> true);
        // Without a token, the cart tab shows the log-in prompt toast and starts LoginActivity.
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        String token = logIn();
        get(API + "addGoodsCar?token=" + token + "&goodsId=11&num=3");
        // The wait below expects the already-open cart tab to load, after this event, with the
        // token that logIn just obtained.
        EventBus.getDefault().post(new CommonEvent(2)); // what the login screen posts
        RecyclerView list = main.findViewById(R.id.rv_car_goods);
        waitForText(list, 0, R.id.car_num_no_tv, "x3");
        // After two taps on tick-all nothing is ticked, as the zero totals and the server's select
        // flag "0" confirm. Settling with nothing ticked only shows a toast asking the user to
        // choose goods.
        main.findViewById(R.id.ck_car_bottom_settlement_all).performClick();
        main.findViewById(R.id.ck_car_bottom_settlement_all).performClick();
        waitForTotal(main, "￥0.00", "结算(0)");
        assertEquals("0", cart(token).getJSONObject(0).getString("select"));
        main.findViewById(R.id.tv_car_bottom_settlement).performClick();
        assertEquals("请选择所要结算的商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyCartTicksAllAndEmptiedCartShowsNoLines() throws Exception {
        String token = logIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_car_linearLayout).performClick();
        // An empty cart answers with a toast. Tapping tick-all on it must not stop the later
        // refresh from loading the line added next.
        waitForToast("您的购物车中还没有商品");
        main.findViewById(R.id.ck_car_bottom_settlement_all).performClick();
        get(API + "addGoodsCar?token=" + token + "&goodsId=4&num=1");
        drag(main.findViewById(R.id.refreshLayout_car), 10, 410);
        RecyclerView list = main.findViewById(R.id.rv_car_goods);
        waitForText(list, 0, R.id.car_name_tv, "美的电饭煲");

        // The delete call needs the line's specifications exactly as the server stores them, so
        // the value is read back and URL-encoded for the query. The refresh must then show zero
        // rows and zero totals.
        String spec = cart(token).getJSONObject(0).getString("specifications");
        get(API + "deleteGoodsFromCar?token=" + token + "&goodsId=4&specifications=" + URLEncoder.encode(spec, "UTF-8"));
        drag(main.findViewById(R.id.refreshLayout_car), 10, 410);
        waitForRows(list, 0);
        assertTotal(main, "￥0.00", "结算(0)");
    }

    /**
     * Reads data.goodsList from the server. Its order is assumed to match the list's row
     * positions.
     */
    private static JSONArray cart(String token) throws Exception {
        return JSON.parseObject(get(API + "getGoodsListFromCar?token=" + token)).getJSONObject("data").getJSONArray("goodsList");
    }

    /** Taps "+" or "-" on a line; the line and the shop then hold this quantity. */
    private static void tapQuantity(String token, RecyclerView list, int position, int button, String num) throws Exception {
        // Checks the screen first and then the server line at the same position, so both must
        // agree on the new count.
        row(list, position).findViewById(button).performClick();
        waitForText(list, position, R.id.car_num_yes_tv, num);
        assertEquals(num, cart(token).getJSONObject(position).getString("num"));
    }

    private static void waitForText(final RecyclerView list, final int position, final int id, final String text) throws Exception {
        waitFor(() -> {
            // The holder is null until that row is laid out, which counts as not yet matching
            // rather than as a failure.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder != null && text.equals(text(holder.itemView, id));
        });
    }

    private static void assertTotal(MainActivity main, String price, String settle) {
        // The bar is read from the decor view, so it is found anywhere in the window. Unlike
        // waitForTotal, this checks once, right away.
        assertEquals(price, text(main.getWindow().getDecorView(), R.id.tv_car_bottom_settlement_price));
        assertEquals(settle, text(main.getWindow().getDecorView(), R.id.tv_car_bottom_settlement));
    }

    private static void waitForTotal(final MainActivity main, final String price, final String settle) throws Exception {
        waitFor(() -> price.equals(text(main.getWindow().getDecorView(), R.id.tv_car_bottom_settlement_price))
                && settle.equals(text(main.getWindow().getDecorView(), R.id.tv_car_bottom_settlement)));
    }
}
