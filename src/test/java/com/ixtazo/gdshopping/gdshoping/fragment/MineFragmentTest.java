/*
 * Tests the Mine tab of MainActivity: the logged-out and logged-in header, where each entry leads,
 * dropping a token the server rejects, the service call through the runtime permission prompt, and
 * an entry tapped before the user has loaded. mineTab and waitForUser are also used by
 * SelfMessageActivityTest. The first starts a fresh activity and switches to the tab; the second
 * polls until the header shows a given name and avatar colour.
 */
package com.ixtazo.gdshopping.gdshoping.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.ShopTestCase;
import com.ixtazo.gdshopping.gdshoping.activity.LoginActivity;
import com.ixtazo.gdshopping.gdshoping.activity.MainActivity;
import com.ixtazo.gdshopping.gdshoping.activity.mine.MyAdviseActivity;
import com.ixtazo.gdshopping.gdshoping.activity.mine.MyCollectActivity;
import com.ixtazo.gdshopping.gdshoping.activity.mine.MyEvaluateActivity;
import com.ixtazo.gdshopping.gdshoping.activity.mine.MyOrderActivity;
import com.ixtazo.gdshopping.gdshoping.activity.mine.MySettingActivity;
import com.ixtazo.gdshopping.gdshoping.activity.mine.SelfMessageActivity;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineFragmentTest extends ShopTestCase {

    @Test
    public void loggedOutOffersLogInLoggedInShowsTheUserAndOpensItsPages() throws Exception {
        MainActivity main = mineTab();
        TextView login = (TextView) main.findViewById(R.id.mine_click_login_textView);
        assertEquals("登录/注册", login.getText().toString());
        login.performClick();
        assertOpened(main, LoginActivity.class);

        // A fresh MainActivity is started after logIn so that the tab reads the new login state.
        // The expected name is taken from the server rather than written into the test.
        String name = JSON.parseObject(get(API + "getuserinf?token=" + logIn())).getJSONObject("data")
                .getJSONObject("userinf").getString("name");
        main = mineTab();
        waitForUser(main, name, 0x9e9e9e);
        // entries and pages are paired by index, so they must keep the same length and order. Each
        // tap is matched with the next recorded start.
        int[] entries = {R.id.mine_my_order_textView, R.id.mine_my_collect_textView, R.id.mine_my_evaluate_textView,
                R.id.mine_my_advise_textView, R.id.mine_my_setting_textView, R.id.mine_head_circleImageView};
        Class<?>[] pages = {MyOrderActivity.class, MyCollectActivity.class, MyEvaluateActivity.class,
                MyAdviseActivity.class, MySettingActivity.class, SelfMessageActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertOpened(main, pages[i]);
        }
    }

    @Test
    public void staleTokenIsDroppedAndLoggedOutEntriesAskToLogIn() throws Exception {
        // The token is stored before the activity starts, so the tab uses it on its first load.
        // The server's refusal must then show the log-in-again toast and clear the stored token;
        // an absent key also reads as "" here.
        Utils.setString(RuntimeEnvironment.getApplication(), "token", "stale");
        MainActivity main = mineTab();
        waitForToast("请重新登录");
        assertEquals("", Utils.getString(main, "token", ""));
        assertEquals("登录/注册", ((TextView) main.findViewById(R.id.mine_click_login_textView)).getText().toString());
        // With no token, a guarded entry only shows a toast and starts nothing.
        main.findViewById(R.id.mine_my_order_textView).performClick();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void serviceCallStartsOnceCallingIsAllowed() {
        MainActivity main = mineTab();
        main.findViewById(R.id.mine_relation_service_textView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_textView).performClick();
        // Robolectric records the permission request without answering it. The test therefore
        // grants the permission on the application and calls onRequestPermissionsResult itself
        // with the recorded request code.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The call intent must be the first start recorded after the grant.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void settingsOpenWhileTheUserIsStillLoading() throws Exception {
        logIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Unlike mineTab, the main looper is not idled here. The tab is attached, but its queued
        // main-thread work has not run when settings is tapped.
        main.findViewById(R.id.main_mine_linearLayout).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.mine_my_setting_textView).performClick();
        assertOpened(main, MySettingActivity.class);
    }

    /** MainActivity started anew, on its Mine tab. */
    public static MainActivity mineTab() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_mine_linearLayout).performClick();
        // Running the queued main-thread tasks lets the tab switch finish, so its views can be
        // looked up at once. Answers from the server may still come later, which is why
        // waitForUser polls.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Waits until the Mine tab shows this name and an avatar of about this colour (loaded RGB_565 or from JPEG). */
    public static void waitForUser(Activity main, final String name, final int rgb) throws Exception {
        final TextView text = (TextView) main.findViewById(R.id.mine_click_login_textView);
        final ImageView head = (ImageView) main.findViewById(R.id.mine_head_circleImageView);
        waitForPicture(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Drawable shown = head.getDrawable();
                // Until the name matches and the image is a BitmapDrawable, the condition stays
                // false and the wait goes on. Any other drawable type counts as not yet loaded.
                if (!name.equals(text.getText().toString()) || !(shown instanceof BitmapDrawable)) {
                    return false;
                }
                Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
                // Only the centre pixel is tested, against the sum of the three channel
                // differences. 0x9e9e9e is (158, 158, 158), so a pixel of (150, 160, 150) gives 8
                // + 2 + 8 = 18 and passes, while (140, 150, 158) gives 18 + 8 + 0 = 26 and fails.
                int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                return Math.abs(Color.red(pixel) - Color.red(rgb)) + Math.abs(Color.green(pixel) - Color.green(rgb))
                        + Math.abs(Color.blue(pixel) - Color.blue(rgb)) < 24;
            }
        });
    }

    private static void assertOpened(Activity from, Class<?> page) {
        // Consumes the next recorded start, so consecutive calls check starts in order. With none
        // recorded, getComponent is called on null and throws.
        assertEquals(page.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
