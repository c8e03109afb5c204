/*
 * Shows the receiver address layout with the title bar removed and has no other logic.
 */
package com.ixtazo.gdshopping.gdshoping.activity.mine;

import android.os.Bundle;
import android.view.Window;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.BaseActivity;

public class ReceiverAddressActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_receiver_address);
    }
}
