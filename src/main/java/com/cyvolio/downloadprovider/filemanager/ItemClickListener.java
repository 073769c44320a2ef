/*
 * Decides what a tap on a picture folder does, based on the browser's mode.
 */
package com.cyvolio.downloadprovider.filemanager;

import android.view.View;
import android.widget.AdapterView;

import com.cyvolio.downloadprovider.app.FileCategory;
import com.cyvolio.downloadprovider.filemanager.filelist.FileListFactory;
import com.cyvolio.downloadprovider.filemanager.model.FileItemLocal;

/** Browse: opens the folder's pictures. Select: chooses the folder or drops it. */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	final PhotoDirBrowserActivity activity;

	ItemClickListener(PhotoDirBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// selectedItems holds every folder shown, not just the chosen ones, so the tapped position
		// indexes it directly.
		FileItemLocal item = activity.selectedItems.get(position);
		if (activity.mode == 1) {
			// Select mode toggles the folder's mark, redraws the list and updates the title with
			// the new choice.
			item.selected = !item.selected;
			activity.adapter.notifyDataSetChanged();
			activity.updateTitle();
		} else {
			// The position is kept on the activity before the picture list of that folder opens.
			activity.position = position;
			TypedFileExplorerActivity.start(activity, FileListFactory.createFileList(FileCategory.E_PICTURE_CATEGORY,
					item.path), FileCategory.E_PICTURE_CATEGORY);
		}
	}
}
