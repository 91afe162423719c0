package demo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATSDK;

import demo.game.SDKConfig;
import demo.topon.SplashAdShowActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.UploadServer;

/**
 * Starts the app as the launcher does, with the upload server's replacement on loopback and the
 * ad fills that a test asks for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so one server serves every test in the JVM. Only its received queue is reset between
     * tests.
     */
    private static UploadServer uploadServer;
    private final List<String> filled = new ArrayList<>();
    protected ActivityController<MainActivity> main;
    protected ActivityController<SplashAdShowActivity> splash;

    @Before
    public void startServer() throws Exception {
        if (uploadServer == null) {
            uploadServer = new UploadServer();
        }
        // Reset before each test because a test may point upload_url elsewhere.
        SDKConfig.upload_url = uploadServer.url();
        // Drops uploads left from an earlier test, so nextUpload sees only this test's.
        uploadServer.received.clear();
    }

    @After
    public void clearFills() {
        for (String placementId : filled) {
            ATSDK.setAdFill(placementId, null);
        }
    }

    protected void fill(String placementId, double ecpm) {
        ATSDK.setAdFill(placementId, ecpm);
        filled.add(placementId);
    }

    /** Launches MainActivity, then the splash it asks for, and runs the main looper until idle. */
    protected MainActivity launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity only asks for the splash. Robolectric records the intent without starting
        // it, so the test builds the splash from that intent.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        splash = Robolectric.buildActivity(SplashAdShowActivity.class, intent).setup();
        idle();
        return main.get();
    }

    /** The view of that type that the app added to MainActivity's content, or null. */
    protected View contentChild(Class<? extends View> type) {
        ViewGroup content = main.get().findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                return content.getChildAt(i);
            }
        }
        return null;
    }

    /** Puts an ad that is not ready in place of the slot's cached one, as when that ad expires. */
    protected static void expire(Class<?> type, String slots, String key, String adField, Object notReady) throws Exception {
        Field map = type.getDeclaredField(slots);
        map.setAccessible(true);
        Field ad = type.getDeclaredField(adField);
        ad.setAccessible(true);
        // The map field is static, hence get(null). The slot under key gets notReady in its
        // adField.
        ad.set(((Map<?, ?>) map.get(null)).get(key), notReady);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static UploadServer.Upload nextUpload() throws InterruptedException {
        // Uploads run on CommonUtils' background thread, so this waits up to five seconds. Null
        // means none arrived.
        return uploadServer.received.poll(5, TimeUnit.SECONDS);
    }

    protected static boolean nothingUploaded() throws InterruptedException {
        // A short wait: 500 ms with no upload counts as nothing sent.
        return uploadServer.received.poll(500, TimeUnit.MILLISECONDS) == null;
    }
}
