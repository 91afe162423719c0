/*
 * Drives SyAdManager's native and rewarded-video ads through the ad SDK stubs. Each test sets
 * placement fills, launches, makes calls and runs idle() so that callbacks posted to the main
 * looper land. It then checks the ad view, the uploads in arrival order, the reward results and
 * the load requests logged under the ATSDK tag.
 */
package demo.topon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.anythink.core.api.ATSDK;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.rewardvideo.api.ATRewardVideoAd;

import demo.AppTest;
import demo.game.SDKConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.UploadServer.Upload;

public class NativeRewardTest extends AppTest {

    @Test
    public void nativeShowsBestSlotAtBottomAndHideRemovesAndReloads() throws Exception {
        // C fills at 3.0 and A at 1.0; the checks expect C, so the higher eCPM wins.
        fill(SDKConfig.topon_NativeId_A, 1.0);
        fill(SDKConfig.topon_NativeId_C, 3.0);
        launch();
        // The second round passes only if slot C was reloaded, since a shown stub ad stops being
        // ready.
        for (int show = 0; show < 2; show++) {
            SyAdManager.showNativeAd();
            idle();
            assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) contentChild(ATNativeAdView.class).getLayoutParams()).gravity);
            // Each show uploads twice: adType and ecpm first, then the placement as barType.
            Upload apps = nextUpload();
            assertEquals(String.valueOf(SyAdManager.NATIVE), apps.fields.get("adType"));
            assertEquals("3.0", apps.fields.get("ecpm"));
            assertEquals(SDKConfig.topon_NativeId_C, nextUpload().fields.get("barType"));

            SyAdManager.hideNativeAd();
            idle();
            assertNull(contentChild(ATNativeAdView.class));
        }
    }

    @Test
    public void nativeWithNothingReadyShowsNothing() throws Exception {
        // Nothing fills, so no view may appear and nothing may be uploaded.
        launch();
        SyAdManager.showNativeAd();
        SyAdManager.hideNativeAd();
        idle();
        assertNull(contentChild(ATNativeAdView.class));
        assertTrue(nothingUploaded());
    }

    @Test
    public void nativeSlotWhoseAdExpiredIsSkippedUntilItReloads() throws Exception {
        fill(SDKConfig.topon_NativeId_A, 2.0);
        fill(SDKConfig.topon_NativeId_B, 1.0);
        launch();
        // A, the higher bid, gets a never-loaded ATNative, and losing its fill keeps its reloads
        // failing.
        expire(NativeExpress.class, "nativeMap", "A", "mNative", new ATNative(main.get(), SDKConfig.topon_NativeId_A, null));
        ATSDK.setAdFill(SDKConfig.topon_NativeId_A, null);
        SyAdManager.showNativeAd();
        idle();
        SyAdManager.showNativeAd();
        idle();
        // Skips one upload; the one after must name B, so the expired A was passed over.
        nextUpload();
        assertEquals(SDKConfig.topon_NativeId_B, nextUpload().fields.get("barType"));
    }

    @Test
    public void rewardVideoLoadRefreshAndShow() throws Exception {
        fill(SDKConfig.topon_rewardVideoId_D, 2.5);
        launch();
        SyAdManager.loadRewardVideoAdResoures(Map.of("unionid", "u1", "openid", "o1"), 7L);
        idle();
        // The stub logs each load's localExtra map, which must hold unionid=u1 and activityId=7.
        String load = lastLoad(SDKConfig.topon_rewardVideoId_D);
        assertTrue(load.contains("unionid=u1") && load.contains("activityId=7"));

        // These params are refreshed before the show, so the game upload and the reload after
        // close carry u2.
        SyAdManager.refreRewardVideoAdNumMax(Map.of("unionid", "u2", "openid", "o2"));
        List<String> results = new ArrayList<>();
        SyAdManager.showRewardVideoAd("shop", "coins", results::add);
        idle();
        assertEquals(List.of("coins"), results);

        // Three uploads in order: start, game (bar shop, interval coins, u2), then end with eCPM
        // 2.5.
        Upload start = nextUpload();
        assertEquals("start", start.fields.get("event"));
        assertEquals(String.valueOf(SyAdManager.REWARD_VIDEO), start.fields.get("adType"));
        Upload game = nextUpload();
        assertEquals("shop", game.fields.get("barType"));
        assertEquals("coins", game.fields.get("intervals"));
        assertEquals("u2", game.fields.get("unionid"));
        Upload end = nextUpload();
        assertEquals("end", end.fields.get("event"));
        assertEquals("2.5", end.fields.get("ecpm"));
        // The reload after close carries the refreshed params.
        assertTrue(lastLoad(SDKConfig.topon_rewardVideoId_D).contains("unionid=u2"));
    }

    /**
     * Returns the newest matching load log, or null; the trailing space stops ids that merely
     * start with this one from matching.
     */
    private static String lastLoad(String placementId) {
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ATSDK")) {
            if (item.msg.startsWith("load " + placementId + " ")) {
                last = item.msg;
            }
        }
        return last;
    }

    @Test
    public void rewardVideoWithNothingReadyFails() {
        launch();
        SyAdManager.loadRewardVideoAdResoures(Map.of("unionid", "u1", "openid", "o1"), 7L);
        idle();
        List<String> results = new ArrayList<>();
        SyAdManager.showRewardVideoAd("shop", "coins", results::add);
        // No idle() runs first, so the failure must be reported at once.
        assertEquals(List.of("failed"), results);
    }

    @Test
    public void rewardVideoSlotWhoseAdExpiredFailsOnceAndReloads() throws Exception {
        fill(SDKConfig.topon_rewardVideoId_D, 2.5);
        launch();
        SyAdManager.loadRewardVideoAdResoures(Map.of("unionid", "u1", "openid", "o1"), 7L);
        idle();
        // D's loaded ad is replaced by a never-loaded one: the first show fails and reloads, and D
        // still fills, so the second show rewards.
        expire(RewardVideoAd.class, "rewardVideoMap", "D", "mRewardVideoAd", new ATRewardVideoAd(main.get(), SDKConfig.topon_rewardVideoId_D));
        List<String> results = new ArrayList<>();
        SyAdManager.showRewardVideoAd("shop", "coins", results::add);
        idle();
        SyAdManager.showRewardVideoAd("shop", "coins", results::add);
        idle();
        assertEquals(List.of("failed", "coins"), results);
    }
}
