package com.ixtazo.gdshopping.gdshoping.activity.mine;

import android.content.Intent;
import android.widget.EditText;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.ShopTestCase;
import com.ixtazo.gdshopping.gdshoping.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static com.ixtazo.gdshopping.gdshoping.fragment.MineFragmentTest.mineTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAdviseActivityTest extends ShopTestCase {

    @Test
    public void feedbackReachesTheShopThoughTheScreenClosesAtOnce() throws Exception {
        final String token = logIn();
        MainActivity main = mineTab();
        main.findViewById(R.id.mine_my_advise_textView).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MyAdviseActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<MyAdviseActivity> advise = Robolectric.buildActivity(MyAdviseActivity.class, opened).setup();

        ((EditText) advise.get().findViewById(R.id.et_my_advise_context)).setText("送货太慢了");
        advise.get().findViewById(R.id.tv_my_advise_commit).performClick();
        assertTrue(advise.get().isFinishing());
        advise.pause().stop().destroy();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return get("http://shop.example/admin/feedback?token=" + token).equals("送货太慢了\n");
            }
        });
    }
}
