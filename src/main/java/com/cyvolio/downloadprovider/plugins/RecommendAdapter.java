/*
 * Backs a ListView of recommendation groups, with one row for each PluginInfo and a final footer
 * row. A group's type selects its layout: movie and book groups use a six-poster grid, and game
 * groups use an eight-icon grid. Holder objects are kept as view tags, so recycled rows skip the
 * findViewById lookups. For each row, getView sizes the grid from the screen width, colors the
 * group title and hides every slot; bindPoster then fills one slot for each child item and starts
 * its image load through the shared ImageLoader with this adapter's handler. The footer view is
 * inflated once and reused.
 */
package com.cyvolio.downloadprovider.plugins;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.ImageLoader;
import com.cyvolio.downloadprovider.util.ImageResult;

import java.util.ArrayList;
import java.util.List;

/**
 * @file RecommendAdapter.java
 * @brief 列表数据适配器
 */
public class RecommendAdapter extends BaseAdapter {
	private static final String TAG = RecommendAdapter.class.getSimpleName();
	/**
	 * Groups in display order; only addItems appends to this list, and nothing removes from it.
	 */
	private final List<PluginInfo> items = new ArrayList<PluginInfo>();

	/**
	 * Used to get the layout inflater service; the activity passes its application context.
	 */
	Context context = null;

	/**
	 * Obtained on the first getView call and reused afterwards.
	 */
	private LayoutInflater inflater = null;
	/**
	 * One footer instance, built on demand and returned for the last position whatever convertView
	 * is.
	 */
	private View footerView = null;

	public RecommendAdapter(Context context) {
		this.context = context;
	}

	/**
	 * @brief 获取某一个position位置的Item项
	 * @param position
	 *            索引位置
	 * @return null 这个position位置没有数据 否则表示能够找到
	 */
	private PluginInfo getItemAt(int position) {
		PluginInfo item = null;
		// Positions out of range, including the footer position items.size(), give null instead of
		// throwing.
		if (position >= 0 && position < items.size()) {
			item = items.get(position);
		}
		return item;
	}

	/**
	 * @brief 增加一系列插件信息
	 * @param items
	 * @return true 操作成功 否则表示失败
	 */
	public final boolean addItems(final List<PluginInfo> items) {
		// A null or empty list changes nothing and returns false; otherwise the result of addAll
		// is returned. notifyDataSetChanged is not called here, so the caller must refresh the
		// list.
		if (null != items && items.size() > 0) {
			return this.items.addAll(items);
		}
		return false;
	}

	/////////////////////////////////////
	// 实现接口定义
	@Override
	public int getCount() {
		// One extra row for the footer: 3 groups give 4 rows, and an empty list still shows the
		// footer.
		return items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for the footer row.
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// One type for each of movie, game and book; the footer has no type of its own and reports
		// type 0.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// The footer position and any type outside the three cases keep 0. Example: a game group
		// at position 2 gives 1, which getView maps to the eight-slot layout.
		int ret = 0;
		if (position >= 0 && position < items.size()) {
			PluginInfo target = items.get(position);
			switch (target.getType()) {
			case movie:
				ret = 0;
				break;
			case game:
				ret = 1;
				break;
			case book:
				ret = 2;
				break;
			}
		}
		return ret;
	}

	/**
	 * Handed to every image load started in bindPoster, together with the slot index.
	 */
	private Handler handler = new PluginAdapterHandler(this);

	/**
	 * Fills one grid slot: it sets the keyword text, attaches a click listener that carries the
	 * item, and asks ImageLoader for the poster keyed by the slot index 0 to 7. A bitmap returned
	 * at once is shown; otherwise the image is cleared, so a recycled row never keeps the previous
	 * group's poster. The instanceof tests also reject nulls, so a null child leaves its slot
	 * hidden.
	 */
	private void bindPoster(int index, TextView keyword, ImageView poster,
			View itemView, PluginItem item) {
		if (keyword instanceof TextView && poster instanceof ImageView && itemView instanceof View && item instanceof PluginItem) {
			keyword.setText(item.getTitle());
			poster.setOnClickListener(new PluginItemClickListener(this, item));

			ImageLoader imageLoader = ImageLoader.getInstance();
			ImageResult ret = imageLoader.loadImage(item.getPosterUrl(), handler,
					Integer.valueOf(index), 0);
			if (ret.bitmap != null) {
				poster.setImageBitmap(ret.bitmap);
			} else {
				poster.setImageBitmap(null);
			}
			// A slot hidden before binding is made visible again here when it has data.
			itemView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The footer position is handled first. Other positions go through the holder path for their
	 * view type: a missing convertView, or one whose tag is not the expected holder, gets a newly
	 * inflated row, while a matching one is reused, and in both cases all slots are reset before
	 * binding.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		int itemViewType = 0;
		if (inflater == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		// position equals items.size() only for the footer, the last of the getCount() rows.
		if (position == items.size()) {
			// 是换一批的footer
			if (footerView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				footerView = inflater.inflate(
						R.layout.frame_entertainment_guess_bt_layout, null);
				// The footer listener is attached once, when the footer is first inflated.
				footerView.findViewById(R.id.frame_entertainment_guess)
						.setOnClickListener(new GuessLikeClickListener(this));
			}
			// convertView is ignored here, so the same footer object is returned each time.
			itemView = footerView;
		} else {
			itemViewType = getItemViewType(position);
			switch (itemViewType) {
			case 0:
			// Movie and book groups share the six-slot layout and ItemHolder.
			case 2: {
				ItemHolder itemHolder = null;
				// A recycled footer also reports type 0 but carries no tag, so this check keeps it
				// from being reused as a grid row.
				if (null == convertView
						|| !(convertView.getTag() instanceof ItemHolder)) {
					itemHolder = new ItemHolder(this, (byte) 0);
					itemView = inflater.inflate(R.layout.related_recommend_list_item, null);
					itemHolder.title = (TextView) itemView.findViewById(R.id.related_recommend_title);
					itemHolder.details = (RelativeLayout) itemView.findViewById(R.id.related_recommend_list_item_details);
					itemHolder.item1 = itemView.findViewById(R.id.related_recommend_list_item1);
					itemHolder.item2 = itemView.findViewById(R.id.related_recommend_list_item2);
					itemHolder.item3 = itemView.findViewById(R.id.related_recommend_list_item3);
					itemHolder.item4 = itemView.findViewById(R.id.related_recommend_list_item4);
					itemHolder.item5 = itemView.findViewById(R.id.related_recommend_list_item5);
					itemHolder.item6 = itemView.findViewById(R.id.related_recommend_list_item6);
					itemHolder.keyword1 = (TextView) itemView.findViewById(R.id.related_recommend_list_item1_keyword);
					itemHolder.keyword2 = (TextView) itemView.findViewById(R.id.related_recommend_list_item2_keyword);
					itemHolder.keyword3 = (TextView) itemView.findViewById(R.id.related_recommend_list_item3_keyword);
					itemHolder.keyword4 = (TextView) itemView.findViewById(R.id.related_recommend_list_item4_keyword);
					itemHolder.keyword5 = (TextView) itemView.findViewById(R.id.related_recommend_list_item5_keyword);
					itemHolder.keyword6 = (TextView) itemView.findViewById(R.id.related_recommend_list_item6_keyword);
					itemHolder.poster1 = (ImageView) itemView.findViewById(R.id.related_recommend_list_item1_poster);
					itemHolder.poster2 = (ImageView) itemView.findViewById(R.id.related_recommend_list_item2_poster);
					itemHolder.poster3 = (ImageView) itemView.findViewById(R.id.related_recommend_list_item3_poster);
					itemHolder.poster4 = (ImageView) itemView.findViewById(R.id.related_recommend_list_item4_poster);
					itemHolder.poster5 = (ImageView) itemView.findViewById(R.id.related_recommend_list_item5_poster);
					itemHolder.poster6 = (ImageView) itemView.findViewById(R.id.related_recommend_list_item6_poster);
					// Worked example of the height formula below, with margin 10 and screen width
					// 1080: (1080-60)/3=340, 340*7/5=476, *2=952, plus 40 gives 992 px. Integer
					// division truncates at each step, left to right.
					int margin = BrothersApplication.getInstance()
							.getResources().getDimensionPixelSize(R.dimen.related_recommend_interval);
					int titleHeight = BrothersApplication.getInstance()
							.getResources().getDimensionPixelSize(R.dimen.related_recommend_item_title_height);
					// 两行海报，每行三张，海报高宽比为7:5
					int totalHeight = margin * 4
							+ (DeviceInfo.getScreenWidth() - margin * 6) / 3 * 7 / 5 * 2;
					
					RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT, totalHeight);
					// The top margin leaves space for the title above the grid.
					p.topMargin = titleHeight;
					itemHolder.details.setLayoutParams(p);
					// The tag lets the next recycled use of this row find its holder without
					// lookups.
					itemView.setTag(itemHolder);
				} else {
					// On a reused row the holder's views still show the previous group, which is
					// why every slot is reset below.
					itemHolder = (ItemHolder) convertView.getTag();
				}
				// position is in range here; the instanceof test below skips binding when the
				// stored entry is null.
				PluginInfo item = getItemAt(position);
				// 以下对itemHolder数据设定
				if (item instanceof PluginInfo) {
					// title :
					String title = String.format(BrothersApplication
							.getInstance()
							.getString(R.string.related_recommend_subtitle),
							item.getTitle());
					
					// 设置颜色
					SpannableString spanString = new SpannableString(title);
					// Coloring applies only when the title is non-empty and is found after the
					// first character of the formatted text (ipos > 0); otherwise the text is
					// shown without spans. Three spans are set: gray before the title, black over
					// it and gray after it.
					int ipos = 0;
					int len = 0;
					if (!TextUtils.isEmpty(item.getTitle())) {
						ipos = title.indexOf(item.getTitle());
						len = item.getTitle().length();
					}
					if (ipos > 0 && len > 0) {
						spanString.setSpan(new ForegroundColorSpan(
								BrothersApplication
										.getInstance()
										.getResources()
										.getColor(
												R.color.related_recommend_list_item_title_gray)),
								0, ipos - 1,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						spanString.setSpan(
								new ForegroundColorSpan(
										BrothersApplication
												.getInstance()
												.getResources()
												.getColor(
														R.color.related_recommend_list_item_title_black)),
								ipos, ipos + len,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						spanString
								.setSpan(
										new ForegroundColorSpan(
												BrothersApplication
														.getInstance()
														.getResources()
														.getColor(
																R.color.related_recommend_list_item_title_gray)),
										ipos + len + 1,
										title.length(),
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					// The title is set even when no spans were applied.
					itemHolder.title.setText(spanString);
					
					// 详细内容 
					if (item.getItems() != null) {
						// Listeners are cleared and all six slots hidden before binding, so a
						// recycled row keeps no click target from its previous group; bindPoster
						// makes visible only the slots it fills.
						itemHolder.poster1.setOnClickListener(null);
						itemHolder.poster2.setOnClickListener(null);
						itemHolder.poster3.setOnClickListener(null);
						itemHolder.poster4.setOnClickListener(null);
						itemHolder.poster5.setOnClickListener(null);
						itemHolder.poster6.setOnClickListener(null);
						itemHolder.item1.setVisibility(View.GONE);
						itemHolder.item2.setVisibility(View.GONE);
						itemHolder.item3.setVisibility(View.GONE);
						itemHolder.item4.setVisibility(View.GONE);
						itemHolder.item5.setVisibility(View.GONE);
						itemHolder.item6.setVisibility(View.GONE);
						getItemViewType(position);
						// Up to six slots are filled, in order. Entries past index 5 are ignored,
						// and unfilled slots stay hidden.
						if (item.getItems().size() > 0) {
							PluginItem pluginItem1 = (PluginItem) item.getItems().get(0);
							bindPoster(0, itemHolder.keyword1, itemHolder.poster1,
									itemHolder.item1, pluginItem1);
						}
						if (item.getItems().size() > 1) {
							PluginItem pluginItem2 = (PluginItem) item.getItems().get(1);
							bindPoster(1, itemHolder.keyword2, itemHolder.poster2,
									itemHolder.item2, pluginItem2);
						}
						if (item.getItems().size() > 2) {
							PluginItem pluginItem3 = (PluginItem) item.getItems().get(2);
							bindPoster(2, itemHolder.keyword3, itemHolder.poster3,
									itemHolder.item3, pluginItem3);
						}
						if (item.getItems().size() > 3) {
							PluginItem pluginItem4 = (PluginItem) item.getItems().get(3);
							bindPoster(3, itemHolder.keyword4, itemHolder.poster4,
									itemHolder.item4, pluginItem4);
						}
						if (item.getItems().size() > 4) {
							PluginItem pluginItem5 = (PluginItem) item.getItems().get(4);
							bindPoster(4, itemHolder.keyword5, itemHolder.poster5,
									itemHolder.item5, pluginItem5);
						}
						if (item.getItems().size() > 5) {
							PluginItem pluginItem6 = (PluginItem) item.getItems().get(5);
							bindPoster(5, itemHolder.keyword6, itemHolder.poster6,
									itemHolder.item6, pluginItem6);
						}
					} else {
						itemHolder.item1.setVisibility(View.GONE);
						itemHolder.item2.setVisibility(View.GONE);
						itemHolder.item3.setVisibility(View.GONE);
						itemHolder.item4.setVisibility(View.GONE);
						itemHolder.item5.setVisibility(View.GONE);
						itemHolder.item6.setVisibility(View.GONE);
					}
				}
				break;
			}
			// Game groups use the eight-slot layout and AppItemHolder, with the same
			// reset-then-bind order as above for indices 0 to 7.
			case 1:
			{
				AppItemHolder itemHolder = null;
				// Rows built for the six-slot grid carry an ItemHolder, so they are not reused
				// here.
				if (null == convertView
						|| !(convertView.getTag() instanceof AppItemHolder)) {
					itemHolder = new AppItemHolder(this, (byte) 0);
					itemView = inflater.inflate(R.layout.related_recommend_list_item_app, null);
					itemHolder.title = (TextView) itemView.findViewById(R.id.related_recommend_title);
					itemHolder.details = (RelativeLayout) itemView.findViewById(R.id.related_recommend_list_item_details);
					itemHolder.item1 = itemView.findViewById(R.id.related_recommend_list_item1);
					itemHolder.item2 = itemView.findViewById(R.id.related_recommend_list_item2);
					itemHolder.item3 = itemView.findViewById(R.id.related_recommend_list_item3);
					itemHolder.item4 = itemView.findViewById(R.id.related_recommend_list_item4);
					itemHolder.item5 = itemView.findViewById(R.id.related_recommend_list_item5);
					itemHolder.item6 = itemView.findViewById(R.id.related_recommend_list_item6);
					itemHolder.item7 = itemView.findViewById(R.id.related_recommend_list_item7);
					itemHolder.item8 = itemView.findViewById(R.id.related_recommend_list_item8);
					itemHolder.keyword1 = (TextView) itemView.findViewById(R.id.related_recommend_list_item1_keyword);
					itemHolder.keyword2 = (TextView) itemView.findViewById(R.id.related_recommend_list_item2_keyword);
					itemHolder.keyword3 = (TextView) itemView.findViewById(R.id.related_recommend_list_item3_keyword);
					itemHolder.keyword4 = (TextView) itemView.findViewById(R.id.related_recommend_list_item4_keyword);
					itemHolder.keyword5 = (TextView) itemView.findViewById(R.id.related_recommend_list_item5_keyword);
					itemHolder.keyword6 = (TextView) itemView.findViewById(R.id.related_recommend_list_item6_keyword);
					itemHolder.keyword7 = (TextView) itemView.findViewById(R.id.related_recommend_list_item7_keyword);
					itemHolder.keyword8 = (TextView) itemView.findViewById(R.id.related_recommend_list_item8_keyword);
					itemHolder.poster1 = (ImageView) itemView.findViewById(R.id.related_recommend_list_item1_poster);
					itemHolder.poster2 = (ImageView) itemView.findViewById(R.id.related_recommend_list_item2_poster);
					itemHolder.poster3 = (ImageView) itemView.findViewById(R.id.related_recommend_list_item3_poster);
					itemHolder.poster4 = (ImageView) itemView.findViewById(R.id.related_recommend_list_item4_poster);
					itemHolder.poster5 = (ImageView) itemView.findViewById(R.id.related_recommend_list_item5_poster);
					itemHolder.poster6 = (ImageView) itemView.findViewById(R.id.related_recommend_list_item6_poster);
					itemHolder.poster7 = (ImageView) itemView.findViewById(R.id.related_recommend_list_item7_poster);
					itemHolder.poster8 = (ImageView) itemView.findViewById(R.id.related_recommend_list_item8_poster);
					// Worked example of the height formula below, with interval 10, width 1080 and
					// keyword height 30: (1080-40)/4=260, *2=520, plus 40 and 60 gives 620 px.
					int uLeft = BrothersApplication.getInstance()
							.getResources().getDimensionPixelSize(R.dimen.related_recommend_interval);
					int titleHeight = BrothersApplication.getInstance()
							.getResources().getDimensionPixelSize(R.dimen.related_recommend_item_title_height);
					int keywordHeight = BrothersApplication.getInstance()
							.getResources().getDimensionPixelSize(R.dimen.related_recommend_item_app_keywork_height);
					int width = DeviceInfo.getScreenWidth();
					// 两行应用，每行四个，图标下方带关键字
					int totalHeight = (uLeft * 4) + ((width - (uLeft * 4)) / 4 *2) + (keywordHeight*2); 
					
					RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT, totalHeight);
					p.topMargin = titleHeight;
					itemHolder.details.setLayoutParams(p);
					itemView.setTag(itemHolder);
				} else {
					// The reused holder keeps all eight slot references from the original
					// inflation.
					itemHolder = (AppItemHolder) convertView.getTag();
				}
				// Read straight from the list, since on this path position is always below
				// items.size().
				PluginInfo item = items.get(position);
				// 以下对itemHolder数据设定
				if (item instanceof PluginInfo) {
					// title :
					String title = String.format(BrothersApplication
							.getInstance()
							.getString(R.string.related_recommend_subtitle),
							item.getTitle());
					
					// 设置颜色
					SpannableString spanString = new SpannableString(title);
					int ipos = 0;
					int len = 0;
					if (!TextUtils.isEmpty(item.getTitle())) {
						ipos = title.indexOf(item.getTitle());
						len = item.getTitle().length();
					}
					// Same coloring rule as in the six-slot branch: spans only when ipos > 0 and
					// the title is non-empty.
					if (ipos > 0 && len > 0) {
						spanString.setSpan(new ForegroundColorSpan(
								BrothersApplication
										.getInstance()
										.getResources()
										.getColor(
												R.color.related_recommend_list_item_title_gray)),
								0, ipos - 1,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						spanString.setSpan(
								new ForegroundColorSpan(
										BrothersApplication
												.getInstance()
												.getResources()
												.getColor(
														R.color.related_recommend_list_item_title_black)),
								ipos, ipos + len,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						spanString
								.setSpan(
										new ForegroundColorSpan(
												BrothersApplication
														.getInstance()
														.getResources()
														.getColor(
																R.color.related_recommend_list_item_title_gray)),
										ipos + len + 1,
										title.length(),
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					itemHolder.title.setText(spanString);
					
					// 详细内容 
					if (item.getItems() != null) {
						// Listeners and slots are reset as in the six-slot branch, now for all
						// eight. Example: a game group with 10 children fills slots 1 to 8 and
						// ignores the last two, and one with 3 children leaves slots 4 to 8
						// hidden.
						itemHolder.poster1.setOnClickListener(null);
						itemHolder.poster2.setOnClickListener(null);
						itemHolder.poster3.setOnClickListener(null);
						itemHolder.poster4.setOnClickListener(null);
						itemHolder.poster5.setOnClickListener(null);
						itemHolder.poster6.setOnClickListener(null);
						itemHolder.poster7.setOnClickListener(null);
						itemHolder.poster8.setOnClickListener(null);
						itemHolder.item1.setVisibility(View.GONE);
						itemHolder.item2.setVisibility(View.GONE);
						itemHolder.item3.setVisibility(View.GONE);
						itemHolder.item4.setVisibility(View.GONE);
						itemHolder.item5.setVisibility(View.GONE);
						itemHolder.item6.setVisibility(View.GONE);
						itemHolder.item7.setVisibility(View.GONE);
						itemHolder.item8.setVisibility(View.GONE);
						getItemViewType(position);
						if (item.getItems().size() > 0) {
							PluginItem pluginItem1 = (PluginItem) item.getItems().get(0);
							bindPoster(0, itemHolder.keyword1, itemHolder.poster1,
									itemHolder.item1, pluginItem1);
						}
						if (item.getItems().size() > 1) {
							PluginItem pluginItem2 = (PluginItem) item.getItems().get(1);
							bindPoster(1, itemHolder.keyword2, itemHolder.poster2,
									itemHolder.item2, pluginItem2);
						}
						if (item.getItems().size() > 2) {
							PluginItem pluginItem3 = (PluginItem) item.getItems().get(2);
							bindPoster(2, itemHolder.keyword3, itemHolder.poster3,
									itemHolder.item3, pluginItem3);
						}
						if (item.getItems().size() > 3) {
							PluginItem pluginItem4 = (PluginItem) item.getItems().get(3);
							bindPoster(3, itemHolder.keyword4, itemHolder.poster4,
									itemHolder.item4, pluginItem4);
						}
						if (item.getItems().size() > 4) {
							PluginItem pluginItem5 = (PluginItem) item.getItems().get(4);
							bindPoster(4, itemHolder.keyword5, itemHolder.poster5,
									itemHolder.item5, pluginItem5);
						}
						if (item.getItems().size() > 5) {
							PluginItem pluginItem6 = (PluginItem) item.getItems().get(5);
							bindPoster(5, itemHolder.keyword6, itemHolder.poster6,
									itemHolder.item6, pluginItem6);
						}
						if (item.getItems().size() > 6) {
							PluginItem pluginItem7 = (PluginItem) item.getItems().get(6);
							bindPoster(6, itemHolder.keyword7, itemHolder.poster7,
									itemHolder.item7, pluginItem7);
						}
						if (item.getItems().size() > 7) {
							PluginItem pluginItem8 = (PluginItem) item.getItems().get(7);
							bindPoster(7, itemHolder.keyword8, itemHolder.poster8,
									itemHolder.item8, pluginItem8);
						}
					} else {
						itemHolder.item1.setVisibility(View.GONE);
						itemHolder.item2.setVisibility(View.GONE);
						itemHolder.item3.setVisibility(View.GONE);
						itemHolder.item4.setVisibility(View.GONE);
						itemHolder.item5.setVisibility(View.GONE);
						itemHolder.item6.setVisibility(View.GONE);
						itemHolder.item7.setVisibility(View.GONE);
						itemHolder.item8.setVisibility(View.GONE);
					}
				}
				break;
			}
			// getItemViewType returns only 0, 1 or 2, so this branch is not reached.
			default:
				break;
			};
		}
		// For grid rows this is either the reused convertView or the newly inflated row.
		return itemView;
	}

}
