/*
 * Calls the page's script through a JsInterface it makes for itself, and nothing runs until
 * addJsInterface attaches that interface to a ThunderWebView. Each script first checks that the
 * page defines the function, so a page without it raises no error.
 */
package com.cyvolio.downloadprovider.web.core;

import android.content.Context;

/**
 * An activity's side of its page's script: the interface the script calls, and the script
 * functions the activity calls back (back pressed, task created).
 */
public class JsBridge {
	public final JsInterface jsInterface;

	public JsBridge(Context context) {
		jsInterface = new JsInterface();
	}

	public JsBridge(Context context, JsCallback callback) {
		this(context);
		jsInterface.jsCallback = callback;
	}

	public final void onBack() {
		jsInterface.callScript("window.onBackPressed && onBackPressed()");
	}

	public final void onTaskCreated(String name, long taskId) {
		// JSONObject.quote turns the name into a quoted, escaped script string, so a"b becomes
		// "a\"b"; the id goes in as a bare number.
		jsInterface.callScript("window.onTaskCreated && onTaskCreated(" + org.json.JSONObject.quote(name) + "," + taskId + ")");
	}
}
