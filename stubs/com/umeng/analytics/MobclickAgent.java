// Stand-in for Umeng analytics' MobclickAgent (not served on Maven Central): it only logs each
// event it is given.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId, String label) {
        Log.d("MobclickAgent", "onEvent " + eventId + " " + label);
    }
}
