/*
 * Wraps the WeChat SDK behind one lazily created instance: it checks whether WeChat is installed,
 * asks for sign-in, shares web pages and images to a chat or to moments, and starts payments.
 * Every request goes through the same IWXAPI built with APP_ID, and results arrive later in the
 * wxapi activities, not as return values. A page share loads its thumbnail with Glide on a new
 * thread, while an image share decodes its thumbnail on the calling thread.
 */
package com.cz.wakkaa.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.cz.wakkaa.api.auth.bean.ShareInfo;
import com.cz.wakkaa.api.my.bean.PayInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * WeChat sign-in, share and pay. WeChat answers through the wxapi entry activities, which post
 * event_wx_auth and event_wx_pay.
 */
public class WxHelper {

    /**
     * The entry activities also create their API objects with this id, so sign-in, sharing and
     * payment all use the same app registration.
     */
    public static final String APP_ID = "YOUR_WX_APP_ID";
    /**
     * Thumbnails are scaled to 150 by 150 pixels before JPEG compression.
     */
    private static final int THUMB_SIZE = 150;
    private static WxHelper instance;
    private final Context context;
    private final IWXAPI api;

    /**
     * Keeps the application context, never the activity.
     */
    public static synchronized WxHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WxHelper(context.getApplicationContext());
        }
        return instance;
    }

    private WxHelper(Context context) {
        this.context = context;
        // The third argument, true, makes the SDK check the app's signature.
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
    }

    public boolean isHasWx() {
        return api.isWXAppInstalled();
    }

    /**
     * Without WeChat nothing is sent and no event follows.
     */
    public void wxAuth() {
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for a code that can be exchanged for the user's profile; WeChat
        // returns state unchanged in its response.
        req.scope = "snsapi_userinfo";
        req.state = "wakkaa";
        api.sendReq(req);
    }

    /**
     * Scene 0 is a chat, 1 the moments. The thumbnail is fetched off the main thread; the page is
     * shared without one when it cannot be fetched.
     */
    public void shareToWX(ShareInfo info, int scene) {
        // The work runs on a new thread because Glide's blocking get below must not be called on
        // the main thread.
        new Thread(() -> {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = info.shareLink;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = info.title;
            msg.description = info.desc;
            try {
                // get() blocks this worker thread until Glide has the bitmap, which thumb then
                // scales and compresses.
                msg.thumbData = thumb(Glide.with(context).asBitmap().load(info.imgUrl).submit(THUMB_SIZE, THUMB_SIZE).get());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Called from the worker thread, so sendReq also runs off the main thread here.
            send(msg, scene);
        }).start();
    }

    public void sharePicToWX(String path, int scene) {
        WXImageObject image = new WXImageObject();
        // WeChat reads the full image from this path itself; only the thumbnail is built here.
        image.imagePath = path;
        WXMediaMessage msg = new WXMediaMessage(image);
        // Decodes the full-size image on the calling thread; decodeFile returns null for a missing
        // or unreadable file, and the image is then sent without a thumbnail.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            msg.thumbData = thumb(bitmap);
        }
        send(msg, scene);
    }

    public void wxPay(PayInfo payInfo) {
        PayReq req = new PayReq();
        // All fields are copied as they come from the server's prepay order; the sign covers them,
        // so none may be changed here.
        req.appId = payInfo.appid;
        req.partnerId = payInfo.partnerid;
        req.prepayId = payInfo.prepayid;
        req.packageValue = payInfo.packageValue;
        req.nonceStr = payInfo.noncestr;
        req.timeStamp = payInfo.timestamp;
        req.sign = payInfo.sign;
        api.sendReq(req);
    }

    private void send(WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id, which WeChat echoes in
        // its response; two sends in the same millisecond share it.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    private static byte[] thumb(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Scales to exactly 150 by 150 with filtering, whatever the aspect ratio, then compresses
        // at JPEG quality 80.
        Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true).compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
