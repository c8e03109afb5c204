package com.ixtazo.gdshopping.gdshoping.activity.home;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hedgehog.ratingbar.RatingBar;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.ShopTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailedPingActivityTest extends ShopTestCase {
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Test
    public void featuredReviewLeadsToAllReviewsWithTheirPictures() throws Exception {
        String token = logIn();
        final String content = "香味很淡，很好用 " + newPhone();
        review(token, "13", content);

        final GoodDetailedActivity detail = GoodDetailedActivityTest.open("13");
        assertEquals(content, GoodDetailedActivityTest.text(detail, R.id.tv_goods_detailed_ping_context));
        RatingBar stars = detail.findViewById(R.id.ratingbar_goods_detailed_ping_star);
        for (int i = 0; i < 5; i++) {
            assertEquals(i < 4 ? android.R.drawable.star_big_on : android.R.drawable.star_big_off,
                    shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }

        detail.findViewById(R.id.btn_goods_detailed_to_ping).performClick();
        GoodsDetailedPingActivity all = next(detail, GoodsDetailedPingActivity.class);
        final RecyclerView list = all.findViewById(R.id.rv_ping_all);
        waitFor(() -> list.getChildCount() > 0);
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(content, ((TextView) newest.findViewById(R.id.tv_all_goods_evaluate_content)).getText().toString());
        final ImageView picture = newest.findViewById(R.id.iv_all_goods_evaluate_picture_one);
        assertEquals(View.GONE, newest.findViewById(R.id.iv_all_goods_evaluate_picture_two).getVisibility());
        // Picasso hands its results over in batches every 200 ms of the (paused) clock.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return picture.getDrawable() instanceof BitmapDrawable;
        });
    }

    /** A review with one picture, written the way the shop allows it: order, payment, shipping, receipt. */
    private static void review(String token, String goodsId, String content) throws Exception {
        get(API + "addaddress?token=" + token + "&name=" + URLEncoder.encode("王五", "UTF-8") + "&phone=13800000000&region="
                + URLEncoder.encode("北京市 北京市 东城区", "UTF-8") + "&address=" + URLEncoder.encode("一号", "UTF-8"));
        String address = JSON.parseObject(get(API + "addresslist?token=" + token)).getJSONObject("data")
                .getJSONArray("addresslist").getJSONObject(0).getString("id");
        String order = JSON.parseObject(get(API + "addOrder?token=" + token + "&addressid=" + address + "&goodsId=" + goodsId
                + "&num=1")).getJSONObject("data").getString("orderNum");
        get("http://shop.example/admin/pay?ordernumber=" + order);
        get("http://shop.example/admin/ship?ordernumber=" + order + "&expressnum=SF1001");
        get(API + "enterGoodsSuccess?token=" + token + "&ordernumber=" + order);
        String reply = get(API + "addComment?token=" + token + "&ordernumber=" + order + "&goodsId=" + goodsId + "&star=4&content="
                + URLEncoder.encode(content, "UTF-8") + "&pic=" + URLEncoder.encode("[\"" + PNG + "\"]", "UTF-8"));
        assertEquals(1, JSON.parseObject(reply).getIntValue("code"));
    }
}
