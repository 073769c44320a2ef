/*
 * Relays transfer service events to the CameraActivity. Connect and disconnect become messages
 * 22223 and 22224 on its handler, and each heartbeat restarts a 15 second timer carried by message
 * 22225. When the connector's context is not a CameraActivity, the events are dropped.
 */
package com.cyvolio.downloadprovider.tmp;

import com.cyvolio.downloadprovider.aidl.TransferCallback;
import com.cyvolio.downloadprovider.qrcode.CameraActivity;

final class PcTransferCallback extends TransferCallback {
    final PcTransferConnector owner;

    PcTransferCallback(PcTransferConnector pcTransferConnector) {
        super();
        owner = pcTransferConnector;
    }

    @Override
    public final void onPcConnected() {
        if (owner.context != null && owner.context instanceof CameraActivity) {
            CameraActivity activity = (CameraActivity) owner.context;
            activity.getHandler().sendEmptyMessage(22223);
        }
    }

    @Override
    public final void onPcDisconnected() {
        if (owner.context != null && owner.context instanceof CameraActivity) {
            CameraActivity activity = (CameraActivity) owner.context;
            activity.getHandler().sendEmptyMessage(22224);
        }
    }

    @Override
    public final void onHeartbeat() {
        if (owner.context != null && owner.context instanceof CameraActivity) {
            CameraActivity activity = (CameraActivity) owner.context;

            // 15秒之后进入二维码扫描界面
            activity.getHandler().removeMessages(22225);
            // Because the pending message is removed first, each heartbeat pushes 22225 back by a
            // full 15 s; it fires only once heartbeats stop for that long.
            activity.getHandler().sendEmptyMessageDelayed(22225, 15000L);
        }
    }
}
