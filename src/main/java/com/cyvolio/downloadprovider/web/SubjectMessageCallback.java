/*
 * On message 1015, reads the url stored under url_key in the message's data bundle and opens it
 * through WebLauncher from the fragment's activity, with an empty second string and code 2049;
 * prepare is called first.
 */
package com.cyvolio.downloadprovider.web;

import android.os.Message;

import com.cyvolio.downloadprovider.display.MessageCallback;

final class SubjectMessageCallback implements MessageCallback {
	final SubjectFragment fragment;
    SubjectMessageCallback(SubjectFragment fragment) {
    	this.fragment = fragment;
    }
	@Override
	public final void handleMessage(Message message) {
      switch (message.what) {
        case 1015:                    
          String url = message.getData().getString("url_key");
          WebLauncher.prepare();
          WebLauncher.launch(fragment.mActivity, url, "", 2049);
          break;
      }
	}
}
