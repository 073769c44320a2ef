/*
 * Adapts one FriendResourcePage to rows and starts a local download task from a row's button.
 * Binding the last row posts a load-more call until setNoMore is called, and setData replaces the
 * page and allows loading more again.
 */
package com.cyvolio.downloadprovider.frame.friend;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvolio.downloadprovider.model.protocol.friendresource.FriendResource;
import com.cyvolio.downloadprovider.model.protocol.friendresource.FriendResourcePage;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.task.ThunderTask;

/**
 * The friend tab's resource rows (name; friend, date and size; a download button). Showing the
 * last row asks the load-more listener for the next page until setNoMore.
 */
final class FriendGroupAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Passed to createLocalTask, so the task's answer is delivered to this handler.
	 */
	private final Handler handler;
	private FriendResourcePage page;
	private LoadMoreListener loadMoreListener;
	/**
	 * Set by setNoMore and cleared by setData; while true, the last row asks for no more pages.
	 */
	private boolean noMore;

	FriendGroupAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	void setData(FriendResourcePage page) {
		this.page = page;
		noMore = false;
		notifyDataSetChanged();
	}

	void setLoadMoreListener(LoadMoreListener listener) {
		loadMoreListener = listener;
	}

	void setNoMore() {
		noMore = true;
	}

	@Override
	public int getCount() {
		// Zero rows until a page with resources is set.
		return page == null || page.resources == null ? 0 : page.resources.size();
	}

	@Override
	public Object getItem(int position) {
		// Called only for positions below getCount, so page and its resources are set here.
		return page.resources.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.friend_group_item, parent, false);
		}
		final FriendResource resource = page.resources.get(position);
		((TextView) convertView.findViewById(R.id.friend_res_name_tv)).setText(resource.name);
		((TextView) convertView.findViewById(R.id.friend_res_info_tv))
				.setText(resource.source + "  " + resource.readDate + "  " + resource.fileSizeText);
		// Set on every binding, because a recycled row may now show another resource; the click
		// reads the final resource captured here.
		convertView.findViewById(R.id.friend_res_download_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a ThunderTask context can create the task; with any other context the click
				// does nothing.
				if (context instanceof ThunderTask) {
					((ThunderTask) context).createLocalTask(resource.downloadUrl, resource.name, resource.fileSize,
							null, null, resource.imageUrl, 0, null, handler);
				}
			}
		});
		// With 20 rows, binding position 19 posts the call; rebinding that row posts it again
		// until setNoMore.
		if (position == getCount() - 1 && !noMore && loadMoreListener != null) {
			// Posted so the listener runs on the UI thread after this layout pass, not inside
			// getView.
			parent.post(new Runnable() {
				@Override
				public void run() {
					loadMoreListener.onLoadMore();
				}
			});
		}
		return convertView;
	}
}
