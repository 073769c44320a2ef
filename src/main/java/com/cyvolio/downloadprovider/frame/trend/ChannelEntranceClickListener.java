/*
 * Opens the channel category screen on click, building an explicit intent from the fragment's
 * activity and starting it through the fragment itself.
 */
package com.cyvolio.downloadprovider.frame.trend;

import android.content.Intent;
import android.view.View;

import com.cyvolio.downloadprovider.frame.entertainment.channel.ChannelCategoryActivity;

final class ChannelEntranceClickListener
    implements android.view.View.OnClickListener {

  ChannelEntranceClickListener(TrendFragment trendFragment) {
    fragment = trendFragment;
  }

  @Override
  public final void onClick(View view) {
    Intent intent = new Intent();
    intent.setClass(fragment.getActivity(), ChannelCategoryActivity.class);
    fragment.startActivity(intent);
  }

  final TrendFragment fragment;
}
