// Stand-in for the TopOn/AnyThink ad SDK: an interstitial ad, played as a video to its end and
// closed.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdLoader;
import com.anythink.core.api.ATAdStatusInfo;

public class ATInterstitial {

    private final ATAdLoader loader;
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        loader = new ATAdLoader(placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        loader.load(() -> listener.onInterstitialAdLoaded(), adError -> listener.onInterstitialAdLoadFail(adError));
    }

    public boolean isAdReady() {
        return loader.isAdReady();
    }

    public ATAdStatusInfo checkAdStatus() {
        return loader.checkAdStatus();
    }

    /**
     * This stub ignores the activity and only posts show, video start, video end and close; the
     * SDK displays the ad.
     */
    public void show(Activity activity) {
        loader.show(() -> listener.onInterstitialAdShow(loader.adInfo()),
                () -> listener.onInterstitialAdVideoStart(loader.adInfo()),
                () -> listener.onInterstitialAdVideoEnd(loader.adInfo()),
                () -> listener.onInterstitialAdClose(loader.adInfo()));
    }
}
