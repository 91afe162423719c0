/*
 * Handles WeChat's callbacks. The starting intent goes to the WeChat API with this activity as
 * handler, a granted login passes its auth code to WxRegApi.loginCallBack, and each request or
 * response then closes the activity.
 */
package demo.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import demo.game.SDKConfig;

/**
 * WeChat answers here: a granted login hands its code to WxRegApi.loginCallBack.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, SDKConfig.WX_APP_ID, true).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only an auth response with ERR_OK carries a code; other responses, such as a cancelled
        // or denied login, reach no callback but still finish.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            WxRegApi.loginCallBack.func(((SendAuth.Resp) baseResp).code);
        }
        finish();
    }
}
