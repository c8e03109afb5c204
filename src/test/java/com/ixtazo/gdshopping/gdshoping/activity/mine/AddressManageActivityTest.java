/*
 * Exercises the address list reached from the settings screen: the row checkbox moves the default
 * to another address, delete asks for confirmation, edit opens the form filled with that row and
 * the list reloads after saving, and add opens an empty form. A second test stores an unusable
 * token and expects the list to wipe it and close. Each change is also checked on the server
 * through addresses, which the form test reuses.
 */
package com.ixtazo.gdshopping.gdshoping.activity.mine;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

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

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddressManageActivityTest extends ShopTestCase {

    @Test
    public void listSetDefaultDeleteEditAndReload() throws Exception {
        // A is the default and B is not, so row 0 starts checked.
        String token = logIn();
        get(API + "addaddress?token=" + token + "&name=A&phone=13800000001&region=R&address=1&default_address=1");
        get(API + "addaddress?token=" + token + "&name=B&phone=13800000002&region=R&address=2&default_address=0");
        MySettingActivity settings = Robolectric.setupActivity(MySettingActivity.class);
        settings.findViewById(R.id.tv_receiver_address_setting).performClick();
        AddressManageActivity list = next(settings, AddressManageActivity.class);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_address_manage);
        waitForRows(rows, 2);
        assertEquals("A", text(row(rows, 0), R.id.tv_address_manage_user_name));
        assertTrue(((CheckBox) row(rows, 0).findViewById(R.id.ck_address_manage_select)).isChecked());

        // Clicking B's box makes B the default on the server.
        row(rows, 1).findViewById(R.id.ck_address_manage_select).performClick();
        waitForToast("设置成功");
        // The list reloads after the toast, so A's box is only unchecked some time later.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !((CheckBox) row(rows, 0).findViewById(R.id.ck_address_manage_select)).isChecked();
            }
        });
        assertTrue(((CheckBox) row(rows, 1).findViewById(R.id.ck_address_manage_select)).isChecked());
        // Index 1 in the server list is B.
        assertEquals("1", addresses(token).getJSONObject(1).getString("default_address"));

        row(rows, 0).findViewById(R.id.tv_address_manage_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog text is read through its content view with the view-based text helper.
        assertEquals("是否移除此地址？", text(confirm.findViewById(android.R.id.content), R.id.dialog_one_textView));
        confirm.findViewById(R.id.dialog_ok_textView).performClick();
        waitForToast("已删除");
        // After the delete only B is left, now in row 0.
        waitForRows(rows, 1);
        assertEquals("B", text(row(rows, 0), R.id.tv_address_manage_user_name));
        assertEquals(1, addresses(token).size());

        row(rows, 0).findViewById(R.id.tv_address_manage_edit).performClick();
        AddNewAddressActivity form = next(list, AddNewAddressActivity.class);
        EditText name = (EditText) form.findViewById(R.id.tv_new_address_name);
        // The edit form opens filled with the row's name.
        assertEquals("B", name.getText().toString());
        name.setText("C");
        form.findViewById(R.id.iv_save_add_new_address).performClick();
        waitForToast("修改地址成功");
        assertTrue(form.isFinishing());
        // The list is reloaded after the form closes; the wait covers both the row count and the
        // new name.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return rows.getChildCount() == 1 && "C".equals(text(row(rows, 0), R.id.tv_address_manage_user_name));
            }
        });
        assertEquals("C", addresses(token).getJSONObject(0).getString("name"));

        // The add form starts empty with the default box off, whatever address was edited before.
        list.findViewById(R.id.tv_address_manage_add).performClick();
        form = next(list, AddNewAddressActivity.class);
        assertEquals("", ((EditText) form.findViewById(R.id.tv_new_address_name)).getText().toString());
        assertFalse(((CheckBox) form.findViewById(R.id.cb_new_address_default)).isChecked());
    }

    @Test
    public void anExpiredLoginIsWipedAndClosesTheList() throws Exception {
        // The stored token is one the server will not accept.
        Utils.setString(RuntimeEnvironment.getApplication(), "token", "expired");
        AddressManageActivity list = Robolectric.setupActivity(AddressManageActivity.class);
        waitForToast("请您重新登录");
        assertTrue(list.isFinishing());
        // The token reads back as "", whether it was removed or emptied.
        assertEquals("", Utils.getString(list, "token", ""));
    }

    static JSONArray addresses(String token) throws Exception {
        // Returns the addresslist array in the server's order, which the tests index by position.
        return JSON.parseObject(get(API + "addresslist?token=" + token)).getJSONObject("data").getJSONArray("addresslist");
    }
}
