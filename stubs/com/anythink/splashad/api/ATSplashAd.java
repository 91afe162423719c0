// Stand-in for the TopOn/AnyThink ad SDK: a splash ad, shown into its container as a plain view.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdLoader;
import com.anythink.core.api.ATMediationRequestInfo;

import java.util.Map;

public class ATSplashAd {

    private final ATAdLoader loader;
    private final ATSplashAdListener listener;

    /**
     * This stub ignores the request info and fetch timeout, so no load ever times out; the SDK
     * applies them.
     */
    public ATSplashAd(Context context, String placementId, ATMediationRequestInfo requestInfo,
                      ATSplashAdListener listener, int fetchAdTimeout) {
        loader = new ATAdLoader(placementId);
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        loader.setLocalExtra(localExtra);
    }

    public boolean isAdReady() {
        return loader.isAdReady();
    }

    public void loadAd() {
        loader.load(listener::onAdLoaded, listener::onNoAdError);
    }

    public void show(Activity activity, ViewGroup container) {
        if (loader.show(() -> listener.onAdShow(loader.adInfo()), () -> listener.onAdDismiss(loader.adInfo(), null))) {
            container.addView(ATAdLoader.creative(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void onDestory() {
    }
}
