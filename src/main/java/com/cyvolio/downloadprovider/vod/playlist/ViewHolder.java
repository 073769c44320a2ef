/*
 * Holds a history row's child views, stored as the row's tag for reuse.
 */
package com.cyvolio.downloadprovider.vod.playlist;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{
	public TextView fileNameView, fileSizeView, fileDateView;
	public ImageView iconView;
}
