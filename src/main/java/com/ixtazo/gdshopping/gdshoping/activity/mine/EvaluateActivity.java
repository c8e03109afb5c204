/*
 * Lets the user rate a purchased product, write a review and attach up to three cropped pictures,
 * then posts them in one request. Tapping a picture slot stores its number in mType and opens a
 * bottom dialog. The gallery or camera image goes to a square crop screen, and the crop result
 * comes back through onActivityResult to initPictureToImg, which fills that slot and keeps
 * bitmapList in slot order. Publishing needs text and at least one picture, and the request
 * callbacks show the progress dialog and handle the server code.
 */
package com.ixtazo.gdshopping.gdshoping.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.hedgehog.ratingbar.RatingBar;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.BaseActivity;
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
import com.yanzhenjie.durban.Controller;
import com.yanzhenjie.durban.Durban;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateActivity extends BaseActivity {
    private ImageView ivBackEvaluate;
    private TextView ivPublishEvaluate;
    private ImageView ivEvaluateGoodsPicture;
    private TextView tvEvaluateGoodsName;
    private RatingBar ratingbarEvaluateGoodsStar;
    private EditText etEvaluateContentText;
    private ImageView ivEvaluatePictureOne;
    private ImageView ivEvaluatePictureTwo;
    private ImageView ivEvaluatePictureThree;
    private SpinnerProgressDialog mProgressDialog;
    /**
     * Slot (1, 2 or 3) whose picture is being chosen; it is read only when the crop result
     * arrives, so the last tapped slot receives the image.
     */
    private int mType = 0;
    private int mloaclType = 0;
    private List<String> albumPathList;
    private List<String> cameraPathList;
    private String mPath;
    /**
     * Decoded crops per slot; the same objects are placed into bitmapList.
     */
    private Bitmap mBitmap1;
    private Bitmap mBitmap2;
    private Bitmap mBitmap3;
    /**
     * True until the matching slot is first filled; decides whether initPictureToImg appends to
     * bitmapList or replaces the entry at that slot's index.
     */
    private boolean firstTimeOne = true;
    private boolean firstTimeTwo = true;
    private boolean firstTimeThree = true;
    /**
     * Last rating from the listener, truncated to int; stays 0 until the user touches the bar.
     */
    private int starNum;
    private int finalStarNum;
    /**
     * Bitmaps to upload, where index i holds slot i+1, because slot 2 and slot 3 only become
     * visible after the slot before them is filled.
     */
    private List<Bitmap> bitmapList;
    /**
     * Reused buffer, cleared on every getBase64String call.
     */
    private List<String> imgBase64;
    private boolean hasImg = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_evaluate);
        initView();
        initEvent();
    }

    private void initView() {
        ivBackEvaluate = (ImageView) findViewById(R.id.iv_back_evaluate);
        ivPublishEvaluate = (TextView) findViewById(R.id.iv_publish_evaluate);
        ivEvaluateGoodsPicture = (ImageView) findViewById(R.id.iv_evaluate_goods_picture);
        tvEvaluateGoodsName = (TextView) findViewById(R.id.tv_evaluate_goods_name);
        ratingbarEvaluateGoodsStar = (RatingBar) findViewById(R.id.ratingbar_evaluate_goods_star);
        // Shows five stars by default; starNum stays 0 here, and publishing maps 0 to 5, so the
        // shown and sent ratings match.
        ratingbarEvaluateGoodsStar.setStar(5.0f);
        etEvaluateContentText = (EditText) findViewById(R.id.et_evaluate_content_text);
        ivEvaluatePictureOne = (ImageView) findViewById(R.id.iv_evaluate_picture_one);
        ivEvaluatePictureTwo = (ImageView) findViewById(R.id.iv_evaluate_picture_two);
        ivEvaluatePictureThree = (ImageView) findViewById(R.id.iv_evaluate_picture_three);
        // Hidden slots take no taps, so pictures can only be added in order 1, 2, 3.
        ivEvaluatePictureTwo.setVisibility(View.INVISIBLE);
        ivEvaluatePictureThree.setVisibility(View.INVISIBLE);
        imgBase64 = new ArrayList<>();
        bitmapList = new ArrayList<>();
        // The "img" extra is a path relative to the shop host; RGB_565 uses 2 bytes per pixel
        // instead of 4, and light gray shows while loading and on error.
        Picasso.with(this).load("http://www.shop.example/"+getIntent().getStringExtra("img")).config(Bitmap.Config.RGB_565).placeholder(R.color.colorLightGray).error(R.color.colorLightGray).into(ivEvaluateGoodsPicture);
        tvEvaluateGoodsName.setText(getIntent().getStringExtra("name"));
    }

    private void initEvent() {
        // 返回
        ivBackEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EvaluateActivity.this.finish();
            }
        });

        // 点击图片1 提出对话框
        ivEvaluatePictureOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mType = 1;
                clickDialogChoicePhoto();
            }
        });
        // 点击图片2 提出对话框
        ivEvaluatePictureTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mType = 2;
                clickDialogChoicePhoto();
            }
        });
        // 点击图片3 提出对话框
        ivEvaluatePictureThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mType = 3;
                clickDialogChoicePhoto();
            }
        });

        // 星星的点击事件
        ratingbarEvaluateGoodsStar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // The cast drops the fraction, e.g. a rating of 3.5 is stored as 3.
                starNum = (int) RatingCount;
            }
        });

        // 发布评价
        ivPublishEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = Utils.getString(EvaluateActivity.this, "token", "");
                // A rating never changed from the default (starNum 0) is sent as 5; any other
                // value is sent as is.
                if (starNum == 0) {
                    finalStarNum = 5;
                } else {
                    finalStarNum = starNum;
                }
                String evaluateContent = etEvaluateContentText.getText().toString();
                // Text is checked before pictures, so an empty review with no pictures shows only
                // the "write a review" toast.
                if (!evaluateContent.isEmpty()) {
                    if (!bitmapList.isEmpty()) {
                        String goodsId = getIntent().getStringExtra("goodsid");
                        String ordernumber = getIntent().getStringExtra("ordernumber");
                        // Request id 0 is the case handled by the request callbacks below.
                        CommonRequest upEvaluateRequest = new CommonRequest("https://www.shop.example/public/index.php/addComment", 0, RequestMethod.POST);
                        upEvaluateRequest.add("token", token);
                        upEvaluateRequest.add("goodsId", goodsId);
                        upEvaluateRequest.add("ordernumber", ordernumber);
                        upEvaluateRequest.add("content", evaluateContent);
                        // All selected pictures go in one field as a JSON array of Base64 strings.
                        upEvaluateRequest.add("pic", getBase64String());
                        upEvaluateRequest.add("star", finalStarNum);
                        addRequest(upEvaluateRequest);
                    } else {
                        Utils.toastUtil.showToast(EvaluateActivity.this, "请选择图片");
                    }
                } else {
                    Utils.toastUtil.showToast(EvaluateActivity.this, "请填写评论");
                }
            }
        });
    }

    @Override
    protected void onRequestSucceed(int what, String response) {
        switch (what) {
            case 0:
                try {
                    JSONObject mObject = new JSONObject(response);
                    int code = mObject.getInt("code");
                    if (code == 1) {
                        finish();
                        Utils.toastUtil.showToast(this, "评论成功");
                        EventBus.getDefault().post(new CommonEvent(22));
                    } else if (code == 251) {
                        Utils.toastUtil.showToast(this, mObject.getString("message"));
                        Utils.setString(this, "token", "");
                        EventBus.getDefault().post(new CommonEvent(3));
                    } else {
                        Utils.toastUtil.showToast(this, "加载数据失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRequestStart(int what) {
        switch (what) {
            case 0:
                mProgressDialog = new SpinnerProgressDialog(this);
                mProgressDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRequestFinish(int what) {
        switch (what) {
            case 0:
                // Relies on onRequestStart having created the dialog for this id.
                mProgressDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRequestFailed(int what, String response) {
        // The null check lets a failure be handled even if no dialog was created.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        Utils.toastUtil.showToast(this, "请求失败");
    }

    /**
     * Converts bitmapList in order with Utils.bitmapToBase64 and serializes the list with
     * fastjson, giving a string like ["aaa","bbb"] for two pictures.
     */
    private String getBase64String() {
        imgBase64.clear();
        for (int i=0; i<bitmapList.size(); i++) {
            String str = Utils.bitmapToBase64(bitmapList.get(i));
            imgBase64.add(str);
        }
        String img = JSONArray.toJSON(imgBase64).toString();
        return img;
    }

    /**
     * Bottom dialog offering gallery, camera or cancel; both picture paths end in pictureCrop, and
     * cancelling leaves every slot unchanged.
     */
    private void clickDialogChoicePhoto() {
        final MySimpleDialog dialog = new MySimpleDialog(EvaluateActivity.this, R.style.myDialog, R.layout.dialog_photo_title);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();
        TextView cancelButton = (TextView) dialog.findViewById(R.id.tv_cancle);
        TextView localButton = (TextView) dialog.findViewById(R.id.tv_Local);
        TextView cameraButton = (TextView) dialog.findViewById(R.id.tv_Camera);
        localButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh list each time, so paths from an earlier pick are not sent to the
                // cropper again.
                albumPathList = new ArrayList<>();
                dialog.dismiss();
                Album.image(EvaluateActivity.this) // 选择图片。
                        .singleChoice()
                        .requestCode(200)
                        .camera(true)
                        .columnCount(3)
                        .listener(new AlbumListener<ArrayList<AlbumFile>>() {
                            @Override
                            public void onAlbumResult(int requestCode, @NonNull ArrayList<AlbumFile> result) {
                                // Single-choice mode, so this usually adds one path.
                                for (int i=0;i<result.size();i++) {
                                    AlbumFile albumFile = result.get(i);
                                    String albumPath = albumFile.getPath();
                                    albumPathList.add(albumPath);
                                }
                                pictureCrop(albumPathList);
                            }

                            @Override
                            public void onAlbumCancel(int requestCode) {

                            }
                        })
                        .start();
            }
        });
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new list per capture, holding only the photo just taken.
                cameraPathList = new ArrayList<>();
                dialog.dismiss();
                Album.camera(EvaluateActivity.this)
                        .image()
                        .requestCode(2)
                        .listener(new AlbumListener<String>() {
                            @Override
                            public void onAlbumResult(int requestCode, @NonNull String result) {
                                cameraPathList.add(result);
                                // 处理拍照的图片。
                                pictureCrop(cameraPathList);
                            }

                            @Override
                            public void onAlbumCancel(int requestCode) {
                                // 用户取消拍照时回调。
                            }
                        })
                        .start();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens a square crop screen with scale gestures for the given paths, with output at most
     * 200x200 PNG at quality 90; request code 200 is the one onActivityResult handles.
     */
    private void pictureCrop(List<String> imagePathList) {
        Durban.with(this)
                // 设置图片标题
                .title("裁剪")
                .statusBarColor(ContextCompat.getColor(this, R.color.middleBlue)) // 设置状态栏颜色
                .toolBarColor(ContextCompat.getColor(this, R.color.middleBlue)) // 设置Toolbar颜色
                .navigationBarColor(ContextCompat.getColor(this, R.color.middleBlue)) // 设置MenuBar颜色
                .inputImagePaths((ArrayList<String>) imagePathList)
                // 最大输出的宽、高分辨率，即裁剪的最大尺寸
                .maxWidthHeight(200, 200)
                // 设置裁剪框的宽高比例
                .aspectRatio(1, 1)
                // 输出格式
                .compressFormat(Durban.COMPRESS_PNG).compressQuality(90)
                // 手势
                .gesture(Durban.GESTURE_SCALE)
                .controller(
                        Controller.newBuilder()
                                .enable(false)
                                .rotation(false)
                                .rotationTitle(true)
                                .scale(true)
                                .scaleTitle(true)
                                .build())
                .requestCode(200)
                // 启动
                .start();
    }

    /**
     * Only request code 200 is handled; a cancelled or failed crop shows a toast and leaves every
     * slot and bitmapList unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 200:
                if (resultCode == RESULT_OK) {
                    List<String> pathList = Durban.parseResult(data);
                    // One image is cropped at a time, so only the first result path is used.
                    String picturePath = pathList.get(0);
                    initPictureToImg(picturePath);
                } else {
                    Utils.toastUtil.showToast(this, "剪切失败");
                }
                break;
        }
    }

    /**
     * Decodes the cropped file into a bitmap for upload and separately loads it into the slot
     * chosen by mType. The first fill of slot 1 or slot 2 reveals the next slot with an add icon
     * and appends the bitmap. A refill replaces the entry at that index, e.g. refilling slot 1
     * when the list is [b1, b2] gives [b1', b2].
     */
    private void initPictureToImg(String picturePath) {
            if (mType == 1) {
                mBitmap1 = BitmapFactory.decodeFile(picturePath);
                Picasso.with(getApplication())
                        .load("file:///" + picturePath)
                        .into(ivEvaluatePictureOne);
                if (firstTimeOne) {
                    ivEvaluatePictureTwo.setVisibility(View.VISIBLE);
                    ivEvaluatePictureTwo.setImageResource(R.mipmap.ic_add_picture);
                    bitmapList.add(mBitmap1);
                } else {
                    bitmapList.remove(0);
                    bitmapList.add(0,mBitmap1);
                }
                firstTimeOne = false;
            } else if (mType == 2) {
                mBitmap2 = BitmapFactory.decodeFile(picturePath);
                Picasso.with(getApplication())
                        .load("file:///" + picturePath)
                        .into(ivEvaluatePictureTwo);
                if (firstTimeTwo) {
                    ivEvaluatePictureThree.setVisibility(View.VISIBLE);
                    ivEvaluatePictureThree.setImageResource(R.mipmap.ic_add_picture);
                    bitmapList.add(mBitmap2);
                } else {
                    bitmapList.remove(1);
                    bitmapList.add(1,mBitmap2);
                }
                firstTimeTwo = false;
            } else if (mType == 3) {
                mBitmap3 = BitmapFactory.decodeFile(picturePath);
                Picasso.with(getApplication())
                        .load("file:///" + picturePath)
                        .into(ivEvaluatePictureThree);
                // Slot 3 is the last one, so no further slot is revealed.
                if (firstTimeThree) {
                    bitmapList.add(mBitmap3);
                    firstTimeThree = false;
                } else {
                    bitmapList.remove(2);
                    bitmapList.add(2,mBitmap3);
                }
            }
    }

    /**
     * Builds a dark-based album Widget style with a title, white status, tool and navigation bars,
     * coloured check selectors and white buttons.
     */
    private void InitOther() {
        Widget.newDarkBuilder(this)
                .title("选取照片") // Title.
                .statusBarColor(Color.WHITE) // StatusBar color.
                .toolBarColor(Color.WHITE) // Toolbar color.
                .navigationBarColor(Color.WHITE)
                .mediaItemCheckSelector(Color.BLUE, Color.GREEN) // Select box selector.
                .bucketItemCheckSelector(Color.RED, Color.YELLOW) // Select box selector in bucket list.
                .buttonStyle(
                        Widget.ButtonStyle.newLightBuilder(this) // Use Light or Dark style.
                                .setButtonSelector(Color.WHITE, Color.WHITE) // Button selector.
                                .build()
                )
                .build();
    }
}
