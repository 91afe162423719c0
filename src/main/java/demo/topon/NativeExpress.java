package demo.topon;

import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;

import java.util.HashMap;
import java.util.Map;

/**
 * One native template placement. The static map holds the A, B and C slots; a show renders the
 * ready slot with the highest ecpm at the bottom of the activity, and at most that one is hidden.
 */
public class NativeExpress {
    private ATNative mNative;
    private NativeAd mNativeAd;
    private ATNativeAdView mAdView;

    private String TAG = "NativeExpress::";

    private boolean isLoading = false;

    public String placementId = null;
    public double ecpm = 0;

    private static Map<String, NativeExpress> nativeMap = new HashMap<String, NativeExpress>();
    /**
     * Static and shared across all slots. It is set only after a view is added, and cleared by
     * hideNativeAd.
     */
    private static NativeExpress shownAd;
    /**
     * Set by the loaded callback and cleared as soon as a show starts, so the same fill is never
     * picked twice.
     */
    private boolean isReady = false;

    public NativeExpress(String _placementId) {
        placementId = _placementId;
        // Constructing a slot starts a network request at once.
        loadNativeAd();
    }

    /**
     * A slot that is not ready also starts a load. Loads are deduplicated by isLoading.
     */
    public Boolean checkIsReady() {
        if (isReady) {
            return true;
        } else {
            loadNativeAd();
            return false;
        }
    }

    /**
     * Renders the ad into a full-width ad view pinned to the bottom of the content area, as
     * BannerAd places its banner. With no ad at hand this reloads instead.
     */
    public void showAd() {
        SyAdManager.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // mNative is whichever request was made last, so the ad comes from the newest
                    // load.
                    mNativeAd = mNative.getNativeAd();
                    if (mNativeAd == null) {
                        isReady = false;
                        loadNativeAd();
                        return;
                    }
                    // Cleared before rendering. A later checkIsReady on this slot then returns
                    // false and starts its reload.
                    isReady = false;
                    mAdView = new ATNativeAdView(SyAdManager.mActivity);
                    mNativeAd.setNativeEventListener(new ATNativeEventListener() {
                        @Override
                        public void onAdImpressed(ATNativeAdView view, ATAdInfo atAdInfo) {
                            // The impression goes up as START with the placement id in the barType
                            // position and an empty intervals.
                            SyAdManager.uploadData("START", SyAdManager.NATIVE, atAdInfo.getEcpm(), placementId, "");
                        }

                        @Override
                        public void onAdClicked(ATNativeAdView view, ATAdInfo atAdInfo) {
                        }

                        @Override
                        public void onAdVideoStart(ATNativeAdView view) {
                        }

                        @Override
                        public void onAdVideoEnd(ATNativeAdView view) {
                        }

                        @Override
                        public void onAdVideoProgress(ATNativeAdView view, int progress) {
                        }
                    });
                    mNativeAd.renderAdContainer(mAdView, null);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    // A full-width frame at bottom gravity. addContentView places it over the
                    // activity's existing content.
                    params.gravity = Gravity.BOTTOM;
                    SyAdManager.mActivity.addContentView(mAdView, params);
                    // Recorded only after the view is added. If anything above throws, shownAd
                    // keeps its earlier value.
                    shownAd = NativeExpress.this;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes the shown view, destroys its ad and reloads this slot.
     */
    public void hideAd() {
        SyAdManager.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) mAdView.getParent();
                if (parent != null) {
                    parent.removeView(mAdView);
                }
                mNativeAd.destory();
                mNativeAd = null;
                mAdView = null;
                // Reloads at once so the slot can be ready for the next show.
                loadNativeAd();
            }
        });
    }

    /**
     * Each load replaces mNative. isLoading is cleared by both the loaded and the failed callbacks.
     */
    public void loadNativeAd() {
        if (isLoading) {
            return;
        }
        isLoading = true;

        // The listener reads mNative when it fires. Each load replaces mNative, so ecpm is taken
        // from the latest request.
        mNative = new ATNative(SyAdManager.mActivity, placementId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                isLoading = false;
                isReady = true;
                try {
                    // ecpm falls back to 0 when the status or its top ad info is missing.
                    // showNativeAd never picks a slot at 0, so such a fill is loaded but never
                    // shown.
                    ecpm = mNative.checkAdStatus().getATTopAdInfo().getEcpm();
                    Log.d(TAG, "onNativeAdLoaded placementId: " + placementId + " ecpm: " + ecpm);
                } catch (Exception e) {
                    ecpm = 0;
                    Log.d(TAG, "onNativeAdLoaded placementId: " + placementId + " Exception: " + e);
                }
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                isLoading = false;
                Log.d(TAG, "onNativeAdLoadFail placementId: " + placementId + " error:" + adError.getCode());
            }
        });
        mNative.makeAdRequest();
    }

    /**
     * Three slots are created under the keys A, B and C, and each starts loading at once.
     */
    public static void loadAdResoures() {
        for (String key : new String[]{"A", "B", "C"}) {
            nativeMap.put(key, new NativeExpress(SyAdManager.nativeId(key)));
        }
    }

    /**
     * Shows the ready slot with ecpm strictly above 0 and the highest of them; with none, nothing
     * is shown.
     */
    public static void showNativeAd() {
        NativeExpress bestAd = null;
        // The start at 0 and the strict < mean ecpm 0 is never chosen, and a tie keeps the first
        // slot met in HashMap order. For example, with A at 0.5, B at 2.0 and C not ready, B is
        // shown.
        double bestECPM = 0;
        for (NativeExpress nativeExpress : nativeMap.values()) {
            // checkIsReady runs on every slot, so the scan also starts loads for the slots that
            // are not ready.
            if (nativeExpress.checkIsReady()) {
                if (bestECPM < nativeExpress.ecpm) {
                    bestAd = nativeExpress;
                    bestECPM = nativeExpress.ecpm;
                }
            }
        }

        if (bestAd == null) {
            return;
        }
        bestAd.showAd();
    }

    /**
     * Hides the ad that showNativeAd put up; with none shown this does nothing.
     */
    public static void hideNativeAd() {
        if (shownAd == null) {
            return;
        }
        shownAd.hideAd();
        // Cleared right away, although the view is only removed later on the UI thread.
        shownAd = null;
    }
}
