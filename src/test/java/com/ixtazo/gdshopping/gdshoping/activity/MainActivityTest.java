/*
 * Checks the main screen: that the launcher intent opens it, that its Home tab fills from the
 * shop, that each bottom tab shows only its own fragment and marks only itself selected, and that
 * Back must be pressed twice to leave. The tab test clicks the tabs in a cycle that ends back on
 * Home, checking the fragments and the selection after each click. The exit test replaces the
 * JVM's security manager for the second Back, so that the exit call can be observed instead of
 * ending the test run.
 */
package com.ixtazo.gdshopping.gdshoping.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.ShopTestCase;
import com.ixtazo.gdshopping.gdshoping.fragment.CarFragment;
import com.ixtazo.gdshopping.gdshoping.fragment.ClassifyFragment;
import com.ixtazo.gdshopping.gdshoping.fragment.HomeFragment;
import com.ixtazo.gdshopping.gdshoping.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ShopTestCase {

    @Test
    public void startShowsHomeFromTheShopAndTabsSwitch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's launcher intent must resolve to MainActivity, and the screen is then built
        // from that same intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        final RecyclerView home = (RecyclerView) main.findViewById(R.id.rv_home_search);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.getAdapter() != null && home.getAdapter().getItemCount() == 3;
            }
        });
        assertShown(main, HomeFragment.class);
        assertTrue(main.findViewById(R.id.main_home_imageView).isSelected());

        int[] tabs = {R.id.main_classify_linearLayout, R.id.main_car_linearLayout, R.id.main_mine_linearLayout,
                R.id.main_home_linearLayout};
        Class<?>[] fragments = {ClassifyFragment.class, CarFragment.class, MineFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // An always-true condition makes waitFor idle the main looper exactly once, which lets
            // the fragment switch commit before the checks.
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return true;
                }
            });
            assertShown(main, fragments[i]);
            // Exactly one tab is selected, and it is the one just clicked.
            for (int tab : tabs) {
                assertEquals(tab == tabs[i], main.findViewById(tab).isSelected());
            }
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first Back is consumed and only warns; no time passes before the second press, so it
        // falls inside the two-second window.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every permission is allowed, so restoring the old manager in finally still works.
            // Only exit is refused, which turns System.exit into a SecurityException that the
            // catch takes as leaving.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the second Back did not leave");
        } catch (SecurityException leaving) {
            assertTrue(main.isFinishing());
        } finally {
            System.setSecurityManager(before);
        }
    }

    private static void assertShown(MainActivity main, Class<?> expected) {
        // Counts the fragments that are not hidden: there must be exactly one, of the expected
        // class, with its view visible.
        int visible = 0;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                visible++;
                assertEquals(expected, fragment.getClass());
                assertEquals(View.VISIBLE, fragment.getView().getVisibility());
            }
        }
        assertEquals(1, visible);
    }
}
