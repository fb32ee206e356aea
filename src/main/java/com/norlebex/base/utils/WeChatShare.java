/*
 * Static helpers around the WeChat SDK plus clipboard and image loading. Every send method first
 * calls isWeChatReady, which lazily creates the shared IWXAPI through getApi and shows a toast,
 * sending nothing, when the WeChat app is missing; only after that check is the api field known to
 * be set. Messages are built as SDK request objects, given a timestamp transaction, and passed to
 * api.sendReq.
 */
package com.norlebex.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norlebex.base.BaseApplication;
import com.norlebex.base.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatShare {

    public static int mode = 1;

    public static int shareCount = 0;

    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    public static String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    /**
     * Created once by getApi and reused by every later request.
     */
    private static IWXAPI api;

    /**
     * 获取剪贴板中的文本内容
     *
     * @return String
     */
    public static String getClipboardText() {
        // Reads through the application context, so it needs no caller context.
        ClipboardManager clipboardManager = (ClipboardManager) BaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // Only the first clip item is read; a missing manager, no clip, zero items or empty
            // text all lead to the empty string returned below.
            if (clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip().getItemCount() > 0) {
                CharSequence clipboardVal = clipboardManager.getPrimaryClip().getItemAt(0).getText();
                if (!TextUtils.isEmpty(clipboardVal)) {
                    return clipboardVal.toString();
                }
            }
        }
        return "";
    }

    /**
     * 分享图片到微信
     *
     * @param context
     * @param bmp
     * @param scene
     */
    public static void shareImage(Context context, Bitmap bmp, int scene) {
        // A null bitmap, or a missing WeChat app, returns before anything is sent.
        if (bmp == null) return;
        if (!isWeChatReady(context)) return;

        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // The 50x100 scaled copy becomes the thumbnail, while the full bitmap goes in the image
        // object.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 50, 100, true);
        msg.thumbData = ThumbnailCompressor.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;

        //发送给好友SendMessageToWX.Req.WXSceneSession;分享到朋友圈SendMessageToWX.Req.WXSceneTimeline;
        req.scene = scene;
        // The caller's bitmap is recycled after sending, so the caller must not draw or reuse it
        // afterwards; exceptions from recycling are ignored.
        api.sendReq(req);
        try {
            bmp.recycle();
        } catch (Exception e) {
        }
    }

    /**
     * 获取并注册微信 API 实例
     *
     * @param context
     * @return IWXAPI
     */
    public static IWXAPI getApi(Context context) {
        // The context and APP_ID of the first call decide the instance; later calls return it
        // unchanged and register nothing.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, APP_ID, false);
            api.registerApp(APP_ID);
        }
        return api;
    }

    /**
     * 登录
     *
     * @param context
     */
    public static void loginWeChat(Context context) {
        if (!isWeChatReady(context)) return;

        SendAuth.Req req = new SendAuth.Req();
        // Requests an authorization scope that includes user info; the SDK returns state with the
        // response.
        req.scope = "snsapi_userinfo";
        req.state = "test_login";
        api.sendReq(req);
    }

    /**
     * 跳转到小程序
     * @param context
     */
    public static void launchMiniProgram(Context context) {
        if (!isWeChatReady(context)) return;

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = "";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        // Opens the released build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * 分享文本
     *
     * @param context
     * @param content
     * @param scene   SendMessageToWX.Req.WXSceneSession  聊天界面
     *                SendMessageToWX.Req.WXSceneTimeline 朋友圈
     *                SendMessageToWX.Req.WXSceneFavorite 收藏
     */
    public static void shareText(Context context, String content, int scene) {
        if (!isWeChatReady(context)) return;

        WXTextObject textObj = new WXTextObject();
        textObj.text = content;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The text is also set as the description, which is what the message shows.
        msg.description = content;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * 分享网页
     *
     * @param context
     * @param url
     * @param title
     * @param desc
     * @param scene
     */
    public static void shareWebpage(Context context, String url, String title, String desc, int scene) {
        if (!isWeChatReady(context)) return;
        // Uses the app logo as the thumbnail source, so no caller bitmap is needed.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_logo, null);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // The logo is scaled to 50x50 and the decoded original is recycled at once; only the
        // scaled copy is compressed into thumbData.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 50, 50, true);
        bmp.recycle();
        msg.thumbData = ThumbnailCompressor.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * 复制到粘贴板
     *
     * @param value
     */
    public static void copyToClipboard(String value) {
        ClipboardManager clipboardManager = (ClipboardManager) BaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // Stores the value as plain text, then shows a confirmation toast.
        ClipData clip = ClipData.newPlainText("Label", value);
        clipboardManager.setPrimaryClip(clip);
        ToastUtils.show("复制成功");
    }

    /**
     * 获取网络图片bitmap对象
     *
     * @param path 图片路径
     * @return Bitmap
     */
    public static Bitmap fetchBitmap(String path) {
        // A one-element array lets the anonymous callback write into a local, since captured
        // locals must be effectively final; the method returns whatever the array holds when it
        // reaches the return.
        final Bitmap[] bitmap = {null};
        com.bumptech.glide.Glide.with(BaseApplication.getInstance()).asBitmap().load(path).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                bitmap[0] = resource;
            }
        });
        return bitmap[0];
    }

    /**
     * 判断微信客户端是否存在
     *
     * @param context 上下文
     * @return boolean
     */
    private static boolean isWeChatReady(Context context) {
        // Called for its side effect of setting api, which every send method uses after this check
        // passes.
        getApi(context);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "请先安装微信应用", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
