/*
 * Handles a successful filter-list download. It saves the response's Last-Modified header for the
 * next conditional request. It then sends the body, as a String, to the manager's resultHandler,
 * with the HTTP status code as the message's what.
 */
package com.cyvolio.downloadprovider.openwith;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.poster.net.SuccessCallback;

import org.apache.http.Header;

final class FilterSuccessListener implements SuccessCallback {
    final AppFilterListManager manager;

    FilterSuccessListener(AppFilterListManager appFilter) {
        this.manager = appFilter;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public final void onSuccess(int statusCode, Header[] h, byte[] response) {
        // Nothing is stored or sent unless the handler exists. Without a handler, even the
        // Last-Modified value is not saved.
        if (this.manager.resultHandler != null) {
            for (Header header : h) {
                // Header names are compared case-insensitively. Only the first match is saved,
                // through a synchronous commit.
                if (header.getName().toLowerCase().equals("last-modified")) {
                    String lastModified = header.getValue();
                    BrothersApplication.instance
                            .getApplicationContext()
                            .getSharedPreferences("RECOMMEND_APP_INFO", Context.MODE_PRIVATE)
                            .edit().putString("list_file_filter", lastModified)
                            .commit();
                    break;
                }
            }
            // The bytes are decoded with the platform's default charset.
            String content = new String(response);
            this.manager.resultHandler.obtainMessage(statusCode, content)
                    .sendToTarget();
        }
    }
}
