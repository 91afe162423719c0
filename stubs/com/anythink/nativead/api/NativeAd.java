// Stand-in for the TopOn/AnyThink ad SDK: a loaded native ad; rendering puts a plain view into the
// ad view and makes the impression.
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdLoader;

public class NativeAd {

    private final ATAdLoader loader;
    private ATNativeEventListener listener;

    NativeAd(ATAdLoader loader) {
        this.loader = loader;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.listener = listener;
    }

    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        if (loader.show(() -> listener.onAdImpressed(view, loader.adInfo()))) {
            view.addView(ATAdLoader.creative(view.getContext()), ViewGroup.LayoutParams.MATCH_PARENT, 150);
        }
    }

    public void destory() {
    }
}
