/*
 * Dispatches clicks on the download list's popup menu. Each click first closes the menu, then
 * starts or pauses all tasks, switches edit mode, opens a settings screen or exits the app. The
 * last three choices are reported to StatReporter3 under action 4013.
 */
package com.cyvolio.downloadprovider.task;

import android.content.Intent;
import android.view.View;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.frame.MainTabActivity;
import com.cyvolio.downloadprovider.frame.settings.SpeedDetectionActivity;
import com.cyvolio.downloadprovider.frame.settings.TaskSettingActivity;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;

final class DownloadListMenuClickListener
  implements View.OnClickListener
{
  final DownloadListFragment fragment;

  DownloadListMenuClickListener(DownloadListFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onClick(View v)
  {
    // Clicks that arrive while the menu is already hidden are ignored, so an item cannot act after
    // the menu has closed.
    if (!this.fragment.mMenu.isShowing())
      return;
    this.fragment.dismissMenu();
    switch (v.getId())
    {
    case R.id.menu_start_all:
      // Edit mode is left before starting all tasks, and likewise before pausing them below.
      this.fragment.exitEditMode(true);
      this.fragment.resumeTasksIfNeccessary(null);
      return;
    case R.id.menu_pause_all:
      this.fragment.exitEditMode(true);
      this.fragment.onBatchPauseTasks();
      return;
    case R.id.menu_delete:
      // Delete does not remove anything itself; it only calls changeEditMode on the fragment.
      this.fragment.changeEditMode();
      return;
    case R.id.menu_download_settings:
      // Each report uses action 4013 with a label that names the chosen item.
      StatReporter3.reportTaskAction(4013, "taskSetting", null);
      this.fragment.startActivityWithAnimation(TaskSettingActivity.class);
      return;
    case R.id.menu_network_check:
      StatReporter3.reportTaskAction(4013, "checkNetSpeed", null);
      this.fragment.startActivityWithAnimation(SpeedDetectionActivity.class);
      return;
    case R.id.menu_exit:
      StatReporter3.reportTaskAction(4013, "exit", null);
      // when opened on its own, the exit request goes through the main tab activity
      if (this.fragment.bCreateFromSeperate)
      {
        Intent intent = new Intent(this.fragment.mActivity, MainTabActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, activities above MainTabActivity are removed and
        // it receives the exit extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("exit", true);
        this.fragment.mActivity.startActivity(intent);
        return;
      }
      ((BaseActivity)this.fragment.getActivity()).exit();
      return;
    default:
      return;
    }
  }
}
