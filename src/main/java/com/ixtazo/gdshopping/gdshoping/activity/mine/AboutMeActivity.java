/*
 * Shows an about-us screen from the activity_about_me layout; its only behaviour is a back icon
 * that finishes the activity.
 */
package com.ixtazo.gdshopping.gdshoping.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.BaseActivity;

/**
 * 关于我们
 */
public class AboutMeActivity extends BaseActivity
{
    //返回
    private ImageView ivBackAboutMe;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, since window features cannot be requested after content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about_me);
        ivBackAboutMe = (ImageView) findViewById(R.id.iv_back_about_me);
        //监听
        ivBackAboutMe.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //销毁此界面
                finish();
            }
        });
    }
}
