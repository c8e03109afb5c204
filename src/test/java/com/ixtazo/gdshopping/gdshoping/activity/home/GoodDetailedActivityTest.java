/*
 * Checks the goods detail screen for goods 5: with a logged-in user whose cart and favourites were
 * set through the shop API, and with no user at all. Displayed name, price, review count, banner,
 * cart badge and web page are compared with API answers, and each favourite click is checked both
 * by its toast and by asking checkCollect afterwards. open and text are package-visible so the
 * review test reuses them.
 */
package com.ixtazo.gdshopping.gdshoping.activity.home;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.ShopTestCase;
import com.ixtazo.gdshopping.gdshoping.activity.car.BuyDetailedActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodDetailedActivityTest extends ShopTestCase {

    @Test
    public void detailShowsTheGoodsItsPageAndCartAndKeepsFavourites() throws Exception {
        // The two calls below put 3 of goods 5 in the cart and mark it a favourite, so the badge
        // must read 3 and the box must end up checked.
        String token = logIn();
        get(API + "addGoodsCar?token=" + token + "&goodsId=5&num=3");
        get(API + "collect?token=" + token + "&goodsId=5");
        final GoodDetailedActivity detail = open("5");
        assertEquals("华为 Mate 20 手机", text(detail, R.id.tv_goods_detailed_name));
        assertEquals("￥3999.00", text(detail, R.id.tv_goods_detailed_price));
        // The expected count is read from getGoodsInfo, so the assertion holds whatever number of
        // reviews goods 5 has at run time.
        String count = JSON.parseObject(get(API + "getGoodsInfo?id=5")).getJSONObject("data")
                .getJSONObject("goodsInfo").getString("evaluate_count");
        assertEquals("商品评价（" + count + "）", text(detail, R.id.tv_goods_detailed_ping_num));
        assertEquals(3, ((Banner) detail.findViewById(R.id.goods_detailed_img_banner)).getChildCount());
        // The badge is filled after the goods name, so it is waited for rather than read at once.
        waitFor(() -> text(detail, R.id.tv_goods_detailed_car_num).equals("3"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_goods_detailed_car_num).getVisibility());
        // The WebView shadow only records the URL it was asked to load, so the page content is
        // checked by fetching that URL with get.
        String page = shadowOf((WebView) detail.findViewById(R.id.web_goods_detailed)).getLastLoadedUrl();
        assertEquals("http://www.shop.example/public/index.php/goodsDetail?id=5", page);
        assertTrue(get(page).contains("徕卡三摄"));

        // The box shows the shop's favourite state once checkCollect has answered.
        final CheckBox favourite = detail.findViewById(R.id.cb_goods_detailed_collect);
        // The box starts unchecked and turns checked only when the server's favourite state
        // arrives.
        waitFor(() -> favourite.isChecked());
        favourite.performClick();
        waitForToast("取消收藏");
        // checkCollect answers the state as the string "false" or "true", not a boolean.
        assertEquals("false", collected(token));
        favourite.performClick();
        waitForToast("收藏成功");
        assertEquals("true", collected(token));

        detail.findViewById(R.id.btn_goods_detailed_buy_now).performClick();
        // Both buttons open BuyDetailedActivity; only the "extra" string, "buy" or "car", tells
        // the two modes apart.
        assertEquals("buy", next(detail, BuyDetailedActivity.class).getIntent().getStringExtra("extra"));
        detail.findViewById(R.id.btn_goods_detailed_add_car).performClick();
        assertEquals("car", next(detail, BuyDetailedActivity.class).getIntent().getStringExtra("extra"));
    }

    @Test
    public void loggedOutFavouriteAsksToLogIn() throws Exception {
        // No logIn here, so there is no token and the favourite click must be refused.
        GoodDetailedActivity detail = open("5");
        detail.findViewById(R.id.cb_goods_detailed_collect).performClick();
        waitForToast("请重新登录");
    }

    /** Opens the detail as GoodDetailedActivity.launch does and waits for the goods. */
    static GoodDetailedActivity open(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailedActivity.class).putExtra("id", id);
        final GoodDetailedActivity detail = Robolectric.buildActivity(GoodDetailedActivity.class, intent).setup().get();
        // A non-empty name is taken as the sign that the goods data has arrived.
        waitFor(() -> text(detail, R.id.tv_goods_detailed_name).length() > 0);
        return detail;
    }

    static String text(GoodDetailedActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static String collected(String token) throws Exception {
        return JSON.parseObject(get(API + "checkCollect?token=" + token + "&goodsId=5")).getJSONObject("data").getString("message");
    }
}
