package demo.game;

import com.umeng.analytics.MobclickAgent;

import demo.topon.SyAdManager;

public class PlatformManager {

    /**
     * Sends a custom event with its value to Umeng analytics, with the app's context.
     */
    public static void statisticalYMEvents(String eventId, String value) {
        // Needs SyAdManager.mContext to be set by the time any event is sent.
        MobclickAgent.onEvent(SyAdManager.mContext, eventId, value);
    }
}
