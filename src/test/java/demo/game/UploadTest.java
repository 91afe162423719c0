/*
 * Checks what SyAdManager.uploadData sends for each event name, through the loopback upload
 * server. The tests cover which paths get records and what fields they carry, that a failed POST
 * is only logged, and that the reported ids follow the newest user params and the device's
 * ANDROID_ID.
 */
package demo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import demo.AppTest;
import demo.topon.SyAdManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import server.UploadServer;
import server.UploadServer.Upload;

public class UploadTest extends AppTest {

    @Test
    public void startReachesBothServicesWithTheIds() throws Exception {
        // ANDROID_ID must be set before launch, because MainActivity's onCreate has AppsSySDK read
        // it once and keep it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        launch();
        // Loading the rewarded videos is what hands these user params to GameUpload, so the game
        // record's unionid and openid come from this map.
        SyAdManager.loadRewardVideoAdResoures(Map.of("unionid", "u1", "openid", "o1"), 7L);
        SyAdManager.uploadData("START", SyAdManager.BANNER, 1.25, "bar", "5");
        // Records come back in the order they were queued, because the single upload thread posts
        // them one at a time; the apps record is expected first.
        assertEquals(Map.of("event", "start", "adType", "6", "ecpm", "1.25", "androidId", "device-1"), nextUpload().fields);
        Upload game = nextUpload();
        assertEquals("/game/ad", game.path);
        assertEquals(Map.of("adType", "6", "ecpm", "1.25", "barType", "bar", "intervals", "5", "unionid", "u1", "openid", "o1"), game.fields);
    }

    @Test
    public void endSendsEndRecordAndUmengEventOnly() throws Exception {
        launch();
        SyAdManager.uploadData("END", SyAdManager.REWARD_VIDEO, 2.0, "bar", "5");
        Upload apps = nextUpload();
        assertEquals("/apps/ad", apps.path);
        assertEquals("end", apps.fields.get("event"));
        // END is expected to raise an Umeng event in place of a game record, checked here through
        // the MobclickAgent log tag.
        assertEquals("onEvent ecpm 2.0", ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);
        // nothingUploaded waits half a second, so this confirms that no game record followed the
        // apps one.
        assertTrue(nothingUploaded());
    }

    @Test
    public void unknownTypeSendsNothing() throws Exception {
        launch();
        // An event name other than START or END is expected to send no upload and no Umeng event.
        SyAdManager.uploadData("ECPM", SyAdManager.BANNER, 1.0, "", "");
        assertTrue(nothingUploaded());
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").isEmpty());
    }

    @Test
    public void failedUploadIsLoggedNotThrown() throws Exception {
        launch();
        // A server that is started and then stopped leaves an address that refuses connections, so
        // the POST fails inside the upload thread.
        UploadServer closed = new UploadServer();
        closed.stop();
        SDKConfig.upload_url = closed.url();
        SyAdManager.uploadData("START", SyAdManager.SPLASH, 1.0, "", "");
        // The upload runs on its own thread, so this polls the log for up to 50 waits of 100 ms,
        // about five seconds, until CommonUtils logs the failure.
        for (int wait = 0; wait < 50 && ShadowLog.getLogsForTag("CommonUtils::").isEmpty(); wait++) {
            Thread.sleep(100);
        }
        assertTrue(ShadowLog.getLogsForTag("CommonUtils::").get(0).msg.contains("failed"));
    }

    @Test
    public void idsFollowTheLatestUserParams() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-2");
        launch();
        SyAdManager.loadRewardVideoAdResoures(Map.of("unionid", "u1", "openid", "o1"), 7L);
        // The ids follow GameUpload's current params, so a refresh changes them at once, with no
        // reload needed.
        assertEquals("u1", SyAdManager.userId());
        SyAdManager.refreRewardVideoAdNumMax(Map.of("unionid", "u2", "openid", "o2"));
        assertEquals("u2", SyAdManager.userId());
        assertEquals("o2", SyAdManager.openId());
        assertEquals("device-2", SyAdManager.androidId());
    }
}
