/*
 * Displays the refund submission layout and does nothing else; the order list opens it from an
 * order's refund action.
 */
package com.ixtazo.gdshopping.gdshoping.activity.mine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixtazo.gdshopping.gdshoping.R;

public class BackMoneySubmitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_money_submit);
    }
}
