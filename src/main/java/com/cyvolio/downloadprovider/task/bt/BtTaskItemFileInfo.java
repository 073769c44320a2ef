/*
 * Mutable record of one file inside a BT task, holding its index, name, relative path, sizes,
 * failure code and one of the six state constants. sync overwrites every field from another
 * instance in place, and toString prints them all.
 */
package com.cyvolio.downloadprovider.task.bt;

public class BtTaskItemFileInfo {
    public static final int WAITING = 0;
    public static final int RUNNING = 1;
    public static final int PAUSED = 2;
    public static final int SUCCESS = 3;
    public static final int FAILED = 4;
    public static final int DELETED = 5;
    public String mFileName;
    /**
     * Identifies the file within its task; selection, lookup and play URLs use this value rather
     * than list position.
     */
    public int mFileIndex;
    public boolean mNeedDonwload;
    public long mFileSize;
    public long mDonwloadedFileSize;
    public int mFailedCode;
    public int mState;
    /**
     * Relative folder, prefixed with the task path and followed by mFileName when the file is
     * opened.
     */
    public String mFilePath;
    public int mTaskId;

    /**
     * Copies all nine fields into this object, so references to it held elsewhere see the new
     * values. The String fields share references with btInfo, which must be non-null.
     */
    public void sync(BtTaskItemFileInfo btInfo) {
        mTaskId = btInfo.mTaskId;
        mFileIndex = btInfo.mFileIndex;
        mNeedDonwload = btInfo.mNeedDonwload;
        mState = btInfo.mState;
        mFileName = btInfo.mFileName;
        mFilePath = btInfo.mFilePath;
        mFileSize = btInfo.mFileSize;
        mDonwloadedFileSize = btInfo.mDonwloadedFileSize;
        mFailedCode = btInfo.mFailedCode;
    }

    @Override
    public final String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(" mTaskId:").append(mTaskId);
        buffer.append(" mFileIndex:").append(mFileIndex);
        buffer.append(" mNeedDonwload:").append(mNeedDonwload);
        buffer.append(" mState:").append(mState);
        buffer.append(" mFileName:").append(mFileName);
        buffer.append(" mFilePath:").append(mFilePath);
        buffer.append(" mFileSize:").append(mFileSize);
        buffer.append(" mDownloadSize:").append(mDonwloadedFileSize);
        buffer.append(" mFailedCode:").append(mFailedCode);
        return buffer.toString();
    }
}
