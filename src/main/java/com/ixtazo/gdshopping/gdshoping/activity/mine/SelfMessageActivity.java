/*
 * Shows and edits the logged-in user's profile: avatar, nickname, sex and phone. onCreate finds
 * the views (initView then starts a GET for the profile under request code 0), wires the click
 * handlers and builds the album picker style. A successful response is parsed into selfMsgBean and
 * copied into the views by initData. Picking an avatar from the album or camera stores a
 * downsampled copy in mBitmap and previews it. Save sends a POST under request code 1 with the
 * encoded avatar, sex and name, and a spinner is shown only around that request. Both responses
 * treat code 251 as an expired login: they clear the saved token and post CommonEvent(3).
 */
package com.ixtazo.gdshopping.gdshoping.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.BaseActivity;
import com.ixtazo.gdshopping.gdshoping.bean.SelfMsgBean;
import com.ixtazo.gdshopping.gdshoping.utils.CommonEvent;
import com.ixtazo.gdshopping.gdshoping.utils.CommonRequest;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.view.MySimpleDialog;
import com.ixtazo.gdshopping.gdshoping.view.SpinnerProgressDialog;
import com.squareup.picasso.Picasso;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumListener;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.nohttp.RequestMethod;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfMessageActivity extends BaseActivity {


    private ImageView iv_back;
    private TextView tv_save;

    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 5;
    /**
     * 相册结果
     */
    private static final int PHOTO_REQUEST_GALLERY = 1;
    /**
     * 照相获取图片
     */
    private static final int PHOTO_REQUEST_CAREMA = 2;
    private static final int SUCCESSCODE = 110;
    /**
     * 支持裁剪时，裁剪图片的结果
     */
    private static final int PHOTO_REQUEST_CUT = 3;
    private String mPublicPhotoPath;
    private static final String PHOTO_FILE_NAME = "niaho";
    private File tempFile;
    private static final int REQUEST_CODE_PICK_IMAGE = 4;
    private CircleImageView iv_head;
    private TextView tv_head;
    private TextView tv_sex;
    private EditText et_smart_name;
    private SpinnerProgressDialog mProgressDialog;
    private TextView tvSelfMsgPhone;
    /**
     * Downsampled avatar picked in this screen. It stays null until the album or camera returns,
     * and editUserInf encodes it as the img field.
     */
    private Bitmap mBitmap;
    private String mPath;
    /**
     * Filled only by the response to request 0; initData reads it, so initData must run only after
     * that parse.
     */
    private SelfMsgBean selfMsgBean;
    /**
     * Built in InitOther and read only when the album button is clicked, so it is set before any
     * picker opens.
     */
    private Widget mWidget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView; Android throws if a window feature is requested after
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_self_message);
        // Order matters: initView looks up the views and then starts the profile fetch, so the
        // views exist before initData can fill them.
        initView();
        initEvent();
        InitOther();
    }


    /**
     * 初始化控件
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back_self_message);
        tv_save = (TextView) findViewById(R.id.tv_save_self_message);
        tv_head = (TextView) findViewById(R.id.tv_head_self_message);
        iv_head = (CircleImageView) findViewById(R.id.iv_head_self_message);
        et_smart_name = (EditText) findViewById(R.id.et_smart_name_self_message);
        tv_sex = (TextView) findViewById(R.id.tv_sex_self_message);
        tvSelfMsgPhone = (TextView) findViewById(R.id.tv_self_msg_phone);

        getNetData();
    }

    private void initData() {
        // Assumes data.userinf is present whenever the server code is 1; img is a path relative to
        // the host prefixed on the next line.
        String imgUrl = selfMsgBean.data.userinf.img;
        // While loading, Picasso shows ic_mine_head; if the load fails it shows ic_title_photo.
        Picasso.with(this)
                .load("http://www.shop-app.example/" + imgUrl)
                .error(R.mipmap.ic_title_photo)
                .placeholder(R.mipmap.ic_mine_head).into(iv_head);
        et_smart_name.setText(selfMsgBean.data.userinf.name);
        tv_sex.setText(selfMsgBean.data.userinf.sex);
        tvSelfMsgPhone.setText(selfMsgBean.data.userinf.phone);
    }

    /**
     * 设置相关事件
     */
    private void initEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Saving sends whatever the fields hold now, including an avatar only if one was picked in
        // this screen.
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editUserInf();
            }
        });

        // Both the avatar label and the avatar image open the same photo-source dialog.
        tv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDialogChoicePhoto();
            }
        });

        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDialogChoicePhoto();
            }
        });

        tv_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDialogChoiceSex();
            }
        });
    }

    /**
     * 上传个人信息
     */
    private void editUserInf() {
        String token = Utils.getString(this, "token", "");
        // An empty token means not logged in, so no request is sent and the user is asked to log
        // in again.
        if (!token.isEmpty()) {

            // If no new avatar was picked, mBitmap is still null and is passed to the encoder as
            // is.
            String img = Utils.bitmapToBase64(mBitmap);

            // The sex text is the label set from a string resource by the sex dialog, so the
            // server receives that displayed text.
            String sex = tv_sex.getText().toString().trim();
            String name = et_smart_name.getText().toString().trim();


            // The second argument, 1, is the request code that onRequestStart, onRequestFinish and
            // onRequestSucceed switch on to handle this save.
            CommonRequest editUserInfRequest = new CommonRequest("https://www.shop-app.example/public/index.php/edituserinf", 1, RequestMethod.POST);
            editUserInfRequest.add("token", token);
            editUserInfRequest.add("img", img);
            editUserInfRequest.add("sex", sex);
            editUserInfRequest.add("name", name);


            addRequest(editUserInfRequest);
        } else {
            Utils.toastUtil.showToast(this, "请您重新登录");
        }
    }

    /**
     * dialog 选择 sex
     */
    private void clickDialogChoiceSex() {
        // A new bottom-anchored dialog is built on each click. Its three buttons set the sex text
        // or just close it.
        final MySimpleDialog dialog = new MySimpleDialog(this, R.style.myDialog, R.layout.dialog_sex_title);
        Window window = dialog.getWindow();

        window.setGravity(Gravity.BOTTOM);
        dialog.show();

        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel_sex);
        TextView tvMan = (TextView) dialog.findViewById(R.id.tv_man_sex);
        TextView tvWoman = (TextView) dialog.findViewById(R.id.tv_woman_sex);

        tvMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sex.setText(R.string.sexMan);
                dialog.dismiss();
            }
        });

        tvWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sex.setText(R.string.sexWoman);
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    /**
     * 获取信息
     */
    public void getNetData() {
        String token = Utils.getString(this, "token", "");
        if (!token.isEmpty()) {
            // Request code 0: the profile fetch. It shows no spinner because onRequestStart and
            // onRequestFinish act only on code 1.
            CommonRequest selfMsgRequest = new CommonRequest("https://www.shop-app.example/public/index.php/getuserinf", 0, RequestMethod.GET);
            selfMsgRequest.add("token", token);

            addRequest(selfMsgRequest);
        } else {
            Utils.toastUtil.showToast(this, "请先登录");
        }
    }

    @Override
    protected void onRequestSucceed(int what, String response) {

        switch (what) {

            case 0:
                // fastjson maps the whole body onto SelfMsgBean. Code 1 fills the views, 251
                // forces re-login and anything else shows a failure toast.
                selfMsgBean = JSON.parseObject(response, SelfMsgBean.class);
                int code0 = selfMsgBean.code;
                if (code0 == 1) {
                    initData();
                } else if (code0 == 251) {
                    Utils.toastUtil.showToast(this, "请重新登录");
                    // Clearing the token makes later getNetData or editUserInf calls stop at their
                    // empty-token check; CommonEvent(3) tells EventBus subscribers that the login
                    // ended.
                    Utils.setString(this, "token", "");
                    EventBus.getDefault().post(new CommonEvent(3));
                } else {
                    Utils.toastUtil.showToast(this, "获取数据失败");
                }
                break;

            case 1:
                try {
                    // Only the code is needed here, so the body is read with org.json. A malformed
                    // body throws JSONException and is reported as a save failure.
                    JSONObject jsonObject = new JSONObject(response);
                    int code1 = jsonObject.getInt("code");
                    if (code1 == 1) {
                        Utils.toastUtil.showToast(this, "保存成功");
                        // CommonEvent(4) lets other screens know the profile was saved.
                        EventBus.getDefault().post(new CommonEvent(4));
                    } else if (code1 == 251) {
                        Utils.toastUtil.showToast(this, "请重新登录");
                        Utils.setString(this, "token", "");
                        EventBus.getDefault().post(new CommonEvent(3));
                    } else {
                        Utils.toastUtil.showToast(this, "保存失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.toastUtil.showToast(this, "保存失败");
                }
                break;

        }
    }

    @Override
    protected void onRequestStart(int what) {
        switch (what) {
            case 1:
                // A new dialog is stored in the field for each save, so onRequestFinish can
                // dismiss it when the same request finishes.
                mProgressDialog = new SpinnerProgressDialog(this);
                mProgressDialog.show();
                break;
        }
    }

    @Override
    protected void onRequestFinish(int what) {
        switch (what) {
            case 1:
                mProgressDialog.dismiss();
                break;
        }
    }

    private void clickDialogChoicePhoto() {
        final MySimpleDialog dialog = new MySimpleDialog(this, R.style.myDialog, R.layout.dialog_photo_title);
        Window window = dialog.getWindow();

        window.setGravity(Gravity.BOTTOM);
        dialog.show();


        // dialog相关按钮
        TextView cancelButton = (TextView) dialog.findViewById(R.id.tv_cancle);
        TextView localButton = (TextView) dialog.findViewById(R.id.tv_Local);
        TextView cameraButton = (TextView) dialog.findViewById(R.id.tv_Camera);

        // 本地相册
        localButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Single-choice picker with an in-picker camera, two columns and the style from
                // mWidget. Request code 200 only comes back to this listener, which ignores it.
                Album.image(SelfMessageActivity.this) // 选择图片。
                        .singleChoice()
                        .requestCode(200)
                        .camera(true)
                        .columnCount(2) // 横向数量。
                        .widget(mWidget)
                        .listener(new AlbumListener<ArrayList<AlbumFile>>() { // 监听。
                            @Override
                            public void onAlbumResult(int requestCode, @NonNull ArrayList<AlbumFile> result) {

                                // In single-choice mode the first entry is the picked image.
                                AlbumFile albumFile = result.get(0);
                                mPath = albumFile.getPath();

                                // The downsampled bitmap is kept for upload. The preview below is
                                // loaded separately by Picasso from the file, fitted and
                                // center-cropped to the view.
                                mBitmap = decodeAvatar(mPath);

                                Picasso.with(SelfMessageActivity.this).load("file:///" + mPath)
                                        .fit().centerCrop().into(iv_head);
                            }

                            @Override
                            public void onAlbumCancel(int requestCode) {

                            }
                        })
                        .start();

            }
        });


        //本地拍照
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The camera result is the captured photo's file path. Only mBitmap and the
                // preview are updated; mPath keeps the last album pick.
                Album.camera(SelfMessageActivity.this)
                        .image()
                        .requestCode(PHOTO_REQUEST_CAREMA)
                        .listener(new AlbumListener<String>() {
                            @Override
                            public void onAlbumResult(int requestCode, @NonNull String result) {

                                mBitmap = decodeAvatar(result);

                                Picasso.with(SelfMessageActivity.this).load("file:///" + result).fit().centerCrop().into(iv_head);


                            }

                            @Override
                            public void onAlbumCancel(int requestCode) {

                            }
                        })
                        .start();
            }
        });
        //取消事件
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void InitOther() {
        // A dark-themed picker style with white status, tool and navigation bars and white
        // buttons, passed to the album picker through widget(mWidget).
        mWidget = Widget.newDarkBuilder(this)
                .title("就是选照片")
                .statusBarColor(Color.WHITE)
                .toolBarColor(Color.WHITE)
                .navigationBarColor(Color.WHITE)
                .mediaItemCheckSelector(Color.BLUE, Color.GREEN) // 图片或者视频选择框的选择和未选择的颜色。
                .bucketItemCheckSelector(Color.RED, Color.YELLOW) // 相册目录选择条目的选择和未选择的颜色。
                .buttonStyle( // 配置按钮的样式。
                        Widget.ButtonStyle.newLightBuilder(this)
                                .setButtonSelector(Color.WHITE, Color.WHITE)
                                .build())
                .build();
    }

    /**
     * 按头像大小缩小解码, 不把整张原图读进内存
     *
     * @param path 图片路径
     */
    private Bitmap decodeAvatar(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // In this bounds-only pass decodeFile allocates no pixels; it just fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // 头像最大显示 72dp, 短边留够约 300 像素
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 300);
        options.inJustDecodeBounds = false;
        // Second pass with real pixels at the reduced size. If the file cannot be decoded, the
        // sample size falls back to 1 and this returns null.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * <p>裁剪图片</p>
     *
     * @param uri 已经选择的图片Uri
     */
    private void crop(Uri uri) {
        // Asks a system crop activity for a square 1:1 crop scaled to 100x100 JPEG. With
        // return-data, the bitmap comes back in the result intent's extras under request code
        // PHOTO_REQUEST_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100); // 输出图片大小
        intent.putExtra("outputY", 100);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true); // 关闭人脸识别
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }


}
