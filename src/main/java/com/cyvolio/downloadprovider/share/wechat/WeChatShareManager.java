/*
 * Shares a file to WeChat as a web page link, then reports the share to statistics servers. share
 * derives a cid from the file URL and app version and builds the page link from it. It takes the
 * title from the file's category and builds the description from the file's title or name and its
 * size. The request is sent only if checkAvailable passes. The statistics report is built and
 * posted on a ShareVerifyThread whether or not the WeChat request was sent, and failed posts
 * return through the manager's handler for retry.
 */
package com.cyvolio.downloadprovider.share.wechat;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.cyvolio.downloadprovider.app.FileCategory;
import com.cyvolio.downloadprovider.app.FileCategoryUtil;
import com.cyvolio.downloadprovider.display.ApkInfoLoader;
import com.cyvolio.downloadprovider.display.ImageConverter;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.share2.ShareParam;
import com.cyvolio.downloadprovider.util.CidGenerator;
import com.cyvolio.downloadprovider.util.FileSizeUtil;

public final class WeChatShareManager {
    /**
     * The parameter that share() uses for this manager.
     */
    private ShareParam shareParam;
    /**
     * The field initializer runs on the constructing thread, so the handler binds to that thread's
     * Looper; the manager must be built on a thread that has one, such as the main thread.
     */
    Handler handler = new WeChatShareHandler(this);
    Context context;
    public WeChatApiWrapper apiWrapper;

    public WeChatShareManager(Context context, ShareParam shareParam) {
        this.context = context;
        this.shareParam = shareParam;
        this.apiWrapper = new WeChatApiWrapper(this.context);
    }

    /**
     * Shares the current file as a web page: 0 to a friend, 1 to the timeline.
     */
    public final void share(int target) {
        String versionName = ApkInfoLoader.getVersionName(this.context, this.context.getPackageName());
        // This matches the cid input in the statistics report, so the page link and the report
        // carry the same cid.
        String cid = CidGenerator.generate(shareParam.fileUrl + versionName);
        StringBuilder urlBuilder = new StringBuilder("http://share.example/wx_share/index.html?");
        urlBuilder.append("cid=").append(cid);
        StringBuilder pageUrlLog = new StringBuilder("pageUrl = ");
        pageUrlLog.append(urlBuilder.toString());
        String pageUrl = urlBuilder.toString();
        String fileName = shareParam.fileName;
        String title = shareParam.title;
        ShareScene shareScene = ShareScene.ShareToFriend;
        // The category here comes from the file name, while the report takes its category from the
        // title when one is set.
        FileCategory category = FileCategoryUtil.getCategory(fileName);
        Object[] formatArgs = new Object[1];
        // This is the default label, kept for any category without its own case.
        String typeLabel = this.context.getString(R.string.type_down_link);
        switch (category) {
            case E_APPLICATION_CATEGORY:
                typeLabel = this.context.getString(R.string.type_application);
                break;
            case E_BOOK_CATEGORY:
                typeLabel = this.context.getString(R.string.type_files);
                break;
            case E_MUSIC_CATEGORY:
                typeLabel = this.context.getString(R.string.type_music);
                break;
            case E_PICTURE_CATEGORY:
                typeLabel = this.context.getString(R.string.type_photo);
                break;
            case E_SOFTWARE_CATEGORY:
                typeLabel = this.context.getString(R.string.type_apk);
                break;
            case E_TORRENT_CATEGORY:
                typeLabel = this.context.getString(R.string.type_torrent);
                break;
            case E_VIDEO_CATEGORY:
                typeLabel = this.context.getString(R.string.type_video);
                break;
            case E_ZIP_CATEGORY:
                typeLabel = this.context.getString(R.string.type_zip);
                break;
            default:
                break;
        }
        formatArgs[0] = typeLabel;
        // The chosen label is inserted into the localized title format as its only argument.
        String shareTitle = this.context.getString(R.string.wx_share_title, formatArgs);
        long fileSize = shareParam.fileSize;
        // The size is formatted with a precision of 2 and shown only when fileSize is above 0.
        String sizeText = FileSizeUtil.formatSizeWithPrecision(fileSize, 2);
        String description;
        // For a friend share, the description is the title, or the file name if the title is null
        // or empty. When the size is positive, a blank line and the size are appended. The page
        // title stays the category title.
        if (target == 0) {
            if (title != null && !"".equals(title)) {
                description = fileSize > 0L ? title + "\n\n 文件大小:" + sizeText : title;
            } else {
                description = fileSize > 0L ? fileName + "\n\n 文件大小:" + sizeText : fileName;
            }
            shareScene = ShareScene.ShareToFriend;
        } else if (target == 1) {
            description = fileSize > 0L ? "文件大小：" + sizeText : "";
            if (title != null && !"".equals(title)) {
                shareTitle = shareTitle + "< " + title + " >";
            } else {
                shareTitle = shareTitle + "< " + fileName + " >";
            }
            shareScene = ShareScene.ShareToTimeline;
        } else {
            // Any other target keeps the friend scene and uses an empty description.
            description = "";
        }
        WeChatApiWrapper weChatApiWrapper = this.apiWrapper;
        // When WeChat is missing or too old, a toast is shown and no request is sent, but the
        // report below still runs.
        if (weChatApiWrapper.checkAvailable()) {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = pageUrl;
            WXMediaMessage message = new WXMediaMessage(webpageObject);
            message.title = shareTitle;
            message.description = description;
            // The thumbnail is the bundled icon resource converted to bytes, not an image of the
            // shared file.
            message.thumbData = ImageConverter.bitmapToBytes(BitmapFactory.decodeResource(weChatApiWrapper.context.getResources(), R.drawable.wechat_icon));
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = message;
            req.scene = WeChatApiWrapper.toScene(shareScene);
            weChatApiWrapper.api.sendReq(req);
        }
        ShareStatReporter shareStatReporter = new ShareStatReporter();
        ShareParam param = shareParam;
        shareStatReporter.handler = this.handler;
        shareStatReporter.version = versionName;
        String statString = shareStatReporter.buildStatString(param);
        // The task id is the hashCode of the report text, so two identical reports produce equal
        // tasks.
        ShareRetryTask shareRetryTask = new ShareRetryTask(shareStatReporter, statString.hashCode(), statString);
        // The first attempt starts at once on its own thread, and share returns without waiting
        // for it.
        new ShareVerifyThread(shareStatReporter, shareRetryTask, "http://stat1.example/cgi-bin/wx_share", "http://stat2.example/cgi-bin/wx_share").start();
    }
}
