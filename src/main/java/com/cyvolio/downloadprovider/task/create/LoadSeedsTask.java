/*
 * Fills the file explorer's shared lists from the download service on a background thread, then
 * reports the outcome to the given handler on the UI thread. The activity's mSeedInfos,
 * mSeedInfoMap and mSelected are cleared and rebuilt from the worker thread. cancel only takes
 * effect between entries and at the end of the load.
 */
package com.cyvolio.downloadprovider.task.create;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.service.TorrentSeedInfo;

/**
 * Reads torrent file entries off the UI thread. Result 0 sends 1002, -1 (no service or no seeds) sends 1001
 * after 200 ms, and -2 (cancelled) sends nothing.
 */
final class LoadSeedsTask extends AsyncTask {
    final BtFileExplorerActivity activity;
    private Handler handler = null;
    /**
     * Set false by cancel. It is checked before each entry and again after the load, where it
     * turns the result into -2.
     */
    private boolean running = true;

    public LoadSeedsTask(BtFileExplorerActivity btFileExplorerActivity, Handler handler) {
        this.activity = btFileExplorerActivity;
        this.handler = handler;
    }

    private int loadSeeds() {
        int ret = 0;
        if (DownloadService.getInstance() != null) {
            // An empty torrent path skips loading and leaves ret at 0, so the success message is
            // still sent while the lists stay as they were.
            if (!TextUtils.isEmpty(this.activity.mTorrentPath)) {
                try {
                    // Any exception from the service is only printed and ret stays 0, so a failed
                    // read is reported the same way as a success.
                    TorrentSeedInfo[] fs = DownloadService.getInstance().getTorrentSeedInfos(this.activity.mTorrentPath);
                    if (fs != null) {
                        int totalFilesCnt = fs.length;
                        this.activity.mSeedInfos.clear();
                        this.activity.mSeedInfoMap.clear();
                        this.activity.mSelected.clear();
                        for (int i = 0; i < totalFilesCnt && this.running; i++) {
                            TorrentSeedInfo info = fs[i];
                            // Each entry the loop reaches is mapped to its position in the
                            // torrent's full array, whether or not the filter below keeps it.
                            this.activity.mSeedInfoMap.put(info, Integer.valueOf(i));
                            // At most 4000 entries are listed. The first entry reached after 4000
                            // are kept is still mapped and then ends the loop, so the entries
                            // after it are neither mapped nor listed.
                            if (this.activity.mSeedInfos.size() < 4000) {
                                if (this.activity.needToDowloadTorrentSeed(info)) {
                                    this.activity.mSeedInfos.add(info);
                                }
                            } else {
                                break;
                            }
                        }
                    } else {
                        ret = -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A cancel at any time, even after the loop has finished, replaces the 0 or -1 of this
            // branch with -2.
            if (!this.running) {
                ret = -2;
            }
        } else {
            ret = -1;
        }
        return ret;
    }

    public final void cancel() {
        this.running = false;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return Integer.valueOf(loadSeeds());
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer num = (Integer) result;
        // A null handler, which the constructor accepts, drops every result.
        if (this.handler != null) {
            if (num.intValue() == 0) {
                if (this.handler != null) {
                    this.handler.sendEmptyMessage(1002);
                }
            } else if (num.intValue() == -1 && this.handler != null) {
                this.handler.sendEmptyMessageDelayed(1001, 200);
            }
        }
        super.onPostExecute(num);
    }
}
