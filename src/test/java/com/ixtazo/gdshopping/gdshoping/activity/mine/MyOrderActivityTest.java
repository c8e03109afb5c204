/*
 * Exercises the order screen's five tabs, whose fragment classes TABS lists in tab order. Orders
 * are placed on the test server in different states, and each tab is checked for its row's state
 * text, main button and first goods name. The buttons are then driven: pay opens the payment page,
 * delete removes an unpaid order, refund opens the refund form, the shipped tab opens tracking and
 * confirms receipt, and the to-review tab opens the review form. Other tests cover a refused
 * delete, an expired login and the goods links. tab must run before the row helpers, since they
 * read child 0 of the list it returns.
 */
package com.ixtazo.gdshopping.gdshoping.activity.mine;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.ShopTestCase;
import com.ixtazo.gdshopping.gdshoping.activity.MainActivity;
import com.ixtazo.gdshopping.gdshoping.activity.car.SelectPayWayActivity;
import com.ixtazo.gdshopping.gdshoping.activity.home.GoodDetailedActivity;
import com.ixtazo.gdshopping.gdshoping.fragment.MyOrderWaitBackFragment;
import com.ixtazo.gdshopping.gdshoping.fragment.MyOrderWaitCollectFragment;
import com.ixtazo.gdshopping.gdshoping.fragment.MyOrderWaitPayFragment;
import com.ixtazo.gdshopping.gdshoping.fragment.MyOrderWaitPingFragment;
import com.ixtazo.gdshopping.gdshoping.fragment.MyOrderWaitSendFragment;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest extends ShopTestCase {
    /**
     * Fragment class for each tab position; tab uses it to find the selected tab's fragment, so
     * the order must match the tab layout.
     */
    private static final Class<?>[] TABS = {MyOrderWaitPayFragment.class, MyOrderWaitSendFragment.class,
            MyOrderWaitCollectFragment.class, MyOrderWaitPingFragment.class, MyOrderWaitBackFragment.class};

    @Test
    public void fiveTabsListTheirOrdersAndTheButtonsWork() throws Exception {
        String token = logIn();
        // The different chains of steps give each tab except the to-review one exactly one order,
        // as the shown table expects.
        String unpaid = placeOrder(token, "", "3");
        placeOrder(token, "pay", "4");
        String shipped = placeOrder(token, "pay,ship", "1");
        placeOrder(token, "pay,refund", "2");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_mine_linearLayout).performClick();
        // The mine fragment loads after the tab click, so the wait holds until its order entry
        // exists.
        waitFor(() -> main.findViewById(R.id.mine_my_order_textView) != null);
        main.findViewById(R.id.mine_my_order_textView).performClick();
        MyOrderActivity screen = next(main, MyOrderActivity.class);

        // each row: its state and main button, and its goods (the refund tab shows no state)
        String[][] shown = {{"待买家付款|支付", "格力落地电风扇"}, {"待商家发货|退款", "美的电饭煲"},
                {"商家已发货|确认收货", "美的变频空调 1.5匹"}, null, {"|退货/售后", "海尔滚筒洗衣机 10公斤"}};
        for (int tab = 0; tab < TABS.length; tab++) {
            // Tab 3 expects 0 rows at first, because nothing has been received yet.
            RecyclerView list = tab(screen, tab, shown[tab] == null ? 0 : 1);
            if (shown[tab] != null) {
                assertRow(list, shown[tab][0], shown[tab][1]);
            }
        }

        // Reselects tab 0, which still holds the unpaid order.
        RecyclerView pay = tab(screen, 0, 1);
        button(pay, R.id.tv_item_order_pay_or_evaluate).performClick();
        SelectPayWayActivity payScreen = next(screen, SelectPayWayActivity.class);
        assertEquals(unpaid, payScreen.getIntent().getStringExtra("ordernumber"));
        // The payment page loads the order's price, so the wait holds until the text matches.
        waitFor(() -> "¥299.00".equals(text(payScreen.findViewById(R.id.tv_pay_way_price))));
        button(pay, R.id.tv_item_order_delete_or_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_textView).performClick();
        waitForToast("订单已删除");
        assertEquals(0, pay.getAdapter().getItemCount());
        // orders(token, 1) counts the first tab's orders on the server; 0 shows the delete reached
        // the server.
        assertEquals(0, orders(token, 1));

        // On the paid tab the main button opens the refund form.
        button(tab(screen, 1, 1), R.id.tv_item_order_pay_or_evaluate).performClick();
        next(screen, BackMoneySubmitActivity.class);

        RecyclerView collect = tab(screen, 2, 1);
        button(collect, R.id.tv_item_order_delete_or_cancel).performClick();
        // The secondary button on the shipped tab opens a browser at a tracking URL that ends in
        // the order number.
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://m.kuaidi100.com/result.jsp?nu=SF" + shipped, browser.getDataString());
        button(collect, R.id.tv_item_order_pay_or_evaluate).performClick();
        waitForToast("确认收货成功");
        assertEquals(0, collect.getAdapter().getItemCount());
        // After confirming receipt the order leaves tab 2 and is counted in state 4, the to-review
        // tab.
        assertEquals(1, orders(token, 4));

        RecyclerView ping = tab(screen, 3, 1);
        // The order confirmed above now shows on tab 3 with the evaluate button.
        assertRow(ping, "交易成功|评价", "美的变频空调 1.5匹");
        button(ping, R.id.tv_item_order_pay_or_evaluate).performClick();
        EvaluateActivity evaluate = next(screen, EvaluateActivity.class);
        // The review form receives the order number and shows the goods name.
        assertEquals(shipped, evaluate.getIntent().getStringExtra("ordernumber"));
        assertEquals("美的变频空调 1.5匹", text(evaluate.findViewById(R.id.tv_evaluate_goods_name)));

        screen.findViewById(R.id.tv_to_all_order).performClick();
        next(screen, AllOrderActivity.class);
    }

    @Test
    public void refusedDeleteKeepsTheOrderAndAnExpiredLoginIsDropped() throws Exception {
        String token = logIn();
        String number = placeOrder(token, "", "3");
        MyOrderActivity screen = Robolectric.setupActivity(MyOrderActivity.class);
        RecyclerView pay = tab(screen, 0, 1);
        get("http://shop.example/admin/pay?ordernumber=" + number);
        button(pay, R.id.tv_item_order_delete_or_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_textView).performClick();
        waitForToast("只能删除待付款的订单");
        // The refused order stays in the list.
        assertEquals(1, pay.getAdapter().getItemCount());

        Utils.setString(screen, "token", "expired");
        // With an expired token, loading the screen clears the stored token along with the
        // re-login toast.
        Robolectric.setupActivity(MyOrderActivity.class);
        waitForToast("请重新登录");
        assertEquals("", Utils.getString(screen, "token", ""));
        Robolectric.setupActivity(AllOrderActivity.class);
        // With no token stored, AllOrderActivity toasts during setup, so the toast is read without
        // waiting.
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTappedGoodOpensItsDetailPage() throws Exception {
        String token = logIn();
        // One order with two goods, so index 1 below picks goods 4.
        placeOrder(token, "pay,ship", "1", "4");
        placeOrder(token, "pay,refund", "2");
        MyOrderActivity screen = Robolectric.setupActivity(MyOrderActivity.class);
        assertEquals("4", detail(screen, tab(screen, 2, 1), 1));
        assertEquals("2", detail(screen, tab(screen, 4, 1), 0));
    }

    /** Taps the name of that good of the first order and answers the goods id of the detail page it opens. */
    private static String detail(MyOrderActivity screen, RecyclerView list, int good) {
        // The goods of an order sit in a nested list inside the order's row.
        RecyclerView body = (RecyclerView) list.getChildAt(0).findViewById(R.id.rv_my_order_body);
        body.getChildAt(good).findViewById(R.id.tv_item_order_good_name).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodDetailedActivity.class.getName(), detail.getComponent().getClassName());
        return detail.getStringExtra("id");
    }

    /** Selects the tab and waits until its fragment lists that many orders, laid out. */
    private static RecyclerView tab(final MyOrderActivity screen, int index, final int rows) throws Exception {
        ((TabLayout) screen.findViewById(R.id.tl_my_order_tab)).getTabAt(index).select();
        final RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                // Several tab fragments can sit in the manager; matching the class and the
                // user-visible hint picks the selected tab's fragment.
                if (TABS[index].isInstance(fragment) && fragment.getUserVisibleHint()) {
                    list[0] = (RecyclerView) fragment.getView().findViewById(R.id.rv_my_order_goods);
                }
            }
            // Both the adapter count and the child count must equal rows, so the rows are laid out
            // and getChildAt works on them.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == rows
                    && list[0].getChildCount() == rows;
        });
        return list[0];
    }

    /**
     * Compares "state|button" of the first order and the name of its first goods.
     */
    private static void assertRow(RecyclerView list, String stateAndButton, String goods) {
        assertEquals(stateAndButton, text(list.getChildAt(0).findViewById(R.id.tv_order_goods_statue)) + "|"
                + text(button(list, R.id.tv_item_order_pay_or_evaluate)));
        RecyclerView body = (RecyclerView) list.getChildAt(0).findViewById(R.id.rv_my_order_body);
        assertEquals(goods, text(body.getChildAt(0).findViewById(R.id.tv_item_order_good_name)));
    }

    /**
     * Looks only in the first order row.
     */
    private static TextView button(RecyclerView list, int id) {
        return (TextView) list.getChildAt(0).findViewById(id);
    }

    /**
     * Takes Object so findViewById results can be passed without a cast at the call site.
     */
    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /** The number of the user's orders in that state, read back from the server. */
    static int orders(String token, int state) throws Exception {
        // Counts the entries of data.goodsList in the server's getOrderList answer.
        return JSON.parseObject(get(API + "getOrderList?token=" + token + "&state=" + state))
                .getJSONObject("data").getJSONArray("goodsList").size();
    }
}
