/*
 * Shows the related recommendation groups passed in by the starting intent. onCreate reads the
 * serialized PluginInfo list from the intent_key_recommend_list extra and fills a RecommendAdapter
 * with it. Only after that does it wire up the list, the title text and a back button whose
 * BackClickListener finishes the activity.
 */
package com.cyvolio.downloadprovider.plugins;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.pad.R;

import java.util.List;

/**
 * @file RelatedRecommendActivity.java
 */
public class RelatedRecommendActivity extends BaseActivity {

	private final String TAG = RelatedRecommendActivity.class.getSimpleName();
			
	private RecommendAdapter adapter = null;
	private ListView listView = null;
	private TextView titleView = null;
	private View	backButton = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.related_recommend_activity);
		// 获取传递过来的数据
		boolean isDataValid = false;
		Intent intent = getIntent();
		if (intent instanceof Intent) {
			List<PluginInfo> dataList = (List<PluginInfo>)intent.getSerializableExtra("intent_key_recommend_list");
			// When the extra is absent, nothing below is wired: the list has no adapter and the
			// back button has no listener.
			if (dataList != null) {
				isDataValid = true;
				adapter = new RecommendAdapter(getApplicationContext());
				adapter.addItems(dataList);
			}
		}
		if (isDataValid) {
			listView = (ListView)this.findViewById(R.id.related_recommend_list);
			backButton = this.findViewById(R.id.titlebar_left);
			titleView = (TextView)this.findViewById(R.id.titlebar_title);
			backButton.setOnClickListener(new BackClickListener(this));
			titleView.setText(R.string.related_recommend_title);
			listView.setAdapter(adapter);
			// Needed because addItems ran before the adapter was attached, and it does not notify
			// the list itself.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
}
