package com.ixtazo.gdshopping.gdshoping;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the app's tests: the shop stand-in over HTTP, waiting for the app's answers, screens and toasts. */
public abstract class ShopTestCase {
    protected static final String API = "http://shop.example/public/index.php/";
    private static final Random RANDOM = new Random();
    /** A 1 x 1 PNG, base64. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @After
    public void forgetSubscribers() throws Exception {
        // EventBus keeps the screens of earlier tests registered in its static default instance.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A phone number of a new user, in the app's format. */
    protected static String newPhone() {
        return "138" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    /** GET of a stand-in URL (an endpoint or an admin hook), answering the body. */
    protected static String get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** Logs a new user in at the stand-in and stores the token where the app keeps it. */
    protected static String logIn() throws IOException {
        String phone = newPhone();
        get(API + "dengindex?phone=" + phone);
        String code = get("http://shop.example/admin/sms?phone=" + phone);
        String token = JSON.parseObject(get(API + "login?phone=" + phone + "&code=" + code))
                .getJSONObject("data").getString("code");
        Utils.setString(RuntimeEnvironment.getApplication(), "token", token);
        return token;
    }

    /** Runs the main looper until the condition holds: the app's requests answer from worker threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** Waits for a toast with this text. */
    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Starts the screen that the given one opened last, checking its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The row of that position in a list, scrolled into view. */
    protected static View row(final RecyclerView list, final int position) throws Exception {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the TextView with that id inside a view. */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits until the list holds and shows that many rows. */
    protected static void waitForRows(final RecyclerView rows, final int count) throws Exception {
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count && rows.getChildCount() == count);
    }

    /** Waits as waitFor does, letting the clock run: Picasso hands loaded pictures over in batches, 200 ms apart on
     *  Robolectric's paused clock. */
    protected static void waitForPicture(final Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.call();
        });
    }

    /** Writes a 40 x 30 PNG of one colour. */
    protected static void writePicture(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** An order of that goods brought to state 4 through the shop: placed, paid, shipped and received. */
    protected static String receivedOrder(String token, String goodsId) throws IOException {
        String number = placeOrder(token, "pay,ship", goodsId);
        get(API + "enterGoodsSuccess?token=" + token + "&ordernumber=" + number);
        return number;
    }

    /** A review with one picture of that goods, posted on an order received for it. */
    protected static void review(String token, String goodsId, String content, int star) throws IOException {
        String order = receivedOrder(token, goodsId);
        String reply = get(API + "addComment?token=" + token + "&ordernumber=" + order + "&goodsId=" + goodsId + "&star="
                + star + "&content=" + URLEncoder.encode(content, "UTF-8") + "&pic="
                + URLEncoder.encode("[\"" + PNG + "\"]", "UTF-8"));
        assertEquals(1, JSON.parseObject(reply).getIntValue("code"));
    }

    /** A finger dragged over the view from one height to another (in its own coordinates): a pull to refresh or to load more. */
    protected static void drag(View view, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        float[] ys = {fromY, fromY + Math.signum(toY - fromY) * 30, toY, toY};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent event = MotionEvent.obtain(time, time + i * 50, actions[i], view.getWidth() / 2f, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Places an order of the logged-in user over HTTP (an address first; one goods directly, several through the
     *  cart), moves it with the admin hooks named in hooks ("pay,ship": express number "SF" + order number) and
     *  answers its number. */
    protected static String placeOrder(String token, String hooks, String... goodsIds) throws IOException {
        get(API + "addaddress?token=" + token + "&name=Li&phone=13800000000&region=Beijing&address=Road1");
        String query = API + "addOrder?token=" + token + "&addressid=" + JSON.parseObject(get(API + "getDefaultAddress?token="
                + token)).getJSONObject("data").getJSONObject("addressInfo").getString("id");
        if (goodsIds.length == 1) {
            query += "&goodsId=" + goodsIds[0];
        } else {
            for (String id : goodsIds) {
                get(API + "addGoodsCar?token=" + token + "&goodsId=" + id);
            }
        }
        String number = JSON.parseObject(get(query)).getJSONObject("data").getString("orderNum");
        for (String hook : hooks.isEmpty() ? new String[0] : hooks.split(",")) {
            get("http://shop.example/admin/" + hook + "?ordernumber=" + number + "&expressnum=SF" + number);
        }
        return number;
    }
}
