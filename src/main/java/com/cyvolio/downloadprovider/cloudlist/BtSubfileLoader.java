/*
 * Requests the BT sub-files of one cloud video entry and hands the reply to a BtSubfileListener,
 * which fills items and reports through dataListener.
 */
package com.cyvolio.downloadprovider.cloudlist;

import com.cyvolio.common.yunbo.XLYB_VODINFO;
import com.cyvolio.common.yunbo.XLYunboListener;
import com.cyvolio.common.yunbo.XLYunboUtil;

public final class BtSubfileLoader extends CloudListLoader {
    private final XLYunboListener subfileListener = new BtSubfileListener(this);
    final XLYB_VODINFO vodInfo;

    public BtSubfileLoader(XLYB_VODINFO xlyb_vodinfo) {
        this.vodInfo = xlyb_vodinfo;
    }

    final void notifyResult(int i, Object obj) {
        if (this.dataListener != null) {
            this.items.size();
            this.dataListener.onResult(i, obj, false);
        }
    }

    public final void loadData(Object obj) {
        if (this.vodInfo != null) {
            // items.size() is passed along with 20, so each call after a reply that added entries
            // passes a larger count.
            XLYunboUtil.getInstance().obtainBtSubfileList(this.vodInfo.src_url, 20, this.items.size(), obj, this.subfileListener);
        } else {
            notifyResult(-1, obj);
        }
    }
}
