/*
 * Shows the combined download speed once a second while the screen is visible. The measure
 * runnable calls showResult and reposts itself with a 1000 ms delay. onResume starts the loop with
 * an immediate post and onPause removes it, so no ticks run in the background.
 */
package com.cyvolio.downloadprovider.frame.settings;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.commonview.TitleBarHolder;
import com.cyvolio.downloadprovider.display.NetworkUtil;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.util.FileSizeUtil;

/**
 * The network check: whether a network is there and how fast the running downloads go, measured
 * once a second.
 */
public class SpeedDetectionActivity extends BaseActivity {

	/**
	 * Made during construction on the UI thread, so measure runs there and may update resultText.
	 */
	private final Handler handler = new Handler();
	private TextView resultText;
	private final Runnable measure = new Runnable() {
		@Override
		public void run() {
			showResult();
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speed_detection);
		TitleBarHolder titleBar = new TitleBarHolder(this);
		titleBar.titleText.setText(R.string.settings_speed_detection);
		titleBar.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		resultText = (TextView) findViewById(R.id.speed_detection_result);
	}

	private void showResult() {
		// Without a network the message replaces the speed and the sum is skipped.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			resultText.setText(R.string.net_disable);
			return;
		}
		long speed = 0;
		// With no service running, the total stays 0 and shows as a zero size.
		if (DownloadService.getInstance() != null) {
			for (TaskInfo info : DownloadService.getInstance().getUnfinishedTasks()) {
				// Only tasks whose mTaskState is 1 add their mDownloadSpeed; for example, two such
				// tasks at 100 and 50 plus a task in another state give 150.
				if (info.mTaskState == 1) {
					speed += info.mDownloadSpeed;
				}
			}
		}
		resultText.setText(getString(R.string.speed_detection_result, FileSizeUtil.formatSize(speed)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.post(measure);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(measure);
	}
}
