/*
 * Supplies the rows of the suggestion list. Each HotWord is shown with a type label and its word.
 * The marker row that SearchMessageHandler appends is shown instead with an icon and a highlighted
 * prompt naming the third party. The adapter keeps the list it is given rather than a copy, so
 * changes the activity makes to associateWords appear on the next notify. Row views are reused
 * through a RecommendViewHolder kept in each view's tag.
 */
package com.cyvolio.downloadprovider.search;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.model.protocol.search.HotWord;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.ImageLoader2;
import com.cyvolio.downloadprovider.util.ImageResult;

import java.util.ArrayList;
import java.util.List;

final class RecommendAdapter extends BaseAdapter {
	final SearchIndexActivity activity;
	private LayoutInflater inflater;
	private List<HotWord> items;

	public RecommendAdapter(SearchIndexActivity activity) {
		this.activity = activity;
		this.inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
		this.items = new ArrayList<HotWord>();
	}

	/**
	 * Null becomes an empty list so getCount never sees null. Any other list is kept by reference,
	 * and the list is redrawn.
	 */
	public final void setItems(List<HotWord> array) {
		if (array == null) {
			this.items = new ArrayList<HotWord>();
		} else {
			this.items = array;
		}
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	/**
	 * Returns the position itself, and SearchIndexActivity reads the clicked word from
	 * associateWords at that same position.
	 */
	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View item;
		RecommendViewHolder holder = null;
		// A row is inflated only when there is no recycled view. The holder saved in the tag
		// spares later rows the findViewById lookups.
		if (convertView == null) {
			item = this.inflater.inflate(R.layout.search_page_recommand_list_item, null);
			holder = new RecommendViewHolder(this.activity, (byte) 0);
			holder.icon = (ImageView) item.findViewById(R.id.rec_img);
			holder.titleView = (TextView) item.findViewById(R.id.rec_list_item);
			holder.typeView = (TextView) item.findViewById(R.id.rec_list_type);

			item.setTag(holder);
		} else {
			item = convertView;
			holder = (RecommendViewHolder) item.getTag();
		}
		HotWord word = (HotWord) this.items.get(position);

		TextView typeView = holder.typeView;
		String typeStr;
		// Types 1 to 4 map to labels. Any other type gives null, which leaves the type label
		// empty.
		switch (word.getType()) {
		case 1:
			typeStr = this.activity.getString(R.string.search_type_app);
			break;
		case 2:
			typeStr = this.activity.getString(R.string.search_type_media);
			break;
		case 3:
			typeStr = this.activity.getString(R.string.search_type_book);
			break;
		case 4:
			typeStr = this.activity.getString(R.string.search_type_pingshu);
			break;
		default:
			typeStr = null;
			break;
		}
		typeView.setText(typeStr);

		TextView titleView = holder.titleView;
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		// The shown entry is the third-party search row. Its logo is loaded from the third-party
		// icon url, and the icon stays gone until a bitmap is available.
		if (word.isShown()) {
			String thirdName = HotWord.getThirdName();
			ImageResult logo = ImageLoader2.getInstance().loadImage(HotWord.getThirdIcon(), this.activity.messageHandler, null, 0);
			// Both branches set the icon's visibility, so a recycled row never keeps an icon from
			// an earlier word.
			if (logo == null || logo.bitmap == null) {
				holder.icon.setVisibility(View.GONE);
			} else {
				holder.icon.setVisibility(View.VISIBLE);
				holder.icon.setImageBitmap(logo.bitmap);
			}

			// With third name ABC the text is 在"ABC"中搜索. indexOf gives 2 and end is 5, so only ABC
			// gets the color span.
			String tmpStr = "在" + "\"" + HotWord.getThirdName() + "\"" + "中搜索";
			SpannableString styledText = new SpannableString(tmpStr);
			int start = tmpStr.indexOf(HotWord.getThirdName());
			int end = HotWord.getThirdName().length() + start;
			styledText.setSpan(
					new ForegroundColorSpan(this.activity.getResources().getColor(R.color.search_btdigg_foreground_color_span)),
					start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			titleView.setText(styledText);
		} else {
			// Ordinary words hide the icon and show the plain word.
			holder.icon.setVisibility(View.GONE);
			titleView.setText(word.getWord());
		}
		return item;
	}
}
