/*
 * Singleton wrapper around the WeChat OpenSDK for login and sharing. getInstance keeps the first
 * context, cast to Activity, in static fields, and regToWx must run before wxLogin or wxShare
 * because both send through api. wxLogin sends an authorization request and keeps the caller's
 * callback in a static field; wxShare sends a webpage card to a chat with a thumbnail that
 * comBitmapOption shrinks below 32 KB.
 */
package demo.wxapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.hlddda.sy.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import demo.game.SDKConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class WxRegApi {

    public static Context contexts;
    public static Activity main_activty;
    private IWXAPI api;
    private static WxRegApi wxRegApi;

    /**
     * Only the first call's context is kept and later ones are ignored; it must be an Activity, or
     * the cast throws ClassCastException.
     */
    public static WxRegApi getInstance(Context context) {
        if (wxRegApi == null) {
            wxRegApi = new WxRegApi();
            contexts = context;
            main_activty = (Activity) context;
        }
        return wxRegApi;
    }

    /**
     * 向微信注册app
     */
    public void regToWx() {
        api = WXAPIFactory.createWXAPI(contexts, SDKConfig.WX_APP_ID, true);
        api.registerApp(SDKConfig.WX_APP_ID);
    }

    /**
     * Holds the callback given to wxLogin; nothing in this class invokes it.
     */
    public static CallBack loginCallBack;

    public void wxLogin(CallBack loginCallBack) {
        try {
            //判断是否安装了微信客户端
            if (!api.isWXAppInstalled()) {
                // Without the WeChat app installed, the user sees a toast and the callback is not
                // stored.
                Toast.makeText(contexts, "请先安装微信!", Toast.LENGTH_LONG).show();
                return;
            }
            // The field is static, so the most recent caller's callback replaces any earlier one.
            this.loginCallBack = loginCallBack;
            //snsapi_userinfo 才能获取用户头像和昵称,如果只是想登录就用 snsapi_login
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // WeChat returns state unchanged with the authorization response, so a receiver can
            // match it to this request.
            req.state = "diandi_wx_login";
            //第三方向微信终端发送一个SendAuth.Req消息结构
            api.sendReq(req);
        } catch (Exception e) {
        }
    }

    public interface CallBack {
        public void func(String code);
    }

    /**
     * 微信分享
     */
    public void wxShare(String invite_code) {

        WXWebpageObject webpage = new WXWebpageObject();
        // The shared link carries the invite code and puts the channel into two parameters.
        webpage.webpageUrl = "http://res.share-host.example/shareWeb/download.html?code=" + invite_code + "&channel=" + SDKConfig.channel() + "&from=wx&channelCode=" + SDKConfig.channel();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "送你388元红包!";
        msg.description = "昨日人均分红361.24元，永久每天领取哦，不信来试试!";
        // The icon bitmap is recycled inside comBitmapOption, so it cannot be reused after this
        // call.
        Bitmap thumb = BitmapFactory.decodeResource(main_activty.getResources(), R.drawable.icon);
        msg.thumbData = comBitmapOption(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // WXSceneSession sends the card to a single chat.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * A simple way to get "transaction" for WeChat Share SDK.
     *
     * @param type whatever type you give.
     * @return "transaction" based on your type name.
     */
    private String buildTransaction(final String type) {
        // For example, "webpage" followed by the current millisecond count; a null type gives just
        // the count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 微信终端只处理32K以下的数据。
     * Increases the sample size until the PNG data is no larger than 32K.
     */
    public static byte[] comBitmapOption(Bitmap bitMap) {
        // baos holds the full-size PNG that each resampling pass decodes from.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitMap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 1;
        BitmapFactory.Options option = new BitmapFactory.Options();
        ByteArrayInputStream isBm = null;
        byte[] bytes = bmpToByteArray(bitMap, true);
        // Each pass raises inSampleSize by one (2, 3, 4, ...) and re-encodes until the PNG is at
        // most 32768 bytes. BitmapFactory rounds inSampleSize down to a power of two, so 2 and 3
        // give the same scale.
        while (bytes.length > 32 * 1024) {
            options += 1;
            isBm = new ByteArrayInputStream(baos.toByteArray());
            option.inSampleSize = options;
            bitMap = BitmapFactory.decodeStream(isBm, null, option);
            bitMap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            bytes = bmpToByteArray(bitMap, true);
        }
        try {
            baos.close();
            if (isBm != null)
                isBm.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Encodes as PNG, for which the quality argument has no effect. With needRecycle the bitmap is
     * recycled after encoding and must not be used afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
