/*
 * Shows the tracking page for the parcel number passed in the "expressnum" extra inside a WebView,
 * with a back button that closes the screen.
 */
package com.ixtazo.gdshopping.gdshoping.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.BaseActivity;

public class LookWuliuActivity extends BaseActivity {
    private ImageView ivBackLookWuLiu;
    private WebView webLoolWuLiu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_wuliu);
        initView();
    }

    private void initView() {
        ivBackLookWuLiu = (ImageView) findViewById(R.id.iv_back_look_wu_liu);
        ivBackLookWuLiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LookWuliuActivity.this.finish();
            }
        });
        webLoolWuLiu = (WebView) findViewById(R.id.web_lool_wu_liu);
        String expressnum = getIntent().getStringExtra("expressnum");
        // The number is appended as is, so a missing extra puts the text "null" into the query.
        webLoolWuLiu.loadUrl("https://m.kuaidi100.com/result.jsp?nu="+expressnum);

    }

}
