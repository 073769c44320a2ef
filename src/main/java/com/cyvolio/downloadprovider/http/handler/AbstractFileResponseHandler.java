/*
 * Replaces the text step of AbstractResponseHandler: handleBody writes the raw bytes to fileName,
 * truncating any file already there.
 */
package com.cyvolio.downloadprovider.http.handler;

import org.apache.http.Header;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a 2xx body to fileName; onSuccess then gets the file name as the response.
 */
public abstract class AbstractFileResponseHandler extends AbstractResponseHandler {
	private final String fileName;

	public AbstractFileResponseHandler(String fileName) {
		this.fileName = fileName;
	}

	@Override
	public void handleBody(int statusCode, Header[] headers, byte[] body) {
		try {
			FileOutputStream out = new FileOutputStream(fileName);
			try {
				out.write(body);
			} finally {
				out.close();
			}
			// Success is posted only after the stream is closed; a failed open, write or close
			// posts a failure instead.
			sendSuccess(statusCode, headers, fileName);
		} catch (IOException e) {
			sendFailure(e);
		}
	}
}
