/*
 * Checks the settings screen opened from the logged-in mine tab. It shows the same user name,
 * reports a non-zero cache after a file is written to the cache folder, and shows 0K once the
 * cache is cleared through a confirm dialog. It opens the about, address and profile pages.
 * Logging out toasts, closes the screen, empties the stored token and puts the mine tab back to
 * its login prompt.
 */
package com.ixtazo.gdshopping.gdshoping.activity.mine;

import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.ShopTestCase;
import com.ixtazo.gdshopping.gdshoping.activity.MainActivity;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static com.ixtazo.gdshopping.gdshoping.fragment.MineFragmentTest.mineTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MySettingActivityTest extends ShopTestCase {

    @Test
    public void cacheIsClearedPagesOpenAndLogOutShowsTheLoggedOutMineTab() throws Exception {
        logIn();
        MainActivity main = mineTab();
        final TextView mine = (TextView) main.findViewById(R.id.mine_click_login_textView);
        // Waits until the user name has replaced the login prompt text, so name holds the real
        // name.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"登录/注册".equals(mine.getText().toString());
            }
        });
        String name = mine.getText().toString();
        File cached = new File(main.getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 4096 bytes make the reported cache size non-zero.
            out.write(new byte[4096]);
        }
        main.findViewById(R.id.mine_my_setting_textView).performClick();
        MySettingActivity settings = next(main, MySettingActivity.class);
        assertEquals(name, ((TextView) settings.findViewById(R.id.tv_user_name_setting)).getText().toString());

        TextView size = (TextView) settings.findViewById(R.id.tv_my_setting_catch_size);
        assertNotEquals("0K", size.getText().toString());
        settings.findViewById(R.id.tv_clean_catch_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_textView).performClick();
        // Checked straight after the confirm click, so the clearing and the label update happen
        // during the click.
        assertEquals("0K", size.getText().toString());
        assertFalse(cached.exists());

        settings.findViewById(R.id.tv_about_mine_setting).performClick();
        next(settings, AboutMeActivity.class);
        settings.findViewById(R.id.tv_receiver_address_setting).performClick();
        next(settings, AddressManageActivity.class);
        settings.findViewById(R.id.tv_user_name_setting).performClick();
        // The user name row also opens the profile page.
        next(settings, SelfMessageActivity.class);

        settings.findViewById(R.id.tv_exit_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_textView).performClick();
        assertEquals("已注销", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        assertEquals("", Utils.getString(main, "token", ""));
        // The TextView captured earlier is checked, so the existing mine tab is updated in place
        // rather than rebuilt.
        assertEquals("登录/注册", mine.getText().toString());
    }
}
