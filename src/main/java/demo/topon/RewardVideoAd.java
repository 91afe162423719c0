package demo.topon;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import demo.game.GameUpload;

import java.util.HashMap;
import java.util.Map;

/**
 * One rewarded-video placement. The static map holds the A to F slots, and each show picks the
 * ready slot with the highest ecpm. Every load carries the user params and the activity id as its
 * local extra.
 */
public class RewardVideoAd {
    private ATRewardVideoAd mRewardVideoAd;

    private String TAG = "RewardVideoAd::";

    private boolean isLoading = false;

    public String placementId = null;
    public double ecpm = 0;

    private static Map<String, RewardVideoAd> rewardVideoMap = new HashMap<String, RewardVideoAd>();
    /**
     * Shared by all slots and read at each load, not at show time.
     */
    private static Map userParams;
    /**
     * Goes into every load's local extra as a Long under "activityId".
     */
    private static long activityId;
    /**
     * The state of the current play. The close callback reports to videoFunc, and the uploads send
     * servicename and onlyName as barType and intervals.
     */
    private SyAdManager.CallBack videoFunc;
    private String servicename;
    private String onlyName;

    private boolean isReady = false;
    /**
     * Set only by onReward and reset at each show, so a play closed before its reward reports
     * "failed".
     */
    private boolean isReward = false;

    public RewardVideoAd(String _placementId) {
        placementId = _placementId;
        loadRewardVideoAd();
    }

    /**
     * A slot that is not ready also starts a load. Loads are deduplicated by isLoading.
     */
    public Boolean checkIsReady() {
        if (isReady) {
            return true;
        } else {
            loadRewardVideoAd();
            return false;
        }
    }

    /**
     * If the ad is not ready, or show throws, the caller gets "failed" at once; an ad that is no
     * longer ready also reloads the slot.
     */
    public void showAd(String _servicename, String _onlyName, SyAdManager.CallBack _videoFunc) {
        SyAdManager.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Asks the SDK rather than isReady, so an ad that has gone stale since loading
                    // is caught here.
                    if (mRewardVideoAd.isAdReady()) {
                        // The fields are set before show because the SDK's callbacks read them.
                        isReady = false;
                        isReward = false;
                        servicename = _servicename;
                        onlyName = _onlyName;
                        videoFunc = _videoFunc;
                        mRewardVideoAd.show(SyAdManager.mActivity);
                    } else {
                        isReady = false;
                        _videoFunc.onPlayComplete("failed");
                        loadRewardVideoAd();
                    }
                } catch (Exception e) {
                    // isReady may already be false here, so the slot reloads on its next
                    // checkIsReady.
                    e.printStackTrace();
                    _videoFunc.onPlayComplete("failed");
                }
            }
        });
    }

    /**
     * Each load replaces mRewardVideoAd, with the current user params and activity id as its
     * local extra.
     */
    public void loadRewardVideoAd() {
        if (isLoading) {
            return;
        }
        isLoading = true;

        mRewardVideoAd = new ATRewardVideoAd(SyAdManager.mActivity, placementId);
        // Copies the shared params so adding activityId leaves them untouched. userParams must be
        // non-null by now, or the HashMap copy throws.
        Map<String, Object> localExtra = new HashMap<String, Object>(userParams);
        localExtra.put("activityId", activityId);
        mRewardVideoAd.setLocalExtra(localExtra);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                isLoading = false;
                isReady = true;
                try {
                    // Same fallback as the native slots: an ecpm of 0 means this fill is never
                    // picked.
                    ecpm = mRewardVideoAd.checkAdStatus().getATTopAdInfo().getEcpm();
                    Log.d(TAG, "onRewardedVideoAdLoaded placementId: " + placementId + " ecpm: " + ecpm);
                } catch (Exception e) {
                    ecpm = 0;
                    Log.d(TAG, "onRewardedVideoAdLoaded placementId: " + placementId + " Exception: " + e);
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                isLoading = false;
                Log.d(TAG, "onRewardedVideoAdFailed placementId: " + placementId + " error:" + adError.getCode());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                // Sends the servicename and onlyName of the show in progress.
                SyAdManager.uploadData("START", SyAdManager.REWARD_VIDEO, atAdInfo.getEcpm(), servicename, onlyName);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                // On close, in order: the END upload, then the result (onlyName if rewarded, else
                // "failed"), then a reload of this slot.
                SyAdManager.uploadData("END", SyAdManager.REWARD_VIDEO, atAdInfo.getEcpm(), servicename, onlyName);
                videoFunc.onPlayComplete(isReward ? onlyName : "failed");
                loadRewardVideoAd();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                isReward = true;
            }
        });
        mRewardVideoAd.load();
    }

    /**
     * Keeps the user params and the activity id, hands the params to GameUpload, and creates the
     * six slots A to F, each loading at once.
     */
    public static void loadRewardVideoAdResoures(Map _userParams, long _activityId) {
        activityId = _activityId;
        // Params are set before the slots are made, because each constructor loads at once and
        // copies userParams.
        refreRewardVideoAdNumMax(_userParams);
        // Calling again replaces all six slots with new ones.
        for (String key : new String[]{"A", "B", "C", "D", "E", "F"}) {
            rewardVideoMap.put(key, new RewardVideoAd(SyAdManager.rewardVideoId(key)));
        }
    }

    /**
     * Replaces the user params; each slot's next load carries them.
     */
    public static void refreRewardVideoAdNumMax(Map _userParams) {
        // Slots that have already loaded keep the extra from their earlier load.
        userParams = _userParams;
        GameUpload.getInstance().setUserParams(userParams);
    }

    /**
     * The ready slot with ecpm strictly above 0 and the highest of them is shown; with none, the
     * caller gets "failed".
     */
    public static void showRewardVideoAd(String servicename, String onlyName, SyAdManager.CallBack callBack) {
        RewardVideoAd bestAd = null;
        // For example, with A at 1.0 and D at 3.0 ready, D is shown. With none above 0, the
        // callback gets "failed" at once on the calling thread.
        double bestECPM = 0;
        for (RewardVideoAd rewardVideoAd : rewardVideoMap.values()) {
            if (rewardVideoAd.checkIsReady()) {
                if (bestECPM < rewardVideoAd.ecpm) {
                    bestAd = rewardVideoAd;
                    bestECPM = rewardVideoAd.ecpm;
                }
            }
        }

        if (bestAd == null) {
            callBack.onPlayComplete("failed");
        } else {
            bestAd.showAd(servicename, onlyName, callBack);
        }
    }
}
