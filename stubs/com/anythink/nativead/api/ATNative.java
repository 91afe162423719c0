// Stand-in for the TopOn/AnyThink ad SDK: the loader of a native ad placement.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdLoader;
import com.anythink.core.api.ATAdStatusInfo;

public class ATNative {

    private final ATAdLoader loader;
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        loader = new ATAdLoader(placementId);
        this.listener = listener;
    }

    public void makeAdRequest() {
        loader.load(listener::onNativeAdLoaded, listener::onNativeAdLoadFail);
    }

    public ATAdStatusInfo checkAdStatus() {
        return loader.checkAdStatus();
    }

    /**
     * The loaded ad, or null when none is ready.
     */
    public NativeAd getNativeAd() {
        return loader.isAdReady() ? new NativeAd(loader) : null;
    }
}
