/*
 * Keeps three full-screen interstitial placements, keyed A, B and C, each loading its own ad, and
 * on request shows the ready one with the highest eCPM. loadAdResoures must run first to fill the
 * static map. showFullVideoAd then asks each slot checkIsReady, which also restarts loading for
 * any slot that is not ready. Each instance tracks isLoading to avoid overlapping loads, and
 * isReady, which is set when a load succeeds and cleared just before showing. The caller's
 * callback receives "failed" when nothing can be shown and "success" when a shown ad closes, after
 * which that slot loads again.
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

public class FullVideoAd {
    /**
     * Each load replaces this with a new SDK object, so the listener set in loadFullVideoAd
     * belongs to the latest request.
     */
    private ATInterstitial mFullVideoAd;

    private String TAG = "FullVideoAd::";

    private boolean isLoading = false;

    public String placementId = null;
    public double ecpm = 0;

    private static Map<String, FullVideoAd> fullVideoMap = new HashMap<String, FullVideoAd>();
    private SyAdManager.CallBack videoFunc;

    private boolean isReady = false;

    public FullVideoAd(String _placementId) {
        placementId = _placementId;
        loadFullVideoAd();
    }

    /**
     * A false result doubles as a load trigger; loadFullVideoAd ignores that trigger while a
     * request is in flight.
     */
    public Boolean checkIsReady() {
        if (isReady) {
            return true;
        } else {
            loadFullVideoAd();
            return false;
        }
    }

    /**
     * The callback is stored only when show is actually called. If the ad is not ready, or show
     * throws, the caller gets "failed" at once; an ad that is no longer ready also reloads the slot.
     */
    public void showAd(SyAdManager.CallBack _videoFunc) {
        SyAdManager.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mFullVideoAd.isAdReady()) {
                        isReady = false;
                        videoFunc = _videoFunc;
                        mFullVideoAd.show(SyAdManager.mActivity);
                    } else {
                        isReady = false;
                        _videoFunc.onPlayComplete("failed");
                        loadFullVideoAd();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    _videoFunc.onPlayComplete("failed");
                }

            }
        });
    }

    public void loadFullVideoAd() {
        // The load success or load failure listener clears this guard; until one of them fires,
        // calls return without starting another request.
        if (isLoading) {
            return;
        }
        isLoading = true;

        mFullVideoAd = new ATInterstitial(SyAdManager.mActivity, placementId);
        mFullVideoAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                isReady = true;
                isLoading = false;

                try {
                    // The eCPM read here drives the selection in showFullVideoAd; if reading it
                    // throws, the slot stores 0 and so cannot win.
                    ecpm = mFullVideoAd.checkAdStatus().getATTopAdInfo().getEcpm();
                    Log.d(TAG, "onFullVideoAdLoaded placementId: " + placementId + " ecpm: " + ecpm);
                } catch (Exception e) {
                    ecpm = 0;
                    Log.d(TAG, "onFullVideoAdLoaded placementId: " + placementId + " Exception: " + e);
                }

            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                isLoading = false;
                Log.d(TAG, "onFullVideoLoadFail placementId: " + placementId + " error:" + adError.getCode());
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {

                try {
                    double ecpm = atAdInfo.getEcpm();
                    SyAdManager.uploadData("START", SyAdManager.FULL_VIDEO, ecpm, placementId, "");
                    Log.d(TAG, "onFullVideoAdShow placementId: " + placementId + " ecpm: " + ecpm);
                } catch (Exception e) {
                    Log.d(TAG, "onFullVideoAdShow placementId: " + placementId + " Exception: " + e);
                }

            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                Double ecpm = atAdInfo.getEcpm();
                // Reports success on close whatever the eCPM, then reloads this slot for the next
                // show.
                videoFunc.onPlayComplete("success");
                loadFullVideoAd();
                Log.d(TAG, "onInterstitialAdClose  placementId: " + placementId + " ecpm: " + ecpm);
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
        mFullVideoAd.load();
    }


    /**
     * Creating each instance starts its load at once; calling this again replaces the map entries
     * with new instances.
     */
    public static void loadAdResoures() {
        FullVideoAd fullVideoA = new FullVideoAd(SyAdManager.fullVideoId("A"));
        fullVideoMap.put("A", fullVideoA);

        FullVideoAd fullVideoB = new FullVideoAd(SyAdManager.fullVideoId("B"));
        fullVideoMap.put("B", fullVideoB);

        FullVideoAd fullVideoC = new FullVideoAd(SyAdManager.fullVideoId("C"));
        fullVideoMap.put("C", fullVideoC);
    }

    public static void showFullVideoAd(SyAdManager.CallBack videoFunc) {
        FullVideoAd bestAd = null;
        // Starting at 0 with a strict less-than means only ready slots with an eCPM above 0
        // qualify; for example, ready slots at 1.2, 3.5 and 0 pick 3.5. Among equal values the
        // first one visited wins, and HashMap iteration order is not defined.
        double bestECPM = 0;
        Iterator keyIterator = fullVideoMap.keySet().iterator();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next().toString();
            FullVideoAd fullVideoAd = fullVideoMap.get(key);
            if (fullVideoAd.checkIsReady()) {
                if (bestECPM < fullVideoAd.ecpm) {
                    bestAd = fullVideoAd;
                    bestECPM = fullVideoAd.ecpm;
                }
            }
        }

        if (bestAd == null) {
            videoFunc.onPlayComplete("failed");
        } else {
            bestAd.showAd(videoFunc);
        }
    }

}
