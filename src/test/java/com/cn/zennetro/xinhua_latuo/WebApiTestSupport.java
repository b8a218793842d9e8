package com.cn.zennetro.xinhua_latuo;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cn.zennetro.xinhua_latuo.utils.net.NetUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import webapi.WebApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that talk to the web API stand-in (stubs/webapi): it runs for each test, and
 * the screens a test opens are destroyed after it (their countdown timers stop).
 */
public abstract class WebApiTestSupport extends AppTestSupport {
    /**
     * Controllers of every screen opened through open(), kept so that stopServer can close them.
     * Closing destroys each screen, which stops its countdown timers.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        WebApiServer.start();
    }

    @After
    public void stopServer() {
        // Screens are closed before the server stops, so their timers are stopped before the
        // server goes away.
        opened.forEach(ActivityController::close);
        WebApiServer.stop();
    }

    @Override
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** Runs the main looper until no request is in flight and nothing is left to run. */
    protected static void awaitNet() throws Exception {
        // NetUtils keeps its OkHttpClient in the static field "client". Reading it by reflection
        // gives the dispatcher whose counts show the app's calls in flight. Renaming that field
        // makes this fail at run time.
        Field client = NetUtils.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        idleUntil(() -> {
            // Idling delivers callbacks, and a callback may start another call. Both counts and
            // the looper are therefore checked again on every round.
            idle();
            return calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(getMainLooper()).isIdle();
        });
    }

    /** Taps a view the way a user can: only when it is shown and enabled. */
    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** An 8x8 PNG as the data URI the app uploads and shows as an avatar. */
    protected static String pngDataUri() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // URL-safe alphabet, on one line, with no '=' padding.
        return "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** A form POST to the stand-in, as another client of the same account would send it. */
    protected static JSONObject post(String url, String... keysAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Arguments alternate key, value. With an odd count, the last key has no value and
        // indexing past the end throws.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        // A fresh client rather than the app's, so these calls never appear in the dispatcher
        // counts that awaitNet waits on. try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }
}
