package demo.topon;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.AdError;
import com.anythink.network.toutiao.TTATRequestInfo;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.hlddda.sy.R;

import demo.game.SDKConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts one splash ad and finishes itself on dismissal or on any load/show failure; the ad
 * listener callbacks are implemented on this activity.
 */
public class SplashAdShowActivity extends Activity implements ATSplashAdListener {

    ATSplashAd splashAd;
    FrameLayout container;

    private final String TAG = "SplashAd::";
    boolean hasHandleJump = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_ad_show);
        container = findViewById(R.id.splash_ad_container);
        // The no-argument splashId() is used here, not the lettered variants, so the placement
        // comes from SDKConfig.topon_splashId.
        String splash_id = SyAdManager.splashId();
        // Fallback request info for the toutiao network; its ad source id is set to the same
        // placement id used for the splash ad.
        ATMediationRequestInfo requestInfo = new TTATRequestInfo(SDKConfig.tt_id, SDKConfig.tt_splashId, false);
        requestInfo.setAdSourceId(splash_id);
        // Last argument is the fetch timeout in milliseconds
        splashAd = new ATSplashAd(this, splash_id, requestInfo, this, 5000);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels; // get the width of screen resolution
        int height = dm.heightPixels; // get the height of screen resolution
        // The ad is sized to the full screen in pixels; changing these keys or units changes how
        // the network lays out the creative.
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("key_width", width); // width of container ad, unit is pixel
        localMap.put("key_height", height);// height of container ad, unit is pixel
        splashAd.setLocalExtra(localMap);
        // An ad already cached for this placement is shown at once; otherwise onAdLoaded shows it
        // after loading.
        if (splashAd.isAdReady()) {
            splashAd.show(this, container);
        } else {
            splashAd.loadAd();
        }
    }

    /**
     * Splash ad has been loaded; show it in the container.
     */
    @Override
    public void onAdLoaded() {
        Log.d(TAG, "onAdLoaded---------");
        splashAd.show(this, container);
    }

    /**
     * Fail to load or show Splash ad, all of the callbacks will be performed here.
     */
    @Override
    public void onNoAdError(AdError adError) {
        // adError.printStackTrace() here returns text for the log line; the activity then closes
        // so the user is not left on an empty screen.
        Log.d(TAG, "onNoAdError---------:" + adError.printStackTrace());
        jumpToMainActivity();

    }

    /**
     * Splash ad has been shown
     * @param atAdInfo it contains ad information
     */
    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        // Reports the show with its eCPM under the SPLASH type; click and dismiss are not
        // reported.
        SyAdManager.uploadData("START", SyAdManager.SPLASH, atAdInfo.getEcpm(),"","");
        Log.d(TAG, "onAdShow:\n" + atAdInfo.toString());
    }

    /**
     * Splash ad has been clicked
     * @param atAdInfo it contains ad information
     */
    @Override
    public void onAdClick(ATAdInfo atAdInfo) {

    }

    /**
     * Splash ad has been closed
     * @param atAdInfo it contains ad information
     * @param iatSplashEyeAd the splash eye ad
     */
    @Override
    public void onAdDismiss(final  ATAdInfo atAdInfo, IATSplashEyeAd iatSplashEyeAd) {
        jumpToMainActivity();
    }


    /**
     * Jump to the app activity
     */
    public void jumpToMainActivity(){
        // Both onNoAdError and onAdDismiss lead here, so the flag keeps finish and the splash
        // re-arm to a single run per activity.
        if(!hasHandleJump) {
            hasHandleJump = true;
            finish();
            // Re-arms the splash for the next long background period and restarts the pause clock
            // from now.
            SyAdManager.resetShowSplashAd();
        }
    }

    /**
     * Splash activity finish
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        //Destory SplashAd to avoid memory leak
        if(splashAd != null) {
            splashAd.onDestory();
        }

    }
}
