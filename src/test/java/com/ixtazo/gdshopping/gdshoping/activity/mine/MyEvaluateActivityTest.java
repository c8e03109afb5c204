/*
 * Checks the my-reviews screen. A review of goods 5 with the text "ok" is made through a helper,
 * and the row must show that goods' name from getGoodsInfo with the review text and only the first
 * picture slot visible. Deleting through the confirm dialog must empty both the list and the
 * server's comment list. A second test stores an expired token and expects a re-login toast with
 * the loading dialog closed.
 */
package com.ixtazo.gdshopping.gdshoping.activity.mine;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.ShopTestCase;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MyEvaluateActivityTest extends ShopTestCase {
    @Test
    public void reviewsWithGoodsAndPicturesAreListedAndDeleted() throws Exception {
        String token = logIn();
        review(token, "5", "ok", 3);
        String goods = JSON.parseObject(get(API + "getGoodsInfo?id=5")).getJSONObject("data").getJSONObject("goodsInfo")
                .getString("name");

        MyEvaluateActivity reviews = Robolectric.setupActivity(MyEvaluateActivity.class);
        RecyclerView rows = (RecyclerView) reviews.findViewById(R.id.rv_my_evaluate);
        waitForRows(rows, 1);
        View review = row(rows, 0);
        // Goods name and review text are joined so one assertion checks both fields.
        assertEquals(goods + "ok", text(review, R.id.tv_item_evaluate_good_name) + text(review, R.id.tv_evaluate_content));
        assertEquals(View.VISIBLE, review.findViewById(R.id.iv_evaluate_picture_one).getVisibility());
        // Unused picture slots are GONE, so they take no space in the row.
        assertEquals(View.GONE, review.findViewById(R.id.iv_evaluate_picture_two).getVisibility());

        review.findViewById(R.id.tv_evaluate_item_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否移除此评价？", text(confirm.findViewById(android.R.id.content), R.id.dialog_one_textView));
        confirm.findViewById(R.id.dialog_ok_textView).performClick();
        waitForToast("删除成功");
        // The row must disappear from the screen, and then the server must also hold no comments.
        waitForRows(rows, 0);
        JSONArray left = JSON.parseObject(get(API + "getMyComment?token=" + token)).getJSONObject("data").getJSONArray("comment");
        assertEquals(0, left.size());
    }

    @Test
    public void anExpiredLoginIsToldAndTheSpinnerCloses() throws Exception {
        // An unknown token makes the server's answer a login failure instead of a list.
        Utils.setString(RuntimeEnvironment.getApplication(), "token", "expired");
        Robolectric.setupActivity(MyEvaluateActivity.class);
        waitForToast("请重新登录");
        // The latest dialog is the one the screen opened while loading; it must be dismissed even
        // when the load ends with the re-login toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
