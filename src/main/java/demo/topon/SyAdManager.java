/*
 * Static facade between the game and the ad SDK. initSDK starts the SDK, and loadAdResoures then
 * records the activity, preloads the native, interstitial and full-video ads and creates the
 * banner; the show and hide methods hand off to the per-format classes. Letter-keyed lookups turn
 * a slot letter into a configured placement id, and uploadData forwards ad start and end events
 * with eCPM to the reporting classes. onPause, onResume and the isShowSplashAd flag relaunch the
 * splash screen after more than 60 seconds in the background, at most once per reset.
 */
package demo.topon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.anythink.core.api.ATSDK;

import demo.AppSySDK.AppsSySDK;
import demo.Utils.CommonUtils;
import demo.game.GameUpload;
import demo.game.PlatformManager;
import demo.game.SDKConfig;

import java.util.Date;
import java.util.Map;

public class SyAdManager {

    public static Context mContext;
    public static Activity mActivity;
    /**
     * Ad type codes passed to uploadData as adtype; SplashAdShowActivity reports SPLASH.
     */
    public static final int REWARD_VIDEO = 1;
    public static final int FULL_VIDEO = 2;
    public static final int INTERSTITIAL = 3;
    public static final int NATIVE = 4;
    public static final int SPLASH = 5;
    public static final int BANNER = 6;


    private static String TAG = "SyAdManager::";
    /**
     * Set by resetShowSplashAd and cleared by checkShowSplashAd, so each splash dismissal allows
     * at most one automatic relaunch.
     */
    private static boolean isShowSplashAd;
    /**
     * Seconds timestamp of the last onPause or splash reset; it starts at 0.
     */
    private static  int pauseTime = 0;
    private static BannerAd bannerAd;

    public static String splashId() {
        return SDKConfig.topon_splashId;
    }

    /**
     * Maps a slot letter to a placement id; any other string, including lowercase letters, falls
     * back to slot A, and a null id throws NullPointerException from the string switch.
     */
    public static String splashId(String id) {
        String result = "";
        switch (id) {
            case "A":
                result = SDKConfig.topon_splashId_A;
                break;
            case "B":
                result = SDKConfig.topon_splashId_B;
                break;
            case "C":
                result = SDKConfig.topon_splashId_C;
                break;
            default:
                result = SDKConfig.topon_splashId_A;
                break;
        }
        return result;
    }

    /**
     * Same letter lookup as splashId but with six slots, A to F.
     */
    public static String rewardVideoId(String id) {
        String result = "";
        switch (id) {
            case "A":
                result = SDKConfig.topon_rewardVideoId_A;
                break;
            case "B":
                result = SDKConfig.topon_rewardVideoId_B;
                break;
            case "C":
                result = SDKConfig.topon_rewardVideoId_C;
                break;
            case "D":
                result = SDKConfig.topon_rewardVideoId_D;
                break;
            case "E":
                result = SDKConfig.topon_rewardVideoId_E;
                break;
            case "F":
                result = SDKConfig.topon_rewardVideoId_F;
                break;
            default:
                result = SDKConfig.topon_rewardVideoId_A;
                break;
        }
        return result;
    }

    public static String fullVideoId(String id){
        String result = SDKConfig.topon_fullVideoId_A;
        switch (id) {
            case "A":
                result = SDKConfig.topon_fullVideoId_A;
                break;
            case "B":
                result = SDKConfig.topon_fullVideoId_B;
                break;
            case "C":
                result = SDKConfig.topon_fullVideoId_C;
                break;
            default:
                result = SDKConfig.topon_fullVideoId_A;
                break;
        }
        return result;
    }

    public static String interstitialId(String id){
        String result = "";
        switch (id) {
            case "A":
                result = SDKConfig.topon_InterstitialId_A;
                break;
            case "B":
                result = SDKConfig.topon_InterstitialId_B;
                break;
            case "C":
                result = SDKConfig.topon_InterstitialId_C;
                break;
            default:
                result = SDKConfig.topon_InterstitialId_A;
                break;
        }
        return result;
    }

    public static String nativeId(String id){
        String result = "";
        switch (id) {
            case "A":
                result = SDKConfig.topon_NativeId_A;
                break;
            case "B":
                result = SDKConfig.topon_NativeId_B;
                break;
            case "C":
                result = SDKConfig.topon_NativeId_C;
                break;
            default:
                result = SDKConfig.topon_NativeId_A;
                break;
        }
        return result;
    }

    /**
     * Must run before any ad is loaded. ATSDK.init receives the application context, while
     * integrationChecking gets the context as passed.
     */
    public static void initSDK(Context context){
        mContext = context;
        ATSDK.init(mContext.getApplicationContext(), SDKConfig.topon_id, SDKConfig.topon_key);
        ATSDK.integrationChecking(mContext);
        ATSDK.setNetworkLogDebug(false);
    }

    /**
     * Call after initSDK. The stored activity is what checkShowSplashAd and getDevicesWidth use,
     * and bannerAd only exists after this, so showBannerAd or hideBannerAd called earlier
     * dereferences null.
     */
    public static void loadAdResoures(Activity activity){
        mActivity = activity;
        NativeExpress.loadAdResoures();
        InterstitialAd.loadAdResoures();
        FullVideoAd.loadAdResoures();
        bannerAd = new BannerAd(SDKConfig.topon_bannerId);
    }


    public static void loadRewardVideoAdResoures(Map userParams,long activityId){
        RewardVideoAd.loadRewardVideoAdResoures(userParams ,activityId);
    }

    public static void refreRewardVideoAdNumMax(Map userParams){
        RewardVideoAd.refreRewardVideoAdNumMax(userParams);
    }

    //Open Splash Advertising
    public static void showSplashAd(Context context) {
        // SplashAdShowActivity loads or shows the splash and calls resetShowSplashAd when it
        // finishes.
        context.startActivity(new Intent(context, SplashAdShowActivity.class));
    }

    //Banner Advertising
    public static void showBannerAd() {
        bannerAd.showBannerAd();
    }

    //Hide Banner Advertising, preloading the next
    public static void hideBannerAd() {
        bannerAd.destroyBannerAd();
    }

    //显示普通模板广告
    public static void showNativeAd() {
        NativeExpress.showNativeAd();
    }

    //隐藏普通模板广告
    public static void hideNativeAd() {
        NativeExpress.hideNativeAd();
    }

    //显示普通激励视频广告
    public static void showRewardVideoAd(String servicename, String onlyName, CallBack callBack) {
        RewardVideoAd.showRewardVideoAd(servicename, onlyName, callBack);
    }


    //展示插屏广告
    public static void showInterstitialAd() {
        InterstitialAd.showInterstitialAd();
    }

    //展示全屏视频广
    public static void showFullVideoAd(CallBack callBack) {
        FullVideoAd.showFullVideoAd(callBack);
    }


    /**
     * "START" reports to both AppsSySDK and GameUpload, the latter also getting barType and
     * intervals; "END" reports to AppsSySDK and sends ecpm as a text event, so ecpm must not be
     * null there; any other string does nothing.
     */
    public static void uploadData(String start_end_type, int adtype,Double ecpm,String barType,String intervals){
        switch (start_end_type){
            case "START":
                AppsSySDK.getInstance().uploadAdStartData(adtype,ecpm);
                GameUpload.getInstance().uploadAdStartData(adtype,ecpm,barType,intervals);
                break;
            case "END":
                AppsSySDK.getInstance().uploadAdEndData(adtype,ecpm);
                PlatformManager.statisticalYMEvents("ecpm",ecpm.toString());
                break;
        }
    }

    //展示激励广告的回调方法
    public interface CallBack {
        void onPlayComplete(String onlyCode);
    }

    /**
     * 用户唯一标识 (unionid)
     */
    public static String userId() {
        return GameUpload.getInstance().unionid();
    }

    /**
     * 用户 openid
     */
    public static String openId() {
        return GameUpload.getInstance().openid();
    }


    public static String androidId() {
        return AppsSySDK.getInstance().androidId;
    }

    /**
     * Records when the app went to the background, for onResume to measure against.
     */
    public static void onPause() {
        pauseTime = CommonUtils.getSecondTimestamp(new Date());
        Log.d(TAG, "onPause");
    }


    /**
     * Example: pause at 1000 s and resume at 1061 s gives 61, above 60, so the splash check runs;
     * resuming at 1060 s gives exactly 60 and does not. If onPause never ran, pauseTime is 0 and
     * the test passes, but the flag still gates the launch.
     */
    public static void onResume() {
        int time = (CommonUtils.getSecondTimestamp(new Date())-pauseTime);
        if(60<(time)){
            checkShowSplashAd();
        }
        Log.d(TAG, "onResume time：" + time + "S");

    }

    public static void resetShowSplashAd() {
        // Restarting the clock here means a later onResume measures from the end of the splash
        // rather than from an earlier pause.
        pauseTime = CommonUtils.getSecondTimestamp(new Date());
        isShowSplashAd = true;
    }

    public static void checkShowSplashAd() {
        // The flag is false until the first resetShowSplashAd, so the first splash has to be
        // opened through showSplashAd directly. Clearing the flag before launching keeps a second
        // onResume from opening another splash.
        if (!isShowSplashAd) {
            return;
        }
        isShowSplashAd = false;
        showSplashAd(mActivity);
    }


    /**
     * 获取屏幕宽度
     */
    public static int getDevicesWidth() {
        // Returns width in raw pixels.
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        // Needs mActivity from loadAdResoures; the result is the default display's width in raw
        // pixels.
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
