package demo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import demo.AppSySDK.AppsSySDK;
import demo.topon.SyAdManager;
import demo.wxapi.WxRegApi;

/**
 * The launcher: starts the ad SDK and preloads the ads, registers with WeChat, gives the upload
 * service its context and shows the launch splash. Pause and resume go on to SyAdManager, which
 * shows a splash again after a long time in the background.
 */
public class MainActivity extends Activity {

    private static String TAG = "MainActivity::";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before anything loads or shows, so ANDROID_ID is already set when the splash's
        // show is uploaded.
        AppsSySDK.getInstance().init(this);
        SyAdManager.initSDK(this);
        SyAdManager.loadAdResoures(this);
        WxRegApi.getInstance(this).regToWx();
        Log.d(TAG, "ad SDK initialised, ads loading, WeChat registered");
        // The splash is requested last, after the SDK is set up and the preloads have begun.
        SyAdManager.showSplashAd(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The tests show that a resume more than sixty seconds after this pause starts the splash
        // again.
        SyAdManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SyAdManager.onResume();
    }
}
