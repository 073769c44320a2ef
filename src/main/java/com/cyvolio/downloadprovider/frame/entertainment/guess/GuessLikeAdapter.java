/*
 * Supplies the cells of a three-column grid of recommended items, each a title over a
 * rounded-corner image. The constructor fixes one cell size from the screen width, and every bound
 * view gets that size. getView and bindView both fill a ViewHolder and call loadImage, which falls
 * back to a default drawable whenever no bitmap is available. setItems must run before getView,
 * because getView and getItemAt read the list without a null check.
 */
package com.cyvolio.downloadprovider.frame.entertainment.guess;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.display.DensityUtils;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.model.protocol.recommend.RecommendItem;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.AvatarDrawableHelper;
import com.cyvolio.downloadprovider.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public final class GuessLikeAdapter extends BaseAdapter {
    private Activity activity;
    private AbsListView.LayoutParams itemLayoutParams;
    private List<RecommendItem> items;
    private LayoutInflater inflater;

    private Handler handler;
    private ImageLoader2 imageLoader;
    private Drawable defaultDrawable;
    private int cornerRadius;

    private int itemWidth;
    private int itemHeight;

    private ArrayList<View> viewCache;

    public GuessLikeAdapter(Activity activity, Handler handler) {
        this.activity = activity;
        this.items = null;
        this.inflater = LayoutInflater.from(this.activity);
        this.handler = handler;
        this.imageLoader = ImageLoader2.getInstance();
        this.viewCache = new ArrayList();

        // Used whenever an item has no URL, no bitmap comes back, or rounding returns null.
        this.defaultDrawable = this.activity.getResources().getDrawable(R.drawable.common_bird_round_bg);

        // three columns sharing the screen width minus four margins
        this.itemWidth = (DeviceInfo.getScreenWidth() - ((int) this.activity.getResources().getDimension(R.dimen.frame_entertainment_margin)) * 4) / 3;
        // Cells keep a 270:378 width-to-height ratio: a 1080 px screen with 30 px margins gives
        // (1080 - 120) / 3 = 320 px wide and 320 * 378 / 270 = 448 px tall.
        this.itemHeight = this.itemWidth * 378 / 270;
        this.itemLayoutParams = new AbsListView.LayoutParams(this.itemWidth, this.itemHeight);

        this.cornerRadius = DensityUtils.dip2px(this.activity, 4.0f);
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the cell size comes only from the layout params set just
            // below.
            convertView = this.inflater.inflate(R.layout.frame_entertainment_guess_like_gridview_item, null);
            holder = new ViewHolder(this);

            holder.image = (ImageView) convertView.findViewById(R.id.guess_like_image);
            holder.title = (TextView) convertView.findViewById(R.id.guess_like_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        convertView.setLayoutParams(this.itemLayoutParams);

        // No bounds check here: the grid only asks for positions below getCount.
        RecommendItem recommendItem = (RecommendItem) this.items.get(position);
        holder.title.setText(recommendItem.title);

        String imageUrl = recommendItem.imageUrl;
        loadImage(holder.image, imageUrl, position);

        return convertView;
    }

    private void loadImage(ImageView imageView, String imageUrl, int position) {
        if (imageUrl == null || imageUrl.length() <= 0) {
            // Every branch sets the background, so a recycled view never keeps an earlier item's
            // image.
            imageView.setBackgroundDrawable(this.defaultDrawable);
            return;
        }

        // Only the bitmap of the loader's result is read, and it may be null.
        Bitmap bitmap = this.imageLoader.load(imageUrl, this.handler, position).bitmap;

        if (bitmap != null) {
            Bitmap roundImage = AvatarDrawableHelper.roundCorners(bitmap, this.cornerRadius, bitmap.getWidth(), bitmap.getHeight());
            if (roundImage != null) {
                imageView.setBackgroundDrawable(new BitmapDrawable(roundImage));
                return;
            }
        }
        imageView.setBackgroundDrawable(this.defaultDrawable);
    }

    public final RecommendItem getItemAt(int position) {
        // Out-of-range positions give null instead of throwing.
        return (position < 0 || position >= this.items.size()) ? null : (RecommendItem) this.items.get(position);
    }

    /**
     * A non-null item is copied into the stored one in place, and null removes the row. Neither
     * path notifies the adapter, so the caller must redraw.
     */
    public final void updateItem(int position, RecommendItem item) {
        if (position >= 0 && position < getCount()) {
            if (item != null) {
                RecommendItem.copyFrom((RecommendItem) this.items.get(position), item);
            } else {
                this.items.remove(position);
            }
        }
    }

    /**
     * Rebinds a view made by getView, reading its ViewHolder from the tag; positions outside the
     * list are ignored.
     */
    public final void bindView(View view, int position) {
        RecommendItem item = getItemAt(position);
        if (item != null) {
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.title.setText(item.title);

            String imageUrl = item.imageUrl;
            loadImage(holder.image, imageUrl, position);
        }
    }

    /**
     * Keeps the caller's list itself, so updateItem changes that same list.
     */
    public final void setItems(List<RecommendItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * An empty or unset list gives null rather than an empty array.
     */
    public final String[] getItemIds() {
        String[] ids = null;
        int count = getCount();
        if (count > 0) {
            ids = new String[count];
            for (int i = 0; i < count; i++) {
                ids[i] = getItemAt(i).id;
            }
        }
        return ids;
    }

    public final List<RecommendItem> getItems() {
        return this.items;
    }
}
