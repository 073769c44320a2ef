/*
 * Confirms resuming downloads. It closes the resume dialog, records app-wide that downloading was
 * confirmed, then resumes the given task or, when none was given, starts every task.
 */
package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.service.TaskInfo;

final class DownloadListResumeListener
  implements DialogInterface.OnClickListener
{
  final DownloadListFragment fragment;
  /**
   * The task to resume, or null to mean all tasks.
   */
  final TaskInfo info;

  DownloadListResumeListener(DownloadListFragment fragment, TaskInfo info)
  {
    this.fragment = fragment;
    this.info = info;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    if (this.fragment.mResumeTaskDialog != null)
    {
      this.fragment.mResumeTaskDialog.dismiss();
      this.fragment.mResumeTaskDialog = null;
    }
    // The confirmation is recorded before either resume path runs.
    BrothersApplication.getInstance().setDownloadConfirmed(true);
    // without a single task, all tasks are started
    if (this.info != null)
    {
      this.fragment.resumeTask(this.info);
      return;
    }
    this.fragment.onBatchStartTasks();
  }
}
