package demo;

import demo.game.SDKConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, with Robolectric as the app's host: `mvn -q test -Dtest=StartApp`. The log goes to
 * stdout, the upload server's replacement runs on loopback, the launch splash fills, and
 * MainActivity starts with the splash that it asks for.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        // Without this fill the splash has nothing to show and finishes at once.
        fill(SDKConfig.topon_splashId, 1.5);
        launch();
        System.out.println("splash finished: " + splash.get().isFinishing());
        // The splash's show reaches both upload services.
        nextUpload();
        // Neither result is checked. Each wait stops after five seconds.
        nextUpload();
    }
}
