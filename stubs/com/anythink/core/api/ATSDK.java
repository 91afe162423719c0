// Stand-in for the TopOn/AnyThink ad SDK: its set-up calls and the one inventory that says which
// placement fills.
package com.anythink.core.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ATSDK {

    private static final Map<String, Double> adFills = new HashMap<>();
    private static Context context;
    private static String appId;
    private static String appKey;
    private static boolean networkLogDebug;

    public static void init(Context context, String appId, String appKey) {
        ATSDK.context = context;
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
    }

    public static void integrationChecking(Context context) {
        ATSDK.context = context;
    }

    public static void setNetworkLogDebug(boolean networkLogDebug) {
        ATSDK.networkLogDebug = networkLogDebug;
    }

    /**
     * The placement fills at this eCPM from its next load on; null takes its fill away. Nothing
     * fills until it is set.
     */
    public static void setAdFill(String placementId, Double ecpm) {
        adFills.put(placementId, ecpm);
    }

    static Double adFill(String placementId) {
        return adFills.get(placementId);
    }
}
