/*
 * Wraps the WeChat SDK for sending share requests. The constructor creates and registers the API
 * object. checkAvailable combines isInstalled and isApiSupported, showing a toast that names the
 * problem. shareText and WeChatShareManager.share both call checkAvailable before sending any
 * request.
 */
package com.cyvolio.downloadprovider.share.wechat;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.pad.R;

public final class WeChatApiWrapper {
    Context context;
    IWXAPI api;

    public WeChatApiWrapper(Context context) {
        this.context = context;
        this.api = WXAPIFactory.createWXAPI(this.context, "YOUR_WECHAT_APP_ID", false);
        this.api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Maps the share target to a WeChat scene: 1 for the timeline, 0 otherwise.
     */
    static int toScene(ShareScene shareScene) {
        int scene = 0;
        switch (shareScene) {
            case ShareToTimeline:
                scene = 1;
                break;
            default:
                break;
        }
        return scene;
    }

    /**
     * An installed client that reports API level 0 counts as not installed.
     */
    public final boolean isInstalled() {
        boolean installed = this.api.isWXAppInstalled();
        // If installed with API level 0, it returns false; if installed with any other level,
        // true; if not installed, false.
        return installed && this.api.getWXAppSupportAPI() == 0 ? false : installed;
    }

    public final boolean shareText(String text, String description, ShareScene shareScene) {
        boolean sent;
        // Returns false without sending when checkAvailable fails; a true result only means the
        // request was handed to sendReq.
        if (!checkAvailable()) {
            sent = false;
        } else {
            WXTextObject textObject = new WXTextObject(text);
            WXMediaMessage message = new WXMediaMessage(textObject);
            message.description = description;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction id is a type prefix plus the current time in milliseconds.
            req.transaction = "textobj" + System.currentTimeMillis();
            req.message = message;
            req.scene = toScene(shareScene);
            this.api.sendReq(req);
            sent = true;
        }
        return sent;
    }

    public final boolean isApiSupported() {
        // The comparison is strictly greater, so a client reporting exactly this level is
        // rejected.
        return this.api.getWXAppSupportAPI() > 553779201;
    }

    /**
     * Shows a toast and returns false if WeChat is missing or too old.
     */
    final boolean checkAvailable() {
        boolean available = false;
        // Installation is checked first, so a missing client gets the install message rather than
        // the update message.
        if (!isInstalled()) {
            ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
            ToastUtil.show(this.context, this.context.getString(R.string.install_weixin));
        } else if (!isApiSupported()) {
            ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
            ToastUtil.show(this.context, this.context.getString(R.string.install_new_weixin));
        } else {
            available = true;
        }
        return available;
    }
}
