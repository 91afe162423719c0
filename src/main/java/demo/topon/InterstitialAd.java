/*
 * Loads three interstitial placements, keyed A, B and C, and shows the ready one with the highest
 * eCPM, with no result callback. loadAdResoures fills the static map with three instances that
 * each start loading. showInterstitialAd shows the best ready instance or does nothing. Each
 * instance keeps isLoading to prevent overlapping loads, and isReady, which is set by a successful
 * load and cleared right before showing. Closing an ad or finding a stale one restarts loading, so
 * each slot refills itself after use, and all show calls are posted to SyAdManager.mActivity's UI
 * thread.
 */
package demo.topon;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class InterstitialAd {
    private ATInterstitial mInterstitialAd;

    private String TAG = "InterstitialAd::";

    private boolean isLoading = false;

    public String placementId = null;
    public double ecpm = 0;

    private static Map<String, InterstitialAd> interstitialMap = new HashMap<String, InterstitialAd>();
    private boolean isReady = false;

    public InterstitialAd(String _placementId) {
        placementId = _placementId;
        loadInterstitialAd();
    }

    /**
     * Returning false also starts a load, which is skipped while one is already running.
     */
    public Boolean checkIsReady() {
        if (isReady) {
            return true;
        } else {
            loadInterstitialAd();
            return false;
        }
    }

    public void showAd() {
        SyAdManager.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // isAdReady is checked again at show time because isReady can be stale; a
                    // stale slot is marked not ready and reloads, and no caller is told.
                    if (mInterstitialAd.isAdReady()) {
                        isReady = false;
                        mInterstitialAd.show(SyAdManager.mActivity);
                    } else {
                        isReady = false;
                        loadInterstitialAd();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void loadInterstitialAd() {
        if (isLoading) {
            return;
        }
        isLoading = true;

        // A new SDK object is created per request; the listener below updates this instance's
        // flags and eCPM.
        mInterstitialAd = new ATInterstitial(SyAdManager.mActivity, placementId);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                isLoading = false;
                isReady = true;
                try {
                    // The stored eCPM is what showInterstitialAd compares; a failed read leaves 0,
                    // which never beats the starting best of 0.
                    ecpm = mInterstitialAd.checkAdStatus().getATTopAdInfo().getEcpm();
                    Log.d(TAG, "onInterstitialAdLoaded placementId: " + placementId + " ecpm: " + ecpm);
                } catch (Exception e) {
                    ecpm = 0;
                    Log.d(TAG, "onInterstitialAdLoaded placementId: " + placementId + " Exception: " + e);
                }

            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                isLoading = false;
                Log.d(TAG, "onInterstitialAdLoadFail  placementId: " + placementId + " error:" + adError.getCode());
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                double ecpm = atAdInfo.getEcpm();
                SyAdManager.uploadData("START", SyAdManager.INTERSTITIAL, ecpm, placementId, "");
                Log.d(TAG, "onInterstitialAdShow placementId: " + placementId + " ecpm: " + ecpm);
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                // Reloading right after close makes the slot ready for the next request.
                loadInterstitialAd();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {

            }
        });
        mInterstitialAd.load();
    }

    public static void loadAdResoures() {
        InterstitialAd interstitialAd = new InterstitialAd(SyAdManager.interstitialId("A"));
        interstitialMap.put("A", interstitialAd);

        InterstitialAd interstitialAd2 = new InterstitialAd(SyAdManager.interstitialId("B"));
        interstitialMap.put("B", interstitialAd2);

        InterstitialAd interstitialAd3 = new InterstitialAd(SyAdManager.interstitialId("C"));
        interstitialMap.put("C", interstitialAd3);
    }

    public static void showInterstitialAd() {
        InterstitialAd bestAd = null;
        // A slot must be ready and have an eCPM strictly above the best so far; for example,
        // values 0.8 and 2.0 pick 2.0, while all-zero values show nothing.
        double bestECPM = 0;
        Iterator keyIterator = interstitialMap.keySet().iterator();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next().toString();
            InterstitialAd interstitialAd = interstitialMap.get(key);
            if (interstitialAd.checkIsReady()) {
                if (bestECPM < interstitialAd.ecpm) {
                    bestAd = interstitialAd;
                    bestECPM = interstitialAd.ecpm;
                }
            }
        }

        if (bestAd == null) {
            return;
        }
        bestAd.showAd();
    }


}
