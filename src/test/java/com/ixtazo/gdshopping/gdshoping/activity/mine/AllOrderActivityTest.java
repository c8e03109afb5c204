/*
 * Places orders in several states through placeOrder and checks the all-orders screen: each row's
 * status and buttons, and what the refund, evaluate, confirm-receipt, delete and logistics buttons
 * do. After each change the list helper waits for the expected number of orders, and
 * MyOrderActivityTest.orders checks the server. A closing pull-to-refresh must show an order
 * placed after the screen opened.
 */
package com.ixtazo.gdshopping.gdshoping.activity.mine;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.ShopTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllOrderActivityTest extends ShopTestCase {

    @Test
    public void everyOrderWithItsStateButtonsOverHttps() throws Exception {
        String token = logIn();
        // The second argument lists the steps each order goes through; "" leaves the order unpaid,
        // and the returned order number is used where an order must be named again.
        placeOrder(token, "", "3");
        placeOrder(token, "pay", "4");
        placeOrder(token, "pay,ship", "1");
        String twoGoods = placeOrder(token, "pay,ship", "5", "6");
        get(API + "enterGoodsSuccess?token=" + token + "&ordernumber=" + twoGoods);
        placeOrder(token, "pay,refund", "2");
        AllOrderActivity screen = Robolectric.setupActivity(AllOrderActivity.class);
        // Rows come newest first, so the expected strings below are in reverse order of placement.
        RecyclerView list = list(screen, 5);
        String[] shown = {"处理中|售后/退款", "交易完成|评价", "商家已发货|查看物流|确认收货", "待商家发货|退款",
                "待买家付款|删除订单|支付"};
        for (int i = 0; i < shown.length; i++) {
            View row = row(list, i);
            View second = row.findViewById(R.id.tv_item_order_delete_or_cancel);
            // Each row is read as status, then the second button only when it is visible, then the
            // main button, joined by "|"; the paid order "待商家发货|退款" has no visible second button.
            assertEquals(shown[i], text(row, R.id.tv_order_goods_statue)
                    + (second.getVisibility() == View.VISIBLE ? "|" + text(row, second.getId()) : "")
                    + "|" + text(row, R.id.tv_item_order_pay_or_evaluate));
        }

        // Row 3 is the paid order, whose main button asks for a refund.
        row(list, 3).findViewById(R.id.tv_item_order_pay_or_evaluate).performClick();
        next(screen, BackMoneySubmitActivity.class);

        // Row 1 is the complete two-goods order, so evaluating first asks which of its two goods
        // to review.
        row(list, 1).findViewById(R.id.tv_item_order_pay_or_evaluate).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        final RecyclerView goods = (RecyclerView) choice.findViewById(R.id.rv_dialog_select_goods);
        waitFor(() -> goods.getChildCount() == 2);
        assertEquals("华为 Mate 20 手机", ((TextView) goods.getChildAt(0)).getText().toString());
        goods.getChildAt(1).performClick();
        EvaluateActivity evaluate = next(screen, EvaluateActivity.class);
        assertEquals(twoGoods, evaluate.getIntent().getStringExtra("ordernumber"));
        assertEquals("小米 9 手机", text(evaluate.getWindow().getDecorView(), R.id.tv_evaluate_goods_name));
        // Picking a goods closes the choice dialog.
        assertFalse(choice.isShowing());

        // Row 2 is the shipped order; confirming receipt leaves four orders listed.
        row(list, 2).findViewById(R.id.tv_item_order_pay_or_evaluate).performClick();
        waitForToast("确认收货成功");
        list(screen, 4);
        assertEquals(2, MyOrderActivityTest.orders(token, 4));

        // The second button deletes only after the confirm dialog's OK.
        row(list, 3).findViewById(R.id.tv_item_order_delete_or_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_textView).performClick();
        waitForToast("订单已删除");
        list(screen, 3);
        assertEquals(0, MyOrderActivityTest.orders(token, 1));

        // Placed after the screen loaded, so only the pull below can bring it into the list.
        placeOrder(token, "", "7");
        pull(list);
        list(screen, 5);
        // Each order row has its own goods list, filled separately, hence the wait.
        RecyclerView body = (RecyclerView) row(list, 0).findViewById(R.id.rv_my_order_body);
        waitFor(() -> body.getChildCount() == 1);
        assertEquals("苹果 iPhone XR 手机", text(body.getChildAt(0), R.id.tv_item_order_good_name));
    }

    @Test
    public void logisticsOpensTheTrackingPageOfTheExpressNumberAndGoesBack() throws Exception {
        String shipped = placeOrder(logIn(), "pay,ship", "8");
        AllOrderActivity screen = Robolectric.setupActivity(AllOrderActivity.class);
        // On a shipped order the second button opens logistics.
        row(list(screen, 1), 0).findViewById(R.id.tv_item_order_delete_or_cancel).performClick();
        LookWuliuActivity logistics = next(screen, LookWuliuActivity.class);
        WebView page = (WebView) logistics.findViewById(R.id.web_lool_wu_liu);
        // The tracking URL is built from "SF" followed by the order number.
        assertEquals("https://m.kuaidi100.com/result.jsp?nu=SF" + shipped, shadowOf(page).getLastLoadedUrl());
        logistics.findViewById(R.id.iv_back_look_wu_liu).performClick();
        assertTrue(logistics.isFinishing());
    }

    /** The order list once it holds that many orders. */
    private static RecyclerView list(AllOrderActivity screen, int orders) throws Exception {
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_all_order_goods);
        // Waits on the count so that a reload after a change has finished before rows are read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == orders);
        return list;
    }

    /** Scrolls the list to its top and drags the finger 800 px down over its pull-to-refresh layout. */
    private static void pull(final RecyclerView list) throws Exception {
        list.scrollToPosition(0);
        // The drag must start with the list at its top; otherwise it would scroll the list instead
        // of pulling to refresh.
        waitFor(() -> !list.canScrollVertically(-1));
        drag((View) list.getParent(), 10, 810);
    }
}
