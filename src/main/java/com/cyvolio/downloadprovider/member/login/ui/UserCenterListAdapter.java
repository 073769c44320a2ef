/*
 * Lists the detail screen's current entries, picked from the activity by detailType on every call,
 * so changing the type or the list and notifying is enough to redraw. Each row shows the entry's
 * name as its title and gets two click handlers that hand the entry back to the activity: one to
 * open it and one to remove it.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvolio.downloadprovider.model.MovieItem;
import com.cyvolio.downloadprovider.model.SiteInfo;
import com.cyvolio.downloadprovider.model.TvItem;
import com.cyvolio.downloadprovider.pad.R;

import java.util.List;

/**
 * Rows of the user-centre list for the activity's detail type (1 sites, 2 movies, 3 series): a
 * title that opens the entry and a remove button.
 */
class UserCenterListAdapter extends BaseAdapter {
	final UserCenterDetailActivity activity;

	UserCenterListAdapter(UserCenterDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Types other than 1, 2 and 3 have no list and yield null.
	 */
	private List<?> items() {
		switch (activity.detailType) {
		case 1:
			return activity.collectedWebsites;
		case 2:
			return activity.cinemas;
		case 3:
			return activity.sitcoms;
		default:
			return null;
		}
	}

	@Override
	public int getCount() {
		List<?> items = items();
		// A null list counts as empty, so getItem, which does not check for null, is not reached
		// for it.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; both listeners are set again below because a
		// reused row still holds the previous entry's listeners.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.user_center_detail_item, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.user_center_item_title);
		View remove = convertView.findViewById(R.id.user_center_item_remove);
		// The row's kind is chosen by the item's class, not by detailType.
		Object item = getItem(position);
		if (item instanceof SiteInfo) {
			final SiteInfo site = (SiteInfo) item;
			title.setText(site.name);
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserCenterDetailActivity.openWebsite(activity, site);
				}
			});
			remove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserCenterDetailActivity.onWebsiteDeleteClick(activity, site);
				}
			});
		} else if (item instanceof MovieItem) {
			MovieItem movie = (MovieItem) item;
			title.setText(movie.name);
			title.setOnClickListener(new UserCenterDetailClickListener(this, movie));
			remove.setOnClickListener(new UserCenterMovieClickListener(this, movie));
		} else if (item instanceof TvItem) {
			TvItem tv = (TvItem) item;
			title.setText(tv.name);
			title.setOnClickListener(new UserCenterDeviceClickListener(this, tv));
			remove.setOnClickListener(new UserCenterRemoveClickListener(this, tv));
		}
		return convertView;
	}
}
