/*
 * Checks the new-address form: the save button's messages for each missing or bad field in turn,
 * the region picker dialog, the default switch, and an edit opened while offline that saves once
 * the network is back. Each test first adds one default address A through the API. The picker
 * dialog is read by walking its view tree with views and tapping rows with tap.
 */
package com.ixtazo.gdshopping.gdshoping.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.ShopTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddNewAddressActivityTest extends ShopTestCase {

    @Test
    public void checksPickerAndDefaultSwitchAddAnAddress() throws Exception {
        // Address A is added as the default, so the new default address must take that flag from
        // it.
        String token = logIn();
        get(API + "addaddress?token=" + token + "&name=A&phone=13800000001&region=R&address=1&default_address=1");
        AddressManageActivity list = Robolectric.setupActivity(AddressManageActivity.class);
        list.findViewById(R.id.tv_address_manage_add).performClick();
        AddNewAddressActivity form = next(list, AddNewAddressActivity.class);
        View save = form.findViewById(R.id.iv_save_add_new_address);

        // Each save reports only the first field still missing or wrong, so the fields are filled
        // one at a time.
        save.performClick();
        waitForToast("请填写姓名");
        ((EditText) form.findViewById(R.id.tv_new_address_name)).setText("张三");
        save.performClick();
        waitForToast("请填写联系电话");
        EditText phone = (EditText) form.findViewById(R.id.tv_new_address_phone);
        // 12345678901 is rejected as a phone number, while 15912345678 below passes.
        phone.setText("12345678901");
        save.performClick();
        waitForToast("手机号码格式不正确");
        phone.setText("15912345678");
        save.performClick();
        waitForToast("请填写所在地区");

        form.findViewById(R.id.tv_new_address_address1_click).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Lists come back in layout order; tapping position 1 in the first and the third, with the
        // middle list left as it is, gives 上海市上海市徐汇区.
        List<View> lists = views(picker, ListView.class, null);
        tap((ListView) lists.get(0), 1);
        tap((ListView) lists.get(2), 1);
        // The confirm button is found by its text "确定".
        views(picker, TextView.class, "确定").get(0).performClick();
        assertEquals("上海市上海市徐汇区", ((TextView) form.findViewById(R.id.tv_new_address_address1)).getText().toString());
        save.performClick();
        waitForToast("请填写详细地址");
        ((EditText) form.findViewById(R.id.tv_new_address_address2)).setText("漕溪北路1号");
        form.findViewById(R.id.cb_new_address_default).performClick();
        assertTrue(((CheckBox) form.findViewById(R.id.cb_new_address_default)).isChecked());
        save.performClick();
        waitForToast("添加地址成功");
        // A successful save closes the form.
        assertTrue(form.isFinishing());

        JSONArray addresses = AddressManageActivityTest.addresses(token);
        // The new address comes after A in the server's list.
        assertEquals(2, addresses.size());
        JSONObject added = addresses.getJSONObject(1);
        // The trailing "1" is the new address's default_address flag.
        assertEquals("张三15912345678上海市上海市徐汇区漕溪北路1号1", added.getString("name") + added.getString("phone")
                + added.getString("region") + added.getString("address") + added.getString("default_address"));
        // Making the new address the default cleared A's flag to "0".
        assertEquals("0", addresses.getJSONObject(0).getString("default_address"));
    }

    @Test
    public void aFormOpenedOfflineSavesOnceTheNetworkIsBack() throws Exception {
        String token = logIn();
        get(API + "addaddress?token=" + token + "&name=A&phone=13800000001&region=R&address=1&default_address=1");
        JSONObject address = AddressManageActivityTest.addresses(token).getJSONObject(0);
        // "add" = "edit" opens the form in edit mode; every field, id included, is copied from the
        // server's address as a string extra.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddNewAddressActivity.class).putExtra("add", "edit");
        for (String key : new String[] {"id", "name", "phone", "region", "address", "default_address"}) {
            edit.putExtra(key, address.getString(key));
        }
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline start.
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the form is created offline and shows the network toast.
        shadowOf(network).setActiveNetworkInfo(null);
        AddNewAddressActivity form = Robolectric.buildActivity(AddNewAddressActivity.class, edit).setup().get();
        waitForToast("请您检测网络");
        // The network is back before save, so the edit reaches the server.
        shadowOf(network).setActiveNetworkInfo(online);
        ((EditText) form.findViewById(R.id.tv_new_address_name)).setText("B");
        form.findViewById(R.id.iv_save_add_new_address).performClick();
        waitForToast("修改地址成功");
        assertEquals("B", AddressManageActivityTest.addresses(token).getJSONObject(0).getString("name"));
    }

    private static void tap(ListView list, int position) {
        // getChildAt counts only laid-out children, so the adapter position is shifted by the
        // first visible one; with position 1 and first visible 0 it takes child 1.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    /** The views of that class (and text, if given) under root, in layout order. */
    private static List<View> views(View root, Class<?> type, String text) {
        // Walks depth-first, each view before its children; a non-null text is compared after a
        // cast to TextView, so text may only be given with TextView or one of its subclasses.
        List<View> found = new ArrayList<>();
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type, text));
            }
        }
        return found;
    }
}
