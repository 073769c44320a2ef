/*
 * Turns the fileItems list of a FileManagerDirView into rows built from the file_item layout. Each
 * row keeps a FileManagerDirViewHolder in its tag so that recycled rows skip the view lookups. The
 * upper entry gets a compact "up" row. Every other item gets a thumbnail or a type icon, a display
 * name, a date, either its size or its mount-point space, and a check mark that depends on
 * dirView.mode. Thumbnails come from this adapter's ThumbnailCache, and a ThumbnailLoadCallback is
 * handed over so that bitmaps arriving later can be posted back through the dir view.
 */
package com.cyvolio.downloadprovider.filemanager.ui;

import com.cyvolio.downloadprovider.pad.R;
import android.view.View;

public final class FileManagerDirAdapter extends android.widget.BaseAdapter {
    /**
     * Thumbnail size in pixels passed to loadThumbnail, converted in the constructor from 48dp
     * high and 50dp wide.
     */
    private int iconHeight;
    private int iconWidth;
    private android.view.LayoutInflater inflater;
    /**
     * Each adapter instance owns its own cache, so cached thumbnails are not shared across
     * adapters.
     */
    private com.cyvolio.downloadprovider.filemanager.util.ThumbnailCache thumbnailLoader;
    final com.cyvolio.downloadprovider.filemanager.ui.FileManagerDirView dirView;

    public FileManagerDirAdapter(com.cyvolio.downloadprovider.filemanager.ui.FileManagerDirView view)
    {
        super();
        this.thumbnailLoader = new com.cyvolio.downloadprovider.filemanager.util.ThumbnailCache();
        this.dirView = view;
        // "layout_inflater" is the platform's name for the LayoutInflater system service.
        this.inflater = ((android.view.LayoutInflater) view.context.getSystemService("layout_inflater"));
        this.iconWidth = com.cyvolio.downloadprovider.display.DensityUtils.dip2px(view.getContext(), 50.0F);
        this.iconHeight = com.cyvolio.downloadprovider.display.DensityUtils.dip2px(view.getContext(), 48.0F);
        return;
    }

    public int getCount()
    {
        // The count reads dirView.fileItems directly, so any change to that list needs a data-set
        // notification before the next layout.
        return this.dirView.fileItems.size();
    }

    public Object getItem(int position)
    {
        return this.dirView.fileItems.get(position);
    }

    public long getItemId(int position)
    {
        // The id is just the position, so ids are not stable across reordering.
        return ((long) position);
    }

    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent)
    {
        com.cyvolio.downloadprovider.filemanager.ui.FileManagerDirViewHolder holder;
        if (convertView != null) {
            // A recycled row must have come from this adapter, because its tag is cast to
            // FileManagerDirViewHolder.
            holder = ((com.cyvolio.downloadprovider.filemanager.ui.FileManagerDirViewHolder) convertView.getTag());
        } else {
            convertView = this.inflater.inflate(R.layout.file_item, null);
            holder = new com.cyvolio.downloadprovider.filemanager.ui.FileManagerDirViewHolder(this.dirView);
            holder.iconView = ((android.widget.ImageView) convertView.findViewById(R.id.iv_icon));
            holder.nameView = ((android.widget.TextView) convertView.findViewById(R.id.tv_file_name));
            holder.sizeView = ((android.widget.TextView) convertView.findViewById(R.id.tv_file_size));
            holder.dateView = ((android.widget.TextView) convertView.findViewById(R.id.tv_file_date));
            holder.checkBox = ((android.widget.TextView) convertView.findViewById(R.id.cb_file));
            convertView.setTag(holder);
        }
        // This view is not cached in the holder, so it is looked up on every bind.
        android.widget.TextView upperNameView = ((android.widget.TextView) convertView.findViewById(R.id.tv_upper_name));
        com.cyvolio.downloadprovider.filemanager.model.FileItem item = ((com.cyvolio.downloadprovider.filemanager.model.FileItem) this.getItem(position));
        if (item.fileType != com.cyvolio.downloadprovider.app.FileCategory.E_XLFILE_UPPER) {
            upperNameView.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.dateView.setVisibility(View.VISIBLE);
            holder.sizeView.setVisibility(View.VISIBLE);
            com.cyvolio.downloadprovider.filemanager.util.ThumbnailCache loader = this.thumbnailLoader;
            this.dirView.getContext();
            // When no bitmap comes back, the icon for the path's file category is shown instead.
            // The callback passed here posts any bitmap it later receives to the target object it
            // is given.
            android.graphics.Bitmap thumbnail = loader.loadThumbnail(item, new com.cyvolio.downloadprovider.filemanager.ui.ThumbnailLoadCallback(this), holder.iconView, this.iconWidth, this.iconHeight);
            if (thumbnail != null) {
                holder.iconView.setImageBitmap(thumbnail);
            } else {
                int iconResId = com.cyvolio.downloadprovider.app.FileCategoryUtil.getIconResource(item.path);
                holder.iconView.setImageResource(iconResId);
            }
            // storage roots are shown with their display names
            String displayName;
            // The primary path is checked first, so if both storage paths equal the item path, the
            // primary name is used.
            if (this.dirView.primarySdcardPath.equals(item.path)) {
                displayName = this.dirView.getContext().getString(R.string.primary_sdcard_name);
            } else {
                if (this.dirView.savedSdcardPath.equals(item.path)) {
                    displayName = this.dirView.getContext().getString(R.string.saved_sdcard_name);
                } else {
                    displayName = item.getName();
                }
            }
            holder.nameView.setText(displayName);
            // The date is set for every regular item, even when a branch below hides it.
            holder.dateView.setText(item.getFormattedDate());
            if (item.isDirectory()) {
                // Every directory item must be a FileItemLocal; otherwise this cast throws.
                com.cyvolio.downloadprovider.filemanager.model.FileItemLocal localItem = ((com.cyvolio.downloadprovider.filemanager.model.FileItemLocal) item);
                String mountPath = localItem.getMountPath();
                if (localItem.isMountPoint) {
                    // a mount point shows free and total space instead of its date
                    holder.sizeView.setVisibility(View.VISIBLE);
                    // The first figure is free space, computed as total minus used. For example, a
                    // total of 32 GB with 20 GB used shows 12 GB. Both figures are formatted with
                    // precision 2.
                    long totalSize = com.cyvolio.downloadprovider.display.StorageUtils.getTotalSize(mountPath);
                    String spaceText = new java.lang.StringBuilder("\u53ef\u7528:").append(com.cyvolio.downloadprovider.util.FileSizeUtil.formatSizeWithPrecision((totalSize - com.cyvolio.downloadprovider.display.StorageUtils.getUsedSize(mountPath)), 2)).append("  \u603b\u5927\u5c0f:").append(com.cyvolio.downloadprovider.util.FileSizeUtil.formatSizeWithPrecision(totalSize, 2)).toString();
                    holder.sizeView.setText(spaceText);
                    holder.dateView.setVisibility(View.GONE);
                } else {
                    // A plain directory shows its date and no size.
                    holder.sizeView.setVisibility(View.GONE);
                    holder.dateView.setVisibility(View.VISIBLE);
                }
            } else {
                // A file shows its byte size formatted with precision 2, and its date stays
                // visible.
                holder.sizeView.setVisibility(View.VISIBLE);
                String sizeText = com.cyvolio.downloadprovider.util.FileSizeUtil.formatSizeWithPrecision(item.size, 2);
                holder.sizeView.setText(sizeText);
            }
            // In mode 3 every regular item shows the check mark, while in mode 2 only files do.
            // For example, a directory in mode 2 has its check mark hidden. The selected state of
            // the TextView reflects item.selected.
            if ((this.dirView.mode == 3) || ((this.dirView.mode == 2) && (!item.isDirectory()))) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setSelected(item.selected);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
        } else {
            // The upper entry shows its path in a separate text view with the up icon and hides
            // every other field.
            upperNameView.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.GONE);
            holder.dateView.setVisibility(View.GONE);
            upperNameView.setText(item.path);
            holder.iconView.setImageResource(R.drawable.file_manage_up);
            holder.nameView.setText(item.path);
            holder.checkBox.setVisibility(View.GONE);
            holder.dateView.setVisibility(View.GONE);
            holder.sizeView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
