package com.ixtazo.gdshopping.gdshoping.activity.classify;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.ShopTestCase;
import com.ixtazo.gdshopping.gdshoping.activity.MainActivity;
import com.ixtazo.gdshopping.gdshoping.activity.car.BuyDetailedActivity;
import com.ixtazo.gdshopping.gdshoping.activity.car.SelectPayWayActivity;
import com.ixtazo.gdshopping.gdshoping.activity.home.GoodDetailedActivity;
import com.ixtazo.gdshopping.gdshoping.activity.mine.AddressManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AffirmOrderActivityTest extends ShopTestCase {

    @Test
    public void buyNowShowsAddressGoodsAndTotalAndSubmitOpensPay() throws Exception {
        String token = logIn();
        get(API + "addaddress?token=" + token + "&name=LiLei&phone=13912345678&region=Beijing&address=Road1&default_address=1");
        GoodDetailedActivity detail = Robolectric.buildActivity(GoodDetailedActivity.class,
                new Intent().putExtra("id", "4")).setup().get();
        detail.findViewById(R.id.btn_goods_detailed_buy_now).performClick();
        final BuyDetailedActivity sheet = next(detail, BuyDetailedActivity.class);
        waitFor(() -> ((RecyclerView) sheet.findViewById(R.id.rv_buy_goods_type_and_num)).getAdapter() != null);
        // One add from the starting count of 1 orders two pieces.
        sheet.findViewById(R.id.iv_buy_goods_add_num).performClick();
        // In buy-now mode the sheet's button opens the confirmation screen instead of adding to
        // the cart.
        sheet.findViewById(R.id.tv_buy_detailed_add_car).performClick();
        AffirmOrderActivity affirm = next(sheet, AffirmOrderActivity.class);
        // The rows arrive after a request, so the test waits for the first value and reads the
        // rest directly; 4L is the spec chosen by default.
        waitForText(affirm, R.id.tv_item_affirm_order_type, "4L");
        assertEquals("LiLei", text(affirm, R.id.tv_item_affirm_consignee_name));
        // Region and address are joined after the label with no separator.
        assertEquals("收货地址:BeijingRoad1", text(affirm, R.id.tv_item_affirm_order_address));
        assertEquals("美的电饭煲", text(affirm, R.id.tv_item_affirm_order_name));
        assertEquals("x2", text(affirm, R.id.iv_item_affirm_order_num));
        // Two pieces of goods 4 at 359.00 each make 718.00.
        assertEquals("718.00", text(affirm, R.id.tv_affirm_order_all_price));
        RecyclerView rows = affirm.findViewById(R.id.rv_affirm_order);
        // Each row spans the list's full width.
        assertEquals(rows.getWidth(), rows.getChildAt(0).getWidth());

        JSONObject line = submit(affirm, token).getJSONObject(0);
        assertEquals("4", line.getString("goodsid"));
        assertEquals("4L", line.getString("specifications"));
        assertEquals("2", line.getString("num_of_goods"));
    }

    @Test
    public void cartOrderTakesTheTickedLinesOutOfTheCart() throws Exception {
        String token = logIn();
        get(API + "addaddress?token=" + token + "&name=LiLei&phone=13912345678&region=Beijing&address=Road1&default_address=1");
        get(API + "addGoodsCar?token=" + token + "&goodsId=3&num=2");
        get(API + "addGoodsCar?token=" + token + "&goodsId=8&num=1");
        get(API + "changeGoodsCarMessage?token=" + token + "&goodsId=8&specifications=%E9%BB%91%E8%89%B2&select=0");
        // Goods 8's line was unticked just above (select=0), so settlement takes only goods 3.
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_car_linearLayout).performClick();
        // The label counts ticked pieces, not lines: the single ticked line, goods 3 with quantity
        // 2, shows (2).
        waitFor(() -> "结算(2)".equals(text(main, R.id.tv_car_bottom_settlement)));
        main.findViewById(R.id.tv_car_bottom_settlement).performClick();
        AffirmOrderActivity affirm = next(main, AffirmOrderActivity.class);
        waitForText(affirm, R.id.tv_item_affirm_order_name, "格力落地电风扇");
        // Only goods 3 counts: 2 × 299.00 = 598.00.
        assertEquals("598.00", text(affirm, R.id.tv_affirm_order_all_price));

        JSONArray lines = submit(affirm, token);
        assertEquals(1, lines.size());
        assertEquals("3", lines.getJSONObject(0).getString("goodsid"));
        // Submitting removes the ordered line from the cart and keeps the unticked goods 8.
        JSONArray cart = JSON.parseObject(get(API + "getGoodsListFromCar?token=" + token))
                .getJSONObject("data").getJSONArray("goodsList");
        assertEquals(1, cart.size());
        assertEquals("8", cart.getJSONObject(0).getString("id"));
    }

    @Test
    public void withoutAddressTheDialogLeadsToTheAddressList() throws Exception {
        logIn();
        AffirmOrderActivity affirm = Robolectric.buildActivity(AffirmOrderActivity.class,
                new Intent().putExtra("onlyOrMore", "only").putExtra("goodsId", "4")).setup().get();
        // The user has no address, so the screen shows a dialog instead of the order.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还没有设置收货地址", ((TextView) dialog.findViewById(R.id.dialog_one_textView)).getText().toString());
        dialog.findViewById(R.id.dialog_ok_textView).performClick();
        assertEquals(AddressManageActivity.class.getName(),
                shadowOf(affirm).getNextStartedActivity().getComponent().getClassName());
    }

    /** Submits the order and answers its lines at the server, checking the pay screen got its number. */
    private static JSONArray submit(final AffirmOrderActivity affirm, String token) throws Exception {
        affirm.findViewById(R.id.btn_affirm_submit_order).performClick();
        // peek leaves the started intent in place, so next can still read and check it.
        waitFor(() -> shadowOf(affirm).peekNextStartedActivity() != null);
        SelectPayWayActivity pay = next(affirm, SelectPayWayActivity.class);
        JSONArray orders = JSON.parseObject(get(API + "getOrderList?token=" + token + "&state=1"))
                .getJSONObject("data").getJSONArray("goodsList");
        // Exactly one unpaid order must exist, so the number check below compares against the
        // order just made.
        assertEquals(1, orders.size());
        JSONArray lines = orders.getJSONArray(0);
        assertEquals(lines.getJSONObject(0).getString("ordernumber"), pay.getIntent().getStringExtra("ordernumber"));
        return lines;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitForText(final AffirmOrderActivity affirm, final int id, final String text) throws Exception {
        // The view is checked for null first, because it lives in a row that may not be laid out
        // yet.
        waitFor(() -> affirm.findViewById(id) != null && text.equals(text(affirm, id)));
    }
}
