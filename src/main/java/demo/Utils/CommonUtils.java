package demo.Utils;

import android.util.Log;

import demo.game.SDKConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommonUtils {

    private static String TAG = "CommonUtils::";
    // One background thread, so uploads leave the main thread and reach the server in order.
    private static ExecutorService uploader = Executors.newSingleThreadExecutor();

    /**
     * The date's time in whole seconds.
     */
    public static int getSecondTimestamp(Date date) {
        // Milliseconds are divided by 1000 and truncated, so 1,700,000,000,999 ms gives
        // 1,700,000,000. The int cast wraps values above 2147483647 seconds.
        return (int) (date.getTime() / 1000);
    }

    /**
     * POSTs the fields as a form to path under SDKConfig.upload_url, off the main thread. A failed
     * upload is logged, never thrown.
     */
    public static void upload(final String path, final Map<String, String> fields) {
        uploader.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The body is key=value pairs joined by '&', each part URL-encoded as UTF-8,
                    // so {"a b": "x&y"} gives "a+b=x%26y". HashMap gives no fixed field order.
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> field : fields.entrySet()) {
                        body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(SDKConfig.upload_url + path).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    // getResponseCode sends the request and waits for the status. Any status,
                    // errors included, is only logged.
                    Log.d(TAG, "upload " + path + " " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    // Every failure, from encoding to connecting, ends here, so nothing reaches
                    // the caller.
                    Log.d(TAG, "upload " + path + " failed: " + e);
                }
            }
        });
    }
}
