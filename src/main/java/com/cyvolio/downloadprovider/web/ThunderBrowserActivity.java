/*
 * Loads a page in a ThunderWebView and, separately, fetches the same address on a background
 * thread to collect links to video, music and app files. Results come back through mainHandler and
 * are dropped unless sniffSerial still matches the run, so a stop, a newer load or destroy
 * discards them. Found or handed-over links go to the SniffPanel, which slides in. Panel rows and
 * the web view's own downloads both end in createTask with a TaskInfo2 carrying the panel's mode.
 */
package com.cyvolio.downloadprovider.web;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.DownloadConfig;
import com.cyvolio.downloadprovider.commonview.dialog.LoadingDialog;
import com.cyvolio.downloadprovider.display.CallbackHandler;
import com.cyvolio.downloadprovider.model.TaskInfo2;
import com.cyvolio.downloadprovider.model.protocol.transcode.TranscodeInfo;
import com.cyvolio.downloadprovider.model.protocol.transcode.TranscodeRequest;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.task.ThunderTask;
import com.cyvolio.downloadprovider.url.DownData;
import com.cyvolio.downloadprovider.util.FileTypeUtil;
import com.cyvolio.downloadprovider.web.core.BrowserCallback;
import com.cyvolio.downloadprovider.web.core.ThunderWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's browser. Besides showing a page, it looks through the page for downloadable media and
 * apps and lists them in the sniff panel ("已探测出N个可下载资源"); a row's download button, or a
 * thunder/ed2k/magnet link on the page, makes a download task. The transcoding service is asked
 * for each page opened; when it has the page's video, the play button opens it.
 */
public class ThunderBrowserActivity extends ThunderTask {
	/**
	 * Captures each quoted href value up to a quote or '#', so fragments are dropped; for example
	 * href='a/b.mp4#t=1' yields a/b.mp4.
	 */
	private static final Pattern HREF = Pattern.compile("href\\s*=\\s*[\"']([^\"'#]+)[\"']", Pattern.CASE_INSENSITIVE);

	ThunderWebView webView;
	AutoCompleteView addressView;
	boolean autoCompleteEnabled = true;
	View sniffContainer;
	SniffPanel sniffPanel;
	PageStatusTip statusTip;
	Button playButton;
	String originalUrl;
	String transcodeUrl;
	boolean transcodeReady;
	final Map<String, TranscodeInfo> transcodeMap = new HashMap<String, TranscodeInfo>();
	PageReporter reporter = new PageReporter();
	BrowserPageInfo loadState = BrowserPageInfo.unknow;
	boolean pendingLoad;
	private boolean sniffEnabled;
	private boolean animationIdle = true;
	/**
	 * A result is applied only if this counter still equals the value its run took.
	 */
	private int sniffSerial;
	private LoadingDialog loadingDialog;
	CallbackHandler handler;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** The page the user is on, for the statistics. */
	static final class PageReporter {
		String url;

		void setUrl(String url) {
			this.url = url;
		}
	}

	static boolean isAddingTask(ThunderBrowserActivity activity) {
		return activity.isBatch();
	}

	/**
	 * Null becomes an empty key and other addresses are trimmed, so " a " and "a" give one key.
	 */
	static String keyOf(String url) {
		return url == null ? "" : url.trim();
	}

	/**
	 * While idle is false, showResources doesn't slide the container in and back doesn't slide it
	 * out.
	 */
	static void setAnimationLock(ThunderBrowserActivity activity, boolean idle) {
		activity.animationIdle = idle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thunder_browser_activity);
		handler = new CallbackHandler(new BrowserMessageCallback(this));
		addressView = (AutoCompleteView) findViewById(R.id.browser_address);
		addressView.addTextChangedListener(new AddressTextWatcher(this));
		findViewById(R.id.browser_go).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addressView.dismiss();
				originalUrl = WebLauncher.convertUrl(addressView.getText().toString());
				loadUrl(originalUrl);
				new TranscodeRequest(handler, originalUrl).request();
			}
		});
		playButton = (Button) findViewById(R.id.browser_play);
		playButton.setEnabled(false);
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SniffPanel.reportPlayStat(sniffPanel);
				// reportPlayStat runs on every tap, but a page is loaded only once transcodeReady
				// is true.
				if (transcodeReady) {
					loadUrl(transcodeUrl);
				}
			}
		});
		statusTip = new PageStatusTip((TextView) findViewById(R.id.browser_status_tip));
		sniffContainer = findViewById(R.id.browser_sniff_container);
		sniffPanel = new SniffPanel(this);
		// The mode comes from the from extra, 0 when absent, and goes into every task made here.
		sniffPanel.mode = getIntent().getIntExtra("from", 0);
		sniffPanel.setListener(new SniffDataCallback() {
			@Override
			public void onResult(Object obj) {
				DownData data = (DownData) obj;
				createTask(data, handler, new TaskInfo2(sniffPanel.mode, data.url, data.refUrl));
			}
		});
		webView = (ThunderWebView) findViewById(R.id.browser_web_view);
		webView.setWebViewListener(new BrowserCallback() {
			@Override
			public void onDownload(DownData downData) {
				createTask(downData, handler, new TaskInfo2(sniffPanel.mode, downData.url, downData.refUrl));
			}

			@Override
			public void onPageStarted(String url) {
				statusTip.onLoadStarted();
			}

			@Override
			public void onPageFinished(String url) {
				statusTip.onLoadFinished();
			}
		});
		Object pageInfo = getIntent().getSerializableExtra("page_info");
		if (pageInfo instanceof BrowserPageInfo) {
			loadState = (BrowserPageInfo) pageInfo;
		}
		sniffEnabled = getIntent().getBooleanExtra("sniff", true);
		originalUrl = getIntent().getStringExtra("url");
		reporter.setUrl(WebLauncher.convertUrl(originalUrl));
		// A list handed over by WebLauncher.showDownloadList is taken once. When present, sniffing
		// is off for this activity and the list, with its config if any, is shown at once.
		List<DownData> offered = WebLauncher.takeDownloadList();
		if (offered != null) {
			sniffEnabled = false;
			DownloadConfig config = WebLauncher.takeDownloadConfig();
			if (config != null) {
				sniffPanel.setConfig(config);
			}
			showResources(null, offered);
		}
		if (!TextUtils.isEmpty(originalUrl)) {
			originalUrl = WebLauncher.convertUrl(originalUrl);
			loadUrl(originalUrl);
			// the transcoding service's answer (10008) enables play
			new TranscodeRequest(handler, originalUrl).request();
		}
	}

	/** Opens url and, when sniffing is on, looks through the page for resources. */
	final void loadUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// autoCompleteEnabled is false only while the address is set from code, not typed.
		autoCompleteEnabled = false;
		addressView.setText(url);
		autoCompleteEnabled = true;
		AutoCompleteView.addHistory(url);
		webView.loadUrl(url);
		// Only addresses starting with "http" are fetched for sniffing; other addresses load
		// without it.
		if (sniffEnabled && url.startsWith("http")) {
			sniff(url);
		}
	}

	final void stopLoading() {
		webView.stopLoading();
		// Bumping the serial makes any sniff still running drop its result, though its thread
		// keeps going.
		sniffSerial++;
	}

	private void sniff(final String pageUrl) {
		// Each run takes the next serial. If run 3 is still fetching when run 4 starts, run 3
		// finds 3 != 4 and its links are ignored.
		final int serial = ++sniffSerial;
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setOnCancelListener(new DialogCancelListener(this));
		}
		loadingDialog.show();
		// A plain thread for each sniff, not tied to the activity's life.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<DownData> found = findResources(pageUrl);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// A stale run leaves the dialog showing for the newer run to dismiss.
						if (serial != sniffSerial || isFinishing()) {
							return;
						}
						loadingDialog.dismiss();
						if (!found.isEmpty()) {
							showResources(new SniffMessage(), found);
						}
					}
				});
			}
		}).start();
	}

	/** The page's links to videos, music and apps; none when the page can't be read. */
	static List<DownData> findResources(String pageUrl) {
		List<DownData> list = new ArrayList<DownData>();
		try {
			// Runs on the sniff thread with 10 s connect and read timeouts. Any failure returns
			// the list as it stands.
			HttpURLConnection conn = (HttpURLConnection) new URL(pageUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads until read returns 0 or -1, holding the whole page in memory.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			// Keeps the first occurrence of each absolute link and skips repeats.
			Set<String> seen = new LinkedHashSet<String>();
			Matcher m = HREF.matcher(out.toString("UTF-8"));
			while (m.find()) {
				try {
					URL link = new URL(new URL(pageUrl), m.group(1).trim());
					String path = link.getPath();
					// The name is the URL-decoded last path segment, e.g. /a/My%20Song.mp3 gives
					// "My Song.mp3". A path ending in / gives an empty name.
					String name = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), "UTF-8");
					// seen.add runs only for media or app names, and returns false for a repeat.
					if ((FileTypeUtil.isVideo(name) || FileTypeUtil.isMusic(name) || FileTypeUtil.isApk(name))
							&& seen.add(link.toString())) {
						DownData data = new DownData();
						data.url = link.toString();
						data.originUrl = data.url;
						data.refUrl = pageUrl;
						data.name = name;
						data.path = path;
						list.add(data);
					}
				} catch (Exception e) {
					// a link that can't be read offers nothing
				}
			}
		} catch (Exception e) {
			// an unreadable page offers nothing
		}
		return list;
	}

	private void showResources(SniffMessage message, List<DownData> list) {
		sniffPanel.loadData(message, list);
		sniffPanel.showHandle();
		// If the container is visible, or an animation holds animationIdle false, only the data
		// changes.
		if (sniffContainer.getVisibility() != View.VISIBLE && animationIdle) {
			sniffContainer.setVisibility(View.VISIBLE);
			Animation in = new TranslateAnimation(0, 0, -sniffContainer.getHeight(), 0);
			in.setDuration(200);
			in.setAnimationListener(new ShowHideAnimationListener(this));
			sniffContainer.startAnimation(in);
		}
	}

	private void hideResources() {
		Animation out = new TranslateAnimation(0, 0, 0, -sniffContainer.getHeight());
		out.setDuration(200);
		out.setAnimationListener(new HideAfterAnimationListener(this));
		sniffContainer.startAnimation(out);
	}

	@Override
	public void onBackPressed() {
		// Back closes the sniff panel first, then walks the page history, then leaves. While an
		// animation runs, the panel step is skipped.
		if (sniffContainer.getVisibility() == View.VISIBLE && animationIdle) {
			hideResources();
		} else if (webView.canNavigateBack()) {
			webView.navigateBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Advancing the serial keeps a running sniff from touching the finished activity.
		sniffSerial++;
		webView.release();
		super.onDestroy();
	}
}
