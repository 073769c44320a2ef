/*
 * Dialog button listener whose press, on any button, runs the activity's back handling: leaving
 * edit mode if it is on, otherwise unregistering and finishing.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.content.DialogInterface;

final class ExitDialogClickListener
  implements DialogInterface.OnClickListener
{
  final RemoteTaskActivity activity;
  final RemoteTaskHandler taskCallback;

  ExitDialogClickListener(RemoteTaskHandler taskCallback, RemoteTaskActivity activity)
  {
    this.taskCallback = taskCallback;
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.handleBack();
  }
}
