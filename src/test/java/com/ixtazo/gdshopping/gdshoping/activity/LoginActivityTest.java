package com.ixtazo.gdshopping.gdshoping.activity;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.ShopTestCase;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ShopTestCase {

    @Test
    public void emptyOrMalformedPhoneIsRefused() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tv_login_get_num).performClick();
        assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_login_phone_num)).setText("12345678901");
        login.findViewById(R.id.tv_login_get_num).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        // Refused input starts no countdown, so the button stays usable.
        assertTrue(login.findViewById(R.id.tv_login_get_num).isEnabled());
    }

    @Test
    public void logInFromTheMineTabWithTheSmsCode() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The Cart tab is opened before Mine so that its fragment exists; the empty-cart toast
        // awaited after login comes from it reloading.
        main.findViewById(R.id.main_car_linearLayout).performClick();
        main.findViewById(R.id.main_mine_linearLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final TextView mine = (TextView) main.findViewById(R.id.mine_click_login_textView);
        mine.performClick();
        final LoginActivity login = next(main, LoginActivity.class);

        final String phone = newPhone();
        ((EditText) login.findViewById(R.id.et_login_phone_num)).setText(phone);
        Button getCode = (Button) login.findViewById(R.id.tv_login_get_num);
        getCode.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click starts a 60-second countdown shown on the button, which stays disabled until
        // the countdown ends.
        assertEquals("60s", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        // The code is in the shop's outbox once the app's dengindex request has reached it.
        final String[] sent = new String[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    sent[0] = get("http://shop.example/admin/sms?phone=" + phone);
                    return true;
                } catch (IOException e) {
                    return false;
                }
            }
        });
        String code = sent[0];

        EditText codeField = (EditText) login.findViewById(R.id.et_login_set_num);
        // Appending a digit makes a code that cannot match the one sent.
        codeField.setText(code + "0");
        // Until dengindex has answered, the app asks for a code first ("请获取验证码").
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A click that toasts at once is the app's local refusal; the loop ends on the
                // first click that shows no toast synchronously, which is the one whose request
                // reached the server.
                int toasts = ShadowToast.shownToastCount();
                login.findViewById(R.id.tv_login_log).performClick();
                return ShadowToast.shownToastCount() == toasts;
            }
        });
        waitForToast("验证码错误或过期，请重新发送验证码");
        // A wrong code keeps the user on the screen.
        assertFalse(login.isFinishing());

        codeField.setText(code);
        login.findViewById(R.id.tv_login_log).performClick();
        // Mine shows the new user (named by phone), the Cart reloads the (empty) cart.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return phone.equals(mine.getText().toString()) && ShadowToast.showedToast("您的购物车中还没有商品");
            }
        });
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertTrue(login.isFinishing());
        // The server must map the token the app stored back to this phone.
        String token = Utils.getString(login, "token", "");
        assertTrue(get(API + "getuserinf?token=" + token).contains("\"phone\":\"" + phone + "\""));

        // Running the paused clock for the full 60 seconds ends the countdown and restores both
        // the label and the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
    }
}
