/*
 * Drives each ad format through SyAdManager against per-placement test fills: the launch splash,
 * the splash's return after time in the background, interstitials, full-screen videos and the
 * banner. A fill decides whether a slot loads and at what ecpm. Uploads are read back from the
 * loopback server, and the main looper is idled so that work posted to the UI thread runs before
 * the checks.
 */
package demo.topon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATSDK;
import com.anythink.interstitial.api.ATInterstitial;
import com.hlddda.sy.R;

import demo.AppTest;
import demo.game.SDKConfig;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.UploadServer.Upload;

public class AdJobsTest extends AppTest {

    @Test
    public void launchSplashShowsUploadsAndFinishes() throws Exception {
        fill(SDKConfig.topon_splashId, 1.5);
        launch();
        ViewGroup container = splash.get().findViewById(R.id.splash_ad_container);
        // One child in the container means the filled splash rendered before the activity
        // finished.
        assertEquals(1, container.getChildCount());
        assertTrue(splash.get().isFinishing());
        // The splash's start first reaches the apps service with the fill's ecpm of 1.5, and then
        // the game service.
        Upload apps = nextUpload();
        assertEquals("/apps/ad", apps.path);
        assertEquals("start", apps.fields.get("event"));
        assertEquals(String.valueOf(SyAdManager.SPLASH), apps.fields.get("adType"));
        assertEquals("1.5", apps.fields.get("ecpm"));
        assertEquals("/game/ad", nextUpload().path);
    }

    @Test
    public void launchSplashWithNoFillFinishesAtOnce() {
        // With no fill there is nothing to render, and the splash is expected to finish at once.
        launch();
        ViewGroup container = splash.get().findViewById(R.id.splash_ad_container);
        assertEquals(0, container.getChildCount());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void splashReturnsOnceAfterMoreThanSixtySecondsInBackground() throws Exception {
        launch();
        // A pause followed straight away by a resume is too short a gap, so no splash starts.
        main.pause().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        main.pause();
        // Moving the stored pause time back by 61 puts the gap one past the sixty seconds in the
        // test's name, with no real waiting.
        backdatePause(61);
        main.resume();
        assertEquals(SplashAdShowActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        // Not re-armed until that splash closes.
        main.pause();
        backdatePause(61);
        main.resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    private static void backdatePause(int seconds) throws Exception {
        // pauseTime is a private static int in SyAdManager, reached by reflection. Subtracting
        // from it makes the next resume see a longer gap.
        Field pauseTime = SyAdManager.class.getDeclaredField("pauseTime");
        pauseTime.setAccessible(true);
        pauseTime.setInt(null, pauseTime.getInt(null) - seconds);
    }

    @Test
    public void interstitialShowsBestReadySlotAndReloadsAfterClose() throws Exception {
        fill(SDKConfig.topon_InterstitialId_A, 0.5);
        fill(SDKConfig.topon_InterstitialId_B, 2.0);
        launch();
        // Slot A is filled at 0.5 and B at 2.0. Both shows must pick B, which proves that B
        // reloaded after its first close and still outranks A.
        for (int show = 0; show < 2; show++) {
            SyAdManager.showInterstitialAd();
            idle();
            Upload apps = nextUpload();
            assertEquals(String.valueOf(SyAdManager.INTERSTITIAL), apps.fields.get("adType"));
            assertEquals("2.0", apps.fields.get("ecpm"));
            // The game record's barType carries the placement id of the slot that was shown.
            assertEquals(SDKConfig.topon_InterstitialId_B, nextUpload().fields.get("barType"));
        }
    }

    @Test
    public void interstitialNeedsAReadySlotAboveZero() throws Exception {
        // A fill at ecpm 0 still loads, but selection needs an ecpm strictly above 0, so nothing
        // shows and nothing uploads.
        fill(SDKConfig.topon_InterstitialId_C, 0.0);
        launch();
        SyAdManager.showInterstitialAd();
        idle();
        assertTrue(nothingUploaded());
    }

    @Test
    public void interstitialSlotWhoseAdExpiredIsSkippedUntilItReloads() throws Exception {
        fill(SDKConfig.topon_InterstitialId_A, 2.0);
        fill(SDKConfig.topon_InterstitialId_B, 1.0);
        launch();
        // Swapping A's cached ad for a fresh, unloaded one makes it look expired. Clearing A's
        // fill keeps A's reload from succeeding.
        expire(InterstitialAd.class, "interstitialMap", "A", "mInterstitialAd", new ATInterstitial(main.get(), SDKConfig.topon_InterstitialId_A));
        ATSDK.setAdFill(SDKConfig.topon_InterstitialId_A, null);
        SyAdManager.showInterstitialAd();
        idle();
        SyAdManager.showInterstitialAd();
        idle();
        // The first show is expected to upload nothing, so the two records read here both come
        // from the second show, on B.
        nextUpload();
        assertEquals(SDKConfig.topon_InterstitialId_B, nextUpload().fields.get("barType"));
    }

    @Test
    public void fullVideoReportsSuccessAfterClose() throws Exception {
        fill(SDKConfig.topon_fullVideoId_C, 1.0);
        launch();
        List<String> results = new ArrayList<>();
        SyAdManager.showFullVideoAd(results::add);
        // The callback is not called during the call, because the show is posted to the UI thread;
        // "success" arrives only after the looper idles.
        assertTrue(results.isEmpty());
        idle();
        assertEquals(List.of("success"), results);
        assertEquals(String.valueOf(SyAdManager.FULL_VIDEO), nextUpload().fields.get("adType"));
    }

    @Test
    public void fullVideoWithNothingReadyFails() {
        launch();
        List<String> results = new ArrayList<>();
        SyAdManager.showFullVideoAd(results::add);
        // With no slot ready, the callback gets "failed" at once, before any idle.
        assertEquals(List.of("failed"), results);
    }

    @Test
    public void fullVideoSlotWhoseAdExpiredFailsOnceAndReloads() throws Exception {
        fill(SDKConfig.topon_fullVideoId_A, 1.0);
        launch();
        // A full-video slot also holds an ATInterstitial, so an unloaded one replaces its cached
        // ad.
        expire(FullVideoAd.class, "fullVideoMap", "A", "mFullVideoAd", new ATInterstitial(main.get(), SDKConfig.topon_fullVideoId_A));
        List<String> results = new ArrayList<>();
        SyAdManager.showFullVideoAd(results::add);
        idle();
        SyAdManager.showFullVideoAd(results::add);
        idle();
        // The expired slot fails the first show and reloads from its fill, which is still set, so
        // the second show succeeds.
        assertEquals(List.of("failed", "success"), results);
    }

    @Test
    public void bannerShowsAtBottomAndHideRemovesItAndPreloads() {
        fill(SDKConfig.topon_bannerId, 0.8);
        launch();
        SyAdManager.showBannerAd();
        idle();
        View banner = contentChild(ATBannerView.class);
        // The banner is added to MainActivity's content pinned to the bottom.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        SyAdManager.hideBannerAd();
        idle();
        assertNull(contentChild(ATBannerView.class));

        SyAdManager.showBannerAd();
        idle();
        View next = contentChild(ATBannerView.class);
        // The second show must add a different view, which proves the hide preloaded a new banner
        // instead of putting the old one back.
        assertTrue(next != null && next != banner);
    }
}
