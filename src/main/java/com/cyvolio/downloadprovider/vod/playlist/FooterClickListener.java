/*
 * Handles a click on the list footer by showing the loading dialog and asking the activity for the
 * next history page.
 */
package com.cyvolio.downloadprovider.vod.playlist;

import android.view.View;
import android.view.View.OnClickListener;

final class FooterClickListener implements OnClickListener
{
	final VodHistoryActivity activity;
	
	FooterClickListener(VodHistoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
        // instanceof is also false while controller is still null, so no request starts before
        // onCreate.
        if (activity.controller instanceof HistoryController)
        {
        	activity.showLoadingDialog();
        	activity.loadNextPage();
        }
	}
}
