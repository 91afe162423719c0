package demo.AppSySDK;

import android.content.Context;
import android.provider.Settings;

import demo.Utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's upload service: one record for each ad start and end, tagged with the device's
 * ANDROID_ID.
 */
public class AppsSySDK {

    /**
     * Lazily created on first call and shared by every caller, so the ANDROID_ID that init reads
     * reaches every record.
     */
    private static AppsSySDK appsSySDK;
    public String androidId;

    public static AppsSySDK getInstance() {
        if (appsSySDK == null) {
            appsSySDK = new AppsSySDK();
        }
        return appsSySDK;
    }

    /**
     * Reads the device's ANDROID_ID; the start calls it once with its context.
     */
    public void init(Context context) {
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void uploadAdStartData(int adType, Double ecpm) {
        uploadAdData("start", adType, ecpm);
    }

    public void uploadAdEndData(int adType, Double ecpm) {
        uploadAdData("end", adType, ecpm);
    }

    /**
     * The event is "start" or "end". A null ecpm goes out as the text "null" through
     * String.valueOf, and so does androidId before init.
     */
    private void uploadAdData(String event, int adType, Double ecpm) {
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("event", event);
        fields.put("adType", String.valueOf(adType));
        fields.put("ecpm", String.valueOf(ecpm));
        fields.put("androidId", androidId);
        CommonUtils.upload("/apps/ad", fields);
    }
}
