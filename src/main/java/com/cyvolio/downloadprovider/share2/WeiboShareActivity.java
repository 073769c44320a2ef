/*
 * Sets up the share screen from its intent, then hands sending to WeiboShareHelper. The helper
 * reports back through its own handler and through statusHelper. BitmapLoadThread is started at
 * the end of onCreate for the thumbnail. sendWeibo checks the text before choosing the platform.
 */
package com.cyvolio.downloadprovider.share2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.commonview.XLToast;
import com.cyvolio.downloadprovider.pad.R;

import java.io.File;

/**
 * The weibo share screen: the text to send with a counter of the 140 characters left, the
 * picture's thumbnail, and send (which signs in first when needed). Extras: sharetowhere (9 Sina,
 * 11 Tencent), content, file_path (the picture, empty or null for none).
 */
public class WeiboShareActivity extends BaseActivity {
	ImageView sharePicture;
	Button loginButton;
	TextView numberView;
	EditText inputEdit;
	WeiboShareHelper shareHelper;
	Handler statusHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_share_activity);
		Intent intent = getIntent();
		// A missing extra means Sina (9); any value other than 11 shows the Sina title and later
		// posts to Sina.
		int shareTo = intent.getIntExtra("sharetowhere", 9);
		String path = intent.getStringExtra("file_path");
		// Receives message 8 from WeiboShareHelper once a sign-in succeeds.
		statusHelper = new BitmapMessageHandler(this);
		shareHelper = new WeiboShareHelper(this, shareTo, TextUtils.isEmpty(path) ? null : path);
		((TextView) findViewById(R.id.weibo_share_title)).setText(shareTo == 11 ? R.string.share_tencent_weibo : R.string.share_sina_weibo);
		sharePicture = (ImageView) findViewById(R.id.weibo_share_picture);
		numberView = (TextView) findViewById(R.id.weibo_share_number);
		inputEdit = (EditText) findViewById(R.id.weibo_share_input);
		loginButton = (Button) findViewById(R.id.weibo_share_send);
		// The button reads "send" when a token for the chosen platform is already kept, and "sign
		// in and send" otherwise.
		loginButton.setText(shareHelper.isSignedIn() ? R.string.share_send : R.string.share_login_send);
		inputEdit.addTextChangedListener(new ShareTextWatcher(this));
		String content = intent.getStringExtra("content");
		// Set after the watcher is added, so the watcher also runs for the incoming text.
		inputEdit.setText(content == null ? "" : content);
		findViewById(R.id.weibo_share_close).setOnClickListener(new CloseButtonClickListener(this));
		loginButton.setOnClickListener(new ShareButtonClickListener(this));
		new BitmapLoadThread(this).start();
		// the next share's template
		ShareContentHelper.uploadTemplateIfStale(this);
	}

	/** The picture scaled down to about the thumbnail's size; null without one. */
	final Bitmap loadThumbnail() {
		String path = shareHelper.picturePath;
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample size while both halved sides stay at least 120 px. Example: 1000x800
		// stops at 4 because 800/8 is 100, giving a 250x200 bitmap. A file that is not an image
		// leaves the sizes at -1, so sample stays 1 and the decode returns null.
		while (options.outWidth / (sample * 2) >= 120 && options.outHeight / (sample * 2) >= 120) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Sends the text as the counter counts it: more than 140 characters is refused. */
	final void sendWeibo() {
		String text = inputEdit.getText().toString();
		// Length counts UTF-16 units. It is checked before the blank test, so an over-long text of
		// spaces gets the too-long message.
		if (text.length() > 140) {
			XLToast.show(getApplicationContext(), getString(R.string.share_text_too_long));
			return;
		}
		if (text.trim().length() == 0) {
			XLToast.show(getApplicationContext(), getString(R.string.share_text_empty));
			return;
		}
		// Stored on the helper because its worker threads read content when posting.
		shareHelper.content = text;
		// Only 11 goes to Tencent; every other value goes to Sina.
		if (shareHelper.shareTo == 11) {
			shareHelper.shareToTencent();
		} else {
			shareHelper.shareToSina();
		}
	}
}
