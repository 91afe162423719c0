package demo.game;

/**
 * The app's settings: ad SDK keys and placement ids, WeChat's app id, the channel and the upload
 * server's address. The values here are placeholders, each placement id distinct.
 */
public class SDKConfig {

    /**
     * These are plain static fields. The tests reassign upload_url at run time, and CommonUtils
     * reads it at each upload, so a new value applies to the next upload.
     */
    public static String topon_id = "topon_app_id";
    public static String topon_key = "topon_app_key";

    /**
     * Placement ids must stay distinct, because the tests fill, clear and expire single slots by
     * these values and uploads report them as barType.
     */
    public static String topon_splashId = "splash";
    public static String topon_splashId_A = "splash_A";
    public static String topon_splashId_B = "splash_B";
    public static String topon_splashId_C = "splash_C";

    public static String topon_rewardVideoId_A = "reward_video_A";
    public static String topon_rewardVideoId_B = "reward_video_B";
    public static String topon_rewardVideoId_C = "reward_video_C";
    public static String topon_rewardVideoId_D = "reward_video_D";
    public static String topon_rewardVideoId_E = "reward_video_E";
    public static String topon_rewardVideoId_F = "reward_video_F";

    public static String topon_fullVideoId_A = "full_video_A";
    public static String topon_fullVideoId_B = "full_video_B";
    public static String topon_fullVideoId_C = "full_video_C";

    public static String topon_InterstitialId_A = "interstitial_A";
    public static String topon_InterstitialId_B = "interstitial_B";
    public static String topon_InterstitialId_C = "interstitial_C";

    public static String topon_NativeId_A = "native_A";
    public static String topon_NativeId_B = "native_B";
    public static String topon_NativeId_C = "native_C";

    public static String topon_bannerId = "banner";

    // Toutiao (pangle) app and splash slot, the splash's fallback network.
    public static String tt_id = "tt_app_id";
    public static String tt_splashId = "tt_splash";

    public static String WX_APP_ID = "wx_app_id";

    // Base address of the upload server; uploads go to paths under it.
    public static String upload_url = "http://upload-host.example";

    public static String channel() {
        return "official";
    }
}
