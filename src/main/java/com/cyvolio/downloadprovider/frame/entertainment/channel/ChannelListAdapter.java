/*
 * Turns a ChannelInfo's film list into list rows of one, two or three films, chosen by the channel
 * type, plus one trailing footer position. setChannelInfo groups the films into FilmRow objects.
 * getView then binds each row with the layout for that type, or handles the footer by showing the
 * end footer, asking for the next page through the LoadMoreCallback, or showing the loading
 * footer. The constructor works out the cell sizes once from the screen width and the margin
 * resources. Each film is stored as the tag of its clickable view, where the shared
 * ItemClickListener reads it. The footer views and the callback come in through setters and are
 * read only when the last position is bound.
 */
package com.cyvolio.downloadprovider.frame.entertainment.channel;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.app.ui.ExRatingBar;
import com.cyvolio.downloadprovider.app.ui.RoundImageView;
import com.cyvolio.downloadprovider.model.protocol.channel.ChannelInfo;
import com.cyvolio.downloadprovider.model.protocol.channel.FilmInfo;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.DensityUtils;
import com.cyvolio.downloadprovider.util.DeviceInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class ChannelListAdapter extends BaseAdapter {
	ChannelListFragment fragment;
	Activity activity;
	View.OnClickListener clickListener;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private ChannelInfo channelInfo;
	/**
	 * Stays null until setChannelInfo gets a non-null ChannelInfo. Every row has exactly as many
	 * slots as the type's column count, so only the last row can end in null slots.
	 */
	private ArrayList<FilmRow> rows;
	/**
	 * Read only when the footer is bound. Together with a non-empty row list, it makes that bind
	 * fire the load-more callback.
	 */
	private boolean hasMore;
	/**
	 * Checked before hasMore when the footer is bound, and it also decides the footer's view type,
	 * so the end footer wins whenever it is set.
	 */
	private boolean noMore;
	private LayoutInflater inflater;
	private DecimalFormat scoreFormat;
	
	private String unitText;
	private int shortPosterWidth;
	private int posterWidth;
	private int longPosterWidth;
	private String typeLabel;
	private String wordNumLabel;
	private String authorLabel;
	private String recommendLabel;
	private int twoColumnWidth;
	private int twoColumnHeight;
	/**
	 * Applied to both poster images of every short-video row on each bind, so a recycled row
	 * always takes the current size.
	 */
	private LinearLayout.LayoutParams twoColumnParams;
	private int threeColumnWidth;
	private int threeColumnHeight;
	/**
	 * Applied to all three image layers of every three-column row, in both three-column styles.
	 */
	private LinearLayout.LayoutParams threeColumnParams;
	private int fourColumnWidth;
	private int fourColumnHeight;
	private LinearLayout.LayoutParams fourColumnParams;
	private View endFooter;
	private View loadingFooter;
	private LoadMoreCallback loadMoreCallback;
	/**
	 * The list recycles views separately for each type, so the two footer kinds are never handed
	 * to a binder that expects a film row.
	 */
	private static int VIEW_TYPE_COUNT = 3;
	private static int TYPE_NORMAL = 0;
	private static int TYPE_FOOTER = 1;
	private static int TYPE_FOOTER_END = 2;

	// maps the channel type to the source code passed on when opening a film page
	static int getReportFrom(String channelType) {
		// The first match wins, so the order of the tests matters: "anime_movie" gives 2055
		// because "anime" is tested before "movie". A type containing none of the words gives 0.
		// The argument must not be null, since contains is called on it.
		return channelType.contains("book") ? 2051
				: channelType.contains("anime") ? 2055
				: channelType.contains("movie") ? 2050
				: channelType.contains("mv") ? 2054
				: channelType.contains("short_video") ? 2053
				: channelType.contains("teleplay") ? 2052
				: channelType.contains("variety") ? 2056 : 0;
	}

	/**
	 * Returned as-is as the last position's view whenever noMore is set.
	 */
	public final void setEndFooter(View view) {
		this.endFooter = view;
	}

	/**
	 * Called from inside getView while the footer is being bound, so it has to be set before a
	 * bind with hasMore true and rows present.
	 */
	public final void setLoadMoreCallback(LoadMoreCallback callBack) {
		this.loadMoreCallback = callBack;
	}

	/**
	 * A null info clears channelInfo but keeps the old rows and does not notify the list. A
	 * non-null info always rebuilds rows from scratch. Types 2 and 9 give two columns, types 4, 5,
	 * 20 and 30 give three, and type 7 gives one.
	 */
	public final void setChannelInfo(ChannelInfo info) {
		int columns = 2;
		this.channelInfo = info;
		if (info != null) {
			this.rows = new ArrayList<>();
			if (this.channelInfo.filmList != null && this.channelInfo.filmList.size() > 0) {
				List<FilmInfo> list = this.channelInfo.filmList;
				int size = list.size();
				ChannelInfo current = this.channelInfo;
				// number of films per row depends on the channel's layout style
				if (current == null) {
					columns = -1;
				} else {
					switch (current.type) {
						case 2:
						case 9:
							break;
						case 4:
						case 5:
						case 20:
						case 30:
							columns = 3;
							break;
						case 7:
							columns = 1;
							break;
						default:
							columns = -1;
							break;
					}
				}
				// An unknown type leaves the new empty row list in place, so only the footer
				// position remains. The list is told before it returns.
				if (columns == -1) {
					notifyDataSetChanged();
					return;
				}
				// With 7 films and three columns, i takes 0, 3 and 6, giving rows [0,1,2], [3,4,5]
				// and [6,null,null]. getCount then returns 4.
				for (int i = 0; i < size; i += columns) {
					FilmRow filmRow = new FilmRow();
					filmRow.films = new FilmInfo[columns];
					// The second bound stops at the last film, leaving the rest of the final row
					// null. The binders hide null slots.
					for (int column = 0; column < columns && i + column < size; column++) {
						filmRow.films[column] = list.get(i + column);
					}
					this.rows.add(filmRow);
				}
			}
			// Also reached when the film list is null or empty. The list then shows only the
			// footer, because getCount returns 1.
			notifyDataSetChanged();
		}
	}

	/**
	 * Does not notify the list. The new value takes effect the next time the footer position is
	 * bound.
	 */
	public final void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public final void setLoadingFooter(View view) {
		this.loadingFooter = view;
	}

	/**
	 * Like setHasMore, this does not notify the list itself.
	 */
	public final void setNoMore(boolean noMore) {
		this.noMore = noMore;
	}

	/**
	 * The image loader and display options are taken from the activity only when it is a
	 * BaseActivity. loadImage uses both.
	 */
	public ChannelListAdapter(Activity activity, ChannelListFragment channelListFragment) {
		this.clickListener = new ItemClickListener(this);
		this.activity = activity;
		this.fragment = channelListFragment;
		this.inflater = LayoutInflater.from(this.activity);
		this.scoreFormat = new DecimalFormat("0.00");
		this.unitText = this.activity.getString(R.string.channel_list_down_unit);
		this.shortPosterWidth = DensityUtils.dip2px(activity, 65.0f);
		this.posterWidth = this.shortPosterWidth;
		this.longPosterWidth = DensityUtils.dip2px(activity, 91.0f);
		this.typeLabel = this.activity.getString(R.string.channel_list_type);
		this.wordNumLabel = this.activity.getString(R.string.channel_list_word_num);
		this.authorLabel = this.activity.getString(R.string.channel_list_author);
		this.recommendLabel = this.activity.getString(R.string.channel_list_recommend);
		if (activity instanceof BaseActivity) {
			this.imageLoader = ((BaseActivity) activity).imageLoader;
			this.displayOptions = ((BaseActivity) activity).options;
		}
		Resources resources = this.activity.getResources();
		int margin = resources.getDimensionPixelSize(R.dimen.frame_entertainment_margin);
		int littleMargin = resources.getDimensionPixelSize(R.dimen.frame_entertainment_margin_little);
		int screenWidth = DeviceInfo.getScreenWidth();
		// Three margins, on the left, in the middle and on the right, are taken from the width
		// before it is split in two. With a 1080 px screen and a 20 px margin, the width is (1080
		// - 60) / 2 = 510 and the height is 510 * 256 / 426 = 306.
		this.twoColumnWidth = (screenWidth - (margin * 3)) / 2;
		this.twoColumnHeight = (this.twoColumnWidth * 256) / 426;
		this.twoColumnParams = new LinearLayout.LayoutParams(this.twoColumnWidth, this.twoColumnHeight);
		// Four margins for three columns. With a 1080 px screen and a 20 px margin, the width is
		// (1080 - 80) / 3 = 333 and the height is 333 * 378 / 270 = 466.
		this.threeColumnWidth = (screenWidth - (margin * 4)) / 3;
		this.threeColumnHeight = (this.threeColumnWidth * 378) / 270;
		this.threeColumnParams = new LinearLayout.LayoutParams(this.threeColumnWidth, this.threeColumnHeight);
		// The height is the plain quarter of the width left after five margins. The cell width
		// adds twice the gap between the two margins. With 1080, 20 and 10, the height is (1080 -
		// 100) / 4 = 245 and the width is 245 + 2 * 10 = 265.
		int fourColumnCellWidth = ((screenWidth - (margin * 5)) / 4) + ((margin - littleMargin) * 2);
		this.fourColumnHeight = (screenWidth - (margin * 5)) / 4;
		this.fourColumnWidth = fourColumnCellWidth;
		this.fourColumnParams = new LinearLayout.LayoutParams(this.fourColumnWidth, this.fourColumnHeight);
	}

	public final int getCount() {
		// The extra position is the footer. Before the first non-null setChannelInfo the list is
		// empty, footer included.
		return this.rows != null ? this.rows.size() + 1 : 0;
	}

	public final Object getItem(int position) {
		// The footer position is out of the rows' range, so it gives null.
		return getFilmRow(position);
	}

	public final long getItemId(int position) {
		return (long) position;
	}

	public final int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	public final int getItemViewType(int position) {
		// Only the last position is a footer, and noMore picks which of the two footer types it
		// gets.
		return position == getCount() + -1 ? this.noMore ? TYPE_FOOTER_END : TYPE_FOOTER : TYPE_NORMAL;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// The footer has three cases. With noMore set it shows the end footer. With more pages and
		// at least one row it asks for the next page and returns an empty LinearLayout. Otherwise
		// it shows the loading footer.
		if (position == getCount() - 1) {
			if (this.noMore) {
				convertView = this.endFooter;
			} else if (this.hasMore && this.rows.size() > 0) {
				// Fires every time the footer is bound in this state, not only once, so the
				// callback receives repeated requests until hasMore or noMore changes.
				this.loadMoreCallback.onLoadMore();
				convertView = new LinearLayout(this.activity);
			} else {
				convertView = this.loadingFooter;
			}
		} else {
			FilmRow filmRow = getFilmRow(position);
			// With no channelInfo, or with a type no case handles, the recycled view comes back
			// unchanged.
			if (this.channelInfo != null) {
				switch (this.channelInfo.type) {
					case 2:
						convertView = bindShortVideo(filmRow, convertView);
						break;
					case 4:
					case 5:
						convertView = bindStyleThree(filmRow, convertView);
						break;
					case 7:
						NovelViewHolder novelViewHolder;
						// Only a view built here for type 7 is reused, because the list passes
						// back views of the same view type and a channel's rows all share one
						// type.
						if (convertView == null) {
							novelViewHolder = new NovelViewHolder();
							convertView = this.inflater.inflate(R.layout.frame_channel_list_novel_item, null);
							novelViewHolder.coverImage = (ImageView) convertView.findViewById(R.id.book_item_image);
							novelViewHolder.titleView = (TextView) convertView.findViewById(R.id.book_item_title);
							novelViewHolder.typeView = (TextView) convertView.findViewById(R.id.book_item_type);
							novelViewHolder.authorView = (TextView) convertView.findViewById(R.id.book_item_author);
							novelViewHolder.recommendView = (TextView) convertView.findViewById(R.id.book_item_recommend_num);
							novelViewHolder.rootView = convertView.findViewById(R.id.book_item_root);
							convertView.setTag(novelViewHolder);
						} else {
							novelViewHolder = (NovelViewHolder) convertView.getTag();
						}
						// Every field below is set or hidden on each bind, because a recycled row
						// still shows the previous film.
						if (!(filmRow == null || filmRow.films == null || filmRow.films.length <= 0)) {
							FilmInfo filmInfo = filmRow.films[0];
							novelViewHolder.rootView.setTag(filmInfo);
							novelViewHolder.rootView.setOnClickListener(this.clickListener);
							novelViewHolder.titleView.setText(filmInfo.title);
							// When the fragment reports isFinished, the type line shows the
							// category. Otherwise it shows the word count. Either is hidden when
							// empty.
							if (this.fragment.isFinished()) {
								if (TextUtils.isEmpty(filmInfo.category)) {
									novelViewHolder.typeView.setVisibility(View.GONE);
								} else {
									novelViewHolder.typeView.setVisibility(View.VISIBLE);
									novelViewHolder.typeView.setText(this.typeLabel + filmInfo.category);
								}
							} else if (TextUtils.isEmpty(filmInfo.wordCount)) {
								novelViewHolder.typeView.setVisibility(View.GONE);
							} else {
								novelViewHolder.typeView.setVisibility(View.VISIBLE);
								novelViewHolder.typeView.setText(this.wordNumLabel + filmInfo.wordCount);
							}
							if (TextUtils.isEmpty(filmInfo.author)) {
								novelViewHolder.authorView.setVisibility(View.GONE);
							} else {
								novelViewHolder.authorView.setVisibility(View.VISIBLE);
								novelViewHolder.authorView.setText(this.authorLabel + filmInfo.author);
							}
							if (TextUtils.isEmpty(filmInfo.recommendCount)) {
								novelViewHolder.recommendView.setVisibility(View.GONE);
							} else {
								novelViewHolder.recommendView.setVisibility(View.VISIBLE);
								novelViewHolder.recommendView.setText(this.recommendLabel + filmInfo.recommendCount);
							}
							loadImage(novelViewHolder.coverImage, filmInfo.imageUrl);
						}
						break;
					case 9:
						convertView = bindShortVideo(filmRow, convertView);
						break;
					case 20:
					case 30:
						convertView = bindStyleThreeAlt(filmRow, convertView);
						break;
					default:
						break;
				}
				// Every non-novel row gets the margin on both sides and the margin plus 7 dp
				// below. Only row 0 also gets the margin on top, so each gap between rows is the
				// bottom padding alone.
				if (7 != this.channelInfo.type) {
					Resources resources = this.activity.getResources();
					int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.frame_entertainment_margin);
					int bottomSpace = DensityUtils.dip2px(this.activity, 7.0f);
					if (position == 0) {
						convertView.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, bottomSpace + dimensionPixelSize);
					} else {
						convertView.setPadding(dimensionPixelSize, 0, dimensionPixelSize, bottomSpace + dimensionPixelSize);
					}
				}
			}
		}
		return convertView;
	}

	/**
	 * Halves the score and rounds half up, so 7.5 gives 3.75 and then 4, and 9.0 gives 4.5 and
	 * then 5. The result sets the star count.
	 */
	private static int toRating(double score) {
		return (int) Math.round(score / 2.0d);
	}

	/**
	 * Returns null for the footer position or any index outside the rows. Every binder checks for
	 * null before reading slots.
	 */
	private FilmRow getFilmRow(int position) {
		if (this.rows != null && position >= 0 && position < this.rows.size()) {
			return this.rows.get(position);
		}
		return null;
	}

	/**
	 * Binds a two-film row for channel types 2 and 9. A view whose tag is not a
	 * ShortVideoViewHolder is replaced by a newly inflated one. An empty slot has its title
	 * cleared, its click removed and its image hidden, so a recycled row shows nothing stale.
	 */
	private View bindShortVideo(FilmRow filmRow, View view) {
		ShortVideoViewHolder holder;
		if (view == null || !(view.getTag() instanceof ShortVideoViewHolder)) {
			holder = new ShortVideoViewHolder();
			view = this.inflater.inflate(R.layout.channel_list_item_short_video, null);
			holder.imageLeft = (RoundImageView) view.findViewById(R.id.short_video_riv_1);
			holder.imageRight = (RoundImageView) view.findViewById(R.id.short_video_riv_2);
			holder.titleLeft = (TextView) view.findViewById(R.id.short_video_tv_1);
			holder.titleRight = (TextView) view.findViewById(R.id.short_video_tv_2);
			view.setTag(holder);
		} else {
			holder = (ShortVideoViewHolder) view.getTag();
		}
		holder.imageLeft.setLayoutParams(this.twoColumnParams);
		holder.imageRight.setLayoutParams(this.twoColumnParams);
		if (filmRow != null) {
			// Rows for these types are built with two columns, so both indexes exist.
			FilmInfo filmInfo = filmRow.films[0];
			FilmInfo rightFilm = filmRow.films[1];
			if (filmInfo != null) {
				holder.imageLeft.setVisibility(View.VISIBLE);
				holder.titleLeft.setText(filmInfo.title);
				holder.imageLeft.setTag(filmInfo);
				holder.imageLeft.setOnClickListener(this.clickListener);
				holder.imageLeft.setImageLoader(this.imageLoader);
				holder.imageLeft.setDisplayImageOptions(this.displayOptions);
				holder.imageLeft.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.imageLeft.setImageUrl(filmInfo.imageUrl);
				// The label is hidden when the fragment reports isFinished or the film has no
				// corner label. 8 and 0 are the values of View.GONE and View.VISIBLE.
				if (this.fragment.isFinished() || TextUtils.isEmpty(filmInfo.cornerLabel)) {
					holder.imageLeft.setLabelVisibility(8);
				} else {
					holder.imageLeft.setLabelVisibility(0);
					holder.imageLeft.prepareLabel();
					holder.imageLeft.setLabelText(filmInfo.cornerLabel);
					if (holder.imageLeft.getLabelView() != null) {
						// Horizontal label padding is 4 dp converted to pixels, and vertical
						// padding is a quarter of that by integer division, so 8 px gives 2 px.
						int padding = DensityUtils.dip2px(this.activity, 4.0f);
						int verticalPadding = padding / 4;
						holder.imageLeft.getLabelView().setPadding(padding, verticalPadding, padding, verticalPadding);
						((FrameLayout.LayoutParams) holder.imageLeft.getLabelView().getLayoutParams()).gravity = 85;
					}
				}
			} else {
				holder.titleLeft.setText("");
				holder.imageLeft.setOnClickListener(null);
				holder.imageLeft.setVisibility(View.GONE);
			}
			if (rightFilm != null) {
				holder.imageRight.setVisibility(View.VISIBLE);
				holder.titleRight.setText(rightFilm.title);
				holder.imageRight.setTag(rightFilm);
				holder.imageRight.setOnClickListener(this.clickListener);
				holder.imageRight.setImageLoader(this.imageLoader);
				holder.imageRight.setDisplayImageOptions(this.displayOptions);
				holder.imageRight.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.imageRight.setImageUrl(rightFilm.imageUrl);
				if (this.fragment.isFinished() || TextUtils.isEmpty(rightFilm.cornerLabel)) {
					holder.imageRight.setLabelVisibility(8);
					// The right slot is the last thing bound, so these early returns skip no work.
					return view;
				}
				holder.imageRight.setLabelVisibility(0);
				holder.imageRight.prepareLabel();
				holder.imageRight.setLabelText(rightFilm.cornerLabel);
				if (holder.imageRight.getLabelView() != null) {
					int padding = DensityUtils.dip2px(this.activity, 4.0f);
					int rightVerticalPadding = padding / 4;
					holder.imageRight.getLabelView().setPadding(padding, rightVerticalPadding, padding, rightVerticalPadding);
					((FrameLayout.LayoutParams) holder.imageRight.getLabelView().getLayoutParams()).gravity = 85;
					return view;
				}
				return view;
			}
			// Reached when a row's second slot is null, for example the last row of an odd number
			// of films.
			holder.titleRight.setText("");
			holder.imageRight.setOnClickListener(null);
			holder.imageRight.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Binds a three-film row for channel types 20 and 30 with the second three-column layout. It
	 * shows each film's scoreText as given instead of a numeric score with stars.
	 */
	private View bindStyleThreeAlt(FilmRow filmRow, View view) {
		FilmGridViewHolder holder;
		if (view == null || !(view.getTag() instanceof FilmGridViewHolder)) {
			holder = new FilmGridViewHolder();
			view = this.inflater.inflate(R.layout.channel_list_item_style_three_1, null);
			holder.imageLayer1 = view.findViewById(R.id.film_image_layer_1);
			holder.imageLayer2 = view.findViewById(R.id.film_image_layer_2);
			holder.imageLayer3 = view.findViewById(R.id.film_image_layer_3);
			holder.image1 = (ImageView) view.findViewById(R.id.film_image_1);
			holder.image2 = (ImageView) view.findViewById(R.id.film_image_2);
			holder.image3 = (ImageView) view.findViewById(R.id.film_image_3);
			holder.title1 = (TextView) view.findViewById(R.id.film_title_1);
			holder.title2 = (TextView) view.findViewById(R.id.film_title_2);
			holder.title3 = (TextView) view.findViewById(R.id.film_title_3);
			holder.score1 = (TextView) view.findViewById(R.id.film_score_1);
			holder.score2 = (TextView) view.findViewById(R.id.film_score_2);
			holder.score3 = (TextView) view.findViewById(R.id.film_score_3);
			view.setTag(holder);
		} else {
			holder = (FilmGridViewHolder) view.getTag();
		}
		holder.imageLayer1.setLayoutParams(this.threeColumnParams);
		holder.imageLayer2.setLayoutParams(this.threeColumnParams);
		holder.imageLayer3.setLayoutParams(this.threeColumnParams);
		if (filmRow != null) {
			FilmInfo filmInfo = filmRow.films[0];
			FilmInfo secondFilm = filmRow.films[1];
			FilmInfo thirdFilm = filmRow.films[2];
			if (filmInfo != null) {
				holder.imageLayer1.setVisibility(View.VISIBLE);
				holder.title1.setText(filmInfo.title);
				holder.image1.setTag(filmInfo);
				holder.image1.setOnClickListener(this.clickListener);
				loadImage(holder.image1, filmInfo.imageUrl);
				// An empty scoreText is made INVISIBLE instead of GONE, so the score still takes
				// its space in the layout.
				if (filmInfo.scoreText == null || filmInfo.scoreText.length() <= 0) {
					holder.score1.setVisibility(View.INVISIBLE);
				} else {
					holder.score1.setText(filmInfo.scoreText);
					holder.score1.setVisibility(View.VISIBLE);
				}
			} else {
				holder.title1.setText("");
				holder.score1.setText("");
				// For an empty slot, the title and score are cleared and the click is removed
				// before the whole layer is hidden.
				holder.image1.setBackgroundDrawable(null);
				holder.image1.setOnClickListener(null);
				holder.imageLayer1.setVisibility(View.GONE);
			}
			if (secondFilm != null) {
				holder.imageLayer2.setVisibility(View.VISIBLE);
				holder.title2.setText(secondFilm.title);
				holder.image2.setTag(secondFilm);
				holder.image2.setOnClickListener(this.clickListener);
				loadImage(holder.image2, secondFilm.imageUrl);
				if (secondFilm.scoreText == null || secondFilm.scoreText.length() <= 0) {
					holder.score2.setVisibility(View.INVISIBLE);
				} else {
					holder.score2.setText(secondFilm.scoreText);
					holder.score2.setVisibility(View.VISIBLE);
				}
			} else {
				holder.title2.setText("");
				holder.score2.setText("");
				holder.image2.setBackgroundDrawable(null);
				holder.image2.setOnClickListener(null);
				holder.imageLayer2.setVisibility(View.GONE);
			}
			if (thirdFilm != null) {
				holder.imageLayer3.setVisibility(View.VISIBLE);
				holder.title3.setText(thirdFilm.title);
				holder.image3.setTag(thirdFilm);
				holder.image3.setOnClickListener(this.clickListener);
				loadImage(holder.image3, thirdFilm.imageUrl);
				if (thirdFilm.scoreText == null || thirdFilm.scoreText.length() <= 0) {
					holder.score3.setVisibility(View.INVISIBLE);
				} else {
					holder.score3.setText(thirdFilm.scoreText);
					holder.score3.setVisibility(View.VISIBLE);
				}
			} else {
				holder.title3.setText("");
				holder.score3.setText("");
				holder.image3.setBackgroundDrawable(null);
				holder.image3.setOnClickListener(null);
				holder.imageLayer3.setVisibility(View.GONE);
			}
		}
		return view;
	}

	/**
	 * Binds a three-film row for channel types 4 and 5. The numeric score drives both the stars
	 * and the score text. The score area is hidden along with an empty slot and shown again when
	 * the slot is filled.
	 */
	private View bindStyleThree(FilmRow filmRow, View view) {
		FilmGridViewHolder holder;
		if (view == null || !(view.getTag() instanceof FilmGridViewHolder)) {
			holder = new FilmGridViewHolder();
			view = this.inflater.inflate(R.layout.channel_list_item_style_three, null);
			holder.imageLayer1 = view.findViewById(R.id.film_image_layer_1);
			holder.imageLayer2 = view.findViewById(R.id.film_image_layer_2);
			holder.imageLayer3 = view.findViewById(R.id.film_image_layer_3);
			holder.image1 = (ImageView) view.findViewById(R.id.film_image_1);
			holder.image2 = (ImageView) view.findViewById(R.id.film_image_2);
			holder.image3 = (ImageView) view.findViewById(R.id.film_image_3);
			holder.title1 = (TextView) view.findViewById(R.id.film_title_1);
			holder.title2 = (TextView) view.findViewById(R.id.film_title_2);
			holder.title3 = (TextView) view.findViewById(R.id.film_title_3);
			holder.score1 = (TextView) view.findViewById(R.id.film_score_1);
			holder.score2 = (TextView) view.findViewById(R.id.film_score_2);
			holder.score3 = (TextView) view.findViewById(R.id.film_score_3);
			holder.scoreStar1 = (ExRatingBar) view.findViewById(R.id.film_score_star_1);
			holder.scoreStar2 = (ExRatingBar) view.findViewById(R.id.film_score_star_2);
			holder.scoreStar3 = (ExRatingBar) view.findViewById(R.id.film_score_star_3);
			holder.scoreContent1 = view.findViewById(R.id.film_score_content_1);
			holder.scoreContent2 = view.findViewById(R.id.film_score_content_2);
			holder.scoreContent3 = view.findViewById(R.id.film_score_content_3);
			view.setTag(holder);
		} else {
			holder = (FilmGridViewHolder) view.getTag();
		}
		holder.imageLayer1.setLayoutParams(this.threeColumnParams);
		holder.imageLayer2.setLayoutParams(this.threeColumnParams);
		holder.imageLayer3.setLayoutParams(this.threeColumnParams);
		if (filmRow != null) {
			FilmInfo filmInfo = filmRow.films[0];
			FilmInfo secondFilm = filmRow.films[1];
			FilmInfo thirdFilm = filmRow.films[2];
			if (filmInfo != null) {
				holder.imageLayer1.setVisibility(View.VISIBLE);
				holder.scoreContent1.setVisibility(View.VISIBLE);
				holder.title1.setText(filmInfo.title);
				holder.image1.setTag(filmInfo);
				holder.image1.setOnClickListener(this.clickListener);
				loadImage(holder.image1, filmInfo.imageUrl);
				// A score of zero or less shows the default score string in one colour with no
				// stars. A positive score uses another colour and a star count from toRating.
				if (filmInfo.score <= 0.0d) {
					holder.scoreStar1.setVisibility(View.GONE);
					holder.score1.setText(R.string.channel_list_default_score);
					holder.score1.setTextColor(-5723734);
				} else {
					holder.score1.setTextColor(-303093);
					holder.scoreStar1.setVisibility(View.VISIBLE);
					holder.scoreStar1.setStarCount(toRating(filmInfo.score));
					// Shows the raw double, so 8.0 appears as "8.0".
					holder.score1.setText(String.valueOf(filmInfo.score));
				}
			} else {
				holder.title1.setText("");
				holder.image1.setBackgroundDrawable(null);
				holder.image1.setOnClickListener(null);
				holder.scoreContent1.setVisibility(View.GONE);
				holder.imageLayer1.setVisibility(View.GONE);
			}
			if (secondFilm != null) {
				holder.imageLayer2.setVisibility(View.VISIBLE);
				holder.scoreContent2.setVisibility(View.VISIBLE);
				holder.title2.setText(secondFilm.title);
				holder.image2.setTag(secondFilm);
				holder.image2.setOnClickListener(this.clickListener);
				loadImage(holder.image2, secondFilm.imageUrl);
				if (secondFilm.score <= 0.0d) {
					holder.scoreStar2.setVisibility(View.GONE);
					holder.score2.setText(R.string.channel_list_default_score);
					holder.score2.setTextColor(-5723734);
				} else {
					holder.score2.setTextColor(-303093);
					holder.scoreStar2.setVisibility(View.VISIBLE);
					holder.scoreStar2.setStarCount(toRating(secondFilm.score));
					holder.score2.setText(String.valueOf(secondFilm.score));
				}
			} else {
				holder.title2.setText("");
				holder.image2.setBackgroundDrawable(null);
				holder.image2.setOnClickListener(null);
				holder.scoreContent2.setVisibility(View.GONE);
				holder.imageLayer2.setVisibility(View.GONE);
			}
			if (thirdFilm != null) {
				holder.imageLayer3.setVisibility(View.VISIBLE);
				holder.scoreContent3.setVisibility(View.VISIBLE);
				holder.title3.setText(thirdFilm.title);
				holder.image3.setTag(thirdFilm);
				holder.image3.setOnClickListener(this.clickListener);
				loadImage(holder.image3, thirdFilm.imageUrl);
				if (thirdFilm.score <= 0.0d) {
					holder.scoreStar3.setVisibility(View.GONE);
					holder.score3.setText(R.string.channel_list_default_score);
					holder.score3.setTextColor(-5723734);
				} else {
					holder.score3.setTextColor(-303093);
					holder.scoreStar3.setVisibility(View.VISIBLE);
					holder.scoreStar3.setStarCount(toRating(thirdFilm.score));
					holder.score3.setText(String.valueOf(thirdFilm.score));
				}
			} else {
				holder.title3.setText("");
				holder.image3.setBackgroundDrawable(null);
				holder.image3.setOnClickListener(null);
				holder.scoreContent3.setVisibility(View.GONE);
				holder.imageLayer3.setVisibility(View.GONE);
			}
		}
		return view;
	}

	/**
	 * A null or empty URL makes no request, and the view keeps whatever image it already had.
	 */
	private void loadImage(ImageView iv, String url) {
		if (url != null && url.length() > 0) {
			this.imageLoader.displayImage(url, iv, this.displayOptions);
		}
	}
}
