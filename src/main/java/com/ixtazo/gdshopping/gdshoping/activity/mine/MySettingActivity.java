/*
 * Shows the account settings screen: the user's photo and name from the launching Intent, the
 * current cache size, and rows that open the profile, address and about screens. Clearing the
 * cache and logging out each go through a confirm dialog built from the same layout, and only its
 * OK button acts. Logout blanks the stored token, posts a CommonEvent to the default EventBus,
 * resets the header and closes the screen. Cache cleaning reruns getCatchSize so the label shows
 * the new size.
 */
package com.ixtazo.gdshopping.gdshoping.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.BaseActivity;
import com.ixtazo.gdshopping.gdshoping.utils.CommonEvent;
import com.ixtazo.gdshopping.gdshoping.utils.DataCleanManager;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.view.MySimpleDialog;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

public class MySettingActivity extends BaseActivity {

    private ImageView iv_back_setting;
    private CircleImageView civSettingPhoto;
    private TextView tv_user_name_setting;
    private TextView tv_receiver_address_setting;
    private TextView tv_about_mine_setting;
    private TextView tv_clean_catch_setting;
    private TextView tv_exit_setting,tvMySettingCatchSize;
    /**
     * Last size text read from DataCleanManager; it stays null until a read succeeds and keeps its
     * old value if a later read throws.
     */
    private String catchSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_setting);
        // initView must come before initEvent, because the listeners are attached to the views it
        // looks up.
        initView();
        initEvent();
    }

    private void initView() {
        iv_back_setting = (ImageView) findViewById(R.id.iv_back_setting);
        civSettingPhoto = (CircleImageView) findViewById(R.id.civ_setting_photo);
        tv_user_name_setting = (TextView) findViewById(R.id.tv_user_name_setting);
        tv_receiver_address_setting = (TextView) findViewById(R.id.tv_receiver_address_setting);
        tv_about_mine_setting = (TextView) findViewById(R.id.tv_about_mine_setting);
        tv_clean_catch_setting = (TextView) findViewById(R.id.tv_clean_catch_setting);
        tv_exit_setting = (TextView) findViewById(R.id.tv_exit_setting);
        tvMySettingCatchSize = (TextView) findViewById(R.id.tv_my_setting_catch_size);

        // Both helpers write into the views found above, so they run only after every
        // findViewById.
        initViewData();
        getCatchSize();


    }

    private void initViewData() {
        // The "img" extra is appended to the base URL as a relative path. The head drawable is
        // shown while loading and when loading fails. RGB_565 drops alpha and uses two bytes per
        // pixel instead of the four used by ARGB_8888.
        Picasso.with(this).load("http://www.mall.example/"+getIntent().getStringExtra("img")).error(R.mipmap.ic_mine_head).placeholder(R.mipmap.ic_mine_head)
                .config(Bitmap.Config.RGB_565).into(civSettingPhoto);
        tv_user_name_setting.setText(getIntent().getStringExtra("name"));
    }

    private void getCatchSize() {

        try {
            // Exceptions are only printed, so after a failure the label falls back to whatever
            // catchSize held before.
            catchSize = DataCleanManager.getTotalCacheSize(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
        tvMySettingCatchSize.setText(catchSize);
    }

    private void initEvent() {
        iv_back_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_user_name_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MySettingActivity.this, SelfMessageActivity.class);
                startActivity(intent);
            }
        });

        tv_receiver_address_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MySettingActivity.this, AddressManageActivity.class);
                startActivity(intent);

            }
        });

        tv_about_mine_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MySettingActivity.this, AboutMeActivity.class);
                startActivity(intent);
            }
        });

        tv_clean_catch_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               clickDialogClean(view);
            }
        });

        tv_exit_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              clickDialogCancle(view);
            }
        });
    }

    public void clickDialogCancle(View v) {

        // The exit layout is reused as a generic confirm dialog; its prompt, OK and cancel texts
        // are set here after show().
        final MySimpleDialog dialog = new MySimpleDialog(MySettingActivity.this, R.style.myDialog, R.layout.dialog_exit_setting);
        dialog.show();
        TextView tvCancel = (TextView) dialog.findViewById(R.id.dialog_cancle_textView);
        TextView tvOk = (TextView) dialog.findViewById(R.id.dialog_ok_textView);
        TextView tvOne = (TextView) dialog.findViewById(R.id.dialog_one_textView);
        tvOne.setText("是否退出当前账号？");
        tvOk.setText("确定");
        tvCancel.setText("取消");
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The session is dropped by overwriting the stored token with an empty string; the
                // header is then reset on screen before the activity closes.
                Utils.setString(MySettingActivity.this,"token","");
                // Notifies subscribers on the default EventBus with a CommonEvent carrying code 3;
                // how they respond is up to each subscriber.
                EventBus.getDefault().post(new CommonEvent(3));
                Picasso.with(MySettingActivity.this).load(R.mipmap.ic_mine_head).config(Bitmap.Config.RGB_565).into(civSettingPhoto);
                tv_user_name_setting.setText("用户昵称");
                Utils.toastUtil.showToast(MySettingActivity.this,"已注销");
                finish();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    public void clickDialogClean(View v) {

        final MySimpleDialog dialog = new MySimpleDialog(MySettingActivity.this, R.style.myDialog, R.layout.dialog_exit_setting);
        dialog.show();
        TextView tvCancel = (TextView) dialog.findViewById(R.id.dialog_cancle_textView);
        TextView tvOk = (TextView) dialog.findViewById(R.id.dialog_ok_textView);
        TextView tvOne = (TextView) dialog.findViewById(R.id.dialog_one_textView);
        tvOne.setText("是否清除全部缓存？");
        tvOk.setText("确定");
        tvCancel.setText("取消");
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two clean calls run in this order, and then getCatchSize reads the size
                // again so the label shows what remains; all of this runs inside the click
                // handler.
                DataCleanManager.cleanInternalCache(MySettingActivity.this);
                DataCleanManager.clearAllCache(MySettingActivity.this);
                getCatchSize();
                // The dialog closes only after the size label has been refreshed.
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
