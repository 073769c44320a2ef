/*
 * Turns storage-media broadcasts into SD card state updates on the fragment, then posts code
 * 286335522 to mHomePageHandler so the task list is rebuilt. Mounted is the only action that
 * passes true as the third argument. Eject changes no state but still triggers the rebuild. An
 * intent with no action causes nothing at all.
 */
package com.cyvolio.downloadprovider.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Collected from DownloadListFragment
 */
final class MediaStateReceiver extends BroadcastReceiver {
    final DownloadListFragment fragment;

    private MediaStateReceiver(DownloadListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * The byte flag is ignored; it only exposes the private constructor within the package.
     */
    MediaStateReceiver(DownloadListFragment fragment, byte flag) {
        this(fragment);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null) {
            if (intent.getAction().equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
                fragment.updateNetworkOrSDCardState(false, false, false, true);
            } else if (intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)) {
                // ignored
            } else if (intent.getAction().equals(Intent.ACTION_MEDIA_REMOVED)) {
                fragment.updateNetworkOrSDCardState(false, false, false, true);
            } else if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
                fragment.updateNetworkOrSDCardState(false, false, true, true);
            } else if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                fragment.updateNetworkOrSDCardState(false, false, false, true);
            } else if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTABLE)) {
                fragment.updateNetworkOrSDCardState(false, false, false, true);
            }
            // Sent for any non-null action, including eject and actions matched by no branch.
            fragment.mHomePageHandler.sendEmptyMessage(286335522);
        }
    }

}
