/*
 * Drives the profile editor end to end against the shop server. It logs in, writes a large red PNG
 * into the public Pictures folder, opens the editor from the Mine tab avatar, changes name and
 * sex, picks that PNG in the album screen and saves. It then reads the user back from the server
 * and checks the stored name, sex and image path, and that the stored image is narrower than the
 * original. Finally it checks that the still-open Mine tab shows the new name with a red avatar.
 * MineFragmentTest supplies the tab setup and the name-and-avatar wait.
 */
package com.ixtazo.gdshopping.gdshoping.activity.mine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.ShopTestCase;
import com.ixtazo.gdshopping.gdshoping.activity.MainActivity;
import com.yanzhenjie.album.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import static com.ixtazo.gdshopping.gdshoping.fragment.MineFragmentTest.mineTab;
import static com.ixtazo.gdshopping.gdshoping.fragment.MineFragmentTest.waitForUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfMessageActivityTest extends ShopTestCase {

    @Test
    public void editedNameSexAndAlbumAvatarAreSavedAndShownOnTheMineTab() throws Exception {
        String token = logIn();
        final String phone = user(token).getString("phone");
        // The 4000 by 3000 size is what the later width check compares against, so an upload that
        // keeps the full width fails it.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png");
        photo.getParentFile().mkdirs();
        Bitmap fullSize = Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888);
        fullSize.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            fullSize.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        MainActivity main = mineTab();
        // Before the edit, the tab must show the phone number as the name, along with the avatar
        // colour this test expects before the change.
        waitForUser(main, phone, 0x9e9e9e);
        main.findViewById(R.id.mine_head_circleImageView).performClick();
        SelfMessageActivity self = next(main, SelfMessageActivity.class);
        final TextView shownPhone = (TextView) self.findViewById(R.id.tv_self_msg_phone);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return phone.equals(shownPhone.getText().toString());
            }
        });
        EditText name = (EditText) self.findViewById(R.id.et_smart_name_self_message);
        assertEquals(phone, name.getText().toString());

        name.setText("小明");
        self.findViewById(R.id.tv_sex_self_message).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_woman_sex).performClick();
        self.findViewById(R.id.tv_head_self_message).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_Local).performClick();
        AlbumActivity album = next(self, AlbumActivity.class);
        // The album screen's grid is taken as the first child of its content view. Position 1 is
        // expected to hold the PNG written above, and the content description check confirms this
        // before the click.
        GridView grid = (GridView) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
        View picture = grid.getAdapter().getView(1, null, grid);
        assertEquals("me.png", picture.getContentDescription());
        grid.performItemClick(picture, 1, 1);
        self.findViewById(R.id.tv_save_self_message).performClick();
        waitForToast("保存成功");

        JSONObject saved = user(token);
        assertEquals("小明", saved.getString("name"));
        assertEquals("女", saved.getString("sex"));
        assertTrue(saved.getString("img").startsWith("uploads/"));
        // Only the header is decoded, so outWidth and outHeight are filled in without loading any
        // pixels. The stored path is resolved against the shop host.
        BitmapFactory.Options uploaded = new BitmapFactory.Options();
        uploaded.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(new URL("http://shop.example/" + saved.getString("img")).openStream(), null, uploaded);
        assertTrue(uploaded.outWidth + " x " + uploaded.outHeight, uploaded.outWidth < 4000);
        // The main activity stays open underneath the editor, so this checks that it picks up the
        // saved name and the red picture without being restarted.
        waitForUser(main, "小明", 0xff0000);
    }

    /**
     * Returns the user as the server holds it, found under data.userinf of the getuserinf answer.
     */
    private static JSONObject user(String token) throws Exception {
        return JSON.parseObject(get(API + "getuserinf?token=" + token)).getJSONObject("data").getJSONObject("userinf");
    }
}
