/*
 * Shows and edits the download tasks of one remote device through the shared RemoteManager
 * singleton. onCreate registers a RemoteTaskHandler as the manager's listener, resolves the device
 * from the intent or the manager, wires the title bar, edit bar and list, then asks the manager to
 * connect while a spinner shows. The static helpers take the activity as an argument and switch
 * among the fetching or error panel, the task list and the empty view, or open the create, delete
 * and login-failure dialogs. Edit mode swaps the normal title bar for the selection bar and batch
 * delete button. Back leaves edit mode first and only on a second press unregisters, calls
 * rebootDevice and finishes.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.ui.EditBarView;
import com.cyvolio.downloadprovider.commonview.TitleBarHolder;
import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.commonview.dialog.ConfirmDialog;
import com.cyvolio.downloadprovider.commonview.dialog.InfoDialog;
import com.cyvolio.downloadprovider.display.DensityUtils;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.remote.client.RemoteManager;
import com.cyvolio.downloadprovider.remote.task.RemoteDevice;
import com.cyvolio.downloadprovider.remote.task.RemoteTaskInfo;
import com.cyvolio.downloadprovider.task.create.CreateTaskDialog;

import java.util.Arrays;
import java.util.List;

public class RemoteTaskActivity extends Activity
{
  static final String simpleName = RemoteTaskActivity.class.getSimpleName();
  public static final String TAG = simpleName;
  RemoteDevice device;
  EditBarView editBar;
  /**
   * Stays null until the first showEmptyView call looks it up and wires it.
   */
  View emptyLayout = null;
  ImageView fetchingImage;
  View fetchingLayout;
  TextView fetchingText;
  View listLayout;
  private ImageView batchDeleteButton;
  private ListView listView;
  TaskListAdapter adapter;
  boolean deleteInProgress = false;
  boolean editMode = false;

  private RemoteTaskHandler taskCallback;

  TitleBarHolder titleBar;

  RemoteManager taskManager;

  /**
   * Shortens text wider than 20 units (ASCII counts 1, other chars 2) to its head and tail joined by an ellipsis.
   */
  static String ellipsizeMiddle(String text)
  {
    if (text == null)
      return "";
    StringBuilder builder = new StringBuilder();
    int length = text.length();
    int[] widths = new int[length];
    int totalWidth = 0;
    for (int index = 0; index < length; index++)
    {
      // Characters below U+0080 count as width 1, every other char as width 2.
      if (text.charAt(index) < '\u0080')
      {
        widths[index] = 1;
        totalWidth++;
      }
      else
      {
        widths[index] = 2;
        totalWidth += 2;
      }
    }
    int headEnd;
    int tailStart;
    // Text of total width 20 or less sets both markers to -1, so it is returned unchanged.
    if (totalWidth > 20)
    {
      headEnd = 0;
      int headWidth = 0;
      while (true)
      {
        if (headEnd >= length)
        {
          headEnd = -1;
          break;
        }
        headWidth += widths[headEnd];
        if (headWidth < 10)
        {
          headEnd++;
          continue;
        }
        // When a width-2 char pushes headWidth past 10 (9 + 2 = 11), headEnd steps back one;
        // substring(0, headEnd) already excludes index headEnd.
        if (headWidth != 10)
          headEnd--;
        break;
      }
      tailStart = length - 1;
      int tailWidth = 0;
      while (true)
      {
        if (tailStart <= 0)
        {
          tailStart = -1;
          break;
        }
        tailWidth += widths[tailStart];
        if (tailWidth >= 10)
        {
          // On overshoot (9 + 2 = 11), tailStart moves forward so the wide char that crossed the
          // limit is dropped from the tail.
          if (tailWidth != 10)
            tailStart++;
          break;
        }
        tailStart--;
      }
    }
    else
    {
      tailStart = -1;
      headEnd = -1;
    }
    if (-1 == headEnd)
      builder.append(text);
    else
      builder.append(text.substring(0, headEnd)).append('\u2026').append(text.substring(tailStart, length));
    return builder.toString();
  }

  static void showCreateTaskDialog(RemoteTaskActivity activity)
  {
    CreateTaskDialog dialog = new CreateTaskDialog(activity);
    dialog.setRemoteMode();
    dialog.setOnCreateListener(new CreateTaskListener(activity));
    dialog.show();
  }

  /**
   * Centers the loading view over the refresh button.
   */
  static void alignLoadingView(RemoteTaskActivity activity)
  {
    // Widths are 0 until both views have been laid out, so this centers correctly only after a
    // layout pass.
    LinearLayout.LayoutParams refreshParams = (LinearLayout.LayoutParams)activity.titleBar.refreshButton.getLayoutParams();
    LinearLayout.LayoutParams loadingParams = (LinearLayout.LayoutParams)activity.titleBar.loadingView.getLayoutParams();
    // Example: refresh margin 10, refresh width 48, loading width 32 gives 10 + (48 - 32) / 2 =
    // 18.
    loadingParams.rightMargin = refreshParams.rightMargin + (activity.titleBar.refreshButton.getWidth() - activity.titleBar.loadingView.getWidth()) / 2;
    activity.titleBar.loadingView.setLayoutParams(loadingParams);
  }

  static void refreshTasks(RemoteTaskActivity activity)
  {
    // The fetching panel is visible only in its initial or error state. It is reset to the
    // fetching look and disabled so taps cannot fire another request while one is pending.
    if (activity.fetchingLayout.getVisibility() == View.VISIBLE)
    {
      activity.fetchingImage.setImageResource(R.drawable.remote_fetching_tasks);
      activity.fetchingText.setText(R.string.remote_control_fetcing_task);
      activity.fetchingLayout.setEnabled(false);
    }
    activity.titleBar.refreshButton.setVisibility(View.GONE);
    activity.titleBar.loadingView.setVisibility(View.VISIBLE);
    // The reply arrives asynchronously through the listener registered in onCreate.
    activity.taskManager.requestTaskList(activity.device.deviceId, activity.device.toString());
  }

  final void showLoginFailedDialog()
  {
    InfoDialog dialog = new InfoDialog(this);
    dialog.setContentText(getString(R.string.remote_control_login_device_failure));
    dialog.setConfirmText(getString(R.string.gotit));
    dialog.setOnConfirmListener(new DialogDismissListener(this));
    dialog.show();
  }

  static void showDeleteConfirmDialog(RemoteTaskActivity activity)
  {
    // The selection is read once and handed to the listener, so the dialog title count and the
    // tasks acted on come from the same list.
    List<RemoteTaskInfo> selectedTasks = activity.taskManager.getSelectedTasks();
    String title = String.format(activity.getResources().getString(R.string.delete_task_number), Integer.valueOf(selectedTasks.size()));
    ConfirmDialog dialog = new ConfirmDialog(activity);
    dialog.setTitleText(title);
    dialog.setContentText(activity.getResources().getString(R.string.detete_task_and_files));
    dialog.prepareLayout();
    dialog.setOnConfirmListener(new DeleteConfirmListener(activity, selectedTasks, dialog));
    dialog.show();
  }

  static boolean clearDeleteInProgress(RemoteTaskActivity activity)
  {
    // Always returns false after clearing the flag.
    activity.deleteInProgress = false;
    return false;
  }

  static void showTaskList(RemoteTaskActivity activity)
  {
    activity.fetchingLayout.setVisibility(View.GONE);
    activity.listLayout.setVisibility(View.VISIBLE);
  }

  static void showFetchError(RemoteTaskActivity activity)
  {
    activity.fetchingLayout.setVisibility(View.VISIBLE);
    activity.fetchingImage.setImageResource(R.drawable.remote_fetch_error);
    SpannableString text = new SpannableString(activity.getString(R.string.remote_control_fetcing_task_fail));
    // The colored range covers chars 9 to 12 of the resource text. setSpan throws
    // IndexOutOfBoundsException if the string is shorter than 13 chars.
    text.setSpan(new ForegroundColorSpan(-16734465), 9, 13, 17);
    activity.fetchingText.setText(text);
    // Re-enables clicks on the panel that refreshTasks disabled.
    activity.fetchingLayout.setEnabled(true);
    activity.listLayout.setVisibility(View.GONE);
  }

  static void showEmptyView(RemoteTaskActivity activity)
  {
    // Lookup, span styling and click wiring run only once; later calls just make the view visible.
    if (activity.emptyLayout == null)
    {
      activity.emptyLayout = activity.findViewById(R.id.remote_task_empty_layout);
      TextView tipText = (TextView)activity.emptyLayout.findViewById(R.id.remote_task_empty_tiptext);
      SpannableString text = new SpannableString(activity.getString(R.string.remote_empty_to_add));
      // The colored range covers chars 6 to 9, so the resource text must be at least 10 chars
      // long.
      text.setSpan(new ForegroundColorSpan(-16734465), 6, 10, 17);
      tipText.setText(text);
      activity.emptyLayout.setOnClickListener(new EmptyViewClickListener(activity));
    }
    activity.emptyLayout.setVisibility(View.VISIBLE);
  }

  static void hideEmptyView(RemoteTaskActivity activity)
  {
    if (activity.emptyLayout != null)
      activity.emptyLayout.setVisibility(View.GONE);
  }

  public final void updateSelectedCount()
  {
    // Shows the manager's current selected-task count in the edit bar.
    String countText = String.format(getResources().getString(R.string.edit_title_selected_count), new Object[] { Integer.valueOf(this.taskManager.getSelectedCount()) });
    this.editBar.selectedCountText.setText(countText);
  }

  public final void setEditMode(boolean editMode)
  {
    this.editMode = editMode;
    if (this.editMode)
    {
      this.titleBar.normalLayout.setVisibility(View.GONE);
      this.editBar.container.setVisibility(View.VISIBLE);
      this.editBar.container.startAnimation(AnimationUtils.loadAnimation(this, R.anim.title_bar_top_in));
      this.batchDeleteButton.setVisibility(View.VISIBLE);
      this.batchDeleteButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.delete_bottom_in));
      return;
    }
    // The edit bar is hidden at once while its exit animation still plays. This branch never makes
    // normalLayout visible itself.
    this.editBar.container.setVisibility(View.INVISIBLE);
    Animation animation = AnimationUtils.loadAnimation(this, R.anim.title_bar_top_out);
    animation.setAnimationListener(new ViewSwitchAnimationListener(this));
    this.editBar.container.startAnimation(animation);
    this.batchDeleteButton.setVisibility(View.GONE);
    this.batchDeleteButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.delete_bottom_out));
  }

  public final void refreshList()
  {
    this.adapter.notifyDataSetChanged();
  }

  public final RemoteDevice getDevice()
  {
    return this.device;
  }

  protected final void handleBack()
  {
    // In edit mode back only clears the selection and leaves edit mode; the activity stays open.
    if (this.editMode)
    {
      this.taskManager.unselectAllTasks();
      setEditMode(false);
      this.adapter.notifyDataSetChanged();
      return;
    }
    // The listener is removed before finish so the manager stops calling into this activity.
    this.taskManager.removeListener(this.taskCallback);
    this.taskManager.rebootDevice(this.device.deviceId, this.device.toString());
    finish();
  }

  public final boolean isEditMode()
  {
    return this.editMode;
  }

  @Override
  public void onBackPressed()
  {
    handleBack();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The listener is added before connectDevice below, so replies to the connection are delivered
    // here.
    this.taskCallback = new RemoteTaskHandler(this);
    this.taskManager = RemoteManager.getInstance();
    this.taskManager.addListener(this.taskCallback);
    // getExtras() is used unchecked, so the starting intent must carry extras; a null "dev" value
    // falls back to the manager's current device.
    this.device = ((RemoteDevice)getIntent().getExtras().get("dev"));
    if (this.device == null)
      this.device = this.taskManager.getCurrentDevice();
    setContentView(R.layout.remote_task_activity);
    this.titleBar = new TitleBarHolder(this);
    this.titleBar.backButton.setOnClickListener(new TaskRefreshClickListener(this));
    this.titleBar.addButton.setBackgroundResource(R.drawable.bt_title_add_selector);
    this.titleBar.addButton.setVisibility(View.VISIBLE);
    this.titleBar.addButton.setOnClickListener(new ExitEditClickListener(this));
    this.titleBar.refreshButton.setBackgroundResource(R.drawable.bt_btn_refresh_selector);
    this.titleBar.refreshButton.setVisibility(View.VISIBLE);
    this.titleBar.refreshButton.setOnClickListener(new EnterEditClickListener(this));
    this.titleBar.loadingView.setVisibility(View.GONE);
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.titleBar.titleText.getLayoutParams();
    // An 8dp right margin converted to pixels for the screen density.
    layoutParams.rightMargin = DensityUtils.dip2px(this, 8.0F);
    this.titleBar.titleText.setLayoutParams(layoutParams);
    this.titleBar.titleText.setText(this.device.deviceName);
    this.editBar = new EditBarView(this);
    this.editBar.cancelButton.setOnClickListener(new CancelSelectionClickListener(this));
    this.editBar.selectAllButton.setOnClickListener(new SelectAllClickListener(this));
    this.batchDeleteButton = ((ImageView)findViewById(R.id.batch_delete_btn));
    this.batchDeleteButton.setOnClickListener(new BatchActionClickListener(this));
    this.listLayout = findViewById(R.id.remote_task_list_ly);
    this.listView = ((ListView)findViewById(R.id.task_list));
    // The byte argument is ignored by TaskListAdapter.
    this.adapter = new TaskListAdapter(this, (byte)0);
    this.listView.setAdapter(this.adapter);
    this.fetchingLayout = findViewById(R.id.remote_task_fetching_ly);
    this.fetchingImage = ((ImageView)findViewById(R.id.remote_task_fetching_img));
    this.fetchingText = ((TextView)findViewById(R.id.remote_task_fetching_text));
    this.fetchingLayout.setOnClickListener(new ResetEditClickListener(this));
    // The spinner replaces the refresh button while the connection and first fetch run.
    this.titleBar.refreshButton.setVisibility(View.GONE);
    this.titleBar.loadingView.setVisibility(View.VISIBLE);
    // A false return means the connection was not started, so the login failure dialog opens at
    // once.
    if (!this.taskManager.connectDevice(this.device.deviceId, this.device.toString()))
      showLoginFailedDialog();
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    if (intent != null)
    {
      // Only intents whose extra under TAG equals "create_remote" are handled; any other intent
      // just goes to super.
      if ("create_remote".equals(intent.getStringExtra(TAG)))
      {
        // Type 1 and 3 requests carry a URL, type 2 carries a path, file name and seed index
        // array. A missing type (-1) or any other value is ignored.
        int type = intent.getIntExtra("type_name", -1);
        switch (type)
        {
        case 1:
        case 3:
        {
          String url = intent.getStringExtra("url");
          String refUrl = intent.getStringExtra("ref_url");
          String tag = simpleName;
          new StringBuilder("URL:").append(url).append("  refURL:").append(refUrl);
          RemoteManager manager = this.taskManager;
          String deviceId = this.device.deviceId;
          String deviceKey = this.device.deviceKey;
          // The request type goes to the manager as its decimal string, e.g. 3 becomes "3".
          manager.createDownloadTask(deviceId, 1, url, "", null, String.valueOf(type));
          String message = getString(R.string.creating_task_waiting);
          ToastType toastType = ToastType.XLTOAST_TYPE_SMILE;
          // The toast appears as soon as the request is sent, before any result comes back.
          ToastUtil.showToast(this, message);
          break;
        }
        case 2:
        {
          String path = intent.getStringExtra("url");
          // For type 2 the "ref_url" extra carries the file name.
          String fileName = intent.getStringExtra("ref_url");
          int[] seedIndexes = intent.getIntArrayExtra("seeds_array");
          String tag = simpleName;
          new StringBuilder("path:").append(path).append("  filename:").append(fileName)
              .append(" indexs:").append(Arrays.toString(seedIndexes));
          RemoteManager manager = this.taskManager;
          String deviceId = this.device.deviceId;
          String deviceKey = this.device.deviceKey;
          manager.createDownloadTask(deviceId, 2, path, fileName, seedIndexes, String.valueOf(2));
          String message = getString(R.string.creating_task_waiting);
          ToastType toastType = ToastType.XLTOAST_TYPE_SMILE;
          ToastUtil.showToast(this, message);
          break;
        }
        default:
          break;
        }
      }
      super.onNewIntent(intent);
    }
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    StatReporter3.reportActivityPause(this);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    StatReporter3.reportActivityResume(this);
  }

  @Override
  protected void onDestroy()
  {
    // Unregistering here also covers the activity ending without going through handleBack.
    this.taskManager.removeListener(this.taskCallback);
    super.onDestroy();
  }
}
