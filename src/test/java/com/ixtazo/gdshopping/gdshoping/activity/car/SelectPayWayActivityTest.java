package com.ixtazo.gdshopping.gdshoping.activity.car;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.ShopTestCase;
import com.ixtazo.gdshopping.gdshoping.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectPayWayActivityTest extends ShopTestCase {

    @Test
    public void totalChoiceAndPayNowUnpaidSaysPaymentFailed() throws Exception {
        String token = logIn();
        String number = order(token);
        SelectPayWayActivity pay = open(number);
        // Alipay is chosen by default, and choosing one way clears the other.
        assertTrue(pay.findViewById(R.id.iv_pay_way_ali).isSelected());
        pay.findViewById(R.id.iv_pay_way_weiChat).performClick();
        assertTrue(pay.findViewById(R.id.iv_pay_way_weiChat).isSelected());
        assertFalse(pay.findViewById(R.id.iv_pay_way_ali).isSelected());
        pay.findViewById(R.id.iv_pay_way_ali).performClick();
        assertFalse(pay.findViewById(R.id.iv_pay_way_weiChat).isSelected());

        pay.findViewById(R.id.tv_pay_now_confirm).performClick();
        waitForToast("支付失败");
        assertFalse(pay.isFinishing());
        // The order is still the first line of the first group in the unpaid list (state 1).
        assertEquals(number, JSON.parseObject(get(API + "getOrderList?token=" + token + "&state=1"))
                .getJSONObject("data").getJSONArray("goodsList").getJSONArray(0).getJSONObject(0).getString("ordernumber"));
    }

    @Test
    public void paidClosesTheCachedScreensAndOpensMain() throws Exception {
        Field status = PayTask.class.getDeclaredField("sResultStatus");
        status.setAccessible(true);
        Object unpaid = status.get(null);
        // Under this status the screen treats the payment as done, as the 支付成功 toast awaited below
        // shows.
        status.set(null, "9000");
        try {
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            SelectPayWayActivity pay = open(order(logIn()));
            pay.findViewById(R.id.tv_pay_now_confirm).performClick();
            waitForToast("支付成功");
            // On success, both the main screen opened earlier and the pay screen are finished.
            assertTrue(main.isFinishing());
            assertTrue(pay.isFinishing());
            assertEquals(MainActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        } finally {
            status.set(null, unpaid);
        }
    }

    /** An order of two fans (299.00 each) made at the server, answering its number. */
    private static String order(String token) throws Exception {
        get(API + "addaddress?token=" + token + "&name=LiLei&phone=13912345678&region=Beijing&address=Road1&default_address=1");
        // The address just added is the user's only one, so it is the first in the list.
        String address = JSON.parseObject(get(API + "addresslist?token=" + token))
                .getJSONObject("data").getJSONArray("addresslist").getJSONObject(0).getString("id");
        JSONObject made = JSON.parseObject(get(API + "addOrder?token=" + token + "&addressid=" + address + "&goodsId=3&num=2"));
        return made.getJSONObject("data").getString("orderNum");
    }

    private static SelectPayWayActivity open(String number) throws Exception {
        SelectPayWayActivity pay = Robolectric.buildActivity(SelectPayWayActivity.class,
                new Intent().putExtra("ordernumber", number)).setup().get();
        final TextView price = pay.findViewById(R.id.tv_pay_way_price);
        // 598.00 is 2 × 299.00 for the order, so seeing it means the screen has loaded the order.
        waitFor(() -> price.getText().toString().equals("¥598.00"));
        return pay;
    }
}
