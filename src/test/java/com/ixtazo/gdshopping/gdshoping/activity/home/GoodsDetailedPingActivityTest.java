/*
 * Posts a four-star review for goods 13 and checks that the detail screen features it with four
 * lit stars out of five, and that the all-reviews screen lists it first with one picture. The
 * review text is built with newPhone(), and that same string is then looked for on both screens.
 */
package com.ixtazo.gdshopping.gdshoping.activity.home;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hedgehog.ratingbar.RatingBar;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.ShopTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailedPingActivityTest extends ShopTestCase {
    @Test
    public void featuredReviewLeadsToAllReviewsWithTheirPictures() throws Exception {
        String token = logIn();
        final String content = "香味很淡，很好用 " + newPhone();
        // The last argument is the star count, which the loop below checks as four lit stars.
        review(token, "13", content, 4);

        final GoodDetailedActivity detail = GoodDetailedActivityTest.open("13");
        assertEquals(content, GoodDetailedActivityTest.text(detail, R.id.tv_goods_detailed_ping_context));
        RatingBar stars = detail.findViewById(R.id.ratingbar_goods_detailed_ping_star);
        // Stars are compared by the drawable resource each ImageView was created from: for i =
        // 0..3 star_big_on, for i = 4 star_big_off.
        for (int i = 0; i < 5; i++) {
            assertEquals(i < 4 ? android.R.drawable.star_big_on : android.R.drawable.star_big_off,
                    shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }

        detail.findViewById(R.id.btn_goods_detailed_to_ping).performClick();
        GoodsDetailedPingActivity all = next(detail, GoodsDetailedPingActivity.class);
        final RecyclerView list = all.findViewById(R.id.rv_ping_all);
        // Rows arrive after the screen opens, so the first row is only read once the list has
        // children.
        waitFor(() -> list.getChildCount() > 0);
        // Position 0 must be the review just posted.
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(content, ((TextView) newest.findViewById(R.id.tv_all_goods_evaluate_content)).getText().toString());
        final ImageView picture = newest.findViewById(R.id.iv_all_goods_evaluate_picture_one);
        // With the second picture slot gone, only the first shows a picture.
        assertEquals(View.GONE, newest.findViewById(R.id.iv_all_goods_evaluate_picture_two).getVisibility());
        // The picture is loaded after the row is bound; a BitmapDrawable in the view marks it as
        // loaded.
        waitForPicture(() -> picture.getDrawable() instanceof BitmapDrawable);
    }
}
