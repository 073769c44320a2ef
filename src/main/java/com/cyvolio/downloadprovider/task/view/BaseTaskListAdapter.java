/*
 * Keeps a download list's tasks and a separate selection list, and gives subclasses lookup,
 * selection and counting helpers on top of BaseAdapter. Subclasses supply the list view and the
 * rebinding logic through getListView, refresh and scrollToSelected. The fragment supplies the
 * context and the item listener. Selection is matched by mTaskId rather than by object, so a task
 * replaced by setTasks stays selected if its id is unchanged.
 */
package com.cyvolio.downloadprovider.task.view;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.task.DownloadListFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTaskListAdapter extends BaseAdapter {
	
	protected final ArrayList<TaskInfo> tasks = new ArrayList<TaskInfo>();
	/**
	 * setTasks does not clear or check this list, so it can keep ids that are no longer in tasks.
	 */
	protected final ArrayList<TaskInfo> selectedTasks = new ArrayList<TaskInfo>();
	protected DownloadListFragment fragment;
	
	public BaseTaskListAdapter(DownloadListFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	protected abstract TaskListView getListView();

	/**
	 * Copies the entries into the owned list, and null or empty input leaves the adapter empty. It
	 * does not notify the view itself.
	 */
	public final void setTasks(List<TaskInfo> taskInfoList) {
		tasks.clear();
		if (taskInfoList != null && !taskInfoList.isEmpty()) {
			tasks.addAll(taskInfoList);
		}
	}

	public abstract void refresh(boolean forceRefresh, int taskId);

	public final boolean isSelected(TaskInfo info) {
		if (null != info) {
			for (TaskInfo selectedTask : selectedTasks) {
				if (null != selectedTask && selectedTask.mTaskId == info.mTaskId) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	protected final int findTaskPosition(int taskId) {
		// -1 is the no-task value, so the method returns -1 without scanning.
		if (-1 != taskId) {
			for (int i = 0, len = tasks.size(); i < len; i++) {
				TaskInfo taskInfo = tasks.get(i);
				if (null != taskInfo && taskInfo.mTaskId == taskId) {
					return i;
				} // end if task.id == taskId
			}// end for
		}

		return -1;
	}

	
	public abstract void scrollToSelected();

	/**
	 * toggle the selection of task
	 * @param task
	 * @return previous selection.
	 */
	public final boolean toggleSelected(TaskInfo task) {
		// Removes only the first entry with a matching id. When no entry matches, the given object
		// itself is added. Null input changes nothing and reports false.
		if (null != task) {
			boolean sel = false;
			for (int i = 0, len = selectedTasks.size(); i < len; i++) {
				TaskInfo selectedTask = selectedTasks.get(i);
				if (null != selectedTask && selectedTask.mTaskId == task.mTaskId) {
					sel = true;
					selectedTasks.remove(i);
					break;
				}
			}
			
			if ( !sel ) {
				selectedTasks.add(task);
			}
			
			return sel;
		}
	
		return false;
	}

	public final Context getContext() {
		return fragment.getActivity();
	}

	/**
	 * make specific item in visible area of listview 
	 * @param position
	 */
	protected final void selectPosition(int position) {
		TaskListView lv = getListView();
		if (null != lv) {
			lv.setSelection(position);
		}
	}

	public final TaskInfo getTask(int position) {
		return position < 0 || position >= tasks.size() ? null : tasks.get(position);
	}

	public final TaskItemViewListener getTaskViewListener() {
		return fragment.getTaskViewListener();
	}
	
	/**
	 * Without a list view, both this method and isListFlinging report false.
	 */
	protected final boolean isListScrolling() {
		TaskListView lv = getListView();
		return null != lv ? lv.isScrolling() : false;
	}
	
	protected final boolean isListFlinging() {
		TaskListView lv = getListView();
		return null != lv ? lv.isFlinging() : false;
	}

	
	
	
	public final void toggleSelectAll() {
		// Compares sizes only. For example, 3 tasks with 3 selected clears the selection, and with
		// no tasks and no selection it just clears.
		boolean selectAll = selectedTasks.size() == tasks.size();
		if ( selectAll ) {
			selectedTasks.clear();
		} else {
			selectedTasks.clear();
			selectedTasks.addAll(tasks);
		}
	}
	
	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return position < 0 || position >= tasks.size() ? null : tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so a task's id changes when the list order changes.
		return position;
	}
	
	public final int getSelectedCount(){
		return selectedTasks.size();
	}
	
	public final void clearSelection() {
		selectedTasks.clear();
	}

	@Override
	public boolean isEmpty() {
		return tasks.isEmpty();
	}
	
	public final List<TaskInfo> getSelectedTasks(){
		// Returns a copy, so callers can change it without altering the selection.
		List<TaskInfo> ret = new ArrayList<TaskInfo>();
		ret.addAll(selectedTasks);
		return ret;
	}
	
	
	
	/**
	 * An empty list reports true, and any task in state 0 or 1 makes the result false.
	 */
	public final boolean isAllCompleted(){
		boolean ret = true;
		for ( TaskInfo info : tasks ) {
			if (0 == info.mTaskState
				||	1 == info.mTaskState
			) {
				ret = false;
				break;
			}
		}
		
		return ret;
	}
	
	public final int getPendingCount(){
		int count = 0;
		for ( TaskInfo info : tasks ) {
			if (0 == info.mTaskState
				||	1 == info.mTaskState
			) {
				++count;
			}
		}
		return count;
	}
	
	public final int getCompletedCount() {
		int count = 0;
		for (TaskInfo info : tasks) {
			// Excludes states 0, 1 and 3, so a task in state 3 counts as neither pending nor
			// completed.
			if (1 != info.mTaskState 
					&&	3 != info.mTaskState
					&&	0 != info.mTaskState
			) {
				++count;
			}
		}
		return count;
	}
}
