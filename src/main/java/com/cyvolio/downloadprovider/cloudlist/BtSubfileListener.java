/*
 * Turns a BT sub-file list reply into BtFileInfo entries appended to the owning BtSubfileLoader's
 * items, then reports the outcome through that loader's dataListener. Each XLYB_BTSUBFILE becomes
 * one BtFileInfo carrying a URL-decoded name, index, size, cid, gcid, the request URL and the
 * create time of the loader's vodInfo. A non-zero result skips parsing and goes through the
 * loader's notifyResult instead.
 */
package com.cyvolio.downloadprovider.cloudlist;

import com.cyvolio.common.yunbo.XLYB_BTSUBFILE;
import com.cyvolio.common.yunbo.XLYunboListener;
import com.cyvolio.downloadprovider.app.FileCategory;
import com.cyvolio.downloadprovider.category.FileCategoryUtil;
import com.cyvolio.downloadprovider.util.codec.UrlDecoder;

import java.io.UnsupportedEncodingException;

final class BtSubfileListener extends XLYunboListener {
    final BtSubfileLoader loader;

    BtSubfileListener(BtSubfileLoader btSubfileLoader) {
        this.loader = btSubfileLoader;
    }

    public final boolean OnObtainBtSubfileList(int result, String message, int errorCode, String url, XLYB_BTSUBFILE[] subfiles, int totalCount, Object userData) {
        if (result == 0) {
            boolean z;
            // z is true only for a successful reply with a null or empty array; it becomes the
            // third argument of onResult, and items stay unchanged in that case.
            if (subfiles == null || subfiles.length <= 0) {
                z = true;
            } else {
                String createTime;
                // Read once before the loop, so every entry of one reply shares the same create
                // time, or null when the loader has no vodInfo.
                if (this.loader.vodInfo != null) {
                    createTime = this.loader.vodInfo.createtime;
                } else {
                    createTime = null;
                }
                for (XLYB_BTSUBFILE subfile : subfiles) {
                    BtFileInfo btFileInfo = new BtFileInfo();
                    String fileName = subfile.filename;
                    try {
                        // If decode throws, fileName keeps the raw value from the reply, so the
                        // entry still gets a name.
                        fileName = UrlDecoder.decode(fileName);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e2) {
                        e2.printStackTrace();
                    }
                    btFileInfo.name = fileName;
                    btFileInfo.fileIndex = subfile.fileindex;
                    btFileInfo.size = subfile.filesize;
                    btFileInfo.url = url;
                    btFileInfo.cid = subfile.cid;
                    btFileInfo.gcid = subfile.gcid;
                    btFileInfo.createTime = createTime;
                    if (FileCategoryUtil.getCategory(fileName) == FileCategory.E_VIDEO_CATEGORY) {
                        btFileInfo.isVideo = true;
                    } else {
                        btFileInfo.isVideo = false;
                    }
                    // Entries are appended, not replaced, so items grows across replies, and the
                    // loader passes that size on its next request.
                    this.loader.items.add(btFileInfo);
                }
                z = false;
            }
            if (this.loader.dataListener != null) {
                this.loader.items.size();
                this.loader.dataListener.onResult(result, userData, z);
            }
        } else {
            this.loader.notifyResult(result, userData);
        }
        return true;
    }
}
