// Stand-in for the TopOn/AnyThink ad SDK: the load, fill and show logic that all its ad types
// share. Every answer is posted to the main looper.
package com.anythink.core.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.util.Map;
import java.util.function.Consumer;

public class ATAdLoader {

    private final String placementId;
    private Map<String, Object> localExtra;
    private ATAdInfo adInfo;
    private boolean ready;

    public ATAdLoader(String placementId) {
        this.placementId = placementId;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    /**
     * Answers later: loaded when ATSDK.setAdFill gave the placement an eCPM, else failed with a
     * no-fill error.
     */
    public void load(Runnable loaded, Consumer<AdError> failed) {
        Log.d("ATSDK", "load " + placementId + " localExtra " + localExtra);
        post(() -> {
            Double ecpm = ATSDK.adFill(placementId);
            if (ecpm == null) {
                failed.accept(new AdError("no_fill", "no fill for placement " + placementId));
                return;
            }
            adInfo = new ATAdInfo(placementId, ecpm);
            ready = true;
            loaded.run();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public ATAdInfo adInfo() {
        return adInfo;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(adInfo);
    }

    /**
     * Plays a ready ad as a user who watches it to the end and closes it: the ad stops being
     * ready and each step is posted in order. Returns false, doing nothing, when it is not ready.
     */
    public boolean show(Runnable... steps) {
        if (!ready) {
            return false;
        }
        ready = false;
        for (Runnable step : steps) {
            post(step);
        }
        return true;
    }

    /**
     * The plain view that stands for a creative on screen.
     */
    public static View creative(Context context) {
        View view = new View(context);
        view.setBackgroundColor(Color.rgb(240, 120, 30));
        return view;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
