// Stand-in for the TopOn/AnyThink ad SDK: a rewarded video, watched to its end, rewarded and
// closed.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdLoader;
import com.anythink.core.api.ATAdStatusInfo;

import java.util.Map;

public class ATRewardVideoAd {

    private final ATAdLoader loader;
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        loader = new ATAdLoader(placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        loader.setLocalExtra(localExtra);
    }

    public void load() {
        loader.load(() -> listener.onRewardedVideoAdLoaded(), adError -> listener.onRewardedVideoAdFailed(adError));
    }

    public boolean isAdReady() {
        return loader.isAdReady();
    }

    public ATAdStatusInfo checkAdStatus() {
        return loader.checkAdStatus();
    }

    /**
     * This stub ignores the activity and shows nothing, only posting start, end, reward and close;
     * the SDK plays the video.
     */
    public void show(Activity activity) {
        loader.show(() -> listener.onRewardedVideoAdPlayStart(loader.adInfo()),
                () -> listener.onRewardedVideoAdPlayEnd(loader.adInfo()),
                () -> listener.onReward(loader.adInfo()),
                () -> listener.onRewardedVideoAdClosed(loader.adInfo()));
    }
}
