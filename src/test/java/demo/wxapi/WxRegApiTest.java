/*
 * Checks WxRegApi's WeChat login, invite share and thumbnail shrinking under Robolectric, with
 * native graphics so that Bitmap encoding really runs. A proxy placed in the singleton's api field
 * records each sendReq request and answers true to any other call. Login answers are fed straight
 * to WXEntryActivity.onResp.
 */
package demo.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import demo.AppTest;
import demo.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WxRegApiTest extends AppTest {

    /**
     * Requests the proxy captured, oldest first; JUnit makes a new test object, and so a new list,
     * for each test.
     */
    private final List<BaseReq> sent = new ArrayList<>();

    /** Puts an installed WeChat in the SDK's place, keeping each request it is sent. */
    private void weChatInstalled(MainActivity activity) throws Exception {
        IWXAPI weChat = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") ? sent.add((BaseReq) args[0]) : true);
        // Set on the object getInstance returns, so it only takes effect if later getInstance
        // calls return that same object.
        Field api = WxRegApi.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(WxRegApi.getInstance(activity), weChat);
    }

    @Test
    public void loginWithoutWeChatAsksToInstallIt() {
        MainActivity activity = launch();
        List<String> codes = new ArrayList<>();
        WxRegApi.getInstance(activity).wxLogin(codes::add);
        // Without the proxy, login only shows the install toast and never calls back.
        assertEquals("请先安装微信!", ShadowToast.getTextOfLatestToast());
        assertTrue(codes.isEmpty());
    }

    @Test
    public void loginAnswerHandsTheGrantedCodeToTheCallback() throws Exception {
        MainActivity activity = launch();
        weChatInstalled(activity);
        List<String> codes = new ArrayList<>();
        WxRegApi.getInstance(activity).wxLogin(codes::add);
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);

        // A denial comes first and must not reach the callback; only the granted code does, and
        // the entry activity then finishes.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        entry.onResp(denied);
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = BaseResp.ErrCode.ERR_OK;
        granted.code = "code-1";
        entry.onResp(granted);
        assertEquals(List.of("code-1"), codes);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void shareSendsTheInvitePageWithASmallThumbnail() throws Exception {
        MainActivity activity = launch();
        weChatInstalled(activity);
        WxRegApi.getInstance(activity).wxShare("INV9");
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        String url = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
        // The invite code goes into the page URL's query, followed by the official channel and
        // more parameters.
        assertTrue(url.contains("code=INV9&channel=official&"));
        // The thumbnail must be non-empty and at most 32 KiB (32768 bytes), and the request must
        // go to a chat session.
        assertTrue(req.message.thumbData.length > 0 && req.message.thumbData.length <= 32 * 1024);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
    }

    @Test
    public void comBitmapOptionBringsALargePngUnder32K() {
        // 300 by 300 random opaque pixels, seeded for repeatability, barely compress, so the PNG
        // must exceed 4 × 32 KiB (131072 bytes).
        int[] noise = new int[300 * 300];
        Random random = new Random(1);
        for (int i = 0; i < noise.length; i++) {
            noise[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        Bitmap bitmap = Bitmap.createBitmap(noise, 300, 300, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        assertTrue(png.size() > 4 * 32 * 1024);

        byte[] bytes = WxRegApi.comBitmapOption(bitmap);
        assertTrue(bytes.length <= 32 * 1024);
        // A width under 300 shows the limit was met by scaling the image down.
        assertTrue(BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth() < 300);
    }
}
