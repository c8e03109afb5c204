/*
 * Checks the feedback screen opened from the mine tab. An empty submission is refused with a toast
 * and the screen stays open. A filled one is confirmed, closes the screen and is read back from
 * the test server's admin feedback endpoint for the same token.
 */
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

import static com.ixtazo.gdshopping.gdshoping.fragment.MineFragmentTest.mineTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAdviseActivityTest extends ShopTestCase {

    @Test
    public void blankFeedbackIsRefusedAndSentFeedbackIsConfirmed() throws Exception {
        final String token = logIn();
        MainActivity main = mineTab();
        main.findViewById(R.id.mine_my_advise_textView).performClick();
        // Under Robolectric the click only records the start intent, so the screen is then built
        // by hand from that intent.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MyAdviseActivity.class.getName(), opened.getComponent().getClassName());
        MyAdviseActivity advise = Robolectric.buildActivity(MyAdviseActivity.class, opened).setup().get();

        advise.findViewById(R.id.tv_my_advise_commit).performClick();
        waitForToast("反馈内容不能为空！");
        assertFalse(advise.isFinishing());

        ((EditText) advise.findViewById(R.id.et_my_advise_context)).setText("送货太慢了");
        advise.findViewById(R.id.tv_my_advise_commit).performClick();
        waitForToast("提交成功");
        assertTrue(advise.isFinishing());
        // The server is expected to hold exactly the sent text followed by a newline.
        assertEquals("送货太慢了\n", get("http://shop.example/admin/feedback?token=" + token));
    }
}
