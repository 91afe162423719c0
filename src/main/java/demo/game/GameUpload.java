package demo.game;

import demo.Utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's upload service. The user ids come from the user params that the game hands in with
 * the rewarded videos (keys "unionid" and "openid").
 */
public class GameUpload {

    private static GameUpload gameUpload;
    /**
     * Starts empty, so both ids are null until setUserParams. The map is held by reference, so
     * later changes to it show in the ids.
     */
    private Map userParams = new HashMap();

    public static GameUpload getInstance() {
        if (gameUpload == null) {
            gameUpload = new GameUpload();
        }
        return gameUpload;
    }

    public void setUserParams(Map userParams) {
        this.userParams = userParams;
    }

    public String unionid() {
        // Throws ClassCastException if the value under this key is not a String.
        return (String) userParams.get("unionid");
    }

    public String openid() {
        return (String) userParams.get("openid");
    }

    /**
     * There is no event field. Only starts come here, with barType and intervals taken from the
     * caller.
     */
    public void uploadAdStartData(int adType, Double ecpm, String barType, String intervals) {
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("adType", String.valueOf(adType));
        fields.put("ecpm", String.valueOf(ecpm));
        fields.put("barType", barType);
        fields.put("intervals", intervals);
        fields.put("unionid", unionid());
        fields.put("openid", openid());
        CommonUtils.upload("/game/ad", fields);
    }
}
