/*
 * Binds a mixed list of ListItem rows into one shared res_dyn_group_info layout. ListItem.type
 * picks the binding: types 0, 1 and 2 show a RecommendedResource with a tab label, rating and
 * vertical poster, and type 3 shows a GroupResource with group name, size, a layout-dependent
 * poster and a play/download/comment bar. Each bind attaches fresh click listeners that keep this
 * adapter and read its context, handler and callback. Rows are recycled through a ViewHolder
 * stored as the view's tag, so every bind resets the visibility of each part it toggles.
 */
package com.cyvolio.downloadprovider.frame.resourcegroup.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.app.ui.ExRatingBar;
import com.cyvolio.downloadprovider.util.FileSizeUtil;
import com.cyvolio.downloadprovider.frame.resourcegroup.dynamiclist.ListItem;
import com.cyvolio.downloadprovider.model.protocol.group.GroupResource;
import com.cyvolio.downloadprovider.model.protocol.group.GroupUtils;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.resourcegroup.RecommendedResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds its own copy of the rows, which the owner replaces or extends with setItems and
 * appendItems; the owner also supplies image loading, the context and the action callback.
 */
public final class ResourceDynGroupAdapter extends BaseAdapter {
	/**
	 * Images load only when both displayOptions and imageLoader are set; until then posters get no
	 * load request.
	 */
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	/**
	 * Optional; each use in the listeners checks it for null first.
	 */
	AdapterListener callback;
	/**
	 * Package-visible so the click listeners can launch screens with it; CommentClickListener
	 * casts it to Activity, and the download paths cast it to ThunderTask.
	 */
	Context context;
	/**
	 * Passed unchanged to ThunderTask.createTask and createTasks.
	 */
	Handler handler;
	private List<ListItem> items;

	public ResourceDynGroupAdapter(Context context, Handler handler) {
		this.items = new ArrayList<>();
		this.context = context;
		this.handler = handler;
	}

	/** Converts a ten-point rating into a number of stars. */
	private static int toRatingStars(double rating) {
		// Halves the rating, then rounds half up: 7.0 gives 3.5 and 4 stars, 8.9 gives 4.45 and 4,
		// 9.0 gives 4.5 and 5.
		int rateStars = (int) Math.round(rating / 2.0);
		return rateStars;
	}

	public final void setDisplayOptions(DisplayImageOptions displayOptions) {
		this.displayOptions = displayOptions;
	}

	public final void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public final void setCallback(AdapterListener listener) {
		this.callback = listener;
	}

	/**
	 * Copies the given rows into the adapter's own list, so later changes to the caller's list do
	 * not show; it does not call notifyDataSetChanged, which callers need for the list to redraw.
	 */
	public final void setItems(List<ListItem> items) {
		this.items.clear();
		this.items.addAll(items);
	}

	public final void appendItems(List<ListItem> items) {
		// Adds rows after the existing ones; the same notify rule as setItems applies.
		this.items.addAll(items);
	}

	@Override
    public final int getCount() {
		return this.items.size();
	}

	@Override
    public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
    public final long getItemId(int position) {
		// The position serves as the id, so ids follow list order and change when rows are
		// replaced.
		return position;
	}

	@Override
    public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		ListItem item = this.items.get(position);
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
		if (convertView == null) {
			// Inflated with no parent, so the XML root's layout params are not applied; the
			// lookups below run only once per inflated row.
			view = inflater.inflate(R.layout.res_dyn_group_info, null);
			// The byte 0 only selects ViewHolder's non-private constructor.
			holder = new ViewHolder(this, (byte) 0);
			holder.titleText = (TextView) view.findViewById(R.id.res_dyn_info_title_tv);
			holder.groupNameText = (TextView) view.findViewById(R.id.res_dyn_info_title_group_name);
			holder.declareTimeText = (TextView) view.findViewById(R.id.res_dyn_info_title_group_declare_time);
			holder.vertPosterLayout = view.findViewById(R.id.res_dyn_group_vert_poster_fl);
			holder.vertPoster = (ImageView) view.findViewById(R.id.res_dyn_group_vert_poster);
			holder.horizPosterLayout = view.findViewById(R.id.res_dyn_group_horiz_poster_fl);
			holder.horizPoster = (ImageView) view.findViewById(R.id.res_dyn_group_horiz_poster);
			holder.resSizeText = (TextView) view.findViewById(R.id.res_dyn_group_info_with_pic_res_size);
			holder.descriptionText = (TextView) view.findViewById(R.id.res_dyn_group_info_with_pic_res_description);
			holder.commentCountText = (TextView) view.findViewById(R.id.res_dyn_group_action_comment);
			holder.playLayout = (RelativeLayout) view.findViewById(R.id.res_dyn_group_action_play_ly);
			holder.downloadLayout = (RelativeLayout) view.findViewById(R.id.res_dyn_group_action_download_ly);
			holder.commentLayout = (RelativeLayout) view.findViewById(R.id.res_dyn_group_action_comment_ly);
			holder.actionLayout = (LinearLayout) view.findViewById(R.id.res_dyn_group_info_aciton_ly);
			holder.actionDivider = (ImageView) view.findViewById(R.id.res_dyn_action_bar_divider);
			holder.itemLayout = (LinearLayout) view.findViewById(R.id.res_group_item);
			holder.groupNameLayout = (LinearLayout) view.findViewById(R.id.res_dyn_info_group_name_layout);
			holder.tabText = (TextView) view.findViewById(R.id.res_dyn_info_tab);
			holder.rateLayout = (LinearLayout) view.findViewById(R.id.res_dyn_group_rate_layout);
			holder.rateBar = (ExRatingBar) view.findViewById(R.id.res_dyn_group_rate_star);
			holder.rateText = (TextView) view.findViewById(R.id.res_dyn_group_rate_text);
			holder.headView = view.findViewById(R.id.res_group_list_item_head);
		} else {
			view = convertView;
			// Recycled rows carry the holder that was set as the tag at the end of every bind.
			holder = (ViewHolder) view.getTag();
		}
		// The head view appears above the first row only, and must be hidden again on recycled
		// rows.
		if (position == 0) {
			holder.headView.setVisibility(View.VISIBLE);
		} else {
			holder.headView.setVisibility(View.GONE);
		}
		// Types 0, 1 and 2 need a RecommendedResource and type 3 a GroupResource; an unknown type
		// or mismatched data binds nothing, so a recycled row keeps its previous content.
		switch (item.type) {
		case 0:
			if (item.data instanceof RecommendedResource) {
				RecommendedResource recommendedResource = (RecommendedResource) item.data;
				// Every view that another type toggles is set here, because the recycled row may
				// have been bound as a type 3 row.
				holder.groupNameLayout.setVisibility(View.GONE);
				holder.tabText.setVisibility(View.VISIBLE);
				holder.actionLayout.setVisibility(View.GONE);
				holder.resSizeText.setVisibility(View.GONE);
				holder.rateLayout.setVisibility(View.VISIBLE);
				holder.titleText.setText(recommendedResource.title);
				// On screen, types 0, 1 and 2 differ only in this tab label string; the click
				// listener is their other difference.
				holder.tabText.setText(BrothersApplication.instance.getString(R.string.res_group_dyn_res_type_movie));
				holder.declareTimeText.setText(GroupUtils.formatTimeAgo(recommendedResource.fakeTime));
				// A positive rating shows stars and the number, so 7.0 shows 4 stars and "7.0".
				// Exactly 0 hides the bar and shows the no-rating string. A negative rating hides
				// the whole rating row and shows firstLine in the size text instead.
				if (recommendedResource.rating > 0.0f) {
					// Made visible again because a recycled row may have had the bar hidden by the
					// zero-rating case.
					holder.rateBar.setVisibility(View.VISIBLE);
					holder.rateBar.setRating(toRatingStars(recommendedResource.rating));
					holder.rateText.setText(String.valueOf(recommendedResource.rating));
				} else if (recommendedResource.rating == 0.0f) {
					holder.rateBar.setVisibility(View.GONE);
					holder.rateText.setText(BrothersApplication.instance.getString(R.string.res_group_dyn_no_rating));
				} else {
					holder.rateLayout.setVisibility(View.GONE);
					holder.resSizeText.setVisibility(View.VISIBLE);
					holder.resSizeText.setText(recommendedResource.firstLine);
				}
				holder.descriptionText.setMaxLines(3);
				holder.descriptionText.setText(recommendedResource.secondLine);
				holder.vertPosterLayout.setVisibility(View.VISIBLE);
				holder.horizPosterLayout.setVisibility(View.GONE);
				if (!(this.imageLoader == null || this.displayOptions == null)) {
					this.imageLoader.displayImage(recommendedResource.imageUrl, holder.vertPoster, this.displayOptions);
				}
				// A new listener replaces whatever an earlier bind set on this row.
				holder.itemLayout.setOnClickListener(new ResourceMovieDetailClickListener(this, recommendedResource));
				break;
			}
			break;
		case 1:
			// Same binding as type 0, except for the TV tab label and
			// ResourceTvDetailClickListener.
			if (item.data instanceof RecommendedResource) {
				RecommendedResource resource = (RecommendedResource) item.data;
				holder.groupNameLayout.setVisibility(View.GONE);
				holder.tabText.setVisibility(View.VISIBLE);
				holder.actionLayout.setVisibility(View.GONE);
				holder.resSizeText.setVisibility(View.GONE);
				holder.rateLayout.setVisibility(View.VISIBLE);
				holder.titleText.setText(resource.title);
				holder.tabText.setText(BrothersApplication.instance.getString(R.string.res_group_dyn_res_type_tv));
				holder.declareTimeText.setText(GroupUtils.formatTimeAgo(resource.fakeTime));
				if (resource.rating > 0.0f) {
					holder.rateBar.setVisibility(View.VISIBLE);
					holder.rateBar.setRating(toRatingStars(resource.rating));
					holder.rateText.setText(String.valueOf(resource.rating));
				} else if (resource.rating == 0.0f) {
					holder.rateBar.setVisibility(View.GONE);
					holder.rateText.setText(BrothersApplication.instance.getString(R.string.res_group_dyn_no_rating));
				} else {
					holder.rateLayout.setVisibility(View.GONE);
					holder.resSizeText.setVisibility(View.VISIBLE);
					holder.resSizeText.setText(resource.firstLine);
				}
				holder.descriptionText.setMaxLines(3);
				holder.descriptionText.setText(resource.secondLine);
				holder.vertPosterLayout.setVisibility(View.VISIBLE);
				holder.horizPosterLayout.setVisibility(View.GONE);
				if (!(this.imageLoader == null || this.displayOptions == null)) {
					this.imageLoader.displayImage(resource.imageUrl, holder.vertPoster, this.displayOptions);
				}
				holder.itemLayout.setOnClickListener(new ResourceTvDetailClickListener(this, resource));
				break;
			}
			break;
		case 2:
			// Same binding again, with the download-recommendation label and
			// ResourceDownloadRecommendClickListener.
			if (item.data instanceof RecommendedResource) {
				RecommendedResource resource = (RecommendedResource) item.data;
				holder.groupNameLayout.setVisibility(View.GONE);
				holder.tabText.setVisibility(View.VISIBLE);
				holder.actionLayout.setVisibility(View.GONE);
				holder.resSizeText.setVisibility(View.GONE);
				holder.rateLayout.setVisibility(View.VISIBLE);
				holder.titleText.setText(resource.title);
				holder.tabText.setText(BrothersApplication.instance.getString(R.string.res_group_dyn_res_type_download_recommand));
				holder.declareTimeText.setText(GroupUtils.formatTimeAgo(resource.fakeTime));
				if (resource.rating > 0.0f) {
					holder.rateBar.setVisibility(View.VISIBLE);
					holder.rateBar.setRating(toRatingStars(resource.rating));
					holder.rateText.setText(String.valueOf(resource.rating));
				} else if (resource.rating == 0.0f) {
					holder.rateBar.setVisibility(View.GONE);
					holder.rateText.setText(BrothersApplication.instance.getString(R.string.res_group_dyn_no_rating));
				} else {
					holder.rateLayout.setVisibility(View.GONE);
					holder.resSizeText.setVisibility(View.VISIBLE);
					holder.resSizeText.setText(resource.firstLine);
				}
				holder.descriptionText.setMaxLines(3);
				holder.descriptionText.setText(resource.secondLine);
				holder.vertPosterLayout.setVisibility(View.VISIBLE);
				holder.horizPosterLayout.setVisibility(View.GONE);
				if (!(this.imageLoader == null || this.displayOptions == null)) {
					this.imageLoader.displayImage(resource.imageUrl, holder.vertPoster, this.displayOptions);
				}
				holder.itemLayout.setOnClickListener(new ResourceDownloadRecommendClickListener(this, resource));
				break;
			}
			break;
		case 3:
			// Group resources show the group name, size and action bar, and hide the tab and
			// rating row that recommended rows use.
			if (item.data instanceof GroupResource) {
				GroupResource groupResource = (GroupResource) item.data;
				holder.groupNameLayout.setVisibility(View.VISIBLE);
				holder.tabText.setVisibility(View.GONE);
				holder.actionLayout.setVisibility(View.VISIBLE);
				holder.resSizeText.setVisibility(View.VISIBLE);
				holder.rateLayout.setVisibility(View.GONE);
				holder.titleText.setText(groupResource.resourceTitle);
				holder.groupNameText.setText(groupResource.groupName);
				holder.declareTimeText.setText(GroupUtils.formatTimeAgo(groupResource.publicTime));
				// Tapping the row body opens comments and logs a click stat; the buttons below get
				// their own listeners.
				holder.itemLayout.setOnClickListener(new CommentReportClickListener(this, groupResource));
				// layoutType 1 shows the vertical poster; 2 shows the horizontal poster with two
				// description lines; 0 or any other value shows no poster, with three lines.
				switch (groupResource.layoutType) {
				case 0:
					holder.vertPosterLayout.setVisibility(View.GONE);
					holder.horizPosterLayout.setVisibility(View.GONE);
					holder.descriptionText.setMaxLines(3);
					break;
				case 1:
					holder.vertPosterLayout.setVisibility(View.VISIBLE);
					holder.horizPosterLayout.setVisibility(View.GONE);
					holder.descriptionText.setMaxLines(3);
					if (!(this.imageLoader == null || this.displayOptions == null)) {
						this.imageLoader.displayImage(groupResource.posterUrl, holder.vertPoster, this.displayOptions);
					}
					break;
				case 2:
					holder.vertPosterLayout.setVisibility(View.GONE);
					holder.horizPosterLayout.setVisibility(View.VISIBLE);
					holder.descriptionText.setMaxLines(2);
					if (!(this.imageLoader == null || this.displayOptions == null)) {
						this.imageLoader.displayImage(groupResource.posterUrl, holder.horizPoster, this.displayOptions);
					}
					break;
				default:
					holder.vertPosterLayout.setVisibility(View.GONE);
					holder.horizPosterLayout.setVisibility(View.GONE);
					holder.descriptionText.setMaxLines(3);
					break;
				}
				// A size of zero or less hides the size text that was made visible above;
				// otherwise it is formatted with FileSizeUtil into the res_group_dyn_res_size
				// string.
				if (groupResource.resourceSize <= 0) {
					holder.resSizeText.setVisibility(View.GONE);
				} else {
					holder.resSizeText.setText(BrothersApplication.instance.getString(R.string.res_group_dyn_res_size, FileSizeUtil.formatSize(groupResource.resourceSize)));
				}
				holder.descriptionText.setText(groupResource.resourceIntroduction);
				// Only playEnable == 1 shows the play button. Without it, the weight sum drops from
				// 3 to 2 so download and comment fill the bar.
				if (groupResource.playEnable == 1) {
					holder.actionLayout.setWeightSum(3.0f);
					holder.playLayout.setVisibility(View.VISIBLE);
					holder.actionDivider.setVisibility(View.VISIBLE);
					// The play listener is attached only when the button is shown; a GONE view
					// receives no clicks.
					holder.playLayout.setOnClickListener(new ResourcePlayClickListener(this, groupResource));
				} else {
					holder.actionLayout.setWeightSum(2.0f);
					holder.playLayout.setVisibility(View.GONE);
					holder.actionDivider.setVisibility(View.GONE);
				}
				// The download and comment buttons get new listeners on every bind, bound to this
				// row's GroupResource.
				holder.downloadLayout.setOnClickListener(new ResourceDownloadClickListener(this, groupResource));
				// A count of 0 shows the empty-comment string instead of the digit.
				if (groupResource.commentNum == 0) {
					holder.commentCountText.setText(BrothersApplication.instance.getString(R.string.res_group_dyn_info_item_comment_empty));
				} else {
					holder.commentCountText.setText(String.valueOf(groupResource.commentNum));
				}
				holder.commentLayout.setOnClickListener(new CommentClickListener(this, groupResource));
				break;
			}
			break;
		}
		// Set on both fresh and recycled views, so the next recycle finds this holder.
		view.setTag(holder);
		return view;
	}
}
