// Stand-in for the TopOn/AnyThink ad SDK: a banner view; once it is loaded and attached to a window
// it reports its show.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdLoader;

import java.util.Map;

public class ATBannerView extends FrameLayout {

    private ATAdLoader loader;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        loader = new ATAdLoader(placementId);
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        loader.setLocalExtra(localExtra);
    }

    public void loadAd() {
        loader.load(() -> {
            listener.onBannerLoaded();
            showIfAttached();
        }, adError -> listener.onBannerFailed(adError));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showIfAttached();
    }

    private void showIfAttached() {
        if (isAttachedToWindow()) {
            loader.show(() -> listener.onBannerShow(loader.adInfo()));
        }
    }

    /**
     * Does nothing in this stub; the SDK's destroy releases the banner.
     */
    public void destroy() {
    }
}
