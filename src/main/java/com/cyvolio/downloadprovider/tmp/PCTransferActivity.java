/*
 * Reads the transfer state from its intent and shows the matching text. For a finished transfer
 * with a file path, it passes the file to TransferUtils.installIfApk. A new intent sent to the
 * running screen replaces the state but does not restart the dots. The dots animate as a chain:
 * each fade gets a listener object holding this activity. The static fadeIn helpers let those
 * listeners start the next dot through the package-visible dot fields. Any click leaves the
 * screen.
 */
package com.cyvolio.downloadprovider.tmp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.commonview.TitleBarHolder;
import com.cyvolio.downloadprovider.pad.R;

/**
 * PC 传输状态界面: shows the state of the transfer (extra intent_key_transfer_state: 1 started,
 * 2 failed while connected, 4 failed and disconnected, 5 done) with four dots fading in turn.
 */
public class PCTransferActivity extends BaseActivity implements View.OnClickListener {
	View firstFadeView;
	View secondFadeView;
	View thirdFadeView;
	View fourthFadeView;
	private TextView stateText;
	private View filesButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pc_transfer_activity);
		TitleBarHolder titleBar = new TitleBarHolder(this);
		titleBar.titleText.setText(R.string.pc_transfer_title);
		titleBar.leftButton.setOnClickListener(this);
		firstFadeView = findViewById(R.id.pc_transfer_dot_1);
		secondFadeView = findViewById(R.id.pc_transfer_dot_2);
		thirdFadeView = findViewById(R.id.pc_transfer_dot_3);
		fourthFadeView = findViewById(R.id.pc_transfer_dot_4);
		stateText = (TextView) findViewById(R.id.pc_transfer_state);
		filesButton = findViewById(R.id.pc_transfer_files);
		filesButton.setOnClickListener(this);
		showState(getIntent());
		startFadeAnimation();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest state for later reads.
		setIntent(intent);
		showState(intent);
	}

	private void showState(Intent intent) {
		// The extra must be stored as a short. A missing extra counts as 1, and 1 or any unlisted
		// value shows the receiving text.
		short state = intent.getShortExtra("intent_key_transfer_state", (short) 1);
		switch (state) {
		case 5:
			stateText.setText(R.string.pc_transfer_state_done);
			String path = intent.getStringExtra("extra_file_path");
			// A done state without a path only updates the text.
			if (!TextUtils.isEmpty(path)) {
				TransferUtils.installIfApk(path);
			}
			break;
		case 2:
			stateText.setText(R.string.pc_transfer_state_failed);
			break;
		case 4:
			stateText.setText(R.string.pc_transfer_state_disconnected);
			break;
		default:
			stateText.setText(R.string.pc_transfer_state_receiving);
			break;
		}
	}

	/** The first dot fades in; each following step is started by the listeners. */
	final void startFadeAnimation() {
		AlphaAnimation aa = fadeIn();
		aa.setAnimationListener(new FirstFadeListener(this));
		firstFadeView.startAnimation(aa);
	}

	private static AlphaAnimation fadeIn() {
		// Each dot goes from 15% to 80% opacity over one second. Fill-after holds it at 80% once
		// finished, so dots that have faded in stay lit.
		AlphaAnimation aa = new AlphaAnimation(0.15f, 0.8f);
		aa.setDuration(1000);
		aa.setFillAfter(true);
		return aa;
	}

	static void fadeInSecond(PCTransferActivity activity) {
		AlphaAnimation aa = fadeIn();
		aa.setAnimationListener(new SecondFadeListener(activity));
		activity.secondFadeView.startAnimation(aa);
	}

	static void fadeInThird(PCTransferActivity activity) {
		AlphaAnimation aa = fadeIn();
		aa.setAnimationListener(new ThirdFadeListener(activity));
		activity.thirdFadeView.startAnimation(aa);
	}

	static void fadeInFourth(PCTransferActivity activity) {
		AlphaAnimation aa = fadeIn();
		aa.setAnimationListener(new FourthFadeListener(activity));
		activity.fourthFadeView.startAnimation(aa);
	}

	@Override
	public void onClick(View v) {
		// The files button opens the received-files list before closing; the title's back button
		// only closes.
		if (v == filesButton) {
			TransferUtils.startPcTransferFileListActivity((short) 2, null, "transfer", null);
		}
		finish();
	}
}
