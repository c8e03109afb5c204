/*
 * Checks screens with little logic. The about, receiver address and refund screens must show their
 * title text, and the about back button finishes its screen. Order details must list one order
 * with 10 child items. Its service-phone button goes through a confirm dialog and the runtime
 * CALL_PHONE permission before placing a call.
 */
package com.ixtazo.gdshopping.gdshoping.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.ShopTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest extends ShopTestCase {

    @Test
    public void plainScreensShowTheirLayoutAndOrderDetailsCallsTheService() throws Exception {
        AboutMeActivity about = Robolectric.setupActivity(AboutMeActivity.class);
        assertTrue(shows(about, "关于我们"));
        about.findViewById(R.id.iv_back_about_me).performClick();
        assertTrue(about.isFinishing());
        assertTrue(shows(Robolectric.setupActivity(ReceiverAddressActivity.class), "收货地址"));
        assertTrue(shows(Robolectric.setupActivity(BackMoneySubmitActivity.class), "申请退款"));

        OrderDetailsActivity details = Robolectric.setupActivity(OrderDetailsActivity.class);
        final RecyclerView list = (RecyclerView) details.findViewById(R.id.rv_order_details);
        // The list loads after setup, so the wait holds until the one order row exists.
        waitFor(() -> list.getChildCount() == 1);
        View order = list.getChildAt(0);
        assertEquals(10, ((RecyclerView) order.findViewById(R.id.rv_order_details_child)).getAdapter().getItemCount());
        order.findViewById(R.id.tv_order_details_call_phone).performClick();
        Dialog service = ShadowDialog.getLatestDialog();
        // The dialog shows the same number that is dialled at the end.
        assertEquals("10086", ((TextView) service.findViewById(R.id.dialog_one_textView)).getText().toString());
        service.findViewById(R.id.dialog_ok_textView).performClick();
        // without CALL_PHONE it asks for the permission and calls only once granted
        ShadowActivity.PermissionsRequest asked = shadowOf(details).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.CALL_PHONE}, asked.requestedPermissions);
        // Robolectric records the permission request as a started activity; reading it here leaves
        // the call intent as the next one below.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(details).getNextStartedActivity().getAction());
        // A denied answer only toasts and starts no call.
        details.onRequestPermissionsResult(100, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("权限拒绝", ShadowToast.getTextOfLatestToast());
        // A granted answer through the same callback makes the screen dial.
        details.onRequestPermissionsResult(100, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    /**
     * Searches from the decor view, so any text in the window's view tree counts.
     */
    private static boolean shows(Activity screen, String text) {
        return shows(screen.getWindow().getDecorView(), text);
    }

    /**
     * Returns true when a shown TextView with exactly that text exists. A matching TextView that
     * is not shown returns false for its own branch, and the search goes on with its siblings.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        // The instanceof check in the loop condition ends the walk at views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
