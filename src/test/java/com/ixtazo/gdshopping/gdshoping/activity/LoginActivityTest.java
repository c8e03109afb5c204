package com.ixtazo.gdshopping.gdshoping.activity;

import android.widget.EditText;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.ShopTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        assertTrue(login.findViewById(R.id.tv_login_get_num).isEnabled());
    }
}
