/*
 * Three static setters prime the screen before it opens, and onCreate fills the code field from
 * the preset. A tap on submit builds the request URL, shows a loading text and runs an HttpRequest
 * on a new thread. The callback turns the answer into a message and posts it to resultText on the
 * UI thread.
 */
package com.cyvolio.downloadprovider.member.activation.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Activates membership with a code: the code (preset by the promotion screen) is sent to the
 * billing server's activation address (set by a promotion page, else the default) with the
 * user and where the user came from; the server's message is shown.
 */
public class ActivationActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Static, so the values outlive any one screen until set again. presetCode is read only in
	 * onCreate, so it must be set before the screen starts.
	 */
	private static String sourceFrom;
	private static String presetCode;
	private static String activationUrl;

	private EditText codeEdit;
	private TextView resultText;

	public static void setSourceFrom(String from) {
		sourceFrom = from;
	}

	public static void setPresetCode(String code) {
		presetCode = code;
	}

	public static void setActivationUrl(String url) {
		activationUrl = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activation);
		((TextView) findViewById(R.id.titlebar_title)).setText(R.string.activation_title);
		findViewById(R.id.titlebar_left).setOnClickListener(this);
		findViewById(R.id.activation_submit).setOnClickListener(this);
		codeEdit = (EditText) findViewById(R.id.activation_code);
		resultText = (TextView) findViewById(R.id.activation_result);
		if (presetCode != null) {
			codeEdit.setText(presetCode);
		}
	}

	@Override
	public void onClick(View v) {
		// Any other click, such as one on the title bar's left view, closes the screen.
		if (v.getId() != R.id.activation_submit) {
			finish();
			return;
		}
		// The Uri builder encodes each parameter. The code is trimmed, a null source becomes an
		// empty value, and a logged-out user sends userid 0.
		String url = Uri.parse(activationUrl == null ? "http://pay.member.example/activate" : activationUrl)
				.buildUpon().appendQueryParameter("userid", String.valueOf(LoginManager.getInstance().getUserId()))
				.appendQueryParameter("code", codeEdit.getText().toString().trim())
				.appendQueryParameter("from", sourceFrom == null ? "" : sourceFrom).build().toString();
		resultText.setText(R.string.ui_loading);
		HttpRequest request = new HttpRequest(url);
		request.setCallback(new ResponseCallback() {
			@Override
			public void onResponse(int errorCode, Object result, Map<String, List<String>> headers, HttpRequest req) {
				String message = getString(R.string.network_exception);
				// Only error code 0 is parsed; any other code, a body without "message", or bad
				// JSON leaves the network error text.
				if (errorCode == 0) {
					try {
						message = new JSONObject(new String((byte[]) result, StandardCharsets.UTF_8)).getString("message");
					} catch (Exception e) {
						// the network message stays
					}
				}
				final String shown = message;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						resultText.setText(shown);
					}
				});
			}
		});
		// Each tap starts another thread, so repeated taps send repeated requests.
		new Thread(request, "activation").start();
	}
}
