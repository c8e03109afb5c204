/*
 * Drives the review form from start to end under Robolectric. A logged-in user with a received
 * order opens the to-review tab of the order screen, then meets the form's checks for missing text
 * and missing pictures. Three picture slots are filled, two from the album and one from the
 * camera, and each picture passes through the crop screen before the review is published. The
 * review is then read back from the server to check its text, star count, picture count and the
 * stored third picture. The helpers run in a fixed order: choose opens the picker dialog and the
 * album, and crop then takes the crop request the form started and hands its result back.
 */
package com.ixtazo.gdshopping.gdshoping.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hedgehog.ratingbar.RatingBar;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.ShopTestCase;
import com.ixtazo.gdshopping.gdshoping.fragment.MyOrderWaitPingFragment;
import com.yanzhenjie.album.AlbumActivity;
import com.yanzhenjie.durban.DurbanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics mode makes bitmaps hold real pixels, which the pixel checks on the third slot
 * and on the decoded stored picture depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EvaluateActivityTest extends ShopTestCase {

    @Test
    public void reviewWithStarsTextAndCroppedPicturesIsStored() throws Exception {
        String token = logIn();
        // Goods id 3 is the same id later used to query getCommentForGoods.
        receivedOrder(token, "3");
        // Two solid-colour pictures go in the public pictures folder; choose finds them in the
        // album by file name, and their colours tell the red and blue slots apart.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        writePicture(new File(dir, "red.png"), Color.RED);
        writePicture(new File(dir, "blue.png"), Color.BLUE);

        MyOrderActivity orders = Robolectric.setupActivity(MyOrderActivity.class);
        ((TabLayout) orders.findViewById(R.id.tl_my_order_tab)).getTabAt(3).select();
        final RecyclerView toEvaluate = (RecyclerView) waitTab(orders).getView().findViewById(R.id.rv_my_order_goods);
        waitForRows(toEvaluate, 1);
        // On this tab the row's pay-or-evaluate button opens EvaluateActivity, which next returns.
        row(toEvaluate, 0).findViewById(R.id.tv_item_order_pay_or_evaluate).performClick();
        EvaluateActivity form = next(orders, EvaluateActivity.class);
        View send = form.findViewById(R.id.iv_publish_evaluate);

        // Empty text is refused first; once text is set, the missing pictures are refused next,
        // before any star is chosen.
        send.performClick();
        waitForToast("请填写评论");
        ((EditText) form.findViewById(R.id.et_evaluate_content_text)).setText("很好用");
        send.performClick();
        waitForToast("请选择图片");
        ((RatingBar) form.findViewById(R.id.ratingbar_evaluate_goods_star)).getChildAt(3).performClick();

        pick(form, R.id.iv_evaluate_picture_one, "red.png");
        // Filling slot one reveals slot two, so the slots are filled in order.
        assertEquals(View.VISIBLE, form.findViewById(R.id.iv_evaluate_picture_two).getVisibility());

        form.findViewById(R.id.iv_evaluate_picture_two).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_Camera).performClick();
        // The camera option also goes through AlbumActivity, which itself starts the image-capture
        // intent.
        AlbumActivity camera = next(form, AlbumActivity.class);
        ShadowActivity.IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // Robolectric takes no photo, so the test writes a red picture to the EXTRA_OUTPUT file
        // before returning RESULT_OK.
        writePicture(new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.RED);
        shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // Crops the captured picture, which fills slot two.
        crop(form);
        // Slot three is picked twice, red then blue; the wait below sees blue, and the server
        // count of 3 shows the second pick replaced the first rather than adding a fourth picture.
        pick(form, R.id.iv_evaluate_picture_three, "red.png");
        pick(form, R.id.iv_evaluate_picture_three, "blue.png");
        final ImageView third = (ImageView) form.findViewById(R.id.iv_evaluate_picture_three);
        waitForPicture(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return third.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) third.getDrawable()).getBitmap().getPixel(5, 5) == Color.BLUE;
            }
        });

        // The adapter is kept so the wait below can see that the order list was given a new
        // adapter after publishing.
        final RecyclerView.Adapter<?> before = toEvaluate.getAdapter();
        send.performClick();
        waitForToast("评论成功");
        assertTrue(form.isFinishing());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toEvaluate.getAdapter() != before;
            }
        });

        // Takes the first entry of the user's comment list from the server.
        JSONObject mine = JSON.parseObject(get(API + "getMyComment?token=" + token)).getJSONObject("data")
                .getJSONArray("comment").getJSONObject(0);
        // Content and star are joined, so "4" here comes from the fourth-star tap.
        assertEquals("很好用4", mine.getString("content") + mine.getString("star"));
        JSONArray pictures = mine.getJSONArray("pic");
        // The three pictures are the red album pick, the camera shot and the blue pick.
        assertEquals(3, pictures.size());
        String forGoods = get(API + "getCommentForGoods?goodsId=3");
        // Plain text search for the comment id as a quoted JSON string in goods 3's comment list.
        assertTrue(forGoods.contains("\"id\":\"" + mine.getString("id") + "\""));
        // Picture entries are paths joined to the test host; index 2 is the third slot.
        try (InputStream in = new URL("http://www.shop.example/" + pictures.getString(2)).openStream()) {
            Bitmap stored = BitmapFactory.decodeStream(in);
            assertEquals(30, stored.getWidth());
            assertEquals(30, stored.getHeight());
            // Threshold checks rather than exact equality accept a pixel close to pure blue.
            assertTrue(Color.blue(stored.getPixel(5, 5)) > 200 && Color.red(stored.getPixel(5, 5)) < 50);
        }
    }

    @Test
    public void aCancelledCropIsToldAndAddsNoPicture() throws Exception {
        // The form is built directly, with order number, goods id, image and name extras, instead
        // of being reached from the order list.
        EvaluateActivity form = Robolectric.buildActivity(EvaluateActivity.class, new Intent()
                .putExtra("ordernumber", "1").putExtra("goodsid", "3").putExtra("img", "x.png").putExtra("name", "n"))
                .setup().get();
        ((EditText) form.findViewById(R.id.et_evaluate_content_text)).setText("很好用");
        writePicture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "red.png"), Color.RED);
        // Only choose runs here, so the crop request the form started stays unanswered.
        choose(form, R.id.iv_evaluate_picture_one, "red.png");
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        // Answering that request with RESULT_CANCELED acts as a cancelled crop.
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        waitForToast("剪切失败");
        // Slot two stays invisible, so no picture was added.
        assertEquals(View.INVISIBLE, form.findViewById(R.id.iv_evaluate_picture_two).getVisibility());
        // Publishing is still refused for lack of a picture.
        form.findViewById(R.id.iv_publish_evaluate).performClick();
        waitForToast("请选择图片");
    }

    /**
     * Polls the fragment manager until a MyOrderWaitPingFragment with a created view exists. The
     * one-element array carries the match out of the anonymous Callable, which can only capture
     * effectively final locals.
     */
    private static MyOrderWaitPingFragment waitTab(final MyOrderActivity orders) throws Exception {
        final MyOrderWaitPingFragment[] tab = new MyOrderWaitPingFragment[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
                    // Fragments without a view are skipped because the caller calls getView on the
                    // result at once.
                    if (fragment instanceof MyOrderWaitPingFragment && fragment.getView() != null) {
                        tab[0] = (MyOrderWaitPingFragment) fragment;
                    }
                }
                return tab[0] != null;
            }
        });
        return tab[0];
    }

    /** Chooses that album picture for that slot of the form and crops it. */
    private static void pick(EvaluateActivity form, int slot, String name) throws Exception {
        choose(form, slot, name);
        // crop must follow choose, because it takes the next activity the form started for a
        // result.
        crop(form);
    }

    /**
     * Opens the slot's picker dialog, takes the local-album option and clicks each grid item whose
     * content description equals the file name; if none matches, nothing is clicked and no crop
     * request follows.
     */
    private static void choose(EvaluateActivity form, int slot, String name) {
        form.findViewById(slot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_Local).performClick();
        AlbumActivity album = next(form, AlbumActivity.class);
        // The grid is taken to be the first child of the album's content view.
        GridView grid = (GridView) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.equals(grid.getChildAt(i).getContentDescription())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
    }

    /** Opens the crop screen the form asked for (storage allowed), waits for the picture, taps done and hands the
     *  screen's result back. */
    private static void crop(EvaluateActivity form) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        // The form's pending request must be for DurbanActivity.
        assertEquals(DurbanActivity.class.getName(), request.intent.getComponent().getClassName());
        // Storage permissions are granted before the crop screen is built.
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Built from the request intent, so the crop screen receives what the form sent it.
        final DurbanActivity durban = Robolectric.buildActivity(DurbanActivity.class, request.intent).setup().get();
        // Waits until the crop view is fully opaque and the done menu item exists.
        waitForPicture(() -> durban.findViewById(com.yanzhenjie.durban.R.id.crop_view).getAlpha() == 1f
                && durban.findViewById(com.yanzhenjie.durban.R.id.menu_action_ok) != null);
        durban.findViewById(com.yanzhenjie.durban.R.id.menu_action_ok).performClick();
        // The crop screen sets its result before finishing, so the result is read only after this
        // wait.
        waitFor(durban::isFinishing);
        // Hands the crop screen's result code and intent to the form as the answer to its request.
        shadowOf(form).receiveResult(request.intent, shadowOf(durban).getResultCode(), shadowOf(durban).getResultIntent());
    }
}
