/*
 * Checks the favourites screen against the test server. Goods 2 and 7 are favourited through the
 * API, and the list's names and prices are compared with the server's collect list. The first row
 * is removed through a confirm dialog, and the remaining row opens the goods detail page with its
 * id.
 */
package com.ixtazo.gdshopping.gdshoping.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.ShopTestCase;
import com.ixtazo.gdshopping.gdshoping.activity.home.GoodDetailedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest extends ShopTestCase {

    @Test
    public void favouritesAreListedRemovedAndOpened() throws Exception {
        String token = logIn();
        get(API + "collect?token=" + token + "&goodsId=2");
        get(API + "collect?token=" + token + "&goodsId=7");
        // The server list is read first so each row can be compared with the server entry at the
        // same position.
        JSONArray favourites = favourites(token);

        MyCollectActivity collect = Robolectric.setupActivity(MyCollectActivity.class);
        RecyclerView rows = (RecyclerView) collect.findViewById(R.id.rv_my_collect);
        waitForRows(rows, 2);
        assertEquals(favourites.getJSONObject(0).getString("name"), text(row(rows, 0), R.id.tv_collect_name));
        // The price is shown as the server price with a ￥ prefix.
        assertEquals("￥" + favourites.getJSONObject(1).getString("price"), text(row(rows, 1), R.id.tv_collect_price));

        // Removing row 0 leaves goods 2, so row 0 was goods 7, the last one favourited.
        row(rows, 0).findViewById(R.id.iv_collect_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否从收藏中移除此商品？", text(confirm.findViewById(android.R.id.content), R.id.dialog_one_textView));
        confirm.findViewById(R.id.dialog_ok_textView).performClick();
        waitForToast("移除成功");
        waitForRows(rows, 1);
        favourites = favourites(token);
        assertEquals(1, favourites.size());
        assertEquals("2", favourites.getJSONObject(0).getString("id"));

        row(rows, 0).findViewById(R.id.iv_collect_item).performClick();
        // The detail page gets the goods id as the string extra "id".
        Intent detail = shadowOf(collect).getNextStartedActivity();
        assertEquals(GoodDetailedActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("id"));
    }

    /**
     * Reads data.collectList from the server's getCollectList answer for the token.
     */
    private static JSONArray favourites(String token) throws Exception {
        return JSON.parseObject(get(API + "getCollectList?token=" + token)).getJSONObject("data").getJSONArray("collectList");
    }
}
