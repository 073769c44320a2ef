/*
 * Closes the history screen when the title bar's left button is clicked; clicks from any other
 * view id are ignored.
 */
package com.cyvolio.downloadprovider.vod.playlist;

import android.view.View;
import android.view.View.OnClickListener;

import com.cyvolio.downloadprovider.pad.R;

final class BackClickListener implements OnClickListener
{
	final VodHistoryActivity activity;
	
	BackClickListener(VodHistoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.titlebar_left:
			activity.finish();
			break;
		}
	}
}
