/*
 * Manages one banner ad view for a placement. The constructor builds bottom-anchored, full-width
 * layout params and starts a load. showBannerAd attaches the loaded view to the shared activity's
 * content, and destroyBannerAd detaches or destroys it and then loads a replacement. A single
 * mBannerView field is the shared state: null means no view exists, and loadBannerAd builds one
 * only when it is null. UI changes are posted to SyAdManager.mActivity's UI thread, so that
 * activity must be set before any instance is created.
 */
package demo.topon;

import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

public class BannerAd {

    /**
     * Bottom gravity with MATCH_PARENT width; these params are used only when the view is added to
     * the activity content.
     */
    private FrameLayout.LayoutParams mParams;
    private ATBannerView mBannerView;
    private String TAG = "BannerAd::";

    public String placementId = null;
    public double ecpm = 0;


    public BannerAd(String _placementId){
        placementId = _placementId;
        init();
    }

    public void showBannerAd(){
        // With no view yet, this only starts a load and shows nothing, so the caller has to call
        // again after the ad loads.
        if(mBannerView == null){
            Log.d(TAG,"showBannerAd mBannerView is null");
            loadBannerAd();
        }else{
            SyAdManager.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        SyAdManager.mActivity.addContentView(mBannerView,mParams);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void destroyBannerAd(){
        if(mBannerView == null){
            loadBannerAd();
        }else{
            SyAdManager.mActivity.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    try{
                        // An attached view is only removed from its parent; destroy() is called
                        // only when the view was never attached.
                        ViewGroup parent = (ViewGroup) mBannerView.getParent();
                        if (parent != null) {
                            parent.removeView(mBannerView);
                            Log.d(TAG,"destroyBannerAd");
                        }else{
                            mBannerView.destroy();
                            Log.d(TAG,"destroyBannerAd mBannerView.getParent() is null");
                        }

                        // The field must be cleared first because loadBannerAd returns early while
                        // a view exists.
                        mBannerView = null;
                        loadBannerAd();
                    }catch(Exception e){
                        e.printStackTrace();
                        Log.d(TAG,"destroyBannerAd Exception "+e);
                        mBannerView.destroy();
                        mBannerView = null;
                    }
                }
            });
        }
    }

    private void init(){
        mParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        mParams.gravity = Gravity.BOTTOM;
        loadBannerAd();
    }

    public void loadBannerAd(){
        if(mBannerView != null){
            return;
        }
        mBannerView = new ATBannerView(SyAdManager.mActivity);
        mBannerView.setPlacementId(placementId);
        mBannerView.setBannerAdListener(new ATBannerListener(){
            @Override
            public void onBannerLoaded() {
                Log.d(TAG,"onBannerLoaded");
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Log.d(TAG,"onBannerFailed");
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {

            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                double ecpm = atAdInfo.getEcpm();
                SyAdManager.uploadData("ECPM",SyAdManager.BANNER,ecpm,placementId,"");
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                // Closing swaps in a freshly loaded banner, which stays detached until
                // showBannerAd runs again.
                destroyBannerAd();
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {

            }
        });
        // The banner is sized to the device width, and the same width goes to the SDK through the
        // local extras map along with a height entry of 0.
        int devicesWidth = SyAdManager.getDevicesWidth();
        mBannerView.setLayoutParams(new FrameLayout.LayoutParams(devicesWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        Map<String, Object> map = new HashMap<>();
        map.put("key_width", devicesWidth);
        map.put("key_height", 0);
        mBannerView.setLocalExtra(map);

        mBannerView.loadAd();
    }


}
