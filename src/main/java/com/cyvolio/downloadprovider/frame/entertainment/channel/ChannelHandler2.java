/*
 * Dispatches handler messages by their what code to a GameChannelListFragment, held only through a
 * WeakReference so queued messages do not keep the fragment alive. Once the fragment has been
 * collected, every message is dropped silently. Codes 0x00, 0x01 and 0x06 trigger loading, loading
 * more and reloading, and 9210 and 9220 pass the whole message to the loaded and failed callbacks.
 */
package com.cyvolio.downloadprovider.frame.entertainment.channel;

import android.os.Handler;
import android.os.Message;

import com.cyvolio.downloadprovider.service.TaskInfo;

import java.lang.ref.WeakReference;

final class ChannelHandler2 extends Handler {
    WeakReference<GameChannelListFragment> fragmentRef;

    public ChannelHandler2(GameChannelListFragment fragment) {
        this.fragmentRef = new WeakReference<GameChannelListFragment>(fragment);
    }

    @Override
    public final void handleMessage(Message msg) {
        GameChannelListFragment fragmentHolder = fragmentRef.get();
        if(fragmentHolder != null) {
            switch(msg.what) {
                case 0x00: {
                    fragmentHolder.loadData();
                }
                break;
                case 0x01: {
                    fragmentHolder.loadMore();
                }
                break;
                case 0x06: {
                    fragmentHolder.reload();
                }
                break;
                case 0x64: {
                    // The adapter may not exist yet, and the refresh is skipped in that case.
                    if(fragmentHolder.adapter != null) {
                        fragmentHolder.adapter.notifyDataSetChanged();
                    }
                }
                break;
                case 0x65: {
                    // msg.obj must be a TaskInfo or the cast throws; the what code 0x65 and arg1
                    // go on unchanged to thunderTask.
                    TaskInfo taskInfo = (TaskInfo)msg.obj;
                    fragmentHolder.thunderTask.handleTaskOperator(msg.what, msg.arg1, taskInfo.mTaskId, taskInfo);
                }
                break;
                case 9210: {
                    fragmentHolder.onChannelLoaded(msg);
                }
                break;
                case 9220: {
                    fragmentHolder.onChannelLoadFailed(msg);
                }
                break;
                default: {
                    // Nothing
                }
            }
        }
    }
}
